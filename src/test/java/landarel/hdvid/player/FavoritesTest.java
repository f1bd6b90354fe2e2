/*
 * Robolectric tests of the Favourite page and of the favourite and playlist dialogs, menus and
 * pickers, built on Fixture. favourites() puts playlists and favourites straight into the database
 * through MySql, starts the main activity and opens drawer page 3. The helpers below then drive
 * the page's playlist spinner and grid. Each test acts, lets idle() run what the app posted, and
 * checks the visible rows, toasts or provider tables through column(). The helpers that read the
 * activity field work only after favourites() has set it.
 */
package landarel.hdvid.player;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.mobeta.android.dslv.DragSortListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import landarel.hdvid.player.db.MyProvider;
import landarel.hdvid.player.db.MySql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FavoritesTest extends Fixture {

    /**
     * Set only by favourites(); spinner(), shown(), choose() and renamePlaylist() dereference it,
     * so a test must call favourites() before using any of them.
     */
    private Landarel_MainActivity activity;

    /** Trips holds alpha and gamma, Pets nothing; beta is a favourite in no playlist. */
    private AbsListView favourites() throws Exception {
        MySql.createPlaylist(app, "Trips");
        MySql.createPlaylist(app, "Pets");
        MySql.addToPlaylist(app, track("alpha.mkv"), "Trips");
        MySql.addToPlaylist(app, track("gamma.avi"), "Trips");
        // An empty playlist name stores beta as a favourite outside every playlist, the same ""
        // that the picker's OK writes in okInThePickerAddsTheVideoInNoPlaylist.
        MySql.addToPlaylist(app, track("beta.mp4"), "");
        // The rows are written before the activity starts, so the page's first load already sees
        // them.
        activity = start();
        // Drawer position 3 is the Favourite page, per the list that MainScreenTest checks.
        return page(activity, 3);
    }

    private Spinner spinner() {
        return (Spinner) activity.findViewById(R.id.spinnerPlaylist);
    }

    private List<String> shown() {
        // Reads the "track_name" column of the grid's cursor rows in display order, so it also
        // shows renames and drags.
        return rows((AbsListView) activity.findViewById(R.id.grid), "track_name");
    }

    private void choose(int playlist) throws Exception {
        spinner().setSelection(playlist);
        // idle() lets the selection listener and the reload it starts finish before a test reads
        // the rows.
        idle();
    }

    private void renamePlaylist(String name) throws Exception {
        // Acts on whatever playlist the spinner shows, so the tests choose one first.
        activity.findViewById(R.id.favoriteRename).performClick();
        ((EditText) dialog().findViewById(R.id.titleEdit)).setText(name);
        ok(dialog());
    }

    @Test
    public void aVideoIsAddedToANewPlaylistThroughThePicker() throws Exception {
        // Row 1 of the All Video grid is beta.mp4 in the default title order alpha, beta, gamma.
        Landarel_MenuActivitymain menu = menu((AbsListView) start().findViewById(R.id.grid), 1);
        menu.findViewById(R.id.menuAddToFavorite).performClick();
        MoveToPlaylistActivity picker = launch(nextStarted());
        picker.findViewById(R.id.newButton).performClick();
        // The new button starts its activity for a result, so the intent is read from the picker's
        // shadow and not through nextStarted().
        ShadowActivity.IntentForResult make = shadowOf(picker).getNextStartedActivityForResult();
        MakePlaylistActivity maker = launch(make.intent);
        maker.findViewById(R.id.ok).performClick();
        assertEquals(app.getString(R.string.empty_field), ShadowToast.getTextOfLatestToast());
        // An empty title gives the empty_field toast and leaves the maker open.
        assertFalse(maker.isFinishing());

        ((EditText) maker.findViewById(R.id.titleEdit)).setText("Trips");
        maker.findViewById(R.id.ok).performClick();
        // Robolectric delivers no result between activities built apart, so the maker's own result
        // code and intent are handed to the picker by hand.
        shadowOf(picker).receiveResult(make.intent, shadowOf(maker).getResultCode(), shadowOf(maker).getResultIntent());
        idle();
        AbsListView playlists = picker.findViewById(R.id.grid);
        assertEquals(Collections.singletonList("Trips"), rows(playlists, "playlist_name"));
        // Replaying the same intent with RESULT_OK asks for a second Trips, which the picker
        // refuses with the playlist_created_fail toast.
        shadowOf(picker).receiveResult(make.intent, Activity.RESULT_OK, shadowOf(maker).getResultIntent());
        idle();
        assertEquals(app.getString(R.string.playlist_created_fail), ShadowToast.getTextOfLatestToast());

        // Tapping Trips, the only row, adds beta to it, sets RESULT_OK and finishes the picker.
        playlists.performItemClick(null, 0, 0);
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        assertEquals(Collections.singletonList("Trips"), column(MyProvider.FAVORITE_URI, "playlist_name", null));
    }

    @Test
    public void okInThePickerAddsTheVideoInNoPlaylist() throws Exception {
        MoveToPlaylistActivity picker = launch(new Intent(app, MoveToPlaylistActivity.class)
                .putExtra("EXTRA_TRACK", track("beta.mp4")));
        // OK pressed with no playlist chosen stores the video with the empty playlist name.
        picker.findViewById(R.id.ok).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Collections.singletonList(""), column(MyProvider.FAVORITE_URI, "playlist_name", null));
    }

    @Test
    public void theSpinnerChoosesAPlaylistWhoseRowsPlayAndTheChoiceIsKept() throws Exception {
        AbsListView grid = favourites();
        // The spinner's items are plain strings, so rows() is given no column; "All videos" comes
        // first, then the playlists in creation order.
        assertEquals(Arrays.asList("All videos", "Trips", "Pets"), rows(spinner(), null));
        // All videos lists favourites in the order they were added, not by title.
        assertEquals(Arrays.asList("alpha.mkv", "gamma.avi", "beta.mp4"), shown());

        choose(1);
        assertEquals(Arrays.asList("alpha.mkv", "gamma.avi"), shown());
        // Position 1 of the Trips view is gamma, so the play intent and the single last-view row
        // must both name gamma.
        grid.performItemClick(null, 1, 0);
        assertEquals(track("gamma.avi").getPath(), nextStarted().getData().getPath());
        assertEquals(Collections.singletonList(track("gamma.avi").getId()), column(MyProvider.LAST_VIEW_URI, "track_id", null));

        page(activity, 0);
        // Leaving for page 0 and coming back must keep Trips selected, not fall back to All
        // videos.
        page(activity, 3);
        assertEquals(1, spinner().getSelectedItemPosition());
    }

    @Test
    public void renamingAPlaylistCarriesItsFavouritesButNotToTheSameOrNoName() throws Exception {
        favourites();
        choose(1);
        renamePlaylist("Trips");
        // Renaming to the current name changes nothing and says so.
        assertEquals(app.getString(R.string.msg_nothing_update), ShadowToast.getTextOfLatestToast());
        renamePlaylist(" ");
        // A blank name counts as empty, so surrounding spaces are not taken as a name.
        assertEquals(app.getString(R.string.msg_cannot_edit_empty_filed), ShadowToast.getTextOfLatestToast());

        renamePlaylist("Tours");
        assertEquals(Arrays.asList("All videos", "Tours", "Pets"), rows(spinner(), null));
        // The selection skips beta, whose playlist name is "", leaving the two former Trips rows,
        // alpha and gamma, both now under Tours.
        assertEquals(Arrays.asList("Tours", "Tours"), column(MyProvider.FAVORITE_URI, "playlist_name", "track_id != ?", track("beta.mp4").getId()));
    }

    @Test
    public void deletingAPlaylistTakesItsFavouritesOnlyWithTheBoxTicked() throws Exception {
        favourites();
        choose(1);
        activity.findViewById(R.id.favoriteDelete).performClick();
        ok(dialog());
        // Without the box ticked, only the playlist goes.
        assertEquals(Arrays.asList("All videos", "Pets"), rows(spinner(), null));
        // The view is back on All videos, and alpha and gamma stay favourites after Trips is gone.
        assertEquals(Arrays.asList("alpha.mkv", "gamma.avi", "beta.mp4"), shown());

        MySql.addToPlaylist(app, track("beta.mp4"), "Pets");
        // With Trips gone, position 1 is now Pets.
        choose(1);
        activity.findViewById(R.id.favoriteDelete).performClick();
        ((CheckBox) dialog().findViewById(R.id.checkboxIsRemoveItems)).setChecked(true);
        ok(dialog());
        // Ticking the box also drops beta, the only video in Pets, from All videos.
        assertEquals(Collections.singletonList("All videos"), rows(spinner(), null));
        assertEquals(Arrays.asList("alpha.mkv", "gamma.avi"), shown());
    }

    @Test
    public void draggingReordersAllVideosAndAPlaylist() throws Exception {
        favourites();
        activity.findViewById(R.id.favoriteDrag).performClick();
        ((DragSortListView) dialog().findViewById(R.id.grid)).moveItem(0, 2);
        ok(dialog());
        assertEquals(Arrays.asList("gamma.avi", "beta.mp4", "alpha.mkv"), shown());

        choose(1);
        // Reordering All videos leaves the order inside Trips as it was.
        assertEquals(Arrays.asList("alpha.mkv", "gamma.avi"), shown());
        activity.findViewById(R.id.favoriteDrag).performClick();
        ((DragSortListView) dialog().findViewById(R.id.grid)).moveItem(1, 0);
        ok(dialog());
        assertEquals(Arrays.asList("gamma.avi", "alpha.mkv"), shown());
    }

    @Test
    public void theFavouriteMenuRenamesButNotToNothingAndRemovesAfterTheConfirmation() throws Exception {
        // Row 0 of the Favourite grid is alpha.mkv.
        Landarel_MenuActivity menu = menu(favourites(), 0);
        menu.findViewById(R.id.linrename).performClick();
        ((EditText) dialog().findViewById(R.id.titleEdit)).setText("");
        ok(dialog());
        // The rename dialog stays open after the empty-name toast, so the next line fills the same
        // dialog again.
        assertEquals(app.getString(R.string.empty_field), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog().findViewById(R.id.titleEdit)).setText("Alps");
        ok(dialog());
        assertEquals(Arrays.asList("Alps", "gamma.avi", "beta.mp4"), shown());

        menu = menu((AbsListView) activity.findViewById(R.id.grid), 0);
        menu.findViewById(R.id.linfavourite).performClick();
        ok(dialog());
        // Confirming the removal also finishes the menu.
        assertTrue(menu.isFinishing());
        assertEquals(Arrays.asList("gamma.avi", "beta.mp4"), shown());
    }

    @Test
    public void theFavouriteMenuMovesItToAnotherPlaylist() throws Exception {
        favourites();
        choose(1);
        Landarel_MenuActivity menu = menu((AbsListView) activity.findViewById(R.id.grid), 0);
        menu.findViewById(R.id.lintransfer).performClick();
        ShadowActivity.IntentForResult move = shadowOf(menu).getNextStartedActivityForResult();
        // The move picker is started for a result with request code 20.
        assertEquals(20, move.requestCode);
        MoveToOtherPlaylistActivity picker = launch(move.intent);
        ((AbsListView) picker.findViewById(R.id.grid)).performItemClick(null, 1, 0);
        idle();
        shadowOf(menu).receiveResult(move.intent, shadowOf(picker).getResultCode(), null);
        idle();
        assertTrue(menu.isFinishing());
        // Trips keeps only gamma once alpha has moved.
        assertEquals(Collections.singletonList("gamma.avi"), shown());
        // column() sorts by the column it reads, so the names come back as "", Pets, Trips.
        assertEquals(Arrays.asList("", "Pets", "Trips"), column(MyProvider.FAVORITE_URI, "playlist_name", null));
        assertEquals(Collections.singletonList("Pets"), column(MyProvider.FAVORITE_URI, "playlist_name", "track_id = ?", track("alpha.mkv").getId()));
    }

    @Test
    public void theFavouriteMenusFolderInfoOnBothPathsShareAndDeleteWorkAsTheVideoMenus() throws Exception {
        AbsListView grid = favourites();
        // Row 1 of the Favourite grid is gamma.avi, the second favourite added.
        Landarel_MenuActivity menu = menu(grid, 1);
        menu.findViewById(R.id.lingallery).performClick();
        // The gallery item opens gamma's folder, titled DCIM.
        assertEquals("DCIM", launch(nextStarted()).getTitle());

        menu = menu(grid, 1);
        menu.findViewById(R.id.lininfo).performClick();
        assertTrue(shadowOf(dialog()).getMessage().toString().contains(track("gamma.avi").getPath()));
        // Maps every file-descriptor data source to one key and makes the metadata retriever throw
        // for it, so the second info dialog is built without any metadata.
        DataSource.setFileDescriptorTransform((fd, offset) -> "not a video");
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource("not a video"), new IllegalArgumentException());
        menu.findViewById(R.id.lininfo).performClick();
        // The size still comes from the 200-byte file when the retriever fails.
        assertTrue(shadowOf(dialog()).getMessage().toString().contains("Size: 200 B"));
        menu.findViewById(R.id.linshare).performClick();
        // Nothing in the package manager takes ACTION_SEND here, so sharing toasts cannot_share.
        assertEquals(app.getString(R.string.cannot_share), ShadowToast.getTextOfLatestToast());

        // The path is read before the delete, since track() queries the media store row that the
        // delete removes.
        String path = track("gamma.avi").getPath();
        menu(grid, 1).findViewById(R.id.lindelete).performClick();
        ok(dialog());
        assertFalse(new java.io.File(path).exists());
        // Only gamma's favourite row goes; the rest come back sorted by name.
        assertEquals(Arrays.asList("alpha.mkv", "beta.mp4"), column(MyProvider.FAVORITE_URI, "track_name", null));
    }
}
