/*
 * Captures the screen through a media projection, finds an aim line on a 1000 by 1000 board grid
 * in each analysed frame, and draws the predicted path on floating overlay windows while running
 * as a foreground service. onCreate makes the service foreground and adds three windows: a
 * full-screen image overlay, a draggable control panel and a second full-screen image view.
 * onStartCommand turns the static projectionIntent into a MediaProjection and mirrors the screen
 * into an ImageReader whose FrameListener receives the frames. Frames pass through handleFrame,
 * then detectStriker, then showFrame and cropFrame, and most geometry is read from static fields
 * of OverlayState and MainActivity. onDestroy sets the volatile stopped flag, finishes any
 * recording, releases the projection and removes the windows.
 */
package app.solnorix.ogfa.bitaim.capture;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.solnorix.ogfa.bitaim.MainActivity;
import app.solnorix.ogfa.bitaim.R;
import app.solnorix.ogfa.bitaim.model.UsageInfo;
import app.board.BoardAnalyzer;
import app.board.LineMarker;
import app.board.ScanCompletionLogger;
import app.overlay.state.OverlayState;
import app.overlay.tasks.DarkModeCheck;
import app.overlay.tasks.DragTouchListener;
import app.overlay.tasks.FrameListener;
import app.overlay.tasks.PlayPauseListener;
import app.overlay.tasks.SaveBitmapTask;
import app.overlay.tasks.ScanClickListener;
import app.overlay.tasks.ServiceStarter;
import app.overlay.tasks.ShowBitmapTask;
import app.overlay.tasks.StopClickListener;
import app.overlay.tasks.StopServiceTask;
import app.overlay.tasks.TimeoutWatcher;

import androidx.core.app.NotificationCompat;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Objects;
import java.util.Random;

public class Srv extends Service {

    /**
     * Must be set before the service is started, because onStartCommand passes it straight to
     * getMediaProjection; onDestroy clears it to null.
     */
    public static Intent projectionIntent;
    public Button detectButton;
    public static boolean ready;
    public int rotation;
    /**
     * Keyed by Surface rotation constant, with degree values; for example ROTATION_90 maps to 0
     * and ROTATION_180 maps to 270.
     */
    public static final SparseIntArray ROTATIONS = new SparseIntArray();
    static {
        ROTATIONS.append(Surface.ROTATION_0, 90);
        ROTATIONS.append(Surface.ROTATION_90, 0);
        ROTATIONS.append(Surface.ROTATION_180, 270);
        ROTATIONS.append(Surface.ROTATION_270, 180);
    }
    
    /**
     * LocalBinder adds no members, so a bound client receives only this Binder and no direct
     * handle to the service.
     */
    public final IBinder binder = new LocalBinder();

    public ImageView overlayImage,pauseIcon,stopIcon;
    public View overlayView, panelView, boardOverlayView;
    /**
     * Static so other classes can ask whether a session is live; onCreate sets it and onDestroy
     * clears it after the projection is stopped.
     */
    public static boolean running;
    public ImageView boardImage;
    
    public MediaRecorder recorder;
    public MediaProjectionManager projectionManager;
    public MediaProjection mediaProjection;
    public ImageReader imageReader;
    public VirtualDisplay virtualDisplay,mirrorDisplay;
    public LinearLayout controlsLayout;
    /**
     * The literal string "null" marks that no video path was set; onDestroy compares against it
     * with equals before scanning or copying a file.
     */
    public String videoPath = "null";
    
    /**
     * Volatile because uploadUsage spins on this flag from another thread; without it that loop
     * might never see the value written in onDestroy.
     */
    public volatile boolean stopped = false;
    
    /**
     * True until the first frame arrives, so the one-time setup in handleFrame runs once per
     * service instance.
     */
    public boolean firstFrame = true;
    public long lastFrameTime = 0;
    /**
     * Toggled by handleFrame so that analysed frames alternate with frames that only pause for 300
     * ms.
     */
    public boolean skipFrame = false;
    /**
     * Gate for sendFrame: it is cleared before a save thread starts, so a second call does nothing
     * until something sets it back to true.
     */
    public boolean readyToSend = true;

    /**
     * Crops the frame to MainActivity.cropWidth columns and saves it on a new thread; any
     * exception, including one from the crop, is swallowed.
     */
    public static void sendFrame(Srv srv, Bitmap frame) {
        try {
            if (srv.readyToSend) {
                srv.readyToSend = false;
                // The crop runs on the calling thread, and only the smaller bitmap is handed to
                // SaveBitmapTask.
                frame = srv.resizeFrame(frame);
                new Thread(new SaveBitmapTask(srv, frame)).start();
            }
        } catch (Exception ignored){}
    }

    /**
     * Called per captured frame: it does first-frame setup, then alternately analyses the frame or
     * sleeps, and always tries to show the result unless analysis threw.
     */
    public static void handleFrame(Srv srv, Bitmap frame) {

        if (srv.firstFrame) {
            srv.firstFrame = false;

            // The pixel at (0,0) of the first frame is stored only when no earlier projection run
            // marked MainActivity.projectionReady.
            if (!MainActivity.projectionReady) {
                MainActivity.frameCount = frame.getPixel(0, 0);
            }
            MainActivity.frameChecked = false;
            // Both helper threads get the first frame's service state; projectionReady is set
            // after they start, not after they finish.
            new Thread(new ShowBitmapTask(srv, frame)).start();
            new Thread(new DarkModeCheck(srv)).start();
            MainActivity.projectionReady = true;
        }


        long millis = Calendar.getInstance().getTimeInMillis();
        Bitmap frameToDraw = null;

        // On a skip pass frameToDraw stays null, so showFrame below puts an empty 1000 by 1000
        // bitmap on the overlay, and the 300 ms sleep blocks the thread that delivered the frame.
        if (srv.skipFrame) {
            srv.skipFrame = false;
            try {
                Thread.sleep(300);
            } catch (InterruptedException ignored) {
            }
        }else {
            try {
                // The raw frame is published before analysis, so MainActivity.lastFrame holds the
                // latest analysed frame even if detectStriker fails.
                MainActivity.lastFrame = frame;
                // detect striker and draw line on preview
                frameToDraw = srv.detectStriker(frame);
                srv.skipFrame = true;
            } catch (Exception e) {
                // A failed analysis skips showFrame, and skipFrame stays false, so the next frame
                // is analysed again rather than skipped.
                return;
            }
        }

        try {
            // show modified frame on overlay
            srv.showFrame(frameToDraw);
        } catch (Exception e){
            Log.e("ZORVAN","overL: "+e);
        }

    }

