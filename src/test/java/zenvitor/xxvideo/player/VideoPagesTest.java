/*
 * Robolectric tests of the video pages and the player: the folder and search pages, a tap with and
 * without the built-in player, moving on when a video ends, the grid layout setting and the folder
 * window. setUp fills the media store with three rows in two folders, added at 100, 200 and 300
 * seconds. Newest first, they are cat two, dog, cat one. Some tests set static flags of
 * avenu_BaseActivity_app, and tearDown puts them back after each one.
 */
package zenvitor.xxvideo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zenvitor.xxvideo.player.Model.Track;
import zenvitor.xxvideo.player.db.MySql;
import zenvitor.xxvideo.player.player_video.VideoPlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class VideoPagesTest {

    @Before
    public void setUp() {
        TestMedia.register();
        // The folder name becomes the bucket display name. The title is the file name without
        // extension, spaces kept.
        TestMedia.add(new File("/videos/cats/cat one.mp4"), 100);
        TestMedia.add(new File("/videos/dogs/dog.mp4"), 200);
        TestMedia.add(new File("/videos/cats/cat two.mp4"), 300);
    }

    @After
    public void tearDown() {
        avenu_BaseActivity_app.isBuiltInVideoViewer = false;
        avenu_BaseActivity_app.isSwitchNextVideo = false;
        // The values loadSettings gives for missing keys.
        avenu_BaseActivity_app.sLayout = 0;
    }

    @Test
    public void folderPageShowsThePickedFolderAndKeepsThePick() {
        avenu_MainActivity_app activity = TestMedia.launch();
        // Drawer position 1 is the folder page.
        TestMedia.tapDrawer(activity, 1);
        TestMedia.select(activity, "dogs");
        // The dogs folder holds one video.
        TestMedia.waitFor(() -> TestMedia.titles(activity).equals(Collections.singletonList("dog")));
        TestMedia.select(activity, "cats");
        // Newest first inside a folder too: 300 before 100.
        TestMedia.waitFor(() -> TestMedia.titles(activity).equals(Arrays.asList("cat two", "cat one")));

        // A new launch shows cats without a new pick, so the pick was stored.
        avenu_MainActivity_app again = TestMedia.launch();
        TestMedia.tapDrawer(again, 1);
        TestMedia.waitFor(() -> TestMedia.titles(again).equals(Arrays.asList("cat two", "cat one")));
    }

    @Test
    public void searchFindsTitlesThatHoldTheWords() {
        avenu_MainActivity_app activity = TestMedia.launch();
        TestMedia.tapDrawer(activity, 3);
        // Position 3 is search, and its field exists only once that page is in.
        TestMedia.waitFor(() -> activity.findViewById(R.id.searchField) != null);
        EditText field = (EditText) activity.findViewById(R.id.searchField);
        field.setText("cat");
        // "cat" matches both cat titles and not dog.
        TestMedia.waitFor(() -> TestMedia.titles(activity).equals(Arrays.asList("cat two", "cat one")));
        field.setText("");
        // An empty query lists nothing, rather than every video.
        TestMedia.waitFor(() -> TestMedia.titles(activity).isEmpty());
    }

    @Test
    public void tapPlaysTheListInTheBuiltInPlayerAndGoesToLastViewed() {
        // Set directly on the static field before launch.
        avenu_BaseActivity_app.isBuiltInVideoViewer = true;
        avenu_MainActivity_app activity = TestMedia.launch();
        TestMedia.waitFor(() -> TestMedia.titles(activity).size() == 3);
        AbsListView grid = (AbsListView) activity.findViewById(R.id.grid);
        // In newest-first order, position 1 is dog.
        grid.performItemClick(null, 1, 0);

        Intent played = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), played.getComponent().getClassName());
        // The player receives the whole list and the tapped index, unlike MyUtils.playVideo, which
        // sends one track at position 0.
        assertEquals(1, played.getIntExtra("EXTRA_POSITION", -1));
        ArrayList<Track> videos = played.getParcelableArrayListExtra("EXTRA_VIDEOS");
        assertEquals(3, videos.size());
        assertEquals("dog", videos.get(1).getTitle());

        // The spinner entry named by R.string.last_viewed is the Last viewed list.
        TestMedia.select(activity, activity.getString(R.string.last_viewed));
        // Only dog was played, so only dog is listed.
        TestMedia.waitFor(() -> TestMedia.titles(activity).equals(Collections.singletonList("dog")));
        ((AbsListView) activity.findViewById(R.id.grid)).performItemClick(null, 0, 0);
        played = shadowOf(activity).getNextStartedActivity();
        // From Last viewed, the player gets the stored path back.
        assertEquals("/videos/dogs/dog.mp4", ((Track) played.getParcelableArrayListExtra("EXTRA_VIDEOS").get(0)).getPath());
    }

    @Test
    public void tapWithoutTheBuiltInViewerOpensAnOutsideApp() {
        avenu_MainActivity_app activity = TestMedia.launch();
        TestMedia.waitFor(() -> TestMedia.titles(activity).size() == 3);
        ((AbsListView) activity.findViewById(R.id.grid)).performItemClick(null, 2, 0);

        // Position 2 is cat one, the oldest. With the flag off, an ACTION_VIEW intent with its
        // file URI is started.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("video/*", opened.getType());
        assertEquals(Uri.fromFile(new File("/videos/cats/cat one.mp4")), opened.getData());
        // Still recorded in Last viewed.
        assertEquals(1, MySql.getTracks(activity, MySql.LAST_VIEW).getCount());
    }

    @Test
    public void playerMovesToTheNextVideoAtTheEnd() {
        avenu_BaseActivity_app.isSwitchNextVideo = true;
        ArrayList<Track> videos = new ArrayList<>();
        for (String title : new String[]{"first", "second"}) {
            Track track = new Track();
            track.setTitle(title);
            track.setPath("/videos/" + title + ".mp4");
            videos.add(track);
        }
        // Two tracks, starting at position 0.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, new Intent()
                .putParcelableArrayListExtra("EXTRA_VIDEOS", videos).putExtra("EXTRA_POSITION", 0)).setup().get();
        TextView title = (TextView) player.findViewById(R.id.title);
        VideoView video = (VideoView) player.findViewById(R.id.videoView);
        assertEquals("first", title.getText().toString());

        // Calls the player's own completion listener, as if the first video had ended.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals("second", title.getText().toString());
        // The next path is also loaded into the VideoView.
        assertEquals("/videos/second.mp4", shadowOf(video).getVideoPath());
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // At the last video, completion does not wrap around to the first.
        assertEquals("second", title.getText().toString());
    }

    @Test
    public void gridLayoutWhenTheSettingAsksForOne() {
        // Layout value 2 should give a GridView with 3 columns.
        avenu_BaseActivity_app.sLayout = 2;
        avenu_MainActivity_app activity = TestMedia.launch();
        TestMedia.waitFor(() -> TestMedia.titles(activity).size() == 3);
        assertEquals(3, ((GridView) activity.findViewById(R.id.grid)).getNumColumns());
    }

    @Test
    public void folderWindowShowsTheFolderUnderItsTitleAndCloses() {
        Track folder = new Track();
        // Id and title are both the folder name, as the menu's gallery button passes it.
        folder.setId("cats");
        folder.setTitle("cats");
        avenu_CategoryActivity_app window = Robolectric.buildActivity(avenu_CategoryActivity_app.class,
                new Intent().putExtra("EXTRA_TRACK", (Parcelable) folder)).setup().get();
        assertEquals("cats", ((TextView) window.findViewById(R.id.title)).getText().toString());
        // Same newest-first order as the folder page.
        TestMedia.waitFor(() -> TestMedia.titles(window).equals(Arrays.asList("cat two", "cat one")));

        // The title image closes the window.
        window.findViewById(R.id.titleImage).performClick();
        assertTrue(window.isFinishing());
    }
}
