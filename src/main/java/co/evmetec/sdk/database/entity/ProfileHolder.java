package co.evmetec.sdk.database.entity;

import androidx.annotation.Keep;

/** A row of customer_profile as ProfileDao reads it. */
@Keep
public class ProfileHolder {

    public int id;

    public String name;

    public String address;
}
