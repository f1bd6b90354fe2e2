/*
 * Reuses VideoAdapter's rows and overrides only the menu intent, which carries a favourite-table
 * track, a favourite flag and the playlist this list shows.
 */
package landarel.hdvid.player.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import landarel.hdvid.player.Landarel_MenuActivity;
import landarel.hdvid.player.model.Track;

/**
 * Rows of favourites; a row's menu control opens the favourite menu for it.
 */
public class FavoriteAdapter extends VideoAdapter {

    private final String mPlaylistName;

    public FavoriteAdapter(Context context, int layout, Cursor c, String[] from, int[] to, String playlistName) {
        super(context, layout, c, from, to);
        mPlaylistName = playlistName;
    }

    @Override
    protected Intent getMenuIntent(Context context, Cursor cursor) {
        // Track.fromFavorite reads track_id, track_name and path, so the cursor must come from the
        // favorite table.
        return new Intent(context, Landarel_MenuActivity.class)
                .putExtra("EXTRA_TRACK", Track.fromFavorite(cursor))
                .putExtra("EXTRA_IS_FAVORITE", true)
                .putExtra("EXTRA_PLAYLIST_NAME", mPlaylistName);
    }
}
