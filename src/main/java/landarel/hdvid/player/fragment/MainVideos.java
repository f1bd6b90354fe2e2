package landarel.hdvid.player.fragment;

/**
 * The All Video page.
 */
public class MainVideos extends VideoMedia {
}
