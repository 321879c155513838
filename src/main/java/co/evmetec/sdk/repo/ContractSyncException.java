/*
 * Checked exception carrying an integer error code, which the no-argument constructor leaves at
 * zero.
 */
package co.evmetec.sdk.repo;

class ContractSyncException extends Exception {
    public int errorCode;
    public ContractSyncException(){}
    public ContractSyncException(int errorCode) {
        this.errorCode = errorCode;
    }
}
