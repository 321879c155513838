/*
 * Card result keeping an ordered list of counter values that are read by 1-based number, plus a
 * deprecated static lookup through the shared CalypsoApp storage.
 */
package app.mivara;

import co.evmetec.ravkavlib.core.CalypsoApp;

import java.util.ArrayList;

public class CounterSet extends CardReadResult {
    private final ArrayList<Integer> counters = new ArrayList<>();

    @Deprecated
    public static int getCounterValue(int index) {
        // Adds 1 to turn a 0-based index into a 1-based counter number, e.g. index 0 asks for
        // counter 1.
        return CalypsoApp.getInstance().getMivaRaCardStorage().mivaRaCounter.readCounter(index + 1);
    }

    public CounterSet(int recordNumber) {
        super(recordNumber);
    }

    public void addCounter(int counter) {
        counters.add(counter);
    }

    public void clearCounters() {
        counters.clear();
    }

    public int readCounter(int counterNumber) {
        // 1-based: counterNumber 1 returns the first value added; 0 or a number above the count
        // throws IndexOutOfBoundsException.
        return counters.get(counterNumber - 1);
    }

    @Override
    public String toString() {
        return "counters=" + counters;
    }
}
