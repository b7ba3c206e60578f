/*
 * Feeds a RecyclerView with one swatch per entry of the fixed COLORS table, each inflated from the
 * color_picker_item_list layout. Binding paints the swatch with its colour and attaches a click
 * handler that passes that same colour int to the listener given to setOnColorPickerClickListener.
 * That listener must be set before any swatch is tapped.
 */
package com.mitetra.android.videome.photoeditor;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.android.videome.R;

/**
 * A row of colour swatches; a tap reports the swatch's colour to the listener.
 */
public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ViewHolder> {

    /**
     * Twelve ARGB colour ints; the item count and each position come from this array, so its order
     * is the order of the swatches on screen.
     */
    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, 0xFFFF8C00, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, 0xFF8E24AA, Color.MAGENTA, 0xFF795548, Color.GRAY};

    private Context context;
    private OnColorPickerClickListener onColorPickerClickListener;

    public ColorPickerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.color_picker_item_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.colorPickerView.setBackgroundColor(COLORS[position]);
        holder.colorPickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time picks the colour, so tapping position 2
                // reports Color.RED.
                onColorPickerClickListener.onColorPickerClickListener(COLORS[position]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return COLORS.length;
    }

    public void setOnColorPickerClickListener(OnColorPickerClickListener onColorPickerClickListener) {
        this.onColorPickerClickListener = onColorPickerClickListener;
    }

    public interface OnColorPickerClickListener {
        void onColorPickerClickListener(int colorCode);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View colorPickerView;

        ViewHolder(View itemView) {
            super(itemView);
            colorPickerView = itemView.findViewById(R.id.color_picker_view);
        }
    }
}
