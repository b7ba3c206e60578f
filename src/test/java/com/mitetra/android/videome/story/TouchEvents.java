/*
 * Builds MotionEvents for tests with one finger pointer per (x, y) pair. touch gives pointer i the
 * id i, the coordinates xy[2i] and xy[2i+1], full pressure and size, and a touchscreen source.
 * second puts pointer index 1 into an action's index bits.
 */
package com.mitetra.android.videome.story;

import android.view.InputDevice;
import android.view.MotionEvent;

/** Touch events with one pointer per (x, y) pair. */
final class TouchEvents {

    static MotionEvent touch(int action, long time, float... xy) {
        // An odd number of values drops the last one, since n rounds down.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(0, time, action, n, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** The second finger going down or up. */
    static int second(int action) {
        // ACTION_POINTER_INDEX_SHIFT is 8, so second(ACTION_POINTER_DOWN) gives 5 | 256 = 261, a
        // down of the pointer at index 1.
        return action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }
}
