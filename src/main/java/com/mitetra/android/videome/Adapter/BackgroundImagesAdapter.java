/*
 * Feeds a RecyclerView of background choices in two modes selected by settedColorBackground. In
 * image mode each entry of iconList names a JPEG on a remote server. A row shows a cached
 * thumbnail or downloads one into the app cache, and a badge shows whether the full image is
 * cached too; a tap loads the full image from cache, or downloads it behind a progress bar, and
 * hands the bitmap to BackgroundSelectListner. In color mode each entry is a color string, the row
 * is painted with it, and a tap hands back the string. The list, folder and mode setters only
 * change fields and do not refresh the list themselves.
 */
package com.mitetra.android.videome.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.mitetra.android.videome.R;
import com.mitetra.android.videome.Utils.ImageUtils;
import com.mitetra.android.videome.Utils.NetworkReachability;
import com.mitetra.android.videome.Utils.Pref;

import java.io.File;

public class BackgroundImagesAdapter extends RecyclerView.Adapter<BackgroundImagesAdapter.FrameAdapterView> {

    boolean isDrawablesIcon = false;
    Context context;
    String[] iconList;

    Bitmap imgBitmap;

    /**
     * Receives every selection, whether image or color.
     */
    BackgroundSelectListner backgroundSelectListner;

    View view;

    /**
     * Root of both cache trees. A thumbnail named "sky" in folder "new/" is saved as "/sky.jpg"
     * inside cacheDir plus "/videome/background/thumbs/new/".
     */
    File cacheDir;

    /**
     * True selects color mode. It is read on every bind, so a mode switch takes effect as rows
     * rebind.
     */
    boolean settedColorBackground = false;

    private String PATH_OTHERS_THUMBS="/videome/background/thumbs/";
    private String PATH_OTHERS_IMAGE = "/videome/background/image/";
    /**
     * Subfolder shared by the server URLs and the cache paths, so each folder's files are cached
     * apart.
     */
    private String folderName="new/";

    private String thumb_url = "http://backgrounds.example/apps/videome/backgrounds/thumb/";
    private String image_url = "http://backgrounds.example/apps/videome/backgrounds/background/";

