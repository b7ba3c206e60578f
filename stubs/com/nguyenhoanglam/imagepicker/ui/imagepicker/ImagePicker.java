// Stand-in for the ImagePicker library (com.nguyenhoanglam.imagepicker): the builder hands the
// pick to the system picker and getImages reads its answer back as Image objects, joined in
// multiple mode to the selection handed in and cut to the maximum size.
package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.mitetra.android.videome.BaseApplication;
import com.nguyenhoanglam.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImagePicker {

    private final Activity activity;
    private boolean multipleMode;
    private int requestCode;
    private int maxSize = Integer.MAX_VALUE;
    private String limitMessage;
    private ArrayList<Image> selectedImages = new ArrayList<>();

    // The system picker's answer holds only the new picks, so the last request is kept for getImages.
    private static ImagePicker lastRequest;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker with(Activity activity) {
        return new ImagePicker(activity);
    }

    // The look of the library's own picker screen; the system picker has its own.
    public ImagePicker setFolderMode(boolean folderMode) {
        return this;
    }

    public ImagePicker setFolderTitle(String folderTitle) {
        return this;
    }

    public ImagePicker setDirectoryName(String directoryName) {
        return this;
    }

    public ImagePicker setShowNumberIndicator(boolean show) {
        return this;
    }

    public ImagePicker setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public ImagePicker setLimitMessage(String message) {
        this.limitMessage = message;
        return this;
    }

    public ImagePicker setSelectedImages(ArrayList<Image> images) {
        this.selectedImages = new ArrayList<>(images);
        return this;
    }

    public ImagePicker setToolbarColor(String color) {
        return this;
    }

    public ImagePicker setBackgroundColor(String color) {
        return this;
    }

    public ImagePicker setMultipleMode(boolean multipleMode) {
        this.multipleMode = multipleMode;
        return this;
    }

    public ImagePicker setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void start() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (multipleMode) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        lastRequest = this;
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The images of the picker's answer, single (getData) or multiple (getClipData). In multiple
     * mode they follow the selection handed in, without repeats, and past the maximum size only the
     * first ones are kept and the limit message is shown.
     */
    public static ArrayList<Image> getImages(Intent data) {
        ImagePicker request = lastRequest;
        boolean multiple = request != null && request.multipleMode;
        ArrayList<Image> images = multiple ? new ArrayList<>(request.selectedImages) : new ArrayList<Image>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                addImage(images, clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            addImage(images, data.getData());
        }
        if (multiple && images.size() > request.maxSize) {
            images = new ArrayList<>(images.subList(0, request.maxSize));
            if (request.limitMessage != null) {
                Toast.makeText(request.activity, request.limitMessage, Toast.LENGTH_SHORT).show();
            }
        }
        return images;
    }

    private static void addImage(ArrayList<Image> images, Uri uri) {
        for (Image image : images) {
            if (uri != null && uri.equals(image.getUri())) {
                return;
            }
        }
        String path = toPath(uri);
        if (path != null) {
            images.add(new Image(path, uri));
        }
    }

    /**
     * A file: Uri gives its path; a content: Uri is copied to a file in the cache dir.
     */
    private static String toPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The library reads its answer without a context; the app's context serves here.
        Context context = BaseApplication.getContext();
        File dir = new File(context.getCacheDir(), "picked");
        dir.mkdirs();
        String name = uri.getLastPathSegment() == null ? "image" : uri.getLastPathSegment().replaceAll("[^A-Za-z0-9._-]", "_");
        File out = new File(dir, System.currentTimeMillis() + "_" + name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
        return out.getAbsolutePath();
    }
}
