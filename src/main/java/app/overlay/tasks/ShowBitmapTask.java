/*
 * Runnable that hands one stored bitmap to the static MainActivity.checkScreenColor when run, on
 * whatever thread executes it.
 */
package app.overlay.tasks;

import android.graphics.Bitmap;

import app.solnorix.ogfa.bitaim.MainActivity;
import app.solnorix.ogfa.bitaim.capture.Srv;

public class ShowBitmapTask implements Runnable {
    public final Bitmap bitmap;
    public ShowBitmapTask(Srv service, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        MainActivity.checkScreenColor(bitmap);
    }

}
