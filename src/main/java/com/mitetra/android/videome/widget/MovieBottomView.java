/*
 * Inflates the movie_bottom_view layout into this LinearLayout and routes taps on its five buttons
 * to one MovieBottomCallback. The constructor makes this view the click listener of every button,
 * and onClick picks the callback method by the tapped view's id.
 */
package com.mitetra.android.videome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mitetra.android.videome.R;

/**
 * The bottom bar of the movie screen: Next, Music, Transition, Filter and Duration.
 */
public class MovieBottomView extends LinearLayout implements View.OnClickListener {

    public interface MovieBottomCallback {
        void onNextClick();

        void onMusicClick();

        void onTransferClick();

        void onFilterClick();

        void onDurationClick();
    }

    private MovieBottomCallback callback;

    public MovieBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The buttons must exist once inflation returns, because the lookups below attach
        // listeners to them straight away.
        inflate(context, R.layout.movie_bottom_view, this);
        findViewById(R.id.movie_next).setOnClickListener(this);
        findViewById(R.id.movie_music).setOnClickListener(this);
        findViewById(R.id.movie_transfer).setOnClickListener(this);
        findViewById(R.id.movie_filter).setOnClickListener(this);
        findViewById(R.id.movie_duration).setOnClickListener(this);
    }

    public void setCallback(MovieBottomCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Taps before setCallback, or after a null callback is set, are ignored.
        if (callback == null) {
            return;
        }
        // Only the five button ids below are handled; any other id falls through and does nothing.
        int id = v.getId();
        if (id == R.id.movie_next) {
            callback.onNextClick();
        } else if (id == R.id.movie_music) {
            callback.onMusicClick();
        } else if (id == R.id.movie_transfer) {
            callback.onTransferClick();
        } else if (id == R.id.movie_filter) {
            callback.onFilterClick();
        } else if (id == R.id.movie_duration) {
            callback.onDurationClick();
        }
    }
}
