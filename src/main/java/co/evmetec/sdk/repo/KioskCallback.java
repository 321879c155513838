/*
 * The contract a kiosk client implements to receive receipts, codes and resets, and to report its
 * kiosk, its activity, its readiness and a range check.
 */
package co.evmetec.sdk.repo;

import co.evmetec.sdk.Receipt;
import co.evmetec.sdk.network.v1.models.Kiosk;

public interface KioskCallback {
    void onEvent(Receipt receipt);
    void onCode(int code);
    Kiosk getKiosk();
    boolean isActive();
    boolean isReady();
    boolean checkRange(int from, int to);
    void onReset();
}
