package d.c.b.b.c.q;

import android.util.Log;

/** Plain stand-in for the ads SDK's logger. */
public class e_2 {
    public static void a4(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
