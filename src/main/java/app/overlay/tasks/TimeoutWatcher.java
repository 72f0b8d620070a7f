/*
 * Loop that polls about once a second until service.stopped becomes true, measuring elapsed time
 * from when run() began. After 25 minutes each pass posts a UI task that turns the pause, detect
 * and stop controls red; after 30 minutes each pass also calls stopForeground and stopSelf. The
 * loop ends only when the stopped flag, set elsewhere, turns true, so both steps repeat on every
 * pass until then.
 */
package app.overlay.tasks;

import android.os.Handler;
import android.os.Looper;

import app.solnorix.ogfa.bitaim.R;
import app.solnorix.ogfa.bitaim.capture.Srv;

import java.util.Calendar;

public class TimeoutWatcher implements Runnable {
    public final Srv service;
    public @Override void run() {
        // Example: 1000 * 60 * 30 = 1,800,000 ms is 30 minutes and 1000 * 60 * 25 = 1,500,000 ms
        // is 25 minutes; both fit easily in an int.
        long started = Calendar.getInstance().getTimeInMillis();
        while (!service.stopped) {

            // stops the service after 30 minutes
            if(Calendar.getInstance().getTimeInMillis() - started > 1000 * 60 * 30){
                service.stopForeground(true);
                service.stopSelf();
            }

            // turns the controls red after 25 minutes
            if(Calendar.getInstance().getTimeInMillis() - started > 1000 * 60 * 25){
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Exceptions from the views are printed here instead of reaching the main
                        // thread's looper.
                        try {
                            service.pauseIcon.setBackgroundResource(R.drawable.back_curve_red_3);
                            service.detectButton.setBackgroundResource(R.drawable.back_curve_red);
                            service.stopIcon.setBackgroundResource(R.drawable.back_curve_red_2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

            try {
                // The one-second sleep sets the polling rate, so each threshold is acted on within
                // about a second of being crossed.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
    public TimeoutWatcher(Srv service) {
        this.service = service;
    }
}
