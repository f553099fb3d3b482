/*
 * Base fragment for the app's list screens, with helpers to swap pages in the host activity and to
 * start playback. The two play methods read cursor rows into Track objects. Depending on the
 * app-wide isBuiltInVideoViewer flag, they either hand the whole list and a start index to
 * VideoPlayerActivity, or open only the selected file through MyUtils.openVideo. Either way they
 * can record the chosen track with MyUtils.addToLastView. playVideos expects MediaStore video
 * columns and playVideosDB the app's own table columns, while getLayout picks a list or grid
 * layout from the shared sLayout setting.
 */
package zenvitor.xxvideo.player.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import zenvitor.xxvideo.player.Model.Track;
import zenvitor.xxvideo.player.R;
import zenvitor.xxvideo.player.avenu_BaseActivity_app;
import zenvitor.xxvideo.player.player_video.VideoPlayerActivity;
import zenvitor.xxvideo.player.utils.MyUtils;

import java.util.ArrayList;

public class BaseFragment extends Fragment {

    /**
     * Représente le nom du fragment
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Replaces whatever is in the activity's mainLayout view without a back stack entry, so Back
     * does not bring the old page back; a null fragment is ignored, and the fragment must be
     * attached because getActivity() is used.
     */
    protected void changeSubPage(Fragment newFragment) {
        if (newFragment != null) {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            manager.beginTransaction().replace(R.id.mainLayout, newFragment).commit();
        }
    }

    /**
     * Fonction permettant de lancer la lecture du média sélectionné.
     * Si le lecteur intégré est activé, notre lecteur vidéo est lancé avec toute la liste.
     * Sinon, l'application externe est lancée.
     */

