/*
 * Locates the board frame in a screenshot and collects marker positions found inside it. detect
 * parses the board masks from OverlayState.boardMasks into PixelMask entries and tries the first
 * eight in order. Each one configures a shared PixelAverageFilter that scans for the top, bottom,
 * left and right edges. The first mask that yields all four edges gives a board interior scaled to
 * size×size, and the reference bitmap at the same index is loaded as the colour mask. Each row of
 * the scaled board is then split into stretches of pixels that differ from the mask, and short
 * stretches are tested as marker candidates with isMatchPixel. The edges and markers are then
 * published into OverlayState.
 */
package app.board;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.solnorix.ogfa.bitaim.MainActivity;
import app.overlay.model.CaptureFrame;
import app.overlay.model.PixelMask;
import app.overlay.model.Span;
import app.overlay.model.Stepper;
import app.overlay.state.OverlayState;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/** Finds the board frame in a screenshot and collects the marker positions inside it. */
public class FrameDetector {

    /**
     * Side length of the square image that the board interior is scaled to; every index into
     * imagePixels and maskPixels is row * size + col.
     */
    public int size = 1000;
    /**
     * Boundary that splits the scaled board into the four quarters tested in the marker search.
     */
    public int half = 500;

    /**
     * Accumulated marker positions; the same list object is handed to OverlayState.spans at the
     * end of detect.
     */
    public ArrayList<Span> markers = new ArrayList<>();
    /**
     * Reusable buffers for the scaled board and the reference mask, each exactly size×size pixels,
     * so both bitmaps must cover a 1000×1000 region.
     */
    public int[] imagePixels = new int[size * size];
    public int[] maskPixels = new int[size * size];
    /**
     * Row shift used twice: the horizontal gap is measured on the row this far below the stretch,
     * and the same amount is added to y and taken off the gap when a candidate position is formed.
     */
    public int offset = 28;

