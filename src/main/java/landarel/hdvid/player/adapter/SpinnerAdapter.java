/*
 * Shows the given names in the platform's plain spinner row, one row per item.
 */
package landarel.hdvid.player.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The names a page's spinner offers.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    /**
     * FAVORITE is the only page type.
     */
    public enum PageType {
        FAVORITE
    }

    public SpinnerAdapter(Context context, String[] items, PageType pageType) {
        super(context, android.R.layout.simple_spinner_item, items);
    }
}