    public BackgroundImagesAdapter(Context context, String[] iconList, BackgroundSelectListner backgroundSelectListner, Bitmap imgBitmap) {
        this.context = context;
        this.iconList = iconList;
        this.backgroundSelectListner = backgroundSelectListner;
        this.imgBitmap = imgBitmap;
        // The server's base URL is a setting, so a run can point it at another server.
        String baseUrl = Pref.getValue(context, "backgrounds_url", "http://backgrounds.example/apps/videome/backgrounds/");
        // Both URLs are rebuilt from the setting, replacing the field defaults. The stored value
        // must end with a slash, because the parts are joined without one.
        thumb_url = baseUrl + "thumb/";
        image_url = baseUrl + "background/";



        cacheDir = context.getCacheDir();


        // Only the thumbnail directory for the starting folder is made here.
        File file = new File(cacheDir, PATH_OTHERS_THUMBS+folderName);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.e("ERROR", "Cannot create a directory!");
            }
        }


    }

    @NonNull
    @Override
    public FrameAdapterView onCreateViewHolder(ViewGroup parent, int viewType) {

        view = LayoutInflater.from(context).inflate(R.layout.row_backgrounds, parent, false);


        return new FrameAdapterView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final FrameAdapterView holder, final int position) {

        // Resets the progress state that a recycled holder may still show from another row's
        // download.
        holder.progressDownload.setVisibility(View.GONE);
        holder.ivDownload.setVisibility(View.VISIBLE);

        if(!settedColorBackground){
            // The row this holder shows now. Downloads look up what was asked for, and a
            // thumbnail goes only to a holder that still shows its row.
            final String name = iconList[position], folder = folderName;
            holder.ivFrame.setTag(folder + name);


            // The badge stays visible only while the full-size image is absent from the cache.
            if(ImageUtils.getImageFromCache(context,PATH_OTHERS_IMAGE+folderName,"/"+iconList[position]+".jpg")!=null){
                    holder.linearDownload.setVisibility(View.GONE);
            }else{
                holder.linearDownload.setVisibility(View.VISIBLE);
            }

            final File thumbFile = ImageUtils.getImageFromCache(context,PATH_OTHERS_THUMBS+folderName,"/"+iconList[position]+".jpg");

            if(thumbFile!=null){
                Bitmap thumbBitmap = ImageUtils.getBitmapFromFilepath(thumbFile.getPath());
                holder.ivFrame.setImageBitmap(thumbBitmap);
            }else{
                // Cleared first so a recycled holder does not show another row's thumbnail while
                // this one loads.
                holder.ivFrame.setImageBitmap(null);

                String url_path = thumb_url+folderName+iconList[position]+".jpg";

                System.out.println("url_path : "+url_path);
                if (NetworkReachability.isNetworkAvailable()) {

                    // The thumbnail is saved into the cache path, so later binds read it from
                    // disk. The callback updates the holder captured at bind time if it still shows
                    // this row.
                    AndroidNetworking.download(thumb_url+folderName+"/"+iconList[position]+".jpg",cacheDir+PATH_OTHERS_THUMBS+folderName,"/"+iconList[position]+".jpg").setPriority(Priority.MEDIUM).build().startDownload(new DownloadListener() {
                        @Override
                        public void onDownloadComplete() {

                            final File imageFile = ImageUtils.getImageFromCache(context,PATH_OTHERS_THUMBS+folder,"/"+name+".jpg");

                            if(imageFile!=null && (folder + name).equals(holder.ivFrame.getTag())){
                                Bitmap bitmap = ImageUtils.getBitmapFromFilepath(imageFile.getPath());
                                holder.ivFrame.setImageBitmap(bitmap);
                            }

                        }

                        @Override
                        public void onError(ANError anError) {

                        }
                    });
                }else{
                    // An offline row stays blank; binding it again later retries the download.
                    Toast.makeText(context,"Network not available",Toast.LENGTH_SHORT).show();
                }

            }

            holder.ivFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Looks up the full image at tap time using the adapter's current folder and
                    // list. A cached file is selected at once, with no network use.
                    final File imageFile = ImageUtils.getImageFromCache(context,PATH_OTHERS_IMAGE+folderName,"/"+iconList[position]+".jpg");

                    if(imageFile!=null){
                        Bitmap bitmap = ImageUtils.getBitmapFromFilepath(imageFile.getPath());
                        backgroundSelectListner.onBackgroundClick(bitmap);




                    }else{


                        String url_path = image_url+folderName+iconList[position]+".jpg";

                        System.out.println("url_path : "+url_path);

                        if (NetworkReachability.isNetworkAvailable()) {
                            // The progress bar replaces the download icon until the download ends
                            // or fails.
                            holder.progressDownload.setVisibility(View.VISIBLE);
                            holder.ivDownload.setVisibility(View.GONE);
                            AndroidNetworking.download(image_url + folderName + "/" + iconList[position] + ".jpg", cacheDir + PATH_OTHERS_IMAGE+folderName, "/" + iconList[position] + ".jpg").setPriority(Priority.MEDIUM).build().setDownloadProgressListener(new DownloadProgressListener() {
                                @Override
                                public void onProgress(long bytesDownloaded, long totalBytes) {
                                    // The product is computed as a long before the division, so
                                    // large files do not overflow an int; 512 of 2048 bytes gives
                                    // 25.
                                    int value =(int) (bytesDownloaded*100/totalBytes);
                                    holder.progressDownload.setProgress(value);

                                }
                            }).startDownload(new DownloadListener() {
                                @Override
                                public void onDownloadComplete() {

                                    final File imageFile = ImageUtils.getImageFromCache(context, PATH_OTHERS_IMAGE+folder, "/" + name + ".jpg");

                                    // The badge is hidden only if the holder still shows the same
                                    // row, but the bitmap is delivered either way, so the
                                    // selection goes through even after scrolling.
                                    if (imageFile != null) {
                                        if ((folder + name).equals(holder.ivFrame.getTag()))
                                            holder.linearDownload.setVisibility(View.GONE);
                                        Bitmap bitmap = ImageUtils.getBitmapFromFilepath(imageFile.getPath());

                                        backgroundSelectListner.onBackgroundClick(bitmap);
                                    }

                                }

                                @Override
                                public void onError(ANError anError) {
                                    // Restores the download icon so the user can tap to try again.
                                    holder.ivDownload.setVisibility(View.VISIBLE);
                                    holder.progressDownload.setVisibility(View.GONE);


                                }
                            });
                        }else{
                            Toast.makeText(context,"Network not available",Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            });

        }else {

            // Colors need no download, so the badge is hidden.
            holder.linearDownload.setVisibility(View.GONE);

            holder.ivFrame.setImageBitmap(null);
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // for anything else, so every entry must be a valid color string in this mode. The
            // bitmap is cleared above so the color is not covered by a thumbnail left from image
            // mode.
            holder.ivFrame.setBackgroundColor(Color.parseColor(iconList[position]));

            holder.ivFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backgroundSelectListner.onBackgroundColorClick(iconList[position]);
                }
            });



        }



    }

    @Override
    public int getItemCount() {
        return iconList.length;
    }

    public void setIconList(String[] iconList) {
        this.iconList = iconList;
    }

    public void setBackgroundFolder(String folderName) {
        this.folderName = folderName;
    }

    public void setIconAsColor(){
        // The mode, list and folder setters do not redraw anything; the list changes only once the
        // adapter is notified.
        settedColorBackground = true;
    }

    public void setIconAsImage(){
        settedColorBackground = false;
    }

    public static class FrameAdapterView extends RecyclerView.ViewHolder {

        ImageView ivFrame;
        ImageView ivDownload;

        LinearLayout linearDownload;
        ProgressBar progressDownload;

        public FrameAdapterView(View itemView) {
            super(itemView);
            ivFrame = itemView.findViewById(R.id.imgFrame);

            linearDownload = itemView.findViewById(R.id.linear_download);

            ivDownload = itemView.findViewById(R.id.iv_download);

            progressDownload = itemView.findViewById(R.id.progress_download);

        }
    }

    public interface BackgroundSelectListner {
        void onBackgroundClick(Bitmap bitmap);
        void onBackgroundColorClick(String backgroundColor);
    }
}
