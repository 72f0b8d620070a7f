/*
 * Averages pixel colors of a row-major buffer along a short horizontal or vertical run, and tests
 * colors against two inclusive RGB boxes. The averaging methods read pixels, stride and kernelSize
 * and store their result in lastColor; the range tests read colorRange.
 */
package app.board;

import android.graphics.Color;

public class PixelAverageFilter {
    public int kernelOffset;
    public int kernelSize;
    public int stride;
    public int height;
    public int centerX;
    public int top;
    public int left;
    public int right;
    public int[] pixels;
    public boolean hasFirstRange;
    public boolean hasSecondRange;
    public int[] colorRange;
    public int lastColor;
    public int bottom;

    public final int averageRow(final int x, final int y) {
        int r = 0, g = 0, b = 0;
        // With kernelSize 4 the loop runs i = -2..1, so it sums pixels x-2 through x+1 of row y
        // and divides by 4. Callers must keep those indices inside the buffer.
        for (int i = -kernelSize / 2; i < kernelSize / 2; i++) {
            final int c = pixels[(x + i) + y * stride];
            r += Color.red(c);
            g += Color.green(c);
            b += Color.blue(c);
        }
        return this.lastColor = Color.argb(255, r / kernelSize, g / kernelSize, b / kernelSize);
    }

    public final int averageColumn(final int x, final int y) {
        int r = 0, g = 0, b = 0;
        // Same run as averageRow, but down column x, stepping by stride per row.
        for (int j = -kernelSize / 2; j < kernelSize / 2; j++) {
            final int c = pixels[x + (y + j) * stride];
            r += Color.red(c);
            g += Color.green(c);
            b += Color.blue(c);
        }
        return this.lastColor = Color.argb(255, r / kernelSize, g / kernelSize, b / kernelSize);
    }

    public final boolean matchesFirstRange(int color) {
        final int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
        // colorRange holds inclusive min/max pairs for red, green and blue in slots 0..5. Slots
        // 6..11 serve matchesSecondRange.
        return r >= colorRange[0] && r <= colorRange[1]
                && g >= colorRange[2] && g <= colorRange[3]
                && b >= colorRange[4] && b <= colorRange[5];
    }

    public final boolean matchesSecondRange(int color) {
        final int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
        return r >= colorRange[6] && r <= colorRange[7]
                && g >= colorRange[8] && g <= colorRange[9]
                && b >= colorRange[10] && b <= colorRange[11];
    }
}
