/*
 * Mutable holder of width, height and depth, stored exactly as passed.
 */
package app.overlay.model;

public class Dims {
    public int width, height, depth;

    public Dims(int width, int height, int depth) {
        this.width = width;
        this.height = height;
        this.depth = depth;
    }
}
