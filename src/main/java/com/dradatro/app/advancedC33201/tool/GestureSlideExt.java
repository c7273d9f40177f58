/*
 * Builds a GestureDetector whose listener turns a mostly horizontal fling into a direction code
 * for the caller's OnGestureResult; the caller must pass its touch events to the returned
 * detector.
 */
package com.dradatro.app.advancedC33201.tool;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动手势: a fling across the view reports 1 for a swipe to the left and 2 for one to the right.
 */
public class GestureSlideExt {
    /** Pixels a fling must cover sideways to count as a swipe. */
    private static final int MIN_DISTANCE = 100;

    public interface OnGestureResult {
        void onGestureResult(int direction);
    }

    private final Context context;
    private final OnGestureResult result;

    public GestureSlideExt(Context context, View view, OnGestureResult result) {
        this.context = context;
        this.result = result;
    }

    public GestureDetector Buile() {
        return new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true lets a caller that returns the detector's result from
                // onTouchEvent keep receiving the rest of the gesture.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float dx = e2.getX() - e1.getX();
                // Ignored when it covers under 100 px sideways or moves more vertically than
                // horizontally; for example dx 300 with dy 0 reports 2, while dx -80 is ignored
                // and returns false.
                if (Math.abs(dx) < MIN_DISTANCE || Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                result.onGestureResult(dx > 0 ? 2 : 1);
                return true;
            }
        });
    }
}
