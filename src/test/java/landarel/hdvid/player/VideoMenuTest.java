/*
 * Robolectric tests of the video row menu, opened from row 1 of the All Video grid, which is
 * beta.mp4. Each test taps one menu item and checks the intent it starts, its dialog and toast,
 * the rows left in the media store and favourites table, or whether the menu finishes. A favourite
 * row is added through MySql first where an item acts on favourites.
 */
package landarel.hdvid.player;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import landarel.hdvid.player.db.MyProvider;
import landarel.hdvid.player.db.MySql;
import landarel.hdvid.player.model.Track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoMenuTest extends Fixture {

    private Landarel_MenuActivitymain menuOfBeta() throws Exception {
        // Row 1 is beta.mp4 in the default title order.
        return menu((AbsListView) start().findViewById(R.id.grid), 1);
    }

    @Test
    public void rowMenuOpensTheVideoMenuWhichPlaysTheVideo() throws Exception {
        Landarel_MenuActivitymain menu = menuOfBeta();
        menu.findViewById(R.id.menuOpenVideo).performClick();
        Intent played = nextStarted();
        assertEquals(Intent.ACTION_VIEW, played.getAction());
        assertEquals(track("beta.mp4").getPath(), played.getData().getPath());
        // Playing also finishes the menu.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void aFavouriteIsRemovedAfterTheConfirmationRenamedButNotToNothingAndMoved() throws Exception {
        // Makes beta a favourite outside any playlist, so the favourite items have a row to act
        // on.
        MySql.addToPlaylist(app, track("beta.mp4"), "");
        Landarel_MenuActivitymain menu = menuOfBeta();

        menu.findViewById(R.id.menuEditFavorite).performClick();
        ((EditText) dialog().findViewById(R.id.titleEdit)).setText("  ");
        ok(dialog());
        assertEquals(app.getString(R.string.empty_field), ShadowToast.getTextOfLatestToast());

        menu.findViewById(R.id.moveFavorite).performClick();
        // The move is started for a result with request code 20, as in the favourite menu.
        assertEquals(20, shadowOf(menu).getNextStartedActivityForResult().requestCode);

        menu.findViewById(R.id.menuRemoveToFavorite).performClick();
        // The favourite row stays until the dialog is confirmed.
        assertEquals(1, column(MyProvider.FAVORITE_URI, "track_id", null).size());
        ok(dialog());
        assertEquals(Collections.emptyList(), column(MyProvider.FAVORITE_URI, "track_id", null));
    }

    @Test
    public void shareHandsASendToAChooserOrToastsWhenNothingTakesIt() throws Exception {
        menuOfBeta().findViewById(R.id.menuShareLink).performClick();
        // With nothing registered for ACTION_SEND, sharing gives the cannot_share toast.
        assertEquals(app.getString(R.string.cannot_share), ShadowToast.getTextOfLatestToast());

        ResolveInfo taker = new ResolveInfo();
        taker.activityInfo = new ActivityInfo();
        taker.activityInfo.packageName = "other.player";
        taker.activityInfo.name = "other.player.Share";
        // Registers a handler for video sends, so the second share finds a taker and starts a
        // chooser around the send.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("video/*"), taker);
        menuOfBeta().findViewById(R.id.menuShareLink).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void folderItemOpensTheVideosFolder() throws Exception {
        menuOfBeta().findViewById(R.id.menuCategory).performClick();
        CategoryActivity_Landarel folder = launch(nextStarted());
        // beta sits under Movies, which holds alpha and beta.
        assertEquals("Movies", folder.getTitle());
        assertEquals(Arrays.asList("alpha.mkv", "beta.mp4"), titles((AbsListView) folder.findViewById(R.id.grid)));
    }

    @Test
    public void deleteRemovesTheFileAndItsRowsOrToastsWhenItCannot() throws Exception {
        Track beta = track("beta.mp4");
        MySql.addToPlaylist(app, beta, "");
        Landarel_MenuActivitymain menu = menuOfBeta();
        // With the file gone, the delete fails: the menu toasts and stays open.
        new File(beta.getPath()).delete();
        menu.findViewById(R.id.menuDelete).performClick();
        ok(dialog());
        assertEquals(app.getString(R.string.cannot_delete_file), ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());

        // The file is written back at the same path with its 100 bytes.
        Files.write(new File(beta.getPath()).toPath(), new byte[100]);
        menu.findViewById(R.id.menuDelete).performClick();
        ok(dialog());
        assertFalse(new File(beta.getPath()).exists());
        // Two of the three media store rows remain, and beta's favourite goes with the file.
        assertEquals(2, column(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.TITLE, null).size());
        assertEquals(Collections.emptyList(), column(MyProvider.FAVORITE_URI, "track_id", null));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void infoShowsTheFilesFacts() throws Exception {
        menuOfBeta().findViewById(R.id.menuInfo).performClick();
        String facts = shadowOf(dialog()).getMessage().toString();
        // The facts are given as the assertion message, so a failure shows them.
        assertTrue(facts, facts.contains("Size: 100 B"));
        assertTrue(facts, facts.contains(track("beta.mp4").getPath()));
    }
}
