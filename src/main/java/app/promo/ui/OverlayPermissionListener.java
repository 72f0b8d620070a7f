/*
 * Dialog button handler that closes the activity's overlayDialog and opens the system screen for
 * granting this app permission to draw over other apps.
 */
package app.promo.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.solnorix.ogfa.bitaim.MainActivity;

public class OverlayPermissionListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public OverlayPermissionListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {

        Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse(new StringBuilder("package:")
                        .append(activity.getPackageName()).toString()));

        activity.overlayDialog.dismiss();
        // A negative request code means no result is delivered to onActivityResult, so this
        // behaves like a plain startActivity.
        activity.startActivityForResult(myIntent, -1);
    }
}
