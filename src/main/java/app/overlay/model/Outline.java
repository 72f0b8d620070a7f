/*
 * Outline built from a list of anchors, kept by reference, and a closed flag.
 */
package app.overlay.model;

import java.util.ArrayList;

public class Outline {
    public ArrayList<Anchor> anchors;
    public boolean closed;

    public Outline(ArrayList<Anchor> anchors, int stroke, boolean closed) {
        this.anchors = anchors;
        this.closed = closed;
    }
}
