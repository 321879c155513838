/*
 * Routes log lines from the library's LogI interface to DebugLog by priority. VERBOSE, ASSERT and
 * any unknown priority go to verbose, and DebugLog's return value is passed back unchanged.
 */
package co.evmetec.sdk;

import android.util.Log;

import co.evmetec.ravkavlib.LogI;

public class SdkLogAdapter implements LogI {

    @Override
    public int println(int priority, String tag, String msg) {

        switch (priority) {
            case Log.DEBUG:
                return DebugLog.debug(tag, msg);
            case Log.INFO:
                return DebugLog.info(tag, msg);
            case Log.WARN:
                return DebugLog.warn(tag, msg);
            case Log.ERROR:
                return DebugLog.error(tag, msg);
            default:
                return DebugLog.verbose(tag, msg);
        }
    }

}
