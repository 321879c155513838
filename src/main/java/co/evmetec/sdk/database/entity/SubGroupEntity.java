/*
 * Plain data holder for a sub group, tied to its primary group by primaryGroupId, with value
 * equality over name, order and primaryGroupId.
 */
package co.evmetec.sdk.database.entity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Objects;

/** A sub group of a primary group of the contract store (table contract_sub_group). */
@Keep
public class SubGroupEntity implements Serializable {

    public int id;

    public String name;

    public int order;

    public int primaryGroupId;

    public SubGroupEntity() {
    }

    public SubGroupEntity(String name, int order, int primaryGroupId) {
        this.name = name;
        this.order = order;
        this.primaryGroupId = primaryGroupId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SubGroupEntity)) return false;
        SubGroupEntity other = (SubGroupEntity) o;
        // id is left out, so a stored sub group and an unsaved one with the same three values are
        // equal and hash alike.
        return order == other.order && primaryGroupId == other.primaryGroupId && Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, order, primaryGroupId);
    }
}
