package co.evmetec.sdk.database.entity;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Locale;

/** A kind of contract on sale: its ETTs, profile and predefined contract (table contract_types). */
@Keep
public class ContractItem {

    /** ETT A and B, predefined contract and profile, as ContractF.getAnalyticsId() writes them */
    public String id;

    public int ettaId;

    public int ettbId;

    public Integer customerId;

    public boolean isActive;

    public boolean isForAnonymous;

    public Integer predefinedContractId;

    public ArrayList<String> operators;

    public ContractItem(int ettaId, int ettbId, int customerId, boolean isActive, boolean isForAnonymous,
            int predefinedContractId, ArrayList<String> operators) {
        this.id = String.format(Locale.ENGLISH, "%d%d-%d-%d", ettaId, ettbId, predefinedContractId, customerId);
        this.ettaId = ettaId;
        this.ettbId = ettbId;
        this.customerId = customerId;
        this.isActive = isActive;
        this.isForAnonymous = isForAnonymous;
        this.predefinedContractId = predefinedContractId;
        this.operators = operators;
    }
}
