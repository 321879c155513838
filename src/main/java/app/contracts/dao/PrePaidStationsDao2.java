/*
 * Declares one operation that clears stored pre-paid station data.
 */
package app.contracts.dao;

public abstract class PrePaidStationsDao2 {
    public abstract void clear();
}
