/*
 * Declares reading and saving a remote settings record as a RemoteSettingsEntity.
 */
package app.contracts.dao;

import co.evmetec.sdk.database.entity.RemoteSettingsEntity;

public interface RemoteSettingsDao {
    RemoteSettingsEntity getSettings();

    void saveSettings(RemoteSettingsEntity entity);
}
