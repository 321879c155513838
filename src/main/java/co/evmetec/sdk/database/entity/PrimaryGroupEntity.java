/*
 * Plain data holder for one contract-store group. Its public fields map to the columns, and the
 * second constructor fills a new row without an id or flags. Equality uses only name, order and
 * customerId.
 */
package co.evmetec.sdk.database.entity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Objects;

/** A group of the contract store for one profile (table contract_primary_group). */
@Keep
public class PrimaryGroupEntity implements Serializable {

    public int id;

    public String name;

    public int order;

    public int customerId;

    public boolean isForAnonymous;

    /** column is_stored_value: the group holds stored value contracts (ETT A 6) */
    public boolean isEtta6;

    public PrimaryGroupEntity() {
    }

    public PrimaryGroupEntity(String name, int order, int customerId) {
        this.name = name;
        this.order = order;
        this.customerId = customerId;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PrimaryGroupEntity)) return false;
        PrimaryGroupEntity other = (PrimaryGroupEntity) o;
        // id, isForAnonymous and isEtta6 are left out. A group read back with an id therefore
        // equals a new one built with the same name, order and customerId. Such groups also hash
        // alike in hashCode below, so they collapse into one entry of a HashSet.
        return order == other.order && customerId == other.customerId && Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, order, customerId);
    }
}
