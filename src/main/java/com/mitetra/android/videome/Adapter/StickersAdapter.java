/*
 * Shows stickers from a caller-supplied array of asset paths in a RecyclerView, one row per path.
 * Binding decodes the asset at the row's position into a bitmap and shows it. Tapping the row
 * sends that same bitmap to StickersListner.onStickerClick.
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

public class StickersAdapter extends RecyclerView.Adapter<StickersAdapter.StickersviewHolder> {

    View view;
    Context context;
    /**
     * Asset paths passed to ImageUtils.getBitmapFromAsset; the array's length sets the item count,
     * so it must be non-null.
     */
    String[] iconList;
    StickersListner stickersListner;


    public StickersAdapter(Context context, String[] iconList, StickersListner stickersListner) {
        this.context = context;
        this.iconList = iconList;
        this.stickersListner = stickersListner;
    }

    @Override
    public StickersAdapter.StickersviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the row_sticker layout, unlike the frame adapters' row_frame.
        view = LayoutInflater.from(context).inflate(R.layout.row_sticker, parent, false);
        return new StickersviewHolder(view);
    }

    @Override
    public void onBindViewHolder(StickersAdapter.StickersviewHolder holder, int position) {

        // The path is decoded on each bind, so scrolling a row back into view decodes its asset
        // again.
        Bitmap bitmap = ImageUtils.getBitmapFromAsset(holder.itemView.getContext(),iconList[position]);
        holder.imgSticker.setImageBitmap(bitmap);

        holder.imgSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured bitmap is the one decoded in this bind, so the callback receives
                // the sticker the user saw.
                stickersListner.onStickerClick(bitmap);
            }
        });
    }


    @Override
    public int getItemCount() {
        return iconList.length;
    }

    public interface StickersListner {
        void onStickerClick(Bitmap bitmap);
    }


    public static class StickersviewHolder extends RecyclerView.ViewHolder {

        ImageView imgSticker;
        public StickersviewHolder(View itemView) {
            super(itemView);
            imgSticker = itemView.findViewById(R.id.imgSticker);
        }

    }
}
