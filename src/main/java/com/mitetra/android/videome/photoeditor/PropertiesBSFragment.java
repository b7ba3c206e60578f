package com.mitetra.android.videome.photoeditor;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Brush properties sheet; the brush screen keeps its controls inline and only uses the
 * Properties callbacks type.
 */
public class PropertiesBSFragment extends BottomSheetDialogFragment {

    public interface Properties {
        void onColorChanged(int colorCode);

        void onOpacityChanged(int opacity);

        void onBrushSizeChanged(int brushSize);
    }
}
