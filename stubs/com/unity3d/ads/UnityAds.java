/*
 * Stand-in for the Unity Ads SDK (an ad service, not rebuilt here). No server is asked: a game id
 * serves the placements "video" and "rewardedVideo", each ready once the SDK is initialised, and
 * a shown video is watched to the end. Events come on the main thread after the call returns.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public final class UnityAds {
    private static final String[] PLACEMENTS = {"video", "rewardedVideo"};
    private static final Set<String> ready = new HashSet<>();
    private static IUnityAdsListener listener;

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { SHOW_ERROR }

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
        listener = adsListener;
        post(() -> {
            for (String placementId : PLACEMENTS) {
                ready.add(placementId);
                listener.onUnityAdsReady(placementId);
            }
        });
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        post(() -> {
            if (listener == null) {
                return;
            }
            if (!isReady(placementId)) {
                listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId + " is not ready");
                return;
            }
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        });
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
