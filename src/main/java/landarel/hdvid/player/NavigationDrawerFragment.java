/*
 * Fills the drawer with the page names from a string array and ties the drawer to the toolbar's
 * toggle. setup must run before isDrawerOpen or closeDrawer can act; until then the drawer field
 * is null, isDrawerOpen returns false and closeDrawer does nothing. A tap closes the drawer first,
 * then asks the activity to switch to the tapped page.
 */
package landarel.hdvid.player;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The drawer's list of the six pages; a tap hands the position to the hosting activity.
 */
public class NavigationDrawerFragment extends Fragment {

	private DrawerLayout mDrawerLayout;
	private View mFragmentContainerView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = (ListView) inflater.inflate(R.layout.fragment_drawer, container, false);
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.pages)));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast requires the hosting activity to implement NavigationDrawerCallbacks;
				// any other host throws ClassCastException here.
				closeDrawer();
				((NavigationDrawerCallbacks) getActivity()).onNavigationDrawerItemSelected(position);
			}
		});
		return list;
	}

	public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
		// fragmentId names the view the drawer slides in; isDrawerOpen and closeDrawer pass this
		// view to the layout.
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
				R.string.drawer_open, R.string.drawer_close);
		mDrawerLayout.addDrawerListener(toggle);
		// syncState sets the toggle icon to match whether the drawer is open at this moment.
		toggle.syncState();
	}

	public boolean isDrawerOpen() {
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	public void closeDrawer() {
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
	}
}
