/*
 * Runnable that waits two seconds on its own thread, then posts to the main looper a task that
 * removes the foreground notification and stops the service.
 */
package app.overlay.tasks;

import android.os.Handler;
import android.os.Looper;

import app.solnorix.ogfa.bitaim.capture.Srv;

public class StopServiceTask implements Runnable {
    public final Srv service;
    public @Override void run() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Service lifecycle calls are made on the main thread, so the stop is posted rather than
        // run here; an interrupted sleep only makes the stop come sooner.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                service.stopForeground(true);
                service.stopSelf();
            }
        });
    }
    public StopServiceTask(Srv service) {
        this.service = service;
    }
}
