package co.evmetec.sdk.database.entity;

import androidx.annotation.Keep;

/** A transport operator (agency) with its colour (table operators). */
@Keep
public class AgencyInfo {

    public int id;

    public String name;

    public int color;
}
