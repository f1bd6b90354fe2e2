/*
 * Keeps a static handle to the running Application, set in onCreate, along with one MyImageUtil
 * and a favourite lookup. getInstance returns null until onCreate has run.
 */
package landarel.hdvid.player.app;

import android.app.Application;
import android.database.Cursor;

import landarel.hdvid.player.db.MyProvider;
import landarel.hdvid.player.model.Track;
import landarel.hdvid.player.utils.MyImageUtil;

public class MyApp extends Application {

	private static MyApp sInstance;
	private MyImageUtil mMyImageUtil;

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		mMyImageUtil = new MyImageUtil();
	}

	public static MyApp getInstance() {
		return sInstance;
	}

	public MyImageUtil getMyImageUtil() {
		return mMyImageUtil;
	}

	public boolean isFavorite(Track track) {
		// A track counts as a favourite when any favorite row holds its id, whichever playlist
		// that row is in.
		Cursor cursor = getContentResolver().query(MyProvider.FAVORITE_URI, null, "track_id = ?", new String[]{track.getId()}, null);
		if (cursor == null) {
			return false;
		}
		boolean isFavorite = cursor.getCount() > 0;
		cursor.close();
		return isFavorite;
	}
}
