/*
 * Lists the videos of one MediaStore bucket, named by the id passed to newInstance, or every video
 * when that id equals the localized "all" string.
 */
package landarel.hdvid.player.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import landarel.hdvid.player.R;

public class MediaByCategory extends VideoMedia {

    private String mCategoryId;
    private String mAllString;


    public static MediaByCategory newInstance(String categoryId) {
        final Bundle arguments = new Bundle();
        arguments.putString("EXTRA_ID", categoryId);
        final MediaByCategory fragment = new MediaByCategory();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both fields are set before super.onCreate, so they are already in place for anything the
        // superclass does during creation.
        mCategoryId = getArguments().getString("EXTRA_ID");
        mAllString = getString(R.string.all);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Loader<Cursor> getCursorLoader(int id, Bundle args) {
        String selection = null;
        String[] selectionArgs = null;
        // Example: "Camera" becomes BUCKET_DISPLAY_NAME = ? with the argument "Camera"; the name
        // is bound as an argument, not pasted into the SQL.
        if (!mAllString.equals(mCategoryId)) {
            selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
            selectionArgs = new String[]{mCategoryId};

        }

        return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, null);
    }
}
