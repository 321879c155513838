/*
 * Read-only view of a contract: its predefined definition, price in cents, passenger profile,
 * operators, validity period, counter value and identifiers. It extends Serializable and
 * redeclares clone so callers can copy a contract through the interface.
 */
package co.evmetec.sdk.hravkav;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import co.evmetec.sdk.database.entity.ValidityPeriod;

@Keep
public interface ContractI extends Serializable {
    Object clone() throws CloneNotSupportedException;

    PredefinedContractI getPredefinedContract();

    String getBarCode();

    HashMap<String, String> getMetropolin();

    NamedEntity getPassengerProfile();

    ArrayList<String> getOperators();

    int getCounter_value();

    String getAnalyticsId();

    String getAgency();

    boolean getIsForAnonymous();

    int getPriceCents();

    int getEtta_id();

    int getEttb_id();

    int getId();

    ValidityPeriod getValidity_period();

    ArrayList<Integer> getCheaperProfilesList();
}
