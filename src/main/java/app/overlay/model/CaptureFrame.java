package app.overlay.model;

import android.graphics.Bitmap;

/**
 * Public mutable fields; the bitmap is held by reference, so recycling it elsewhere also affects
 * this frame.
 */
public class CaptureFrame {
    public int x, y, width, height;
    public boolean visible;
    public Bitmap bitmap, mask;

    public CaptureFrame(int x, int y, int width, int height, boolean visible, Bitmap bitmap, Bitmap mask) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.visible = visible;
        this.bitmap = bitmap;
        this.mask = mask;
    }
}
