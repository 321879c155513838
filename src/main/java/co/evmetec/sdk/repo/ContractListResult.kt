package co.evmetec.sdk.repo

import co.evmetec.sdk.database.entity.ContractF

/**
 * Holds a nullable ContractF list and an includeInactive flag that defaults to false.
 */
class ContractListResult(val contracts: List<ContractF>? = null, val includeInactive: Boolean = false)
