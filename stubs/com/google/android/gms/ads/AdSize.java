// Stand-in for the Google Mobile Ads SDK, which no registry serves: a plain replacement that lets
// the app's ad classes run. No ads are fetched.
package com.google.android.gms.ads;

public final class AdSize {
    // In dp; a width of -1 takes the full width that the parent offers.
    final int width, height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static final AdSize SMART_BANNER = new AdSize(-1, 50);
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public static final AdSize FULL_BANNER = new AdSize(468, 60);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
}
