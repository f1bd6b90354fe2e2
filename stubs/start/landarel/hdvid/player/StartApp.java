// The start: the host's part of running the app here. Robolectric stands in for the device: this
// copies a folder's video files into Robolectric's media store, starts Landarel_MainActivity,
// prints what the screen lists and writes a screenshot of the window to target/start.png.
package landarel.hdvid.player;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import landarel.hdvid.player.service.SetupService;

import static org.robolectric.Shadows.shadowOf;

/**
 * main passes the folder to the test through the videos system property, prints each failure's
 * trace, and exits with 1 when JUnit reports a failure. The test registers every matching file
 * before SetupService runs and the activity is built, so the store holds them before the screen
 * queries it. It then waits, for at most 200 rounds of 20 ms, until the grid holds as many rows as
 * files, and prints each row's TITLE column, which addVideo set to the file name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static final String VIDEO_NAME = "(?i).*\\.(mp4|mkv|avi|mov|3gp|webm|flv|wmv|m4v|ts|mpg|mpeg)";

    public static void main(String[] args) {
        System.setProperty("videos", args[0]);
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Puts the file into the media store as Android 10+ does, under DCIM/ or Movies/. */
    public static void addVideo(Context context, File file) throws Exception {
        String name = file.getName();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.TITLE, name);
        values.put(MediaStore.Video.Media.SIZE, file.length());
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        values.put(MediaStore.Video.Media.MIME_TYPE, mime != null && mime.startsWith("video/") ? mime : "video/mp4");
        values.put(MediaStore.Video.Media.RELATIVE_PATH, file.getAbsolutePath().contains("/DCIM/") ? "DCIM/" : "Movies/");
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        Cursor cursor = resolver.query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        File copy = new File(cursor.getString(0));
        cursor.close();
        copy.getParentFile().mkdirs();
        Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Runs the main looper, and so what the loaders' threads post to it, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<File> files;
        try (Stream<Path> paths = Files.walk(new File(System.getProperty("videos")).toPath())) {
            files = paths.map(Path::toFile).filter(f -> f.isFile() && f.getName().matches(VIDEO_NAME))
                    .sorted().collect(Collectors.toList());
        }
        for (File file : files) {
            addVideo(context, file);
        }
        Robolectric.buildService(SetupService.class).create().startCommand(0, 1);
        Landarel_MainActivity activity = Robolectric.buildActivity(Landarel_MainActivity.class).setup().get();
        AbsListView grid = (AbsListView) activity.findViewById(R.id.grid);
        waitFor(() -> grid.getCount() >= files.size());

        System.out.println(((Toolbar) activity.findViewById(R.id.toolbar_actionbar)).getTitle());
        for (int i = 0; i < grid.getCount(); i++) {
            Cursor row = (Cursor) grid.getItemAtPosition(i);
            System.out.println("  " + row.getString(row.getColumnIndex(MediaStore.Video.Media.TITLE)));
        }
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
