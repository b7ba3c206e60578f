// Stand-in for the PhotoMovie library (com.hw.photomovie): the library renders the movie with
// OpenGL; this view plays it plainly, showing each photo of the movie in turn for its
// duration, without transitions or filters.
package com.hw.photomovie.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.hw.photomovie.PhotoMovie;

public class GLTextureView extends View {

    private PhotoMovie movie;
    private Bitmap frame;
    private int index;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            index = (index + 1) % movie.getPhotos().size();
            frame = BitmapFactory.decodeFile(movie.getPhotos().get(index));
            invalidate();
            postDelayed(this, movie.getDurationPerPhoto());
        }
    };

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMovie(PhotoMovie movie) {
        removeCallbacks(next);
        this.movie = movie;
        index = 0;
        frame = BitmapFactory.decodeFile(movie.getPhotos().get(0));
        invalidate();
    }

    public void start() {
        removeCallbacks(next);
        if (movie != null) {
            postDelayed(next, movie.getDurationPerPhoto());
        }
    }

    public void pause() {
        removeCallbacks(next);
    }

    public void onPause() {
        pause();
    }

    public void onResume() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frame != null) {
            canvas.drawBitmap(frame, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }
}
