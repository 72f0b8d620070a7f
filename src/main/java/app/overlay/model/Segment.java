/*
 * Segment between two anchors with a float weight; both anchors are shared references.
 */
package app.overlay.model;

public class Segment {
    public Anchor start, end;
    public float weight;

    public Segment(Anchor start, Anchor end, float weight) {
        this.start = start;
        this.end = end;
        this.weight = weight;
    }
}
