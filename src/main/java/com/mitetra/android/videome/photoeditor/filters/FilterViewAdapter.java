/*
 * Lists every PhotoFilter constant in a RecyclerView, one row_filter_view row each, in the enum's
 * declaration order. Binding writes the constant's name as the label. It also gives the row a
 * click handler that sends that constant to the FilterListener passed to the constructor.
 */
package com.mitetra.android.videome.photoeditor.filters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.android.videome.R;

import ja.burhanrashid52.photoeditor.PhotoFilter;

/**
 * One row per PhotoFilter value, labelled with its name; a tap hands that filter to the listener.
 */
public class FilterViewAdapter extends RecyclerView.Adapter<FilterViewAdapter.ViewHolder> {

    private FilterListener mFilterListener;
    /**
     * values() returns a new array, so the row count and order are fixed when the adapter is
     * constructed.
     */
    private PhotoFilter[] mFilters = PhotoFilter.values();

    public FilterViewAdapter(FilterListener filterListener) {
        mFilterListener = filterListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filter_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PhotoFilter filter = mFilters[position];
        // Underscores become spaces, so a constant named A_B is labelled "A B"; the case of the
        // name is kept.
        holder.mTxtFilterName.setText(filter.name().replace('_', ' '));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter is captured at bind time, so a tap always reports the constant this
                // row currently shows.
                mFilterListener.onFilterSelected(filter);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFilters.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTxtFilterName;

        ViewHolder(View itemView) {
            super(itemView);
            mTxtFilterName = itemView.findViewById(R.id.txtFilterName);
        }
    }
}
