/*
 * Lists recently watched videos. The last-view provider supplies track ids, which getCursorLoader
 * turns into a MediaStore query for exactly those ids. restartLoader starts that loader with this
 * fragment as its callbacks, and the adapter is flagged isFromLastView. When ads are enabled, the
 * view setup also loads an interstitial and shows it half a second after it loads, behind a short
 * progress spinner.
 */
package landarel.hdvid.player.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.kaopiz.kprogresshud.KProgressHUD;

import landarel.hdvid.player.R;
import landarel.hdvid.player.Landarel_Const;
import landarel.hdvid.player.adapter.VideoAdapter;
import landarel.hdvid.player.db.MyProvider;

public class MainLastView extends DBFragment {

    protected static int LOADER_ID = "MainLastView".hashCode();
    protected AbsListView grid;

    private InterstitialAd mInterstitialAd;
    private KProgressHUD hud;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        grid = view.findViewById(R.id.grid);

        initList();

        mInterstitialAd = new InterstitialAd(getActivity());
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

    protected void initList() {
        String[] from = new String[]{MediaStore.Video.Media.TITLE};
        int[] to = new int[]{R.id.title};

        // The adapter starts with no cursor, so rows appear only once the loader delivers one.
        adapter = new VideoAdapter(getActivity(), R.layout.landarel_row_video, null, from, to);
        adapter.isFromLastView = true;
        grid.setAdapter(adapter);

        // getLoaderId returns the same id on every call, so the earlier loader is restarted rather
        // than another one being added.
        getActivity().getLoaderManager().restartLoader(getLoaderId(), null, this);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
                // The tapped row's MediaStore cursor and its position are handed to playVideos.
                playVideos(getActivity(), cursor, position, false);
            }
        });
    }

    /**
     * The one id shared by all instances, "MainLastView".hashCode().
     */
    protected int getLoaderId() {
        return LOADER_ID;
    }

    @Override
    protected Loader<Cursor> getCursorLoader(int id, Bundle args) {
        String selection = null;
        StringBuilder idStr = new StringBuilder();

        Cursor cursor = getActivity().getContentResolver().query(MyProvider.LAST_VIEW_URI, null, null, null, "date_added DESC");
        if (cursor != null && cursor.moveToFirst()) {
            do {
                    String trackId = cursor.getString(cursor.getColumnIndex("track_id"));
                    idStr.append(trackId);
                    if (!cursor.isLast()){
                        idStr.append(",");
                    }
            } while (cursor.moveToNext());
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }

        // Continuing the example, this yields "_id IN (12,7,30)". The date order only shapes the
        // id string: the CursorLoader below passes no sort order, so MediaStore returns the
        // matches in its default order.
        selection = MediaStore.Video.Media._ID + " IN (" + idStr.toString() + ")";

        return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, null, null);

    }
}
