package zenvitor.xxvideo.player.fragment;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.SimpleCursorAdapter;

/**
 * Abstraction pour l'affichage des vidéos et des musiques.
 *
 */

public abstract class BaseMedia extends BaseFragment implements   LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Représente le nom du fragment
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Representation de la classe de cette instance
     */
    protected Class<?> clz = getClass();

    /**
     * Représente le loader
     */

    protected static int LOADER_ID = 3242234;

    /**
     * Représente la position courante
     */
    protected int currentPosition;
    /**
     * SimpleCursorAdapter
     */
    protected SimpleCursorAdapter adapter;

    /**
     * Widget used for the GridView
     */
    protected AbsListView grid;
    /**
     * Clause orderBy pour le requête de la cursor.
     */
    protected static final String sort = "date_added DESC";

    /**
     * true if it's the first call
     */
    protected boolean isFirstCall = true;

    /**
     * current id
     */
    protected String id;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Building the loader is left to subclasses through getCursorLoader.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return getCursorLoader(id, args);
    }

    /**
     * A null result leaves the adapter's current cursor in place.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> arg0, Cursor data) {
        if (adapter != null && data != null) {
            adapter.swapCursor(data);
        }
    }

    /**
     * The cursor is detached so the adapter stops using one the loader is about to close.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
        if (adapter != null) {
            adapter.swapCursor(null);
        }
    }

    /**
     * Method to get the good CursorLoader
     *
     * @return cursorloader
     */
    protected abstract Loader<Cursor> getCursorLoader(int id, Bundle args);

}
