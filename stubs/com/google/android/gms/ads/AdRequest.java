/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): no server is asked, so an ad
 * loads whenever the device has an active network, and fails with a network error otherwise.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public final class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /**
     * Answers on the main thread after the caller returns, as the SDK does, so a listener set just
     * after the load still hears of it; onLoaded runs before the listener is told.
     */
    void load(Context context, Supplier<AdListener> listener, Runnable onLoaded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ConnectivityManager connectivity =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = connectivity.getActiveNetworkInfo();
            boolean online = network != null && network.isConnected();
            if (online) {
                onLoaded.run();
            }
            AdListener adListener = listener.get();
            if (adListener == null) {
                return;
            }
            if (online) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
            }
        });
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
