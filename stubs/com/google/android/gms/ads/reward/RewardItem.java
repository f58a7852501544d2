// Stand-in for the Google Mobile Ads SDK, which no registry serves: a plain replacement that lets
// the app's ad classes run. No ads are fetched.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
