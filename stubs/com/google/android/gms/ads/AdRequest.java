// Stand-in for the Google Mobile Ads SDK, which no registry serves: a plain replacement that lets
// the app's ad classes run. No ads are fetched.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }

    // Answers a load on the main looper: an empty ad unit id fails, any other loads.
    void answer(final String adUnitId, final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (TextUtils.isEmpty(adUnitId)) listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
                else listener.onAdLoaded();
            }
        });
    }
}
