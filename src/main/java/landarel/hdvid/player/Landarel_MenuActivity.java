/*
 * An action menu for one video track handed in through the launching intent. init reads the track
 * and its flags from the extras and sets the favourite icon. It then wires seven row listeners,
 * each of which opens another screen, shows a confirm, rename or info dialog, or passes the change
 * to MySql and closes the menu. Only the transfer row waits for a result: onActivityResult
 * broadcasts ACTION_UPDATE_MAIN_FAVORITE and finishes. Rename and favourite removal run their
 * database calls on background threads and close without waiting, while delete runs on the UI
 * thread and closes only on success.
 */
package landarel.hdvid.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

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

public class Landarel_MenuActivity extends Activity {
	
	private Track mTrack;
	private String mPlaylistName;
	/**
	 * Favourite status as reported by the caller; init and the favourite row OR it with MyApp's
	 * own check, so either source alone marks the track as a favourite.
	 */
	private Boolean mIsFavorite;
    /**
     * Set from EXTRA_IS_FROM_PLAYER in init, defaulting to false when the extra is absent.
     */
    private Boolean mIsFromPlayer;
	/**
	 * Set from EXTRA_FROM_LAST_VIEW in init, defaulting to false when the extra is absent.
	 */
	private Boolean mIsFromLastView;
	private MyImageUtil mMyImageUtil;
	/**
	 * Message prefix loaded once in init; removeFavorite appends the track name and " ?" to it.
	 */
	private String deleteBody;
    ImageView imgfavourite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.landarel_activity_menu);

		init();
	}
		
	LinearLayout favourite;
	LinearLayout transfer;
	LinearLayout gallery;
	LinearLayout info;
	LinearLayout share;
	LinearLayout rename;
	LinearLayout delete;
	/**
	 * Must run after setContentView, because every findViewById below looks up views in the layout
	 * set there.
	 */
	private void init() {
		mMyImageUtil = MyApp.getInstance().getMyImageUtil();
        Intent intent = getIntent();
		deleteBody = getString(R.string.dialog_delete_from_favorite_body);
		// The track extra is required: every click handler and the favourite icon check
		// dereference mTrack, so a missing extra fails here at startup.
		mTrack = intent.getParcelableExtra("EXTRA_TRACK");
		mIsFavorite =intent.getBooleanExtra("EXTRA_IS_FAVORITE", false);
		mIsFromPlayer =intent.getBooleanExtra("EXTRA_IS_FROM_PLAYER", false);
		mIsFromLastView =intent.getBooleanExtra("EXTRA_FROM_LAST_VIEW", false);
		// Playlist passed to MySql by removeFavorite and editFavorite to pick which playlist entry
		// changes.
		mPlaylistName = intent.getStringExtra("EXTRA_PLAYLIST_NAME");

		favourite = findViewById(R.id.linfavourite);
		transfer = findViewById(R.id.lintransfer);
		gallery = findViewById(R.id.lingallery);
		info = findViewById(R.id.lininfo);
		share = findViewById(R.id.linshare);
		rename = findViewById(R.id.linrename);
		delete = findViewById(R.id.lindelete);
		imgfavourite = findViewById(R.id.imgfavourite);
		
		mTrack.getPath();

		// Uses the same test as the favourite row's click handler, so the icon always matches what
		// a click will do: the hover drawable means a click removes, the plain one means a click
		// adds.
		if (mIsFavorite || MyApp.getInstance().isFavorite(mTrack)) {
			imgfavourite.setImageResource(R.drawable.menu_favorite_hover);
		} else {
			imgfavourite.setImageResource(R.drawable.menu_favorite);
		}

		favourite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (mIsFavorite || MyApp.getInstance().isFavorite(mTrack)) {
					removeFavorite(mTrack);
				} else {
					// A track that is not yet a favourite is handed to MoveToPlaylistActivity to
					// be added, and the menu closes at once.
					startActivity(new Intent(Landarel_MenuActivity.this, MoveToPlaylistActivity.class).putExtra("EXTRA_TRACK", mTrack).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
					finish();
				}
				
			}
		});
		
		transfer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Request code 20 is the value onActivityResult checks for, so the menu stays open
				// until that screen reports back.
				startActivityForResult(new Intent(Landarel_MenuActivity.this, MoveToOtherPlaylistActivity.class).putExtra("EXTRA_TRACK", mTrack), 20);
			}
		});
		
		gallery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Builds a new Track whose id and title are both the current track's channel
				// title, with type "hdvid", so the category screen gets the channel rather than
				// the video itself.
				Track track = new Track();
				track.setId(mTrack.getChannelTitle());
				track.setTitle(mTrack.getChannelTitle());
				track.setType("hdvid");
				startActivity(new Intent(Landarel_MenuActivity.this, CategoryActivity_Landarel.class)
						.putExtra("EXTRA_TRACK", track));
				finish();
			}
		});
		
		info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showInfo(mTrack.getName(), mTrack.getPath());
			}
		});
		
		share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("video/*");
				share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + mTrack.getPath()));
				// Starts the chooser only when some app can handle the send intent; otherwise it
				// shows a toast. The menu finishes in both cases.
				if (MyUtils.isCanLaunchIntent(Landarel_MenuActivity.this, share))
					startActivity(Intent.createChooser(share, getResources().getString(R.string.share)));
				else
					Toast.makeText(Landarel_MenuActivity.this, R.string.cannot_share, Toast.LENGTH_SHORT).show();
				finish();
			}
		});
		
		rename.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				editFavorite(mTrack);
			}
		});
		
		delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				deleteMedia(mTrack.getName(), mTrack.getPath(), mTrack.getId());
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the transfer row starts an activity for result. A cancelled or failed result, or
		// any other code, leaves the menu open with nothing broadcast.
		if (requestCode == 20 && resultCode == RESULT_OK) {
			sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
			finish();
		}
	}
	
	/**
	 * Asks for confirmation before removing the track from the playlist named by
	 * mPlaylistName. That name may be null when the extra was not supplied.
	 */
	private void removeFavorite(final Track track) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_delete_from_favorite_title);
		builder.setMessage(deleteBody + track.getName() + " ?");
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The removal runs off the UI thread, and finish below does not wait for it, so
				// the menu may be gone before the database change completes.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						MySql.removeFavorite(getApplicationContext(), track, mPlaylistName);
					}
				}).start();
				finish();
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Shows a rename dialog whose text field starts with the track's current title and has the
	 * cursor at its end. On OK, a non-empty trimmed title is saved for mPlaylistName and the menu
	 * closes. An empty one only shows a toast, and the menu stays open.
	 */
	private void editFavorite(final Track track) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_edit_video, null);
		final EditText inputTitle = view.findViewById(R.id.titleEdit);

		// A null title makes length() throw a NullPointerException; the empty catch swallows it,
		// so the dialog still opens.
		try {
			String currentTitle = track.getTitle();
			inputTitle.setText(currentTitle);
			inputTitle.setSelection(currentTitle.length());
		} catch (Exception e) {
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.rename);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Trimming means "  Trip  " is saved as "Trip", and input made only of spaces
				// counts as empty.
				final String title = inputTitle.getText().toString().trim();
				if (!TextUtils.isEmpty(title)) {
					// The rename call runs on a thread started from another background thread;
					// finish below is reached without waiting for either.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							new Thread(new Runnable() {
								
								@Override
								public void run() {
	                                 MySql.renameFavorite(getApplicationContext(), track, mPlaylistName, title);
								}
							}).start();
						}
					}).start();
					finish();
				} else {
					// The dialog button still dismisses the dialog after this, so the user has to
					// reopen rename to try again.
					Toast.makeText(Landarel_MenuActivity.this, R.string.empty_field, Toast.LENGTH_SHORT).show();
					return;
				}
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		builder.setView(view);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	
	/**
	 * Asks for confirmation, with the file name and full path in the message, before removing the
	 * media by id and path. The title string ends in a space, so the message reads "<title> name
	 * ?" followed by the path on a new line.
	 */
	protected void deleteMedia(String mVideoName, final String path, final String id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String str = this.getString(R.string.dialog_delete_from_media_title) + " ";
		builder.setTitle(str);
		builder.setMessage(str + mVideoName + " ?\n" + path);
		final Activity ctx = this;
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// Runs on the UI thread. A true result closes the menu, while false or any
					// exception shows the same toast and keeps the menu open.
					boolean success = MySql.removeMedia(ctx, id, path);
					if (success) {// success
						finish();
					} else {// failed
						Toast.makeText(ctx, R.string.cannot_delete_file, Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					Toast.makeText(ctx, R.string.cannot_delete_file, Toast.LENGTH_SHORT).show();
				}
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Shows an HTML-formatted info dialog for the file at path; a null or empty path returns with
	 * no dialog.
	 */
	protected void showInfo(String mTitle, String path) {
		if (TextUtils.isEmpty(path))
			return;

		StringBuilder sb = new StringBuilder();
		File f = new File(path);
		String mFullPath = f.getAbsolutePath();
		MediaMetadataRetriever mRetriever = null;
		// If opening or reading the file throws anywhere in this block, the catch builds a shorter
		// report without the video fields and appends it to the same builder, so anything added
		// before the failure stays at the top.
		try {
			mRetriever = new MediaMetadataRetriever();
			FileInputStream inputStream = new FileInputStream(f);
			// The retriever is given the stream's descriptor, and the stream is then closed at
			// once, also when setDataSource throws.
			try {
				// The descriptor has to be used while the stream is open, which is why
				// setDataSource comes before the close in finally.
				mRetriever.setDataSource(inputStream.getFD());
			} finally {
				inputStream.close();
			}

			// extractMetadata gives null for a missing key; TextUtils.isEmpty treats null as
			// empty, so that row is left out.
			String width = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
			if (!TextUtils.isEmpty(width)) {
				sb.append(MyUtils.getBoldString(this, R.string.video_width)).append(": ").append(width).append("<br>");
			}
			String height = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
			if (!TextUtils.isEmpty(height)) {
				sb.append(MyUtils.getBoldString(this, R.string.video_height)).append(": ").append(height).append("<br>");
			}
			try {
				// The duration is in milliseconds and is cut down to whole seconds, e.g. 125400
				// becomes 125. A missing value makes Integer.valueOf throw, and only the duration
				// row is skipped.
				int duration = Integer.valueOf(mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
				sb.append(MyUtils.getBoldString(this, R.string.duration)).append(": ").append(MyUtils.secondsToString(duration / 1000)).append("<br>");
			} catch (Exception e) {
				e.printStackTrace();
			}

			// get file size
			try {
				String fileSize = MyUtils.getFileSizeString(f.length());
				sb.append(MyUtils.getBoldString(this, R.string.size)).append(": ").append(fileSize).append("<br>");
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Each flag reflects this app's own access to the file and is shown as the localized
			// yes or no string.
			String isReadable = f.canRead() ? getString(R.string.yes): getString(R.string.no);
			sb.append(MyUtils.getBoldString(this, R.string.can_read)).append(": ").append(isReadable).append("<br>");
			String isWriteable = f.canWrite() ? getString(R.string.yes): getString(R.string.no);
			sb.append(MyUtils.getBoldString(this, R.string.can_write)).append(": ").append(isWriteable).append("<br>");
			String isExecutable = f.canExecute() ? getString(R.string.yes): getString(R.string.no);
			sb.append(MyUtils.getBoldString(this, R.string.can_execute)).append(": ").append(isExecutable).append("<br>");
			
			Date date = new Date(f.lastModified());
			// The format gives day, short month name, four-digit year and 24-hour time in
			// parentheses, in the device locale.
			SimpleDateFormat formatter = new SimpleDateFormat("d MMM yyyy (HH:mm)", Locale.getDefault());
			String dateString = formatter.format(date);
			sb.append(MyUtils.getBoldString(this, R.string.modified)).append(": ").append(dateString).append("<br>");
			if (!TextUtils.isEmpty(mFullPath))
				sb.append(MyUtils.getBoldString(this, R.string.fullPath)).append(": ").append(mFullPath).append("<br>");
			AlertDialog.Builder a = new AlertDialog.Builder(this);
			a.setTitle("" + mTitle);
			a.setMessage(Html.fromHtml(sb.toString()));
			// Closing the full report also finishes the menu, whereas closing the fallback report
			// below only dismisses the dialog.
			a.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					finish();
				}
			});

			AlertDialog alert = a.create();
			alert.show();
		} catch (Exception e) {
			e.printStackTrace();
			// get file size
			try {
				String fileSize = MyUtils.getFileSizeString(f.length());
				sb.append(MyUtils.getBoldString(this, R.string.size)).append(": ").append(fileSize).append("<br>");
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			String isReadable = f.canRead() ? getString(R.string.yes): getString(R.string.no);
			sb.append(MyUtils.getBoldString(this, R.string.can_read)).append(": ").append(isReadable).append("<br>");
			String isWriteable = f.canWrite() ? getString(R.string.yes): getString(R.string.no);
			sb.append(MyUtils.getBoldString(this, R.string.can_write)).append(": ").append(isWriteable).append("<br>");
			String isExecutable = f.canExecute() ? getString(R.string.yes): getString(R.string.no);
			sb.append(MyUtils.getBoldString(this, R.string.can_execute)).append(": ").append(isExecutable).append("<br>");
			
			Date date = new Date(f.lastModified());
			SimpleDateFormat formatter = new SimpleDateFormat("d MMM yyyy (HH:mm)", Locale.getDefault());
			String dateString = formatter.format(date);
			sb.append(MyUtils.getBoldString(this, R.string.modified)).append(": ").append(dateString).append("<br>");
			if (!TextUtils.isEmpty(mFullPath))
				sb.append(MyUtils.getBoldString(this, R.string.fullPath)).append(": ").append(mFullPath).append("<br>");
			AlertDialog.Builder a = new AlertDialog.Builder(this);
			a.setTitle("" + mTitle);
			a.setMessage(Html.fromHtml(sb.toString()));
			a.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			});

			AlertDialog alert = a.create();
			alert.show();
		} finally {
			// mRetriever is null only if its constructor threw; otherwise it is released on every
			// path, including after the fallback dialog.
			if (mRetriever != null) {
				try {
					mRetriever.release();
					Log.i("mRetriever", "mRetriever release()");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Log.i("mRetriever", "mRetriever is null");
			}
		}

	}

	
}
