package vn.soldavio.core.log;

import android.util.Log;

/**
 * Debug log of the calling place: class, method and line.
 */
public final class DebugLog {
    private DebugLog() {
    }

    public static void log() {
        // Index 0 is log itself and index 1 is its caller. The tag is the caller's class name.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.d(caller.getClassName(), caller.getMethodName() + ":" + caller.getLineNumber());
    }
}
