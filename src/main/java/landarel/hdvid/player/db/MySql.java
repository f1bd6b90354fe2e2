package landarel.hdvid.player.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.UUID;

import landarel.hdvid.player.model.Track;

/**
 * The writes the screens make to MyProvider's tables. A favourite sits in at most one playlist
 * ("" for none), so its track_id names it.
 */
public class MySql {

	/** The name setNewPosition takes for the order of all favourites. */
	public static final String ALL_FAVORITES = "---hdvid---";

	private static int count(ContentResolver resolver, String selection, String[] selectionArgs) {
		Cursor cursor = resolver.query(MyProvider.FAVORITE_URI, null, selection, selectionArgs, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/** Adds the track to the playlist named, or moves it there where it is a favourite already. */
	public static boolean addToPlaylist(Context ctx, Track track, String name) {
		ContentResolver resolver = ctx.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("playlist_name", name);
		values.put("position_playlist", count(resolver, "playlist_name = ?", new String[]{name}));
		if (resolver.update(MyProvider.FAVORITE_URI, values, "track_id = ?", new String[]{track.getId()}) > 0) {
			return true;
		}
		values.put("uuid", UUID.randomUUID().toString());
		values.put("track_id", track.getId());
		values.put("track_name", track.getTitle());
		values.put("path", track.getPath());
		values.put("publishedAt", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
		values.put("position_video", count(resolver, null, null));
		return resolver.insert(MyProvider.FAVORITE_URI, values) != null;
	}

	public static boolean createPlaylist(Context ctx, String name) {
		ContentValues values = new ContentValues();
		values.put("playlist_name", name);
		return ctx.getContentResolver().insert(MyProvider.PLAYLIST_URI, values) != null;
	}

	public static boolean renamePlaylist(Context ctx, String oldName, String newName) {
		ContentValues values = new ContentValues();
		values.put("playlist_name", newName);
		String[] args = {oldName};
		ContentResolver resolver = ctx.getContentResolver();
		if (resolver.update(MyProvider.PLAYLIST_URI, values, "playlist_name = ?", args) == 0) {
			return false;
		}
		resolver.update(MyProvider.FAVORITE_URI, values, "playlist_name = ?", args);
		return true;
	}

	/** Deletes the playlist and its favourites. */
	public static boolean removePlaylist(Context ctx, String name) {
		String[] args = {name};
		ctx.getContentResolver().delete(MyProvider.FAVORITE_URI, "playlist_name = ?", args);
		return ctx.getContentResolver().delete(MyProvider.PLAYLIST_URI, "playlist_name = ?", args) > 0;
	}

	/** Deletes the playlist; its favourites stay, in no playlist. */
	public static boolean removePlaylistWithoutElements(Context ctx, String name) {
		String[] args = {name};
		ContentValues values = new ContentValues();
		values.put("playlist_name", "");
		ctx.getContentResolver().update(MyProvider.FAVORITE_URI, values, "playlist_name = ?", args);
		return ctx.getContentResolver().delete(MyProvider.PLAYLIST_URI, "playlist_name = ?", args) > 0;
	}

	public static void removeFavorite(Context ctx, Track track, String playlistName) {
		ctx.getContentResolver().delete(MyProvider.FAVORITE_URI, "track_id = ?", new String[]{track.getId()});
		ctx.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
	}

	public static void renameFavorite(Context ctx, Track track, String playlistName, String newTitle) {
		ContentValues values = new ContentValues();
		values.put("track_name", newTitle);
		ctx.getContentResolver().update(MyProvider.FAVORITE_URI, values, "track_id = ?", new String[]{track.getId()});
		ctx.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
	}

	/** Stores the uuids' order as the playlist's, or as the order of all favourites. */
	public static void setNewPosition(Context ctx, LinkedList<String> uuids, String name) {
		String column = ALL_FAVORITES.equals(name) ? "position_video" : "position_playlist";
		int position = 0;
		for (String uuid : uuids) {
			ContentValues values = new ContentValues();
			values.put(column, position++);
			ctx.getContentResolver().update(MyProvider.FAVORITE_URI, values, "uuid = ?", new String[]{uuid});
		}
	}

	/** Deletes the file, then its media-store row and the app's rows of it; false if the file stays. */
	public static boolean removeMedia(Context ctx, String id, String path) {
		if (!new File(path).delete()) {
			return false;
		}
		ContentResolver resolver = ctx.getContentResolver();
		resolver.delete(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Long.parseLong(id)), null, null);
		String[] args = {id};
		resolver.delete(MyProvider.FAVORITE_URI, "track_id = ?", args);
		resolver.delete(MyProvider.LAST_VIEW_URI, "track_id = ?", args);
		return true;
	}
}
