/*
 * Runs the start screen. onCreate records the status-bar colour, loads board bitmaps on a
 * background thread and shows the config notice popup. The start button either asks for the
 * overlay right or requests screen capture. A granted capture stores the grant in Srv, records the
 * full display size and starts Srv. The public static fields hold frame and screen state for other
 * code to read and write. checkScreenColor compares against statusBarColor, so it relies on
 * onCreate having set that field first.
 */
package app.solnorix.ogfa.bitaim;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.widget.Switch;
import android.widget.TextView;

import app.board.AssetBitmapLoader;
import app.board.LineMarker;
import app.overlay.state.OverlayState;
import app.promo.ui.DismissDialogListener;
import app.promo.ui.OverlayPermissionListener;
import app.promo.ui.PremiumDialogListener;
import app.solnorix.ogfa.bitaim.billing.BillingHelper;
import app.solnorix.ogfa.bitaim.capture.Srv;

/**
 * Main screen: shows the config notice, asks for the overlay right and screen capture, then starts
 * Srv. Its static fields are shared with the capture service.
 */
public class MainActivity extends Activity {
    /**
     * These are volatile so another thread sees the writes. checkScreenColor writes frameChecked
     * last, so a reader that sees it true also sees the other two flags.
     */
    public static volatile boolean frameChecked, frameDetected, darkMode;
    public static int frameCount;
    public static boolean projectionReady;
    public static Bitmap lastFrame;
    public static int screenWidth, screenHeight, cropWidth;
    public static int[] pixelBuffer;
    /** This screen's status-bar colour, which the first captured frame shows at its top left. */
    public static int statusBarColor;

    public Dialog popupDialog;
    public AlertDialog overlayDialog;
    public BillingHelper billingHelper = new BillingHelper();

    /**
     * A top-left pixel other than the status-bar colour means a screen filter or dark mode tints
     * the capture; a dark one means dark mode.
     */
    public static void checkScreenColor(Bitmap frame) {
        int pixel = frame.getPixel(0, 0);
        frameDetected = pixel != statusBarColor;
        // Dark means the channel mean, after integer division, is below 128. For example,
        // rgb(20,20,30) gives 70/3 = 23, which is dark. Dark mode is only reported when the pixel
        // already differs from the bar colour.
        darkMode = frameDetected && (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3 < 128;
        frameChecked = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set before any frame can be checked, since checkScreenColor compares the first pixel
        // against it.
        statusBarColor = getResources().getColor(R.color.colorPrimaryDark);
        // Decoding runs off the main thread so the screen shows while the assets load.
        new Thread(new AssetBitmapLoader(this)).start();

        findViewById(R.id.start_btn).setOnClickListener(v -> {
            // Below API 23 overlays need no runtime grant, so the check is skipped and capture is
            // requested directly.
            if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
                overlayDialog = new AlertDialog.Builder(this).setMessage(R.string.overlay_notice)
                        .setPositiveButton(R.string.overlay_allow, new OverlayPermissionListener(this)).show();
            } else {
                // Request code 1 is the one onActivityResult matches.
                startActivityForResult(((MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE))
                        .createScreenCaptureIntent(), 1);
            }
        });
        findViewById(R.id.premium_btn).setOnClickListener(new PremiumDialogListener(this,
                getString(R.string.one_month_sku), getString(R.string.three_month_sku), getString(R.string.six_month_sku)));
        ((Switch) findViewById(R.id.bank_shots)).setOnCheckedChangeListener((b, on) -> LineMarker.bankShots = on);
        ((Switch) findViewById(R.id.kick_shots)).setOnCheckedChangeListener((b, on) -> LineMarker.kickShots = on);

        // The notice popup is built and shown on every onCreate, including when the activity is
        // recreated.
        popupDialog = new Dialog(this);
        popupDialog.setContentView(R.layout.popup_view);
        ((TextView) popupDialog.findViewById(R.id.notice_txt)).setText(OverlayState.notice);
        popupDialog.findViewById(R.id.close_btn).setOnClickListener(new DismissDialogListener(this));
        popupDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A denied or cancelled capture returns another result code, so nothing is stored and Srv
        // is not started.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Srv.projectionIntent = data;
            DisplayMetrics metrics = new DisplayMetrics();
            // getRealMetrics includes the system bars, so the size covers the whole captured
            // screen. cropWidth starts equal to the full width.
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            screenWidth = cropWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            Intent service = new Intent(this, Srv.class);
            // From API 26 the service is started as a foreground service. Below that, a plain
            // startService is used.
            if (Build.VERSION.SDK_INT >= 26) {
                startForegroundService(service);
            } else {
                startService(service);
            }
        }
    }
}
