/*
 * A passenger profile with a numeric id and a name, exposed through the NamedEntity getters and
 * Serializable.
 */
package co.evmetec.sdk.database.entity;

import androidx.annotation.Keep;

import co.evmetec.sdk.hravkav.NamedEntity;

import java.io.Serializable;

/** A passenger profile of the contract catalogue (table customer_profile). */
@Keep
public class CustomerProfileEntity implements NamedEntity, Serializable {

    public int id;

    public String name;

    /**
     * Leaves id at 0 and name null until the fields are assigned.
     */
    public CustomerProfileEntity() {
    }

    public CustomerProfileEntity(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }
}
