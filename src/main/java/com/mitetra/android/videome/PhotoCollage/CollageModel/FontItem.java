/*
 * Holds a font's display name and path, set once in the constructor and only read afterward.
 */
package com.mitetra.android.videome.PhotoCollage.CollageModel;

public class FontItem {

    private String mFontName;
    private String mFontPath;

    public FontItem(String fontName, String fontPath) {
        mFontName = fontName;
        mFontPath = fontPath;
    }

    public String getFontName() {
        return mFontName;
    }

    public String getFontPath() {
        return mFontPath;
    }
}
