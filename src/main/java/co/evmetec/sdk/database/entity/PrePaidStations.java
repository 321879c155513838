/*
 * Holds a private list of integer station values, read only through getPrePaidStations, which
 * returns the stored list itself or null if it was never filled.
 */
package co.evmetec.sdk.database.entity;

import androidx.annotation.Keep;

import java.util.ArrayList;

/** Table pre_paid_stations. */
@Keep
public class PrePaidStations {

    private ArrayList<Integer> prePaidStations;

    public ArrayList<Integer> getPrePaidStations() {
        return prePaidStations;
    }
}
