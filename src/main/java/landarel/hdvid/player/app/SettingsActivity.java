package landarel.hdvid.player.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import landarel.hdvid.player.R;

/**
 * Portrait, keep screen on, sort order and layout; SetupService loads them at the next start.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
