/*
 * Image record with public thumbnail and full paths; both flags start false.
 */
package com.mitetra.android.videome.PhotoCollage.CollageModel;

public class ImageItem {

    public String thumbnailPath;
    public String imagePath;
    public boolean isSelected = false;
    public boolean isSticker = false;
}
