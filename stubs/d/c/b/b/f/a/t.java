package d.c.b.b.f.a;

import android.os.RemoteException;

/** Plain stand-in for the ads SDK's interstitial manager: keeps the content callback. */
public class t {
    public b_2 a;

    public void q3(b_2 callback) throws RemoteException {
        a = callback;
    }
}
