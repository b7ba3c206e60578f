// Stand-in for the PhotoMovie library (com.hw.photomovie), whose OpenGL renderer and video
// encoder are not rebuilt here: the factory only puts the photos, transition and duration
// into a PhotoMovie.
package com.hw.photomovie;

import java.util.ArrayList;
import java.util.List;

public class PhotoMovieFactory {

    /**
     * The transitions between two photos.
     */
    public enum PhotoMovieType {
        HORIZONTAL_TRANS, VERTICAL_TRANS, SCALE, SCALE_TRANS, GRADIENT, WINDOW, THAW
    }

    public static PhotoMovie generatePhotoMovie(List<String> photos, PhotoMovieType type, int durationPerPhoto) {
        return new PhotoMovie(new ArrayList<>(photos), type, durationPerPhoto);
    }
}
