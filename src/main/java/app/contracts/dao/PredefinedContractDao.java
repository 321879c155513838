/*
 * Declares reads of predefined contracts: a live list of all of them, a one-off lookup by integer
 * id, and a live view of one contract by id.
 */
package app.contracts.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import co.evmetec.sdk.database.entity.PredefinedContractEntity;

public abstract class PredefinedContractDao {
    public abstract LiveData<List<PredefinedContractEntity>> observePredefinedContracts();

    public abstract PredefinedContractEntity findPredefinedContract(int id);

    public abstract LiveData<PredefinedContractEntity> observePredefinedContract(int id);
}
