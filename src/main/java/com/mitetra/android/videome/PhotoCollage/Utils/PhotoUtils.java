package com.mitetra.android.videome.PhotoCollage.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

public class PhotoUtils {

    /**
     * Registers the PNG at the path in the media store's images.
     */
    public static void addImageToGallery(String filePath, Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.DATA, filePath);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
