/*
 * Reuses the video grid of MediaByCategory but picks its rows by the text typed in
 * R.id.searchField instead of by a folder. Each edit trims the text and restarts the shared loader
 * with a title match.
 */
package zenvitor.xxvideo.player.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import zenvitor.xxvideo.player.R;

/**
 * Les vidéos dont le titre contient le texte saisi; un champ vide n'en liste aucune.
 */
public class MainSearch extends MediaByCategory {

    private String mQuery = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // MediaByCategory's onCreateView is not called, so no folder argument is read and nothing
        // loads until the first edit.
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        initList(rootView);
        ((EditText) rootView.findViewById(R.id.searchField)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mQuery = s.toString().trim();
                load();
            }
        });
        return rootView;
    }

    @Override
    protected void load() {
        // Destroys the loader when the trimmed text is empty, so for example typing only spaces
        // loads nothing.
        if (mQuery.isEmpty()) getActivity().getLoaderManager().destroyLoader(LOADER_ID);
        else super.load();
    }

    @Override
    protected Loader<Cursor> getCursorLoader(int loaderId, Bundle args) {
        // The text is wrapped as %text% in a LIKE, so "cat" matches a title such as "my cat"; a
        // typed % or _ also acts as a wildcard.
        return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Video.Media.TITLE + " LIKE ?", new String[]{"%" + mQuery + "%"}, sort);
    }
}
