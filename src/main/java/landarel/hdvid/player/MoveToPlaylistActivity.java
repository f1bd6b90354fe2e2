/*
 * Screen that adds the Track passed as EXTRA_TRACK to a playlist the user picks. Playlists load
 * from MyProvider.PLAYLIST_URI through a loader into the list. Tapping a row or OK runs
 * addToPlaylist on a worker thread and posts the outcome back through handler, which shows a
 * toast, sets the result on success and finishes. The new-playlist button asks
 * MakePlaylistActivity for a name, creates that playlist off the main thread and restarts the
 * loader so the list shows it.
 */
package landarel.hdvid.player;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import landarel.hdvid.player.db.MyProvider;
import landarel.hdvid.player.db.MySql;
import landarel.hdvid.player.model.Track;

public class MoveToPlaylistActivity extends Activity implements
		LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

	private ImageView mNew;
	private ListView list;
	/**
	 * Request code matched in onActivityResult to recognise the reply from MakePlaylistActivity.
	 */
	protected static final int REQUEST_CREATE_PLAYLIST = 3340;
	/**
	 * Created on the main thread with the activity, so runnables posted from worker threads run
	 * where views, toasts and the loader may be used.
	 */
	private Handler handler = new Handler();
	private Track track;
	
	
	/**
	 * Maps the playlist_name column onto R.id.title; bindView adds nothing beyond the superclass
	 * binding.
	 */
	protected class CustomCursorAdapter extends SimpleCursorAdapter {

		public CustomCursorAdapter(Context context, int layout, Cursor c,
				String[] from, int[] to, int flags) {
			super(context, layout, c, from, to, flags);

			LayoutInflater.from(context).inflate(layout, null);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			super.bindView(view, context, cursor);

		}
	}
	protected CustomCursorAdapter adapter;

	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, since window features cannot be requested once content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		track = getIntent().getParcelableExtra("EXTRA_TRACK");
		if (track == null) {
			finish();
		}

		setContentView(R.layout.landarel_activity_move_to_playlist);

		list = findViewById(R.id.grid);
		mNew = findViewById(R.id.newButton);
		mNew.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent mIntent = new Intent();
				mIntent.setClass(MoveToPlaylistActivity.this,
						MakePlaylistActivity.class);
				startActivityForResult(mIntent, REQUEST_CREATE_PLAYLIST);
			}
		});
		Button cancel = findViewById(R.id.cancel);
		Button ok = findViewById(R.id.ok);
		cancel.setOnClickListener(this);
		ok.setOnClickListener(this);
		
		initList();
	}

	private void initList() {
		String[] from = new String[] { "playlist_name" };
		int[] to = new int[] { R.id.title };

		// Starts with no cursor; rows appear once the loader delivers one to onLoadFinished.
		adapter = new CustomCursorAdapter(this, R.layout.row_add_to_playlist,
				null, from, to, 0);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// For a cursor adapter, the item is the cursor moved to the tapped row, so the
				// name is read from that row.
				Cursor cursor = (Cursor) parent.getItemAtPosition(position);
				if (cursor != null) {
					String name = cursor.getString(cursor
							.getColumnIndex("playlist_name"));
					addToPlaylist(name);

				}
			}
		});
		
		// Loader id 12345 must match the restartLoader call in onActivityResult so the same list
		// is refreshed.
		getLoaderManager().initLoader(12345, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Null projection, selection and sort order fetch every column of every playlist in the
		// provider's default order.
		return new CursorLoader(this,
				MyProvider.PLAYLIST_URI, 
                null, 
                null, 
                null,
                null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		if (adapter != null) {
			if (data != null) {
				adapter.swapCursor(data);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (adapter != null) {
			// Drops the cursor before the loader closes it, so the list stops reading from it.
			adapter.swapCursor(null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CREATE_PLAYLIST) {
				// Creation runs on a worker thread, and the UI reaction is posted back through
				// handler.
				final String name = intent.getStringExtra("EXTRA_ALBUM_TITLE");
				final Context ctx = this;
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						final boolean result = MySql.createPlaylist(
								ctx.getApplicationContext(), name);
						
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								if (result){
									getLoaderManager().restartLoader(12345, null, MoveToPlaylistActivity.this);
								}else{
									Toast.makeText(ctx, R.string.playlist_created_fail, Toast.LENGTH_LONG).show();
								}
							}
						});
					}
				}).start();
			
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.ok:
			// OK passes an empty name down the same path as a row tap.
			addToPlaylist("");
			break;
		}
	}
	
	private void addToPlaylist(final String name){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				final boolean result = MySql.addToPlaylist(getApplicationContext(),
						track, name);
				
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						if (result){
							Toast.makeText(MoveToPlaylistActivity.this,
									track.getName() + " " + getResources().getString(R.string.added_in_favorite),
									Toast.LENGTH_SHORT).show();
							// Only a successful add sets RESULT_OK; otherwise the caller gets the
							// default RESULT_CANCELED. The activity finishes either way.
							setResult(RESULT_OK);
						}else{
							Toast.makeText(MoveToPlaylistActivity.this,
									track.getName() + " " + getResources().getString(R.string.cannot_add_into_favorite),
									Toast.LENGTH_SHORT).show();
						}
						finish();
					}
				});
			}
		}).start();
		
	}
}
