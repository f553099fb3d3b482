/*
 * Abstract base for fragments that show rows from the app's database through a SimpleCursorAdapter
 * fed by a LoaderManager loader, which subclasses supply via getCursorLoader. Each finished load
 * swaps the new cursor into the adapter and keeps it in currentCursor. CustomCursorAdapter adds a
 * menu button to each row that opens avenu_MenuActivity_app for that row's track, passing playlist
 * details taken from the fragment's id field.
 */
package zenvitor.xxvideo.player.fragment;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.SimpleCursorAdapter;

import zenvitor.xxvideo.player.R;
import zenvitor.xxvideo.player.avenu_MenuActivity_app;
import zenvitor.xxvideo.player.db.MySql;

public abstract class DBFragment extends BaseFragment implements
		LoaderManager.LoaderCallbacks<Cursor> {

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

	protected int LOADER_ID = clz.getSimpleName().hashCode();

	/**
	 * Représente le position courante de la dernière vidéo cliquée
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
	 * true if it's the first call
	 */
	protected boolean isFirstCall = true;

	/**
	 * current id
	 */
	protected String id;

	protected Cursor currentCursor;

    /**
     * Request code for the row menu; the result returns to this fragment's onActivityResult
     * carrying it.
     */
    protected static final int REQUEST_SONG_MENU = 0;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(false);
	
	}

	@Override
	public Loader<Cursor> onCreateLoader(final int id, Bundle args) {
		return getCursorLoader(id, args);
	}


	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Loads that arrive before a subclass has set adapter are dropped, and a null cursor is
		// never stored, so currentCursor keeps the last delivered one.
		if (adapter != null && data != null) {
			adapter.swapCursor(data);
			currentCursor = data;
		}
	}


	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (adapter != null) {
			// Swapping in null detaches the adapter from the cursor the loader is releasing;
			// swapCursor does not close the old cursor itself.
			adapter.swapCursor(null);
		}

	}

	protected abstract Loader<Cursor> getCursorLoader(int id, Bundle args);
	
	
	
	protected  class CustomCursorAdapter extends SimpleCursorAdapter {

		private int row;
		private Context mContext;
		protected LayoutInflater mInflater;
	    private View.OnClickListener menuTrackListener;

		public CustomCursorAdapter(Context context, int row, Cursor c,
				String[] uiBindFrom, int[] uiBindTo) {
			super(context, row, c, uiBindFrom, uiBindTo, 0);
			this.row = row;
			mContext = context;
			mInflater = LayoutInflater.from(context);
			
			menuTrackListener = new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		          // The row position comes from the tag set in getView; id holds the page's playlist.
		          int position = (Integer) v.getTag();
		          Cursor c = (Cursor) CustomCursorAdapter.this.getItem(position);
		          // When id equals MySql.LAST_VIEW the menu is told it comes from the last-view
		          // list, with no playlist name and the favorite flag false; for any other id, id
		          // is sent as the playlist name and the favorite flag is true.
		          boolean isLastView = MySql.LAST_VIEW.equals(id);
		          startActivityForResult(new Intent(mContext, avenu_MenuActivity_app.class)
		                  .putExtra("EXTRA_TRACK", MySql.getTrack(c))
		                  .putExtra("EXTRA_PLAYLIST_NAME", isLastView ? null : id)
		                  .putExtra("EXTRA_IS_FAVORITE", !isLastView)
		                  .putExtra("EXTRA_FROM_LAST_VIEW", isLastView), REQUEST_SONG_MENU);
		        }
		      };
			
			
			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = super.getView(position, convertView, parent);
			if (v == null) {
				v = View.inflate(mContext, row, null);
			}
		      final ImageButton menuButton = (ImageButton) v.findViewById(R.id.menuButton);
			   if (menuButton != null) {
			        menuButton.setOnClickListener(menuTrackListener);
			        // The tag is set again on every call because list views reuse row views; a
			        // stale tag would open the menu for a row the view showed earlier.
			        menuButton.setTag(position);
			      }
		      
			return v;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			super.bindView(view, context, cursor);
		}
	}
}
