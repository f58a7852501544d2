package jp.belnevan.planet;

import android.util.Log;

// デバッグログ出力
public final class DebugLog {
    public static final void Log(String text) {
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        String className;
        if (stacks.length <= 3) className = "";
        else {
            // Element 3 is taken as the caller of Log. Its simple class name becomes the tag; for
            // example, jp.belnevan.planet.AdBanner$1 gives AdBanner$1.
            className = stacks[3].getClassName();
            String[] items = className.split("\\.");
            className = items[items.length - 1];
        }
        Log.d(className, text);
    }
}
