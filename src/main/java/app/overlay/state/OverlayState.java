package app.overlay.state;

import android.graphics.Bitmap;

import app.overlay.model.Span;

import java.util.ArrayList;

/**
 * Static state shared by all threads. volatile covers only the field itself: list contents and
 * compound updates such as hits++ are not atomic.
 */
public class OverlayState {
    public static volatile ArrayList<Span> spans = new ArrayList<>();
    public static ArrayList<Bitmap> bitmaps = new ArrayList<>();
    public static volatile int frameIndex = 0;
    public static volatile int frameWidth = 0;
    public static volatile int frameHeight = 0;
    public static volatile int offsetX = 0, offsetY = 0;
    public static volatile int hits = 0, misses = 0, attempts = 0, frameRate = 0;
    public static boolean enabled = true, debugMode = false;
    public static String hintText, statusText, errorText, successText, titleText, fallbackText, subtitleText, updateJson;
    public static volatile long startTime;
    public static volatile boolean paused;
    public static boolean capturing, running, showAds;
    public static int frameCount;
}
