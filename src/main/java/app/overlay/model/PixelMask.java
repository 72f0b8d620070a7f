/*
 * Holds a pixel array, kept by reference, with inverted and visible flags.
 */
package app.overlay.model;

public class PixelMask {
    public int[] pixels;
    public boolean inverted, visible;

    public PixelMask(int[] pixels, boolean inverted, boolean visible) {
        this.pixels = pixels;
        this.inverted = inverted;
        this.visible = visible;
    }
}
