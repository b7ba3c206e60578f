/*
 * Shows overlay thumbnails in a RecyclerView and reports which one the user taps. Row 0 is a fixed
 * "none" image that calls onOverlayDisable. Every other row loads its image from the asset path in
 * FramesArray.overlays. That row's click passes the same bitmap to onOverlayClick. The item count
 * is one more than the overlays array, so every row past the first maps to an array entry.
 */
package com.mitetra.android.videome.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.android.videome.R;
import com.mitetra.android.videome.Utils.ImageUtils;
import com.mitetra.android.videome.photoeditor.ImageArrays.FramesArray;

public class OverlayAdapter extends RecyclerView.Adapter<OverlayAdapter.OverlayviewHolder> {

    View view;
    Context context;
    /**
     * Receives every tap from both kinds of row; it is called without a null check, so it must be
     * non-null.
     */
    OverlayListner overlayListner;


    public OverlayAdapter(Context context, OverlayListner overlayListner) {
        this.context = context;
        this.overlayListner = overlayListner;
    }

    @Override
    public OverlayAdapter.OverlayviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the view field only
        // keeps the most recently inflated row.
        view = LayoutInflater.from(context).inflate(R.layout.row_frame, parent, false);
        return new OverlayviewHolder(view);
    }

    @Override
    public void onBindViewHolder(OverlayAdapter.OverlayviewHolder holder, int position) {

        // The first item is the "no overlay" entry; the rest map onto FramesArray.overlays shifted by one.
        if (position == 0) {
            holder.imgOverlay.setImageDrawable(context.getResources().getDrawable(R.drawable.none_img));
            holder.imgOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    overlayListner.onOverlayDisable();
                }
            });

        } else {
            // The asset is decoded again on every bind, including rebinds after scrolling; for
            // example position 3 loads overlays[2].
            Bitmap bitmap = ImageUtils.getBitmapFromAsset(holder.itemView.getContext(),FramesArray.overlays[position - 1]);
            holder.imgOverlay.setImageBitmap(bitmap);

            holder.imgOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The anonymous listener captures the bitmap decoded for this bind, so the
                    // callback receives exactly the image shown in the row.
                    overlayListner.onOverlayClick(bitmap);
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        // With 5 overlays this returns 6, covering positions 0 to 5.
        return FramesArray.overlays.length + 1;
    }

    public interface OverlayListner {
        void onOverlayClick(Bitmap bitmap);

        void onOverlayDisable();
    }


    public static class OverlayviewHolder extends RecyclerView.ViewHolder {

        ImageView imgOverlay;
        public OverlayviewHolder(View itemView) {
            super(itemView);
            // The row_frame layout's ImageView carries the id imgSticker.
            imgOverlay = itemView.findViewById(R.id.imgSticker);
        }

    }
}
