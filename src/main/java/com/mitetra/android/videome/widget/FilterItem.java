package com.mitetra.android.videome.widget;

/**
 * A filter of the filter panel: its label and the filter it stands for.
 */
public class FilterItem {

    public enum FilterType {
        NONE, GRAY, SEPIA, CAMEO, SNOW, VIGNETTE
    }

    public String name;
    public FilterType type;

    public FilterItem(String name, FilterType type) {
        this.name = name;
        this.type = type;
    }
}
