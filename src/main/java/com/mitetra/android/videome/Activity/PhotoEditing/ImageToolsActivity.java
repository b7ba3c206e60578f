/*
 * Activity whose base-class hooks are all empty: setLayout returns 0 as the layout id, and nothing
 * is created or wired.
 */
package com.mitetra.android.videome.Activity.PhotoEditing;

import com.mitetra.android.videome.Activity.BaseActivity;

public class ImageToolsActivity extends BaseActivity {


    @Override
    protected int setLayout() {
        return 0;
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
