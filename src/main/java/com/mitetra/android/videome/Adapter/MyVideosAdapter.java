/*
 * Binds a list of MyVideoData entries to rows built from list_my_videos, showing each entry's
 * thumbnail, title and duration, and gives every row a play button and a menu button. Play passes
 * the entry's file to another app as a FileProvider content URI with read permission. The menu
 * opens a dialog whose options open, rename, share, delete or show details of the video. Rename
 * and delete change both the file on external storage and the entry in videoList, and delete also
 * tells RecyclerView that the row is gone. The list passed in is stored, not copied, so these
 * edits are seen by whoever supplied it.
 */
package com.mitetra.android.videome.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.android.videome.BaseApplication;
import com.mitetra.android.videome.Models.MyVideoData;
import com.mitetra.android.videome.R;

import java.io.File;
import java.util.List;

public class MyVideosAdapter extends RecyclerView.Adapter<MyVideosAdapter.VideosViewHolder> {

    /**
     * Owner of every dialog, context for FileProvider URIs and source of toast strings in the
     * view, rename and delete actions; all row clicks depend on it being set.
     */
    Activity activity;
    /**
     * Inflates rows and, in the share action, resolves and starts the chooser.
     */
    Context context;
    View view;
    /**
     * Backing data indexed directly by adapter position; the rename and delete handlers change it
     * in place.
     */
    List<MyVideoData> videoList;

    /**
     * Keeps the caller's list itself, so items removed by the delete handler also disappear from
     * that list.
     */
    public MyVideosAdapter(Context context, Activity activity, List<MyVideoData> videoList) {
        this.context = context;
        this.activity = activity;
        this.videoList = videoList;

    }

