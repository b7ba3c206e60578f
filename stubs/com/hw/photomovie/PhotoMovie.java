// Stand-in for the PhotoMovie library (com.hw.photomovie): a movie here is what it is made of
// (photos in order, transition, duration per photo, filter name, music). writeTo does not
// encode video: it writes an MP4-style box file (an "ftyp" box, then one "mdat" box holding a
// text line that describes the movie followed by the bytes of each photo and of the music).
// Players cannot play it; its content comes only from the movie's inputs.
package com.hw.photomovie;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.List;

public class PhotoMovie {

    private final List<String> photos;
    private final PhotoMovieFactory.PhotoMovieType type;
    private final int durationPerPhoto;
    private String filter = "NONE";
    private Uri music;

    PhotoMovie(List<String> photos, PhotoMovieFactory.PhotoMovieType type, int durationPerPhoto) {
        this.photos = photos;
        this.type = type;
        this.durationPerPhoto = durationPerPhoto;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public int getDurationPerPhoto() {
        return durationPerPhoto;
    }

    /** Length of the movie in ms. */
    public int getDuration() {
        return photos.size() * durationPerPhoto;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setMusic(Uri music) {
        this.music = music;
    }

    public void writeTo(Context context, File out) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(out, "rw")) {
            file.setLength(0);
            file.writeInt(20);
            file.writeBytes("ftypisom");
            file.writeInt(0x200);
            file.writeBytes("mp41");
            file.writeInt(0);
            file.writeBytes("mdat");
            StringBuilder header = new StringBuilder("type=" + type + " filter=" + filter
                    + " photoDurationMs=" + durationPerPhoto + " durationMs=" + getDuration() + " music=" + music);
            for (String photo : photos) {
                header.append(" photo=").append(photo);
            }
            file.write(header.append('\n').toString().getBytes("UTF-8"));
            for (String photo : photos) {
                try (InputStream in = new FileInputStream(photo)) {
                    copy(in, file);
                }
            }
            if (music != null) {
                try (InputStream in = context.getContentResolver().openInputStream(music)) {
                    copy(in, file);
                }
            }
            file.seek(20);
            file.writeInt((int) (file.length() - 20));
        }
    }

    private static void copy(InputStream in, RandomAccessFile out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
