/*
 * Queries only the folder column of every media-store video, sorted by it, and reduces the rows to
 * an ordered set of folder names behind a leading "all" entry. A tap wraps the folder name in a
 * Track as both id and title and starts CategoryActivity_Landarel with it, which passes the id on
 * to MediaByCategory.
 */
package landarel.hdvid.player.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import landarel.hdvid.player.CategoryActivity_Landarel;
import landarel.hdvid.player.R;
import landarel.hdvid.player.model.Track;

/**
 * The Folder page: "all", then each folder of the media store once; a tap opens its videos.
 */
public class MainCategories extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_list, container, false);
        AbsListView grid = view.findViewById(R.id.grid);

        // LinkedHashSet keeps first-seen order, so the sorted rows stay sorted and each folder
        // appears once. A folder whose name equals the "all" string merges into that entry.
        LinkedHashSet<String> folders = new LinkedHashSet<String>();
        folders.add(getString(R.string.all));
        String column = MediaStore.Video.Media.BUCKET_DISPLAY_NAME;
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{column}, null, null, column);
        // A null cursor leaves the list holding only the "all" entry.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                folders.add(cursor.getString(0));
            }
            cursor.close();
        }
        grid.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                new ArrayList<String>(folders)));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                String folder = (String) adapterView.getItemAtPosition(position);
                Track category = new Track();
                category.setId(folder);
                category.setTitle(folder);
                category.setType("hdvid");
                startActivity(new Intent(getActivity(), CategoryActivity_Landarel.class)
                        .putExtra("EXTRA_TRACK", category));
            }
        });
        return view;
    }
}
