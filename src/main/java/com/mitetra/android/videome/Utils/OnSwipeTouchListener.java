/*
 * Hands every touch on the view to a GestureDetector and turns its flings into one of four swipe
 * callbacks. The constructor sets this object as the view's touch listener, replacing any listener
 * set before, so creating it is all a caller needs to do. A fling counts only along its dominant
 * axis, and only when both its distance and its speed pass the thresholds.
 */
package com.mitetra.android.videome.Utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Attaches itself to the given view and reports flings up, down, left and right to its listener.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    /**
     * The distance in pixels the finger must travel along the dominant axis.
     */
    private static final int SWIPE_THRESHOLD = 100;
    /**
     * The speed in pixels per second, the unit GestureDetector reports fling velocities in.
     */
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector gestureDetector;
    private final OnSwipeListener onSwipeListener;

    public interface OnSwipeListener {
        void swipeTop();

        void swipeRight();

        void swipeLeft();

        void swipeBottom();
    }

    public OnSwipeTouchListener(Context context, View view, OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
        gestureDetector = new GestureDetector(context, new GestureListener());
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // The rest of the gesture only arrives when the down event is taken.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float diffX = e2.getX() - e1.getX();
            float diffY = e2.getY() - e1.getY();
            // Equal horizontal and vertical distances go to the vertical branch. Example: diffX
            // 150, diffY -40 and velocityX 500 call swipeRight; a diffX of 80 on its own fails the
            // 100 px threshold and returns false.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffX > 0) {
                        onSwipeListener.swipeRight();
                    } else {
                        onSwipeListener.swipeLeft();
                    }
                    return true;
                }
            } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                // Screen y grows downwards, so a positive diffY is a downward swipe.
                if (diffY > 0) {
                    onSwipeListener.swipeBottom();
                } else {
                    onSwipeListener.swipeTop();
                }
                return true;
            }
            return false;
        }
    }
}
