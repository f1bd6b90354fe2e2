package landarel.hdvid.player.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.app.Fragment;

import landarel.hdvid.player.R;
import landarel.hdvid.player.model.Track;
import landarel.hdvid.player.utils.MyUtils;

/**
 * A page of the main screen's container.
 */
public class BaseFragment extends Fragment {

    protected void changePage(Fragment fragment) {
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /** Plays the favourite at the cursor's row, recording it in Last Watched when asked. */
    protected void playVideosDB(Activity ctx, Cursor cursor, int position, boolean isAddToLastView) {
        cursor.moveToPosition(position);
        MyUtils.playVideo(ctx, Track.fromFavorite(cursor), !isAddToLastView);
    }
}
