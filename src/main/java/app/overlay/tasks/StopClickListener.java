/*
 * Click handler that removes the service's foreground notification and stops the service at once,
 * on the UI thread where clicks arrive.
 */
package app.overlay.tasks;

import android.view.View;

import app.solnorix.ogfa.bitaim.capture.Srv;

public class StopClickListener implements View.OnClickListener {
    public final Srv service;
    public @Override void onClick(View view) {
        service.stopForeground(true);
        service.stopSelf();
    }
    public StopClickListener(Srv service) {
        this.service = service;
    }
}
