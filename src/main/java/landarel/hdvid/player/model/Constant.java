/*
 * Holds one preference key as a string constant for other classes.
 */
package landarel.hdvid.player.model;

public class Constant {
	public static final String PREF_LAST_OPEN_PAGE = "PREF_LAST_OPSEN_PAGE";
}
