/*
 * Holds the fixed settings read by StarMania: the Unity Ads game id and placement, the AdMob app
 * and ad unit ids, the package name used for store links, and the banner position.
 */
package game.star.block.puzzle;

public class Const {
    public static final String UNITYADS_GAME_ID = "0000000";
    public static final String UNITYADS_PLACEMENT = "rewardedVideo";
    public static final String PACKAGE_NAME = "game.star.block.puzzle";
    public static final String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";
    public static final String ADMOB_BANNER_ID = "ca-app-pub-0000000000000000/0000000001";
    public static final String ADMOB_BANNER_TEST = "ca-app-pub-3940256099942544/6300978111";
    public static final String ADMOB_INTERSTITIAL_ID = "ca-app-pub-0000000000000000/0000000002";
    public static final String ADMOB_INTERSTITIAL_TEST = "ca-app-pub-3940256099942544/1033173712";
    public static final String ADMOB_REWARDED_ID = "ca-app-pub-0000000000000000/0000000003";

    /**
     * initAdmobBanner maps 5 to bottom centre, and any value outside 1 to 6 keeps the layout
     * params' default gravity.
     */
    public static final int BANNER_POSITION = 5;//广告显示位置。 1-左上，2-中上，3-右上，4-左下，5-中下，6-右下

}
