/*
 * Declares a bulk insert of operator records, given as a list of AgencyInfo.
 */
package app.contracts.dao;

import java.util.List;

import co.evmetec.sdk.database.entity.AgencyInfo;

public abstract class OperatorDao {
    public abstract void insert(List<AgencyInfo> operators);
}
