/*
 * Lists frame overlays read from the app's assets, each drawn over the same picture so the user
 * sees the frame on their image, and reports the tapped frame's bitmap to FrameSelectListner. Each
 * entry of iconList is an asset path, and it is decoded again on every bind.
 */
package com.mitetra.android.videome.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.android.videome.R;
import com.mitetra.android.videome.Utils.ImageUtils;

public class FramesAdapter extends RecyclerView.Adapter<FramesAdapter.FrameAdapterView> {

    boolean isDrawablesIcon = false;
    Context context;
    String[] iconList;

    Bitmap imgBitmap;

    FrameSelectListner frameSelectListner;

    View view;

    public FramesAdapter(Context context, String[] iconList, FrameSelectListner frameSelectListner,Bitmap imgBitmap) {
        this.context = context;
        this.iconList = iconList;
        this.frameSelectListner = frameSelectListner;


        // The picture repeated under every frame.
        this.imgBitmap = imgBitmap;

    }

    @NonNull
    @Override
    public FrameAdapterView onCreateViewHolder(ViewGroup parent, int viewType) {

        view = LayoutInflater.from(context).inflate(R.layout.row_frame, parent, false);
        return new FrameAdapterView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final FrameAdapterView holder, final int position) {





            // Decoded on every bind, including when a holder is reused. The click below sends this
            // same bitmap, so no second decode is needed.
            final Bitmap frameBitmap = ImageUtils.getBitmapFromAsset(holder.itemView.getContext(), iconList[position]);

            holder.ivFrame.setImageBitmap(frameBitmap);
            holder.ivIcons.setImageBitmap(imgBitmap);

            // The tap listener sits on the picture view, not the frame view.
            holder.ivIcons.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    frameSelectListner.onFrameClick(frameBitmap);
                }
            });


    }

    @Override
    public int getItemCount() {
        return iconList.length;
    }

    /**
     * The new list shows only once the adapter is notified.
     */
    public void setIconList(String[] iconList) {
        isDrawablesIcon = false;
        this.iconList = iconList;
    }

    public static class FrameAdapterView extends RecyclerView.ViewHolder {
        ImageView ivIcons,ivFrame;

        public FrameAdapterView(View itemView) {
            super(itemView);
            ivIcons = itemView.findViewById(R.id.imgSticker);
            ivFrame = itemView.findViewById(R.id.imgFrame);

        }
    }

    public interface FrameSelectListner {
        void onFrameClick(Bitmap bitmap);
    }
}
