/*
 * Builds the card image that tests lay on the phone, with each date counted from TODAY so the card
 * stays current on any run day. The only choices a test makes are the environment's end date and
 * whether the newest event blocks the card. The contracts carry the ids 200 and 101, which
 * ExampleSession's backend catalogue also sells.
 */
package standin;

import static standin.CardRecords.contract;
import static standin.CardRecords.counters;
import static standin.CardRecords.environment;
import static standin.CardRecords.event;

import java.time.LocalDate;

/**
 * A card image for tests: a stored value contract (23.50) and a monthly student pass, a bus ride, two
 * loadings; the holder has the student profile (19).
 */
public final class TestCards {
    /**
     * Fixed once when the class loads; PASS_END and every date in card() count from it, so the
     * pass has 20 days left on the day the tests start.
     */
    public static final LocalDate TODAY = LocalDate.now();
    public static final LocalDate PASS_END = TODAY.plusDays(20);
    /**
     * An all-zero record that pads each file to its record count: eight contracts, six events and
     * four special events.
     */
    private static final byte[] EMPTY = new byte[CardRecords.RECORD_SIZE];
    private static final byte[] PRIORITIES = {1, 2, 15, 15, 15, 15, 15, 15};

    private TestCards() {
    }

    /** blocked: the newest event invalidated the card (instead of the bus ride) */
    public static CalypsoCard card(LocalDate cardEnd, boolean blocked) {
        // Event times are epoch seconds: the blocking event is one minute back, the ride an hour
        // back, and the other two events 10 and 30 days back, the same days the two contracts
        // start.
        long now = System.currentTimeMillis() / 1000;
        // The serial 0x1234567 is the one ExampleSession registers with the backend, so the
        // backend finds this card by its serial.
        return new CalypsoCard(0x1234567L)
                .file(CalypsoCard.ENVIRONMENT, environment(2, TODAY.minusYears(2), cardEnd, 123456789,
                        0x20050315L, 19, TODAY.plusDays(200), 0, null))
                .file(CalypsoCard.CONTRACTS,
                        contract(3, 6, 0, 200, 0, TODAY.minusDays(30), null, TODAY.minusDays(30), 4090),
                        contract(3, 2, 0, 101, 19, TODAY.minusDays(10), PASS_END, TODAY.minusDays(10), 4090),
                        EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY)
                .file(CalypsoCard.EVENTS,
                        blocked ? event(3, 0, 0, 15, now - 60, PRIORITIES, 0, 0, 4090, 0, 0, 0)
                                : event(3, 1, 1, 1, now - 3600, PRIORITIES, 12345, 480, 17, 0, 1, 590),
                        event(3, 2, 0, 13, now - 10 * 86400, PRIORITIES, 0, 0, 4090, 0, 0, 0),
                        event(3, 1, 0, 13, now - 30 * 86400, PRIORITIES, 0, 0, 4090, 0, 0, 3000),
                        EMPTY, EMPTY, EMPTY)
                .file(CalypsoCard.SPECIAL_EVENTS, EMPTY, EMPTY, EMPTY, EMPTY)
                .file(CalypsoCard.COUNTERS, counters(2350, 0))
                .file(CalypsoCard.CONTRACT_LIST, EMPTY);
    }
}
