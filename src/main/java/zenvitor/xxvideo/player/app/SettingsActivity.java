/*
 * Shows the settings held in R.xml.settings and, while open, listens to the default preferences so
 * that each change is passed on at once through SetupService.loadSettings.
 */
package zenvitor.xxvideo.player.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import zenvitor.xxvideo.player.R;
import zenvitor.xxvideo.player.service.SetupService;

/**
 * The settings kept in the default preferences; a change sets avenu_BaseActivity_app's flags at once.
 */
public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        // Registered here and unregistered in onDestroy, so the listener lives exactly as long as
        // the activity.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Passes the whole preferences whatever key changed, so every setting is read again, not
        // only the changed one.
        SetupService.loadSettings(prefs);
    }
}
