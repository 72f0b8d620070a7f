/*
 * Mutable point holder: x, y and a locked flag, copied as given.
 */
package app.overlay.model;

public class Anchor {
    public boolean locked;
    public float x, y;

    public Anchor(boolean locked, float x, float y) {
        this.locked = locked;
        this.x = x;
        this.y = y;
    }
}
