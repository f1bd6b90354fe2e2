/*
 * Robolectric tests of the main screen's drawer pages, reached by position through Fixture.page: 0
 * All Video, 1 Folder, 2 Last Watched, 4 Search and 5 Settings. They check what each page lists,
 * that playing a video starts an ACTION_VIEW intent and records a last-view row, that reopening a
 * page adds no loader, and that saved settings take effect when the activity is built again.
 */
package landarel.hdvid.player;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;

import landarel.hdvid.player.app.SettingsActivity;
import landarel.hdvid.player.db.MyProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainScreenTest extends Fixture {

    @Test
    public void startsOnAllVideoWithTheDrawerClosedAndItsSixPages() throws Exception {
        Landarel_MainActivity activity = start();
        assertEquals("All Video", ((Toolbar) activity.findViewById(R.id.toolbar_actionbar)).getTitle());
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_drawer);
        assertFalse(drawer.isDrawerOpen());

        ((DrawerLayout) activity.findViewById(R.id.drawer)).openDrawer(GravityCompat.START, false);
        idle();
        assertTrue(drawer.isDrawerOpen());
        ListView pages = (ListView) drawer.getView();
        // The drawer's items are plain strings, so rows() reads them with no column.
        assertEquals(Arrays.asList("All Video", "Folder", "Last Watched", "Favourite", "Search", "Settings"), rows(pages, null));

        activity.onBackPressed();
        // With the drawer open, back must not finish the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void allVideoListsEveryVideoAndPlaysATappedOneIntoLastWatched() throws Exception {
        AbsListView grid = (AbsListView) start().findViewById(R.id.grid);
        // The default order is by title.
        assertEquals(Arrays.asList("alpha.mkv", "beta.mp4", "gamma.avi"), titles(grid));

        grid.performItemClick(null, 1, 0);
        // The first play intent is skipped; the second tap must still leave only one last-view row
        // for beta.
        nextStarted();
        grid.performItemClick(null, 1, 0);
        Intent played = nextStarted();
        assertEquals(Intent.ACTION_VIEW, played.getAction());
        // The data is the file Uri of the media store's path.
        assertEquals(Uri.fromFile(new File(track("beta.mp4").getPath())), played.getData());
        assertEquals(Collections.singletonList(track("beta.mp4").getId()), column(MyProvider.LAST_VIEW_URI, "track_id", null));
    }

    @Test
    public void folderListsEachFolderOnceAndOpensItsVideos() throws Exception {
        AbsListView folders = page(start(), 1);
        // "All" comes first, then each folder once, though Movies holds two videos.
        assertEquals(Arrays.asList("All", "DCIM", "Movies"), rows(folders, null));

        // Position 2 is Movies.
        folders.performItemClick(null, 2, 0);
        CategoryActivity_Landarel movies = launch(nextStarted());
        assertEquals("Movies", movies.getTitle());
        assertEquals(Arrays.asList("alpha.mkv", "beta.mp4"), titles((AbsListView) movies.findViewById(R.id.grid)));

        folders.performItemClick(null, 0, 0);
        CategoryActivity_Landarel all = launch(nextStarted());
        assertEquals(3, ((AbsListView) all.findViewById(R.id.grid)).getCount());
    }

    @Test
    public void lastWatchedListsThePlayedVideosAndPlaysThemAgain() throws Exception {
        Landarel_MainActivity activity = start();
        ((AbsListView) activity.findViewById(R.id.grid)).performItemClick(null, 2, 0);
        nextStarted();

        AbsListView lastWatched = page(activity, 2);
        assertEquals(Collections.singletonList("gamma.avi"), titles(lastWatched));
        lastWatched.performItemClick(null, 0, 0);
        assertEquals(Uri.fromFile(new File(track("gamma.avi").getPath())), nextStarted().getData());

        String loaders = loaders(activity);
        page(activity, 2);
        // Opening Last Watched again must reuse the same loaders, not add new ones.
        assertEquals(loaders, loaders(activity));
    }

    /** The ids of the activity's loaders, as its LoaderManager lists them. */
    private static String loaders(Landarel_MainActivity activity) {
        StringWriter out = new StringWriter();
        activity.getLoaderManager().dump("", null, new PrintWriter(out), null);
        // The first alternative drops every line that does not start with two spaces and "#", and
        // the second drops everything from a colon on, leaving one "  #id" line for each loader.
        return out.toString().replaceAll("(?m)^(?!  #).*\\n?|:.*", "");
    }

    @Test
    public void searchListsTheVideosWhoseTitleHoldsTheQuery() throws Exception {
        Landarel_MainActivity activity = start();
        // Before any query the search page lists all three videos.
        assertEquals(3, page(activity, 4).getCount());

        ((EditText) activity.findViewById(R.id.searchEdit)).setText("ph");
        activity.findViewById(R.id.searchButton).performClick();
        idle();
        assertEquals(Collections.singletonList("alpha.mkv"), titles((AbsListView) activity.findViewById(R.id.grid)));
    }

    @Test
    public void settingsAreSavedAndHonouredAtTheNextStart() throws Exception {
        page(start(), 5);
        SettingsActivity settings = launch(nextStarted());
        ((android.preference.ListPreference) settings.findPreference("sort_order")).setValue("2");
        ((android.preference.ListPreference) settings.findPreference("layout")).setValue("1");
        ((android.preference.CheckBoxPreference) settings.findPreference("keep_screen_on")).setChecked(true);

        Landarel_MainActivity activity = start();
        AbsListView grid = (AbsListView) activity.findViewById(R.id.grid);
        assertTrue(grid instanceof GridView);
        // The expected order alpha, gamma, beta is that of falling size, 300, 200 and 100 bytes.
        assertEquals(Arrays.asList("alpha.mkv", "gamma.avi", "beta.mp4"), titles(grid));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }
}
