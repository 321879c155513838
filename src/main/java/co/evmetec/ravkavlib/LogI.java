/*
 * Contract through which the library hands each log line to a host-supplied logger.
 */
package co.evmetec.ravkavlib;

import androidx.annotation.Keep;

@Keep
public interface LogI {
    int println(int priority, String tag, String msg);
}
