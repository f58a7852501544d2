/*
 * Robolectric tests of AdBanner on a MainActivity built fresh before each test. Load results and
 * layout changes take effect only after the main looper is idled, so each step is followed by
 * idle() before its effect is checked. The tests take a banner through loading, showing in the
 * activity's layout, hiding, showing again and destruction. They also cover placement by an attach
 * code with offsets, failure on an empty ad unit id, and handing the view to another parent.
 */
package jp.belnevan.planet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle() {
        // Runs every task queued on the paused main looper; without it, load callbacks and view
        // changes posted there would not have run when the asserts read state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asserts the banner is still loading right after construction and loaded only after idle(),
     * then returns it ready to show; size is passed through unchanged.
     */
    private AdBanner loaded(int size) {
        AdBanner banner = new AdBanner(activity, "ca-app-pub-test/1", size);
        assertTrue(banner.isLoading());
        idle();
        assertTrue(banner.isLoaded());
        return banner;
    }

    @Test
    public void rectangleShowsHidesAndIsDestroyed() {
        AdBanner banner = loaded(6);
        // With size 6 the new banner is the one held in AdBanner.rect_static, and destroy() later
        // clears that field back to null.
        assertSame(banner, AdBanner.rect_static);
        FrameLayout layout = MainActivity.getLayout();

        banner.show(0x00, 0, 0);
        idle();
        assertTrue(banner.isShown());
        assertEquals(1, layout.getChildCount());
        assertEquals(View.VISIBLE, layout.getChildAt(0).getVisibility());

        // hide() removes the view from the layout rather than only making it invisible, and leaves
        // the banner in the used state, so the next show() can add it back as a single child.
        banner.hide();
        idle();
        assertTrue(banner.isUsed());
        assertEquals(0, layout.getChildCount());

        banner.show(0x00, 0, 0);
        idle();
        assertTrue(banner.isShown());
        assertEquals(1, layout.getChildCount());

        banner.destroy();
        idle();
        // After destroy(), none of the shown, used or loaded states holds any more.
        assertFalse(banner.isShown() || banner.isUsed() || banner.isLoaded());
        assertEquals(0, layout.getChildCount());
        assertNull(AdBanner.rect_static);
    }

    // Shows the banner again with attach, fx, fy and asserts the gravity and margins (l, t, r, b).
    private void assertPlaced(AdBanner banner, int attach, float fx, float fy, int gravity, int... margins) {
        // Hiding first takes the previous child out, so child 0 after showing again carries the
        // layout params for this attach code.
        banner.hide();
        banner.show(attach, fx, fy);
        idle();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) MainActivity.getLayout().getChildAt(0).getLayoutParams();
        assertEquals("gravity of " + attach, gravity, params.gravity);
        assertEquals(margins[0], params.leftMargin);
        assertEquals(margins[1], params.topMargin);
        assertEquals(margins[2], params.rightMargin);
        assertEquals(margins[3], params.bottomMargin);
    }

    @Test
    public void attachGivesGravityAndMargins() {
        AdBanner banner = loaded(2);
        Point screen = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screen);
        // x and y are a quarter of the screen size in pixels: per the asserts, 0x03 puts x in the
        // right margin, 0x04 in the left, 0x31 puts y in the bottom margin and 0x41 in the top.
        // Example: 0x11 with fx 10 and fy 20 gives TOP|LEFT and margins 10, 20, -10, -20, with
        // right and bottom the negatives of left and top.
        int x = screen.x / 4, y = screen.y / 4;

        assertPlaced(banner, 0x00, 0, 0, Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0);
        assertPlaced(banner, 0x11, 10, 20, Gravity.TOP | Gravity.LEFT, 10, 20, -10, -20);
        assertPlaced(banner, 0x22, 10, 20, Gravity.BOTTOM | Gravity.RIGHT, 10, 20, -10, -20);
        assertPlaced(banner, 0x03, 0, 0, Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0, x, 0);
        assertPlaced(banner, 0x04, 0, 0, Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, x, 0, 0, 0);
        assertPlaced(banner, 0x31, 0, 0, Gravity.CENTER_VERTICAL | Gravity.LEFT, 0, 0, 0, y);
        assertPlaced(banner, 0x41, 0, 0, Gravity.CENTER_VERTICAL | Gravity.LEFT, 0, y, 0, 0);
        // Centred horizontally, fx is halved.
        assertPlaced(banner, 0x10, 100, 40, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 50, 40, -50, -40);
    }

    @Test
    public void emptyAdIdFailsAndShowsNothing() {
        // An empty ad unit id makes the load fail once the looper runs, and a show() on the failed
        // banner adds no child.
        AdBanner banner = new AdBanner(activity, "", 2);
        idle();
        assertTrue(banner.isFailed());
        banner.show(0x00, 0, 0);
        idle();
        assertEquals(0, MainActivity.getLayout().getChildCount());
    }

    @Test
    public void exclusiveViewMovesToAnotherParent() {
        AdBanner banner = loaded(6);
        banner.show(0x00, 0, 0);
        idle();

        // getViewExclusive() detaches the view from the activity's layout and marks the banner
        // used, so the caller may add it to any parent; removeView() then takes it out of that
        // other parent as well.
        View view = banner.getViewExclusive();
        assertNull(view.getParent());
        assertTrue(banner.isUsed());
        assertEquals(0, MainActivity.getLayout().getChildCount());

        FrameLayout other = new FrameLayout(activity);
        other.addView(view);
        banner.removeView();
        assertNull(view.getParent());
    }
}
