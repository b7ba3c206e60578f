package com.mitetra.android.videome.widget;

import com.hw.photomovie.PhotoMovieFactory;

/**
 * A transition of the transition panel: its label and the movie type it stands for.
 */
public class TransferItem {

    public String name;
    public PhotoMovieFactory.PhotoMovieType type;

    public TransferItem(String name, PhotoMovieFactory.PhotoMovieType type) {
        this.name = name;
        this.type = type;
    }
}
