/*
 * Shows a bottom-anchored menu for one video track taken from the launching intent, and runs the
 * chosen action: play, share, open the channel's category, delete the file, show file details, or
 * add, remove, rename or move it among favorite playlists. init reads the track and flags from the
 * intent and decides which entries are visible, and onClick dispatches on the tapped view's id.
 * Play, share, category, delete and info first show an interstitial ad when one is loaded,
 * recording the choice in actionAfterAd so that the ad listener's onAdClosed can run it
 * afterwards; otherwise they run at once. Favorite changes go through MySql, and the result of a
 * playlist move comes back through onActivityResult.
 */
package landarel.hdvid.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import landarel.hdvid.player.app.MyApp;
import landarel.hdvid.player.db.MySql;
import landarel.hdvid.player.model.Track;
import landarel.hdvid.player.utils.MyImageUtil;
import landarel.hdvid.player.utils.MyUtils;

/**
 * Implements the click interface itself, so a single onClick serves every menu entry and branches
 * on the view id.
 */
public class Landarel_MenuActivitymain extends Activity implements View.OnClickListener {

	private MyImageUtil mMyImageUtil;

	private TextView menuAddToFavorite, menuEditFavorite, menuRemoveToFavorite , menuOpenVideo, menuCategory, menuInfo, menuShareLink;
	private TextView menuDelete, moveFavorite;

	/**
	 * Read from the "EXTRA_TRACK" extra in init and used by every action, so it must be present;
	 * init dereferences it immediately.
	 */
	private Track mTrack;
	/**
	 * Filled by autoboxing getBooleanExtra results, so each one defaults to false when its extra
	 * is absent.
	 */
	private Boolean mIsFavorite, mIsFromPlayer, mIsFromLastView;
	/**
	 * mPlaylistName is null when no "EXTRA_PLAYLIST_NAME" extra was sent, and it is handed to
	 * MySql as is; deleteBody is the localized prefix of the remove-favorite message.
	 */
	private String mPlaylistName, deleteBody;

	///////////////////admob
	private InterstitialAd mInterstitialAd;

	/**
	 * Loads a fresh ad into the shared interstitial. It is called at setup and again after each
	 * close, so that a later tap can find isLoaded() true.
	 */
	private void requestNewInterstitial() {
	AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
		.build();
	mInterstitialAd.loadAd(adRequest);
	}
	///////////////////admob
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		// Pins the activity window to the bottom of the screen, so the menu appears as a bottom
		// sheet over the previous screen.
		getWindow().setGravity(Gravity.BOTTOM);
        
		setContentView(R.layout.landarel_activity_menu_main);

		// Must follow setContentView, because init looks up the menu views in that layout.
		init();
		
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		//admob
		mInterstitialAd = new InterstitialAd(this);

