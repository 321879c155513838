/*
 * A do-nothing KioskCallback whose event methods ignore their input. Its queries report no kiosk,
 * not active and not ready.
 */
package co.evmetec.sdk.repo;

import co.evmetec.sdk.Receipt;
import co.evmetec.sdk.network.v1.models.Kiosk;

public class NoOpKioskCallback implements KioskCallback {
    @Override
    public void onEvent(Receipt receipt) {

    }

    @Override
    public void onCode(int code) {

    }

    @Override
    public Kiosk getKiosk() {
        return null;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    /**
     * Throws RuntimeException on every call, so code given this instance must not ask it for a
     * range check.
     */
    @Override
    public boolean checkRange(int from, int to) {
        throw new RuntimeException("not implemented");
    }

    @Override
    public void onReset() {

    }
}
