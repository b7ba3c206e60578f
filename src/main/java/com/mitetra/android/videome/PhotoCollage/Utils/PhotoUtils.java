package com.mitetra.android.videome.PhotoCollage.Utils;

import android.content.Context;
import android.media.MediaScannerConnection;

public class PhotoUtils {

    /**
     * Hands the PNG at the path to the media scanner, which adds it to the gallery.
     */
    public static void addImageToGallery(String filePath, Context context) {
        MediaScannerConnection.scanFile(context, new String[]{filePath}, new String[]{"image/png"}, null);
    }
}
