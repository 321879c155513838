/*
 * Sink for AEvents, with or without a Context.
 */
package co.evmetec.sdk;

import android.content.Context;

import androidx.annotation.Keep;

@Keep
public interface HOAnalyticInterface {
    void logEvent(AEvent event);
    void logEvent(Context context, AEvent event);
}
