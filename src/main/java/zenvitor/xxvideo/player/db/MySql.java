package zenvitor.xxvideo.player.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.MediaStore;

import zenvitor.xxvideo.player.Model.Track;
import zenvitor.xxvideo.player.app.MyApp;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's own database: one row a track in a playlist. Last viewed is kept the same way under
 * LAST_VIEW, a name that no playlist can take. Every change is told by ACTION_UPDATE_MAIN_FAVORITE.
 */
public class MySql extends SQLiteOpenHelper {

    public static final String LAST_VIEW = "";
    public static final String ACTION_UPDATE = "ACTION_UPDATE_MAIN_FAVORITE";
    private static final String TABLE = "tracks";

    public MySql(Context ctx) {
        // Schema version 1; raising it calls onUpgrade.
        super(ctx, "player.db", null, 1);
    }

    private static SQLiteDatabase db(Context ctx) {
        // The context's application must be MyApp; every call shares its one helper.
        return ((MyApp) ctx.getApplicationContext()).getSql().getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT never reuses an _id, so a higher _id always means a later insert;
        // getTracks' order relies on this.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist TEXT NOT NULL,"
                + " track_id TEXT, track_name TEXT, stream TEXT, type TEXT, artwork TEXT, track_duration TEXT,"
                + " channel_id TEXT, channel_title TEXT, publishedAt TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static void changed(Context ctx) {
        // MediaByPlaylist reloads its list on this broadcast.
        ctx.sendBroadcast(new Intent(ACTION_UPDATE));
    }

    public static ArrayList<String> getPlaylists(Context ctx) {
        ArrayList<String> playlists = new ArrayList<>();
        // A playlist exists only while it has at least one row; names come once each, sorted.
        Cursor c = db(ctx).rawQuery("SELECT DISTINCT playlist FROM " + TABLE + " WHERE playlist != ? ORDER BY playlist",
                new String[]{LAST_VIEW});
        while (c.moveToNext()) playlists.add(c.getString(0));
        c.close();
        return playlists;
    }

    /**
     * The playlist's rows, the last added first.
     */
    public static Cursor getTracks(Context ctx, String playlist) {
        return db(ctx).query(TABLE, null, "playlist = ?", new String[]{playlist}, null, null, "_id DESC");
    }

    /**
     * Adds the track to the playlist, or moves it to the top if it is there already.
     */
    public static void addToPlaylist(Context ctx, Track track, String playlist) {
        ContentValues values = new ContentValues();
        values.put("playlist", playlist);
        values.put("track_id", track.getId());
        values.put("track_name", track.getTitle());
        values.put("stream", track.getPath());
        values.put("type", track.getType());
        values.put("artwork", track.getThumbnailURL());
        values.put("track_duration", track.getDuration());
        values.put("channel_id", track.getChannelId());
        values.put("channel_title", track.getChannelTitle());
        values.put("publishedAt", track.getPublishedAt());
        SQLiteDatabase db = db(ctx);
        // Deleting before inserting gives the row a new, highest _id, so it lists first. Example:
        // the track sits at _id 3 and the newest row is 7; re-adding deletes 3 and inserts 8.
        db.delete(TABLE, inPlaylist(playlist), inPlaylistArgs(track, playlist));
        db.insert(TABLE, null, values);
        changed(ctx);
    }

    public static boolean isFavorite(Context ctx, String trackId) {
        // With a null playlist the clause becomes "playlist != ?" against LAST_VIEW, so only real
        // playlists count.
        return DatabaseUtils.queryNumEntries(db(ctx), TABLE, inPlaylist(null), new String[]{trackId, LAST_VIEW}) > 0;
    }

    /**
     * Takes the track out of the playlist, or out of every playlist when that is null.
     */
    public static void removeFavorite(Context ctx, Track track, String playlist) {
        db(ctx).delete(TABLE, inPlaylist(playlist), inPlaylistArgs(track, playlist));
        changed(ctx);
    }

    /**
     * Renames the track in the playlist, or in every playlist when that is null.
     */
    public static void renameFavorite(Context ctx, Track track, String playlist, String title) {
        ContentValues values = new ContentValues();
        values.put("track_name", title);
        db(ctx).update(TABLE, values, inPlaylist(playlist), inPlaylistArgs(track, playlist));
        changed(ctx);
    }

    private static String inPlaylist(String playlist) {
        // A null playlist selects the track's rows in every playlist except Last viewed.
        return "track_id = ? AND playlist " + (playlist == null ? "!= ?" : "= ?");
    }

    private static String[] inPlaylistArgs(Track track, String playlist) {
        return new String[]{track.getId(), playlist == null ? LAST_VIEW : playlist};
    }

    /**
     * Deletes the file, then its media store row and the app's rows; true when the file is gone.
     */
    public static boolean removeMedia(Context ctx, String id, String path) {
        File file = new File(path);
        // A file that was already missing counts as gone; false only when the file remains.
        if (!file.delete() && file.exists()) return false;
        ctx.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media._ID + " = ?",
                new String[]{id});
        // Unlike removeFavorite, this also drops the track's Last viewed row.
        db(ctx).delete(TABLE, "track_id = ?", new String[]{id});
        changed(ctx);
        return true;
    }

    /**
     * The track of the cursor's current row.
     */
    public static Track getTrack(Cursor c) {
        // The cursor must carry every column read here; albumId and the video flag stay unset.
        Track track = new Track();
        track.setId(c.getString(c.getColumnIndex("track_id")));
        track.setTitle(c.getString(c.getColumnIndex("track_name")));
        track.setPath(c.getString(c.getColumnIndex("stream")));
        track.setType(c.getString(c.getColumnIndex("type")));
        track.setThumbnailURL(c.getString(c.getColumnIndex("artwork")));
        track.setDuration(c.getString(c.getColumnIndex("track_duration")));
        track.setChannelId(c.getString(c.getColumnIndex("channel_id")));
        track.setChannelTitle(c.getString(c.getColumnIndex("channel_title")));
        track.setPublishedAt(c.getString(c.getColumnIndex("publishedAt")));
        return track;
    }
}
