/*
 * Each test may rewrite the copied config document through setField before the splash is built.
 * The splash works on its own threads, so next() polls the main looper every 20 ms until a screen
 * is started or 15 s pass. While it polls, it records whether an interstitial ad object ever
 * appeared. The cases are the default ad-then-main path, ads turned off by config or by the paid
 * preference, the update screen, unreadable update data, leaving the splash mid-wait, and an
 * unreachable server.
 */
package app.solnorix.ogfa.bitaim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.overlay.state.OverlayState;

import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.FirebaseStubServer;

/** Runs the launcher activity against the stand-in Firebase server over a copy of its sample data. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    private Path doc;
    private FirebaseStubServer server;
    private ActivityController<SplashScreen> splash;
    private boolean sawAd;

    @Before
    public void setUp() throws Exception {
        // OverlayState is static and outlives each test, so the flags the splash sets are cleared
        // first.
        OverlayState.configLoaded = OverlayState.showAds = false;
        OverlayState.updateJson = null;
        // A fresh temp copy per test lets setField rewrite the document without changing the
        // sample file.
        Path data = Files.createTempDirectory("firebase-data");
        doc = data.resolve("drsd/brgd.json");
        Files.createDirectories(doc.getParent());
        Files.copy(Path.of("stubs/data/drsd/brgd.json"), doc);
        server = FirebaseStubServer.start(data.toFile(), 0);
        // The server's address is published through a system property before any splash is built.
        System.setProperty(FirebaseStubServer.URL_PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
        // Destroying the splash ends its waits, so none of its threads runs on into the next test.
        if (splash != null) splash.destroy();
    }

    private JSONObject fields() throws Exception {
        return new JSONObject(Files.readString(doc)).getJSONObject("fields");
    }

    private void setField(String name, String type, Object value) throws Exception {
        // Replaces one field with a single typed value, such as {"sa":{"booleanValue":false}}, and
        // writes the whole document back.
        JSONObject fields = fields().put(name, new JSONObject().put(type, value));
        Files.writeString(doc, new JSONObject().put("fields", fields).toString());
    }

    private void idle() throws InterruptedException {
        // The short sleep lets background threads post their work before the looper is drained.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the splash starts another screen (null after 15 s). */
    private Intent next() throws Exception {
        if (splash == null) splash = Robolectric.buildActivity(SplashScreen.class).setup();
        for (long end = System.currentTimeMillis() + 15_000; System.currentTimeMillis() < end; ) {
            idle();
            // The ad is checked on every pass because it is cleared again after showing, as the
            // first test's final null check shows.
            sawAd |= splash.get().interstitialAd != null;
            Intent next = shadowOf(splash.get()).getNextStartedActivity();
            if (next != null) return next;
        }
        return null;
    }

    private Intent assertOpens(Class<?> screen) throws Exception {
        Intent next = next();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The update path calls finish() on the splash's own thread right after startActivity.
        for (int i = 0; i < 50 && !splash.get().isFinishing(); i++) idle();
        assertTrue(splash.get().isFinishing());
        return next;
    }

    @Test
    public void sampleConfigShowsAdThenOpensMain() throws Exception {
        assertOpens(MainActivity.class);
        assertTrue(OverlayState.configLoaded && OverlayState.showAds);
        String[] keys = {"mt", "bx", "vl", "ul", "ad", "sp"};
        String[] got = {OverlayState.notice, OverlayState.boardMasks, OverlayState.updateJson,
                OverlayState.storeLink, OverlayState.adUnitId, OverlayState.planPrices};
        for (int i = 0; i < keys.length; i++) {
            // Each config string must reach its OverlayState field unchanged.
            assertEquals(fields().getJSONObject(keys[i]).getString("stringValue"), got[i]);
        }
        assertTrue(sawAd);
        assertNull(splash.get().interstitialAd);
    }

    @Test
    public void adsOffInConfigOpensMainWithoutAd() throws Exception {
        // sa set to false in the config suppresses the ad.
        setField("sa", "booleanValue", false);
        assertOpens(MainActivity.class);
        assertFalse(sawAd);
    }

    @Test
    public void adsTurnedOffByPrefOpensMainWithoutAd() throws Exception {
        // commit writes synchronously, so the flag is stored before the splash reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("AdsData", 0).edit().putBoolean("Vr", true).commit();
        assertOpens(MainActivity.class);
        assertFalse(sawAd);
    }

    @Test
    public void newerVersionOpensUpdateWhoseButtonOpensStore() throws Exception {
        // A version of 19 in vl sends the splash to the update screen, whose label must then show
        // 19.
        setField("vl", "stringValue", "{\"version\":19}");
        Intent intent = assertOpens(ImidiateUpdate.class);
        ImidiateUpdate update = Robolectric.buildActivity(ImidiateUpdate.class, intent).setup().get();
        assertTrue(((TextView) update.findViewById(R.id.update_version)).getText().toString().contains("19"));
        update.findViewById(R.id.update_btn).performClick();
        Intent store = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent carries the ul field as its data.
        assertEquals(fields().getJSONObject("ul").getString("stringValue"), store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void unreadableUpdateDataOpensMain() throws Exception {
        // A vl that is not JSON does not stop the flow, which still reaches the main screen.
        setField("vl", "stringValue", "none");
        assertOpens(MainActivity.class);
    }

    /** Whether any of the splash's threads still runs. */
    private static boolean splashThreads() {
        // Matches any live stack frame whose class is SplashScreen or one of its nested or
        // anonymous classes. Appending $ keeps a class such as this test, whose name only starts
        // with SplashScreen, from matching.
        return Thread.getAllStackTraces().values().stream().anyMatch(stack -> java.util.Arrays.stream(stack)
                .anyMatch(f -> (f.getClassName() + "$").startsWith(SplashScreen.class.getName() + "$")));
    }

    @Test
    public void leavingTheSplashEndsItsWaitsAndOpensNothing() throws Exception {
        // The first pass runs offline and waits for the no-connection toast, so the splash is
        // inside its retry wait when destroyed. The second pass runs online.
        for (boolean online : new boolean[] {false, true}) {
            if (!online) server.stop();
            splash = Robolectric.buildActivity(SplashScreen.class).setup();
            long end = System.currentTimeMillis() + 10_000;
            while (!online && ShadowToast.shownToastCount() == 0 && System.currentTimeMillis() < end) idle();
            splash.destroy();
            // After destroy, the toast count must not grow and no screen may start while the
            // threads wind down.
            int toasts = ShadowToast.shownToastCount();
            // The test fails if any splash thread is still alive 5 s past the earlier deadline.
            for (end += 5_000; splashThreads(); idle()) assertTrue(System.currentTimeMillis() < end);
            idle();
            assertEquals(toasts, ShadowToast.shownToastCount());
            assertNull(shadowOf(splash.get()).getNextStartedActivity());
            // The server restarts on the temp data root, the document's grandparent, so its URL is
            // written to the property again.
            if (!online) server = FirebaseStubServer.start(doc.getParent().getParent().toFile(), 0);
            System.setProperty(FirebaseStubServer.URL_PROPERTY, server.url());
        }
        // splash is nulled so tearDown does not destroy the already destroyed activity.
        splash = null;
    }

    @Test
    public void serverDownRepeatsToastAndStays() throws Exception {
        server.stop();
        server = null;
        splash = Robolectric.buildActivity(SplashScreen.class).setup();
        for (long end = System.currentTimeMillis() + 10_000; ShadowToast.shownToastCount() < 2
                && System.currentTimeMillis() < end; ) {
            idle();
        }
        // Reaching two toasts shows the message repeats while the server is down and nothing is
        // opened.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("No Internet Connection, Connect to internet And reOpen App ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertFalse(splash.get().isFinishing());
        // A config arriving later lets the waiting thread go on, so it ends before the next test.
        OverlayState.updateJson = "{\"version\":19}";
        OverlayState.configLoaded = true;
        assertNotNull(next());
    }
}
