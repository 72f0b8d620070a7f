/*
 * Background task that waits for the main activity's screen check to finish, then warns the user
 * with a toast when a frame was detected. MainActivity.frameChecked and frameDetected are static
 * flags written elsewhere; the empty loop spins until frameChecked turns true, so run() blocks
 * whatever thread calls it until then. The darkMode flag picks one of two messages, and only the
 * dark-mode message also resets the service's buttons.
 */
package app.overlay.tasks;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import app.solnorix.ogfa.bitaim.MainActivity;
import app.solnorix.ogfa.bitaim.capture.Srv;

public class DarkModeCheck implements Runnable{
    public final Srv service;
    public DarkModeCheck(Srv service) {
        this.service = service;
    }
    @Override
    public void run() {
        // busy-waits until MainActivity has finished checking the screen
        while (!MainActivity.frameChecked){

        }
        if (MainActivity.frameDetected){
            Log.e("marlow", "isssfilter: true");
            // Toasts and view changes must happen on the main looper, so the chosen runnable is
            // posted there instead of running on this thread.
            new Handler(Looper.getMainLooper()).post(MainActivity.darkMode ? new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(service.getApplicationContext(), "Turn Off dark Mode "
                            ,Toast.LENGTH_LONG).show();
                    Srv.resetButtons(service);
                }
            } : new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(service.getApplicationContext(), "Turn Off Screen Filter or Re-Start your phone  ," +
                                    "if you get an Issue"
                            ,Toast.LENGTH_LONG).show();
                    int count = MainActivity.frameCount;
                }
            });
        }else {
            Log.e("marlow", "isssfilter: false");
        }
    }
}
