/*
 * Builds and shows a subscription dialog on each click, with one card per plan length. Prices come
 * from the JSON text in OverlayState.planPrices under the keys one, three and six, with fixed
 * fallbacks when the text cannot be parsed or lacks a key. Tapping a card checks that billing is
 * supported and then calls the activity's billingHelper with that card's SKU from the constructor.
 */
package app.promo.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import app.solnorix.ogfa.bitaim.MainActivity;
import app.solnorix.ogfa.bitaim.R;

import app.overlay.model.Dims;
import app.overlay.state.OverlayState;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class PremiumDialogListener implements View.OnClickListener {

    /**
     * The three SKUs are fixed per listener and are passed unchanged to billingHelper.subscribe by
     * the matching card.
     */
    public final MainActivity activity;
    public final String oneMonthSku;
    public final String threeMonthSku;
    public final String sixMonthSku;

    public PremiumDialogListener(MainActivity activity, String oneMonthSku, String threeMonthSku
            , String sixMonthSku) {
        this.activity = activity;
        this.oneMonthSku = oneMonthSku;
        this.threeMonthSku = threeMonthSku;
        this.sixMonthSku = sixMonthSku;
    }

    @Override
    public void onClick(View v) {
        // A new Dialog is built on every click, so no views or listeners carry over between
        // openings.
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.premium_pay_view);

        String data = OverlayState.planPrices;
        Dims dims;
        JSONObject object = null;
        try {
            object = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // object stays null only when parsing failed, and that case gets the same defaults as a
        // missing key below.
        if (object == null) {
            dims = new Dims(200, 450, 600);
        } else {
            // The plan totals are carried in a Dims as width, height and depth for one, three and
            // six months; if any one key is absent or not an int, all three fall back to 200, 450
            // and 600.
            try {
                int one = object.getInt("one");
                int two = object.getInt("three");
                int three = object.getInt("six");
                dims = new Dims(one, two, three);
            } catch (JSONException e) {
                e.printStackTrace();
                dims = new Dims(200, 450, 600);
            }
        }
        TextView one_month = dialog.findViewById(R.id.one_month_txt);
        TextView three_month = dialog.findViewById(R.id.three_month_txt);
        TextView six_month = dialog.findViewById(R.id.six_month_txt);

        one_month.setText(dims.width + " INR/Month");
        // Multi-month totals are shown as a per-month rate by integer division, which truncates:
        // the default 450 shows 150 and 600 shows 100, while a total of 500 would show 166.
        three_month.setText(dims.height / 3 + " INR/Month");
        six_month.setText(dims.depth / 6 + " INR/Month");

        CardView one_month_sus = (CardView) dialog.findViewById(R.id.one_month_sus);
        one_month_sus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The support check runs on each tap, not when the dialog opens; an unsupported
                // device only gets a toast, and no purchase starts.
                if (activity.billingHelper.isSupported()) {
                    activity.billingHelper.subscribe(activity
                            , PremiumDialogListener.this.oneMonthSku);
                } else {
                    Toast.makeText(activity, "Your device is not supported"
                            , Toast.LENGTH_SHORT).show();
                }
            }
        });
        CardView three_month_sus = (CardView) dialog.findViewById(R.id.three_month_sus);
        three_month_sus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.billingHelper.isSupported()) {
                    activity.billingHelper.subscribe(activity
                            , PremiumDialogListener.this.threeMonthSku);
                } else {
                    Toast.makeText(activity, "Your device is not supported"
                            , Toast.LENGTH_SHORT).show();
                }
            }
        });
        CardView six_month_sus = (CardView) dialog.findViewById(R.id.six_month_sus);
        six_month_sus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.billingHelper.isSupported()) {
                    activity.billingHelper.subscribe(activity
                            , PremiumDialogListener.this.sixMonthSku);
                } else {
                    Toast.makeText(activity, "Your device is not supported"
                            , Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A transparent window background leaves only the layout's own views drawn, without the
        // default dialog frame; requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
