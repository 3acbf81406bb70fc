/*
 * Stand-in for the Google Mobile Ads SDK's banner size (the SDK is not served here): a width and a
 * height in dp, with the 50 dp height of a phone banner.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    /** Full screen width, 50 dp high. */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }

    public int getWidthInPixels(Context context) {
        if (width < 0) return context.getResources().getDisplayMetrics().widthPixels;
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }
}
