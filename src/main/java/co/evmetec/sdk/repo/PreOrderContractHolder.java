/*
 * A mutable wrapper around one contract reference, which is null until assigned.
 */
package co.evmetec.sdk.repo;

import co.evmetec.sdk.network.v1.models.PreOrderContractV1;

public class PreOrderContractHolder {
    public PreOrderContractV1 contract;
}
