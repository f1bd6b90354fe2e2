/*
 * Shows the user's favorite videos, either all of them or one named playlist, chosen from a
 * spinner whose entries come from the playlist content provider. Choosing an entry queries the
 * favorites provider and puts a new FavoriteAdapter in the grid. The chosen index is saved in
 * preferences so the next build of the spinner restores it. Rename and delete write through MySql
 * and then send ACTION_UPDATE_MAIN_FAVORITE, which this fragment's own receiver turns into a
 * spinner rebuild; reorder instead replaces the fragment with a new instance.
 * mCurrentPlaylistName, set by the spinner listener, is the shared state those actions work on.
 */
package landarel.hdvid.player.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import landarel.hdvid.player.R;
import landarel.hdvid.player.Landarel_BaseActivity;
import landarel.hdvid.player.Landarel_Const;
import landarel.hdvid.player.adapter.DragListAdapter;
import landarel.hdvid.player.adapter.FavoriteAdapter;
import landarel.hdvid.player.adapter.SpinnerAdapter;
import landarel.hdvid.player.db.MyProvider;
import landarel.hdvid.player.db.MySql;
import com.mobeta.android.dslv.DragSortListView;
import landarel.hdvid.player.utils.MyUtils;

public class MainFavorite extends BaseFragment {

    /**
     * Preference key for the last selected spinner index; 0 stands for the all-videos entry.
     */
    private static final String SPINNER_POSITION_FAVORITE = "SPINNER_POSITION_FAVORITE";

    protected static int LOADER_ID = "FavoriteAll".hashCode();

    private FavoriteAdapter adapter;
    private AbsListView grid;

    private Spinner mTypeSpinner;

    private ArrayAdapter<String> mAdapterType;

    private String mCurrentPlaylistName;
    private ImageButton mDragButton;
    private ImageView mFavoriteDrag, mFavoriteRename, mFavoriteDelete;

