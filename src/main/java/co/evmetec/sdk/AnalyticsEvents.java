/*
 * Defines three analytics events: log in, content view and purchase attempt. Each one serves two
 * reporting shapes. As an AEvent it gives a name and a key/value map, and as a GAEvent it gives a
 * category, action, label and value. All three return null from getValue. The outer class only
 * stores the HOAnalyticInterface passed to its package-private constructor, so only classes in
 * this package can create it.
 */
package co.evmetec.sdk;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AnalyticsEvents {

    /**
     * Both fields are set in the constructor and stay public, so callers can change them before
     * the event is logged.
     */
    public static class LogInEvent extends AEvent implements GAEvent {

        public LogInEvent(String method, boolean success) {
            this.method = method;
            this.success = success;
        }

        public String method;
        public boolean success;

        @Override
        public String getName() {
            return "Log In";
        }

        @Override
        public String getAction() {
            // The method is appended after a space, e.g. method "Email" gives action "Log In
            // Email"; a null method gives "Log In null".
            return "Log In " + method;
        }

        @Override
        public String getLabel() {
            return success ? "Success" : "Failed";
        }

        @Override
        public String getCategory() {
            return "Users";
        }

        @Override
        public Long getValue() {
            return null;
        }

        @Override
        public Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            map.put("method", method);
            // The map stores the label strings "Success" or "Failed" rather than the boolean,
            // matching getLabel.
            map.put("success", success ? "Success" : "Failed");
            return map;
        }

        @Override
        public String toString() {
            // Unlike toMap, this prints the raw boolean, e.g. "Log In Email true".
            return String.format(Locale.ENGLISH, "%s %s %s",
                    getName(),
                    method,
                    String.valueOf(success));
        }
    }

    /**
     * No constructor sets contentName, so it stays null until assigned; getLabel and toMap then
     * report null.
     */
    public static class ContentViewEvent extends AEvent implements GAEvent {
        public String contentName;

        @Override
        public String getName() {
            return "Content View";
        }

        @Override
        public String getAction() {
            return "View";
        }

        @Override
        public String getLabel() {
            return contentName;
        }

        @Override
        public String getCategory() {
            return "Content";
        }

        @Override
        public Long getValue() {
            return null;
        }

        @Override
        public Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            map.put("contentName", contentName);
            return map;
        }

        @Override
        public String toString() {
            return String.format(Locale.ENGLISH, "%s %s",
                    getName(),
                    contentName);
        }
    }

    /**
     * The one-argument constructor leaves error null, which marks an attempt with no error.
     */
    public static class PurchaseAttemptEvent extends AEvent implements GAEvent {
        public String itemId;
        public String error;

        public PurchaseAttemptEvent(String itemId) {
            this.itemId = itemId;
        }

        public PurchaseAttemptEvent(String itemId, String error) {
            this.itemId = itemId;
            this.error = error;
        }

        @Override
        public String getName() {
            return "Purchase Attempt";
        }

        @Override
        public String getAction() {
            return "Buy Attempt";
        }

        @Override
        public String getLabel() {
            return itemId;
        }

        @Override
        public String getCategory() {
            return "Purchase";
        }

        @Override
        public Long getValue() {
            return null;
        }

        @Override
        public Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            map.put("itemId", itemId);
            // The "error" key is added only when an error is present, so consumers must treat a
            // missing key as no error; itemId is always put, even when null, because HashMap
            // accepts null values.
            if (error != null) {
                map.put("error", error);
            }
            return map;
        }
    }

    HOAnalyticInterface analytics;

    AnalyticsEvents(HOAnalyticInterface analytics) {
        this.analytics = analytics;
    }

}
