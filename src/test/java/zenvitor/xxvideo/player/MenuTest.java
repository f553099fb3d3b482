/*
 * Robolectric tests of the track menu activity and the windows it opens: favourite, transfer,
 * rename, delete, info, share and gallery. setUp makes an empty clip.mp4 in a temporary folder,
 * inserts its media store row and builds a Track from that row's _ID, so the track, the file and
 * the row agree. menu() starts the menu with that track as EXTRA_TRACK plus any extras the caller
 * adds. ok() presses the latest dialog's positive button and runs the main looper. Each activity
 * is built on its own, so results are handed back by hand with receiveResult.
 */
package zenvitor.xxvideo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import zenvitor.xxvideo.player.Model.Track;
import zenvitor.xxvideo.player.db.MySql;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * A real file on disk, for the delete and info actions.
     */
    private File mFile;
    private Track mTrack;

    @Before
    public void setUp() throws Exception {
        TestMedia.register();
        mFile = new File(folder.newFolder("clips"), "clip.mp4");
        // Left empty, so its size is 0 bytes.
        new FileOutputStream(mFile).close();
        TestMedia.add(mFile, 100);
        Cursor c = TestMedia.context().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        c.moveToFirst();
        mTrack = new Track();
        // Taken from the inserted row so the track refers to that row.
        mTrack.setId(c.getString(c.getColumnIndex(MediaStore.Video.Media._ID)));
        mTrack.setTitle("clip");
        mTrack.setPath(mFile.getAbsolutePath());
        // The folder name. The gallery test expects it back as the window track's id.
        mTrack.setChannelTitle("clips");
        c.close();
    }

    private avenu_MenuActivity_app menu(Intent intent) {
        // The cast selects the Parcelable overload of putExtra, and setup() takes the activity
        // through create, start and resume.
        return Robolectric.buildActivity(avenu_MenuActivity_app.class, intent.putExtra("EXTRA_TRACK", (Parcelable) mTrack)).setup().get();
    }

    private static int icon(Activity menu) {
        // The resource id that the favourite icon was created from.
        return shadowOf(((ImageView) menu.findViewById(R.id.imgfavourite)).getDrawable()).getCreatedFromResId();
    }

    private static void ok() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work that the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void favouriteAddsToANewPlaylistShownOnItsPageAndRemovesAfterConfirming() {
        avenu_MenuActivity_app menu = menu(new Intent());
        // A track in no playlist shows the plain icon.
        assertEquals(R.drawable.add_menu_favorite, icon(menu));
        menu.findViewById(R.id.linfavourite).performClick();
        // The favourite tap starts the playlist picker, and its intent is replayed into a real
        // picker activity.
        avenu_MoveToPlaylistActivity picker = Robolectric.buildActivity(avenu_MoveToPlaylistActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        picker.findViewById(R.id.create).performClick();
        // The picker's create button asks the name dialog for a result.
        Intent make = shadowOf(picker).getNextStartedActivityForResult().intent;
        avenu_MakPlylistActvity_app dialog = Robolectric.buildActivity(avenu_MakPlylistActvity_app.class, make).setup().get();
        dialog.findViewById(R.id.create).performClick();
        // An empty name gives a toast, and the dialog stays open.
        assertEquals(dialog.getString(R.string.empty_field), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isFinishing());
        ((EditText) dialog.findViewById(R.id.playlist)).setText("Mine");
        dialog.findViewById(R.id.create).performClick();
        // The dialog's result goes back to the picker, which must then end with RESULT_OK.
        shadowOf(picker).receiveResult(make, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // A fresh main activity reads the playlist from the database, which shows the track was
        // stored.
        avenu_MainActivity_app main = TestMedia.launch();
        TestMedia.select(main, "Mine");
        TestMedia.waitFor(() -> TestMedia.titles(main).equals(Collections.singletonList("clip")));
        AbsListView page = (AbsListView) main.findViewById(R.id.grid);
        // Builds the first row's view and presses its menu button, which starts the menu for a
        // result.
        page.getAdapter().getView(0, null, page).findViewById(R.id.menuButton).performClick();
        Intent rowMenu = shadowOf(main).getNextStartedActivityForResult().intent;
        // The row menu carries the playlist the page shows.
        assertEquals("Mine", rowMenu.getStringExtra("EXTRA_PLAYLIST_NAME"));

        menu = Robolectric.buildActivity(avenu_MenuActivity_app.class, rowMenu).setup().get();
        // With the track now in Mine, the icon is the hover variant.
        assertEquals(R.drawable.add_menu_favorite_hover, icon(menu));
        menu.findViewById(R.id.linfavourite).performClick();
        // Removal goes through the confirm dialog.
        ok();
        TestMedia.waitFor(() -> TestMedia.titles(main).isEmpty());
        // The open page empties, and MySql no longer reports the id as a favourite.
        assertFalse(MySql.isFavorite(main, mTrack.getId()));
    }

    @Test
    public void transferAddsToAnotherPlaylistAndTellsThePages() {
        // B holds the track. A holds an empty Track, so A starts with one row.
        MySql.addToPlaylist(TestMedia.context(), mTrack, "B");
        MySql.addToPlaylist(TestMedia.context(), new Track(), "A");
        // Opened as if from B, so the transfer acts on B's entry.
        avenu_MenuActivity_app menu = menu(new Intent().putExtra("EXTRA_PLAYLIST_NAME", "B"));
        menu.findViewById(R.id.lintransfer).performClick();
        Intent pick = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(avenu_MoveToOthrPlylistActivity.class.getName(), pick.getComponent().getClassName());
        avenu_MoveToOthrPlylistActivity picker = Robolectric.buildActivity(avenu_MoveToOthrPlylistActivity.class, pick).setup().get();
        ((ListView) picker.findViewById(R.id.grid)).performItemClick(null, 0, 0);
        // A's first row plus the transferred track.
        assertEquals(2, MySql.getTracks(picker, "A").getCount());

        // Handing back the picker's result makes the menu finish and send the MySql.ACTION_UPDATE
        // broadcast.
        shadowOf(menu).receiveResult(pick, shadowOf(picker).getResultCode(), null);
        assertTrue(menu.isFinishing());
        assertEquals(MySql.ACTION_UPDATE, shadowOf(menu.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void renameShowsOnThePlaylistPageAndRefusesAnEmptyTitle() {
        MySql.addToPlaylist(TestMedia.context(), mTrack, "Mine");
        avenu_MainActivity_app main = TestMedia.launch();
        TestMedia.select(main, "Mine");
        TestMedia.waitFor(() -> TestMedia.titles(main).equals(Collections.singletonList("clip")));

        // Rename, opened with the playlist name, changes the title the Mine page lists for this
        // track.
        avenu_MenuActivity_app menu = menu(new Intent().putExtra("EXTRA_PLAYLIST_NAME", "Mine"));
        menu.findViewById(R.id.linrename).performClick();
        ((EditText) ShadowAlertDialog.getLatestDialog().findViewById(R.id.titleEdit)).setText("  ");
        ok();
        // Refused with a toast, and nothing changes.
        assertEquals(menu.getString(R.string.empty_field), ShadowToast.getTextOfLatestToast());
        menu.findViewById(R.id.linrename).performClick();
        ((EditText) ShadowAlertDialog.getLatestDialog().findViewById(R.id.titleEdit)).setText("Renamed");
        ok();
        // The page that is already open shows the new title without a relaunch.
        TestMedia.waitFor(() -> TestMedia.titles(main).equals(Collections.singletonList("Renamed")));
    }

    @Test
    public void deleteRemovesTheFileAndItsRowOrSaysItCannot() throws Exception {
        avenu_MenuActivity_app menu = menu(new Intent());
        menu.findViewById(R.id.lindelete).performClick();
        ok();
        // The confirmed delete removes the file, its media store row, and closes the menu.
        assertFalse(mFile.exists());
        assertEquals(0, menu.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount());
        assertTrue(menu.isFinishing());

        // A directory with a file inside cannot be deleted, which drives the failure branch.
        File full = folder.newFolder("full");
        new File(full, "inside").createNewFile();
        mTrack.setPath(full.getAbsolutePath());
        // A fresh menu, since the first one finished and the track now holds the new path.
        menu = menu(new Intent());
        menu.findViewById(R.id.lindelete).performClick();
        ok();
        assertEquals(menu.getString(R.string.cannot_delete_file), ShadowToast.getTextOfLatestToast());
        // On failure the menu stays open.
        assertFalse(menu.isFinishing());
    }

    @Test
    public void infoShowsTheFileDetails() {
        avenu_MenuActivity_app menu = menu(new Intent());
        menu.findViewById(R.id.lininfo).performClick();
        String info = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
        // The empty file's size prints as "0 B". The message is passed as the assertion text, so
        // it shows if the check fails.
        assertTrue(info, info.contains("Size: 0 B") && info.contains("Path: " + mFile.getAbsolutePath()));
    }

    @Test
    public void shareGoesToATakerOrSaysNoneCan() {
        avenu_MenuActivity_app menu = menu(new Intent());
        menu.findViewById(R.id.linshare).performClick();
        // No app handles ACTION_SEND yet, so there is a toast and the menu closes.
        assertEquals(menu.getString(R.string.cannot_share), ShadowToast.getTextOfLatestToast());
        assertTrue(menu.isFinishing());

        ResolveInfo taker = new ResolveInfo();
        taker.activityInfo = new android.content.pm.ActivityInfo();
        taker.activityInfo.packageName = "some.app";
        taker.activityInfo.name = "some.app.Share";
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("video/*"), taker);
        // A new menu, since the first one finished.
        menu = menu(new Intent());
        menu.findViewById(R.id.linshare).performClick();
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        // The started intent is a chooser, and the send intent sits in its EXTRA_INTENT.
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Arrays.asList(Intent.ACTION_SEND, "video/*"), Arrays.asList(shared.getAction(), shared.getType()));
    }

    @Test
    public void galleryOpensTheTracksFolderWindow() {
        avenu_MenuActivity_app menu = menu(new Intent());
        menu.findViewById(R.id.lingallery).performClick();
        Intent window = shadowOf(menu).getNextStartedActivity();
        assertEquals(avenu_CategoryActivity_app.class.getName(), window.getComponent().getClassName());
        // The window's track id is the channel title, the folder name.
        assertEquals("clips", ((Track) window.getParcelableExtra("EXTRA_TRACK")).getId());
    }
}
