/*
 * Caches one mini video thumbnail per path for each instance and shows it in an ImageView, or
 * shows a placeholder drawable when none could be made.
 */
package zenvitor.xxvideo.player.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

import zenvitor.xxvideo.player.R;

import java.util.HashMap;

/**
 * Video thumbnails, made once a path; the placeholder stands where none can be made.
 */
public class MyImageUtil {

    /**
     * Also holds null for paths whose thumbnail failed.
     */
    private final HashMap<String, Bitmap> mThumbnails = new HashMap<>();

    public void displayThumbnail(ImageView view, String path) {
        // Uses containsKey rather than a null check, so a cached null keeps a failing path from
        // being tried again.
        if (!mThumbnails.containsKey(path)) {
            mThumbnails.put(path, ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND));
        }
        Bitmap thumbnail = mThumbnails.get(path);
        if (thumbnail != null) view.setImageBitmap(thumbnail);
        else view.setImageResource(R.drawable.video_placeholder);
    }
}
