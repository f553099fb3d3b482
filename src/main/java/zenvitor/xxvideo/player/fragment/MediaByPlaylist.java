/*
 * Lists the rows of one playlist of the app's database, newest first, read by
 * SqlLoader.initPlaylist under the shared LOADER_ID. The list reloads whenever MySql broadcasts a
 * change and whenever a result for REQUEST_SONG_MENU arrives, so additions, removals and renames
 * made elsewhere show up without leaving the page.
 */
package zenvitor.xxvideo.player.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;

import zenvitor.xxvideo.player.R;
import zenvitor.xxvideo.player.app.MyApp;
import zenvitor.xxvideo.player.db.MySql;
import zenvitor.xxvideo.player.loader.SqlLoader;

/**
 * Les vidéos d'une playlist de la base de l'application, ou de Last viewed (MySql.LAST_VIEW).
 */
public class MediaByPlaylist extends DBFragment {

    /**
     * Any MySql change, to any playlist, restarts this page's loader.
     */
    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            load();
        }
    };

    public static MediaByPlaylist newInstance(String playlist) {
        MediaByPlaylist fragment = new MediaByPlaylist();
        Bundle args = new Bundle();
        args.putString("EXTRA_PLAYLIST_NAME", playlist);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        id = getArguments().getString("EXTRA_PLAYLIST_NAME");
        View rootView = inflater.inflate(getLayout(), container, false);
        grid = (AbsListView) rootView.findViewById(R.id.grid);
        // The column names are MySql's own. A media store track's duration is already formatted
        // when it is stored, so it is shown as is, and the stored file path drives the thumbnail.
        adapter = new CustomCursorAdapter(getActivity(), R.layout.item_video, null,
                new String[]{"track_name", "track_duration", "stream"}, new int[]{R.id.title, R.id.duration, R.id.thumbnail});
        adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                if (view.getId() != R.id.thumbnail) return false;
                MyApp.getInstance().getMyImageUtil().displayThumbnail((ImageView) view, cursor.getString(columnIndex));
                return true;
            }
        });
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                playVideosDB(getActivity(), (Cursor) adapter.getItem(position), position, true);
            }
        });
        // Registered with the view and unregistered in onDestroyView, so the pair runs once per
        // view and no reload comes through this receiver after the view is gone.
        getActivity().registerReceiver(mUpdateReceiver, new IntentFilter(MySql.ACTION_UPDATE));
        load();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(mUpdateReceiver);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked, so any return from that request reloads.
        if (requestCode == REQUEST_SONG_MENU) load();
    }

    private void load() {
        getActivity().getLoaderManager().restartLoader(LOADER_ID, null, this);
    }

    @Override
    protected Loader<Cursor> getCursorLoader(int loaderId, Bundle args) {
        // id is the playlist name from the arguments, or MySql.LAST_VIEW for Last viewed.
        return SqlLoader.initPlaylist(getActivity(), id);
    }
}
