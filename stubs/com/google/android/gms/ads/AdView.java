/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): a banner view that shows no
 * ad; loads are answered as AdRequest says until it is destroyed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        request.load(getContext(), () -> adListener, () -> { });
    }

    public void destroy() {
        adListener = null;
    }
}
