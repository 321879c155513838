/*
 * Enumerates charging outcomes, giving each constant a text label and a numeric code that are
 * fixed in its constructor.
 */
package co.evmetec.sdk.network.v1.models;

public enum ChargingStatus {

    SUCCESS("Success", 1),
    FAIL("Fail", 2),
    ABORTED_BY_USER("AbortedByUser", 3),
    CHARGING_NOT_ALLOWED("ChargingNotAllowed", 4),
    FAIL_OPEN_TRANSACTION("FailOpenTransaction", 5);


    private String label;
    private int code;

    ChargingStatus(String label, int code) {
        this.label = label;
        this.code = code;
    }

    /**
     * Returns the numeric code, for example 5 for FAIL_OPEN_TRANSACTION.
     */
    public int getCode() {
        return code;
    }

    /**
     * Returns the label rather than the constant name, so FAIL_OPEN_TRANSACTION prints as
     * "FailOpenTransaction", while name() and valueOf still use the Java constant name.
     */
    @Override
    public String toString() {
        return label;
    }
}
