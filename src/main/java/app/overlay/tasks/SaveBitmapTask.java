/*
 * Runnable that passes one bitmap to Srv.handleFrame, then sets service.readyToSend to true
 * whether the call returned or threw.
 */
package app.overlay.tasks;

import android.graphics.Bitmap;

import app.solnorix.ogfa.bitaim.capture.Srv;

public class SaveBitmapTask implements Runnable{
    public final Srv service;
    public final Bitmap bitmap;
    @Override
    public void run() {
        try {
            Srv.handleFrame(service, bitmap);
            service.readyToSend = true;
        } catch (Exception e) {
            e.printStackTrace();
            service.readyToSend = true;
        }
    }
    public SaveBitmapTask(Srv service, Bitmap bitmap) {
        this.service = service;
        this.bitmap = bitmap;
    }
}
