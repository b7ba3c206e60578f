/*
 * Shows stickers in a four-column grid inside a bottom sheet and passes the tapped sticker's
 * bitmap on, then closes. setStickerList may run before or after the view exists. It always stores
 * the array, but builds a new StickersAdapter only while the RecyclerView is alive. onCreateView
 * replays the stored array once the view is made.
 */
package com.mitetra.android.videome.photoeditor;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mitetra.android.videome.Adapter.StickersAdapter;
import com.mitetra.android.videome.R;

/**
 * Bottom sheet showing the current sticker list in a grid. A tap hands the sticker's bitmap to
 * the listener and closes the sheet. The list can be replaced at any time, also while showing.
 */
public class StickerBSFragmentNew extends BottomSheetDialogFragment implements StickersAdapter.StickersListner {

    private StickerListener mStickerListener;
    private String[] stickerList;
    private RecyclerView rvSticker;

    public interface StickerListener {
        void onStickerClick(Bitmap bitmap);
    }

    public void setStickerListener(StickerListener stickerListener) {
        mStickerListener = stickerListener;
    }

    public void setStickerList(String[] stickerList) {
        this.stickerList = stickerList;
        // Null before onCreateView and after onDestroyView, so a list set in those periods is only
        // stored, and is shown when the view is next created.
        if (rvSticker != null) {
            rvSticker.setAdapter(new StickersAdapter(getContext(), stickerList, this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_sticker_dialog, container, false);
        rvSticker = view.findViewById(R.id.rvSticker);
        rvSticker.setLayoutManager(new GridLayoutManager(getContext(), 4));
        setStickerList(stickerList);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rvSticker = null;
    }

    @Override
    public void onStickerClick(Bitmap bitmap) {
        mStickerListener.onStickerClick(bitmap);
        // The listener is called before the sheet closes, and it must have been set by then.
        dismiss();
    }
}
