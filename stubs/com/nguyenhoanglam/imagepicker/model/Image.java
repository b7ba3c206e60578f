// Stand-in for the ImagePicker library (com.nguyenhoanglam.imagepicker): the picked image model.
package com.nguyenhoanglam.imagepicker.model;

import android.net.Uri;

/**
 * A picked image: a readable file path and the Uri it came from.
 */
public class Image {

    private String path;
    private Uri uri;

    public Image(String path, Uri uri) {
        this.path = path;
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return path;
    }
}
