/*
 * Robolectric tests of the launcher activity: its first page, the navigation drawer and the back
 * key. Each test registers the media store provider through TestMedia, adds rows and launches the
 * activity that the manifest names. It then drives the UI and uses TestMedia.waitFor to let
 * background loaders finish. Drawer positions 0 to 4 are All Video, Folder, an ads activity,
 * Search and Settings. Each tap is checked against the stored Constant.PREF_LAST_OPEN_PAGE. The
 * static ad flag is put back after every test because one test turns it off.
 */
package zenvitor.xxvideo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import gifts.helsy.new_adspage2.AdsMainActivity;
import zenvitor.xxvideo.player.Model.Constant;
import zenvitor.xxvideo.player.app.SettingsActivity;
import zenvitor.xxvideo.player.fragment.MainCategories;
import zenvitor.xxvideo.player.fragment.MainSearch;
import zenvitor.xxvideo.player.fragment.MainVideos;
import zenvitor.xxvideo.player.service.SetupService;
import zenvitor.xxvideo.player.utils.MyUtils;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // The provider must be registered before rows are inserted or the activity queries it.
        TestMedia.register();
    }

    @After
    public void tearDown() {
        // The flag is static and outlives a test, and drawerChangesPageAtOnceWithoutAds sets it
        // false.
        FestivalApp_Const.isActive_adMob = true;
    }

    @Test
    public void firstPageListsAllVideosNewestFirst() {
        // Dates added are 100 and 200 seconds, so newest first puts "new" before "old". Titles are
        // the file names without extension.
        TestMedia.add(new File("/videos/a/old.mp4"), 100);
        TestMedia.add(new File("/videos/b/new.mp4"), 200);
        final avenu_MainActivity_app activity = TestMedia.launch();

        assertEquals("All Video", ((Toolbar) activity.findViewById(R.id.toolbar_actionbar)).getTitle());
        assertFalse(((DrawerLayout) activity.findViewById(R.id.drawer)).isDrawerOpen(activity.findViewById(R.id.fragment_drawer)));
        // With ads on, the default, the adView container holds an AdView as its first child.
        assertTrue(((RelativeLayout) activity.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Launch starts SetupService to load the kept settings.
        assertEquals(SetupService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // Waits because the list is filled by a loader off the main thread.
        TestMedia.waitFor(() -> TestMedia.titles(activity).equals(Arrays.asList("new", "old")));
        assertTrue(activity.findViewById(R.id.grid).getHeight() > 0);

        // With one of the two permissions granted, the other is still asked for.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(Arrays.asList(shadowOf(TestMedia.launch()).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));
    }

    @Test
    public void drawerChangesPageWhenTheAdCloses() {
        // Ads stay on here, as tearDown restores them.
        drawerPages(TestMedia.launch());
    }

    @Test
    public void drawerChangesPageAtOnceWithoutAds() {
        // Turned off before launch so the activity sees it from the start.
        FestivalApp_Const.isActive_adMob = false;
        avenu_MainActivity_app activity = TestMedia.launch();
        drawerPages(activity);

        // Folder left before its folder list comes back: the list reaches no page.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TestMedia.tapDrawer(activity, 1);
        TestMedia.tapDrawer(activity, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The late folder result must not bring its page back.
        assertEquals(MainVideos.class, activity.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
    }

    /**
     * Walks three pages that replace the container fragment, then two positions that start other
     * activities.
     */
    private void drawerPages(avenu_MainActivity_app activity) {
        assertPage(activity, 1, MainCategories.class, "Folder");
        assertPage(activity, 3, MainSearch.class, "Search");
        assertPage(activity, 0, MainVideos.class, "All Video");
        tap(activity, 2);
        assertEquals(AdsMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(activity, 4);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Settings, though it opens another activity, is still kept as the last page.
        assertEquals(4, MyUtils.getPrefInt(activity, Constant.PREF_LAST_OPEN_PAGE, -1));
    }

    /**
     * One tap, then checks the fragment, the toolbar title and the stored position.
     */
    private void assertPage(avenu_MainActivity_app activity, int position, Class<? extends Fragment> page, String title) {
        tap(activity, position);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(page, shown.getClass());
        assertEquals(title, ((Toolbar) activity.findViewById(R.id.toolbar_actionbar)).getTitle());
        assertEquals(position, MyUtils.getPrefInt(activity, Constant.PREF_LAST_OPEN_PAGE, -1));
    }

    private void tap(avenu_MainActivity_app activity, int position) {
        TestMedia.tapDrawer(activity, position);
        // The page is done when its spinner, if it has one, has its entries.
        TestMedia.waitFor(() -> {
            Spinner spinner = (Spinner) activity.findViewById(R.id.spinner);
            return spinner == null || spinner.getAdapter() != null;
        });
    }

    @Test
    public void backClosesTheDrawerThenEndsTheActivity() {
        avenu_MainActivity_app activity = TestMedia.launch();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer);
        View drawerView = activity.findViewById(R.id.fragment_drawer);
        // Passing false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(drawerView, false);

        // The first back press only starts closing the drawer. Calling computeScroll advances the
        // drawer's scroller so the close can finish under Robolectric.
        activity.onBackPressed();
        TestMedia.waitFor(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(drawerView);
        });
        // Still running, because the press went to the drawer.
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // With the drawer closed, back finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
