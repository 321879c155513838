/*
 * Gates every Android log call on the enabled flag, so nothing is written until a host sets it;
 * log, d, i and exception are aliases that forward to debug, info and error.
 */
package app.profile

import android.util.Log

/** The profile library's log, off unless the host turns it on (ProfileSdk.setLogEnabled) */
object AppLog {
    /**
     * JvmField exposes the flag to Java callers as a plain static field.
     */
    @JvmField
    var enabled = false

    fun log(tag: String, msg: String) = debug(tag, msg)

    fun d(tag: String, msg: String) = debug(tag, msg)

    fun debug(tag: String, msg: String) {
        if (enabled) Log.d(tag, msg)
    }

    fun i(tag: String, msg: String) = info(tag, msg)

    fun info(tag: String, msg: String) {
        if (enabled) Log.i(tag, msg)
    }

    fun warning(tag: String, msg: String) {
        if (enabled) Log.w(tag, msg)
    }

    fun error(tag: String, msg: String, e: Throwable? = null) {
        if (enabled) Log.e(tag, msg, e)
    }

    fun error(tag: String, e: Throwable) = error(tag, e.toString(), e)

    fun exception(tag: String, e: Throwable) = error(tag, e)
}
