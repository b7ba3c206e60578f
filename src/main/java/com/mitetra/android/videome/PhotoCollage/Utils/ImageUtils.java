package com.mitetra.android.videome.PhotoCollage.Utils;

import android.content.Context;
import android.os.Environment;
import android.widget.ImageView;

import com.mitetra.android.videome.BaseApplication;
import com.mitetra.android.videome.R;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * The app folder and image loading for the collage screens.
 */
public class ImageUtils {

    /**
     * <external storage>/<app name>/, the folder the splash creates.
     */
    public static final String OUTPUT_COLLAGE_FOLDER = Environment.getExternalStorageDirectory() + File.separator
            + BaseApplication.getContext().getString(R.string.app_name);

    public static void loadImageWithPicasso(Context context, ImageView imageView, String path) {
        Picasso.with(context).load(path).into(imageView);
    }
}