    /**
     * Returns true and updates OverlayState only when one of the board masks yields a full frame;
     * otherwise returns false and leaves the OverlayState board fields as they were.
     */
    public boolean detect(Bitmap source) {
        // ---------- read the board masks, then find the frame rectangle ----------
        PixelAverageFilter boardMask = new PixelAverageFilter();
        // Expected JSON layout: "size" holds the entry count, and keys "0", "1", … hold entries
        // with "s" (value count), "0".."s-1" (the values) and the booleans "n" and "d".
        String hint = OverlayState.boardMasks;
        ArrayList<PixelMask> boardMasks = new ArrayList<>();
        JSONObject jObj = null;
        try { jObj = new JSONObject(hint); } catch (JSONException e) { e.printStackTrace(); }
        int byteCount = 0;
        try { byteCount = jObj.getInt("size"); } catch (JSONException e) { e.printStackTrace(); }
        for (int i = 0; i < byteCount; i++) {
            JSONObject line = null;
            try { line = (JSONObject) jObj.get("" + i); } catch (JSONException e) { e.printStackTrace(); }
            int pixels = 0;
            try { pixels = line.getInt("s"); } catch (JSONException e) { e.printStackTrace(); }
            int[] pixelArray = new int[pixels];
            for (int e = 0; e < pixels; e++) {
                int v = 0;
                // A value that is absent or not an int is printed and stays 0.
                try { v = line.getInt("" + e); } catch (JSONException ex) { ex.printStackTrace(); }
                pixelArray[e] = v;
            }
            boolean n = false;
            try { n = line.getBoolean("n"); } catch (JSONException ex) { ex.printStackTrace(); }
            boolean d = false;
            try { d = line.getBoolean("d"); } catch (JSONException ex) { ex.printStackTrace(); }
            // The value array and the two flags become the colour ranges and switches that the
            // filter reads in the loop below.
            boardMasks.add(new PixelMask(pixelArray, n, d));
        }

        // Placeholder that is not visible, so the final check returns false if none of the masks
        // produces a frame.
        CaptureFrame frame = new CaptureFrame(0, 0, 0, 0, false, null, null);
        // Masks are tried in index order, and the first that gives a frame wins. The list must
        // hold at least eight entries, and OverlayState.bitmaps must hold a reference bitmap at
        // each matching index.
        for (int i = 0; i < 8; i++) {
            PixelMask entry = boardMasks.get(i);
            boardMask.colorRange = entry.pixels;
            boardMask.hasFirstRange = entry.inverted;
            boardMask.hasSecondRange = entry.visible;

            // The screenshot is copied afresh on every attempt into a width × height array in
            // row-major order, with the stride equal to the width.
            int[] shot = new int[source.getWidth() * source.getHeight()];
            source.getPixels(shot, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
            boardMask.pixels = shot;

            boardMask.stride = source.getWidth();
            boardMask.height = source.getHeight();
            boardMask.centerX = (int) ((float) boardMask.stride * 0.5f);
            // Sampling size scales with screen width relative to 1080; for example, a 1080-wide
            // shot gives kernelSize 200 and kernelOffset 3, and a 720-wide shot gives 133 and 2.
            boardMask.kernelSize = source.getWidth() * 200 / 1080;
            boardMask.kernelOffset = source.getWidth() * 3 / 1080;

            // Top border: last matching row between 20% and 40% of the height.
            int stackLoops = (int) ((float) boardMask.height * 0.4f);
            int loop = (int) ((float) boardMask.height * 0.2f);
            int agv = 0;
            while (loop < stackLoops) {
                // Each row is tested from a sample taken at the horizontal centre; because agv is
                // overwritten on every hit, the match closest to 40% of the height is kept.
                int pv = boardMask.averageRow(boardMask.centerX, loop);
                if (boardMask.matchesFirstRange(pv)) {
                    agv = loop;
                }
                loop++;
            }
            // Moves the top edge inward by kernelOffset, but only when the first range is in use
            // and an edge was found.
            if (boardMask.hasFirstRange && agv != 0) {
                agv += boardMask.kernelOffset;
            }
            boardMask.top = agv;

            // Bottom border: last matching row going up from 80% to 60% of the height.
            stackLoops = (int) ((float) boardMask.height * 0.6f);
            loop = (int) ((float) boardMask.height * 0.8f);
            agv = 0;
            // Walking upward, agv is overwritten on every hit, so the kept row is the matching row
            // nearest to the 60% line.
            while (loop > stackLoops) {
                int pv = boardMask.averageRow(boardMask.centerX, loop);
                if (boardMask.matchesFirstRange(pv)) {
                    agv = loop;
                }
                loop--;
            }
            // Moves the bottom edge inward (upward) by kernelOffset whenever the first range is in
            // use.
            if (boardMask.hasFirstRange) {
                agv -= boardMask.kernelOffset;
            }
            boardMask.bottom = agv;

            // Left and right are only searched when both vertical edges exist.
            if (boardMask.top != 0 && agv != 0) {
                // The frame must be at least 80% of the width tall; for example, a 1080-wide shot
                // needs bottom − top ≥ 864, which rejects bands that are too thin.
                if (agv - boardMask.top >= (int) ((float) boardMask.stride * 0.8f)) {
                    // Columns are sampled on the vertical middle of the frame; for example, top
                    // 400 and bottom 1300 give midY 850.
                    int midY = (agv - boardMask.top) / 2 + boardMask.top;
                    // Left border within the first 10% of the width.
                    stackLoops = (int) ((float) boardMask.stride * 0.1f);
                    int agv2 = 0;
                    loop = 0;
                    while (loop < stackLoops) {
                        int avg = boardMask.averageColumn(loop, midY);
                        // The second range is used for the side edges when its flag is set;
                        // otherwise the side edges use the same range as the top and bottom.
                        boolean match = boardMask.hasSecondRange ? boardMask.matchesSecondRange(avg) : boardMask.matchesFirstRange(avg);
                        if (match) {
                            agv2 = loop;
                        }
                        loop++;
                    }
                    // Because agv2 is overwritten on every hit, the matching column nearest the
                    // 10% line is kept, and it is then pushed inward.
                    if (boardMask.hasFirstRange && agv2 != 0) {
                        agv2 += boardMask.kernelOffset;
                    }
                    boardMask.left = agv2;

                    // Right border within the last 10% of the width.
                    stackLoops = (int) ((float) boardMask.stride * 0.9f);
                    agv = 0;
                    // Scanning from the last column leftward, the kept column is the matching one
                    // nearest the 90% line.
                    loop = boardMask.stride - 1;
                    while (loop > stackLoops) {
                        int avg = boardMask.averageColumn(loop, midY);
                        boolean match = boardMask.hasSecondRange ? boardMask.matchesSecondRange(avg) : boardMask.matchesFirstRange(avg);
                        if (match) {
                            agv = loop;
                        }
                        loop--;
                    }
                    if (boardMask.hasFirstRange) {
                        agv -= boardMask.kernelOffset;
                    }
                    boardMask.right = agv;
                }
            }

            // A zero on any edge counts as not found, so the board must not touch row 0 or column
            // 0.
            if (boardMask.left > 0 && boardMask.right > 0
                    && boardMask.top > 0 && boardMask.bottom > 0) {
                // Only pixels strictly between the edges are copied; for example, left 20 and
                // right 1060 give 1039 columns, and the same rule applies to rows.
                int[] interior = new int[(boardMask.right - boardMask.left - 1) * (boardMask.bottom - boardMask.top - 1)];
                int idx = 0;
                int y = boardMask.top + 1;
                while (y < boardMask.bottom) {
                    int x = boardMask.left + 1;
                    while (x < boardMask.right) {
                        interior[idx] = shot[y * boardMask.stride + x];
                        idx++;
                        x++;
                    }
                    y++;
                }
                Bitmap bmTmp = Bitmap.createBitmap((boardMask.right - boardMask.left - 1),
                        (boardMask.bottom - boardMask.top - 1),
                        source.getConfig());
                bmTmp.setPixels(interior, 0, (boardMask.right - boardMask.left - 1), 0, 0,
                        (boardMask.right - boardMask.left - 1),
                        (boardMask.bottom - boardMask.top - 1));
                // The interior is stretched to 1000×1000 with filtering, so marker coordinates are
                // in this scaled space, not in screen pixels.
                Bitmap scaled = Bitmap.createScaledBitmap(bmTmp, 1000, 1000, true);
                frame = new CaptureFrame(boardMask.left, boardMask.right, boardMask.top, boardMask.bottom, true, scaled, null);
            } else {
                frame = new CaptureFrame(boardMask.left, boardMask.right, boardMask.top, boardMask.bottom, false, null, null);
            }

            // On success, the reference bitmap at the same index as the mask becomes both
            // MainActivity.pixelBuffer and the frame mask.
            if (frame.visible) {
                // Use the reference bitmap that belongs to the matching board mask.
                MainActivity.pixelBuffer = new int[OverlayState.bitmaps.get(i).getWidth()
                                     * OverlayState.bitmaps.get(i).getHeight()];
                OverlayState.bitmaps.get(i).getPixels(MainActivity.pixelBuffer, 0, OverlayState.bitmaps.get(i).getWidth(),
                        0, 0, OverlayState.bitmaps.get(i).getWidth(), OverlayState.bitmaps.get(i).getHeight());
                // The frame's mask is the bitmap that fills maskPixels below.
                frame.mask = OverlayState.bitmaps.get(i);
                // Stops at the first mask that works; later masks are not tried.
                break;
            }
        }

        // ---------- if frame detected, save edges ----------
        if (!frame.visible) {
            return false;
        }

        // Edges are stored in screenshot pixels; board width and height match the interior copied
        // above, that is, the distance between edges minus one.
        OverlayState.boardLeft = frame.left;
        OverlayState.boardRight = frame.right;
        OverlayState.boardTop = frame.top;
        OverlayState.boardBottom = frame.bottom;
        OverlayState.boardWidth = OverlayState.boardRight - OverlayState.boardLeft - 1;
        OverlayState.boardHeight = OverlayState.boardBottom - OverlayState.boardTop - 1;
        OverlayState.captureWidth = source.getWidth();
        OverlayState.captureHeight = source.getHeight();

        // ---------- scan pixels for marker runs ----------
        frame.bitmap.getPixels(imagePixels, 0, frame.bitmap.getWidth(), 0, 0, frame.bitmap.getWidth(), frame.bitmap.getHeight());
        // Requires the reference bitmap to be at least 1000×1000; Bitmap.getPixels throws if the
        // region goes past its bounds.
        frame.mask.getPixels(maskPixels, 0, size, 0, 0, size, size);

        // Each row is split into stretches of pixels that differ from the mask; a pixel "matches"
        // when each of R, G and B is within 14 of the mask.
        for (int row = 0; row < size; row++) {
            // A Stepper records the column where a non-matching stretch starts, and its step grows
            // by one for each further non-matching pixel.
            ArrayList<Stepper> runs = new ArrayList<>();
            boolean inRun = false;
            for (int col = 0; col < size; col++) {
                int off = row * size + col;
                int r = Color.red(imagePixels[off]);
                int g = Color.green(imagePixels[off]);
                int b = Color.blue(imagePixels[off]);
                int mr = Color.red(maskPixels[off]);
                int mg = Color.green(maskPixels[off]);
                int mb = Color.blue(maskPixels[off]);
                boolean inside = r > mr - 15 && r < mr + 15
                        && g > mg - 15 && g < mg + 15
                        && b > mb - 15 && b < mb + 15;
                if (inside) {
                    inRun = true;
                } else if (inRun) {
                    // The first differing pixel after a matching stretch opens a new Stepper at
                    // that column.
                    runs.add(new Stepper(col));
                    inRun = false;
                } else {
                    // Differing pixels at the start of a row open a Stepper if none exists yet;
                    // after that they extend the last Stepper.
                    if (runs.size() < 1) { runs.add(new Stepper(col)); }
                    runs.get(runs.size() - 1).step = runs.get(runs.size() - 1).step + 1;
                }
            }
            for (int ri = 0; ri < runs.size(); ri++) {
                // Stretches with 20 or more steps are too wide to be a marker and are skipped.
                if (runs.get(ri).step >= 20) continue;
                // Tests the middle of the stretch; for example, value 300 and step 10 give x =
                // 305.
                int x = runs.get(ri).value + runs.get(ri).step / 2;
                // span.reversed stays false unless some quarter finds a new, non-duplicate
                // candidate, and only then is the span stored.
                Span span = new Span(false, 0, 0);

                // The first quarter that yields a new marker ends the search.
                search:
                {
                    // Upper-left quarter: vertical run below, gap measured to the right.
                    if (x <= half && row <= half) {
                        // Counts differing pixels straight down from the row below until the first
                        // matching pixel or the bottom of the image.
                        int vrun = 0;
                        for (int y = row + 1; y < size; y++) {
                            int off2 = y * size + x;
                            if (Color.red(imagePixels[off2]) > Color.red(maskPixels[off2]) - 15
                                    && Color.red(imagePixels[off2]) < Color.red(maskPixels[off2]) + 15
                                    && Color.green(imagePixels[off2]) > Color.green(maskPixels[off2]) - 15
                                    && Color.green(imagePixels[off2]) < Color.green(maskPixels[off2]) + 15
                                    && Color.blue(imagePixels[off2]) > Color.blue(maskPixels[off2]) - 15
                                    && Color.blue(imagePixels[off2]) < Color.blue(maskPixels[off2]) + 15) {
                                break;
                            }
                            vrun++;
                        }
                        // The vertical stretch must be 55 to 65 pixels long.
                        if (vrun > 54 && vrun < 66) {
                            int hrun = 0, rx = x + 1, ry = row;
                            // Counts differing pixels rightward along the row that lies offset
                            // below, stopping at the first match or the right edge.
                            while (rx < size && !isMatchPixel(rx, ry + offset)) { hrun++; rx++; }
                            // The horizontal gap must be 21 to 34 pixels long.
                            if (hrun > 20 && hrun < 35) {
                                // For example, x = 100, row = 50 and hrun = 30 give a candidate at
                                // (102, 78) with offset 28.
                                int reversedX = x + hrun - offset, reversedY = ry + offset;
                                boolean newD = false;
                                // A candidate counts as a duplicate if it lies within 14 pixels on
                                // both axes of any stored marker, on its x and on its y.
                                // detect never clears markers, so earlier calls take part
                                // in this check.
                                for (int dup = 0; dup < markers.size(); dup++) {
                                    if (reversedX > markers.get(dup).x - 15 && reversedX < markers.get(dup).x + 15
                                            && reversedY > markers.get(dup).y - 15 && reversedY < markers.get(dup).y + 15) {
                                        newD = true;
                                    }
                                }
                                // A new candidate is recorded, and the later quarter tests for
                                // this stretch are skipped.
                                if (!newD) {
                                    span.reversed = true;
                                    span.x = reversedX;
                                    span.y = reversedY;
                                    break search;
                                }
                            }
                        }
                    }
                    // Upper-right quarter: vertical run below, gap measured to the left.
                    if (x >= half + 1 && x <= size - 1 && row <= half) {
                        // Same vertical test as the upper-left quarter; only the direction of the
                        // horizontal gap differs.
                        int vrun = 0;
                        for (int y = row + 1; y < size; y++) {
                            int off2 = y * size + x;
                            if (Color.red(imagePixels[off2]) > Color.red(maskPixels[off2]) - 15
                                    && Color.red(imagePixels[off2]) < Color.red(maskPixels[off2]) + 15
                                    && Color.green(imagePixels[off2]) > Color.green(maskPixels[off2]) - 15
                                    && Color.green(imagePixels[off2]) < Color.green(maskPixels[off2]) + 15
                                    && Color.blue(imagePixels[off2]) > Color.blue(maskPixels[off2]) - 15
                                    && Color.blue(imagePixels[off2]) < Color.blue(maskPixels[off2]) + 15) {
                                break;
                            }
                            vrun++;
                        }
                        if (vrun > 54 && vrun < 66) {
                            int hrun = 0, rx = x - 1, ry = row;
                            // The gap walks leftward and stops before column 0, so column 0 is
                            // never tested.
                            while (rx > 0 && !isMatchPixel(rx, ry + offset)) { hrun++; rx--; }
                            if (hrun > 20 && hrun < 35) {
                                // Mirrors the left-side formula; for example, x = 700, row = 50
                                // and hrun = 30 give (698, 78).
                                int reversedX = x - hrun + offset, reversedY = ry + offset;
                                boolean newD = false;
                                for (int dup = 0; dup < markers.size(); dup++) {
                                    if (reversedX > markers.get(dup).x - 15 && reversedX < markers.get(dup).x + 15
                                            && reversedY > markers.get(dup).y - 15 && reversedY < markers.get(dup).y + 15) {
                                        newD = true;
                                    }
                                }
                                if (!newD) {
                                    span.reversed = true;
                                    span.x = reversedX;
                                    span.y = reversedY;
                                    break search;
                                }
                            }
                        }
                    }
                    // Lower-left quarter: vertical run below, gap measured to the right.
                    if (x <= half && row >= half + 1 && row <= size - 1) {
                        int vrun = 0;
                        for (int y = row + 1; y < size; y++) {
                            int off2 = y * size + x;
                            if (Color.red(imagePixels[off2]) > Color.red(maskPixels[off2]) - 15
                                    && Color.red(imagePixels[off2]) < Color.red(maskPixels[off2]) + 15
                                    && Color.green(imagePixels[off2]) > Color.green(maskPixels[off2]) - 15
                                    && Color.green(imagePixels[off2]) < Color.green(maskPixels[off2]) + 15
                                    && Color.blue(imagePixels[off2]) > Color.blue(maskPixels[off2]) - 15
                                    && Color.blue(imagePixels[off2]) < Color.blue(maskPixels[off2]) + 15) {
                                break;
                            }
                            vrun++;
                        }
                        // In this quarter the vertical stretch may be 53 to 65 pixels long, a
                        // wider range than in the other three quarters.
                        if (vrun > 52 && vrun < 66) {
                            int hrun = 0, rx = x + 1, ry = row;
                            while (rx < size && !isMatchPixel(rx, ry + offset)) { hrun++; rx++; }
                            if (hrun > 20 && hrun < 35) {
                                int reversedX = x + hrun - offset, reversedY = ry + offset;
                                boolean newD = false;
                                for (int dup = 0; dup < markers.size(); dup++) {
                                    if (reversedX > markers.get(dup).x - 15 && reversedX < markers.get(dup).x + 15
                                            && reversedY > markers.get(dup).y - 15 && reversedY < markers.get(dup).y + 15) {
                                        newD = true;
                                    }
                                }
                                if (!newD) {
                                    span.reversed = true;
                                    span.x = reversedX;
                                    span.y = reversedY;
                                    break search;
                                }
                            }
                        }
                    }
                    // Lower-right quarter: vertical run below, gap measured to the left.
                    if (x >= half + 1 && x <= size - 1 && row >= half + 1 && row <= size - 1) {
                        int vrun = 0;
                        for (int y = row + 1; y < size; y++) {
                            int off2 = y * size + x;
                            if (Color.red(imagePixels[off2]) > Color.red(maskPixels[off2]) - 15
                                    && Color.red(imagePixels[off2]) < Color.red(maskPixels[off2]) + 15
                                    && Color.green(imagePixels[off2]) > Color.green(maskPixels[off2]) - 15
                                    && Color.green(imagePixels[off2]) < Color.green(maskPixels[off2]) + 15
                                    && Color.blue(imagePixels[off2]) > Color.blue(maskPixels[off2]) - 15
                                    && Color.blue(imagePixels[off2]) < Color.blue(maskPixels[off2]) + 15) {
                                break;
                            }
                            vrun++;
                        }
                        // The last quarter needs no jump; when its candidate is new, control
                        // simply falls through to the store below.
                        if (vrun > 54 && vrun < 66) {
                            int hrun = 0, rx = x - 1, ry = row;
                            while (rx > 0 && !isMatchPixel(rx, ry + offset)) { hrun++; rx--; }
                            if (hrun > 20 && hrun < 35) {
                                int reversedX = x - hrun + offset, reversedY = ry + offset;
                                boolean newD = false;
                                for (int dup = 0; dup < markers.size(); dup++) {
                                    if (reversedX > markers.get(dup).x - 15 && reversedX < markers.get(dup).x + 15
                                            && reversedY > markers.get(dup).y - 15 && reversedY < markers.get(dup).y + 15) {
                                        newD = true;
                                    }
                                }
                                if (!newD) {
                                    span.reversed = true;
                                    span.x = reversedX;
                                    span.y = reversedY;
                                }
                            }
                        }
                    }
                }
                // At most one marker is added per stretch, and it is immediately part of the
                // duplicate check for later stretches in this call.
                if (span.reversed) {
                    markers.add(span);
                }
            }
        }

        // Marks the overlay as running with the new markers, records the start time in
        // milliseconds, and sets the frame counter to 1.
        OverlayState.running = true;
        OverlayState.spans = markers;
        OverlayState.startTime = Calendar.getInstance().getTimeInMillis();
        OverlayState.frameIndex = 1;
        return true;
    }

    /**
     * Compares one pixel of the scaled board with the mask at (x, y) in size-wide row-major order.
     * For example, a mask red of 100 matches image reds from 86 to 114, and green and blue must
     * also fall in their ranges.
     */
    public final boolean isMatchPixel(int x, int y) {
        int off = y * size + x;
        return Color.red(imagePixels[off]) > Color.red(maskPixels[off]) - 15
                && Color.red(imagePixels[off]) < Color.red(maskPixels[off]) + 15
                && Color.green(imagePixels[off]) > Color.green(maskPixels[off]) - 15
                && Color.green(imagePixels[off]) < Color.green(maskPixels[off]) + 15
                && Color.blue(imagePixels[off]) > Color.blue(maskPixels[off]) - 15
                && Color.blue(imagePixels[off]) < Color.blue(maskPixels[off]) + 15;
    }
}
