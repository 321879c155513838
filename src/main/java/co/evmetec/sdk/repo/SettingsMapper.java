/*
 * Builds a new RemoteSettingsEntity from a server SettingsV1 by copying four settings, one through
 * a setter and three by direct field assignment.
 */
package co.evmetec.sdk.repo;

import co.evmetec.sdk.database.entity.RemoteSettingsEntity;
import co.evmetec.sdk.network.v1.models.SettingsV1;

public class SettingsMapper {
    /**
     * A null response throws NullPointerException on the first field read, and every call returns
     * a fresh entity.
     */
    public static RemoteSettingsEntity toRemoteSettingsEntity(SettingsV1 response) {
        RemoteSettingsEntity entity = new RemoteSettingsEntity();
        entity.setLeoCouponsActivated(response.leoCouponsActivated);
        entity.kioskCashCodeValidationIntervalMinutes = response.kioskCashCodeValidationIntervalMinutes;
        entity.kioskMaxCouponTransaction = response.kioskMaxCouponTransaction;
        entity.rkContractCancelDays = response.rkContractCancelDays;
        return entity;
    }
}
