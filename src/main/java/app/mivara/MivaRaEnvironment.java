/*
 * Public-field holder for environment and holder data from a card record, printed through the
 * shared date formatter.
 */
package app.mivara;

public class MivaRaEnvironment extends CardReadResult {
    public long HolderCompanyId;
    public int HolderNumber;
    public long EnvNetworkId;
    /**
     * Boxed so it can be null, unlike the other dates, which are primitive longs.
     */
    public Long HolderBirthDate;
    public long EnvApplicationNo;
    public int HolderCompany;
    public int EnvCountryId;
    public long EnvIssuingDate;
    public long EnvEndDate;
    public long HolderProf1Date;
    public long HolderProf2Date;
    public short EnvPayMethod;
    public short EnvApplicationVersionNumber;
    public short EnvIssuerId;
    public short HolderProf1Code;
    public short HolderProf2Code;
    public short HolderLanguage;
    public short HolderRFU;

    public MivaRaEnvironment(int recordNumber) {
        super(recordNumber);
    }

    @Override
    public String toString() {
        // A null birth date prints as empty text, while the primitive dates always print a date,
        // so an unset 0 shows as " 1.1.1970". Short codes are cast to int so they print as
        // numbers. EnvNetworkId is not included in the printed text.
        return "MivaRaEnvironment [HolderCompanyId=" + this.HolderCompanyId + ", HolderNumber=" + this.HolderNumber + ", HolderBirthDate=" + formatDate(this.HolderBirthDate) + ", EnvApplicationNo=" + this.EnvApplicationNo + ", HolderCompany=" + this.HolderCompany + ", EnvCountryId=" + this.EnvCountryId + ", EnvIssuingDate=" + formatDate(Long.valueOf(this.EnvIssuingDate)) + ", EnvEndDate=" + formatDate(Long.valueOf(this.EnvEndDate)) + ", HolderProf1Date=" + formatDate(Long.valueOf(this.HolderProf1Date)) + ", HolderProf2Date=" + formatDate(Long.valueOf(this.HolderProf2Date)) + ", EnvPayMethod=" + ((int) this.EnvPayMethod) + ", EnvApplicationVersionNumber=" + ((int) this.EnvApplicationVersionNumber) + ", EnvIssuerId=" + ((int) this.EnvIssuerId) + ", HolderProf1Code=" + ((int) this.HolderProf1Code) + ", HolderProf2Code=" + ((int) this.HolderProf2Code) + ", HolderLanguage=" + ((int) this.HolderLanguage) + ", HolderRFU=" + ((int) this.HolderRFU) + ']';
    }
}
