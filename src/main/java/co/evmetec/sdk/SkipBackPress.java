/*
 * Single boolean query interface, kept under code shrinking by @Keep.
 */
package co.evmetec.sdk;

import androidx.annotation.Keep;

@Keep
public interface SkipBackPress {
    boolean isSkipBackPress();
}
