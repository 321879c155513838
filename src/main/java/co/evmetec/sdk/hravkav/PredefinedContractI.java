/*
 * Read-only description of a predefined contract: its id, name, comment, operator ids and reform
 * area ids.
 */
package co.evmetec.sdk.hravkav;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public interface PredefinedContractI {
    int getId();
    String getName();
    String getComment();
    ArrayList<Integer> getOperators();
    ArrayList<Integer> getReform_areas();
}
