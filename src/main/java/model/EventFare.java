package model;

/**
 * The fare part of an event record: route system (cluster), fare code and the debited amount.
 */
public class EventFare {
    public short routeSystem;
    public short fareCode;
    public int debitAmount;
}
