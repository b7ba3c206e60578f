/*
 * Shows spiral frame thumbnails from FramesArray.spirals in a RecyclerView, one row per array
 * entry. Binding decodes each row's asset into a bitmap and shows it. The row's click listener
 * hands that same bitmap to SpiralListner.onSpiralClick.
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

public class SpiralAdapter extends RecyclerView.Adapter<SpiralAdapter.SpiralViewHolder> {

    View view;
    Context context;
    /**
     * Called on every tap without a null check, so it must be non-null.
     */
    SpiralListner spiralListner;


    public SpiralAdapter(Context context, SpiralListner spiralListner) {
        this.context = context;
        this.spiralListner = spiralListner;
    }

    @Override
    public SpiralAdapter.SpiralViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row_frame layout as the overlay list; the view field holds only the last
        // inflated row.
        view = LayoutInflater.from(context).inflate(R.layout.row_frame, parent, false);
        return new SpiralViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SpiralAdapter.SpiralViewHolder holder, int position) {

            // Unlike the overlay list there is no leading "none" row, so position indexes spirals
            // directly: position 0 loads spirals[0].
            Bitmap bitmap = ImageUtils.getBitmapFromAsset(holder.itemView.getContext(), FramesArray.spirals[position]);

            holder.imgSpiral.setImageBitmap(bitmap);

            holder.imgSpiral.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bitmap captured here is the one decoded for this bind, so the listener
                    // gets the displayed image.
                    spiralListner.onSpiralClick(bitmap);
                }
            });


    }


    @Override
    public int getItemCount() {
        // Must stay in step with the direct indexing in onBindViewHolder; adding a header row
        // would need an offset there.
        return FramesArray.spirals.length;
    }

    public interface SpiralListner {
        void onSpiralClick(Bitmap bitmap);
    }


    public static class SpiralViewHolder extends RecyclerView.ViewHolder {

        ImageView imgSpiral;
        public SpiralViewHolder(View itemView) {
            super(itemView);
            // row_frame's ImageView uses the id imgSticker.
            imgSpiral = itemView.findViewById(R.id.imgSticker);
        }

    }
}
