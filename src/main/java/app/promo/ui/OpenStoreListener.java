/*
 * On click, opens the link held in OverlayState.storeLink with a view intent, launched from the
 * ImidiateUpdate passed in at construction.
 */
package app.promo.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.solnorix.ogfa.bitaim.ImidiateUpdate;

import app.overlay.state.OverlayState;

public class OpenStoreListener implements View.OnClickListener {
    public final ImidiateUpdate update;

    public OpenStoreListener(ImidiateUpdate update) {
        this.update = update;
    }


    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(OverlayState.storeLink));
        // Pins the intent to one app package, so no chooser appears and other handlers of the link
        // are skipped.
        intent.setPackage("com.android.vending");
        update.startActivity(intent);
    }

}
