/*
 * Serves three SQLite tables through content uris and takes the table name from the uri's last
 * path segment. Writes notify observers of that uri, so loaders over it reload. Inserts and
 * updates ignore conflicts instead of failing, which is how the unique playlist name is kept.
 */
package landarel.hdvid.player.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The app's own database: playlists, favourites and the last-viewed videos, one table a uri.
 */
public class MyProvider extends ContentProvider {

	public static final String AUTHORITY = "landarel.hdvid.player.provider";
	public static final Uri PLAYLIST_URI = Uri.parse("content://" + AUTHORITY + "/playlist");
	public static final Uri FAVORITE_URI = Uri.parse("content://" + AUTHORITY + "/favorite");
	public static final Uri LAST_VIEW_URI = Uri.parse("content://" + AUTHORITY + "/last_view");

	private SQLiteOpenHelper mHelper;

	private static class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			// Raising this version runs onUpgrade, which changes nothing in the schema.
			super(context, "hdvid.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The UNIQUE constraint on playlist_name is what the CONFLICT_IGNORE writes below turn
			// into a null insert or an unchanged row.
			db.execSQL("CREATE TABLE playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_name TEXT UNIQUE)");
			// position_playlist orders a favourite inside its playlist and position_video orders
			// it among all favourites. uuid identifies a row when the order is stored.
			db.execSQL("CREATE TABLE favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT, track_id TEXT,"
					+ " track_name TEXT, path TEXT, publishedAt TEXT, playlist_name TEXT,"
					+ " position_playlist INTEGER, position_video INTEGER)");
			db.execSQL("CREATE TABLE last_view (_id INTEGER PRIMARY KEY AUTOINCREMENT, track_id TEXT, date_added INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		mHelper = new Helper(getContext());
		return true;
	}

	private static String table(Uri uri) {
		// A uri with an id appended, such as the one insert returns, would give the id as the
		// table name, so callers must pass the bare table uris.
		return uri.getLastPathSegment();
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = mHelper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
		// Registering the uri lets the notifyChange calls in the writes below tell this cursor's
		// loader to reload.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/** Returns null where a unique name is taken. */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mHelper.getWritableDatabase().insertWithOnConflict(table(uri), null, values, SQLiteDatabase.CONFLICT_IGNORE);
		// insertWithOnConflict returns -1 when CONFLICT_IGNORE skipped the row, for example a
		// second playlist with the same name; no notification is sent in that case.
		if (id == -1) {
			return null;
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = mHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/** Changes no row where a unique name is taken. */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = mHelper.getWritableDatabase().updateWithOnConflict(table(uri), values, selection, selectionArgs, SQLiteDatabase.CONFLICT_IGNORE);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
