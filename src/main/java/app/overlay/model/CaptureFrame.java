/*
 * Mutable record of a rectangle's four edges, a visibility flag, a bitmap and a mask bitmap; each
 * argument is stored exactly as passed, with no ordering check between edges.
 */
package app.overlay.model;

import android.graphics.Bitmap;

public class CaptureFrame {
    public int left, right, top, bottom;
    public boolean visible;
    public Bitmap bitmap, mask;

    public CaptureFrame(int left, int right, int top, int bottom, boolean visible, Bitmap bitmap, Bitmap mask) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.visible = visible;
        this.bitmap = bitmap;
        this.mask = mask;
    }
}
