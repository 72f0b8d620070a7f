/*
 * Polyline holding a list of nodes, stored by reference.
 */
package app.overlay.model;

import java.util.ArrayList;

public class Polyline {
    public ArrayList<Node> points;

    public Polyline(ArrayList<Node> points, int width, float thickness) {
        this.points = points;
    }
}
