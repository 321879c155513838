/*
 * Plain holder for an event's route system, debit amount and fare code, with readable toString.
 */
package app.mivara;

public class EventTicket {
    public int DebitAmount;
    public short FareCode;
    public short RouteSystem;

    @Override
    public String toString() {
        return "EventTicket{RouteSystem=" + ((int) this.RouteSystem) + ", DebitAmount=" + this.DebitAmount + ", FareCode=" + ((int) this.FareCode) + '}';
    }
}
