package zenvitor.xxvideo.player;

/**
 * Implemented by the hosting activity to react to drawer selections.
 */
public interface NavigationDrawerCallbacks {
    /**
     * Called when an item in the navigation drawer is selected.
     */
    void onNavigationDrawerItemSelected(int position);
}
