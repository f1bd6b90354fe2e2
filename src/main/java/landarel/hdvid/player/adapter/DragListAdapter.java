/*
 * Reads back the order the user left the rows in after dragging, as each row's uuid, so that
 * MySql.setNewPosition can store that order.
 */
package landarel.hdvid.player.adapter;

import android.content.Context;
import android.database.Cursor;

import com.mobeta.android.dslv.SimpleDragSortCursorAdapter;

import java.util.LinkedList;

/**
 * Favourite rows of the drag-sort list.
 */
public class DragListAdapter extends SimpleDragSortCursorAdapter {

    public DragListAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }

    /** The rows' uuids in their dragged order. */
    public LinkedList<String> getDragModel() {
        LinkedList<String> uuids = new LinkedList<String>();
        Cursor cursor = getCursor();
        // getCursorPositions gives the cursor row shown at each list position, so this loop yields
        // rows in on-screen order, not query order.
        for (int position : getCursorPositions()) {
            cursor.moveToPosition(position);
            uuids.add(cursor.getString(cursor.getColumnIndex("uuid")));
        }
        return uuids;
    }
}
