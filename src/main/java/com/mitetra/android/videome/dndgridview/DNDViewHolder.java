package com.mitetra.android.videome.dndgridview;

/**
 * The holder of a grid cell; it keeps the position the cell was made for.
 */
public class DNDViewHolder {

    public int position;

    public DNDViewHolder(int position) {
        this.position = position;
    }
}
