/*
 * Gives every screen one creation sequence and shared helpers for a loading dialog, toasts,
 * permission requests and full screen. onCreate fixes the order: content view first, so
 * initComponents can find views, then prepareView fills them, then setActionListener wires them.
 * The loading dialog is the only state; it is made on first show and reused after that.
 */
package com.mitetra.android.videome.Activity;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Base of every screen: sets the layout, then finds the views, prepares them and sets the
 * listeners, in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    protected abstract int setLayout();

    protected abstract void initComponents();

    protected abstract void prepareView();

    protected abstract void setActionListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass that returns 0 gets no content view from here. setLayout is called twice, so
        // both calls must give the same id.
        if (setLayout() != 0) {
            setContentView(setLayout());
        }
        initComponents();
        prepareView();
        setActionListener();
    }

    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
        }
        // A dialog shown on a finishing activity can fail because its window is going away, so the
        // show is skipped then.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showSnackbar(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showSnackbarLongDur(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Answers true when the permission is granted; otherwise asks for it and answers false.
     */
    public boolean requestPermission(String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The user's answer arrives later in onRequestPermissionsResult with request code 1. This
        // call still returns false even if the user then grants it.
        ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
        return false;
    }

    public void makeFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
