/*
 * A predefined contract with an id, name, comment, operator ids and area ids, exposed through the
 * PredefinedContractI getters and Serializable.
 */
package co.evmetec.sdk.database.entity;

import androidx.annotation.Keep;

import co.evmetec.sdk.hravkav.PredefinedContractI;

import java.io.Serializable;
import java.util.ArrayList;

/** A predefined contract of the catalogue (table predefined_contract). */
@Keep
public class PredefinedContractEntity implements PredefinedContractI, Serializable {

    public int id;

    public String name;

    public String comment;

    public ArrayList<Integer> operators;

    public ArrayList<Integer> reformAreas;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getComment() {
        return comment;
    }

    /**
     * Returns the stored list itself, so a caller's changes alter this entity.
     */
    @Override
    public ArrayList<Integer> getOperators() {
        return operators;
    }

    /**
     * Maps the interface's underscored getter name onto the reformAreas field.
     */
    @Override
    public ArrayList<Integer> getReform_areas() {
        return reformAreas;
    }
}
