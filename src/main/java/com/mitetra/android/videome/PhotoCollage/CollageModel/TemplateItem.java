package com.mitetra.android.videome.PhotoCollage.CollageModel;

/**
 * One row of the template list: a header row has only a header, a template row only a preview.
 */
public class TemplateItem {

    private String mHeader;
    private String mPreview;

    public TemplateItem(String header, String preview) {
        mHeader = header;
        mPreview = preview;
    }

    public String getHeader() {
        return mHeader;
    }

    public String getPreview() {
        return mPreview;
    }

    public boolean isHeader() {
        return mPreview == null;
    }
}
