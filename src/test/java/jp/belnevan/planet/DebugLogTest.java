package jp.belnevan.planet;

import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DebugLogTest {
    // The tag is the caller on Android's runtime, one frame off on the JVM: only the text is checked.
    @Test
    public void writesTheTextAtDebugLevel() {
        DebugLog.Log("planet log line");
        boolean found = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            found |= item.type == Log.DEBUG && item.msg.equals("planet log line");
        }
        assertTrue(found);
    }
}
