/*
 * Hosts the app's top-level screens behind a navigation drawer and shows ads. onCreate starts
 * SetupService, installs the toolbar, shows the video list and wires the drawer. When
 * isActive_adMob is set, it also loads an AdMob interstitial plus Facebook and AdMob banners. Each
 * drawer tap arrives in onNavigationDrawerItemSelected, which picks a fragment and title, records
 * the page in global preferences and swaps the fragment into R.id.container; the settings item
 * goes through the interstitial when one is ready.
 */
package landarel.hdvid.player;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import landarel.hdvid.player.app.SettingsActivity;
import landarel.hdvid.player.fragment.MainCategories;
import landarel.hdvid.player.fragment.MainFavorite;
import landarel.hdvid.player.fragment.MainLastView;
import landarel.hdvid.player.fragment.MainSearch;
import landarel.hdvid.player.fragment.MainVideos;
import landarel.hdvid.player.model.Constant;
import landarel.hdvid.player.service.SetupService;
import landarel.hdvid.player.utils.MyUtils;

public class Landarel_MainActivity extends AppCompatActivity implements NavigationDrawerCallbacks {

	private NavigationDrawerFragment mNavigationDrawerFragment;
	private Toolbar mToolbar;
	/**
	 * Fragment last chosen for the container, set in onCreate and by drawer positions 0 to 4.
	 */
	Fragment frag = null;
	private boolean isExitFirst = true;
	public static volatile boolean isPortraitMode;
	public static volatile boolean isKeepScreenOn;
	private Handler mHandler = new Handler();
	private InterstitialAd mInterstitialAd;
	private AdView adView;
    int ad_sr;
    /**
     * Drawer position last selected, stored under PREF_LAST_OPEN_PAGE on each selection.
     */
    private int CurrentPageId;
	private  com.google.android.gms.ads.AdView mAdView;


    /**
     * Needs mInterstitialAd created and its ad unit set, which onCreate does before the first
     * call. onAdClosed calls it again so a fresh ad is loading for the next settings tap.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.landarel_activity_main_topdrawer);
		startService(new Intent(this, SetupService.class));
		
		mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);


		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowHomeEnabled(true);


		CurrentPageId = 0;

		frag = new MainVideos();
		// Through the activity's title, which the toolbar takes again once onCreate is over.
		setTitle("All Video");

		changePage(frag);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// This class's own static flag is read here, not the one in Landarel_BaseActivity.
		if (isKeepScreenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}
		
		

		// The drawer is found through the framework fragment manager, while pages go through the
		// support manager in changePage.
		mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.fragment_drawer);
		mNavigationDrawerFragment.setup(R.id.fragment_drawer, (DrawerLayout) findViewById(R.id.drawer), mToolbar);
		mNavigationDrawerFragment.closeDrawer();

		// Created even when ads are off, so the drawer handler can call isLoaded(). With no ad
		// requested it stays false and settings open directly.
		mInterstitialAd = new InterstitialAd(this);

		if (Landarel_Const.isActive_adMob) {
			mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
			mInterstitialAd.setAdListener(new AdListener() {

				@Override
				public void onAdLoaded() {
				}

				// Settings open only after the user dismisses the ad, and then the next ad is
				// requested.
				@Override
				public void onAdClosed() {
					startActivity(new Intent(Landarel_MainActivity.this, SettingsActivity.class));
					requestNewInterstitial();

				}
			});
			requestNewInterstitial();
		}

        if (Landarel_Const.isActive_adMob) {
            RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);

            adView = new AdView(this, Landarel_Const.FB_BANNER_AD_PUB_ID, AdSize.BANNER_320_50);
            adViewContainer.addView(adView);
            adView.loadAd();

			// A failure finding or loading the AdMob banner is caught so the activity still
			// finishes creating.
			try {
				mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				mAdView.loadAd(adRequest);

				}catch (Exception e){

			}


        }
}

	@Override
	public void onNavigationDrawerItemSelected(int position) {

		// Example: position 2 sets CurrentPageId to 2, shows MainLastView titled Last Watched,
		// stores 2 in preferences and replaces the container.
		if (position==0) {
			CurrentPageId = position;
			frag = new MainVideos();
			mToolbar.setTitle("All Video");
		}
		else if (position==1) {
			CurrentPageId = position;
			frag = new MainCategories();
			mToolbar.setTitle("Folder");
		}
		else if (position==2) {
			CurrentPageId = position;
			frag = new MainLastView();
			mToolbar.setTitle("Last Watched");
		}
		else if (position==3) {
			CurrentPageId = position;
			frag = new MainFavorite();
			mToolbar.setTitle("Favourite");
		}
		else if (position==4) {
			CurrentPageId = position;
			frag = new MainSearch();
			mToolbar.setTitle("Search");
		}

		else if (position==5) {
			CurrentPageId = position;

			// The interstitial's onAdClosed opens settings, so either branch ends in
			// SettingsActivity.
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			} else {
				startActivity(new Intent(Landarel_MainActivity.this, SettingsActivity.class));
			}
		}

		// Any position above 5 stores the previously selected id again.
		MyUtils.putGlobalPrefInt(Landarel_MainActivity.this,	Constant.PREF_LAST_OPEN_PAGE,	CurrentPageId);
		Log.i("onClick ", "menu");
		changePage(frag);
	}

	@Override
	protected void onDestroy() {
		// The banners hold this activity, so they are released with it.
		if (adView != null) {
			adView.destroy();
		}
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}

	///////////////////// fragment changer
	protected void changePage(Fragment fragment) {
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
		}
	}
	
	@Override
	public void onBackPressed() {

		// Back first closes an open drawer; only with the drawer closed does the activity handle
		// back as usual.
		if (mNavigationDrawerFragment.isDrawerOpen())
			mNavigationDrawerFragment.closeDrawer();
		else
			super.onBackPressed();
	}


}
