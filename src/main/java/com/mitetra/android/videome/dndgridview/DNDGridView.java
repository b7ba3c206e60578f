package com.mitetra.android.videome.dndgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * A grid whose cells can be reordered: after a long press on a cell, the cell under the point
 * where the finger is lifted takes the dragged photo, and the photos in between shift by one.
 */
public class DNDGridView extends GridView {

    private int dragPosition = INVALID_POSITION;
    private View dragView;

    public DNDGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void startDrag(int position, View view) {
        dragPosition = position;
        dragView = view;
        dragView.setAlpha(0.5f);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.dispatchTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int target = pointToPosition((int) ev.getX(), (int) ev.getY());
            int from = dragPosition;
            dragPosition = INVALID_POSITION;
            dragView.setAlpha(1f);
            if (action == MotionEvent.ACTION_UP && target != INVALID_POSITION && target != from) {
                ((DNDAdapter) getAdapter()).move(from, target);
            }
            // The pressed cell never sees this gesture end: release it.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
        return true;
    }
}
