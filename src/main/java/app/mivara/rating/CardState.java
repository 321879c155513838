package app.mivara.rating;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * What CardInfoLoader makes of a card: its details, events and contracts as list entries (title,
 * subtitle ...), and the state of the last journey's interchange.
 */
public class CardState {
    /** the last card read (BNBHomeFragment) */
    public static CardState current;
    public boolean isLoading;
    public long validUntil;
    public long serialNumber;
    public int ownerId;
    public final ArrayList<String> details = new ArrayList<>();
    public final ArrayList<HashMap<String, Object>> events = new ArrayList<>();
    public final ArrayList<HashMap<String, Object>> currentContracts = new ArrayList<>();
    public final ArrayList<HashMap<String, Object>> validContracts = new ArrayList<>();
    public final ArrayList<HashMap<String, Object>> expiredContracts = new ArrayList<>();
    /** the priorities of the eight contracts in the last event (13 and above: not usable) */
    public byte[] contractStatuses;
    public boolean usesRail;
    public boolean forgiven;
    public int lastContract = -1;
    public int refundContract = -1;
    public int interchangeRights = -1;
    public int interchangeContract = -1;
    public int interchangeEventIndex = -1;
    public int interchangeFareCode = -1;
    public int interchangeMinutes;
    public Calendar interchangeTime;
}