		// With ads turned off, the interstitial never gets a unit id and is never loaded, so
		// isLoaded() stays false and every onClick branch takes its direct path.
		if(Landarel_Const.isActive_adMob){
			mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));

			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
				}
				
				@Override
				public void onAdClosed() {

					// The listener stays attached for every later show, so actionAfterAd must be set
					// before show() is called; it picks which deferred menu action runs once the
					// ad is dismissed.
					if(actionAfterAd == 1){ 
						deleteMedia(mTrack.getName(), mTrack.getPath(), mTrack.getId());
					requestNewInterstitial();} //delete video
					if(actionAfterAd == 2){
						showInfo(mTrack.getName(), mTrack.getPath());
					requestNewInterstitial();} //info
					if(actionAfterAd == 3){
						// Builds the same category track as the direct path in onClick: the
						// channel title serves as both id and title, and the type is "hdvid".
						Track category = new Track();
						category.setId(mTrack.getChannelTitle());
						category.setTitle(mTrack.getChannelTitle());
						category.setType("hdvid");
						startActivity(new Intent(Landarel_MenuActivitymain.this, CategoryActivity_Landarel.class).putExtra("EXTRA_TRACK", category));
						finish();
					requestNewInterstitial();} //Category
					if(actionAfterAd == 4){// play video
						MyUtils.playVideo(Landarel_MenuActivitymain.this, mTrack,mIsFromLastView);
						finish();
					requestNewInterstitial();}
					if(actionAfterAd == 5){ //share video
						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("video/*");
						// Shares the local file through a file URI built from the track path; the
						// chooser appears only if some app can take the intent.
						i.putExtra(Intent.EXTRA_STREAM,Uri.parse("file:///" + mTrack.getPath()));
						if (MyUtils.isCanLaunchIntent(Landarel_MenuActivitymain.this, i)) {
							startActivity(Intent.createChooser(i, getResources().getString(R.string.share)));
						} else {
							Toast.makeText(Landarel_MenuActivitymain.this, R.string.cannot_share, Toast.LENGTH_SHORT).show();
						}
						finish();	
					requestNewInterstitial();
					}
					// This reload also runs after each branch's own reload, so a close usually
					// triggers two load requests; any actionAfterAd value outside 1 to 5 only reloads.
					requestNewInterstitial();
				}
			});
			// The first load, so that an ad may already be ready by the time the user taps an
			// entry.
			requestNewInterstitial();
		}
		//admob	
	}

	/**
	 * Reads the track and caller flags from the intent, binds the views, and then sets which
	 * entries are visible, since the layout holds both the add and the remove/edit/move variants.
	 */
	private void init(){
		mMyImageUtil = MyApp.getInstance().getMyImageUtil();
		
		final Intent intent = getIntent();
		// Cached once so that removeFavorite can put it in front of the track name.
		deleteBody = getString(R.string.dialog_delete_from_favorite_body);
		mTrack = intent.getParcelableExtra("EXTRA_TRACK");
		mIsFavorite = intent.getBooleanExtra("EXTRA_IS_FAVORITE", false);
		mIsFromPlayer = intent.getBooleanExtra("EXTRA_IS_FROM_PLAYER", false);
		mIsFromLastView = intent.getBooleanExtra("EXTRA_FROM_LAST_VIEW", false);

		mPlaylistName = intent.getStringExtra("EXTRA_PLAYLIST_NAME");
		
		menuAddToFavorite = findViewById(R.id.menuAddToFavorite);
		menuRemoveToFavorite = findViewById(R.id.menuRemoveToFavorite);
		menuEditFavorite = findViewById(R.id.menuEditFavorite);
		menuOpenVideo = findViewById(R.id.menuOpenVideo);
		menuShareLink = findViewById(R.id.menuShareLink);
		menuCategory = findViewById(R.id.menuCategory);
		menuDelete = findViewById(R.id.menuDelete);
		menuInfo = findViewById(R.id.menuInfo);
		moveFavorite = findViewById(R.id.moveFavorite);
		mTrack.getPath();
		menuShareLink.setText(R.string.share);
		
		// The track counts as a favorite if the caller says so or if MyApp reports it. Only then
		// are remove, edit and move shown, and only then does moveFavorite get a click listener.
		if(mIsFavorite || MyApp.getInstance().isFavorite(mTrack)){
			moveFavorite.setVisibility(View.VISIBLE);
			menuAddToFavorite.setVisibility(View.GONE);
			menuRemoveToFavorite.setVisibility(View.VISIBLE);
			menuEditFavorite.setVisibility(View.VISIBLE);
			
			moveFavorite.setOnClickListener(this);
		}
		else{
			moveFavorite.setVisibility(View.GONE);
			menuAddToFavorite.setVisibility(View.VISIBLE);
			menuRemoveToFavorite.setVisibility(View.GONE);
			menuEditFavorite.setVisibility(View.GONE);
		}
		
		menuCategory.setOnClickListener(this);
		menuDelete.setOnClickListener(this);
		menuInfo.setOnClickListener(this);
		menuAddToFavorite.setOnClickListener(this);
		menuRemoveToFavorite.setOnClickListener(this);
		menuEditFavorite.setOnClickListener(this);
		menuShareLink.setOnClickListener(this);
		menuOpenVideo.setOnClickListener(this);
		String channelTitle = mTrack.getChannelTitle();
		// The category entry needs a channel title because that title becomes the category id, so
		// it is hidden when the title is null or empty.
		if(TextUtils.isEmpty(channelTitle)){
			menuCategory.setVisibility(View.GONE);
		}
		else{
			menuCategory.setVisibility(View.VISIBLE);
			menuCategory.setText(channelTitle);
		}
		// Hides "open video" when the menu was launched from the player itself.
		if(mIsFromPlayer){
			menuOpenVideo.setVisibility(View.GONE);
		}
	}
	// action to run once the interstitial is closed
	int actionAfterAd;
	@Override
	public void onClick(View v) {
		
		// Each ad-backed case sets actionAfterAd before calling show(), because the close callback
		// reads it to decide what to run.
		switch(v.getId()){

			case R.id.menuOpenVideo:{
				actionAfterAd = 4;
				//show interstitialAd
				if (mInterstitialAd.isLoaded()) {
				  mInterstitialAd.show();
				} else {
					// The menu finishes after launching playback, so it is not left on the back
					// stack behind the player.
					MyUtils.playVideo(Landarel_MenuActivitymain.this,mTrack,mIsFromLastView);
					finish();
				}
			}break;

			case R.id.menuRemoveToFavorite:{
				
				removeFavorite(mTrack);
			}break;

			case R.id.menuAddToFavorite:{
				// The track is handed to the playlist picker with NEW_TASK and CLEAR_TOP flags,
				// and the menu then finishes without waiting for a result.
				Intent moveToPlaylist = new Intent(this, MoveToPlaylistActivity.class);
				moveToPlaylist.putExtra("EXTRA_TRACK", mTrack);

				moveToPlaylist.setFlags(Intent.
						FLAG_ACTIVITY_NEW_TASK |
				           Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(moveToPlaylist);
				finish();
			}break;

			case R.id.moveFavorite:{
				final Intent moveToOtherPlaylist = new Intent(this, MoveToOtherPlaylistActivity.class);
				moveToOtherPlaylist.putExtra("EXTRA_TRACK", mTrack);

				// Request code 20 is the one onActivityResult checks for, so both places must
				// change together.
				this.startActivityForResult(moveToOtherPlaylist, 20);
			}break;

			case R.id.menuEditFavorite:{
				editFavorite(mTrack);
			}break;

			case R.id.menuShareLink:{
				actionAfterAd = 5;
				//show interstitialAd
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
					} else {

						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("video/*");
						i.putExtra(Intent.EXTRA_STREAM,Uri.parse("file:///" + mTrack.getPath()));
						if (MyUtils.isCanLaunchIntent(this, i)) {
							startActivity(Intent.createChooser(i, getResources().getString(R.string.share)));
						} else {
							Toast.makeText(this, R.string.cannot_share, Toast.LENGTH_SHORT).show();
						}
						finish();
					}
			}break;

			case R.id.menuCategory:{
				actionAfterAd = 3;
				//show interstitialAd
				if (mInterstitialAd.isLoaded()) {
				  mInterstitialAd.show();
				} else {
					Track category = new Track();
					category.setId(mTrack.getChannelTitle());
					category.setTitle(mTrack.getChannelTitle());
					category.setType("hdvid");
					startActivity(new Intent(Landarel_MenuActivitymain.this, CategoryActivity_Landarel.class).putExtra("EXTRA_TRACK", category));
					finish();
				}
			}break;

			case R.id.menuDelete:{
				actionAfterAd = 1;
				//show interstitialAd
				if (mInterstitialAd.isLoaded()) {
				  mInterstitialAd.show();
				} else {
					// Delete and info do not finish here; their dialogs decide whether the menu
					// closes.
					deleteMedia(mTrack.getName(), mTrack.getPath(), mTrack.getId());
				}
			}break;
			

			case R.id.menuInfo:{
				actionAfterAd = 2;
				//show interstitialAd
				if (mInterstitialAd.isLoaded()) {
				  mInterstitialAd.show();
				} else {
					showInfo(mTrack.getName(), mTrack.getPath());
				}
			}break;

			default:break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only request 20 is handled. With RESULT_OK it broadcasts "ACTION_UPDATE_MAIN_FAVORITE"
		// so favorite lists can refresh, then closes the menu; any other result leaves the menu
		// open.
		switch(requestCode){
			case 20:{
				if(resultCode == RESULT_OK){
					sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
					finish();
				}
			}break;
		}
	}
	
	/**
	 * Asks for confirmation. OK starts MySql.removeFavorite on a new thread with the application
	 * context and finishes at once without waiting for the database work; Cancel only dismisses
	 * the dialog.
	 */
	private void removeFavorite(final Track track){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

	    builder.setTitle(R.string.dialog_delete_from_favorite_title);
	    // The message is deleteBody, then the track name, then " ?".
	    builder.setMessage(deleteBody + track.getName() + " ?");

	    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	Runnable r = new Runnable() {
					
					@Override
					public void run() {
						MySql.removeFavorite(getApplicationContext(), track, mPlaylistName);
					}
				};
				
				new Thread(r).start();

	        	finish();
	        }
	    });

	    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	            dialog.dismiss();
	        }
	    });

	    builder.create().show();
	}
	
