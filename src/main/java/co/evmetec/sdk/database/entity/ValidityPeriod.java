package co.evmetec.sdk.database.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

/** The validity of a contract, kept in the contracts table (is_active, validity_start_date, validity_end_date). */
@Keep
public class ValidityPeriod implements Serializable {

    public Boolean isActive;

    public String startDate;

    public String endDate;
}
