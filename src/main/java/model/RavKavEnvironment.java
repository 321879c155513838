/*
 * Holds each decoded value of the record in a plain mutable field, with the record number passed
 * to CardReadResult. birthDate is a nullable Long kept beside its raw value. toString prints only
 * the issuer, holder number, end date and both profiles, formatting the dates through the
 * inherited formatDate.
 */
package model;

import app.mivara.CardReadResult;

/**
 * The card's environment and holder record (3C1D), as EnvironmentDecoder reads it.
 */
public class RavKavEnvironment extends CardReadResult {
    public short versionNumber;
    public int countryId;
    public short issuerId;
    public long applicationNumber;
    public long issueDate;
    public long endDate;
    public short payMethod;
    public long rawBirthDate;
    public Long birthDate;
    public int company;
    public long companyId;
    public int holderNumber;
    public short profile1Code;
    public long profile1Date;
    public short profile2Code;
    public long profile2Date;
    public short language;
    public short reserved;

    public RavKavEnvironment(int recordNumber) {
        super(recordNumber);
    }

    @Override
    public String toString() {
        return "RavKavEnvironment{issuerId=" + issuerId + ", holderNumber=" + holderNumber
                + ", endDate=" + formatDate(endDate) + ", profile1=" + profile1Code + " " + formatDate(profile1Date)
                + ", profile2=" + profile2Code + " " + formatDate(profile2Date) + '}';
    }
}