    private IntentFilter mBroadcastFilterUpdate = new IntentFilter("ACTION_UPDATE_MAIN_FAVORITE");
    /**
     * Refreshes the playlist spinner after a rename or removal. It waits one second and rebuilds
     * only if the fragment is visible; otherwise the same runnable posts itself again every second
     * until it is, so a broadcast received while the fragment is hidden takes effect once it shows
     * again.
     */
    private BroadcastReceiver mOnResponseRequestUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(isVisible()){
                        initSpinnerPlaylist();
                    }else {
                        mHandler.postDelayed(this, 1000);
                    }
                }
            }, 1000);
        }
    };
    private Handler mHandler = new Handler();
    private InterstitialAd mInterstitialAd;
    private KProgressHUD hud;

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver lasts for the fragment's whole
        // life, not just while its view exists.
        getActivity().unregisterReceiver(mOnResponseRequestUpdate);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().registerReceiver(mOnResponseRequestUpdate, mBroadcastFilterUpdate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is picked from the shared sLayout setting, so list or grid style is fixed
        // when the view is created.
        View view = inflater.inflate(getLayoutFavorite(), container,
                false);
        grid = view.findViewById(R.id.grid);

        initList(view);
        mInterstitialAd = new InterstitialAd(getActivity());
        // The interstitial object is always created, but an ad unit is set and a load requested
        // only when ads are enabled in Landarel_Const.
        if(Landarel_Const.isActive_adMob){
            mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                }

                public void onAdFailedToLoad(int errorCode) {
                }

                public void onAdLeftApplication() {
                }

                public void onAdOpened() {
                }

                // As soon as the ad loads, a non-cancellable "Showing Ad" spinner covers the
                // screen for 500 ms, then it is dismissed and the ad is shown. If building the
                // spinner throws, for example with no activity attached, the exception is dropped
                // and no ad is shown.
                public void onAdLoaded() {
                    try {
                        hud = KProgressHUD.create(getActivity())
                                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                .setLabel("Showing Ad")
                                .setCancellable(false);
                        hud.show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hud.dismiss();
                                mInterstitialAd.show();
                            }
                        }, 500);
                    }
                    catch (Exception e){}
                }
            });
        }
        return view;
    }

    /**
     * Maps sLayout to a layout resource: 1, 2 and 3 pick fragment_favorite_grid_2, _3 and _4, and
     * any other value, including 0 or a negative, falls back to fragment_favorite_list.
     */
    private int getLayoutFavorite() {
        int layoutResource;
        switch (Landarel_BaseActivity.sLayout) {
            case 1:
                layoutResource = R.layout.fragment_favorite_grid_2;
                break;
            case 2:
                layoutResource = R.layout.fragment_favorite_grid_3;
                break;
            case 3:
                layoutResource = R.layout.fragment_favorite_grid_4;
                break;
            default:
                layoutResource = R.layout.fragment_favorite_list;
                break;
        }
        return layoutResource;
    }


    /**
     * Needs grid already assigned, because it attaches the item click listener to it; onCreateView
     * sets grid before calling this.
     */
    protected void initList(View view) {
        mTypeSpinner = view.findViewById(R.id.spinnerPlaylist);

        // One listener serves all three action icons and dispatches on the clicked view's id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.favoriteDrag:
                        showDragDialog();
                        break;
                    case R.id.favoriteRename:
                        editPlaylist();
                        break;
                    case R.id.favoriteDelete:
                        removePlaylist();
                        break;
                }

            }
        };
        mFavoriteDrag = view.findViewById(R.id.favoriteDrag);
        mFavoriteRename = view.findViewById(R.id.favoriteRename);
        mFavoriteDelete = view.findViewById(R.id.favoriteDelete);
        mFavoriteDrag.setOnClickListener(onClickListener);
        mFavoriteRename.setOnClickListener(onClickListener);
        mFavoriteDelete.setOnClickListener(onClickListener);

        // Each grid item is a row of the favorites cursor, and playVideosDB receives that cursor
        // together with the tapped position.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
                playVideosDB(getActivity(), cursor, position, true);
            }
        });
        initSpinnerPlaylist();
    }

    /**
     * Index 0 is always the localized all-videos entry, and indices from 1 up are playlist names
     * in the order the provider returns them; the selection listener uses this to tell the two
     * modes apart. Example: playlists "Music" and "Trips" give [all videos, Music, Trips], and
     * index 2 filters on "Trips". Called from initList and from the broadcast receiver, each time
     * building a new spinner adapter.
     */
    private void initSpinnerPlaylist() {
        final List<String> validItems = new ArrayList<String>();
        String[] projection = new String[]{
                "playlist_name"
        };
        validItems.add(getString(R.string.all_videos));

        // A null or empty cursor leaves only the all-videos entry; a non-null cursor is closed in
        // both branches.
        Cursor cursorPlaylist = getActivity().getContentResolver().query(MyProvider.PLAYLIST_URI, projection, null, null, null);
        if (cursorPlaylist != null && cursorPlaylist.moveToFirst()) {
            do {
                String playlistName = cursorPlaylist.getString(cursorPlaylist.getColumnIndex("playlist_name"));
                validItems.add(playlistName);
            } while (cursorPlaylist.moveToNext());
            cursorPlaylist.close();
        } else if (cursorPlaylist != null) {
            cursorPlaylist.close();
        }

        mAdapterType = new SpinnerAdapter(
                getActivity(),
                validItems.toArray(new String[0]),
                SpinnerAdapter.PageType.FAVORITE);

        mAdapterType.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        mTypeSpinner.setAdapter(mAdapterType);

        // With i > 0 the favorites are filtered by that playlist name and ordered by
        // position_playlist, and the rename and delete controls are shown. With i == 0 there is no
        // filter, the order is position_video, and those controls are hidden. The from/to arrays
        // bind track_name and publishedAt to the title and date views.
        mTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String[] from = new String[]{
                        "track_name",
                        "publishedAt"
                };

                int[] to = new int[]{
                        R.id.title,
                        R.id.titlePublishedAt,
                };

                String selection = null;
                String[] selectionArgs = null;
                String sortOrder = null;
                String playlistName = "";
                String selectedItem = (String) adapterView.getItemAtPosition(i);
                if (i != 0) {
                    selection = "playlist_name = ?";
                    selectionArgs = new String[]{selectedItem};
                    sortOrder = "position_playlist";
                    mCurrentPlaylistName = playlistName = selectedItem;
                    ((View) mFavoriteRename.getParent()).setVisibility(View.VISIBLE);
                    ((View) mFavoriteDelete.getParent()).setVisibility(View.VISIBLE);
                } else if (i == 0){
                    // In all-videos mode this fixed marker is the playlist name that the reorder
                    // dialog passes to MySql.setNewPosition.
                    mCurrentPlaylistName = "---hdvid---";
                    sortOrder = "position_video";
                    ((View) mFavoriteRename.getParent()).setVisibility(View.GONE);
                    ((View) mFavoriteDelete.getParent()).setVisibility(View.GONE);
                }

                Cursor cursor = getActivity().getContentResolver().query(
                        MyProvider.FAVORITE_URI, null, selection, selectionArgs, sortOrder);
                // changeCursor(null) detaches the old adapter's cursor before a new adapter and
                // its fresh cursor take over the grid.
                if (adapter != null) {
                    adapter.changeCursor(null);
                }
                // playlistName is "" in all-videos mode and the selected playlist's name
                // otherwise.
                adapter = new FavoriteAdapter(
                        getActivity(),
                        R.layout.landarel_row_video,
                        cursor,
                        from,
                        to,
                        playlistName);

                grid.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Saving the index here lets the selection survive spinner rebuilds and new
                // instances of this fragment.
                MyUtils.putPrefInt(getActivity(), SPINNER_POSITION_FAVORITE, i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Restores the saved index only if it still points inside the rebuilt list. Example: a
        // saved 3 with only 3 entries (indices 0–2) falls back to 0. The selection listener set
        // above then loads the grid for that entry.
        int position = MyUtils.getPrefInt(getActivity(), SPINNER_POSITION_FAVORITE, 0);
        if (position < mAdapterType.getCount()) {
            mTypeSpinner.setSelection(position);
        } else {
            mTypeSpinner.setSelection(0);
        }
    }


    /**
     * Reached only from the rename icon, which is visible only while a playlist (index > 0) is
     * selected, so mCurrentPlaylistName then holds a playlist name from the provider.
     */
    private void editPlaylist() {
        final Activity ctx = getActivity();
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_edit_video, null);

        final EditText inputTitle = view.findViewById(R.id.titleEdit);
        inputTitle.setText(mCurrentPlaylistName);
        // Places the caret after the prefilled name.
        inputTitle.setSelection(mCurrentPlaylistName.length());

        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

        builder.setTitle(R.string.dialog_edit_playlist);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The unchanged check runs before the empty check. Because the input is trimmed,
                // "Music " compared with "Music" counts as unchanged.
                final String newPlaylistName = inputTitle.getText().toString().trim();

                if (newPlaylistName.equals(mCurrentPlaylistName)) {
                    Toast.makeText(ctx, R.string.msg_nothing_update, Toast.LENGTH_LONG).show();
                    return;
                }

                if (TextUtils.isEmpty(newPlaylistName)) {
                    Toast.makeText(ctx, R.string.msg_cannot_edit_empty_filed, Toast.LENGTH_LONG).show();
                    return;
                }

                // The rename runs off the UI thread, and the broadcast afterwards reaches this
                // fragment's receiver, which rebuilds the spinner with the new name.
                // mCurrentPlaylistName is read when the thread runs, not when OK was pressed.
                Thread changeThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MySql.renamePlaylist(ctx, mCurrentPlaylistName, newPlaylistName);
                        ctx.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                    }
                });
                changeThread.start();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        final AlertDialog dialog = builder.create();

        dialog.setView(view);

        dialog.show();

        // getButton returns the buttons only once the dialog is shown, so the white text colour
        // has to be set after show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#ffffff"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Asks whether to delete the current playlist; the checkbox chooses between
     * MySql.removePlaylist and MySql.removePlaylistWithoutElements.
     */
    private void removePlaylist() {
        // Returns without a dialog when no playlist name has been set yet.
        if (TextUtils.isEmpty(mCurrentPlaylistName)) {
            return;
        }

        final Activity ctx = getActivity();
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_remove_playlist, null);

        final CheckBox checkbox = view.findViewById(R.id.checkboxIsRemoveItems);

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(getString(R.string.dialog_delete_playlist_body) + " " + mCurrentPlaylistName + " ?");

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.e("checkbox.isChecked()", checkbox.isChecked() + "");
                // Both branches run the removal on a background thread and refresh only if it
                // reports success; a false result changes nothing on screen.
                if (checkbox.isChecked()) {
                    Thread checkThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            boolean removed = MySql.removePlaylist(ctx.getApplicationContext(), mCurrentPlaylistName);

                            if (removed) {
                                // The deleted playlist's index no longer exists, so the saved
                                // position is reset to the all-videos entry before the broadcast
                                // triggers the rebuild.
                                MyUtils.putPrefInt(ctx, SPINNER_POSITION_FAVORITE, 0);
                                ctx.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                            }
                        }
                    });
                    checkThread.start();
                } else {
                    Thread checkThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            boolean removed = MySql.removePlaylistWithoutElements(ctx.getApplicationContext(), mCurrentPlaylistName);
                            if (removed) {
                                MyUtils.putPrefInt(ctx, SPINNER_POSITION_FAVORITE, 0);
                                ctx.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                            }
                        }
                    });
                    checkThread.start();
                }
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setView(view);
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#ffffff"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#ffffff"));
    }


    /**
     * Does nothing until a spinner selection has created the adapter and given it a cursor. The
     * dialog's DragListAdapter is built on that same cursor, so the rows offered for reordering
     * are exactly those in the grid, in the same order.
     */
    private void showDragDialog() {
        final Activity ctx = getActivity();
        if (adapter != null) {
            Cursor cursor = adapter.getCursor();
            if (cursor != null) {
                View view = LayoutInflater.from(ctx).inflate(R.layout.fragment_list_drag, null);

                String[] from = new String[]{
                        "track_name"
                };
                int[] to = new int[]{
                        R.id.title
                };
                final DragListAdapter adapterDrag = new DragListAdapter(ctx, R.layout.row_video_drag, cursor, from, to, 0);

                DragSortListView drag = view.findViewById(R.id.grid);
                drag.setAdapter(adapterDrag);


                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getDragModel returns the ids in the order the user left them.
                        // setNewPosition stores that order under mCurrentPlaylistName, which is
                        // the fixed marker in all-videos mode. Cancelling saves nothing.
                        LinkedList<String> uuids = adapterDrag.getDragModel();
                        MySql.setNewPosition(ctx, uuids, mCurrentPlaylistName);
                        // Instead of sending a broadcast, this replaces the fragment with a new
                        // instance; its spinner restores the saved index and queries again, now in
                        // the stored order.
                        changePage(new MainFavorite());
                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.setView(view);
                dialog.show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#ffffff"));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }

}
