/*
 * Runs the capture service Srv under Robolectric as the system would: the projection token is a
 * dynamic proxy, and frames are pushed through the service's own ImageReader surface. The Screen
 * and Reader shadows give each image's getPlanes a private copy of the static Screen.shown buffer,
 * and zero that copy when the image is released, so pixels read after a close come back as zeros.
 * Tests call start(), feed frames with draw or show, and poll with await, which idles the main
 * looper every 10 ms for up to 10 s. host resets the static state in MainActivity, Srv,
 * OverlayState and LineMarker before each test, and end destroys any service still running.
 */
package app.solnorix.ogfa.bitaim.capture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import app.board.AssetBitmapLoader;
import app.board.LineMarker;
import app.overlay.state.OverlayState;
import app.overlay.tasks.TimeoutWatcher;
import app.solnorix.ogfa.bitaim.MainActivity;
import app.solnorix.ogfa.bitaim.R;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubserver.FirebaseStubServer;

/** The capture service as the system runs it; the test plays the consent dialog and the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SrvTest.Screen.class, SrvTest.Reader.class})
public class SrvTest {
    /** The screen the virtual display mirrors: each image the reader hands out shows its pixels. */
    @Implements(className = "android.media.ImageReader$SurfaceImage")
    public static class Screen extends ShadowImageReader.ShadowSurfaceImage {
        /**
         * Set by draw before each frame is posted; getPlanes copies it, so later frames never
         * alter images already handed out.
         */
        static ByteBuffer shown;
        /**
         * Maps each image to the copy it got, so Reader can zero exactly that copy when the same
         * image object is released.
         */
        static final Map<Object, ByteBuffer> handedOut = new ConcurrentHashMap<>();
        @RealObject Object image;

        @Implementation
        protected Image.Plane[] getPlanes() throws Exception {
            // The plane class is hidden, so it is built by reflection: outer image, two ints and
            // the pixel buffer.
            Constructor<?> plane = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane")
                    .getDeclaredConstructor(image.getClass(), int.class, int.class, ByteBuffer.class);
            // Lets newInstance call the constructor despite its access level.
            plane.setAccessible(true);
            // duplicate() reads shown without moving its position, so the same frame can be copied
            // for every image; allocate gives a heap array that Reader later clears through
            // array().
            ByteBuffer pixels = ByteBuffer.allocate(shown.capacity()).put(shown.duplicate());
            handedOut.put(image, pixels);
            // Row stride 4 * W = 4320 bytes and pixel stride 4 mean 4 bytes per pixel with no row
            // padding; rewind is needed because put left the position at the end, which would make
            // the plane look empty.
            return new Image.Plane[] {(Image.Plane) plane.newInstance(image, 4 * W, 4, pixels.rewind())};
        }
    }

    /** As on a device, a closed image's planes no longer hold the screen's pixels. */
    @Implements(ImageReader.class)
    public static class Reader extends ShadowImageReader {
        @Implementation
        @Override
        protected void nativeReleaseImage(Image image) {
            // remove zeroes each copy at most once and keeps the map from growing; an image whose
            // planes were never read gives null and is skipped.
            ByteBuffer pixels = Screen.handedOut.remove(image);
            if (pixels != null) Arrays.fill(pixels.array(), (byte) 0);
            // The shadow's own release still runs after the pixels are cleared.
            super.nativeReleaseImage(image);
        }
    }

    // Screen size in pixels; a frame is W * H ints of 4 bytes, 8,640,000 bytes in all.
    static final int W = 1080, H = 2000;
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    ServiceController<Srv> controller;
    Srv srv;
    // The callback the service passes to IMediaProjection.start, kept so a test can end the
    // projection itself.
    IMediaProjectionCallback projection;
    // The status bar colour, used as the background of a plain screen.
    int bg;

    @Before
    public void host() {
        // The same colour serves as the status bar colour and the test background;
        // firstFrameChecksTheScreenColour expects no toast for it.
        bg = MainActivity.statusBarColor = RuntimeEnvironment.getApplication().getColor(R.color.colorPrimaryDark);
        MainActivity.screenWidth = MainActivity.cropWidth = W;
        MainActivity.screenHeight = H;
        // These statics outlive a test within the JVM, so each is reset here or one test's state
        // would leak into the next.
        MainActivity.projectionReady = Srv.ready = OverlayState.usageUpload = LineMarker.bankShots = LineMarker.kickShots = false;
        OverlayState.frameIndex = 0;
    }

    @After
    public void end() {
        // Leaves the service alone when no test started one or srv.stopped is already set.
        if (srv != null && !srv.stopped) controller.destroy();
    }

    void start() {
        Binder token = new Binder();
        // The proxy answers asBinder with the token and every boolean method with true, records
        // the callback passed to start, and returns null for anything else.
        token.attachInterface((IMediaProjection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IMediaProjection.class},
                (p, m, a) -> {
                    if (m.getName().equals("start")) projection = (IMediaProjectionCallback) a[0];
                    return m.getName().equals("asBinder") ? token : m.getReturnType() == boolean.class ? true : null;
                }), IMediaProjection.class.getName());
        // Placed in the static field before the service is built, so it is there when create and
        // startCommand run.
        Srv.projectionIntent = new Intent().putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, token);
        // Flags 0 and start id 1.
        controller = Robolectric.buildService(Srv.class).create().startCommand(0, 1);
        srv = controller.get();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Idles first so work posted to the main looper runs, then checks; after 10 s the
        // assertTrue fails the test.
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            assertTrue(System.currentTimeMillis() < end);
        }
    }

    /** The screen's pixels as the plane's native-order buffer hands them to this Bitmap. */
    static ByteBuffer frame(int[] pixels) {
        // One int per pixel in native byte order, 4 * W * H bytes.
        ByteBuffer frame = ByteBuffer.allocate(4 * W * H).order(ByteOrder.nativeOrder());
        // asIntBuffer writes through to frame without moving frame's own position, so frame is
        // returned at position 0.
        frame.asIntBuffer().put(pixels);
        return frame;
    }

    void draw(ByteBuffer frame) {
        // Posting a locked canvas on the reader's surface is what produces a frame here; its
        // contents do not matter, because getPlanes returns a copy of Screen.shown.
        Screen.shown = frame;
        Surface surface = srv.imageReader.getSurface();
        surface.unlockCanvasAndPost(surface.lockCanvas(null));
        // Runs whatever the service posted to the main looper in response.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws a frame once the last one is handled and 500 ms are over, and waits until it is shown. */
    void show(int[] pixels) throws InterruptedException {
        ByteBuffer frame = frame(pixels);
        // A frame drawn sooner would be skipped, as the first test shows with its second draw.
        await(() -> srv.readyToSend && System.currentTimeMillis() > srv.lastFrameTime + 500);
        // Compared by identity: a frame counts as shown once the overlay holds a new drawable,
        // even if its pixels are unchanged.
        Object before = srv.overlayImage.getDrawable();
        draw(frame);
        await(() -> srv.overlayImage.getDrawable() != before);
    }

    int[] screen(int color) {
        int[] p = new int[W * H];
        Arrays.fill(p, color);
        return p;
    }

    static void rect(int[] p, int x0, int y0, int x1, int y1, int color) {
        // x1 and y1 are exclusive; for example rect(p, 30, 491, 1050, 1511, c) fills 1020 x 1020
        // pixels.
        for (int y = y0; y < y1; y++) Arrays.fill(p, y * W + x0, y * W + x1, color);
    }

    /** Board 0 framed by mask 0's colour (the sample config's); its 1000 x 1000 inside starts at (40, 501). */
    int[] board(int... coins) throws Exception {
        // Mask 0's keys are averaged in pairs, 0 and 1 for red, 2 and 3 for green, 4 and 5 for
        // blue, to give one colour inside each range.
        JSONObject mask = new JSONObject(OverlayState.boardMasks).getJSONObject("0");
        int[] p = screen(bg);
        // The frame is 10 px wide around the inside: columns 30 to 1049 against 40 to 1039.
        rect(p, 30, 491, 1050, 1511, Color.rgb((mask.getInt("0") + mask.getInt("1")) / 2,
                (mask.getInt("2") + mask.getInt("3")) / 2, (mask.getInt("4") + mask.getInt("5")) / 2));
        // Painted with the top-left pixel of the first loaded bitmap, so OverlayState.bitmaps must
        // already be loaded.
        rect(p, 40, 501, 1040, 1501, OverlayState.bitmaps.get(0).getPixel(0, 0));
        // Coins come as x, y pairs relative to the inside's corner, each a filled disc of radius
        // 30 (x² + y² ≤ 900); for example (369, 400) is centred on screen pixel (409, 901).
        for (int c = 0; c < coins.length; c += 2)
            for (int y = -30; y <= 30; y++)
                for (int x = -30; x <= 30; x++)
                    if (x * x + y * y <= 900) p[(501 + coins[c + 1] + y) * W + 40 + coins[c] + x] = 0xFF202020;
        return p;
    }

    int count(int color) {
        // Counts exact ARGB matches over the whole bitmap the overlay currently shows.
        Bitmap shown = ((BitmapDrawable) srv.overlayImage.getDrawable()).getBitmap();
        int[] p = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(p, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        return (int) Arrays.stream(p).filter(c -> c == color).count();
    }

    static long watchers() {
        // Counts live threads with a TimeoutWatcher frame on their stack; the first test uses it
        // to wait for earlier sessions' watchers to end and then to see exactly one start.
        return Thread.getAllStackTraces().values().stream().filter(s -> Arrays.stream(s)
                .anyMatch(f -> f.getClassName().equals(TimeoutWatcher.class.getName()))).count();
    }

    List<View> windows() {
        // The views the service has added to its WindowManager, in the order added.
        return ((ShadowWindowManagerImpl) shadowOf((WindowManager) srv.getSystemService(Srv.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void sessionShowsOverlaysTakesFramesEvery500msAndUploadsUsageOnStop() throws Exception {
        File data = tmp.newFolder();
        FirebaseStubServer server = FirebaseStubServer.start(data, 0);
        // The server's url is published under URL_PROPERTY before the session starts.
        System.setProperty(FirebaseStubServer.URL_PROPERTY, server.url());
        OverlayState.usageUpload = true;
        // Watchers left by other tests must end first, so the count of one after start belongs to
        // this session.
        await(() -> watchers() == 0);
        start();

        Notification note = shadowOf(srv).getLastForegroundNotification();
        assertEquals("Running in background", note.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("MyServiceChannel", note.getChannelId());
        assertEquals(R.drawable.mini_icon, note.getSmallIcon().getResId());
        // Overlay, panel and board overlay windows, in this order.
        assertEquals(Arrays.asList(srv.overlayView, srv.panelView, srv.boardOverlayView), windows());
        await(() -> watchers() == 1);

        ByteBuffer first = frame(screen(bg)), second = frame(screen(Color.WHITE));
        draw(first);
        long taken = srv.lastFrameTime;
        // The second frame arrives within 500 ms of the first, so lastFrameTime must not move: it
        // is skipped.
        draw(second);
        assertEquals(taken, srv.lastFrameTime);
        await(() -> srv.overlayImage.getDrawable() != null);
        // The bottom-right pixel is the background, not white, which confirms the first frame is
        // the one kept.
        assertEquals(bg, MainActivity.lastFrame.getPixel(W - 1, H - 1));
        show(screen(Color.WHITE));
        // show waited out the 500 ms, so this frame is taken.
        assertTrue(srv.lastFrameTime >= taken + 500);

        srv.stopIcon.performClick();
        assertTrue(shadowOf(srv).isStoppedBySelf() && shadowOf(srv).isForegroundStopped());
        controller.destroy();
        assertTrue(windows().isEmpty());
        File usage = new File(data, "Usage_Data");
        // One record is expected under Usage_Data, named by a 12-character alphanumeric key plus
        // .json.
        await(() -> usage.list() != null && usage.list().length == 1);
        String key = usage.list()[0];
        assertTrue(key.matches("[A-Za-z0-9]{12}\\.json"));
        JSONObject record = new JSONObject(new String(Files.readAllBytes(new File(usage, key).toPath())));
        // sessionTime must cover at least the 500 ms between the two frames taken.
        assertTrue(record.getLong("timestamp") > 0 && record.getLong("sessionTime") >= 500);
        await(() -> watchers() == 0);
        server.stop();
    }

    @Test
    public void firstFrameChecksTheScreenColour() throws Exception {
        // Paired by index with colors: the background gives no toast, 0xFF202020 the dark-mode
        // toast and 0xFFFFC8C8 the screen-filter toast.
        String[] toasts = {null, "Turn Off dark Mode", "Turn Off Screen Filter or Re-Start your phone  ,if you get an Issue"};
        int[] colors = {bg, 0xFF202020, 0xFFFFC8C8};
        for (int i = 0; i < 3; i++) {
            ShadowToast.reset();
            start();
            show(screen(colors[i]));
            await(() -> MainActivity.frameChecked);
            if (toasts[i] == null) {
                // With no toast expected, it waits 100 ms and idles again before checking that
                // none appeared; the latest toast's text serves as the failure message.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(ShadowToast.getTextOfLatestToast(), 0, ShadowToast.shownToastCount());
            } else {
                await(() -> ShadowToast.shownToastCount() == 1);
                // trim drops only surrounding whitespace; inner spacing must match exactly.
                assertEquals(toasts[i], ShadowToast.getTextOfLatestToast().trim());
            }
            long shown = System.currentTimeMillis();
            assertFalse(shadowOf(srv).isStoppedBySelf());
            // Only the dark-mode case stops the service on its own, and only more than 1.5 s after
            // the check.
            if (i == 1) {
                await(() -> shadowOf(srv).isStoppedBySelf());
                assertTrue(System.currentTimeMillis() - shown > 1500);
            }
            // Destroyed so the next round's start builds a fresh service.
            controller.destroy();
        }
    }

    @Test
    public void scanFindsCoinsAndLaterFramesGetTheAimLines() throws Exception {
        // Loaded once per JVM; board() reads its first bitmap.
        if (OverlayState.bitmaps.isEmpty()) new AssetBitmapLoader(RuntimeEnvironment.getApplication()).run();
        // Masks come from a Firestore REST-style document on disk: field bx's stringValue.
        OverlayState.boardMasks = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/drsd/brgd.json"))))
                .getJSONObject("fields").getJSONObject("bx").getString("stringValue");
        start();
        show(screen(bg));
        // A plain background frame must give the no-coin toast.
        srv.detectButton.performClick();
        await(() -> "No coin Detected or Not in game".equals(ShadowToast.getTextOfLatestToast()));

        // Three coins at inside positions (369, 400), (800, 250) and (200, 750), so three spans
        // are expected.
        int[] board = board(369, 400, 800, 250, 200, 750);
        show(board);
        show(board);
        srv.detectButton.performClick();
        await(() -> "Detected".equals(ShadowToast.getTextOfLatestToast()) && srv.boardImage.getDrawable() != null);
        assertEquals(3, OverlayState.spans.size());
        Bitmap rings = ((BitmapDrawable) srv.boardImage.getDrawable()).getBitmap();
        // The span's x is offset by the inside's left edge 40 in the ring bitmap, its y is used as
        // is; the ring is green with alpha 250.
        assertEquals(Color.argb(250, 0, 255, 0), rings.getPixel(40 + OverlayState.spans.get(0).x, OverlayState.spans.get(0).y));
        // The rings are then cleared: the same pixel turns fully transparent.
        await(() -> ((BitmapDrawable) srv.boardImage.getDrawable()).getBitmap().getPixel(40 + OverlayState.spans.get(0).x, OverlayState.spans.get(0).y) == 0);

        // the guide line: six dots going up from the striker, the lower board shaded either side
        int[] aim = board();
        // The lower 400 rows of the inside, 1101 to 1500, are darkened in the left and right 300
        // columns, leaving the middle 400 columns open.
        rect(aim, 40, 1101, 340, 1501, 0xFF202020);
        rect(aim, 740, 1101, 1040, 1501, 0xFF202020);
        // Each dot is 10 x 10; each step goes 24 px up and 7 px left, from (532, 1327) to (497,
        // 1207).
        for (int k = 0; k < 6; k++) rect(aim, 532 - 7 * k, 1327 - 24 * k, 542 - 7 * k, 1337 - 24 * k, Color.WHITE);
        show(aim);
        show(aim);
        // White pixel count before bank shots, the baseline for the last check.
        int striker = count(Color.WHITE);
        assertTrue(striker > 1000 && count(Color.GREEN) > 1000);
        // Turning on bank shots must add more than 1000 white pixels to the overlay.
        LineMarker.bankShots = true;
        show(aim);
        show(aim);
        assertTrue(count(Color.WHITE) > striker + 1000);
    }

    @Test
    public void recordingIsDeletedOnlyOnceCopiedToTheGallery() throws Exception {
        // Created but not started, so no projection is needed.
        controller = Robolectric.buildService(Srv.class).create();
        srv = controller.get();
        File video = tmp.newFile("clip.mp4");
        byte[] clip = new byte[3000];
        Arrays.fill(clip, (byte) 7);
        Files.write(video.toPath(), clip);
        srv.videoPath = video.getPath();
        ShadowContentResolver store = shadowOf(srv.getContentResolver());
        // The first insert's URI ends in /1 and the second in /2, which the stream registered
        // below and the final read rely on.
        store.setNextDatabaseIdForInserts(0);
        boolean[] tried = {false};
        // Every write to the first insert's stream fails, as on a full disk.
        store.registerOutputStream(Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/1"), new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                tried[0] = true;
                throw new IOException("No space left on device");
            }
        });
        srv.copyVideoToGallery();
        await(() -> tried[0]);
        // Extra time in which a delete after the failure would have shown.
        Thread.sleep(200);
        assertTrue(video.exists());

        // The second insert gets /2, which has no failing stream, so the copy succeeds and the
        // file is removed.
        srv.copyVideoToGallery();
        await(() -> !video.exists());
        assertArrayEquals(clip, srv.getContentResolver().openInputStream(
                Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/2")).readAllBytes());
    }

    @Test
    public void panelPausesDragsAndEndsWithTheProjection() throws Exception {
        start();
        // Pausing swaps the icon to play and stops frames being taken, so lastFrameTime stays 0.
        srv.pauseIcon.performClick();
        assertEquals(R.drawable.ic_baseline_play_arrow_24, shadowOf(srv.pauseIcon.getDrawable()).getCreatedFromResId());
        draw(frame(screen(bg)));
        assertEquals(0, srv.lastFrameTime);
        srv.detectButton.performClick();
        // Detecting while paused only shows the Pause toast.
        await(() -> "Pause".equals(ShadowToast.getTextOfLatestToast()));
        srv.pauseIcon.performClick();
        assertEquals(R.drawable.ic_baseline_pause_24, shadowOf(srv.pauseIcon.getDrawable()).getCreatedFromResId());

        long t = SystemClock.uptimeMillis();
        // Dragging from (100, 100) to (160, 70) must move the panel by (+60, −30).
        srv.detectButton.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        srv.detectButton.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 160, 70, 0));
        WindowManager.LayoutParams panel = (WindowManager.LayoutParams) srv.panelView.getLayoutParams();
        assertEquals(60, panel.x);
        assertEquals(-30, panel.y);

        // Ending the projection through the recorded callback must stop the service.
        projection.onStop();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(srv).isStoppedBySelf());
    }
}
