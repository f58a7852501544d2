// Stand-in for the Google Mobile Ads SDK, which no registry serves: a plain replacement that lets
// the app's ad classes run. No ads are fetched.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
