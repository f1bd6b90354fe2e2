package landarel.hdvid.player.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.Locale;

import landarel.hdvid.player.db.MyProvider;
import landarel.hdvid.player.model.Track;

public class MyUtils {

	public static void putGlobalPrefInt(Context ctx, String key, int value) {
		putPrefInt(ctx.getApplicationContext(), key, value);
	}

	public static void putPrefInt(Context ctx, String key, int value) {
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt(key, value).apply();
	}

	public static int getPrefInt(Context ctx, String key, int defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(key, defaultValue);
	}

	/** True when an installed activity takes the intent. */
	public static boolean isCanLaunchIntent(Context ctx, Intent intent) {
		return !ctx.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	public static String getBoldString(Context ctx, int resId) {
		return "<b>" + ctx.getString(resId) + "</b>";
	}

	/** 125 gives "02:05"; an hour or more gives hours too, 3725 gives "1:02:05". */
	public static String secondsToString(int seconds) {
		int hours = seconds / 3600;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
		}
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/** Bytes in the largest unit that keeps the number at 1 or more: "512 B", "1.5 KB". */
	public static String getFileSizeString(long bytes) {
		if (bytes < 1024) {
			return bytes + " B";
		}
		String[] units = {"KB", "MB", "GB"};
		double size = bytes / 1024.0;
		int unit = 0;
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		return String.format(Locale.US, "%.1f %s", size, units[unit]);
	}

	/**
	 * Hands the file to the device's player and records it in the last-view table, where a video
	 * played from Last Watched is already.
	 */
	public static void playVideo(Context ctx, Track track, boolean isFromLastView) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(track.getPath())), "video/*");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
		if (!isFromLastView) {
			ContentValues values = new ContentValues();
			values.put("date_added", System.currentTimeMillis());
			String[] args = {track.getId()};
			if (ctx.getContentResolver().update(MyProvider.LAST_VIEW_URI, values, "track_id = ?", args) == 0) {
				values.put("track_id", track.getId());
				ctx.getContentResolver().insert(MyProvider.LAST_VIEW_URI, values);
			}
		}
	}
}
