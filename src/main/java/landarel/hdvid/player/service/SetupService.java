/*
 * Runs once and stops: each start copies four preferences into static fields, writing the two
 * booleans into both activity classes.
 */
package landarel.hdvid.player.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import landarel.hdvid.player.Landarel_BaseActivity;
import landarel.hdvid.player.Landarel_MainActivity;

/**
 * Loads the choices made in Settings into the static flags that the activities read, then stops.
 */
public class SetupService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		Landarel_BaseActivity.isPortraitMode = Landarel_MainActivity.isPortraitMode = prefs.getBoolean("portrait", false);
		Landarel_BaseActivity.isKeepScreenOn = Landarel_MainActivity.isKeepScreenOn = prefs.getBoolean("keep_screen_on", false);
		// Both values are stored as strings, hence the parse. A missing key gives 0, which
		// VideoMedia maps to the title order and DBFragment to the list layout.
		Landarel_BaseActivity.sSortOrder = Integer.parseInt(prefs.getString("sort_order", "0"));
		Landarel_BaseActivity.sLayout = Integer.parseInt(prefs.getString("layout", "0"));
		stopSelf();
		// START_NOT_STICKY means the system does not restart the service after killing it; its
		// work is already finished by this point.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
