/*
 * Lists media store videos in a grid, all of them or those of one folder, through a CursorLoader
 * run by the activity's LoaderManager under the shared LOADER_ID. newInstance stores the folder
 * label in the arguments. onCreateView reads it into id, binds the grid and starts the load, and
 * the LoaderManager calls this fragment back for getCursorLoader. Taps play from the tapped row,
 * and each row's menu button opens avenu_MenuActivity_app with a Track built from that row.
 */
package zenvitor.xxvideo.player.fragment;

import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import zenvitor.xxvideo.player.Model.Track;
import zenvitor.xxvideo.player.R;
import zenvitor.xxvideo.player.app.MyApp;
import zenvitor.xxvideo.player.avenu_MenuActivity_app;
import zenvitor.xxvideo.player.utils.MyUtils;

/**
 * Les vidéos d'un dossier du media store, ou toutes les vidéos pour le libellé "All".
 */
public class MediaByCategory extends BaseMedia {

    public static MediaByCategory newInstance(String folder) {
        MediaByCategory fragment = new MediaByCategory();
        Bundle args = new Bundle();
        args.putString("EXTRA_FOLDER", folder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        id = getArguments().getString("EXTRA_FOLDER");
        View rootView = inflater.inflate(getLayout(), container, false);
        initList(rootView);
        load();
        return rootView;
    }

    /**
     * Binds R.id.grid to the media store rows: title, duration, thumbnail and menu button.
     */
    protected void initList(View rootView) {
        grid = (AbsListView) rootView.findViewById(R.id.grid);
        // Starts with no cursor, so no rows show until a loaded cursor reaches the adapter. The
        // _ID column is mapped to the menu button only so that the binder below runs for that
        // view.
        adapter = new SimpleCursorAdapter(getActivity(), R.layout.item_video, null,
                new String[]{MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media._ID},
                new int[]{R.id.title, R.id.duration, R.id.thumbnail, R.id.menuButton}, 0);
        adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                // Returning false leaves the view to SimpleCursorAdapter's own binding, which is
                // how the title text gets set.
                switch (view.getId()) {
                    case R.id.duration:
                        ((TextView) view).setText(MyUtils.secondsToString(cursor.getLong(columnIndex) / 1000));
                        return true;
                    case R.id.thumbnail:
                        MyApp.getInstance().getMyImageUtil().displayThumbnail((ImageView) view, cursor.getString(columnIndex));
                        return true;
                    case R.id.menuButton:
                        // The Track is built now, at bind time, because the cursor later moves on
                        // to other rows. A recycled view gets a new listener, so the button always
                        // opens its current row.
                        final Track track = getTrack(cursor);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getActivity(), avenu_MenuActivity_app.class)
                                        .putExtra("EXTRA_TRACK", (Parcelable) track));
                            }
                        });
                        return true;
                }
                return false;
            }
        });
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // getItem returns the cursor moved to that row, and the whole cursor and the
                // position go to playVideos.
                playVideos(getActivity(), (Cursor) adapter.getItem(position), position, true);
            }
        });
    }

    /**
     * Restarts the shared loader, so that this page never gets another page's rows.
     */
    protected void load() {
        getActivity().getLoaderManager().restartLoader(LOADER_ID, null, this);
    }

    @Override
    protected Loader<Cursor> getCursorLoader(int loaderId, Bundle args) {
        boolean all = getString(R.string.all).equals(id);
        // A null projection fetches every column, which getTrack needs for BUCKET_ID and
        // DATE_ADDED. For id Camera the selection is bucket_display_name = ? with Camera, which
        // also matches other folders of that name.
        return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                all ? null : MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?", all ? null : new String[]{id}, sort);
    }

    private static Track getTrack(Cursor c) {
        Track track = new Track();
        track.setId(c.getString(c.getColumnIndex(MediaStore.Video.Media._ID)));
        track.setTitle(c.getString(c.getColumnIndex(MediaStore.Video.Media.TITLE)));
        track.setPath(c.getString(c.getColumnIndex(MediaStore.Video.Media.DATA)));
        track.setChannelId(c.getString(c.getColumnIndex(MediaStore.Video.Media.BUCKET_ID)));
        track.setChannelTitle(c.getString(c.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)));
        track.setDuration(MyUtils.secondsToString(c.getLong(c.getColumnIndex(MediaStore.Video.Media.DURATION)) / 1000));
        track.setPublishedAt(MyUtils.convertDateToString(c.getLong(c.getColumnIndex(MediaStore.Video.Media.DATE_ADDED))));
        // No thumbnail URL is set, because thumbnails on this page come from the file path in
        // DATA.
        track.setType("studiovideo");
        return track;
    }
}
