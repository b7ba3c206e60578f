package com.mitetra.android.videome.widget;

import android.app.Activity;

import com.hw.photomovie.render.GLTextureView;

import java.util.List;

/**
 * The screen the movie presenter works for.
 */
public interface IDemoView {
    Activity getActivity();

    GLTextureView getGLView();

    void setFilters(List<FilterItem> items);

    void setTransfers(List<TransferItem> items);
}
