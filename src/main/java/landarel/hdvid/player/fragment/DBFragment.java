package landarel.hdvid.player.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

import landarel.hdvid.player.Landarel_BaseActivity;
import landarel.hdvid.player.R;
import landarel.hdvid.player.adapter.VideoAdapter;
import landarel.hdvid.player.model.Track;
import landarel.hdvid.player.utils.MyUtils;

/**
 * A page listing media-store videos through a loader that the subclass builds.
 */
public abstract class DBFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    protected VideoAdapter adapter;

    /** sLayout 1, 2 and 3 pick the grids of 2, 3 and 4 columns; any other value the list. */
    protected int getLayout() {
        switch (Landarel_BaseActivity.sLayout) {
            case 1:
                return R.layout.fragment_video_grid_2;
            case 2:
                return R.layout.fragment_video_grid_3;
            case 3:
                return R.layout.fragment_video_grid_4;
            default:
                return R.layout.fragment_video_list;
        }
    }

    /** Plays the video at the cursor's row, recording it in Last Watched when asked. */
    protected void playVideos(Activity ctx, Cursor cursor, int position, boolean isAddToLastView) {
        cursor.moveToPosition(position);
        MyUtils.playVideo(ctx, Track.fromMedia(cursor), !isAddToLastView);
    }

    protected abstract Loader<Cursor> getCursorLoader(int id, Bundle args);

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return getCursorLoader(id, args);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }
}
