/*
 * Binds one collage-template row in a RecyclerView. The constructor stores the view type and looks
 * up the text, image and background views once. Each bind then either shows the item's header text
 * (type 1) or loads its preview through ImageUtils and reports taps to the listener.
 */
package com.mitetra.android.videome.PhotoCollage.CollageAdapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.android.videome.PhotoCollage.CollageModel.TemplateItem;
import com.mitetra.android.videome.PhotoCollage.Utils.ImageUtils;
import com.mitetra.android.videome.R;

import java.util.Random;

public class TemplateViewHolder extends RecyclerView.ViewHolder{
    private LinearLayout lnrBack;
    private ImageView mImageView;
    private TextView mTextView;
    private int mViewType = 0;
    public interface OnTemplateItemClickListener {
        void onTemplateItemClick(TemplateItem item);
    }

    /**
     * A view missing from the inflated layout is left null, which is why bindItem checks each view
     * before using it.
     */
    TemplateViewHolder(View view, int viewType) {
        super(view);

        this.mViewType = viewType;

        mTextView = view.findViewById(R.id.text);
        mImageView = view.findViewById(R.id.imageView);
        lnrBack = view.findViewById(R.id.linear_image_back);
    }

    /**
     * If a type-1 holder has no text view, the image branch runs instead when an image view
     * exists.
     */
    public void bindItem(final TemplateItem item, final OnTemplateItemClickListener listener) {

        Random rand = new Random();
        int color1 = Color.argb(255,rand.nextInt(256),rand.nextInt(256),rand.nextInt(256));
        int color2 = Color.argb(255,rand.nextInt(256),rand.nextInt(256),rand.nextInt(256));

        // View type 1 is a header row showing only text
        if (this.mViewType == 1 && this.mTextView != null) {
            this.mTextView.setText(item.getHeader());
        } else if (this.mImageView != null) {
            ImageUtils.loadImageWithPicasso(this.mImageView.getContext(), this.mImageView, item.getPreview());

            // Each bind replaces the previous click listener, so a recycled holder reports its
            // current item; a null listener makes taps do nothing.
            this.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onTemplateItemClick(item);
                    }
                }
            });
        }
    }
}
