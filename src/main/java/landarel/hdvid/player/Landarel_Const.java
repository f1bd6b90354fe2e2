/*
 * Holds ad switches and ids as public static fields; the main activity checks isActive_adMob
 * before loading any ads.
 */
package landarel.hdvid.player;

public class Landarel_Const {
    public static boolean isActive_adMob = true;
    public static String StartApp_id = "YOUR_STARTAPP_APP_ID";
    public static String facebook_Nativ = "YOUR_FB_NATIVE_PLACEMENT_ID";
    public static String FB_BANNER_AD_PUB_ID = "YOUR_FB_BANNER_PLACEMENT_ID";

    public static String PRIVACY_POLICY = "http:\\/\\/privacy.example\\/policy.htm";


}
