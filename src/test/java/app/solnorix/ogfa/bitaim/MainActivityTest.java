/*
 * Robolectric tests of MainActivity's screen flow. They cover the notice popup, the
 * overlay-permission dialog, the capture request and its result starting Srv, plan prices, plan
 * purchase through the billing stub, the shot switches, and checkScreenColor's three outcomes.
 * Before each test, OverlayState's notice and plan prices are set, because onCreate and the
 * premium dialog read them. click drains the main looper after each tap so posted work runs before
 * the assertions.
 */
package app.solnorix.ogfa.bitaim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.projection.MediaProjectionManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import app.board.LineMarker;
import app.overlay.state.OverlayState;
import app.solnorix.ogfa.bitaim.capture.Srv;

import billing.StoreBilling;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity screen;

    @Before
    public void open() {
        // These must be set before setup(), because onCreate copies the notice into the popup.
        OverlayState.notice = "Config notice";
        OverlayState.planPrices = "{\"one\":250,\"three\":600,\"six\":900}";
        screen = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    void click(int id) {
        screen.findViewById(id).performClick();
        // Runs whatever the click posted to the main looper before the test inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void noticePopupClosesOnClose() {
        Dialog popup = ShadowDialog.getLatestDialog();
        // The notice popup is the latest dialog, because onCreate shows it last.
        assertSame(screen.popupDialog, popup);
        assertEquals("Config notice", text(popup, R.id.notice_txt));
        popup.findViewById(R.id.close_btn).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void startWithoutOverlayRightOpensItsSettings() {
        // With overlays denied, the start button shows the overlay dialog instead of asking for
        // capture.
        ShadowSettings.setCanDrawOverlays(false);
        click(R.id.start_btn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertSame(screen.overlayDialog, dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // The package URI names this app, so the settings page opens on its own entry.
        assertEquals("package:app.solnorix.ogfa.bitaim", settings.getDataString());
    }

    @Test
    public void grantedCaptureStartsSrv() {
        ShadowSettings.setCanDrawOverlays(true);
        click(R.id.start_btn);
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        // filterEquals compares action, data, type, class and categories, but not extras.
        assertTrue(asked.intent.filterEquals(((MediaProjectionManager) screen
                .getSystemService(Activity.MEDIA_PROJECTION_SERVICE)).createScreenCaptureIntent()));
        Intent grant = new Intent();
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, grant);
        assertSame(grant, Srv.projectionIntent);
        // onActivityResult sets cropWidth to the same value as screenWidth.
        assertEquals(MainActivity.screenWidth, MainActivity.cropWidth);
        assertEquals(Srv.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
    }

    String[] prices() {
        click(R.id.premium_btn);
        Dialog plans = ShadowDialog.getLatestDialog();
        return new String[] {text(plans, R.id.one_month_txt), text(plans, R.id.three_month_txt),
                text(plans, R.id.six_month_txt)};
    }

    @Test
    public void premiumShowsMonthlyPrices() {
        // Monthly prices come from dividing each plan by its months: 250/1, 600/3 = 200 and 900/6
        // = 150.
        assertArrayEquals(new String[] {"250 INR/Month", "200 INR/Month", "150 INR/Month"}, prices());
        OverlayState.planPrices = "not json";
        // Unparseable prices fall back to fixed figures of 200, 150 and 100 a month.
        assertArrayEquals(new String[] {"200 INR/Month", "150 INR/Month", "100 INR/Month"}, prices());
    }

    @Test
    public void planTapTurnsAdsOffOnlyWhenPaid() {
        click(R.id.premium_btn);
        Dialog plans = ShadowDialog.getLatestDialog();
        plans.findViewById(R.id.three_month_sus).performClick();
        assertEquals("Payment not completed", ShadowToast.getTextOfLatestToast());
        // The literal file and key names assume the AdsData and Vr resource strings equal their
        // names, because BillingHelper reads them from resources.
        assertFalse(screen.getSharedPreferences("AdsData", 0).getBoolean("Vr", false));
        StoreBilling.paid = true;
        plans.findViewById(R.id.six_month_sus).performClick();
        // paid is static, so it is reset straight after the tap to keep later tests unpaid.
        StoreBilling.paid = false;
        assertTrue(screen.getSharedPreferences("AdsData", 0).getBoolean("Vr", false));
    }

    @Test
    public void switchesSetShotFlags() {
        // Each click toggles a switch, and its listener copies the new state into LineMarker's
        // static flags.
        click(R.id.bank_shots);
        click(R.id.kick_shots);
        assertTrue(LineMarker.bankShots && LineMarker.kickShots);
        click(R.id.bank_shots);
        assertFalse(LineMarker.bankShots);
    }

    static void check(int pixel, boolean detected, boolean dark) {
        Bitmap frame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        frame.eraseColor(pixel);
        // frameChecked is cleared first so the next assertion proves this call set it.
        MainActivity.frameChecked = false;
        MainActivity.checkScreenColor(frame);
        assertTrue(MainActivity.frameChecked);
        assertEquals(detected, MainActivity.frameDetected);
        assertEquals(dark, MainActivity.darkMode);
    }

    @Test
    public void checkScreenColorTellsFilterFromDarkMode() {
        // The status-bar colour itself means no filter. rgb(20,20,30) averages 23, so it is dark.
        // rgb(255,190,140) averages 195, so it is a filter but not dark.
        check(screen.getResources().getColor(R.color.colorPrimaryDark), false, false);
        check(Color.rgb(20, 20, 30), true, true);
        check(Color.rgb(255, 190, 140), true, false);
    }
}
