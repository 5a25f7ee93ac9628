/* Stand-in for Google Mobile Ads (not served from a registry): only the members this app calls. It never serves an ad. */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    /** A standard banner is 50 dp high. */
    private static final int BANNER_HEIGHT_DP = 50;
    private final int widthDp;
    private final int heightDp;

    public AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(widthDp, BANNER_HEIGHT_DP);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
