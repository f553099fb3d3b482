/*
 * Shows a folder spinner above a sub page of videos. A loader from SqlLoader.initVideosAlbums
 * yields the set of video folder names, and initSpinner lists an "all" entry followed by those
 * names. Picking an entry replaces the sub page with MediaByCategory for that entry. The picked
 * index is stored in preferences under SPINNER_POSITION_CATEGORIES and restored after the next
 * load.
 */
package zenvitor.xxvideo.player.fragment;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import zenvitor.xxvideo.player.Adapter.SpinnerAdapter;
import zenvitor.xxvideo.player.R;
import zenvitor.xxvideo.player.loader.SqlLoader;
import zenvitor.xxvideo.player.utils.MyUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Ce fragment permet d'afficher la liste des vidéos ainsi que la liste des dossiers vidéos
 */
public class MainCategories extends BaseFragment {

    /**
     * Loader
     */
    private static final int LOADER_INIT_ID = "MainCategories".hashCode();
    /**
     * id settings spinner
     */
    private static final String SPINNER_POSITION_CATEGORIES = "SPINNER_POSITION_CATEGORIES";
    private HashSet<String> listAlbums = new HashSet<String>();
    /**
     * ArrayAdapter
     */
    private ArrayAdapter<String> mAdapter;

    /**
     * Spinner
     */
    private Spinner mSpinner;

    public MainCategories() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_videos_and_categories, container, false);
        mSpinner = (Spinner) rootView.findViewById(R.id.spinner);
        // This uses the activity's loader manager with a fixed id; the loader is destroyed with
        // the view, and forceLoad makes it query again each time the view is created.
        getActivity().getLoaderManager().initLoader(LOADER_INIT_ID, savedInstanceState, loaderCallback).forceLoad();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        getActivity().getLoaderManager().destroyLoader(LOADER_INIT_ID);
        super.onDestroyView();
    }

    private LoaderManager.LoaderCallbacks<HashSet<String>> loaderCallback = new LoaderManager.LoaderCallbacks<HashSet<String>>() {
        @Override
        public void onLoaderReset(Loader<HashSet<String>> loader) {
        }

        @Override
        public void onLoadFinished(Loader<HashSet<String>> loader,
                                   HashSet<String> data) {
            // A null result leaves the previous folder set and spinner as they were.
            if (data != null) {
                listAlbums = data;
                initSpinner(listAlbums);
            }
        }

        @Override
        public Loader<HashSet<String>> onCreateLoader(int id, Bundle args) {
            return SqlLoader.initVideosAlbums(getActivity().getApplicationContext());
        }

    };

    private void initSpinner(HashSet<String> data) {
        ArrayList<String> list = new ArrayList<String>();
        // The "all" entry is always index 0, so folder names start at 1, in the HashSet's
        // iteration order, which is unspecified.
        list.add(getString(R.string.all));
        Iterator<String> iterator = data.iterator();
        while (iterator.hasNext()) {
            String str = iterator.next();
            list.add(str);
        }
        mAdapter = new SpinnerAdapter(getActivity(), list.toArray(new String[]{}), SpinnerAdapter.PageType.FOLDERS);
        mAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(mAdapter);
        // The listener is set before the saved selection is restored, so restoring it also swaps
        // in the matching sub page and stores the position again.
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                String item = (String) parent.getItemAtPosition(position);
                // The selected text itself, including the "all" label, is passed to
                // MediaByCategory.newInstance.
                changeSubPage(MediaByCategory.newInstance(item));
                MyUtils.putPrefInt(getActivity(), SPINNER_POSITION_CATEGORIES, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The stored value is an index, not a name, so it is checked against the current count:
        // with three folders the count is 4, and a saved 5 falls back to 0, the "all" entry.
        // Because folder order comes from a HashSet, a valid index may point to a different folder
        // than before.
        int selectionPos = MyUtils.getPrefInt(getActivity(), SPINNER_POSITION_CATEGORIES, 0);
        if (selectionPos < mAdapter.getCount()) mSpinner.setSelection(selectionPos);
        else mSpinner.setSelection(0);
    }
}
