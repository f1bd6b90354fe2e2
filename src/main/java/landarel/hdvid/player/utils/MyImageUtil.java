package landarel.hdvid.player.utils;

/**
 * The app's image helper, handed out by MyApp; no screen calls a member of it yet.
 */
public class MyImageUtil {
}
