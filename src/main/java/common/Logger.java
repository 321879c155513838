/*
 * A static logging facade: every level method funnels into println, which drops all output while
 * enabled is false. Output goes to the LogI set through setLogger when there is one, otherwise to
 * android.util.Log. The log* methods are aliases of the level methods.
 */
package common;

import android.util.Log;

import co.evmetec.ravkavlib.LogI;

/**
 * Log of the card library: off unless enabled; goes to the LogI the host sets, else to android.util.Log.
 */
public final class Logger {
    /**
     * False by default, so nothing is logged until a caller sets it.
     */
    public static boolean enabled;
    private static LogI logger;

    private Logger() {
    }

    public static void setLogger(LogI loggerInstance) {
        logger = loggerInstance;
    }

    private static void println(int priority, String tag, String msg, Throwable t) {
        if (!enabled) {
            return;
        }
        // A throwable's stack trace is appended on a new line after the message.
        String text = t == null ? msg : msg + '\n' + Log.getStackTraceString(t);
        // Read on each call, so setLogger can switch the target at any time, and setting null
        // falls back to Log.
        if (logger != null) {
            logger.println(priority, tag, text);
        } else {
            Log.println(priority, tag, text);
        }
    }

    public static void verbose(String tag, String msg) {
        println(Log.VERBOSE, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        println(Log.DEBUG, tag, msg, null);
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        println(Log.INFO, tag, msg, null);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        println(Log.WARN, tag, msg, null);
    }

    public static void logWarning(String tag, String msg, Throwable t) {
        println(Log.WARN, tag, msg, t);
    }

    public static void error(String tag, String msg) {
        println(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable t) {
        println(Log.ERROR, tag, msg, t);
    }

    public static void logError(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void logFailure(String tag, String msg) {
        error(tag, msg);
    }

    public static void logException(String tag, Throwable t) {
        // The message is the throwable's toString, or "null" when t is null.
        println(Log.ERROR, tag, String.valueOf(t), t);
    }
}
