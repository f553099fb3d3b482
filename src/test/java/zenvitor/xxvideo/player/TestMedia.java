package zenvitor.xxvideo.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;


import mediastore.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Fills the media store stand-in, starts the launcher and waits for the loaders.
 */
public class TestMedia {

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void register() {
        // Registered under the "media" authority, so MediaStore URIs reach this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /**
     * A media store row for the file, in the folder that holds it.
     */
    public static void add(File file, long dateAdded) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        // The title is the file name without its last extension: "cat one.mp4" gives "cat one".
        values.put(MediaStore.Video.Media.TITLE, file.getName().replaceFirst("\\.[^.]*$", ""));
        // Files in one folder share a bucket id, the hash of the folder path written as text.
        values.put(MediaStore.Video.Media.BUCKET_ID, String.valueOf(file.getParent().hashCode()));
        values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        // Every row gets 95000 ms and 640 by 360.
        values.put(MediaStore.Video.Media.DURATION, 95000);
        values.put(MediaStore.Video.Media.DATE_ADDED, dateAdded);
        values.put(MediaStore.Video.Media.WIDTH, 640);
        values.put(MediaStore.Video.Media.HEIGHT, 360);
        context().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * The launcher activity that the manifest names, started as a user would start it.
     */
    public static avenu_MainActivity_app launch() {
        Context ctx = context();
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        try {
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // The cast fails if the manifest's launcher is some other class.
            return (avenu_MainActivity_app) Robolectric.buildActivity(launcher, launch).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper, 20 ms a turn, until the condition holds; loaders run on other threads.
     */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after 10 seconds with the message "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Moves main looper time on 20 ms so posted and delayed work runs. The real sleep
            // below gives loader threads time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The titles that the list R.id.grid of the activity shows.
     */
    public static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        AbsListView grid = (AbsListView) activity.findViewById(R.id.grid);
        // A page without the list yet counts as no titles.
        if (grid == null) return titles;
        Adapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            android.database.Cursor c = (android.database.Cursor) adapter.getItem(i);
            // Media store rows name the column title, and playlist rows name it track_name.
            titles.add(c.getString(c.getColumnIndex(c.getColumnIndex("title") >= 0 ? "title" : "track_name")));
        }
        return titles;
    }

    /**
     * Taps a page of the main activity's drawer.
     */
    public static void tapDrawer(avenu_MainActivity_app activity, int position) {
        ListView drawerList = (ListView) activity.findViewById(R.id.fragment_drawer);
        // The position is also passed as the row id.
        drawerList.performItemClick(drawerList.getChildAt(position), position, position);
    }

    /**
     * Picks the entry in the page's spinner, once the spinner has it.
     */
    public static void select(Activity activity, String entry) {
        waitFor(() -> {
            Spinner spinner = (Spinner) activity.findViewById(R.id.spinner);
            // Retries until the spinner has an adapter that holds the entry.
            for (int i = 0; spinner.getAdapter() != null && i < spinner.getCount(); i++) {
                if (entry.equals(spinner.getItemAtPosition(i))) {
                    spinner.setSelection(i);
                    return true;
                }
            }
            return false;
        });
    }
}
