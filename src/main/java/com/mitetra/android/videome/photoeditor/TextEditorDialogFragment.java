/*
 * Edits a text overlay in a dialog. The static show builds a fragment whose arguments carry the
 * starting text and colour. onViewCreated loads them into an EditText and wires a
 * ColorPickerAdapter row and a size SeekBar; these update mColorCode and mTextSize as well as the
 * live preview. The Done view closes the dialog and, unless the text is empty, hands the text,
 * colour, Typeface.DEFAULT and size to the TextEditor set with setOnTextEditorListener. Because
 * the starting values live in the arguments bundle, a recreated fragment can read them again.
 */
package com.mitetra.android.videome.photoeditor;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.android.videome.R;

/**
 * Dialog for typing a text and choosing its colour and size. Done hands them, with the font, to
 * the TextEditor and closes; an empty text adds nothing.
 */
public class TextEditorDialogFragment extends DialogFragment {

    /**
     * Used as the fragment-manager tag; the value is the class's simple name.
     */
    public static final String TAG = TextEditorDialogFragment.class.getSimpleName();
    private static final String EXTRA_INPUT_TEXT = "extra_input_text";
    private static final String EXTRA_COLOR_CODE = "extra_color_code";

    private EditText mAddTextEditText;
    private int mColorCode;
    private float mTextSize;
    private TextEditor mTextEditor;

    public interface TextEditor {
        void onDone(String inputText, int colorCode, Typeface typeface, float textSize);
    }

    /**
     * Shows the dialog at once and returns it, so the caller sets the listener on the returned
     * fragment after show has run.
     */
    public static TextEditorDialogFragment show(AppCompatActivity appCompatActivity, String inputText, int colorCode) {
        Bundle args = new Bundle();
        args.putString(EXTRA_INPUT_TEXT, inputText);
        args.putInt(EXTRA_COLOR_CODE, colorCode);
        TextEditorDialogFragment fragment = new TextEditorDialogFragment();
        fragment.setArguments(args);
        fragment.show(appCompatActivity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    public static TextEditorDialogFragment show(AppCompatActivity appCompatActivity) {
        // A new text starts empty and in white.
        return show(appCompatActivity, "", Color.WHITE);
    }

    public void setOnTextEditorListener(TextEditor textEditor) {
        mTextEditor = textEditor;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full width, so the whole colour row is in reach.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_text_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAddTextEditText = view.findViewById(R.id.add_text_edit_text);
        // mColorCode starts at the passed colour, so pressing Done without tapping a swatch
        // returns that colour unchanged.
        mColorCode = getArguments().getInt(EXTRA_COLOR_CODE);
        mAddTextEditText.setText(getArguments().getString(EXTRA_INPUT_TEXT));
        mAddTextEditText.setTextColor(mColorCode);

        RecyclerView colorPicker = view.findViewById(R.id.add_text_color_picker_recycler_view);
        colorPicker.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        ColorPickerAdapter colorPickerAdapter = new ColorPickerAdapter(getContext());
        colorPickerAdapter.setOnColorPickerClickListener(new ColorPickerAdapter.OnColorPickerClickListener() {
            @Override
            public void onColorPickerClickListener(int colorCode) {
                // Only the chosen colour is stored and previewed; the typed text stays as it is,
                // and this colour is the one returned on Done.
                mColorCode = colorCode;
                mAddTextEditText.setTextColor(colorCode);
            }
        });
        colorPicker.setAdapter(colorPickerAdapter);

        SeekBar sbTextSize = view.findViewById(R.id.add_text_size_seekbar);
        // The starting size is the SeekBar's progress from the layout, used in setTextSize's
        // default unit of scaled pixels; a progress of 30 draws the text at 30sp and reports 30f.
        mTextSize = sbTextSize.getProgress();
        mAddTextEditText.setTextSize(mTextSize);
        sbTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress is used unchanged as the size, so a progress of 0 gives a size of
                // 0.
                mTextSize = progress;
                mAddTextEditText.setTextSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        view.findViewById(R.id.add_text_done_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                String inputText = mAddTextEditText.getText().toString();
                // An empty text closes the dialog without calling the listener, so nothing is
                // added; a text of only spaces is not empty and is passed on.
                if (!TextUtils.isEmpty(inputText)) {
                    mTextEditor.onDone(inputText, mColorCode, Typeface.DEFAULT, mTextSize);
                }
            }
        });
    }
}
