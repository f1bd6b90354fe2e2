/*
 * Base for the Robolectric screen tests: before each test it writes three zero-filled files to a
 * fresh temporary folder and registers them with the media store through StartApp.addVideo. The
 * helpers then start the app, switch drawer pages, read adapter rows or provider columns, build
 * the activities that captured intents name, and press dialog buttons. After each action they call
 * idle(), so work that the app posts back to the main looper is done before a test asserts. Sizes,
 * names and the DCIM subfolder are what the tests later read back.
 */
package landarel.hdvid.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import landarel.hdvid.player.model.Track;
import landarel.hdvid.player.service.SetupService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Three videos in Robolectric's media store: alpha.mkv (300 bytes) and beta.mp4 (100) under
 * Movies/, gamma.avi (200) under DCIM/; and the app started as the host starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Fixture {

    /**
     * TemporaryFolder gives each test a new folder and deletes it afterwards, so the files of one
     * test are not seen by another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected Application app;

    @Before
    public void addVideos() throws Exception {
        app = RuntimeEnvironment.getApplication();
        video("alpha.mkv", 300);
        video("beta.mp4", 100);
        video("DCIM/gamma.avi", 200);
    }

    private void video(String name, int size) throws Exception {
        File file = new File(folder.getRoot(), name);
        // Needed for DCIM/gamma.avi, whose parent folder does not exist yet.
        file.getParentFile().mkdirs();
        // The content is all zero; only the byte count matters, for example "Size: 200 B" in the
        // info dialogs.
        Files.write(file.toPath(), new byte[size]);
        // addVideo files a path that contains /DCIM/ under DCIM/ and anything else under Movies/.
        StartApp.addVideo(app, file);
    }

    protected Landarel_MainActivity start() throws Exception {
        // SetupService runs its start command before the activity is built, in the same order as
        // StartApp.start.
        Robolectric.buildService(SetupService.class).create().startCommand(0, 1);
        Landarel_MainActivity activity = Robolectric.buildActivity(Landarel_MainActivity.class).setup().get();
        // Lets the first loads of the grid finish.
        idle();
        return activity;
    }

    /** Runs the main looper, with what the app's threads post to it, through two seconds. */
    protected static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            // Real sleep gives the app's worker threads wall-clock time, while idleFor only
            // advances the looper's clock; ten rounds of 200 ms make the two seconds.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /** Taps a drawer item, as the drawer's list does. */
    protected AbsListView page(Landarel_MainActivity activity, int position) throws Exception {
        ListView drawer = (ListView) activity.getFragmentManager().findFragmentById(R.id.fragment_drawer).getView();
        // A null view and id 0 are passed, so the drawer's listener can only go by the position.
        drawer.performItemClick(null, position, 0);
        idle();
        // Looked up after the tap, so it is the grid of the page just opened.
        return (AbsListView) activity.findViewById(R.id.grid);
    }

    protected static List<String> rows(AdapterView<?> grid, String column) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < grid.getCount(); i++) {
            Object item = grid.getItemAtPosition(i);
            // Cursor rows give the named column; any other item, such as drawer or spinner names,
            // is cast to String and the column is ignored, so callers pass null there.
            rows.add(item instanceof Cursor ? ((Cursor) item).getString(((Cursor) item).getColumnIndex(column)) : (String) item);
        }
        return rows;
    }

    protected static List<String> titles(AbsListView grid) {
        return rows(grid, MediaStore.Video.Media.TITLE);
    }

    protected Track track(String title) {
        // The title is the file name that addVideo stored, so "beta.mp4" selects that one video.
        Cursor cursor = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Video.Media.TITLE + " = ?", new String[]{title}, null);
        cursor.moveToFirst();
        Track track = Track.fromMedia(cursor);
        cursor.close();
        return track;
    }

    protected List<String> column(Uri uri, String column, String selection, String... args) {
        // The column is also the sort order, so the values come back sorted by it; a null
        // selection reads every row.
        Cursor cursor = app.getContentResolver().query(uri, null, selection, args, column);
        List<String> values = new ArrayList<String>();
        while (cursor.moveToNext()) {
            values.add(cursor.getString(cursor.getColumnIndex(column)));
        }
        cursor.close();
        return values;
    }

    /** Taps the menu control of the row and starts the menu that it asks for. */
    protected <T extends Activity> T menu(AbsListView grid, int row) throws Exception {
        // getChildAt counts attached children, which match adapter positions only while the list
        // is at its top, as it is with three rows.
        grid.getChildAt(row).findViewById(R.id.menu).performClick();
        return launch(nextStarted());
    }

    protected Intent nextStarted() {
        // Each call takes the intent off the queue, so a test can call it once just to skip an
        // intent.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Starts the activity that the intent names, as the device would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T launch(Intent intent) throws Exception {
        // The caller's declared type must match the component the intent names, otherwise the
        // assignment fails with ClassCastException.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static AlertDialog dialog() {
        // Returns the most recent dialog, so after a second dialog opens this gives the new one.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static void ok(AlertDialog dialog) throws InterruptedException {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }
}
