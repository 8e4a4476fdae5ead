/*
 * Static wrappers that pass debug and warning lines to Android's Log under a tag.
 */
package tool;

import android.util.Log;

/**
 * The app's log.
 */
public class LogFile {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
