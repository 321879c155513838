/*
 * Stand-in for the remote SAM web service (RemoteSam.asmx, SOAP 1.1: OpenTransactionEvmetec and
 * RunTransaction), a plain server on localhost. It writes the contracts of the orders that a test or a
 * run registers (by token): OpenTransactionEvmetec finds a free contract record in the card dump it is
 * sent and answers an open secure session APDU; RunTransaction answers the card's response with the
 * records to write (contract, loading event, counters) and the close secure session APDU, then
 * acknowledges the close. A profile write (TransCode PROFILE_WRITE, registered with addProfileOrder) writes
 * the card's environment record with the profile and its end date instead. Answers are rows of APDUs in the XML
 * that XmlApduParser reads.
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

        /** validDays: days the contract is valid, 0 for no end date */
        public Order(int ettA, int ettB, int predefined, int counterValue, int validDays) {
            this.ettA = ettA;
            this.ettB = ettB;
            this.predefined = predefined;
            this.counterValue = counterValue;
            this.validDays = validDays;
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
        if (String.valueOf(PROFILE_WRITE).equals(params.get("TransCode")) && profileOrders.containsKey(token)
                && !usedTokens.contains(token)) {
            return writeProfile(params, profileOrders.get(token));
        } else if (!"5".equals(params.get("TransCode"))) {
            return result(4);
        } else if (usedTokens.contains(token)) {
            return result(35);
        } else if (order == null) {
            return result(1);
        }
        String dump = params.get("cardDumpData");
        int provider = Integer.parseInt(params.get("operatorId"));
        int slot = freeContract(dump);
        if (slot == 0) {
            return result(4);
        }
        LocalDate today = LocalDate.now();
        byte[] contract = CardRecords.contract(provider, order.ettA, order.ettB, order.predefined, 0, today,
                order.validDays == 0 ? null : today.plusDays(order.validDays), today, 4090);
        byte[] lastEvent = record(dump, FIRST_EVENT);
        byte[] priorities = new byte[8];
        for (int i = 0; i < 8; i++) {
            priorities[i] = (byte) CardRecords.get(lastEvent, 84 + 4 * i, 4);
        }
        priorities[slot - 1] = 1;
        byte[] event = CardRecords.event(provider, slot, 0, 13, System.currentTimeMillis() / 1000, priorities,
                0, 0, 4090, 0, 0, order.counterValue);
        byte[] counters = record(dump, dump.length() / RECORD_HEX - 1);
        CardRecords.put(counters, (slot - 1) * 24, 24, order.counterValue);

        Session session = new Session();
        session.token = token;
        session.writes = new String[]{
                "94dc" + hex(slot) + "4c1d" + HexCodec.encode(contract),
                "94e200401d" + HexCodec.encode(event),
                "94dc01cc1d" + HexCodec.encode(counters),
                "948e000004" + "5a3e91c2"};
        sessions.put(params.get("smartCardNumber"), session);
        return "<ROWS>" + row(0, "948a8b4c04" + "7f2a11e0") + "</ROWS>";
    }

    /** the environment record with the profile: in profile 1 when it is free or the same, else in profile 2 */
    private String writeProfile(Map<String, String> params, int[] profileOrder) {
        byte[] environment = record(params.get("cardDumpData"), 0);
        long first = CardRecords.get(environment, 186, 6);
        int at = first == 0 || first == profileOrder[0] ? 186 : 206;
        CardRecords.put(environment, at, 6, profileOrder[0]);
        CardRecords.put(environment, at + 6, 14, CardRecords.day(LocalDate.now().plusDays(profileOrder[1])));
        Session session = new Session();
        session.token = params.get("token");
        session.writes = new String[]{"94dc013c1d" + HexCodec.encode(environment), "948e000004" + "5a3e91c2"};
        sessions.put(params.get("smartCardNumber"), session);
        return "<ROWS>" + row(0, "948a8b4c04" + "7f2a11e0") + "</ROWS>";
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