    /**
     * Sets only the context; activity and videoList stay null, so counting, binding and every
     * click action rely on the three-argument constructor.
     */
    public MyVideosAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public VideosViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // lets the row's layout params be resolved against it.
        view = LayoutInflater.from(context).inflate(R.layout.list_my_videos, parent, false);
        return new VideosViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideosViewHolder holder, int position) {

        // Reads the entry at the bound position; a recycled holder can later be bound to another
        // position, so the click handlers look the position up again when clicked.
        holder.ivVideoThumbnail.setImageBitmap(videoList.get(position).getImgBitmap());
        holder.tvVideoTitle.setText(videoList.get(position).getVideoTitle());
        holder.tvVideoDuration.setText(videoList.get(position).getVideoDuration());

        // Called on every bind, replacing the listeners that this recycled holder had from its
        // previous item.
        setActionListners(holder);
    }

    /**
     * Both listeners capture only the holder: play returns early on NO_POSITION, while the menu
     * relies on its IndexOutOfBoundsException catch when the position is out of range.
     */
    private void setActionListners(VideosViewHolder holder) {

        holder.ivPlayVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // the bound position goes stale once an item above it is removed
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }

                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                // The read grant lets the receiving player open the content URI, which it could
                // not read with its own permissions.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(FileProvider.getUriForFile(activity,
                        "com.mitetra.android.videome.provider",
                        videoList.get(currentPosition).getFile()
                ), "video/*");
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.app_not_installed), Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.ivVideoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // Can be NO_POSITION (-1) while the row is being removed; videoList.get(-1)
                    // then throws IndexOutOfBoundsException, which the catch below absorbs, so no
                    // dialog opens.
                    int currentPosition = holder.getAdapterPosition();

                    Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_video_menu_options);
                    // Transparent window background so only the layout's own drawing is visible
                    // around the dialog content.
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                    ImageView ivVideoThumb = dialog.findViewById(R.id.iv_dialog_video_thumb);
                    ivVideoThumb.setImageBitmap(videoList.get(currentPosition).getImgBitmap());

                    TextView tvVideoTitle = dialog.findViewById(R.id.tv_dialog_title);
                    tvVideoTitle.setText(videoList.get(currentPosition).getVideoTitle());

                    // The position is fixed here when the menu opens; every option in the dialog
                    // uses this value rather than asking the holder again.
                    setDialogActionListeners(holder, dialog, currentPosition);
                    dialog.show();
                } catch (IndexOutOfBoundsException e) {
                    //ignored
                }

            }
        });

    }

    /**
     * Wires the five menu options; each acts on videoList.get(position) with the position captured
     * when the menu opened, and each closes the menu dialog.
     */
    private void setDialogActionListeners(VideosViewHolder holder, Dialog dialog, int position) {

        final TextView tvOpenWith = dialog.findViewById(R.id.tv_dialog_open_with);
        tvOpenWith.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Builds the same view intent as the row's play button, for the captured position.
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(FileProvider.getUriForFile(activity,
                        "com.mitetra.android.videome.provider",
                        videoList.get(position).getFile()
                ), "video/*");
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.app_not_installed), Toast.LENGTH_SHORT).show();
                }
            }
        });

        final TextView tvRename = dialog.findViewById(R.id.tv_dialog_rename);
        tvRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                // A new Dialog opened after the menu closes; its handlers keep the menu's holder
                // and position.
                Dialog renameDialog = new Dialog(activity);
                renameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                renameDialog.setContentView(R.layout.dialog_rename_file);
                renameDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                final EditText etRenameFile = renameDialog.findViewById(R.id.et_dialog_rename);
                // Pre-fills the name without its extension: replaceAll removes every ".mp4" match,
                // so "clip.mp4" becomes "clip", and confirming adds ".mp4" back.
                etRenameFile.setText(videoList.get(position).getVideoTitle().replaceAll("\\.mp4", ""));
                etRenameFile.requestFocus();

                final TextView tvConfirm = renameDialog.findViewById(R.id.tv_rename_dialog_ok);
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Input that is empty or only spaces skips the rename entirely but still
                        // reaches the dismiss below.
                        if (etRenameFile.getText().toString().trim().length() > 0 ) {
                            // Source is the external storage root plus "/Movies" plus the current
                            // title, not the stored video path, so it only finds a file sitting
                            // directly in that folder under its title.
                            File from = new File(Environment.getExternalStorageDirectory().toString()+"/"
                                    +Environment.DIRECTORY_MOVIES,videoList.get(position).getVideoTitle());
                            // Target is the typed text plus ".mp4" in the same folder; input
                            // "trip" gives .../Movies/trip.mp4.
                            File to = new File(Environment.getExternalStorageDirectory().toString()+"/"
                                    +Environment.DIRECTORY_MOVIES,etRenameFile.getText().toString()+".mp4");

                            // The list entry (title, path, file) and row title below are updated
                            // only once the file has its new name. A file already under that name
                            // is kept, as renameTo would replace it.
                            if (from.exists() && !to.exists() && from.renameTo(to)){
                                Toast.makeText(activity, "File renamed", Toast.LENGTH_SHORT).show();
                                videoList.get(position).setVideoTitle(etRenameFile.getText().toString()+".mp4");
                                videoList.get(position).setVideoPath(to.getAbsolutePath());
                                videoList.get(position).setFile(to);
                                // Only this holder's title view is set directly, without a notify
                                // call; later binds read the new title from the list.
                                holder.tvVideoTitle.setText(etRenameFile.getText().toString()+".mp4");

                            }
                            else if (from.exists()) {
                                Toast.makeText(activity, "File not renamed", Toast.LENGTH_SHORT).show();
                            }
                            else {
                                Toast.makeText(activity, "No file exist", Toast.LENGTH_SHORT).show();
                            }

                        }

                        // Runs in every case, including blank input.
                        renameDialog.dismiss();
                    }
                });

                final TextView tvCancel = renameDialog.findViewById(R.id.tv_rename_dialog_cancel);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        renameDialog.dismiss();
                    }
                });

                renameDialog.show();

            }
        });

        final TextView tvShare = dialog.findViewById(R.id.tv_dialog_share);
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Share rebuilds the file from the public Movies directory and the title, rather
                // than using the stored File or path.
                File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                File mediaFile = new File(folder, videoList.get(position).getVideoTitle());

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");

                // The URI comes from the application context held by BaseApplication; resolving
                // and starting use the adapter's context.
                Uri fileUri = FileProvider.getUriForFile(BaseApplication.getContext(),
                        "com.mitetra.android.videome.provider", mediaFile);

                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(Intent.createChooser(intent, "Share to"));
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.app_not_installed), Toast.LENGTH_SHORT).show();
                }

                // The menu closes only after the share attempt, unlike the other options, which
                // close it first.
                dialog.dismiss();
            }
        });

        final TextView tvDelete = dialog.findViewById(R.id.tv_dialog_delete);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                // A confirmation dialog stands between the menu and the actual delete.
                Dialog deleteDialog = new Dialog(activity);
                deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                deleteDialog.setContentView(R.layout.dialog_ask_delete_file);
                deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                final TextView tvConfirm = deleteDialog.findViewById(R.id.tv_delete_dialog_ok);
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Uses the stored video path, which rename updates, so after a rename this
                        // targets the renamed file.
                        File file = new File(videoList.get(position).getVideoPath());
                        if (file.exists() && file.delete()){

                            // Both calls run before the next layout pass, so RecyclerView sees the
                            // shortened list when it processes the removal. The entry goes only
                            // once the file is deleted.
                            notifyItemRemoved(position);
                            videoList.remove(position);

                            Toast.makeText(activity, activity.getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();

                        }
                        else {
                            // Shown when the file is missing or delete() returns false; the list
                            // and row stay unchanged.
                            Toast.makeText(activity, activity.getResources().getString(R.string.error_when_delete_file), Toast.LENGTH_SHORT).show();
                        }

                        // Closes after either outcome.
                        deleteDialog.dismiss();
                    }
                });

                final TextView tvCancel = deleteDialog.findViewById(R.id.tv_delete_dialog_cancel);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });

                deleteDialog.show();

            }
        });

        final TextView tvDetails = dialog.findViewById(R.id.tv_dialog_details);
        tvDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Dialog detailsDialog = new Dialog(activity);
                detailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                detailsDialog.setContentView(R.layout.dialog_video_details);
                detailsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                final TextView tvPath = detailsDialog.findViewById(R.id.tv_dialog_details_path_value);
                final TextView tvDuration = detailsDialog.findViewById(R.id.tv_dialog_details_duration_value);
                final TextView tvName = detailsDialog.findViewById(R.id.tv_dialog_details_name_value);
                // Shows the entry's current fields, so an earlier rename is reflected here.
                tvDuration.setText(videoList.get(position).getVideoDuration());
                tvPath.setText(videoList.get(position).getVideoPath());
                tvName.setText(videoList.get(position).getVideoTitle());

                final TextView tvOk = detailsDialog.findViewById(R.id.tv_details_dialog_ok);
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        detailsDialog.dismiss();
                    }
                });

                detailsDialog.show();

            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count follows the list size, which the delete handler shrinks.
        return videoList.size();
    }

    /**
     * Holds the five views of one row, looked up once when the row is created so binds and clicks
     * don't search the view tree again.
     */
    public static class VideosViewHolder extends RecyclerView.ViewHolder {

        ImageView ivVideoThumbnail;
        /**
         * tvVideoTitle is also written directly by the rename handler after a successful rename.
         */
        TextView tvVideoTitle, tvVideoDuration;
        ImageView ivPlayVideo, ivVideoMenu;

        public VideosViewHolder(View itemView) {
            super(itemView);
            ivVideoThumbnail = itemView.findViewById(R.id.iv_video_img);
            tvVideoTitle = itemView.findViewById(R.id.tv_video_title);
            tvVideoDuration = itemView.findViewById(R.id.tv_video_duration);
            ivPlayVideo = itemView.findViewById(R.id.iv_video_play);
            ivVideoMenu = itemView.findViewById(R.id.iv_video_menu);

        }
    }
}
