/*
 * Turns raw touch events into changes of the view's translation, scale and rotation. Each gesture
 * phase stores a baseline in the start fields: finger positions, the distance and angle between
 * two fingers, and the view's values at that moment. Every move then sets the view to the baseline
 * plus the change since then, so small errors do not build up from one event to the next.
 */
package com.mitetra.android.videome.CollageViews;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger; scales and rotates it about its centre with two.
 * Finger positions are taken in the parent's frame, which stays put while the view moves.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private float startX, startY, startTranslationX, startTranslationY;
    private float startDistance, startAngle, startScale, startRotation;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(view, event, 0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger sets the pinch baseline. A third finger changes nothing,
                // and moves keep using pointers 0 and 1.
                if (event.getPointerCount() == 2) {
                    float[] p = pointsInParent(view, event);
                    startDistance = distance(p);
                    startAngle = angle(p);
                    startScale = view.getScaleX();
                    startRotation = view.getRotation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float[] p = pointsInParent(view, event);
                    // Example: fingers 200 px apart at the start and 300 px apart now, with a
                    // start scale of 1, give a scale of 1.5. Both axes use it, so the aspect stays
                    // the same.
                    float scale = startScale * distance(p) / startDistance;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setRotation(startRotation + angle(p) - startAngle);
                } else {
                    float[] p = pointInParent(view, event, 0);
                    view.setTranslationX(startTranslationX + p[0] - startX);
                    view.setTranslationY(startTranslationY + p[1] - startY);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on dragging from where it is now.
                if (event.getPointerCount() == 2) {
                    // The lifted finger is still counted in this event, so a count of two means
                    // one finger remains. Its index is whichever of 0 and 1 was not lifted, and
                    // restarting the drag there keeps the view from jumping.
                    startDrag(view, event, event.getActionIndex() == 0 ? 1 : 0);
                }
                break;
        }
        // Taking every event keeps the rest of the gesture coming to this listener.
        return true;
    }

    private void startDrag(View view, MotionEvent event, int index) {
        float[] p = pointInParent(view, event, index);
        startX = p[0];
        startY = p[1];
        startTranslationX = view.getTranslationX();
        startTranslationY = view.getTranslationY();
    }

    private static float[] pointInParent(View view, MotionEvent event, int index) {
        float[] point = {event.getX(index), event.getY(index)};
        view.getMatrix().mapPoints(point);
        return point;
    }

    private static float[] pointsInParent(View view, MotionEvent event) {
        float[] points = {event.getX(0), event.getY(0), event.getX(1), event.getY(1)};
        view.getMatrix().mapPoints(points);
        return points;
    }

    private static float distance(float[] p) {
        return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
    }

    /**
     * Gives the angle in degrees of the line from the first point to the second; for example,
     * (0,0) to (0,10) gives 90.
     */
    private static float angle(float[] p) {
        return (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
    }
}
