/*
 * Takes one interstitial through its life: loading right after construction, loaded once the main
 * looper runs, shown at once by show(), used only after a later idle() delivers the close, and no
 * longer used after destroy().
 */
package jp.belnevan.planet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdInterstitialTest {
    @Test
    public void loadsShowsAndIsUsedWhenClosed() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdInterstitial ad = new AdInterstitial(activity, "ca-app-pub-test/2");
        assertTrue(ad.isLoading());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isLoaded());

        ad.show();
        assertTrue(ad.isShown());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isUsed());

        ad.destroy();
        assertFalse(ad.isUsed());
    }
}
