/*
 * Process-wide switches held in one eagerly created instance from getInstance. The four
 * is...Enabled getters each AND the private active flag with their own flag. Active starts false
 * and is only ever assigned false, so all four return false. retryLimit and showBanner are public
 * fields that callers read and write directly.
 */
package co.evmetec.sdk;

public class FeatureFlags {
    private static FeatureFlags instance = new FeatureFlags();

    private boolean showLtv = true;
    private boolean showGems = true;
    public int retryLimit = 11;

    private boolean active = false;


    private boolean debugMode = false;
    private boolean loadFromRemoteDisabled = false;

    public static FeatureFlags getInstance() {
        return instance;
    }

    // Always deactivates, whatever the argument.
    public void setActive(boolean enabled) {
        active = false;
    }

    public boolean isSecondaryEnabled() {
        return active && secondaryEnabled;
    }
    private boolean secondaryEnabled = true;

    public boolean isPrimaryEnabled() {
        return active && primaryEnabled;
    }
    private boolean primaryEnabled = true;

    public boolean isTertiaryEnabled() {
        return active && tertiaryEnabled;
    }
    private boolean tertiaryEnabled = false;

    private boolean cacheEnabled = true;
    private boolean legacyMode = false;
    private boolean betaMode = false;
    public boolean showBanner = true;
    private long timeoutMillis = 3000;
    private boolean animate = true;

    public boolean isBitEnabled() {
        return active && bitEnabled;
    }
    private boolean bitEnabled = true;
}
