/* Stand-in for Google Mobile Ads (not served from a registry): only the members this app calls. It never serves an ad. */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
}
