/*
 * Shows one finished video from the intent extras "filepath", "filename" and "duration" with its
 * thumbnail, title and duration. The user can play it, or send it to WhatsApp, Instagram, Facebook
 * or any share target. Files go out as FileProvider content URIs under the app's provider
 * authority, with read permission granted to the receiver. A menu dialog offers open-with, rename,
 * share, delete and details. Some actions read videoFilePath while others rebuild the path from
 * the Movies directory and videoFileName, so the two must name the same file; a successful rename
 * updates both.
 */
package com.mitetra.android.videome.Activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdView;
import com.mitetra.android.videome.BaseApplication;
import com.mitetra.android.videome.R;
import com.mitetra.android.videome.Utils.AdMob.Banneradds;
import com.mitetra.android.videome.Utils.ImageUtils;

import java.io.File;

public class ShareVideoActivity extends BaseActivity {

    ImageView ivFacebook, ivInsta, ivWhatsapp, ivPlayVideo, ivVideoThumbnail, ivVideoMenu;
    TextView tvVideoTitle, tvVideoDuration;
    AdView smartAdFrame;
    /**
     * These three are set from the intent in prepareView; a successful rename later replaces the
     * name and path.
     */
    String videoFilePath = "";
    String videoFileName = "";
    String videoDuration = "";
    /**
     * Stays null when no thumbnail could be made; the main image and the menu dialog both show it
     * as it is.
     */
    Bitmap bmThumbnail;

    @Override
    protected int setLayout() {
        return R.layout.activity_share_video;
    }

    @Override
    protected void initComponents() {
        smartAdFrame = findViewById(R.id.smart_banner_layout);
        ivVideoThumbnail = findViewById(R.id.iv_video_img);
        tvVideoTitle = findViewById(R.id.tv_video_title);
        tvVideoDuration = findViewById(R.id.tv_video_duration);
        ivPlayVideo = findViewById(R.id.iv_video_play);
        ivVideoMenu = findViewById(R.id.iv_video_menu);
        ivFacebook = findViewById(R.id.iv_facebook);
        ivInsta = findViewById(R.id.iv_instagram);
        ivWhatsapp = findViewById(R.id.tv_whatsapp);
    }

    @Override
    protected void prepareView() {
        new Banneradds(smartAdFrame);
        Intent intent = getIntent();
        // getExtras must not return null. A missing key makes the field null, not the empty
        // default above.
        videoFilePath = intent.getExtras().getString("filepath");
        videoFileName = intent.getExtras().getString("filename");
        videoDuration = intent.getExtras().getString("duration");
        ImageUtils.scanner(this, videoFilePath);
        // createVideoThumbnail returns null when the file cannot be decoded; the screen then
        // shows no thumbnail.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoFilePath, MediaStore.Video.Thumbnails.MINI_KIND);
        Matrix matrix = new Matrix();
        if (bitmap != null) {
            // With an identity matrix the copy keeps the source's width and height, untransformed.
            bmThumbnail = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        ivVideoThumbnail.setImageBitmap(bmThumbnail);
        tvVideoTitle.setText(videoFileName);
        tvVideoDuration.setText(videoDuration);
    }

    @Override
    protected void setActionListener() {
        ivWhatsapp.setOnClickListener(v -> {
            try {
                Uri videoUri = FileProvider.getUriForFile(this, "com.mitetra.android.videome.provider", new File(videoFilePath));
                Intent whatsappShareIntent = new Intent(Intent.ACTION_SEND);
                // The wildcard type plus setPackage sends only to WhatsApp. If it is not
                // installed, startActivity throws and the catch shows the not-installed message.
                whatsappShareIntent.setType("*/*");
                whatsappShareIntent.setPackage("com.whatsapp");
                whatsappShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                whatsappShareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                startActivity(whatsappShareIntent);
            } catch (Exception e) {
                showSnackbar(getResources().getString(R.string.app_not_installed));
                }
        });

        ivInsta.setOnClickListener(v -> {
            try {
                // The file is rebuilt from the public Movies directory and videoFileName, not from
                // videoFilePath. The video must therefore sit there under that name.
                File moviesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                File movieFile = new File(moviesDir, videoFileName);
                String moviePath = movieFile.getPath();
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                share.setPackage("com.instagram.android");
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                        BaseApplication.getContext(),
                        "com.mitetra.android.videome.provider",
                            new File(moviePath)
                            ));
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // resolveActivity returns null when nothing in that package accepts a video send,
                // so the message is shown without starting anything. The outer catch also covers
                // getUriForFile throwing, as it does for a path outside the provider's configured
                // roots.
                if (share.resolveActivity(getPackageManager()) != null) {
                    startActivity(share);
                } else {
                    showSnackbar(getResources().getString(R.string.app_not_installed));
                }
            } catch (Exception e) {
                showSnackbar(getResources().getString(R.string.app_not_installed));
                }
        });