/**
 * Opens a rename dialog pre-filled with the track title. A non-blank entry is saved through
 * MySql.renameFavorite off the main thread and the menu finishes.
 */
private void editFavorite(final Track track){
		
		final View v = LayoutInflater.from(this).inflate(R.layout.dialog_edit_video, null);
		
		final EditText inputTitle = v.findViewById(R.id.titleEdit);
		
		// A null title makes title.length() throw, which is caught here, so the dialog still
		// opens, only without the cursor placed after the text.
		try {
			final String title = track.getTitle();
			inputTitle.setText(title);
			inputTitle.setSelection(title.length());
		} catch (Exception e) {}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

	    builder.setTitle(R.string.rename);

	    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	final String newTitle = inputTitle.getText().toString().trim();
	        	
	        	// The input is trimmed first, so "  " becomes "" and shows the empty-field toast;
	        	// the dialog still closes on OK, but the menu stays open.
	        	if(!TextUtils.isEmpty(newTitle)){
	        		Runnable r = new Runnable() {
						
						@Override
						public void run() {
							
							Runnable r = new Runnable() {
								
								@Override
								public void run() {
									MySql.renameFavorite(getApplicationContext(), track, mPlaylistName, newTitle);
								}
							};
							
							new Thread(r).start();
						}
					};
					
					new Thread(r).start();
					
					finish();
	        	}
	        	else{
	        		Toast.makeText(Landarel_MenuActivitymain.this, R.string.empty_field, Toast.LENGTH_SHORT).show();
	        	}
	        }
	    });

	    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	            dialog.cancel();
	        }
	    });
	    
	    builder.setView(v);
	    builder.show();
	}

	
