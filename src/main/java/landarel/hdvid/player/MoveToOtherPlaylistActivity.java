package landarel.hdvid.player;

/**
 * The playlist picker for a favourite: MySql.addToPlaylist moves a favourite to the playlist
 * picked, so the picker serves as it is.
 */
public class MoveToOtherPlaylistActivity extends MoveToPlaylistActivity {
}
