package app.solnorix.ogfa.bitaim.billing;

import android.app.Activity;
import android.widget.Toast;

import app.solnorix.ogfa.bitaim.R;

import billing.StoreBilling;

/**
 * Buys a plan through the store. A paid plan stores Vr, which turns the splash ads off.
 */
public class BillingHelper {

    public boolean isSupported() {
        return StoreBilling.isSupported();
    }

    public void subscribe(Activity activity, String sku) {
        if (StoreBilling.purchase(sku)) {
            activity.getSharedPreferences(activity.getString(R.string.AdsData), 0).edit()
                    .putBoolean(activity.getString(R.string.Vr), true).apply();
        } else {
            Toast.makeText(activity, "Payment not completed", Toast.LENGTH_SHORT).show();
        }
    }
}
