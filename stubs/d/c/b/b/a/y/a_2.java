package d.c.b.b.a.y;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import d.c.b.b.a.e_2;
import d.c.b.b.a.l;
import d.c.b.b.f.a.ta;

/** Plain stand-in for the ads SDK's InterstitialAd: an empty ad unit id fails, any other loads. */
public abstract class a_2 {
    public static void a(Context context, String adUnitId, e_2 request, b_2 callback) {
        if (TextUtils.isEmpty(adUnitId)) {
            callback.a(new l());
        } else {
            callback.b(new ta());
        }
    }

    public abstract void b(Activity activity);
}
