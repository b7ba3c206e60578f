/*
 * Supplies temp_layout from setLayout and leaves the other three BaseActivity hooks empty, adding
 * no view lookups, setup or listeners of its own.
 */
package com.mitetra.android.videome.Activity.PhotoEditing;

import com.mitetra.android.videome.Activity.BaseActivity;
import com.mitetra.android.videome.R;

public class TempActivity extends BaseActivity {
    @Override
    protected int setLayout() {
        return R.layout.temp_layout;
    }

    @Override
    protected void initComponents() {

    }

    @Override
    protected void prepareView() {

    }

    @Override
    protected void setActionListener() {

    }
}
