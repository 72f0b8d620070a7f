/*
 * Reads the published version from the launching intent's JSON extra, puts it into the version
 * label, and wires the button to open the store.
 */
package app.solnorix.ogfa.bitaim;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import app.promo.ui.OpenStoreListener;

import org.json.JSONException;
import org.json.JSONObject;

/** Forced-update screen: shows the published version from the "json" extra and links to the store. */
public class ImidiateUpdate extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imidiate_update);
        try {
            // Only JSONException is caught. With bad JSON or no version key, the label keeps its
            // layout text and the button is still wired.
            long version = new JSONObject(getIntent().getStringExtra("json")).getLong("version");
            ((TextView) findViewById(R.id.update_version)).setText(getString(R.string.update_version, version));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        findViewById(R.id.update_btn).setOnClickListener(new OpenStoreListener(this));
    }
}
