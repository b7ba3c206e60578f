/*
 * Returns layout id 0 from setLayout and leaves the initComponents, prepareView and
 * setActionListener hooks empty, adding no behavior of its own.
 */
package com.mitetra.android.videome.Activity.PhotoEditing;

import com.mitetra.android.videome.Activity.BaseActivity;

public class RemoveBackgroundActivity extends BaseActivity {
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
