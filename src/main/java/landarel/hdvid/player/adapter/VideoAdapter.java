/*
 * Binds each row's title through SimpleCursorAdapter and wires the row's menu control to start a
 * menu activity. Subclasses change only the intent that getMenuIntent builds.
 */
package landarel.hdvid.player.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;

import landarel.hdvid.player.Landarel_MenuActivitymain;
import landarel.hdvid.player.R;
import landarel.hdvid.player.model.Track;

/**
 * Rows of media-store videos; a row's menu control opens the video menu for it.
 */
public class VideoAdapter extends SimpleCursorAdapter {

    /** Set by Last Watched, whose menu then plays a video without recording it again. */
    public boolean isFromLastView;

    public VideoAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
        // Flag 0 registers no content observer, so new data reaches the adapter only through
        // swapCursor.
        super(context, layout, c, from, to, 0);
    }

    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        // The position is captured at bind time and the cursor is read again on click, because
        // binding later rows moves the cursor on. If the cursor was swapped out or has fewer rows
        // by then, the click does nothing.
        final int position = cursor.getPosition();
        view.findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Cursor cursor = getCursor();
                if (cursor != null && cursor.moveToPosition(position)) {
                    context.startActivity(getMenuIntent(context, cursor));
                }
            }
        });
    }

    /**
     * Track.fromMedia needs the media store's _id, title, data and bucket columns in the cursor.
     */
    protected Intent getMenuIntent(Context context, Cursor cursor) {
        return new Intent(context, Landarel_MenuActivitymain.class)
                .putExtra("EXTRA_TRACK", Track.fromMedia(cursor))
                .putExtra("EXTRA_FROM_LAST_VIEW", isFromLastView);
    }
}
