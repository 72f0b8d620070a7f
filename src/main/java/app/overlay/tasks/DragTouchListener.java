/*
 * Touch handler that drags the service's floating panel window. On press it records the window's
 * current position and the finger's raw screen coordinates; on each move it sets the window
 * position to that start plus the finger's displacement and pushes the params to the
 * WindowManager. Raw coordinates are used because view-relative ones would shift as the window
 * itself moves.
 */
package app.overlay.tasks;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.solnorix.ogfa.bitaim.capture.Srv;

public class DragTouchListener implements View.OnTouchListener {
    public final Srv service;
    public final WindowManager.LayoutParams initialParams;
    public final WindowManager windowManager;
    public double originX, originY , downRawX , downRawY;
    public WindowManager.LayoutParams layoutParams;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                originX = layoutParams.x;
                originY = layoutParams.y;
                downRawX = motionEvent.getRawX();
                downRawY = motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:

                // Example: window at (100, 200), press at raw (50, 80), finger now at (70, 60)
                // gives x = 100 + 20 = 120 and y = 200 - 20 = 180.
                layoutParams.x = (int) (originX + (motionEvent.getRawX() - downRawX));
                layoutParams.y = (int) (originY + (motionEvent.getRawY() - downRawY));
                windowManager.updateViewLayout(service.panelView, layoutParams);
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // after this.
        return false;
    }

    public DragTouchListener(Srv service, WindowManager.LayoutParams initialParams, WindowManager windowManager) {
        this.service = service;
        this.initialParams = initialParams;
        this.windowManager = windowManager;
        // layoutParams is the same object as initialParams, so every drag mutates the params
        // passed in.
        this.layoutParams = initialParams;
    }
}
