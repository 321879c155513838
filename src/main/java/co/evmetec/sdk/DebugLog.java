/*
 * Wraps android.util.Log behind one static switch, so SDK logging can be silenced without touching
 * call sites.
 */
package co.evmetec.sdk;

import android.util.Log;

public class DebugLog {

    /**
     * Off by default; every method checks it at call time, so flipping it takes effect on the next
     * log call.
     */
    public static boolean enabled = false;

    public static int debug(String tag, String msg) {
        // Returns what Log returns when enabled, and 0 when disabled, so callers cannot tell a
        // disabled log from one that wrote nothing.
        return enabled ? Log.d(tag, msg) : 0;
    }

    public static int debugWithThrowable(String tag, String msg, Throwable tr) {
        return enabled ? Log.d(tag, msg, tr) : 0;
    }

    public static int warnWithThrowableOnly(String tag, Throwable tr) {
        return enabled ? Log.w(tag, tr) : 0;
    }

    public static int error(String tag, String msg) {
        return enabled ? Log.e(tag, msg) : 0;
    }

    public static int errorWithThrowable(String tag, String msg, Throwable tr) {
        return enabled ? Log.e(tag, msg, tr) : 0;
    }

    public static int info(String tag, String msg) {
        return enabled ? Log.i(tag, msg) : 0;
    }

    public static int verboseWithThrowable(String tag, String msg, Throwable tr) {
        return enabled ? Log.v(tag, msg, tr) : 0;
    }

    public static int verbose(String tag, String msg) {
        return enabled ? Log.v(tag, msg) : 0;
    }

    public static int warnWithThrowable(String tag, String msg, Throwable tr) {
        return enabled ? Log.w(tag, msg, tr) : 0;
    }

    public static int warn(String tag, String msg) {
        return enabled ? Log.w(tag, msg) : 0;
    }
}
