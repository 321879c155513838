/*
 * Stand-in for the remote SAM web service (RemoteSam.asmx, SOAP 1.1: OpenTransactionEvmetec and
 * RunTransaction), a plain server on localhost. It writes the contracts of the orders that a test or a
 * run registers (by token): OpenTransactionEvmetec finds a free contract record in the card dump it is
 * sent and answers an open secure session APDU; RunTransaction answers the card's response with the
 * records to write (contract, loading event, counters) and the close secure session APDU, then
 * acknowledges the close; a conversion order (transaction 8) writes the environment record with the holder's ID
 * number instead. Renewals (addRenewal) need no order: card renewal (transaction type 10) writes the
 * card's environment with a new end date, a student profile renewal (type 13) the student profile's new end
 * date, each computed from the card dump it is sent; a contract bought in a student renewal (an order of type 13,
 * Order.withProfile) is written with the student profile's new end. A contract is valid its order's days from its
 * start (Order.from), else from the day it is written. Answers are rows of APDUs in the XML that XmlApduParser reads.
 * Besides contracts (TransCode 5) it cancels a contract (9: the record emptied, a cancellation event, its
 * counter 0) and puts the stored value under another profile (16: unlock or convert, the stored value
 * contract rewritten with the order's profile and value); stored value bought on a card that holds stored value
 * reloads it (its counter rises by the order's value).
 * A profile write (TransCode PROFILE_WRITE, registered with addProfileOrder) writes the card's environment record
 * with the profile and its end date.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import co.evmetec.ravkavlib.core.HexCodec;

public class RemoteSamServer {
    private static final int RECORD_HEX = CardRecords.RECORD_SIZE * 2;
    private static final int CONTRACT_COUNT = 8;
    private static final int FIRST_EVENT = 1 + CONTRACT_COUNT;
    /** the transaction code of writing a profile to the card's environment */
    public static final int PROFILE_WRITE = 12;

    /** a product that was paid for: what to write on the card */
    public static class Order {
        final int ettA;
        final int ettB;
        final int predefined;
        final int counterValue;
        final int validDays;
        final int transCode;
        /** TransCode 9: the contract record to cancel; 16: the stored value's new profile; 13: the student profile */
        final int target;
        /** the first day the contract is valid (null: the day it is written) */
        LocalDate start;
        /** TransCode 13: the student profile's new end */
        LocalDate profileEnd;

        /** validDays: days the contract is valid, 0 for no end date */
        public Order(int ettA, int ettB, int predefined, int counterValue, int validDays) {
            this(5, 0, ettA, ettB, predefined, counterValue, validDays);
        }

        private Order(int transCode, int target, int ettA, int ettB, int predefined, int counterValue, int validDays) {
            this.transCode = transCode;
            this.target = target;
            this.ettA = ettA;
            this.ettB = ettB;
            this.predefined = predefined;
            this.counterValue = counterValue;
            this.validDays = validDays;
        }

        /** the contract valid from start (null: from the day it is written) */
        public Order from(LocalDate start) {
            this.start = start;
            return this;
        }

        /** the contract bought in a student renewal (TransCode 13), written with the student profile and its new end */
        public Order withProfile(int profile, LocalDate end) {
            Order order = new Order(13, profile, ettA, ettB, predefined, counterValue, validDays).from(start);
            order.profileEnd = end;
            return order;
        }

        /** a conversion (transaction 8): the card's environment made personal under the holder's ID number */
        public static Order personal(int holderNumber) {
            Order order = new Order(8, 0, 0, 0, 0, 0, 0);
            order.holderNumber = holderNumber;
            return order;
        }

        Integer holderNumber;

        /** cancels the contract in record contractRecord (1 based) */
        public static Order cancel(int contractRecord) {
            return new Order(9, contractRecord, 0, 0, 0, 0, 0);
        }

        /** the card's stored value under profile (0: full fare) with counterValue (unlock or convert) */
        public static Order storedValue(int profile, int counterValue) {
            return new Order(16, profile, 0, 0, 0, counterValue, 0);
        }
    }

    /** an open transaction of a card: the records to write */
    private static class Session {
        String token;
        String[] writes;
    }

    private final HttpServer server;
    private final Map<String, Order> orders = new HashMap<>();
    private final Set<String> usedTokens = new HashSet<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, LocalDate> renewals = new HashMap<>();
    private final Map<String, int[]> profileOrders = new HashMap<>();   // token -> profile code, days valid

    public RemoteSamServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/RemoteSam.asmx", this::handle);
        server.start();
    }

    /** the service URL the card library is given (it calls URL + "/RemoteSam.asmx") */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void addOrder(String token, Order order) {
        orders.put(token, order);
    }

    /**
     * transactionType 10 (card renewal): the card's new end date; 13 (student profile renewal): the new end
     * date of the card's student profile (19, or 3 extended). Each unused token of that type opens it.
     */
    public synchronized void addRenewal(int transactionType, LocalDate newEnd) {
        renewals.put(String.valueOf(transactionType), newEnd);
    }

    /** an approved profile: the code to write and the days it is valid */
    public synchronized void addProfileOrder(String token, int profile, int validDays) {
        profileOrders.put(token, new int[]{profile, validDays});
    }

    public synchronized boolean isTokenUsed(String token) {
        return usedTokens.contains(token);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = null;
        Map<String, String> params = new HashMap<>();
        try {
            KXmlParser parser = new KXmlParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(exchange.getRequestBody(), "UTF-8");
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getDepth() == 3) {
                    method = parser.getName();
                } else if (parser.getDepth() == 4) {
                    params.put(parser.getName(), parser.nextText());
                }
            }
        } catch (Exception e) {
            reply(exchange, 500, fault("soap:Client", e.toString()));
            return;
        }
        String rows;
        synchronized (this) {
            if ("OpenTransactionEvmetec".equals(method)) {
                rows = openTransaction(params);
            } else if ("RunTransaction".equals(method)) {
                rows = runTransaction(params);
            } else {
                reply(exchange, 500, fault("soap:Client", "unknown method " + method));
                return;
            }
        }
        String escaped = rows.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        reply(exchange, 200, "<soap:Body><" + method + "Response xmlns=\"http://tempuri.org/\"><" + method
                + "Result>" + escaped + "</" + method + "Result></" + method + "Response></soap:Body>");
    }

    private String openTransaction(Map<String, String> params) {
        String token = params.get("token");
        Order order = orders.get(token);
        boolean conversion = order != null && order.holderNumber != null;
        if (order == null && renewals.containsKey(params.get("TransCode")) && !usedTokens.contains(token)) {
            return openRenewal(params);
        } else if (String.valueOf(PROFILE_WRITE).equals(params.get("TransCode")) && profileOrders.containsKey(token)
                && !usedTokens.contains(token)) {
            return writeProfile(params, profileOrders.get(token));
        } else if (usedTokens.contains(token)) {
            return result(35);
        } else if (order == null) {
            return result(1);
        } else if (!String.valueOf(order.transCode).equals(params.get("TransCode"))) {
            return result(4);
        }
        String dump = params.get("cardDumpData");
        if (conversion) {
            byte[] environment = record(dump, 0);
            CardRecords.put(environment, 156, 30, order.holderNumber);
            return open(params, token, new String[]{"94dc013c1d" + HexCodec.encode(environment), "948e000004" + "5a3e91c2"});
        }
        int provider = Integer.parseInt(params.get("operatorId"));
        // stored value bought (ETT A 6) reloads the card's stored value contract when it has one
        boolean reload = order.transCode == 5 && order.ettA == 6 && storedValueContract(dump) != 0;
        int slot = order.transCode == 9 ? order.target : order.transCode == 16 || reload ? storedValueContract(dump)
                : freeContract(dump);
        if (slot == 0) {
            return result(4);
        }
        LocalDate today = LocalDate.now();
        LocalDate start = order.start != null ? order.start : today;
        byte[] contract = CardRecords.contract(provider, order.ettA, order.ettB, order.predefined, 0, start,
                order.validDays == 0 ? null : start.plusDays(order.validDays - 1), today, 4090);
        int circumstances = 13;
        if (order.transCode == 9) {
            contract = new byte[CardRecords.RECORD_SIZE];
            circumstances = 9;
        } else if (order.transCode == 16) {
            contract = storedValue(record(dump, slot), order.target);
        } else if (reload) {
            contract = record(dump, slot);
        }
        byte[] lastEvent = record(dump, FIRST_EVENT);
        byte[] priorities = new byte[8];
        for (int i = 0; i < 8; i++) {
            priorities[i] = (byte) CardRecords.get(lastEvent, 84 + 4 * i, 4);
        }
        priorities[slot - 1] = (byte) (order.transCode == 9 ? 15 : 1);
        byte[] event = CardRecords.event(provider, slot, 0, circumstances, System.currentTimeMillis() / 1000, priorities,
                0, 0, 4090, 0, 0, order.counterValue);
        byte[] counters = record(dump, dump.length() / RECORD_HEX - 1);
        CardRecords.put(counters, (slot - 1) * 24, 24,
                order.counterValue + (reload ? CardRecords.get(counters, (slot - 1) * 24, 24) : 0));

        String profile = order.transCode != 13 ? null   // a student renewal's contract: the student profile too
                : "94dc013c1d" + HexCodec.encode(withProfile(dump, order.target, order.profileEnd));
        return open(params, token, java.util.stream.Stream.of(profile,
                "94dc" + hex(slot) + "4c1d" + HexCodec.encode(contract),
                "94e200401d" + HexCodec.encode(event),
                "94dc01cc1d" + HexCodec.encode(counters),
                "948e000004" + "5a3e91c2").filter(java.util.Objects::nonNull).toArray(String[]::new));
    }

    /** opens the card's secure session; the writes follow when the card answers */
    private String open(Map<String, String> params, String token, String[] writes) {
        Session session = new Session();
        session.token = token;
        session.writes = writes;
        sessions.put(params.get("smartCardNumber"), session);
        return "<ROWS>" + row(0, "948a8b4c04" + "7f2a11e0") + "</ROWS>";
    }

    /** the environment record with the renewed end date (of the card, or of its student profile) */
    private String openRenewal(Map<String, String> params) {
        String type = params.get("TransCode");
        int day = CardRecords.day(renewals.get(type));
        byte[] environment = record(params.get("cardDumpData"), 0);
        if (type.equals("10")) {
            CardRecords.put(environment, 63, 14, day);
        } else {
            // profile 1 (code at bit 186, its date at 192) or profile 2 (206, 212)
            int profile = isStudent(CardRecords.get(environment, 186, 6)) ? 186
                    : isStudent(CardRecords.get(environment, 206, 6)) ? 206 : 0;
            if (profile == 0) {
                return result(4);
            }
            CardRecords.put(environment, profile + 6, 14, day);
        }
        Session session = new Session();
        session.token = params.get("token");
        session.writes = new String[]{"94dc013c1d" + HexCodec.encode(environment), "948e000004" + "5a3e91c2"};
        sessions.put(params.get("smartCardNumber"), session);
        return "<ROWS>" + row(0, "948a8b3c04" + "7f2a11e0") + "</ROWS>";
    }

    private static boolean isStudent(long profile) {
        return profile == 19 || profile == 3;
    }

    private String writeProfile(Map<String, String> params, int[] profileOrder) {
        byte[] environment = withProfile(params.get("cardDumpData"), profileOrder[0],
                LocalDate.now().plusDays(profileOrder[1]));
        Session session = new Session();
        session.token = params.get("token");
        session.writes = new String[]{"94dc013c1d" + HexCodec.encode(environment), "948e000004" + "5a3e91c2"};
        sessions.put(params.get("smartCardNumber"), session);
        return "<ROWS>" + row(0, "948a8b4c04" + "7f2a11e0") + "</ROWS>";
    }

    /** the environment record with the profile: in profile 1 when it is free or the same, else in profile 2 */
    private static byte[] withProfile(String dump, int profile, LocalDate end) {
        byte[] environment = record(dump, 0);
        long first = CardRecords.get(environment, 186, 6);
        int at = first == 0 || first == profile ? 186 : 206;
        CardRecords.put(environment, at, 6, profile);
        CardRecords.put(environment, at + 6, 14, CardRecords.day(end));
        return environment;
    }

    private String runTransaction(Map<String, String> params) {
        Session session = sessions.get(params.get("smartCardNumber"));
        byte[] cardResponse = Base64.getDecoder().decode(params.get("inApduPtr"));
        boolean success = cardResponse.length >= 2 && cardResponse[cardResponse.length - 2] == (byte) 0x90
                && cardResponse[cardResponse.length - 1] == 0;
        if (session == null || !success) {
            return result(12);
        }
        if (session.writes != null) {
            // the card opened the secure session: the records to write and the close
            StringBuilder rows = new StringBuilder("<ROWS>");
            for (String apdu : session.writes) {
                rows.append(row(0, apdu));
            }
            session.writes = null;
            return rows.append("</ROWS>").toString();
        }
        // the card closed the session: the contract is on the card
        usedTokens.add(session.token);
        sessions.remove(params.get("smartCardNumber"));
        return result(9000);
    }

    /** the first contract record (1 based) that holds no contract, 0 if none */
    private static int freeContract(String dump) {
        for (int i = 1; i <= CONTRACT_COUNT; i++) {
            if (CardRecords.get(record(dump, i), 17, 8) == 0) {
                return i;
            }
        }
        return 0;
    }

    /** the first contract record (1 based) of stored value (ETT A 6), 0 if none */
    private static int storedValueContract(String dump) {
        for (int i = 1; i <= CONTRACT_COUNT; i++) {
            if (CardRecords.get(record(dump, i), 17, 8) != 0 && CardRecords.get(record(dump, i), 27, 3) == 6) {
                return i;
            }
        }
        return 0;
    }

    /** a stored value contract as it was (provider, ETT B, predefined code, dates) under another profile */
    private static byte[] storedValue(byte[] old, int profile) {
        int bitmap = (int) CardRecords.get(old, 73, 9);
        int predefinedAt = 82 + ((bitmap & 8) != 0 ? 14 : 0) + ((bitmap & 64) != 0 ? 6 : 0) + 4;
        LocalDate start = CardRecords.EPOCH.plusDays(~CardRecords.get(old, 3, 14) & 0x3fff);
        return CardRecords.contract((int) CardRecords.get(old, 17, 8), 6, (int) CardRecords.get(old, 30, 6),
                (int) CardRecords.get(old, predefinedAt, 14), profile, start, null,
                CardRecords.EPOCH.plusDays(CardRecords.get(old, 36, 14)), 4090);
    }

    /** record i (0 based) of the dump: environment, contracts, events, special events, counters */
    private static byte[] record(String dump, int i) {
        return HexCodec.decode(dump.substring(i * RECORD_HEX, (i + 1) * RECORD_HEX));
    }

    private static String hex(int b) {
        return String.format("%02x", b);
    }

    private static String row(int channel, String apdu) {
        return "<ROW ChannelID=\"" + channel + "\" FDate=\"" + LocalDate.now() + "\" inApduLength=\""
                + apdu.length() / 2 + "\" inApduPtr=\"" + apdu + "\"/>";
    }

    /** the final row: channel -1 with a result code */
    private static String result(int code) {
        return "<ROWS><ROW ChannelID=\"-1\" FDate=\"\" inApduLength=\"0\" inApduPtr=\"" + code + "\"/></ROWS>";
    }

    private static String fault(String code, String text) {
        return "<soap:Body><soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + text
                + "</faultstring></soap:Fault></soap:Body>";
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\""
                + "http://schemas.xmlsoap.org/soap/envelope/\">" + body + "</soap:Envelope>")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
