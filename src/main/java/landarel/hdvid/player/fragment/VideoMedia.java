/*
 * Inflates the list or grid chosen by getLayout, binds a VideoAdapter with no cursor yet, and
 * starts a loader; DBFragment's callbacks swap the loaded cursor into the adapter. The loader
 * queries every media-store video, ordered by the SORT_ORDERS entry at sSortOrder. A tap plays
 * that row and records it in Last Watched.
 */
package landarel.hdvid.player.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import landarel.hdvid.player.Landarel_BaseActivity;
import landarel.hdvid.player.R;
import landarel.hdvid.player.adapter.VideoAdapter;

/**
 * Lists the media store's videos in the sort order chosen in Settings.
 */
public class VideoMedia extends DBFragment {

    /**
     * The field is static and not final; with this id, restartLoader replaces any earlier load
     * made under it in the activity's loader manager.
     */
    protected static int LOADER_ID = "VideoMedia".hashCode();
    /** Settings' sort orders by index: title, newest first, largest first. */
    private static final String[] SORT_ORDERS = {
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DATE_ADDED + " DESC",
            MediaStore.Video.Media.SIZE + " DESC"};
    protected AbsListView grid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        grid = view.findViewById(R.id.grid);
        initList();
        return view;
    }

    protected void initList() {
        String[] from = new String[]{MediaStore.Video.Media.TITLE};
        int[] to = new int[]{R.id.title};

        // The adapter starts with a null cursor; rows appear once onLoadFinished swaps in the
        // loaded one.
        adapter = new VideoAdapter(getActivity(), R.layout.landarel_row_video, null, from, to);
        grid.setAdapter(adapter);

        // restartLoader, unlike initLoader, makes a recreated view query again with the current
        // sort order instead of reusing an older cursor.
        getActivity().getLoaderManager().restartLoader(LOADER_ID, null, this);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
                // The list position is also the cursor row, because the adapter's items are its
                // cursor rows in order.
                playVideos(getActivity(), cursor, position, true);
            }
        });
    }

    @Override
    protected Loader<Cursor> getCursorLoader(int id, Bundle args) {
        // sSortOrder must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException
        // here. For example, 1 orders by date_added DESC.
        return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
                SORT_ORDERS[Landarel_BaseActivity.sSortOrder]);
    }
}
