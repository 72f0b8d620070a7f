package app.overlay.state;

import android.graphics.Bitmap;

import app.overlay.model.Span;

import java.util.ArrayList;

/**
 * Static state shared by all threads. volatile covers only the field itself: list contents and
 * compound updates such as boardWidth++ are not atomic.
 */
public class OverlayState {
    public static volatile ArrayList<Span> spans = new ArrayList<>();
    public static ArrayList<Bitmap> bitmaps = new ArrayList<>();
    public static volatile int frameIndex = 0;
    public static volatile int boardLeft = 0;
    public static volatile int boardRight = 0;
    public static volatile int boardTop = 0, boardBottom = 0;
    public static volatile int boardWidth = 0, boardHeight = 0, captureWidth = 0, captureHeight = 0;
    public static boolean enabled = true, configLoaded = false;
    public static String boardMasks, statusText, adUnitId, successText, notice, planPrices, storeLink, updateJson;
    public static volatile long startTime;
    public static volatile boolean paused;
    public static boolean usageUpload, running, showAds;
    public static int frameCount;
}
