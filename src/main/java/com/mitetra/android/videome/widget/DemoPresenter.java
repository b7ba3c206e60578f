/*
 * Drives the movie screen through IDemoView. attachView fills the filter and transition panels.
 * Each photo pick or transition choice rebuilds the PhotoMovie in startMovie from the fields
 * mPhotos, mMovieType, mDurationPerPhoto, mFilter and mMusic, then plays it in the view's
 * GLTextureView. Filter and music changes are applied to the current movie in place and kept for
 * the next rebuild. A movie must exist before setMusic, onFilterSelect or saveVideo runs, and a
 * view must be attached before any call that reaches mView.
 */
package com.mitetra.android.videome.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.hw.photomovie.PhotoMovie;
import com.hw.photomovie.PhotoMovieFactory;
import com.mitetra.android.videome.Activity.ShareVideoActivity;
import com.mitetra.android.videome.Utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the movie from the picked photos, plays it in the screen's view, applies the chosen
 * transition, filter and music, and saves it as a new .mp4 in the Movies folder.
 */
public class DemoPresenter implements MovieFilterView.FilterCallback, MovieTransferView.TransferCallback {

    private IDemoView mView;
    private PhotoMovie mMovie;
    private List<String> mPhotos;
    /**
     * Milliseconds per photo, as handed to the movie factory.
     */
    private int mDurationPerPhoto;
    private PhotoMovieFactory.PhotoMovieType mMovieType = PhotoMovieFactory.PhotoMovieType.HORIZONTAL_TRANS;
    private FilterItem.FilterType mFilter = FilterItem.FilterType.NONE;
    /**
     * Null until music is chosen; whatever it holds is passed to every rebuilt movie.
     */
    private Uri mMusic;

    public void attachView(IDemoView view) {
        mView = view;
        List<FilterItem> filters = new ArrayList<>();
        filters.add(new FilterItem("None", FilterItem.FilterType.NONE));
        filters.add(new FilterItem("Gray", FilterItem.FilterType.GRAY));
        filters.add(new FilterItem("Sepia", FilterItem.FilterType.SEPIA));
        filters.add(new FilterItem("Cameo", FilterItem.FilterType.CAMEO));
        filters.add(new FilterItem("Snow", FilterItem.FilterType.SNOW));
        filters.add(new FilterItem("Vignette", FilterItem.FilterType.VIGNETTE));
        mView.setFilters(filters);
        List<TransferItem> transfers = new ArrayList<>();
        transfers.add(new TransferItem("Left-right", PhotoMovieFactory.PhotoMovieType.HORIZONTAL_TRANS));
        transfers.add(new TransferItem("Up-down", PhotoMovieFactory.PhotoMovieType.VERTICAL_TRANS));
        transfers.add(new TransferItem("Scale", PhotoMovieFactory.PhotoMovieType.SCALE));
        transfers.add(new TransferItem("Scale and move", PhotoMovieFactory.PhotoMovieType.SCALE_TRANS));
        transfers.add(new TransferItem("Gradient", PhotoMovieFactory.PhotoMovieType.GRADIENT));
        transfers.add(new TransferItem("Window", PhotoMovieFactory.PhotoMovieType.WINDOW));
        transfers.add(new TransferItem("Thaw", PhotoMovieFactory.PhotoMovieType.THAW));
        mView.setTransfers(transfers);
    }

    public void detachView() {
        // Pauses playback first, because onPause needs mView and mView is cleared right after.
        onPause();
        mView = null;
    }

    public void onPause() {
        mView.getGLView().pause();
    }

    public void onResume() {
        mView.getGLView().start();
    }

    public PhotoMovieFactory.PhotoMovieType getMovieType() {
        return mMovieType;
    }

    /**
     * Builds the movie from the photos, in this order, with duration seconds per photo, and
     * plays it.
     */
    public void onPhotoPick(ArrayList<String> photos, double duration) {
        mPhotos = photos;
        // Seconds become rounded milliseconds: 2.5 gives 2500, and 0.0004 rounds to 0.
        mDurationPerPhoto = (int) Math.round(duration * 1000);
        startMovie();
    }

    /**
     * Same as onPhotoPick, for a new duration per photo.
     */
    public void onPhotoPickDuration(ArrayList<String> photos, double duration) {
        onPhotoPick(photos, duration);
    }

    public void setMusic(Uri music) {
        mMusic = music;
        mMovie.setMusic(music);
    }

    @Override
    public void onFilterSelect(FilterItem item) {
        mFilter = item.type;
        // The filter is passed by its enum name, for example "SEPIA".
        mMovie.setFilter(mFilter.name());
    }

    @Override
    public void onTransferSelect(TransferItem item) {
        mMovieType = item.type;
        startMovie();
    }

    private void startMovie() {
        // A new movie replaces the old one on each call, built with the current transition and
        // duration. It is then given the stored filter and music, so a rebuild keeps both.
        mMovie = PhotoMovieFactory.generatePhotoMovie(mPhotos, mMovieType, mDurationPerPhoto);
        mMovie.setFilter(mFilter.name());
        mMovie.setMusic(mMusic);
        mView.getGLView().setMovie(mMovie);
        mView.getGLView().start();
    }

    /**
     * Writes the movie to a new .mp4 in Movies and opens the share screen for it.
     */
    public void saveVideo() {
        Activity activity = mView.getActivity();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        // Creates the Movies folder when it is missing; an existing folder is left as it is.
        dir.mkdirs();
        // The current time in milliseconds names the file, as Video_<millis>.mp4, so each save
        // makes a new file.
        File file = new File(dir, "Video_" + System.currentTimeMillis() + ".mp4");
        try {
            mMovie.writeTo(activity, file);
        } catch (IOException e) {
            // A failed write removes the partial file and stays on this screen without opening the
            // share screen.
            file.delete();
            Toast.makeText(activity, "Could not save the video", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(activity, ShareVideoActivity.class);
        intent.putExtra("filepath", file.getAbsolutePath());
        intent.putExtra("filename", file.getName());
        // The share screen receives the full path, the file name, and the movie length formatted
        // by Utils.getMinSecFromMillis.
        intent.putExtra("duration", Utils.getMinSecFromMillis(mMovie.getDuration()));
        activity.startActivity(intent);
    }
}
