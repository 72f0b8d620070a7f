/*
 * Click handler that closes the activity's popupDialog, reading the field at click time rather
 * than at construction.
 */
package app.promo.ui;

import android.view.View;

import app.solnorix.ogfa.bitaim.MainActivity;

/**
 * OnClickListener that dismisses the activity's popup dialog.
 */

public class DismissDialogListener implements View.OnClickListener {

    public final MainActivity activity;

    public DismissDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null popupDialog or a failed dismiss is caught and printed, not rethrown, so the click
        // never crashes.
        try {
            activity.popupDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
