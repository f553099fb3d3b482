package zenvitor.xxvideo.player.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.provider.MediaStore;

import zenvitor.xxvideo.player.db.MySql;

import java.util.HashSet;

/**
 * Loaders that read off the main thread.
 */
public class SqlLoader {

    /**
     * The names of the folders that hold videos.
     */
    public static Loader<HashSet<String>> initVideosAlbums(Context ctx) {
        return new AsyncTaskLoader<HashSet<String>>(ctx) {
            @Override
            public HashSet<String> loadInBackground() {
                // A set, so each folder name comes once, in no particular order.
                HashSet<String> albums = new HashSet<>();
                Cursor c = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Video.Media.BUCKET_DISPLAY_NAME}, null, null, null);
                // A null cursor gives an empty set rather than an error.
                if (c == null) return albums;
                while (c.moveToNext()) albums.add(c.getString(0));
                c.close();
                return albums;
            }
        };
    }

    /**
     * The rows of a playlist of the app's database, or of Last viewed; a CursorLoader closes the
     * cursors it replaces and starts loading by itself.
     */
    public static Loader<Cursor> initPlaylist(Context ctx, final String playlist) {
        return new CursorLoader(ctx) {
            @Override
            public Cursor loadInBackground() {
                // This replaces CursorLoader's own query, so changes show only after a restart, as
                // MediaByPlaylist does on ACTION_UPDATE.
                Cursor c = MySql.getTracks(getContext(), playlist);
                // Forces the query to run here, on the background thread, not later on the main
                // thread.
                c.getCount();
                return c;
            }
        };
    }
}
