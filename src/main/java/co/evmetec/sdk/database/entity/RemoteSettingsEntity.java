/*
 * Single-row remote settings record, id 1 by default, holding kiosk limits, a contract cancel
 * window and a coupons flag.
 */
package co.evmetec.sdk.database.entity;

import androidx.annotation.Keep;

@Keep
public class RemoteSettingsEntity {

    private int id = 1;

    public int kioskCashCodeValidationIntervalMinutes;

    public Double kioskMaxCouponTransaction;

    public Integer rkContractCancelDays;

    private boolean leoCouponsActivated;

    public int getId() {
        return id;
    }

    /**
     * Converts minutes to milliseconds, e.g. 5 minutes gives 300000.
     */
    public long getKioskCashCodeValidationIntervalms() {
        return kioskCashCodeValidationIntervalMinutes * 60 * 1000;
    }

    public boolean isLeoCouponsActivated() {
        return leoCouponsActivated;
    }

    public void setId(int id) {
        this.id = id;
    }
    public void setLeoCouponsActivated(boolean leoCouponsActivated) {
        this.leoCouponsActivated = leoCouponsActivated;
    }

}
