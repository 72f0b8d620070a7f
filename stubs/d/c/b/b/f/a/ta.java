package d.c.b.b.f.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import d.c.b.b.a.y.a_2;

/** Plain stand-in for the ads SDK's loaded interstitial: showing reports "shown", then "dismissed". */
public class ta extends a_2 {
    public final t c = new t();

    @Override
    public void b(Activity activity) {
        if (c.a != null) {
            c.a.a.c();
            new Handler(Looper.getMainLooper()).post(c.a.a::a);
        }
    }
}
