package com.mitetra.android.videome.photoeditor.filters;

import ja.burhanrashid52.photoeditor.PhotoFilter;

/***
 * This class will responds to filter listview item click
 */

public interface FilterListener {
    /**
     * Called with the chosen PhotoFilter when an item in the filter list is clicked.
     */
    void onFilterSelected(PhotoFilter photoFilter);
}
