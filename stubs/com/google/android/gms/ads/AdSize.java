/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): the banner sizes asked for.
 */
package com.google.android.gms.ads;

public final class AdSize {
    /** The screen's full width, at a height chosen for the screen. */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
