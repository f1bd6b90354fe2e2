/*
 * Puts a new child SearchMedia fragment in place for each query; the page opens with an empty
 * query before any search is run.
 */
package landarel.hdvid.player.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import landarel.hdvid.player.R;

/**
 * The Search page: a query field over the SearchMedia list of its matches.
 */
public class MainSearch extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        final EditText query = view.findViewById(R.id.searchEdit);
        view.findViewById(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query is trimmed, so spaces around it never reach SearchMedia.
                showResults(query.getText().toString().trim());
            }
        });
        showResults("");
        return view;
    }

    private void showResults(String query) {
        // The child fragment manager keeps the results inside this page, so replacing the main
        // container removes them along with it.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.searchContainer, SearchMedia.newInstance(query)).commit();
    }
}
