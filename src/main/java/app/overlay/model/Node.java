/*
 * Mutable holder of an index, a group number and a float score, copied from the constructor.
 */
package app.overlay.model;

import java.util.ArrayList;

public class Node {
    public int index, group; public float score;

    public Node(int index, int group, float score) {
        new ArrayList<>();
        this.index = index;
        this.group = group;
        this.score = score;
    }
}
