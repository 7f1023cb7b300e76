// Stand-in for Google Mobile Ads, which no registry here serves: only what WallpaperFullActivity calls.
package com.google.android.gms.ads;

/**
 * SMART_BANNER carries no size here, unlike the library's screen-wide banner.
 */
public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