    protected void playVideos(Context ctx, Cursor data, int position,boolean isAddToLastView) {
        // Reads the row the cursor is on now, before the built-in branch moves the cursor with
        // moveToFirst; the external branch opens this path. The cursor must hold every MediaStore
        // column read below, since getColumnIndex returns -1 for a missing one.
        String path = data.getString(data.getColumnIndex(MediaStore.Video.Media.DATA));
        if (avenu_BaseActivity_app.isBuiltInVideoViewer) {
            ArrayList<Track> downloadItems = new ArrayList<>();

            // Walks every row from the first, so a Track's list index equals its row index, which
            // lets position pick the started video; afterwards the cursor sits past the last row.
            if (data != null && data.moveToFirst()) {
                do {
                    String fullpath = data.getString(data.getColumnIndex(MediaStore.Video.Media.DATA));
                    String _id = data.getString(data.getColumnIndex(MediaStore.Video.Media._ID));
                    String title = data.getString(data.getColumnIndex(MediaStore.Video.Media.TITLE));
                    String catId = data.getString(data.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                    String catTitle = data.getString(data.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                    long duration = data.getLong(data.getColumnIndex(MediaStore.Video.Media.DURATION));
                    long date = data.getLong(data.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                    Track downloadItem = new Track();
                    // Width and height are only read on Jelly Bean and later and packed as
                    // width_height, e.g. 1920 and 1080 give "1920_1080"; on older versions the
                    // album id stays unset.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        int w = data.getInt(data.getColumnIndex(MediaStore.Video.Media.WIDTH));
                        int h = data.getInt(data.getColumnIndex(MediaStore.Video.Media.HEIGHT));
                        downloadItem.setAlbumId(w + "_" + h);
                    }
                    // DURATION is in milliseconds and integer division drops the remainder, so
                    // 125000 ms and 125999 ms both become 125 seconds before formatting.
                    downloadItem.setDuration(MyUtils.secondsToString(duration / 1000));
                    downloadItem.setPublishedAt(MyUtils.convertDateToString(date));
                    downloadItem.setId(_id);
                    downloadItem.setTitle(title);
                    downloadItem.setChannelTitle(catTitle);
                    downloadItem.setChannelId(catId);
                    downloadItem.setPath(fullpath);
                    downloadItem.setType("studiovideo");
                    downloadItems.add(downloadItem);
                } while (data.moveToNext());
            }

            // FLAG_ACTIVITY_CLEAR_TOP closes the activities above a VideoPlayerActivity already in
            // the task instead of stacking a second player on top.
            Intent videoIntent = new Intent(ctx, VideoPlayerActivity.class).putParcelableArrayListExtra("EXTRA_VIDEOS",
                    downloadItems).putExtra("EXTRA_POSITION", position).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(videoIntent);

            try {
                // get throws when position is outside the list, e.g. on an empty cursor; the catch
                // only logs it, and since the player has already started only the last-view entry
                // is lost.
                final Track videom = downloadItems.get(position);
               if(isAddToLastView) MyUtils.addToLastView(ctx, videom);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //call external apps

            String catId = data.getString(data.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
            // Only the current row is read, without moving the cursor; the Track built from it
            // serves just the last-view record, as the external app receives only the file path.
            String catTitle = data.getString(data.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
            String fullpath = data.getString(data.getColumnIndex(MediaStore.Video.Media.DATA));
            String _id = data.getString(data.getColumnIndex(MediaStore.Video.Media._ID));
            String title = data.getString(data.getColumnIndex(MediaStore.Video.Media.TITLE));
            long duration = data.getLong(data.getColumnIndex(MediaStore.Video.Media.DURATION));
            long date = data.getLong(data.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
            Track downloadItem = new Track();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                int w = data.getInt(data.getColumnIndex(MediaStore.Video.Media.WIDTH));
                int h = data.getInt(data.getColumnIndex(MediaStore.Video.Media.HEIGHT));
                downloadItem.setAlbumId(w + "_" + h);
            }
            downloadItem.setDuration(MyUtils.secondsToString(duration / 1000));
            downloadItem.setPublishedAt(MyUtils.convertDateToString(date));
            downloadItem.setId(_id);
            downloadItem.setTitle(title);
            downloadItem.setChannelTitle(catTitle);
            downloadItem.setChannelId(catId);
            downloadItem.setPath(fullpath);
            downloadItem.setType("studiovideo");
            if(isAddToLastView)
            {
            try {
                MyUtils.addToLastView(ctx,downloadItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
            }

            MyUtils.openVideo(getActivity(), path);
        }

    }

    /**
     * Counterpart of playVideos for a cursor over the app's own track table, read by the column
     * names below; durations and dates are copied as stored strings, and the player intent carries
     * no FLAG_ACTIVITY_CLEAR_TOP.
     */
    protected void playVideosDB(Context ctx, Cursor data, int position,boolean isAddToLastView) {
        if (avenu_BaseActivity_app.isBuiltInVideoViewer) {

            ArrayList<Track> downloadItems = new ArrayList<>();
            if (data != null && data.moveToFirst()) {
                do {

                    String publishedAt = data.getString(data.getColumnIndex("publishedAt"));
                    String id = data.getString(data.getColumnIndex("track_id"));
                    String trackName = data.getString(data.getColumnIndex("track_name"));
                    String trackPath = data.getString(data.getColumnIndex("stream"));
                    String type = data.getString(data.getColumnIndex("type"));
                    String artwork = data.getString(data.getColumnIndex("artwork"));
                    String duration = data.getString(data.getColumnIndex("track_duration"));
                    String channel_id = data.getString(data.getColumnIndex("channel_id"));
                    String channel_title = data.getString(data.getColumnIndex("channel_title"));

                    Track downloadItem = new Track();
                    // Replaced a few lines down by the row's type column, so each stored row keeps
                    // its own type; every row is still marked as a video.
                    downloadItem.setType("studiovideo");
                    downloadItem.setId(id);
                    downloadItem.setVideo(true);
                    downloadItem.setDuration(duration);
                    downloadItem.setPath(trackPath);
                    downloadItem.setType(type);
                    downloadItem.setThumbnailURL(artwork);
                    downloadItem.setTitle(trackName);
                    downloadItem.setChannelId(channel_id);
                    downloadItem.setChannelTitle(channel_title);
                    downloadItem.setPublishedAt(publishedAt);

                    downloadItems.add(downloadItem);
                } while (data.moveToNext());
            }
            Intent videoIntent = new Intent(ctx, VideoPlayerActivity.class).putParcelableArrayListExtra("EXTRA_VIDEOS",
                    downloadItems).putExtra("EXTRA_POSITION", position);

            startActivity(videoIntent);

            try {
                // As in playVideos, an out-of-range position is caught and logged after the player
                // has started.
                final Track videom = downloadItems.get(position);
                if(isAddToLastView) MyUtils.addToLastView(ctx, videom);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            String publishedAt = data.getString(data.getColumnIndex("publishedAt"));
            String id = data.getString(data.getColumnIndex("track_id"));
            String trackName = data.getString(data.getColumnIndex("track_name"));
            String trackPath = data.getString(data.getColumnIndex("stream"));
            String type = data.getString(data.getColumnIndex("type"));
            String artwork = data.getString(data.getColumnIndex("artwork"));
            String duration = data.getString(data.getColumnIndex("track_duration"));
            String channel_id = data.getString(data.getColumnIndex("channel_id"));
            String channel_title = data.getString(data.getColumnIndex("channel_title"));


            Track downloadItem = new Track();
            downloadItem.setType("studiovideo");
            downloadItem.setId(id);
            downloadItem.setVideo(true);
            downloadItem.setDuration(duration);
            downloadItem.setPath(trackPath);
            downloadItem.setType(type);
            downloadItem.setThumbnailURL(artwork);
            downloadItem.setTitle(trackName);
            downloadItem.setChannelId(channel_id);
            downloadItem.setChannelTitle(channel_title);
            downloadItem.setPublishedAt(publishedAt);

            if(isAddToLastView)
            {
                try {
                    MyUtils.addToLastView(ctx,downloadItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }



            MyUtils.openVideo(getActivity(),trackPath);
        }

    }

    /**
     * A null track is ignored; otherwise playback goes through MyUtils.playVideo with the host
     * activity.
     */
    protected void playVideo(Track track) {

        if (track != null) MyUtils.playVideo(getActivity(), track, true);
    }

    /**
     * Maps sLayout 0 to fragment_list and 1, 2, 3 to fragment_grid_2, fragment_grid_3,
     * fragment_grid_4; any other value, e.g. -1 or 7, falls back to fragment_list, which is also
     * the starting value.
     */
    protected int getLayout() {
        int mLayout = R.layout.fragment_list;
        switch (avenu_BaseActivity_app.sLayout) {
            case 0:
                mLayout = R.layout.fragment_list;
                break;
            case 1:
                mLayout = R.layout.fragment_grid_2;
                break;
            case 2:
                mLayout = R.layout.fragment_grid_3;
                break;
            case 3:
                mLayout = R.layout.fragment_grid_4;
                break;
            default:
                mLayout = R.layout.fragment_list;
                break;
        }
        return mLayout;
    }

    /**
     * Same as changeSubPage but replaces the content of the container view instead of mainLayout.
     */
    protected void changePage(Fragment newFragment) {
        if (newFragment != null) {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            manager.beginTransaction().replace(R.id.container, newFragment).commit();
        }
    }
    protected void addPage(Fragment newFragment)
    {
        if (newFragment != null) {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            // Adds on top of what the main view already holds instead of replacing it and records
            // the transaction on the back stack, so Back removes the added fragment and shows the
            // one beneath.
            manager.beginTransaction().addToBackStack(null).add(R.id.main, newFragment).commit();

        }
    }


}
