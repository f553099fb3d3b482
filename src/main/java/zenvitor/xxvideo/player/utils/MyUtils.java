/*
 * Static helpers for preferences, intent checks and text formatting of durations, sizes and dates,
 * plus starting playback. playVideo ties several together. It can record the track in the Last
 * viewed playlist through MySql. Then it reads the flag that SetupService loads to choose between
 * VideoPlayerActivity, given a one-item list at position 0, and an ACTION_VIEW intent for an
 * outside app.
 */
package zenvitor.xxvideo.player.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import zenvitor.xxvideo.player.Model.Track;
import zenvitor.xxvideo.player.avenu_BaseActivity_app;
import zenvitor.xxvideo.player.db.MySql;
import zenvitor.xxvideo.player.player_video.VideoPlayerActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MyUtils {

    /**
     * Kept in the application's preferences, whichever context asks.
     */
    public static void putGlobalPrefInt(Context ctx, String key, int value) {
        putPrefInt(ctx.getApplicationContext(), key, value);
    }

    public static void putPrefInt(Context ctx, String key, int value) {
        // apply() writes to disk in the background, but reads through the default preferences see
        // the new value at once.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt(key, value).apply();
    }

    public static int getPrefInt(Context ctx, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(key, defaultValue);
    }

    public static boolean isCanLaunchIntent(Context ctx, Intent intent) {
        // True when at least one activity resolves the intent.
        return !ctx.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static String getBoldString(Context ctx, int resId) {
        // Wraps the string in HTML bold tags without escaping it.
        return "<b>" + ctx.getString(resId) + "</b>";
    }

    /**
     * 95 gives "01:35", 3725 gives "1:02:05".
     */
    public static String secondsToString(long seconds) {
        // Integer division, and m wraps at 60 so whole hours are not counted again: 3725 gives h =
        // 1, m = 62 % 60 = 2, s = 5.
        long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * 1536 gives "1.5 KB".
     */
    public static String getFileSizeString(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        // Stops below 1024 or at TB, so larger sizes stay in TB, e.g. 2048 TB prints "2048.0 TB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Plain bytes print the exact count with no decimal, so 0 gives "0 B".
        return unit == 0 ? size + " B" : String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    /**
     * Takes the media store's DATE_ADDED, in seconds.
     */
    public static String convertDateToString(long seconds) {
        // Date takes milliseconds, hence the multiplication by 1000. The month name follows the
        // default locale.
        return new SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(new Date(seconds * 1000));
    }

    /**
     * Puts the track at the top of Last viewed.
     */
    public static void addToLastView(Context ctx, Track track) {
        MySql.addToPlaylist(ctx, track, MySql.LAST_VIEW);
    }

    /**
     * Opens the video in an outside app.
     */
    public static void openVideo(Activity activity, String path) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)), "video/*"));
    }

    public static void playVideo(Activity activity, Track track, boolean isAddToLastView) {
        // Recorded before either viewer starts.
        if (isAddToLastView) addToLastView(activity, track);
        if (avenu_BaseActivity_app.isBuiltInVideoViewer) {
            // The built-in player receives only this track, at position 0.
            ArrayList<Track> videos = new ArrayList<>();
            videos.add(track);
            activity.startActivity(new Intent(activity, VideoPlayerActivity.class)
                    .putParcelableArrayListExtra("EXTRA_VIDEOS", videos).putExtra("EXTRA_POSITION", 0));
        } else {
            openVideo(activity, track.getPath());
        }
    }
}
