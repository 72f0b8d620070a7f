/*
 * Click handler that flips the static Srv.ready flag and updates the service's pause icon: turning
 * ready off shows the pause drawable, turning it on shows the play drawable. Because the flag is
 * static, the frame listener and scan button see the change too.
 */
package app.overlay.tasks;

import android.view.View;
import android.widget.ImageView;

import app.solnorix.ogfa.bitaim.R;
import app.solnorix.ogfa.bitaim.capture.Srv;

public class PlayPauseListener implements View.OnClickListener {
    public final Srv service;
    @Override
    public void onClick(View view) {
        ImageView icon;
        int resId;
        if(Srv.ready){
            Srv.ready = false;
            icon = service.pauseIcon;
            resId = R.drawable.ic_baseline_pause_24;
        }else {
            Srv.ready = true;
            icon = service.pauseIcon;
            resId = R.drawable.ic_baseline_play_arrow_24;
        }
        icon.setImageResource(resId);
    }

    public PlayPauseListener(Srv service) {
        this.service = service;
    }
}
