/*
 * Drives FrameDetector and BoardAnalyzer over synthetic 1080x2340 screenshots built in an int
 * array. The screen is grey, optionally with a board whose frame colour averages mask 3's entries
 * 0/1, 2/3 and 4/5 from the sample config. Before each test, bitmaps and board masks are loaded.
 * The tests check detected bounds, coin spans scaled to a 1000-unit board, the effect of the n
 * hint, cases where the frame is cut away, and the slope analyze returns for guide dots.
 */
package app.board;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.overlay.model.Span;
import app.overlay.state.OverlayState;
import app.solnorix.ogfa.bitaim.MainActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BoardScanTest {
    // 1080x2340 screen; board 3 framed at columns 20..1059, rows 650..1689, border 24: interior 44..1035 x 674..1665
    static final int W = 1080, H = 2340, BOARD3 = Color.rgb(245, 240, 200);
    final int[] px = new int[W * H];

    @Before
    public void load() throws Exception {
        // bitmaps is static, so it is cleared to keep one test's loads from carrying into the
        // next.
        OverlayState.bitmaps.clear();
        new AssetBitmapLoader(RuntimeEnvironment.getApplication()).run();
        OverlayState.boardMasks = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/drsd/brgd.json"))))
                .getJSONObject("fields").getJSONObject("bx").getString("stringValue");
    }

    /** Fills columns l..r-1 of rows t..b-1, or only the disc inside them when round. */
    void fill(int l, int t, int r, int b, boolean round, int color) {
        for (int y = t; y < b; y++)
            for (int x = l; x < r; x++)
                if (!round || Math.pow(2 * x + 1 - l - r, 2) + Math.pow(2 * y + 1 - t - b, 2) <= (r - l) * (r - l)) px[y * W + x] = color;
    }

    /** A grey screen, with placeholder board 3 inside a frame of mask 3's colour when asked. */
    void screen(boolean board) throws Exception {
        java.util.Arrays.fill(px, Color.rgb(50, 50, 50));
        if (!board) return;
        JSONObject m = new JSONObject(OverlayState.boardMasks).getJSONObject("3");
        // The frame covers columns 20..1059 and rows 650..1689. The next fill overwrites all but a
        // 24-pixel border with the board colour.
        fill(20, 650, 1060, 1690, false, Color.rgb((m.getInt("0") + m.getInt("1")) / 2, (m.getInt("2") + m.getInt("3")) / 2, (m.getInt("4") + m.getInt("5")) / 2));
        fill(44, 674, 1036, 1666, false, BOARD3);
    }

    Bitmap shot() {
        return Bitmap.createBitmap(px, W, H, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void detectFindsFrameAndCoinCentres() throws Exception {
        screen(false);
        // With no board drawn, detect must fail.
        assertFalse(new FrameDetector().detect(shot()));
        screen(true);
        int[][] coins = {{300, 900}, {800, 850}, {250, 1400}, {750, 1450}};
        for (int[] c : coins) fill(c[0] - 30, c[1] - 30, c[0] + 30, c[1] + 30, true, Color.rgb(30, 30, 30));
        assertTrue(new FrameDetector().detect(shot()));
        // Left and top land one pixel outside the interior, at 43 and 673. Right and bottom are
        // one past its last column and row, at 1036 and 1666.
        assertArrayEquals(new int[]{43, 1036, 673, 1666}, new int[]{OverlayState.boardLeft,
                OverlayState.boardRight, OverlayState.boardTop, OverlayState.boardBottom});
        // The buffer's first entry holds the board colour, not the frame's.
        assertEquals(BOARD3, MainActivity.pixelBuffer[0]);
        assertEquals(coins.length, OverlayState.spans.size());
        for (int[] c : coins) {
            // Screen positions map onto 1000 units across the 992-pixel interior. For example,
            // coin (300,900) gives (256*1000/992, 226*1000/992) = (258,227), and any span within 5
            // units counts as a match.
            int x = (c[0] - 44) * 1000 / 992, y = (c[1] - 674) * 1000 / 992;
            boolean found = false;
            for (Span s : OverlayState.spans) found |= Math.abs(s.getX() - x) < 6 && Math.abs(s.getY() - y) < 6;
            assertTrue(x + "," + y, found);
        }
    }

    @Test
    public void insetBordersMustBeFoundFirst() throws Exception {
        JSONObject hint = new JSONObject(OverlayState.boardMasks);
        // Setting n on mask 3 moves the detected left bound in by 3, from 43 to 46.
        hint.getJSONObject("3").put("n", true);
        OverlayState.boardMasks = hint.toString();
        screen(true);
        assertTrue(new FrameDetector().detect(shot()));
        assertEquals(43 + 3, OverlayState.boardLeft);
        // no left border in the first tenth of the width, then no top border in its band
        fill(0, 0, 120, H, false, Color.rgb(50, 50, 50));
        assertFalse(new FrameDetector().detect(shot()));
        screen(true);
        // Rows 400..673 go grey across the full width, wiping the frame's top band at rows
        // 650..673.
        fill(0, 400, W, 674, false, Color.rgb(50, 50, 50));
        assertFalse(new FrameDetector().detect(shot()));
    }

    @Test
    public void analyzeReturnsSlopeOfGuideDots() throws Exception {
        screen(true);
        assertTrue(new FrameDetector().detect(shot()));
        // the lower board dimmed but for the striker's spot at row 842 (screen 1509)
        fill(44, 1200, 1036, 1666, false, Color.rgb(120, 120, 120));
        fill(478, 1439, 618, 1579, false, BOARD3);
        // With the lower board dimmed, only the striker box left at board colour, and no dots
        // drawn, analyze returns 98989.
        assertEquals(98989, new BoardAnalyzer().analyze(px, W, Bitmap.Config.ARGB_8888, MainActivity.pixelBuffer), 0);
        // five 10px dots, 25 rows and 5 columns apart
        for (int k = 0; k < 5; k++) fill(495 + 5 * k, 1265 + 25 * k, 505 + 5 * k, 1275 + 25 * k, false, Color.WHITE);
        // The dots step 5 columns per 25 rows, so the expected slope is 5/25 = 0.2.
        assertEquals(0.2f, new BoardAnalyzer().analyze(px, W, Bitmap.Config.ARGB_8888, MainActivity.pixelBuffer), 0.01f);
    }
}
