/*
 * Base activity that applies shared display settings when each subclass is created: it locks to
 * portrait, resizes the layout for the soft keyboard, keeps the screen on and hides the framework
 * action bar. Subclasses swap their main content with changePage.
 */
package landarel.hdvid.player;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

public class Landarel_BaseActivity extends FragmentActivity {


	/**
	 * These static volatile settings are shared by every instance. onCreate reads them once, so a
	 * change applies only to activities created afterwards.
	 */
	public static volatile boolean isPortraitMode;
	public static volatile boolean isSwitchNextVideo;
	public static volatile int sSortOrder;
	public static volatile boolean isKeepScreenOn;
	public static volatile boolean isBuiltInVideoViewer;
	public static volatile int sLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (isPortraitMode) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// This flag keeps the screen on while the activity is visible.
		if (Landarel_BaseActivity.isKeepScreenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}
	}

	/**
	 * A null fragment is ignored; otherwise it replaces whatever fragment sits in R.id.container.
	 */
	protected void changePage(Fragment fragment) {
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, fragment).commit();
		}
	}
}
