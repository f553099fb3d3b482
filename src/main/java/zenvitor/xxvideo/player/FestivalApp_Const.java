/*
 * Holds mutable static settings shared by the app: ad unit and app ids, a store link for sharing,
 * the privacy-policy link as an HTML anchor and as a bare address, and an AdMob switch.
 */
package zenvitor.xxvideo.player;

public class FestivalApp_Const {

    public static String FB_INTRESTITIAL_AD_PUB_ID = "YOUR_FB_INTERSTITIAL_AD_ID"; //Your FB Interstitial AD id

    public static String FB_NATIVE_AD_PUB_ID = "YOUR_FB_NATIVE_AD_ID"; //Your FB Native AD id

    public static String FB_BANNER_AD_PUB_ID = "YOUR_FB_BANNER_AD_ID"; //Your FB Banner AD id

    public static String ADMOB_AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";

    public static String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";

    public static String SHARE_APP = "https://play.google.com/store/apps/developer?id=Example+Developer";

    public static String PRIVACY_POLICY = "<a href='http://apps.example/privacy-policy.html'>( User Protocol )</a>";
    public static String PRIVACY_POLICY2 = "http://apps.example/privacy-policy.html";

    /**
     * The main activity reads this flag. When true, it attaches the interstitial close listener
     * and makes the first interstitial load; the banner loads either way.
     */
    public static boolean isActive_adMob = true;
}
