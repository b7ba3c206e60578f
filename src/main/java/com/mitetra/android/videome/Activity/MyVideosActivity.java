/*
 * Lists the .mp4 videos in the Movies folder of external storage in a vertical RecyclerView, or
 * shows the add-video layout when none got a thumbnail. prepareView posts getListOfVideos to run
 * 100 ms later. That method lists the directory on the calling thread. An AsyncTask then builds
 * one MyVideoData per video in the background and, on the main thread, hands the shared videoList
 * to MyVideosAdapter. initComponents must have run first, since the task's results go into the
 * views it finds.
 */
package com.mitetra.android.videome.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.android.videome.Adapter.MyVideosAdapter;
import com.mitetra.android.videome.Models.MyVideoData;
import com.mitetra.android.videome.R;
import com.mitetra.android.videome.Utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyVideosActivity extends BaseActivity{

    RecyclerView rvVideos;
    ConstraintLayout clAddVideoLayout;
    ImageView ivAddVideos,ivBack;
    MyVideosAdapter myVideosAdapter;
    /**
     * Filled by the background loop and read in onPostExecute. Nothing here clears it, so each run
     * of getListOfVideos appends to what is already there.
     */
    List<MyVideoData> videoList = new ArrayList<>();
    LinearLayoutManager linearLayoutManager;
    /**
     * Counts videos whose thumbnail was built. Every such video is also added to videoList, so
     * zero means this scan added nothing to show.
     */
    int thumbnailCount = 0;

    @Override
    protected int setLayout() {
        return R.layout.activity_my_videos;
    }

    @Override
    protected void initComponents() {
        rvVideos = findViewById(R.id.rv_my_videos);
        clAddVideoLayout = findViewById(R.id.cl_add_video_layout);
        ivAddVideos = findViewById(R.id.iv_add_videos);
        ivBack = findViewById(R.id.iv_back);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        rvVideos.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void prepareView() {
        Handler mHandler = new Handler();
        Runnable listVideosTask = new Runnable() {
            public void run()
            {
                getListOfVideos();
            }
        };
        // Queues the scan on the main thread's handler 100 ms later rather than running it inside
        // prepareView.
        mHandler.postDelayed(listVideosTask,100);
    }

    private void getListOfVideos() {
        String path = Environment.getExternalStorageDirectory().toString()+"/"+Environment.DIRECTORY_MOVIES;
        System.out.println("video path : "+path);
        File file = new File(path);
        // The directory is listed here, before the task starts, and the final array is captured by
        // the task below; listFiles gives no defined order.
        final File[] files = file.listFiles();
        class ListVideosTask extends AsyncTask<Void, Void, Void>
        {
            @Override
            protected void onPreExecute()
            {
                showLoading();
            }

            @Override
            protected Void doInBackground(Void... arg0)
            {
                // listFiles() returns null when the Movies folder does not exist
                if (files != null) {
                    // Walks the array from last to first, so videoList holds the videos in the
                    // reverse of the array's order. Only paths ending exactly in ".mp4" count;
                    // "clip.MP4" is skipped.
                    for (int i = files.length - 1; i >= 0; i--) {
                        if (files[i].getAbsolutePath().endsWith(".mp4")) {
                            boolean isThrowed = false;
                            final MyVideoData data = new MyVideoData();
                            data.setVideoPath(files[i].getAbsolutePath());
                            data.setVideoTitle(files[i].getName());
                            data.setFile(files[i]);
                            try {
                                // For a file it cannot decode, createVideoThumbnail returns null.
                                // getWidth below then throws NullPointerException, the catch marks
                                // the video, and it is left out of the list without counting it.
                                Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(files[i].getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);

                                Matrix matrix = new Matrix();

                                // With an identity matrix the result keeps the thumbnail's own
                                // width and height, untransformed.
                                bmThumbnail = Bitmap.createBitmap(bmThumbnail, 0, 0, bmThumbnail.getWidth(), bmThumbnail.getHeight(), matrix, true);
                                data.setImgBitmap(bmThumbnail);
                                thumbnailCount++;
                            } catch (NullPointerException e) {
                                isThrowed = true;
                            }
                            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                            long timeInmillisec = 0;
                            // Any runtime failure here, such as a bad data source or a non-numeric
                            // duration string, leaves the duration at 0 ms.
                            try {
                                mmr.setDataSource(MyVideosActivity.this, Uri.fromFile(files[i]));
                                String dur = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                System.out.println("millis : "+dur);
                                // A file without a duration tag gets "0000", which parses to 0 ms,
                                // the same as a failed read.
                                if (dur == null) {
                                    dur = "0000";
                                }
                                timeInmillisec = Long.parseLong(dur);
                            } catch (RuntimeException ex) {
                            } finally {
                                try {
                                    mmr.release();
                                } catch (java.io.IOException ex) {
                                }
                            }
                            data.setVideoDuration(Utils.getMinSecFromMillis(timeInmillisec));
                            if (!isThrowed) {
                                videoList.add(data);
                            }
                        }
                    }
                }
                return null;
            }

            protected void onPostExecute(Void result)
            {
                hideLoading();
                // thumbnailCount is written only in doInBackground, which has finished before this
                // runs on the main thread.
                if(thumbnailCount == 0){
                    clAddVideoLayout.setVisibility(View.VISIBLE);
                    rvVideos.setVisibility(View.GONE);
                }
                else {
                    // Names the same list object the background loop filled; the adapter receives
                    // that list.
                    List<MyVideoData> videoList = MyVideosActivity.this.videoList;
                    myVideosAdapter = new MyVideosAdapter(MyVideosActivity.this,MyVideosActivity.this,videoList);
                    rvVideos.setAdapter(myVideosAdapter);
                    BannerAdds();
                }
            }
        }
        new ListVideosTask().execute();
    }

    @Override
    protected void setActionListener() {

        // Opening the video maker also finishes this screen, so it is not left under the new one.
        ivAddVideos.setOnClickListener(v->{
            startActivity(new Intent(MyVideosActivity.this,VideoProcessActivity.class));
            finish();
        });

        ivBack.setOnClickListener(v->{
            finish();
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BannerAdds();
    }

    private void BannerAdds() {
    }
}
