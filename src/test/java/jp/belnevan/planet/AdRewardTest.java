/*
 * Robolectric tests of AdReward on a fresh MainActivity. A non-empty ad unit id is prepared once
 * the main looper runs, and play() then sets rewarded and the used state. An empty id fails, and
 * play() gives no reward.
 */
package jp.belnevan.planet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdRewardTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void playRewardsAndIsUsed() {
        AdReward ad = new AdReward(activity, "ca-app-pub-test/3");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isPrepared());

        // The reward and used state are checked only after idle(), once everything play() queued
        // on the main looper has run.
        ad.play();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.rewarded);
        assertTrue(ad.isUsed());

        ad.destroy();
        assertFalse(ad.isUsed());
    }

    @Test
    public void emptyAdIdFailsAndDoesNotPlay() {
        AdReward ad = new AdReward(activity, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isFailed());

        // Playing a failed ad is still called here, and it must leave rewarded false.
        ad.play();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ad.rewarded);
    }
}
