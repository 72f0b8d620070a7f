/*
 * Click handler that runs a one-off scan on a new thread. When Srv.ready is false it runs
 * FrameDetector on MainActivity.lastFrame and toasts the result; on a hit it draws circles through
 * Srv.drawCircles, crops the result with the service, shows it in the board image for about one
 * second, then replaces it with a blank bitmap. When Srv.ready is true it only toasts "Pause". All
 * view work is posted to the main looper because the scan runs off the UI thread.
 */
package app.overlay.tasks;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import app.board.FrameDetector;
import app.solnorix.ogfa.bitaim.MainActivity;
import app.solnorix.ogfa.bitaim.capture.Srv;

public class ScanClickListener implements View.OnClickListener {
    public final Srv service;


    @Override
    public void onClick(View v) {
        // Detection, drawing and the one-second wait run on a fresh thread so the click returns at
        // once.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    if (!Srv.ready) {
                        boolean detected = new FrameDetector().detect(MainActivity.lastFrame);

                        // One handler on the main looper serves all the posts below, so they run
                        // on the UI thread in the order posted.
                        Handler uiHandler = new Handler(Looper.getMainLooper());

                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast toast = Toast.makeText(service, !detected ? "No coin Detected or Not in game" : "Detected", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 10);
                                toast.show();

                            }
                        });

                        if (detected) {
                            // drawCircles and cropFrame run here on the worker thread; only
                            // setting the bitmap is sent to the UI thread.
                            Bitmap bitmapFrame = Srv.drawCircles(service);

                            Bitmap cropped = service.cropFrame(bitmapFrame);

                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    service.boardImage.setImageBitmap(cropped);
                                }
                            });

                            try {
                                // Sleeping on this worker thread keeps the preview visible for
                                // about one second while the interface stays responsive.
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }


                            // clears the preview after one second
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A new ARGB_8888 bitmap starts fully transparent, so a 1000
                                    // by 1000 one blanks the preview.
                                    Bitmap bitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
                                    service.boardImage.setImageBitmap(bitmap);
                                }
                            });
                        }
                    } else {
                        Handler uiHandler = new Handler(Looper.getMainLooper());
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast toast = Toast.makeText(service, "Pause", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 10);
                                toast.show();

                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception on the worker thread is only logged, so a failed scan ends
                    // without further messages after any toast already posted.
                    Log.e("marlow", "error: " + e);
                }

            }
        }).start();
    }


    public ScanClickListener(Srv service) {
        this.service = service;
    }
}
