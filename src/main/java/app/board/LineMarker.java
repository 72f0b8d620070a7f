package app.board;

import app.overlay.model.Span;

import java.util.ArrayList;

/**
 * Marks lines into pixels, a row-major buffer size wide, by writing -1 to each marked pixel.
 */
public class LineMarker {
    public ArrayList<Span> spans = new ArrayList<>();
    public int size = 1000;
    public int top_line_y = 35;
    public int left_line_x = 0;
    public int bottom_offset = 26;
    /**
     * Initializers run in declaration order and only once, so this is 35 + 0 = 35, and border
     * is 26 + 0 + 1 = 27. Later changes to the source fields are not picked up.
     */
    public int margin = top_line_y + left_line_x;
    public int border = bottom_offset + left_line_x + 1;
    public int[] pixels;
    public int touchRadius = 2520;
    public int hitRadius = 3620;
    public static boolean bankShots, kickShots;
    public Span target;

    /**
     * slope is dx/dy as returned by slope(). The line is walked from (x, y) in one direction until
     * its centre leaves the bounds, and each step marks five pixels across it. Direction values
     * other than 1 and -1 draw nothing.
     */
    public final void drawRebound(float slope, int ydir, int xdir, int x, int y) {
        int centerXIndex, mx;
        float centerXIndexFloat;

        // the slope is at most 45 degrees: step along y
        if (slope >= -1 && slope <= 1) {
            if (ydir == 1) {
                // Here mx is the row and centerXIndex is the column. Columns must stay within
                // 2..997, so the 5-pixel stroke stays inside the row.
                for (mx = y; mx < 999; mx++) {
                    centerXIndexFloat = (x + (slope * (mx - y)));
                    centerXIndex = (int) centerXIndexFloat;
                    if (centerXIndex > 1 && centerXIndex < 998) {
                        final int index = (mx * size) + centerXIndex;
                        pixels[index] = -1;
                        pixels[index + 1] = -1;
                        pixels[index - 1] = -1;
                        pixels[index + 2] = -1;
                        pixels[index - 2] = -1;
                    } else {
                        break;
                    }
                }
            }
            if (ydir == -1) {
                for (mx = y; mx > 0; mx--) {
                    centerXIndexFloat = (x + (slope * (mx - y)));
                    centerXIndex = (int) centerXIndexFloat;
                    if (centerXIndex > 1 && centerXIndex < 998) {
                        final int index =  (mx * size) + centerXIndex;
                        pixels[index] = -1;
                        pixels[index + 1] = -1;
                        pixels[index - 1] = -1;
                        pixels[index + 2] = -1;
                        pixels[index - 2] = -1;
                    } else {
                        break;
                    }
                }
            }
        }
        // steep slope: step along x
        else {
            if (xdir == -1) {
                for (mx = x; mx > 0; mx--) {
                    // In this branch mx is the column and centerXIndex is the row. A slope of 1000
                    // from slope() keeps the row at y.
                    centerXIndexFloat = (y + ((mx - x) / slope));
                    centerXIndex = (int) centerXIndexFloat;
                    // Rows must lie within 4..971, a tighter bound than the column bound in the
                    // shallow branch.
                    if (centerXIndex > 3 && centerXIndex < 972) {
                        int centerXIndexPlus1 = (centerXIndex + 1) * size + mx;
                        int centerXIndexMinus1 = (centerXIndex - 1) * size + mx;
                        int centerXIndexPlus2 = (centerXIndex + 2) * size + mx;
                        int centerXIndexMinus2 = (centerXIndex - 2) * size + mx;
                        pixels[(centerXIndex * size) + mx] = -1;
                        pixels[centerXIndexPlus1] = -1;
                        pixels[centerXIndexMinus1] = -1;
                        pixels[centerXIndexPlus2] = -1;
                        pixels[centerXIndexMinus2] = -1;
                    } else {
                        break;
                    }
                }
            }
            if (xdir == 1) {
                for (mx = x; mx < 999; mx++) {
                    centerXIndexFloat = (y + ((mx - x) / slope));
                    centerXIndex = (int) centerXIndexFloat;
                    if (centerXIndex > 3 && centerXIndex < 972) {
                        int centerXIndexPlus1 = (centerXIndex + 1) * size + mx;
                        int centerXIndexMinus1 = (centerXIndex - 1) * size + mx;
                        int centerXIndexPlus2 = (centerXIndex + 2) * size + mx;
                        int centerXIndexMinus2 = (centerXIndex - 2) * size + mx;
                        pixels[(centerXIndex * size) + mx] = -1;
                        pixels[centerXIndexPlus1] = -1;
                        pixels[centerXIndexMinus1] = -1;
                        pixels[centerXIndexPlus2] = -1;
                        pixels[centerXIndexMinus2] = -1;
                    } else {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Draws the ray starting at (x1, y1) and pointing away from (x2, y2). For example, (500,600)
     * and (400,400) give slope 0.5 and ydir 1, so rows 600..998 are marked at column 500 + 0.5 *
     * (row - 600), ending near column 699.
     */
    public final void drawLine(int x1, int x2, int y1, int y2) {
        float slopeOfLine;
        int ydir = 0, xdir = 0;

        if (x1 > x2) {
            xdir = 1;
        } else {
            xdir = -1;
        }
        if (y1 > y2) {
            ydir = 1;
        } else {
            ydir = -1;
        }

        slopeOfLine = slope(x1, x2, y1, y2);

        drawRebound(slopeOfLine, ydir, xdir, x1, y1);
    }

    /**
     * This method calculates the slope to x and y coordinate
     *
     * @param x1 x1 start point of line in x-axis
     * @param x2 x2 end point of line in x-axis
     * @param y1 y1 start point of line in y-axis
     * @param y2 y2 end point of line in y-axis
     * @return Float Object	The slope of give line coordinates
     */
    public final Float slope(float x1, float x2, int y1, int y2) {
        float ret_slope;

        // A vertical line gives dx/dy = 0. A horizontal line gives 1000, which sends it to the
        // steep branch, where the code divides by the slope. If both coordinates are equal, the
        // result is 0.
        if ((x1 - x2) == 0)
            ret_slope = 0;
        else if ((y1 - y2) == 0)
            ret_slope = 1000;
        else
            ret_slope = (x1 - x2) / (y1 - y2);

        return ret_slope;
    }

    /**
     * Returns 1/slope unchanged when its angle is at least 40 degrees either way. Otherwise it
     * moves the angle by a fifth of angle_to_correct and returns the tangent. For example, 10
     * degrees becomes tan 8, and 30 degrees becomes tan 28.
     */
    public final float deflect(float slope) {
        float ret_angle;
        float angle_to_correct;
        float inverse = 1.0f / slope;
        float angle = (float) (Math.atan(inverse) * 180.0 / 3.14159f);

        if ((angle >= 40) || (angle <= -40)) {
            ret_angle = inverse;
        } else {
            if (((angle >= 0) && (angle <= 20)) || ((angle < 0) && (angle >= -20))) {
                angle_to_correct = -angle;
            } else {
                angle_to_correct = angle - ((angle / angle) * 40 * (angle < 0 ? -1 : 1));
            }

            ret_angle = (float) Math.tan((angle + angle_to_correct * 0.2f) * 3.14159f / 180.0f);
        }
        return ret_angle;
    }
}