    /**
     * Returns a transparent bitmap holding only the predicted path: the aim line from the striker
     * row, any span it hits, that span's onward path and optional rebounds. Nothing is drawn
     * unless OverlayState.frameIndex is 1 or 2 and the analyzer yields a slope.
     */
    public final Bitmap detectStriker(Bitmap frame) {
        int[] marksPixels;
        // The whole frame is copied row by row into oldPixels for BoardAnalyzer; marksPixels stays
        // all zero, which is a fully transparent 1000 by 1000 image.
        int[] oldPixels = new int[frame.getHeight() * frame.getWidth()];
        marksPixels = new int[1000 * 1000];
        frame.getPixels(oldPixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        Bitmap markedFrame = Bitmap.createBitmap(1000, 1000, frame.getConfig());

        BoardAnalyzer boardAnalyzer = new BoardAnalyzer();
        // 98989 means the analyzer gave no result
        float result = 98989;
        // Only frameIndex values 1 and 2 run the analyzer; for any other value result keeps the
        // sentinel and the transparent frame is returned.
        if (OverlayState.frameIndex == 1 || OverlayState.frameIndex == 2) {
            try {
                long millis = Calendar.getInstance().getTimeInMillis();
                // An exception inside analyze leaves result at the sentinel, so a failed analysis
                // is treated the same as no line found.
                result = boardAnalyzer.analyze(oldPixels,frame.getWidth(),frame.getConfig(),MainActivity.pixelBuffer);
            } catch (Exception e){
            }
        }

        // the analyzer returned the slope of the aim line
        if ((int)result != 98989) {
            // frameIndex is static shared state and is read again here; if it changed since the
            // first check, the transparent frame is used.
            if (OverlayState.frameIndex == 1 || OverlayState.frameIndex == 2) {
                LineMarker boardMarker = new LineMarker();
                Bitmap.Config config = frame.getConfig();
                float pivot = boardAnalyzer.pivot;
                float anchorX = boardAnalyzer.anchorX;
                int direction = boardAnalyzer.direction;
                int size = boardMarker.size;
                // Each pass builds a new pixel buffer of size by size, all zero, so paths drawn on
                // earlier frames never carry over.
                boardMarker.pixels = new int[size * size];
                Bitmap lineFrame = Bitmap.createBitmap(size, size, config);
                // The aim line is the set of points col = (row - pivot) * result + anchorX, so
                // result is the change in column per row; the trace starts on row 842.
                int row = 842;
                // column of the aim line on the striker row
                int col = (int) ((842 - pivot) * result + anchorX);
                // With pivot 900, result 0.5 and anchorX 500, col is (842 - 900) * 0.5 + 500 =
                // 471, which lies in 200 to 800, so tracing proceeds; outside that range the
                // buffer stays empty.
                if (col >= 200 && col <= 800) {
                    // drop the span lying under the striker
                    for (int s = 0; s < OverlayState.spans.size(); s++) {
                        int dx = OverlayState.spans.get(s).x - col;
                        int dy = OverlayState.spans.get(s).y - 842;
                        // Distances are compared squared, so hitRadius works as a squared radius;
                        // only the first span within hitRadius - 500 of (col, 842) is removed, and
                        // the removal changes the shared OverlayState.spans list for later frames
                        // too.
                        if (dy * dy + dx * dx <= boardMarker.hitRadius - 500) {
                            OverlayState.spans.remove(s);
                            break;
                        }
                    }
                    // This is the same list object, not a copy, so every search below sees the
                    // removal just made.
                    boardMarker.spans = OverlayState.spans;

                    // lastRow and lastCol keep the last point tried, which the no-hit branch later
                    // uses to tell which edge the line left by.
                    int lastRow = 0;
                    int lastCol = 0;
                    boolean found = false;
                    int targetX = 0;
                    int targetY = 0;
                    int lineX = 0;
                    int lineY = 0;

                    // follow the aim line until it touches a span or leaves the board
                    if (direction == 0) {
                        // direction 0 walks up one row at a time from row 842 until row reaches
                        // margin, the column leaves the margin band, or a span comes within
                        // hitRadius.
                        while (row >= boardMarker.margin) {
                            lastRow = row;
                            // Recomputed from the line equation each row, so rounding does not
                            // build up; lastCol can jump by more than one pixel per row when
                            // result is steep.
                            lastCol = (int) ((row - pivot) * result + anchorX);
                            if (lastCol < boardMarker.margin || lastCol > 999 - boardMarker.margin) {
                                break;
                            }
                            for (int s = 0; s < boardMarker.spans.size(); s++) {
                                int dx = boardMarker.spans.get(s).x - lastCol;
                                int dy = boardMarker.spans.get(s).y - row;
                                // The first span in list order within the squared radius wins, and
                                // the point on the line where it hit is kept in lineX and lineY.
                                if (dy * dy + dx * dx <= boardMarker.hitRadius) {
                                    targetX = boardMarker.spans.get(s).x;
                                    targetY = boardMarker.spans.get(s).y;
                                    boardMarker.target = boardMarker.spans.get(s);
                                    lineY = row;
                                    lineX = lastCol;
                                    found = true;
                                    break;
                                }
                            }
                            if (found) {
                                break;
                            }
                            // size is the row stride, so this paints five horizontal pixels
                            // centred on the line; -1 as an ARGB int is opaque white.
                            int index = boardMarker.size * row + lastCol;
                            for (int d = -2; d <= 2; d++) {
                                boardMarker.pixels[index + d] = -1;
                            }
                            row--;
                        }
                    } else if (direction == 1) {
                        // direction 1 is the same walk as direction 0, but moving down toward the
                        // bottom margin.
                        while (row <= 999 - boardMarker.margin) {
                            lastRow = row;
                            lastCol = (int) ((row - pivot) * result + anchorX);
                            if (lastCol < boardMarker.margin || lastCol > 999 - boardMarker.margin) {
                                break;
                            }
                            for (int s = 0; s < boardMarker.spans.size(); s++) {
                                int dx = boardMarker.spans.get(s).x - lastCol;
                                int dy = boardMarker.spans.get(s).y - row;
                                if (dy * dy + dx * dx <= boardMarker.hitRadius) {
                                    targetX = boardMarker.spans.get(s).x;
                                    targetY = boardMarker.spans.get(s).y;
                                    boardMarker.target = boardMarker.spans.get(s);
                                    lineY = row;
                                    lineX = lastCol;
                                    found = true;
                                    break;
                                }
                            }
                            if (found) {
                                break;
                            }
                            int index = boardMarker.size * row + lastCol;
                            for (int d = -2; d <= 2; d++) {
                                boardMarker.pixels[index + d] = -1;
                            }
                            row++;
                        }
                    } else if (direction == 2) {
                        // directions 2 and 3 step by column instead, which keeps the line unbroken
                        // when it is closer to horizontal; direction 2 moves right from col.
                        while (col <= 999 - boardMarker.margin) {
                            lastCol = col;
                            // The line equation is solved for row, so result acts as a divisor
                            // here; each column paints five vertical pixels.
                            lastRow = (int) ((col - anchorX) / result + pivot);
                            if (lastRow < boardMarker.margin || lastRow > 999 - boardMarker.margin) {
                                break;
                            }
                            for (int s = 0; s < boardMarker.spans.size(); s++) {
                                int dx = boardMarker.spans.get(s).x - col;
                                int dy = boardMarker.spans.get(s).y - lastRow;
                                if (dy * dy + dx * dx <= boardMarker.hitRadius) {
                                    targetX = boardMarker.spans.get(s).x;
                                    targetY = boardMarker.spans.get(s).y;
                                    boardMarker.target = boardMarker.spans.get(s);
                                    found = true;
                                    lineY = lastRow;
                                    lineX = col;
                                    break;
                                }
                            }
                            if (found) {
                                break;
                            }
                            // Stepping by size between entries paints rows lastRow - 2 to lastRow
                            // + 2 in the current column.
                            for (int d = -2; d <= 2; d++) {
                                boardMarker.pixels[(lastRow + d) * boardMarker.size + col] = -1;
                            }
                            col++;
                        }
                    } else {
                        // Any direction value other than 0, 1 or 2 walks left from col.
                        while (col >= boardMarker.margin) {
                            lastCol = col;
                            lastRow = (int) ((col - anchorX) / result + pivot);
                            if (lastRow < boardMarker.margin || lastRow > 999 - boardMarker.margin) {
                                break;
                            }
                            for (int s = 0; s < boardMarker.spans.size(); s++) {
                                int dx = boardMarker.spans.get(s).x - col;
                                int dy = boardMarker.spans.get(s).y - lastRow;
                                if (dy * dy + dx * dx <= boardMarker.hitRadius) {
                                    targetX = boardMarker.spans.get(s).x;
                                    targetY = boardMarker.spans.get(s).y;
                                    boardMarker.target = boardMarker.spans.get(s);
                                    lineY = lastRow;
                                    found = true;
                                    lineX = col;
                                    break;
                                }
                            }
                            if (found) {
                                break;
                            }
                            for (int d = -2; d <= 2; d++) {
                                boardMarker.pixels[(lastRow + d) * boardMarker.size + col] = -1;
                            }
                            col--;
                        }
                    }

                    if (found) {
                        // path of the span that was hit
                        float floatValue = boardMarker.slope(targetX, lineX, targetY, lineY);
                        // The hit span's path is traced from the span's centre, targetX and
                        // targetY, with floatValue used as change in x per row when its magnitude
                        // is at most 1, and as the divisor giving rows per column otherwise.
                        int inset;
                        // The stopping edge is border - inset, so with rebounds off the path may
                        // run 20 pixels further outward; with rebounds on it stops at border,
                        // which keeps endX or endY inside the border + 3 windows the rebound
                        // checks test.
                        if (!LineMarker.bankShots && !LineMarker.kickShots) {
                            inset = 20;
                        } else {
                            inset = 0;
                        }
                        // The sign of each step comes from where the span lies relative to the
                        // contact point, so the path continues away from the aim line.
                        int stepY = targetY > lineY ? 1 : -1;
                        int stepX = targetX > lineX ? 1 : -1;
                        boolean hitNext = false;
                        int endX = 0;
                        int endY = 0;
                        int baseY;
                        // A slope from -1 to 1 moves at most one column per row, so stepping by
                        // row leaves no gaps; steeper paths step by column instead.
                        if (floatValue >= -1.0F && floatValue <= 1.0F) {
                            // shallow path: step row by row
                            baseY = targetY;
                            if (stepY == 1) {
                                while (true) {
                                    // targetY is reused as the moving row cursor here, while baseY
                                    // keeps the span's starting row for the line equation.
                                    int edge = boardMarker.border - inset;
                                    int far = 999 - edge;
                                    if (targetY >= far) {
                                        break;
                                    }
                                    // For a span at (400, 300) with floatValue 0.5, row 310 gives
                                    // x = (310 - 300) * 0.5 + 400 = 405.
                                    int x = (int) ((targetY - baseY) * floatValue + targetX);
                                    if (x <= edge || x >= far) {
                                        break;
                                    }
                                    int index = boardMarker.size * targetY + x;
                                    for (int d = -2; d <= 2; d++) {
                                        // Each trace direction uses its own ARGB colour: -256 is
                                        // opaque yellow for downward shallow paths, with green,
                                        // red and blue used by the other three branches.
                                        boardMarker.pixels[index + d] = -256;
                                    }
                                    for (int s = 0; s < boardMarker.spans.size(); s++) {
                                        // Spans whose x or whose y equals the target's are
                                        // skipped, which excludes the target itself from being hit
                                        // by its own path.
                                        if (boardMarker.spans.get(s).x == boardMarker.target.x || boardMarker.spans.get(s).y == boardMarker.target.y) {
                                            continue;
                                        }
                                        int dx = boardMarker.spans.get(s).x - x;
                                        int dy = boardMarker.spans.get(s).getY() - targetY;
                                        // touchRadius, like hitRadius, is compared against a
                                        // squared distance.
                                        if (dy * dy + dx * dx <= boardMarker.touchRadius) {
                                            targetX = boardMarker.spans.get(s).getX();
                                            // On a second hit targetX and baseY become that span's
                                            // centre, and lineX and lineY the contact point, which
                                            // drawLine later receives.
                                            baseY = boardMarker.spans.get(s).getY();
                                            hitNext = true;
                                            lineY = targetY;
                                            lineX = x;
                                            break;
                                        }
                                    }
                                    // The last drawn point is kept, so when nothing else is hit
                                    // endX and endY mark where the path met the edge, for the
                                    // rebound checks.
                                    endY = targetY;
                                    endX = x;
                                    if (hitNext) {
                                        break;
                                    }
                                    targetY++;
                                }
                            } else {
                                while (true) {
                                    int edge = boardMarker.border - inset;
                                    if (targetY <= edge) {
                                        break;
                                    }
                                    int x = (int) ((targetY - baseY) * floatValue + targetX);
                                    if (x <= edge || x >= 999 - edge) {
                                        break;
                                    }
                                    int index = boardMarker.size * targetY + x;
                                    for (int d = -2; d <= 2; d++) {
                                        // Upward shallow paths use -16711936, opaque green.
                                        boardMarker.pixels[index + d] = -16711936;
                                    }
                                    for (int s = 0; s < boardMarker.spans.size(); s++) {
                                        if (boardMarker.spans.get(s).x == boardMarker.target.x || boardMarker.spans.get(s).y == boardMarker.target.y) {
                                            continue;
                                        }
                                        int dx = boardMarker.spans.get(s).x - x;
                                        int dy = boardMarker.spans.get(s).y - targetY;
                                        if (dy * dy + dx * dx <= boardMarker.touchRadius) {
                                            targetX = boardMarker.spans.get(s).getX();
                                            baseY = boardMarker.spans.get(s).getY();
                                            hitNext = true;
                                            lineY = targetY;
                                            lineX = x;
                                            break;
                                        }
                                    }
                                    endY = targetY;
                                    endX = x;
                                    if (hitNext) {
                                        break;
                                    }
                                    targetY--;
                                }
                            }
                        } else {
                            // steep path: step column by column
                            if (stepX == -1) {
                                // baseX keeps the column the steep path starts from, while targetX
                                // moves as the cursor; on a second hit baseX is overwritten with
                                // the new span's x.
                                int baseX = targetX;
                                while (true) {
                                    int edge = boardMarker.border - inset;
                                    if (targetX <= edge) {
                                        break;
                                    }
                                    // Row from column: with floatValue 2, a span at (400, 300) and
                                    // column 390, y = (390 - 400) / 2 + 300 = 295.
                                    int y = (int) ((targetX - baseX) / floatValue + targetY);
                                    if (y <= edge || y >= 999 - edge) {
                                        break;
                                    }
                                    for (int d = -2; d <= 2; d++) {
                                        // Opaque red, painted five pixels tall in the current
                                        // column.
                                        boardMarker.pixels[(y + d) * boardMarker.size + targetX] = -65536;
                                    }
                                    for (int s = 0; s < boardMarker.spans.size(); s++) {
                                        // Same target exclusion as the shallow branches, written
                                        // as a positive test.
                                        if (boardMarker.spans.get(s).x != boardMarker.target.x && boardMarker.spans.get(s).y != boardMarker.target.y) {
                                            int dx = boardMarker.spans.get(s).x - targetX;
                                            int dy = boardMarker.spans.get(s).y - y;
                                            if (dy * dy + dx * dx <= boardMarker.touchRadius) {
                                                baseX = boardMarker.spans.get(s).x;
                                                targetY = boardMarker.spans.get(s).y;
                                                hitNext = true;
                                                lineY = y;
                                                lineX = targetX;
                                                break;
                                            }
                                        }
                                    }
                                    endY = y;
                                    endX = targetX;
                                    if (hitNext) {
                                        break;
                                    }
                                    targetX--;
                                }
                                // Restores targetX, so after this branch it holds either the
                                // second span's x or, with no second hit, the original span's x.
                                targetX = baseX;
                            } else {
                                // Rightward steep paths use a separate cursor x, so targetX and
                                // targetY change only when a second span is hit.
                                int x = targetX;
                                while (true) {
                                    int edge = boardMarker.border - inset;
                                    int far = 999 - edge;
                                    if (x >= far) {
                                        break;
                                    }
                                    // The row is computed from the distance to the span's own
                                    // column, so the path always passes through the span's centre.
                                    int y = (int) ((x - targetX) / floatValue + targetY);
                                    if (y <= edge || y >= far) {
                                        break;
                                    }
                                    for (int d = -2; d <= 2; d++) {
                                        // Opaque blue for rightward steep paths.
                                        boardMarker.pixels[(y + d) * boardMarker.size + x] = -16776961;
                                    }
                                    for (int s = 0; s < boardMarker.spans.size(); s++) {
                                        if (boardMarker.spans.get(s).x != boardMarker.target.x && boardMarker.spans.get(s).y != boardMarker.target.y) {
                                            int dx = boardMarker.spans.get(s).x - x;
                                            int dy = boardMarker.spans.get(s).y - y;
                                            if (dy * dy + dx * dx <= boardMarker.touchRadius) {
                                                int nextX = boardMarker.spans.get(s).getX();
                                                int nextY = boardMarker.spans.get(s).getY();
                                                hitNext = true;
                                                lineX = x;
                                                targetY = nextY;
                                                targetX = nextX;
                                                lineY = y;
                                                break;
                                            }
                                        }
                                    }
                                    endX = x;
                                    endY = y;
                                    if (hitNext) {
                                        break;
                                    }
                                    x++;
                                }
                            }
                            // Both steep branches leave the next point's row in targetY, and
                            // copying it to baseY lets the single drawLine call below serve all
                            // four branches.
                            baseY = targetY;
                        }
                        // drawLine gets the second span's centre and the contact point; with no
                        // second hit, rebounds are drawn only when bank or kick shots are enabled.
                        if (hitNext) {
                            boardMarker.drawLine(targetX, lineX, baseY, lineY);
                        } else if (LineMarker.bankShots || LineMarker.kickShots) {
                            // Each of the four edge tests is independent and requires the other
                            // coordinate to be between 51 and 948, so points near a corner draw no
                            // rebound.
                            if (endX < boardMarker.border + 3 && endY > 50 && endY < 949) {
                                // The slope passed is always the negated path slope, and the two
                                // direction arguments are chosen from the edge that was reached
                                // and the sign of floatValue.
                                boardMarker.drawRebound(-floatValue, floatValue > 0.0F ? -1 : 1, 1, endX, endY);
                            }
                            if (endX > 999 - boardMarker.border - 3 && endY > 50 && endY < 949) {
                                boardMarker.drawRebound(-floatValue, floatValue > 0.0F ? 1 : -1, -1, endX, endY);
                            }
                            if (endY < boardMarker.border + 3 && endX > 50 && endX < 949) {
                                boardMarker.drawRebound(-floatValue, 1, floatValue > 0.0F ? -1 : 1, endX, endY);
                            }
                            if (endY > 999 - boardMarker.border - 3 && endX > 50 && endX < 949) {
                                boardMarker.drawRebound(-floatValue, -1, floatValue > 0.0F ? 1 : -1, endX, endY);
                            }
                        }
                    } else {
                        // the line left the board at the top: follow its mirror image downwards
                        if (lastRow <= boardMarker.margin && lastCol > 50 && lastCol < 949) {
                            // This mirror trace runs whether or not bank shots are enabled, and
                            // only when the aim line ran out at the top margin within columns 51
                            // to 948.
                            for (int y = lastRow; y <= 999 - boardMarker.margin; y++) {
                                // Negating result mirrors the line about a vertical axis: with
                                // result 0.5, each row down moves the column 0.5 to the left.
                                int x = (int) ((y - lastRow) * -result + lastCol);
                                if (x < boardMarker.margin || x > 999 - boardMarker.margin) {
                                    break;
                                }
                                for (int s = 0; s < boardMarker.spans.size(); s++) {
                                    int dx = boardMarker.spans.get(s).x - x;
                                    int dy = boardMarker.spans.get(s).y - y;
                                    if (dy * dy + dx * dx <= boardMarker.hitRadius) {
                                        lineY = y;
                                        targetY = boardMarker.spans.get(s).y;
                                        lineX = x;
                                        targetX = boardMarker.spans.get(s).x;
                                        found = true;
                                        break;
                                    }
                                }
                                if (found) {
                                    break;
                                }
                                int index = boardMarker.size * y + x;
                                for (int d = -2; d <= 2; d++) {
                                    boardMarker.pixels[index + d] = -1;
                                }
                            }
                        }
                        if (LineMarker.bankShots || LineMarker.kickShots) {
                            // the line reached the bottom: follow the damped rebound upwards
                            if (lastRow >= 999 - boardMarker.margin && lastCol > 50 && lastCol < 949) {
                                // result is negated in place, so if this branch runs the side test
                                // below gets the original sign back when it negates it again.
                                result = -result;
                                // Slope to angle in degrees, with 3.14159 used for pi both here
                                // and in the conversion back.
                                float angle = (float) (Math.atan(result) * 180.0 / 3.14159F);
                                // Angles from -30 to 30 degrees shrink to 0.8 times themselves, so
                                // 20 becomes 16; angles with magnitude between 30 and 60 move one
                                // fifth of the way toward ±60, so 45 becomes 45 + 0.2 * (45 - 60)
                                // = 42; at 60 or more the slope is left unchanged.
                                float bankSlope = !(angle >= 60.0F) && !(angle <= -60.0F)
                                        ? (float) Math.tan(((angle >= 0.0F && angle <= 30.0F || angle < 0.0F && angle >= -30.0F
                                        ? -angle : angle - angle / angle * 60.0F * (angle < 0.0F ? -1.0F : 1.0F)) * 0.2F + angle)
                                        * 3.14159F / 180.0F) : result;
                                // The rebound is traced upward from the bottom exit point, using
                                // the same white stroke and hitRadius search as the aim line.
                                for (int y = lastRow; y >= boardMarker.margin; y--) {
                                    int x = (int) ((y - lastRow) * bankSlope + lastCol);
                                    if (x < boardMarker.margin || x > 999 - boardMarker.margin) {
                                        break;
                                    }
                                    for (int s = 0; s < boardMarker.spans.size(); s++) {
                                        int dx = boardMarker.spans.get(s).x - x;
                                        int dy = boardMarker.spans.get(s).y - y;
                                        if (dy * dy + dx * dx <= boardMarker.hitRadius) {
                                            lineY = y;
                                            targetX = boardMarker.spans.get(s).x;
                                            lineX = x;
                                            found = true;
                                            targetY = boardMarker.spans.get(s).y;
                                            break;
                                        }
                                    }
                                    if (found) {
                                        break;
                                    }
                                    int index = boardMarker.size * y + x;
                                    for (int d = -2; d <= 2; d++) {
                                        boardMarker.pixels[index + d] = -1;
                                    }
                                }
                            }
                            // the line reached a side: follow the rebound upwards
                            if ((lastCol <= boardMarker.margin || lastCol >= 999 - boardMarker.margin) && lastRow > 50 && lastRow < 949) {
                                // deflect is applied to the negated slope, and its reciprocal is
                                // used as column change per row going up.
                                float sideSlope = 1.0F / boardMarker.deflect(-result);
                                for (int y = lastRow; y >= boardMarker.margin; y--) {
                                    int x = (int) ((y - lastRow) * sideSlope + lastCol);
                                    // Columns must stay between 34 and 965 and may not go from 135
                                    // to 864, so the side rebound is drawn only within about 100
                                    // pixels of either side and stops once it heads toward the
                                    // middle.
                                    if (x < 34 || x > 965 || x > 134 && x < 865) {
                                        break;
                                    }
                                    for (int s = 0; s < boardMarker.spans.size(); s++) {
                                        int dx = boardMarker.spans.get(s).x - x;
                                        int dy = boardMarker.spans.get(s).y - y;
                                        if (dy * dy + dx * dx <= boardMarker.hitRadius) {
                                            lineY = y;
                                            lineX = x;
                                            targetX = boardMarker.spans.get(s).x;
                                            targetY = boardMarker.spans.get(s).y;
                                            found = true;
                                            break;
                                        }
                                    }
                                    if (found) {
                                        break;
                                    }
                                    int index = boardMarker.size * y + x;
                                    for (int d = -2; d <= 2; d++) {
                                        boardMarker.pixels[index + d] = -1;
                                    }
                                }
                            }
                        }
                        // drawLine is reached only when a mirror or rebound trace touched a span;
                        // a miss leaves only the white strokes.
                        if (found) {
                            boardMarker.drawLine(targetX, lineX, targetY, lineY);
                        }
                    }
                }
                // lineFrame is size by size, and it replaces the 1000 by 1000 frame even when col
                // was outside 200 to 800 and nothing was painted.
                lineFrame.setPixels(boardMarker.pixels, 0, boardMarker.size, 0, 0, boardMarker.size, boardMarker.size);
                markedFrame = lineFrame;
            } else {
                // marksPixels is all zero, so this makes markedFrame fully transparent.
                markedFrame.setPixels(marksPixels, 0, 1000, 0, 0, 1000, 1000);
            }
        } else {
            markedFrame.setPixels(marksPixels, 0, 1000, 0, 0, 1000, 1000);
        }
        // A nonzero captureHeight scales the 1000 x 1000 result to boardWidth by boardHeight.
        // Otherwise it is returned at board resolution.
        if (OverlayState.captureHeight != 0) {
            return Bitmap.createScaledBitmap(markedFrame, OverlayState.boardWidth, OverlayState.boardHeight, false);
        } else {
            return markedFrame;
        }
    }
    
    public class LocalBinder extends Binder {}
    
    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any setup, so other classes see the service as running even while onCreate is
        // still adding windows.
        running = true;

        // foreground service notification
        String NOTIFICATION_CHANNEL_ID = "MyServiceChannel";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this , NOTIFICATION_CHANNEL_ID);
        notificationBuilder.setContentTitle("Running in background");
        notificationBuilder.setContentText("");
        notificationBuilder.setSmallIcon(R.drawable.mini_icon);
        Notification notification = notificationBuilder.build();
        // startForeground runs in onCreate, so the service is already in the foreground when
        // onStartCommand asks for the media projection.
        startForeground(1, notification);
        
