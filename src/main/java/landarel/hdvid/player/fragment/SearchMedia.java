/*
 * Lists MediaStore videos whose title contains the query passed to newInstance. Its view setup
 * builds the grid and starts its own loader with no ad code, and getCursorLoader turns the query
 * into a LIKE filter.
 */
package landarel.hdvid.player.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import landarel.hdvid.player.R;
import landarel.hdvid.player.adapter.VideoAdapter;

public class SearchMedia extends VideoMedia {
    /**
     * A separate loader id, so this fragment's restart does not replace a loader that other
     * fragments register under their own ids.
     */
    protected static int LOADER_ID = "SearchMedia".hashCode();
    private int mOrder;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        grid = view.findViewById(R.id.grid);
        initList();

        return view;
    }

    private String mQuery;

    public static SearchMedia newInstance(String query) {
        final Bundle arguments = new Bundle();
        arguments.putString("EXTRA_QUERY", query);
        final SearchMedia fragment = new SearchMedia();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        // Without arguments mQuery stays null, which getCursorLoader treats as no filter.
        if (args != null) {
            mQuery = args.getString("EXTRA_QUERY");
        }
    }

    @Override
    protected void initList() {
        String[] from = new String[]{MediaStore.Video.Media.TITLE};
        int[] to = new int[]{R.id.title};

        adapter = new VideoAdapter(getActivity(), R.layout.landarel_row_video, null, from, to);
        grid.setAdapter(adapter);

        // restartLoader discards any earlier loader under this id, so each new instance queries
        // with its own mQuery.
        getActivity().getLoaderManager().restartLoader(LOADER_ID, null, this);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
                playVideos(getActivity(), cursor, position, true);
            }
        });
    }

    @Override
    protected Loader<Cursor> getCursorLoader(int id, Bundle args) {
        String selection = null;
        String[] selectionArgs = null;

        // A null or empty query leaves selection null and lists every video. Otherwise the query
        // is wrapped in % wildcards: "cat" becomes "%cat%", which matches a title such as
        // "Concatenate". Any % or _ typed by the user also acts as a wildcard.
        if (!TextUtils.isEmpty(mQuery)) {
            selection = MediaStore.Video.Media.TITLE + " like ?";
            selectionArgs = new String[]{"%" + mQuery + "%"};
        }
        Log.i("getCursorLoader", mQuery + "");
        Log.i("getCursorLoader", selection + "");
        return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, null);
    }
}
