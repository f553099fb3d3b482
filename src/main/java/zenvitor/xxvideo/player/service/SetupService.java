/*
 * Copies five stored preferences into static flags of avenu_BaseActivity_app, which other code
 * such as MyUtils.playVideo reads. A start loads the default shared preferences once and then
 * stops the service.
 */
package zenvitor.xxvideo.player.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import zenvitor.xxvideo.player.avenu_BaseActivity_app;

/**
 * Started by the main activity: loads the kept settings into the flags, then stops itself.
 */
public class SetupService extends Service {

    /**
     * A missing key gives false, or layout 0. The layout is stored as a string, so "3" gives
     * sLayout 3, and a non-numeric value throws NumberFormatException.
     */
    public static void loadSettings(SharedPreferences prefs) {
        avenu_BaseActivity_app.isSleepMode = prefs.getBoolean("sleep_mode", false);
        avenu_BaseActivity_app.isPortraitMode = prefs.getBoolean("portrait_mode", false);
        avenu_BaseActivity_app.isSwitchNextVideo = prefs.getBoolean("switch_next_video", false);
        avenu_BaseActivity_app.isBuiltInVideoViewer = prefs.getBoolean("builtin_viewer", false);
        avenu_BaseActivity_app.sLayout = Integer.parseInt(prefs.getString("layout", "0"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        loadSettings(PreferenceManager.getDefaultSharedPreferences(this));
        // Stops only if no later start has arrived, and START_NOT_STICKY keeps the system from
        // restarting it.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
