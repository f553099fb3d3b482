/*
 * Fills a spinner with All, Last viewed and then every playlist of the app's database. When the
 * choice changes, it swaps the page below the spinner for the matching list. The spinner is
 * rebuilt in each onResume.
 */
package zenvitor.xxvideo.player.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import zenvitor.xxvideo.player.Adapter.SpinnerAdapter;
import zenvitor.xxvideo.player.R;
import zenvitor.xxvideo.player.db.MySql;

import java.util.ArrayList;

/**
 * Ce fragment affiche toutes les vidéos, Last viewed ou une playlist, au choix du spinner.
 */
public class MainVideos extends BaseFragment {

    private Spinner mSpinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_videos_and_categories, container, false);
        mSpinner = (Spinner) rootView.findViewById(R.id.spinner);
        return rootView;
    }

    /**
     * The playlists may have changed while another screen was shown, so the spinner is rebuilt,
     * keeping its choice.
     */
    @Override
    public void onResume() {
        super.onResume();
        ArrayList<String> list = new ArrayList<String>();
        list.add(getString(R.string.all));
        list.add(getString(R.string.last_viewed));
        list.addAll(MySql.getPlaylists(getActivity()));
        // Read before setAdapter, which resets the choice; the position is kept, not the name.
        int selectionPos = mSpinner.getSelectedItemPosition();
        ArrayAdapter<String> adapter = new SpinnerAdapter(getActivity(), list.toArray(new String[]{}), SpinnerAdapter.PageType.VIDEOS);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(adapter);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 shows all media store videos and position 1 shows Last viewed, passed
                // as MySql.LAST_VIEW rather than its label. Any higher position shows the playlist
                // of that name: with playlists Music and Trips, position 3 opens Trips.
                if (position == 0) changeSubPage(MediaByCategory.newInstance(getString(R.string.all)));
                else changeSubPage(MediaByPlaylist.newInstance(position == 1 ? MySql.LAST_VIEW
                        : (String) parent.getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Out-of-range positions fall back to All: if Trips was chosen at 3 and Music is gone, the
        // list has 3 items and All stays shown.
        if (selectionPos > 0 && selectionPos < adapter.getCount()) mSpinner.setSelection(selectionPos);
    }
}
