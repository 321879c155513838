/*
 * Abstract base for analytics events: each supplies a name and a key/value map.
 */
package co.evmetec.sdk;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public abstract class AEvent {
    public abstract String getName();

    public abstract Map<String, Object> toMap();
}
