// Stand-in for the Google Mobile Ads SDK, which no registry serves: a plain replacement that lets
// the app's ad classes run. No ads are fetched; show() opens the ad and closes it at once.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        request.answer(adUnitId, listener);
    }

    public void show() {
        if (listener == null) return;
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
