// Stand-in for Google Mobile Ads (AdMob, play-services-ads 19.x, by the obfuscated member names the app calls): loads no ad.
package com.google.android.gms.ads;

public final class AdSize {
    /** BANNER, 320x50 */
    public static final AdSize m = new AdSize(320, 50);
    /** LARGE_BANNER, 320x100 */
    public static final AdSize g = new AdSize(320, 100);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
