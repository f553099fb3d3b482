/*
 * Robolectric test that a changed setting reaches the static flags of avenu_BaseActivity_app at
 * once. The same settings come back from storage through SetupService and change how the player
 * and launcher screens behave. The flags are static and shared by all tests, so they are cleared
 * after each test.
 */
package zenvitor.xxvideo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zenvitor.xxvideo.player.Model.Track;
import zenvitor.xxvideo.player.app.SettingsActivity;
import zenvitor.xxvideo.player.player_video.VideoPlayerActivity;
import zenvitor.xxvideo.player.service.SetupService;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void tearDown() {
        resetFlags();
    }

    /**
     * The same values that loadSettings gives for missing keys.
     */
    private static void resetFlags() {
        avenu_BaseActivity_app.isSleepMode = false;
        avenu_BaseActivity_app.isPortraitMode = false;
        avenu_BaseActivity_app.isSwitchNextVideo = false;
        avenu_BaseActivity_app.isBuiltInVideoViewer = false;
        avenu_BaseActivity_app.sLayout = 0;
    }

    @Test
    public void aChangedSettingHoldsAtOnceAndAfterANewStart() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((CheckBoxPreference) settings.findPreference("sleep_mode")).setChecked(true);
        ((CheckBoxPreference) settings.findPreference("portrait_mode")).setChecked(true);
        ((CheckBoxPreference) settings.findPreference("builtin_viewer")).setChecked(true);
        ((ListPreference) settings.findPreference("layout")).setValue("3");
        // Read straight after the preferences change, with no restart in between.
        assertTrue(avenu_BaseActivity_app.isSleepMode);
        assertTrue(avenu_BaseActivity_app.isBuiltInVideoViewer);
        assertEquals(3, avenu_BaseActivity_app.sLayout);

        // With the flags cleared, only the stored preferences remain, so the checks below prove
        // the values were saved.
        resetFlags();
        // Passes flags 0 and startId 1, so loadSettings runs and the service stops itself.
        Robolectric.buildService(SetupService.class).create().startCommand(0, 1);
        assertTrue(avenu_BaseActivity_app.isPortraitMode);
        assertTrue(avenu_BaseActivity_app.isBuiltInVideoViewer);
        // Never changed, so it keeps the default false.
        assertFalse(avenu_BaseActivity_app.isSwitchNextVideo);
        assertEquals(3, avenu_BaseActivity_app.sLayout);

        ArrayList<Track> videos = new ArrayList<>();
        videos.add(new Track());
        // A one-track list is enough to bring up the player screen.
        VideoPlayerActivity screen = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent().putParcelableArrayListExtra("EXTRA_VIDEOS", videos)).setup().get();
        // With portrait and sleep mode on, the player asks for portrait orientation, and both the
        // player and the launcher keep the screen on.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        assertTrue(keepsScreenOn(screen));
        assertTrue(keepsScreenOn(TestMedia.launch()));
    }

    private static boolean keepsScreenOn(Activity activity) {
        // Tests the single FLAG_KEEP_SCREEN_ON bit of the window flags.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }
}
