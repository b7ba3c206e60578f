/*
 * Binds the flat list of TemplateItems to a RecyclerView and picks a layout for each row by
 * whether its item is a header. The adapter keeps the caller's list by reference, so later changes
 * to it show only after the adapter is notified.
 */
package com.mitetra.android.videome.PhotoCollage.CollageAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.android.videome.PhotoCollage.CollageModel.TemplateItem;
import com.mitetra.android.videome.R;

import java.util.List;

/**
 * Lists header rows (view type 1) and template previews (view type 0).
 */
public class TemplateAdapter extends RecyclerView.Adapter<TemplateViewHolder> {

    private final List<TemplateItem> mItems;
    private final TemplateViewHolder.OnTemplateItemClickListener mListener;

    public TemplateAdapter(List<TemplateItem> items, TemplateViewHolder.OnTemplateItemClickListener listener) {
        mItems = items;
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null preview marks a header row, so this one check decides both the layout and the
        // holder's type.
        return mItems.get(position).isHeader() ? 1 : 0;
    }

    @NonNull
    @Override
    public TemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType == 1 ? R.layout.row_template_header : R.layout.row_template, parent, false);
        // The holder gets the view type as well, since one holder class serves both layouts.
        return new TemplateViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull TemplateViewHolder holder, int position) {
        holder.bindItem(mItems.get(position), mListener);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
