/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): initialising needs no server.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {

    public static void initialize(Context context, String applicationId) {
        Log.i("MobileAds", "initialize " + applicationId);
    }
}
