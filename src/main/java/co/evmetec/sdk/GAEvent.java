/*
 * Google Analytics-style category, action, label and optional numeric value.
 */
package co.evmetec.sdk;

import androidx.annotation.Keep;

@Keep
public interface GAEvent {
    String getAction();
    String getLabel();
    String getCategory();
    Long getValue();
}
