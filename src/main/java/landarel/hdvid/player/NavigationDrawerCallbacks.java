package landarel.hdvid.player;

/**
 * Callbacks interface for activities hosting the navigation drawer.
 */
public interface NavigationDrawerCallbacks {
    /**
     * Called when an item in the navigation drawer is selected.
     */
    void onNavigationDrawerItemSelected(int position);
}
