/*
 * Holds one contract with its expiry time and active flag; the start time can be set through a
 * deprecated setter but is never exposed.
 */
package co.evmetec.sdk.repo;

import co.evmetec.sdk.hravkav.ContractI;

public class ContractDetails {

    public long expiryTime;

    private long startTime;
    public ContractI contract;
    public boolean isActive;


    @Deprecated
    public void setStartTime(long j) {
        this.startTime = j;
    }
}