        ivFacebook.setOnClickListener(v -> {
            File moviesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
            File movieFile = new File(moviesDir, videoFileName);
            String moviePath = movieFile.getPath();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("video/*");
            // Built the same way as the Instagram share, from the Movies directory and
            // videoFileName, with the same resolveActivity check but aimed at the Facebook
            // package.
            share.setPackage("com.facebook.katana");
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                    BaseApplication.getContext(),
                    "com.mitetra.android.videome.provider",
                    new File(moviePath)
            ));
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (share.resolveActivity(getPackageManager()) != null) {
                startActivity(share);
            } else {
                showSnackbar(getResources().getString(R.string.app_not_installed));
            }
        });

        ivPlayVideo.setOnClickListener(v -> {
            try {
                Intent viewIntent = new Intent();
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                viewIntent.setAction(android.content.Intent.ACTION_VIEW);
                viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Any installed video viewer may handle this. If none does, the exception is
                // caught and the app-not-installed message is shown.
                viewIntent.setDataAndType(FileProvider.getUriForFile(this, "com.mitetra.android.videome.provider", new File(videoFilePath)), "video/*");
                startActivity(viewIntent);
            } catch (Exception e) {
                showSnackbar(getResources().getString(R.string.app_not_installed));
            }
        });

        ivVideoMenu.setOnClickListener(v -> {
            Dialog dialog = new Dialog(ShareVideoActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_video_menu_options);
            // The transparent window background leaves only the layout's own drawing visible.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            ImageView ivDialogThumb = dialog.findViewById(R.id.iv_dialog_video_thumb);
            ivDialogThumb.setImageBitmap(bmThumbnail);
            TextView tvTitle = dialog.findViewById(R.id.tv_dialog_title);
            tvTitle.setText(videoFileName);
            // Listeners are wired on the menu's views before it is shown. Each menu action
            // dismisses the menu itself.
            setDialogActionListeners(dialog);
            dialog.show();
        });
    }

    private void setDialogActionListeners(Dialog dialog){
        TextView tvOpenWith = dialog.findViewById(R.id.tv_dialog_open_with);
        tvOpenWith.setOnClickListener(v -> {
            dialog.dismiss();
            Intent viewIntent = new Intent();
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            viewIntent.setAction(android.content.Intent.ACTION_VIEW);
            viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            viewIntent.setDataAndType(FileProvider.getUriForFile(this, "com.mitetra.android.videome.provider", new File(videoFilePath)), "video/*");
            // Only ActivityNotFoundException from startActivity reaches the snackbar here. The URI
            // is built before the try.
            try {
                startActivity(viewIntent);
            } catch (ActivityNotFoundException e) {
                showSnackbar(getResources().getString(R.string.app_not_installed));
            }
        });

        TextView tvRenameFile = dialog.findViewById(R.id.tv_dialog_rename);
        tvRenameFile.setOnClickListener(v -> {
            dialog.dismiss();
            Dialog renameDialog = new Dialog(ShareVideoActivity.this);
            renameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            renameDialog.setContentView(R.layout.dialog_rename_file);
            renameDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            EditText etRenameFile = renameDialog.findViewById(R.id.et_dialog_rename);
            // The regex strips every ".mp4" in the name, so "clip.mp4" shows as "clip" and
            // "a.mp4.mp4" as "a".
            etRenameFile.setText(videoFileName.replaceAll("\\.mp4",""));
            etRenameFile.requestFocus();
            TextView tvSave = renameDialog.findViewById(R.id.tv_rename_dialog_ok);
            tvSave.setOnClickListener(s -> {
                // Only the emptiness check trims; the new name uses the text as typed, so " trip "
                // becomes " trip .mp4".
                if(etRenameFile.getText().toString().trim().length()>0){
                    File fromFile = new File(Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_MOVIES, videoFileName);
                    // The new file always gets ".mp4" appended in the same Movies folder, so
                    // typing "trip" gives "trip.mp4".
                    File toFile = new File(Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_MOVIES, etRenameFile.getText().toString()+".mp4");
                    // A file already under the new name is kept, as renameTo would replace it.
                    if (fromFile.exists() && !toFile.exists() && fromFile.renameTo(toFile)) {
                        Toast.makeText(ShareVideoActivity.this, "File renamed", Toast.LENGTH_SHORT).show();
                        // The screen now works on the renamed file.
                        tvVideoTitle.setText(etRenameFile.getText().toString()+".mp4");
                        videoFileName = toFile.getName();
                        videoFilePath = toFile.getAbsolutePath();
                    } else if (fromFile.exists()) {
                        Toast.makeText(ShareVideoActivity.this, "File not renamed", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ShareVideoActivity.this, "No file exist", Toast.LENGTH_SHORT).show();
                    }
                }
                // The dialog closes after every Save, including a blank name that changes nothing.
                renameDialog.dismiss();
            });
            TextView tvCancel = renameDialog.findViewById(R.id.tv_rename_dialog_cancel);
            tvCancel.setOnClickListener(s->{
                renameDialog.dismiss();
            });
            renameDialog.show();
        });

        TextView tvShare = dialog.findViewById(R.id.tv_dialog_share);
        tvShare.setOnClickListener(v -> {
            File moviesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
            File movieFile = new File(moviesDir, videoFileName);
            String moviePath = movieFile.getPath();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("video/*");
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                    BaseApplication.getContext(),
                    "com.mitetra.android.videome.provider",
                    new File(moviePath)
            ));
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (share.resolveActivity(getPackageManager()) != null) {
                // No package is set, so the chooser lists every app that accepts a video send. The
                // menu closes whether or not one exists.
                startActivity(Intent.createChooser(share,"Share to"));
            } else {
                showSnackbar(getResources().getString(R.string.app_not_installed));
            }
            dialog.dismiss();
        });

        TextView tvDelete = dialog.findViewById(R.id.tv_dialog_delete);
        tvDelete.setOnClickListener(v -> {
            dialog.dismiss();
            Dialog deleteDialog = new Dialog(ShareVideoActivity.this);
            deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            deleteDialog.setContentView(R.layout.dialog_ask_delete_file);
            deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            TextView tvDeleteOk = deleteDialog.findViewById(R.id.tv_delete_dialog_ok);
            tvDeleteOk.setOnClickListener(s->{
                // Deletes by videoFilePath, whereas rename and share build the path from the Movies
                // directory and videoFileName.
                File file = new File(videoFilePath);
                if (file.exists() && file.delete()) {
                    // The screen closes only after a successful delete. The toast still uses this
                    // activity as its context after finish.
                    finish();
                    Toast.makeText(ShareVideoActivity.this, getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ShareVideoActivity.this, getResources().getString(R.string.error_when_delete_file), Toast.LENGTH_SHORT).show();
                }
                deleteDialog.dismiss();
            });
            TextView tvDeleteCancel = deleteDialog.findViewById(R.id.tv_delete_dialog_cancel);
            tvDeleteCancel.setOnClickListener(s->{
                deleteDialog.dismiss();
            });
            deleteDialog.show();
        });

        TextView tvDetailsFile = dialog.findViewById(R.id.tv_dialog_details);
        tvDetailsFile.setOnClickListener(v -> {
            dialog.dismiss();
            Dialog dialogDetails = new Dialog(ShareVideoActivity.this);
            dialogDetails.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogDetails.setContentView(R.layout.dialog_video_details);
            dialogDetails.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            TextView path = dialogDetails.findViewById(R.id.tv_dialog_details_path_value);
            TextView duration = dialogDetails.findViewById(R.id.tv_dialog_details_duration_value);
            TextView name = dialogDetails.findViewById(R.id.tv_dialog_details_name_value);

            // The duration is the string passed in the intent and is not measured again.
            duration.setText(videoDuration);
            path.setText(videoFilePath);
            // The name comes from the title view and the path from videoFilePath, both updated
            // by a rename.
            name.setText(tvVideoTitle.getText().toString());

            TextView tvDetailsOk = dialogDetails.findViewById(R.id.tv_details_dialog_ok);
            tvDetailsOk.setOnClickListener(s->{
                dialogDetails.dismiss();
            });
            dialogDetails.show();
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void BannerAdds() {
    }
}
