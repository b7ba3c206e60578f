/*
 * Builds a fixed list of ten editor tools in the constructor and shows them in a RecyclerView of
 * row_editing_tools rows. Each tool is a ToolModel of label, drawable icon and ToolType. Binding
 * only fills in the text and icon. The click handler is attached once per ViewHolder when it is
 * created, and looks the tool up by the holder's current adapter position, so it reports the
 * ToolType of whichever tool the row shows.
 */
package com.mitetra.android.videome.photoeditor.tools;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.android.videome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's tool list: a label and an icon per tool; a tap reports the tool's ToolType.
 */
public class EditingToolsAdapter extends RecyclerView.Adapter<EditingToolsAdapter.ViewHolder> {

    private List<ToolModel> mToolList = new ArrayList<>();
    private OnItemSelected mOnItemSelected;

    public EditingToolsAdapter(OnItemSelected onItemSelected) {
        mOnItemSelected = onItemSelected;
        // The order added here is the order of the rows; the label and the ToolType are given
        // separately, so the Crop row reports ToolType.CROPE.
        mToolList.add(new ToolModel("Rotate", R.drawable.ic_tool_rotate, ToolType.ROTATE));
        mToolList.add(new ToolModel("Crop", R.drawable.ic_tool_crop, ToolType.CROPE));
        mToolList.add(new ToolModel("Brush", R.drawable.ic_tool_brush, ToolType.BRUSH));
        mToolList.add(new ToolModel("Text", R.drawable.ic_tool_text, ToolType.TEXT));
        mToolList.add(new ToolModel("Filter", R.drawable.ic_tool_filter, ToolType.FILTER));
        mToolList.add(new ToolModel("Spiral", R.drawable.ic_tool_spiral, ToolType.SPIRAL));
        mToolList.add(new ToolModel("Overlay", R.drawable.ic_tool_overlay, ToolType.OVERLAY));
        mToolList.add(new ToolModel("Frame", R.drawable.ic_tool_frame, ToolType.FRAME));
        mToolList.add(new ToolModel("Sticker", R.drawable.ic_tool_sticker, ToolType.STICKER));
        mToolList.add(new ToolModel("Auto blur", R.drawable.ic_tool_blur, ToolType.AUTO_BLUR));
    }

    public interface OnItemSelected {
        void onToolSelected(ToolType toolType);
    }

    /**
     * Pairs a label, an icon resource id and the ToolType sent on a tap.
     */
    static class ToolModel {
        String mToolName;
        int mToolIcon;
        ToolType mToolType;

        ToolModel(String toolName, int toolIcon, ToolType toolType) {
            mToolName = toolName;
            mToolIcon = toolIcon;
            mToolType = toolType;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_editing_tools, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ToolModel item = mToolList.get(position);
        holder.txtTool.setText(item.mToolName);
        holder.imgToolIcon.setImageResource(item.mToolIcon);
    }

    @Override
    public int getItemCount() {
        return mToolList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgToolIcon;
        TextView txtTool;

        ViewHolder(View itemView) {
            super(itemView);
            imgToolIcon = itemView.findViewById(R.id.imgToolIcon);
            txtTool = itemView.findViewById(R.id.txtTool);
            // The listener is set once here instead of in onBindViewHolder, so binding a recycled
            // row creates no new listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, so a recycled holder reports the
                    // tool now bound to it; tapping the first row sends ROTATE.
                    mOnItemSelected.onToolSelected(mToolList.get(getAdapterPosition()).mToolType);
                }
            });
        }
    }
}
