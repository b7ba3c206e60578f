/*
 * Fills the child layout `movie_transfer_list` with one inflated label per `TransferItem`.
 * Clicking a label sends that label's item to the registered callback. `show` and `hide` only
 * switch this view's visibility. The child layout must already be inflated inside this view before
 * `setItemList` runs. The callback is read only when a label is clicked, so it can be set before
 * or after the items.
 */
package com.mitetra.android.videome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitetra.android.videome.R;

import java.util.List;

/**
 * The transition panel: one label per transition; a tap hands that transition to the callback.
 */
public class MovieTransferView extends LinearLayout {

    public interface TransferCallback {
        void onTransferSelect(TransferItem item);
    }

    private TransferCallback callback;

    public MovieTransferView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Labels are only appended and none are removed, so a second call adds a second set of labels
     * after the first.
     */
    public void setItemList(List<TransferItem> items) {
        LinearLayout list = findViewById(R.id.movie_transfer_list);
        // The loop variable is final and captured per iteration, so each label reports its own
        // item.
        for (final TransferItem item : items) {
            TextView label = (TextView) inflate(getContext(), R.layout.movie_menu_item, null);
            label.setText(item.name);
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onTransferSelect(item);
                }
            });
            list.addView(label);
        }
    }

    public void setTransferCallback(TransferCallback callback) {
        this.callback = callback;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
