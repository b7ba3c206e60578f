package com.mitetra.android.videome.dndgridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.BaseAdapter;

import com.nguyenhoanglam.imagepicker.model.Image;

import java.util.ArrayList;

/**
 * The adapter of a DNDGridView: it shows two parallel lists (the images and their thumbnails)
 * and moves an entry of both, in step, when a cell is dragged onto another one. The lists are
 * the caller's own, so a move reorders them for the caller too.
 */
public abstract class DNDAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<Image> images = new ArrayList<>();
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();

    public DNDAdapter(Context context, int resource) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setCustomArray(ArrayList<Image> images, ArrayList<Bitmap> bitmaps) {
        this.images = images;
        this.bitmaps = bitmaps;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A long press on the cell starts dragging it; the grid drops it where the finger is lifted.
     */
    public void setUpDragNDrop(final int position, View view) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((DNDGridView) v.getParent()).startDrag(position, v);
                return true;
            }
        });
    }

    void move(int from, int to) {
        images.add(to, images.remove(from));
        bitmaps.add(to, bitmaps.remove(from));
        notifyDataSetChanged();
    }
}
