/*
 * Holds the path, title, file, thumbnail and duration text of one video, with plain getters and
 * setters and no checks. The bitmap is the only field left out of serialization. After the object
 * is read back, getImgBitmap returns null and the thumbnail has to be made again.
 */
package com.mitetra.android.videome.Models;

import android.graphics.Bitmap;

import java.io.File;
import java.io.Serializable;

/**
 * One video of the Movies folder as the video lists show it. The thumbnail is transient, since a
 * bitmap cannot be serialized.
 */
public class MyVideoData implements Serializable {

    private String videoPath;
    private String videoTitle;
    private File file;
    private transient Bitmap imgBitmap;
    private String videoDuration;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public Bitmap getImgBitmap() {
        return imgBitmap;
    }

    public void setImgBitmap(Bitmap imgBitmap) {
        this.imgBitmap = imgBitmap;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }
}