        // overlay layout
        final WindowManager.LayoutParams params;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The full-screen window is neither touchable nor focusable, so touches and key input
            // pass to whatever is underneath.
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                    PixelFormat.TRANSLUCENT);
        }else {
            // Before Android O, TYPE_SYSTEM_OVERLAY is used, with NOT_TOUCH_MODAL in place of
            // NOT_TOUCHABLE.
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                    PixelFormat.TRANSLUCENT);
        }
        params.alpha = 1.0f;
        // no dimming
        final int dimAmmount = 100;
        // With dimAmmount 100 this is (100 - 100) / 100 = 0, so FLAG_DIM_BEHIND dims nothing; a
        // value of 60 would give 0.4.
        params.dimAmount = (100f-dimAmmount)/100;

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        overlayView = inflater.inflate(R.layout.carram_over_lay, null);
        overlayImage = overlayView.findViewById(R.id.img_ca);
        // overlayImage belongs to this window, and showFrame posts every analysed result into it.
        wm.addView(overlayView, params);

        // control panel layout
        final WindowManager.LayoutParams panelParams;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Unlike the full-screen windows, the panel wraps its content and stays touchable, so
            // its buttons receive taps.
            panelParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        } else{
            panelParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }
        panelParams.x = 0;
        panelParams.y = 0;
        // Centre gravity makes x and y offsets from the screen centre, so the panel starts in the
        // middle.
        panelParams.gravity = Gravity.CENTER;

        WindowManager wm1 = (WindowManager) Srv.this.getSystemService(WINDOW_SERVICE);
        LayoutInflater inflater1 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        panelView = inflater1.inflate(R.layout.panel_over_lay, null);
        detectButton = panelView.findViewById(R.id.detect_carrom);
        pauseIcon = panelView.findViewById(R.id.pause);
        stopIcon = panelView.findViewById(R.id.stop);
        controlsLayout = panelView.findViewById(R.id.llv);
        // Each listener gets the service itself, giving it access to these public view fields and
        // to the service's state.
        stopIcon.setOnClickListener(new StopClickListener(this));
        pauseIcon.setOnClickListener(new PlayPauseListener(this));
        detectButton.setOnClickListener(new ScanClickListener(this));
        wm1.addView(panelView, panelParams);
        // The drag listener gets the panel's own LayoutParams and WindowManager, which is what it
        // needs to move this window after it has been added.
        detectButton.setOnTouchListener(new DragTouchListener(this,panelParams,wm1));


        // second full-screen overlay
        final WindowManager.LayoutParams boardParams;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A second full-screen window with the same flags and layout resource as the first;
            // its image view is kept in boardImage.
            boardParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                    PixelFormat.TRANSLUCENT);
        }else {
            boardParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                    PixelFormat.TRANSLUCENT);

        }
        boardParams.alpha = 1f;
        // Copies the zero dim amount from the first window, so this window also dims nothing.
        boardParams.dimAmount =   params.dimAmount;

        WindowManager wm2 = (WindowManager) getSystemService(WINDOW_SERVICE);
        LayoutInflater inflater2 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        boardOverlayView = inflater2.inflate(R.layout.carram_over_lay, null);
        boardImage = boardOverlayView.findViewById(R.id.img_ca);
        // Three windows are now attached, and onDestroy removes each one separately.
        wm2.addView(boardOverlayView, boardParams);
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returns the same LocalBinder for every bind.
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        // The result code is always passed as RESULT_OK, so the static intent must come from a
        // permission request that was granted.
        mediaProjection = projectionManager.getMediaProjection(Activity.RESULT_OK, projectionIntent);
        // When the system or the user ends the projection, the service stops itself, which leads
        // to onDestroy and the teardown there.
        mediaProjection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                stopSelf();
            }
        }, null);
        // The reader matches MainActivity's screen size in RGBA_8888 and holds at most two images,
        // so FrameListener must close each image before more can be acquired.
        imageReader = ImageReader.newInstance(MainActivity.screenWidth, MainActivity.screenHeight, PixelFormat.RGBA_8888, 2);
        // A null handler makes the listener run on the looper of the thread calling this method.
        imageReader.setOnImageAvailableListener(new FrameListener(this), null);
        // AUTO_MIRROR makes the virtual display copy the default screen into the reader's surface,
        // which is where the frames come from.
        virtualDisplay = mediaProjection.createVirtualDisplay("Srv", MainActivity.screenWidth, MainActivity.screenHeight,
                getResources().getDisplayMetrics().densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
        // Both helpers start only after capture is wired up, so they can rely on the projection,
        // reader and display fields being set.
        new Thread(new TimeoutWatcher(this)).start();
        new Thread(new ServiceStarter(this)).start();
        // NOT_STICKY keeps the system from restarting the service after it is killed, since a
        // restart would have no projection intent to use.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Set first so the busy loop in uploadUsage can end and measure the session length.
        stopped = true;
        // stop service
        stopSelf();
        // Clearing the static intent means a new permission grant is needed before the service can
        // capture again.
        projectionIntent = null;
        
        // save or present video if recorded
        try{
            // If no recorder was created, this throws, and the catch below skips the whole video
            // block.
            recorder.stop();
            recorder.release();
            // A real path makes the media scanner index the file; on Android Q and later it is
            // then also copied into the shared video collection.
            if(!videoPath.equals("null")){
                String[] paths = new String[] { videoPath };
                MediaScannerConnection.scanFile(getApplicationContext(),paths, null,
                        new ScanCompletionLogger());
                // RELATIVE_PATH, used by copyVideoToGallery, is available only from Q, which is
                // why the copy happens only on this branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Toast.makeText(this, "Video is Saved",Toast.LENGTH_LONG).show();
                    copyVideoToGallery();
                } else {
                    Toast.makeText(this, "Video Save to : "+videoPath, Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ignored){
        }


        // release projection services
        try { mirrorDisplay.release();} catch (Exception ignored){}
        // Each release sits in its own try, so a null or already released object does not stop the
        // steps after it.
        try { virtualDisplay.release(); } catch (Exception ignored){}

        // The field is cleared even when stop throws, so nothing later uses a stopped projection.
        try { mediaProjection.stop(); } catch (Exception ignored){} mediaProjection = null;
        
        // set capturing off
        running = false;

        // get window manager
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // remove overlays
        try { wm.removeView(overlayView); } catch (Exception ignored){}
        // Removing a view that is not attached throws, which is swallowed, so each window is
        // removed independently.
        try { wm.removeView(boardOverlayView); } catch (Exception ignored){}
        try { wm.removeView(panelView); } catch (Exception ignored){}

    }

    /**
     * A null frame, or a boardHeight value of 0, shows an empty 1000 x 1000 bitmap instead. Views are
     * updated only through the main looper.
     */
    public void showFrame(Bitmap frame){
        // cropFrame reads OverlayState geometry on the calling thread; only setImageBitmap is
        // posted to the main thread.
        if (frame != null && OverlayState.boardHeight != 0) {
            frame = cropFrame(frame);
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Bitmap finalFrame = frame;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                        overlayImage.setImageBitmap(finalFrame);
                }
            });

        } else {
            // The blank bitmap is fully transparent, which clears whatever path the overlay showed
            // before.
            frame = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Bitmap finalFrame = frame;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    overlayImage.setImageBitmap(finalFrame);
                }
            });
        }

    }
    public final void copyVideoToGallery() {
        final FileInputStream input;
        final ContentResolver resolver;
        final Uri mediaUri;
        // Copies the recorded file into the shared video store under DCIM/bitAIM, naming it by the
        // current time in milliseconds, then deletes the original.
        final File videoFile = new File(videoPath);
        try {
            input = new FileInputStream(videoFile);

            ContentValues valuesvideos = new ContentValues();
            // For example, a copy made when the clock reads 1000000 is named 1000000.mp4, so two
            // copies in the same millisecond would get the same name.
            valuesvideos.put(MediaStore.Video.Media.DISPLAY_NAME, Calendar.getInstance().getTimeInMillis() + ".mp4");
            valuesvideos.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            valuesvideos.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "bitAIM");

            resolver = getApplicationContext().getContentResolver();
            // If insert returns null, requireNonNull throws NullPointerException, which this catch
            // does not handle, so it reaches the caller.
            mediaUri = Objects.requireNonNull(resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, valuesvideos));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

        try {
            // Both streams belong to the copy thread from here on, and that thread closes them
            // only after a successful copy.
            final OutputStream output = resolver.openOutputStream(mediaUri);

            // The copy runs off the calling thread in 1 KiB chunks, and the source file is deleted
            // once the copy has succeeded.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A 10 KiB file takes ten full reads of the 1024-byte buffer before read
                        // returns -1.
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = input.read(buf)) != -1) {
                            output.write(buf, 0, len);
                        }
                        input.close();
                        output.flush();
                        output.close();
                        // The source file is deleted only after the output has been flushed and
                        // closed without error.
                        videoFile.delete();
                        Log.e("zorvan","moved: ");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        } catch (Exception e){
            e.printStackTrace();
            Log.e("zorvan","error 1: "+e);
        }
    }
    public final Bitmap cropFrame(Bitmap frame) {
        int[] oldPixels = new int[frame.getHeight() * frame.getWidth()];
        frame.getPixels(oldPixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        // The output height is captureHeight - boardTop - 1 and the output width is captureWidth.
        int finalHeight = OverlayState.captureHeight - OverlayState.boardTop -1;
        // Source pixels are read as a flat stream, one per column strictly between boardLeft and
        // boardRight, so rows line up only when the source width equals boardRight - boardLeft
        // - 1. For example, boardLeft 100 and boardRight 901 copy columns 101 to 900, which is
        // 800 pixels per row. Columns outside that window, and rows past the source height, are
        // left transparent.
        int[] newSize = new int[OverlayState.captureWidth *finalHeight];
        // where counts consumed source pixels and advances only for columns inside the window,
        // never for the transparent padding.
        int where = 0;
        for (int y = 0; y< finalHeight; y++){
            for (int x = 0; x< OverlayState.captureWidth; x++){
                int index = y* OverlayState.captureWidth +x;
                // Both bounds are exclusive, and rows at or past the frame height are padded
                // rather than read.
                if (x> OverlayState.boardLeft && x< OverlayState.boardRight && y<frame.getHeight()){
                    newSize[index] = oldPixels[where];
                    where++;
                }
                else {
                    // Alpha 0 makes padding invisible on the overlay.
                    newSize[index] = Color.argb(0, 0,0,0);
                }
            }
        }
        // The output keeps the input's pixel config, so the overlay shows the same format as
        // detectStriker produced.
        Bitmap returnFrame = Bitmap.createBitmap( OverlayState.captureWidth, finalHeight, frame.getConfig());
        returnFrame.setPixels(newSize, 0, OverlayState.captureWidth, 0, 0, OverlayState.captureWidth ,finalHeight);

        return returnFrame;
    }
    public final Bitmap resizeFrame(Bitmap frame) {
        // Keeps the leftmost MainActivity.cropWidth columns of every row and drops the rest,
        // keeping the full height.
        int[] oldPixels = new int[frame.getHeight()*frame.getWidth()];
        frame.getPixels(oldPixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        // cropWidth must not be larger than the frame width; a smaller width keeps only the left
        // part of each row.
        int newWidth = MainActivity.cropWidth;
        int[] marksPixels = new int[ newWidth * frame.getHeight() ];
        for (int i = 0; i< frame.getHeight(); i++){
            for (int j = 0; j< newWidth; j++){
                int index = i* newWidth +j;
                // Source rows are stepped by the original width and destination rows by newWidth:
                // with width 1080 and cropWidth 900, row 2 copies source indexes 2160 to 3059.
                marksPixels[index] = oldPixels[i* frame.getWidth() +j];
            }
        }
        Bitmap newImage = Bitmap.createBitmap( newWidth, frame.getHeight(), frame.getConfig());
        newImage.setPixels(marksPixels, 0,  newWidth, 0, 0, newWidth, frame.getHeight());
        return newImage;
    }

    public static void resetButtons(Srv service) {
        try {
            // Backgrounds are reset inside the try, but the stop task below starts even if setting
            // them fails.
            service.pauseIcon.setBackgroundResource(R.drawable.back_curve_red_3);
            service.detectButton.setBackgroundResource(R.drawable.back_curve_red);
            service.stopIcon.setBackgroundResource(R.drawable.back_curve_red_2);
        }catch (Exception e){e.printStackTrace();}
        // Stopping runs on a new thread after the background changes, so it never blocks the
        // caller.
        new Thread(new StopServiceTask(service)).start();
    }
    /**
     * Paints fading green rings around every span in OverlayState.spans onto a transparent 1000 x
     * 1000 bitmap, then scales it to boardWidth by boardHeight.
     */
    public static Bitmap drawCircles(Srv service) {
        int[] bAvgI = new int[1000*1000];
        // With maxR 25, ring o gets alpha (25 - o) * 10, from 250 at the centre down to 0 on the
        // outer ring.
        int maxR = 25;
        for (int l = 0; l< OverlayState.spans.size(); l++){
            // get initial values
            int bAvgX = OverlayState.spans.get(l).x;
            int bAvgY = OverlayState.spans.get(l).y;

            // paint fading rings around the span
            for (int o = 0; o <= maxR; o++) {
                int alpha = (maxR - o) * 10;
                for (int i = 0; i <= o; i++) {
                    // The first loop steps along x and computes y, and the second steps along y
                    // and computes x, so both steep and shallow parts of each ring are covered
                    // without gaps.
                    int y = (int) Math.sqrt((o * o) - (i * i));
                    // Each pixel write sits in its own try, so an index outside the 1000 by 1000
                    // buffer is dropped without stopping the rest of the ring.
                    try {
                        bAvgI[(bAvgY + y) * 1000 + bAvgX + i] = Color.argb(alpha, 0, 255, 0);
                    } catch (Exception ignored){}
                    try {
                        bAvgI[(bAvgY - y) * 1000 + bAvgX + i] = Color.argb(alpha, 0, 255, 0);
                    } catch (Exception ignored){}
                    try {
                        bAvgI[(bAvgY + y) * 1000 + bAvgX - i] = Color.argb(alpha, 0, 255, 0);
                    } catch (Exception ignored){}
                    try {
                        bAvgI[(bAvgY - y) * 1000 + bAvgX - i] = Color.argb(alpha, 0, 255, 0);
                    } catch (Exception ignored){}
                }
                for (int i = 0; i <= o; i++) {
                    // For o = 5 and i = 3, x = sqrt(25 - 9) = 4, painting the points at offsets
                    // (4, 3), (4, -3), (-4, 3) and (-4, -3).
                    int x = (int) Math.sqrt((o * o) - (i * i));
                    try {
                        bAvgI[(bAvgY + i) * 1000 + bAvgX + x] = Color.argb(alpha, 0, 255, 0);
                    } catch (Exception ignored){}
                    try {
                        bAvgI[(bAvgY - i) * 1000 + bAvgX + x] = Color.argb(alpha, 0, 255, 0);
                    } catch (Exception ignored){}
                    try {
                        bAvgI[(bAvgY + i) * 1000 + bAvgX - x] = Color.argb(alpha, 0, 255, 0);
                    } catch (Exception ignored){}
                    try {
                        bAvgI[(bAvgY - i) * 1000 + bAvgX - x] = Color.argb(alpha, 0, 255, 0);
                    } catch (Exception ignored){}
                }
            }
        }
        // Later spans overwrite earlier ones where their rings overlap, since every write replaces
        // the pixel value.
        Bitmap showImg = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        showImg.setPixels(bAvgI, 0, 1000, 0, 0, 1000, 1000);
        // Filtered scaling is used here, while detectStriker scales its path without filtering.
        return Bitmap.createScaledBitmap(showImg,OverlayState.boardWidth,OverlayState.boardHeight,true);
    }

    public static void uploadUsage(Srv service) {
        // Returns at once when uploads are turned off, before any memory reading or waiting.
        if (!OverlayState.usageUpload){return;}
        ActivityManager activityManager = (ActivityManager) service.getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Dividing by 1048576 turns bytes into MiB, so 4294967296 bytes are reported as 4096.
        long totalRAM = memoryInfo.totalMem/1048576;
        long availRAM = memoryInfo.availMem/1048576;
        long apiLevel = Build.VERSION.SDK_INT;
        String model = Build.MODEL;
        long start = Calendar.getInstance().getTimeInMillis();
        // wait until the service is destroyed to measure the session length
        while (!service.stopped) { }
        // The spin above only ends once onDestroy sets stopped, so this method must run on a
        // thread other than the one that destroys the service.
        long diff = Calendar.getInstance().getTimeInMillis() - start;
        // This is the same captureHeight test that makes detectStriker scale its output.
        boolean slowMode = OverlayState.captureHeight != 0;
        // Each session becomes a new child of Usage_Data, under a random key built below.
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference("Usage_Data");
        final String charSet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder key = new StringBuilder("");
        Random random = new Random();
        for (int i = 0; i < 12; i++) {
            // index is from 1 to 62 and the three ranges cover it exactly, so every pass appends
            // exactly one character and the key is always 12 characters long.
            int index = random.nextInt(charSet.length()) + 1;
            if (index <= 26) {
                // The character comes from a second random draw, so index only picks the class:
                // upper case with chance 26/62, lower case 26/62 and a digit 10/62.
                char charToAdd = (char) (random.nextInt(26) + 65);
                key.append(charToAdd);
            }
            if (index >= 27 && index <= 52) {
                char charToAdd = (char) (0+97 + random.nextInt(26) );
                key.append(charToAdd);
            }
            if (index >= 53) {
                // Appending an int adds its decimal digit, from 0 to 9.
                int digit = random.nextInt(10);
                key.append(digit);
            }
        }
        // ServerValue.TIMESTAMP is a placeholder the database replaces with its own time when the
        // value is written.
        mDatabase
                .child(key.toString())
                .setValue(new UsageInfo(
                        model,
                        apiLevel,
                        "1.1.18",
                        totalRAM,
                        slowMode,
                        availRAM,
                        diff,
                        ServerValue.TIMESTAMP
                ));
    }
}
