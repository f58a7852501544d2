/*
 * Checks the manifest wiring: the package's launch intent targets MainActivity and INTERNET
 * permission is granted. It also checks that launching with that intent puts the static layout in
 * the content view.
 */
package jp.belnevan.planet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launcherStartsMainActivityWithItsLayout() {
        PackageManager manager = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launch = manager.getLaunchIntentForPackage("jp.belnevan.planet");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(PackageManager.PERMISSION_GRANTED,
                manager.checkPermission(Manifest.permission.INTERNET, "jp.belnevan.planet"));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // setContentView places the FrameLayout directly under android.R.id.content, so its first
        // child must be the same object getLayout() returns.
        assertSame(MainActivity.getLayout(), content.getChildAt(0));
    }
}
