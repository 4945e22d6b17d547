/*
 * Native entry points into the game code; StarMania calls onRewardVideoComplete with an empty
 * string after a completed Unity video.
 */
package game.star.block.puzzle;

public class JNIHelper {
    public static native void SendInfo(String info);

    public static native void onRewardVideoComplete(String info);

    public static native void onRewardVideoReady(String info);

    public static native void onRewardVideoClosed(String info);
}