/**
 * Confirms deletion and shows the title and path. When MySql.removeMedia returns true the menu
 * finishes; a false result or any exception shows the cannot-delete toast and keeps the menu open.
 */
protected void deleteMedia(String title, final String path, final String id){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		// The trailing space lets the same string serve both as the dialog title and as the prefix
		// of the message.
		String dialogTitle = getString(R.string.dialog_delete_from_media_title) + " ";
		
		builder.setTitle(dialogTitle);
	    builder.setMessage(dialogTitle + title + " ?" + "\n" + path);
	    // Keeps a reference to the activity for use inside the anonymous listener, where this
	    // refers to the listener.
	    final Activity ctx = this;
	    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	try {
					if(MySql.removeMedia(ctx, id, path)){
	    				finish();
	    			}
	    			else{
	    				Toast.makeText(ctx, R.string.cannot_delete_file, Toast.LENGTH_SHORT).show();
	    			}
				} catch (Exception e) {
					Toast.makeText(ctx, R.string.cannot_delete_file, Toast.LENGTH_SHORT).show();
				}
	        }
	    });

	    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	            dialog.dismiss();
	        }
	    });

	    builder.create().show();
	}


    /**
     * Builds an HTML summary of the file at path and shows it in a dialog. An empty or null path
     * does nothing. If reading the metadata fails, the catch block shows a shorter summary without
     * the video fields.
     */
    protected void showInfo(final String title, String path) {

            if(!TextUtils.isEmpty(path)){

            	final StringBuilder sb = new StringBuilder();
            	
            	// The absolute path is taken once and reused in both the normal and the fallback
            	// summary.
            	final File mmrFile = new File(path);
            	final String fullPath = mmrFile.getAbsolutePath();
            	
            	MediaMetadataRetriever mRetriever = null;
            	try {

            		mRetriever = new MediaMetadataRetriever();
            		
            		FileInputStream inStream = new FileInputStream(mmrFile);
            		// The retriever takes the descriptor, so the stream is closed right after
            		// setDataSource, whether or not it throws.
            		try {
            			mRetriever.setDataSource(inStream.getFD());
            		} finally {
            			inStream.close();
            		}

                    // Width and height are added only when the retriever reports them, so files
                    // without a video track skip these lines.
                    String widthStr = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    if(!TextUtils.isEmpty(widthStr)){
                    	sb.append(MyUtils.getBoldString(this, R.string.video_width));
                    	sb.append(": ");
                    	sb.append(widthStr);
                    	sb.append("<br>");
                    }

                    String heightStr = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    if(!TextUtils.isEmpty(heightStr)){
                    	sb.append(MyUtils.getBoldString(this, R.string.video_height));
                    	sb.append(": ");
                    	sb.append(heightStr);
                    	sb.append("<br>");
                    }

                    
                    try {
                    	// Duration comes back in milliseconds and is divided down to seconds, so
                    	// 95000 becomes 95. A missing value makes Integer.valueOf throw, which is
                    	// caught, and the line is skipped.
                    	int duration = Integer.valueOf(mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        String durationStr = MyUtils.secondsToString(duration / 1000);
                        sb.append(MyUtils.getBoldString(this, R.string.duration));
                        sb.append(": ");
                        sb.append(durationStr);
                        sb.append("<br>");
					} catch (Exception e) {
						e.printStackTrace();
					}

                    try {
                    	// Wrapped on its own so that a failure in size formatting drops only the
                    	// size line.
                    	String fileSize = MyUtils.getFileSizeString(mmrFile.length());
                        sb.append(MyUtils.getBoldString(this, R.string.size));
                        sb.append(": ");
                        sb.append(fileSize);
                        sb.append("<br>");
					} catch (Exception e) {
						e.printStackTrace();
					}
                    
                    // Read, write and execute access are each checked on the file and shown as
                    // localized yes or no.
                    String canReadStr = mmrFile.canRead() ? getString(R.string.yes) : getString(R.string.no);
					sb.append(MyUtils.getBoldString(this, R.string.can_read));
					sb.append(": ");
					sb.append(canReadStr);
					sb.append("<br>");

					String canWriteStr = mmrFile.canWrite() ? getString(R.string.yes) : getString(R.string.no);
					sb.append(MyUtils.getBoldString(this, R.string.can_write));
					sb.append(": ");
					sb.append(canWriteStr);
					sb.append("<br>");
					
					String canExecStr = mmrFile.canExecute() ? getString(R.string.yes) : getString(R.string.no);
					sb.append(MyUtils.getBoldString(this, R.string.can_execute));
					sb.append(": ");
					sb.append(canExecStr);
					sb.append("<br>");
					
					
					Date lastModDate = new Date(mmrFile.lastModified());
					// Formats the date as day, abbreviated month and year, followed by the 24-hour
					// time in parentheses, using the device locale.
					SimpleDateFormat df = new SimpleDateFormat("d MMM yyyy (HH:mm)", Locale.getDefault());
					sb.append(MyUtils.getBoldString(this, R.string.modified));
					sb.append(": ");
					sb.append(df.format(lastModDate));
					sb.append("<br>");


					if(!TextUtils.isEmpty(fullPath)){
						sb.append(MyUtils.getBoldString(this, R.string.fullPath));
						sb.append(": ");
						sb.append(fullPath);
						sb.append("<br>");
					}


					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(title + "");
					// Html.fromHtml turns the bold labels and the <br> separators into styled line
					// breaks.
					builder.setMessage(Html.fromHtml(sb.toString()));

					builder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

					// Closing this dialog leaves the menu open, unlike the fallback dialog below.
					builder.create().show();
        	
            	} catch (Exception e) {
                    // Reached when opening the file or reading its metadata throws. The summary
                    // keeps any lines already added to sb and then appends the file-system fields
                    // only.
                    e.printStackTrace();

                    try {
                    	String fileSize = MyUtils.getFileSizeString(mmrFile.length());
                        sb.append(MyUtils.getBoldString(this, R.string.size));
                        sb.append(": ");
                        sb.append(fileSize);
                        sb.append("<br>");
					} catch (Exception e2) {
						e2.printStackTrace();
					}
                    
                    String canReadStr = mmrFile.canRead() ? getString(R.string.yes) : getString(R.string.no);
					sb.append(MyUtils.getBoldString(this, R.string.can_read));
					sb.append(": ");
					sb.append(canReadStr);
					sb.append("<br>");

					String canWriteStr = mmrFile.canWrite() ? getString(R.string.yes) : getString(R.string.no);
					sb.append(MyUtils.getBoldString(this, R.string.can_write));
					sb.append(": ");
					sb.append(canWriteStr);
					sb.append("<br>");
					
					String canExecStr = mmrFile.canExecute() ? getString(R.string.yes) : getString(R.string.no);
					sb.append(MyUtils.getBoldString(this, R.string.can_execute));
					sb.append(": ");
					sb.append(canExecStr);
					sb.append("<br>");
					
					
					Date lastModDate = new Date(mmrFile.lastModified());
					SimpleDateFormat df = new SimpleDateFormat("d MMM yyyy (HH:mm)", Locale.getDefault());
					sb.append(MyUtils.getBoldString(this, R.string.modified));
					sb.append(": ");
					sb.append(df.format(lastModDate));
					sb.append("<br>");


					if(!TextUtils.isEmpty(fullPath)){
						sb.append(MyUtils.getBoldString(this, R.string.fullPath));
						sb.append(": ");
						sb.append(fullPath);
						sb.append("<br>");
					}


					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(title + "");
					builder.setMessage(Html.fromHtml(sb.toString()));

					builder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							
							// In the fallback path, closing the dialog also finishes the menu.
							finish();
						}
					});

					builder.create().show();
                } finally{
                	if(mRetriever != null){
                		try {
                			mRetriever.release();
							Log.i("mRetriever", "mRetriever release()");
						} catch (Exception e) {
							e.printStackTrace();
						}
                	}
                	else{
                    	Log.i("mRetriever", "mRetriever is null");
                    }
                }
            }
    }

}
