/*
 * Logs each finished media scan at error level under tag "mira", with the path appended without a
 * separator; the Uri is ignored.
 */
package app.board;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public final class ScanCompletionLogger implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public void onScanCompleted(String str, Uri uri) {
        Log.e("mira", "Finished scanning" + str);
    }
}
