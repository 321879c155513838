package app.contracts.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import u1.PredefinedContractLink;

public abstract class PredefinedContractDao {
    public abstract LiveData<List<PredefinedContractLink>> observePredefinedContracts();

    public abstract PredefinedContractLink findPredefinedContract(int id);

    public abstract LiveData<PredefinedContractLink> observePredefinedContract(int id);
}
