/*
 * Fills its movie_filter_list child with one movie_menu_item label per FilterItem and reports a
 * tapped item to the FilterCallback. show and hide switch the whole panel between visible and
 * gone.
 */
package com.mitetra.android.videome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitetra.android.videome.R;

import java.util.List;

/**
 * The filter panel: one label per filter; a tap hands that filter to the callback.
 */
public class MovieFilterView extends LinearLayout {

    public interface FilterCallback {
        void onFilterSelect(FilterItem item);
    }

    private FilterCallback callback;

    public MovieFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemList(List<FilterItem> items) {
        // The list is found among this view's own children, so it must already be in place; each
        // call appends labels, so calling it twice shows every filter twice.
        LinearLayout list = findViewById(R.id.movie_filter_list);
        for (final FilterItem item : items) {
            TextView label = (TextView) inflate(getContext(), R.layout.movie_menu_item, null);
            label.setText(item.name);
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is read when the tap happens, so it may be set after the labels
                    // are built.
                    callback.onFilterSelect(item);
                }
            });
            list.addView(label);
        }
    }

    public void setFilterCallback(FilterCallback callback) {
        this.callback = callback;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
