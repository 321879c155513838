package co.evmetec.sdk.database.entity;

import androidx.annotation.Keep;

import java.util.List;

/** A primary group of the contract store with its sub groups. */
@Keep
public class ContractItem2 {

    public PrimaryGroupEntity primaryGroup;

    public List<SubGroupEntity> subGroups;
}
