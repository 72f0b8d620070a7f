/*
 * Receives screen frames from an ImageReader and passes some of them on as bitmaps. A frame is
 * accepted only when more than 500 ms have passed since the last accepted one and Srv.ready is
 * false; an accepted frame is converted only if service.readyToSend is true, on a new thread that
 * copies the first plane into an ARGB bitmap and hands it to Srv.sendFrame. Every path closes the
 * image so the reader can reuse its buffers.
 */
package app.overlay.tasks;

import android.graphics.Bitmap;
import android.media.Image;
import android.media.ImageReader;

import app.solnorix.ogfa.bitaim.MainActivity;
import app.solnorix.ogfa.bitaim.capture.Srv;

import java.nio.ByteBuffer;
import java.util.Calendar;

public class FrameListener implements ImageReader.OnImageAvailableListener {
    public final Srv service;
    public @Override void onImageAvailable(ImageReader reader) {
        // acquireLatestImage drops any older queued images and returns null when none is
        // available.
        Image image = reader.acquireLatestImage();
        if (image != null) {
            // at most one frame every 500 ms, and only while not paused
            if(!(Calendar.getInstance().getTimeInMillis() > service.lastFrameTime + 500 && !Srv.ready))
                image.close();

            else {
                // The timestamp is taken before the readyToSend check, so a frame skipped for that
                // reason still starts a new 500 ms window.
                service.lastFrameTime = Calendar.getInstance().getTimeInMillis();
                if(service.readyToSend){
                    Image.Plane[] planes = image.getPlanes();
                    ByteBuffer buffer = planes[0].getBuffer();
                    int pixelStride = planes[0].getPixelStride();
                    int rowStride = planes[0].getRowStride();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Rows may be padded, so the width is derived from the row stride.
                            // Example: screenWidth 1080, pixelStride 4, rowStride 4352 gives (4352
                            // - 4320) / 4 + 1080 = 1088, matching the buffer's row length.
                            Bitmap bitmap = Bitmap.createBitmap((rowStride - pixelStride * MainActivity.screenWidth) / pixelStride + MainActivity.screenWidth, MainActivity.screenHeight, Bitmap.Config.ARGB_8888);
                            bitmap.copyPixelsFromBuffer(buffer);
                            // The plane's buffer is valid only until the image is closed.
                            image.close();
                            Srv.sendFrame(service, bitmap);
                        }
                    }).start();
                } else {
                    image.close();
                }
            }
        }
    }

    public FrameListener(Srv service) { this.service = service;}
}
