/*
 * Stand-in for the EvmeTec backend REST API as the SDK's Retrofit interfaces declare it: EvmeTecApi
 * (contracts catalogue, card status, settings, purchase tokens and their charging state, refund eligibility,
 * cancellations, war compensation, accounts (open, close), converting an anonymous card, coupons and code
 * coupons, pre-orders, upload links, the actions a card's stored value allows, the phone update and its SMS code),
 * DashApi (SMS sign-in, external users, agencies), DynamicUrlApi (the
 * presigned upload links it hands out), profile.ProfileService (grouped profiles, profile requests, a card's
 * requests, academic institutes, suburban cities, next requirements, the stored-value refund check), the profile
 * library's document upload links (UploadRepository) and the BusNearby client (train stations); also card renewal
 * (extendMivara), student renewal (universities, topupParameters, autoApprovedTopup), the 75+ profile request
 * (createPredefinedTopup), predefined top-ups waiting for a card and approved profiles to write (predefinedTopups),
 * and the "ashrait" card gateway (ralsadex.VerifyCardRequest: a form post whose int_in is
 * a doDeal XML, answered in XML) that verifies a credit card before the backend saves it. A plain server on
 * localhost with in-memory state that
 * a test or a run fills; answers are computed from the request and that state. Payment is a plain stand-in:
 * a purchase is refused as unpaid until setPaid(true); SMS sign-in accepts only the code it issued. The gateway
 * refuses every card until setCardsAccepted(true); a saved card is listed only after the SMS code that its
 * saving sent (ccAuthCode()) comes back to verify_cc_auth_code.
 * Bit: bit_payment_url links to the Bit app, which is not here, so a purchase with a Bit reference stays unpaid.
 * Start: new BackendServer(port) (0 for a free port), or `standin.BackendServer [port]` with sample data.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class BackendServer {
    private static final int OK = 0, BAD_PARAMS = 2, CHARGE_REFUSED = 4, WRONG_CODE = 3, WRONG_SMS_CODE = 51,
            CARD_EXISTS = 45, ID_ASSOCIATED = 95;

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, JsonObject> cards = new LinkedHashMap<>();        // serial -> card status
    private final Map<Integer, JsonObject> catalogue = new LinkedHashMap<>();   // contract id -> contract
    private final Map<String, JsonObject> purchases = new LinkedHashMap<>();    // topup token -> purchase
    private final Map<String, JsonObject> cancellations = new HashMap<>();      // refund token -> purchase
    private final Map<String, JsonArray> coupons = new HashMap<>();             // serial -> coupons
    private final Map<String, JsonArray> codeCoupons = new HashMap<>();         // serial -> code coupons
    private final Map<String, JsonArray> preOrders = new HashMap<>();           // serial -> pre-orders
    private final JsonArray servicePoints = new JsonArray();                    // where a pre-ordered card is charged
    private final Map<String, JsonObject> passengerCards = new LinkedHashMap<>(); // serial -> the user's pre-order card
    private final Map<String, Integer> predefinedTopups = new HashMap<>();      // serial -> contract waiting for the card
    private final Map<String, Integer> predefinedValues = new HashMap<>();      // serial -> its stored value, if not its price
    private final Map<String, JsonObject> profiles = new LinkedHashMap<>();     // profile id -> profile
    private final Map<String, JsonArray> profileRequests = new HashMap<>();     // serial -> requests
    private final JsonArray academicInstitutes = new JsonArray();
    private final JsonArray suburbanCities = new JsonArray();
    private final Map<String, JsonObject> nextRequirements = new HashMap<>();   // next requirement id -> its data
    private final Map<String, Integer> storedValueRefunds = new HashMap<>();    // serial -> refundable agorot
    private final Map<String, String> smsCodes = new HashMap<>();               // phone -> code sent
    private final java.util.Set<String> expiredTokens = new java.util.HashSet<>();  // sessions that have ended
    private final Map<String, byte[]> uploads = new HashMap<>();                // path -> bytes
    private final Map<String, JsonObject> compensations = new HashMap<>();      // serial -> war compensation offer
    private final Map<String, String> uploadLinks = new HashMap<>();            // path -> signature
    private final JsonObject settings = new JsonObject();
    private final Map<Integer, JsonObject> agencies = new LinkedHashMap<>(); // id -> names by language
    private final JsonArray stations = new JsonArray();
    private final JsonArray universities = new JsonArray();
    private final JsonObject topupParameters = new JsonObject();
    private final Map<String, String> renewals = new LinkedHashMap<>();          // renewal token -> card serial
    private final Map<String, String> students = new HashMap<>();               // card serial -> personal id
    private final Map<String, JsonObject> seniorRequests = new LinkedHashMap<>(); // card serial -> 75+ request
    private final Map<String, Integer> approvedProfiles = new HashMap<>();         // serial -> profile to write
    private RemoteSamServer sam;                                                     // told what tokens write
    private final java.util.Set<String> gatewaySessions = new java.util.HashSet<>(); // session_id handed out
    private final java.util.Set<String> gatewayTokens = new java.util.HashSet<>();   // card tokens the gateway gave
    private final Map<String, JsonObject> creditCards = new LinkedHashMap<>();       // cc id -> saved card
    private JsonObject pendingCreditCard;                                            // saved, waiting for its code
    private String ccAuthCode;                                                       // the SMS code sent for it
    private boolean paid;
    private boolean cardsAccepted;
    private int sequence;

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        backend.addCard("1000001", "Personal");
        backend.addContract(101, 1, 1, 590, 1, "Single ride");
        backend.setCounterValue(101, 1);
        backend.addContract(102, 6, 5, 0, 1, "Stored value");
        backend.addAgency(3, 0xFF00A651L, "en", "Egged");
        backend.setSetting("mivara_contract_cancellation_days_allowed", 14);
        backend.addProfile("p45", "45", "Senior citizen", "mivara", "id_number", "date_of_birth");
        System.out.println("EvmeTec backend stand-in at " + backend.url());
    }

    /** the base URL of every family, ending with '/' */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** points FlavorSettings (backend and BusNearby URLs) at this server */
    public BackendServer setAsBackend() {
        System.setProperty("mivara.baseUrl", url());
        System.setProperty("mivara.busNearbyUrl", url());
        System.setProperty("mivara.ralsaDex.url", url() + "ashrait");
        System.setProperty("mivara.ralsaDex.version", "1001");
        System.setProperty("mivara.ralsaDex.terminalNumber", "0880000");
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** the remote SAM that writes what this server's tokens order (cancellations, stored value unlock/convert) */
    public synchronized BackendServer setSam(RemoteSamServer sam) {
        this.sam = sam;
        return this;
    }

    public synchronized void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** whether the card gateway accepts the cards it is asked to verify (refused until a test sets it) */
    public synchronized void setCardsAccepted(boolean accepted) {
        this.cardsAccepted = accepted;
    }

    /** the SMS code that saving the last credit card sent */
    public synchronized String ccAuthCode() {
        return ccAuthCode;
    }

    public synchronized void addCard(String cardSerial, String smartCardType) {
        JsonObject card = new JsonObject();
        card.addProperty("cardSerial", cardSerial);
        card.addProperty("inBlackList", 0);
        card.addProperty("smartCardType", smartCardType);
        card.addProperty("accountExists", false);
        cards.put(cardSerial, card);
    }

    /** a contract of the catalogue; price 0 is a flexible value the buyer chooses */
    public synchronized void addContract(int id, int ettA, int ettB, int priceCents, int profileId, String name) {
        JsonObject predefined = new JsonObject();
        predefined.addProperty("id", id);
        predefined.addProperty("name", name);
        JsonObject profile = new JsonObject();
        profile.addProperty("id", profileId);
        profile.addProperty("name", "Profile " + profileId);
        JsonObject contract = new JsonObject();
        contract.addProperty("id", id);
        contract.addProperty("etta_id", ettA);
        contract.addProperty("ettb_id", ettB);
        contract.addProperty("price", priceCents);
        contract.add("predefined_contract", predefined);
        contract.add("customer_profile", profile);
        contract.add("cheaper_in_profiles", new JsonArray());
        // the store's group: one per ETT A (stored value, passes ...), named after its first contract
        JsonObject group = new JsonObject();
        group.addProperty("name", name);
        for (JsonObject other : catalogue.values()) {
            if (other.get("etta_id").getAsInt() == ettA) {
                group = other.getAsJsonObject("reformGroup").getAsJsonObject(String.valueOf(ettA));
            }
        }
        contract.add("reformGroup", object(String.valueOf(ettA), group));
        catalogue.put(id, contract);
    }

    /** a catalogue contract's counter_value (a multi-ride ticket's rides), written on the card with the contract */
    public synchronized void setCounterValue(int contractId, int counterValue) {
        catalogue.get(contractId).addProperty("counter_value", counterValue);
    }

    /** puts a catalogue contract in another store group (e.g. 3, the war compensation's contracts) */
    public synchronized void setGroup(int contractId, int group, String name) {
        catalogue.get(contractId).add("reformGroup", object(String.valueOf(group),
                object("name", new JsonPrimitive(name))));
    }

    public synchronized void addCoupon(String cardSerial, int instituteCode, long value, String instituteName) {
        JsonObject coupon = new JsonObject();
        coupon.addProperty("couponInstituteCode", instituteCode);
        coupon.addProperty("couponValue", value);
        coupon.addProperty("couponInstituteName", instituteName);
        // valid with the first agency, as every contract is (GET mivaraContracts)
        coupon.addProperty("operatorId", agencies.isEmpty() ? "0" : String.valueOf(agencies.keySet().iterator().next()));
        coupons.computeIfAbsent(cardSerial, k -> new JsonArray()).add(coupon);
    }

    public synchronized void addCodeCoupon(String cardSerial, String couponToken, String instituteName, int contractId) {
        JsonObject coupon = new JsonObject();
        coupon.addProperty("couponToken", couponToken);
        coupon.addProperty("couponValueType", "contract");
        coupon.addProperty("couponInstituteName", instituteName);
        coupon.addProperty("contractId", String.valueOf(contractId));
        coupon.addProperty("operatorId", "0");   // none: valid with every operator
        codeCoupons.computeIfAbsent(cardSerial, k -> new JsonArray()).add(coupon);
    }

    /** a credit card the user saved earlier (through the gateway and the SMS code), the default one if the first */
    public synchronized void addSavedCreditCard(String lastDigits) {
        JsonObject card = new JsonObject();
        card.addProperty("passengersCreditCardId", String.valueOf(++sequence));
        card.addProperty("creditCardLastDigits", lastDigits);
        card.addProperty("isDefault", creditCards.isEmpty() ? "t" : "f");
        creditCards.put(card.get("passengersCreditCardId").getAsString(), card);
    }

    /** a service point (kiosk) that a pre-order names */
    public synchronized void addServicePoint(String id, String posName, String address) {
        JsonObject point = new JsonObject();
        point.addProperty("id", id);
        point.addProperty("pos_name", posName);
        point.addProperty("address", address);
        servicePoints.add(point);
    }

    /** a contract of the catalogue that the card is to get without paying (an approved profile, a refund) */
    public synchronized void addPredefinedTopup(String cardSerial, int contractId) {
        predefinedTopups.put(cardSerial, contractId);
    }

    /** a contract paid for ahead for the card, as the pre-order checkout leaves it (topupToken, then pre_order_contracts) */
    public synchronized void addPreOrder(String cardSerial, int contractId) {
        JsonObject contract = catalogue.get(contractId);
        JsonObject body = new JsonObject();
        body.addProperty("contract_id", contractId);
        body.addProperty("passengers_ravkavs_id", cardSerial);
        body.addProperty("token", purchase(cardSerial, contract, contract.get("price").getAsInt()));
        preOrder(body);
    }

    /** the service point (kiosk id) that the card's last pre-order names */
    public synchronized String preOrderKiosk(String cardSerial) {
        JsonArray orders = preOrders.get(cardSerial);
        return orders == null ? null : string(orders.get(orders.size() - 1).getAsJsonObject(), "kiosk_id");
    }

    public synchronized void setSetting(String name, Number value) {
        settings.addProperty(name, value);
    }

    /** an agency's name in one language (called once for each language) */
    public synchronized void addAgency(int id, long color, String language, String name) {
        JsonObject agency = agencies.computeIfAbsent(id, k -> new JsonObject());
        agency.addProperty("agencyId", id);
        agency.addProperty("isSupported", true);
        agency.addProperty("color", color);
        agency.addProperty("name_" + language, name);
    }

    /** a discount profile; a request for it is approved at once when it carries every field named here */
    public synchronized void addProfile(String id, String externalId, String name, String entityType,
                                        String... requiredFields) {
        JsonArray requirements = new JsonArray();
        for (String field : requiredFields) {
            JsonObject requirement = new JsonObject();
            requirement.addProperty("field_name", field);
            requirement.addProperty("is_mandatory", true);
            requirements.add(requirement);
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("id", id);
        profile.addProperty("external_id", externalId);
        profile.addProperty("name", name);
        profile.addProperty("entity_type", entityType);
        profile.add("basic_requirements", requirements);
        profiles.put(id, profile);
    }

    /** a requirement of a profile added with addProfile: type "document" for an upload, else a form field
     *  (dataType e.g. "string", "date", "gender"; validationRegex in /.../ form, or null) */
    public synchronized void addProfileRequirement(String profileId, String fieldName, String description,
                                                   String type, String dataType, String validationRegex) {
        JsonObject requirement = null;
        for (JsonElement element : profiles.get(profileId).getAsJsonArray("basic_requirements")) {
            if (element.getAsJsonObject().get("field_name").getAsString().equals(fieldName)) {
                requirement = element.getAsJsonObject();
            }
        }
        if (requirement == null) {
            requirement = new JsonObject();
            requirement.addProperty("field_name", fieldName);
            requirement.addProperty("is_mandatory", true);
            profiles.get(profileId).getAsJsonArray("basic_requirements").add(requirement);
        }
        JsonObject typeObject = new JsonObject();
        typeObject.addProperty("description", type);
        typeObject.addProperty("data_type", dataType);
        typeObject.addProperty("validation_regex", validationRegex);
        requirement.addProperty("description", description);
        requirement.add("type", typeObject);
    }

    /** an academic institute (listFor "academicInstitutes") or a suburban city ("suburbanResidentCities") */
    public synchronized void addListItem(String listFor, int id, String name, String translation) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("name", name);
        item.addProperty("name_trans", translation);
        (listFor.equals("academicInstitutes") ? academicInstitutes : suburbanCities).add(item);
    }

    /** the choices that profiles/next_requirement/{id} answers with */
    public synchronized void setNextRequirement(String id, String fieldName, String description, JsonArray choices) {
        JsonObject data = new JsonObject();
        data.add("data_array", choices);
        data.addProperty("field_name", fieldName);
        data.addProperty("description", description);
        nextRequirements.put(id, data);
    }

    /** the stored value (agorot) that a card's holder may have refunded when asking for a profile */
    public synchronized void setStoredValueRefund(String serial, int amount) {
        storedValueRefunds.put(serial, amount);
    }

    public synchronized void addTrainStation(String name, int railCode, long calypsoCode) {
        JsonObject station = new JsonObject();
        station.addProperty("name", name);
        station.addProperty("rail_code", railCode);
        station.addProperty("calypso_code", calypsoCode);
        stations.add(station);
    }

    public synchronized void addUniversity(int id, String name, String address) {
        JsonObject university = new JsonObject();
        university.addProperty("universityId", id);
        university.addProperty("name", name);
        university.addProperty("address", address);
        universities.add(university);
    }

    /** the school year that student profiles are renewed for (topupParameters) */
    public synchronized void setAcademicSchoolYear(String academicSchoolYear) {
        topupParameters.addProperty("academicSchoolYear", academicSchoolYear);
    }

    /** a student whose profile the backend renews at once when the card's holder gives this personal id */
    public synchronized void addStudent(String cardSerial, String personalId) {
        students.put(cardSerial, personalId);
    }

    /** the card serial that a renewal token (extendMivara) or a student renewal token (autoApprovedTopup) was made for */
    public synchronized String renewalCard(String token) {
        return renewals.get(token);
    }

    /** the last 75+ profile request sent for the card (createPredefinedTopup), or null */
    public synchronized JsonObject seniorRequest(String cardSerial) {
        return seniorRequests.get(cardSerial);
    }

    /** ends the session of a token a sign-in gave: requests signed with it get 401 until it signs in again */
    public synchronized void expireSession(String token) {
        expiredTokens.add(token);
    }

    /** the SMS that a sign-in sent to the phone */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** what was uploaded to a link that this server handed out (path without query) */
    public synchronized byte[] upload(String path) {
        return uploads.get(path);
    }

    public synchronized String purchaseState(String topupToken) {
        JsonObject purchase = purchases.get(topupToken);
        return purchase == null ? null : purchase.get("state").getAsString();
    }

    /** what the purchase of this token charged */
    public synchronized Integer purchasePrice(String topupToken) {
        JsonObject purchase = purchases.get(topupToken);
        return purchase == null ? null : purchase.get("price").getAsInt();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        String method = exchange.getRequestMethod();
        JsonElement answer;
        synchronized (this) {
            if (path.startsWith("upload/")) {
                boolean signed = query.containsKey("sig") && query.get("sig").equals(uploadLinks.get(path));
                if (signed) {
                    uploads.put(path, bytes);
                }
                reply(exchange, signed ? 200 : 403, "");
                return;
            }
            if (path.equals("ashrait")) {
                reply(exchange, 200, gateway(new String(bytes, StandardCharsets.UTF_8)));
                return;
            }
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth != null && expiredTokens.stream().anyMatch(t -> auth.contains("oauth_token=\"" + t + "\""))) {
                reply(exchange, 401, "{}");
                return;
            }
            JsonObject body = bytes.length == 0 ? new JsonObject()
                    : JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
            answer = route(method + " " + path, query, body);
        }
        if (answer == null) {
            reply(exchange, 404, "{}");
        } else {
            reply(exchange, 200, gson.toJson(answer));
        }
    }

    private JsonElement route(String request, Map<String, String> query, JsonObject body) {
        String[] parts = request.split(" ", 2)[1].split("/");
        String last = parts[parts.length - 1];
        if (request.equals("POST bit_payment_url")) {
            return bitPaymentLink();
        }
        if (request.equals("GET mivaraContracts")) {
            JsonArray contracts = new JsonArray();
            boolean flexible = "1".equals(query.get("addFlexibleCreditContracts"));
            JsonArray operators = new JsonArray();   // every contract is valid with every agency
            agencies.keySet().forEach(agency -> operators.add(String.valueOf(agency)));
            for (JsonObject contract : catalogue.values()) {
                if (flexible || contract.get("price").getAsInt() != 0) {
                    contract.add("operators", operators);
                    contracts.add(contract);
                }
            }
            return ok(object("contracts", contracts));
        } else if (request.startsWith("GET services/mot/mivara/mivara_status/")) {
            JsonObject card = cards.get(last);
            return card != null ? ok(card) : error(BAD_PARAMS, "card not found");
        } else if (request.equals("GET predefinedTopups")) {
            JsonObject waiting = new JsonObject();
            waiting.addProperty("status", predefinedTopups.containsKey(query.get("card_serial"))
                    || approvedProfiles.containsKey(query.get("card_serial")));
            return ok(waiting);
        } else if (request.equals("POST predefinedTopups")) {
            String cardSerial = string(body, "card_serial");
            JsonObject contract = catalogue.get(predefinedTopups.getOrDefault(cardSerial, -1));
            if (contract == null) {
                return profileTopup(cardSerial);   // else an approved profile waits to be written
            }
            String token = purchase(cardSerial, contract, 0,
                    predefinedValues.getOrDefault(cardSerial, contract.get("price").getAsInt()), null);
            purchases.get(token).addProperty("predefined", true);
            JsonObject data = new JsonObject();
            data.addProperty("topupToken", token);
            data.addProperty("transaction_code", 5);
            return ok(data);
        } else if (request.equals("GET settings")) {
            return ok(settings);
        } else if (request.equals("POST topupToken")) {
            return topupToken(body);
        } else if (request.equals("POST confirmSdkAppToken")) {
            // the host took the payment for this purchase
            JsonObject purchase = purchases.get(string(body, "topup_token"));
            return purchase == null ? error(BAD_PARAMS, "unknown topup_token") : ok(null);
        } else if (request.equals("POST secureTopupToken")) {
            // whether the purchase needs 3-D Secure or an SMS code first: neither, for a contract that is sold
            JsonObject contract = catalogue.get(body.get("contract_id").getAsInt());
            if (contract == null) {
                return error(BAD_PARAMS, "contract was not found or is not sold");
            }
            JsonObject data = new JsonObject();
            data.addProperty("contractPrice", contract.get("price").getAsInt());
            data.addProperty("threeDSecureRequired", false);
            data.addProperty("twoFactorAutRequired", false);
            return ok(data);
        } else if (request.equals("POST mivaraChargingState")) {
            JsonObject purchase = purchases.get(string(body, "topup_token"));
            if (purchase == null) {
                return error(BAD_PARAMS, "unknown topup_token");
            }
            // topup_status: ChargingStatus, 1 = Success
            purchase.addProperty("state", body.get("topup_status").getAsInt() == 1 ? "written" : "failed");
            if (body.get("topup_status").getAsInt() == 1) {
                // what was waiting for the card is on it now
                predefinedTopups.remove(purchase.has("predefined") ? string(purchase, "card_serial") : "");
                predefinedValues.remove(purchase.has("predefined") ? string(purchase, "card_serial") : "");
                JsonArray orders = preOrders.getOrDefault(string(purchase, "card_serial"), new JsonArray());
                for (int i = orders.size() - 1; i >= 0; i--) {
                    if (string(body, "topup_token").equals(string(orders.get(i).getAsJsonObject(), "topup_token"))) {
                        orders.remove(i);
                    }
                }
            }
            return ok(null);
        } else if (request.equals("POST checkForRefundEligibility") || request.equals("POST cancelTopup")) {
            return cancellation(request.endsWith("cancelTopup"), body);
        } else if (request.equals("POST cancelContract")) {
            return cancelContract(body);
        } else if (request.equals("POST mivaraCancellationChargingState")) {
            JsonObject purchase = cancellations.get(string(body, "refund_topup_token"));
            if (purchase == null) {
                return error(BAD_PARAMS, "unknown refund_topup_token");
            }
            // refund_topup_status: ChargingStatus, 1 = Success
            purchase.addProperty("state", body.get("refund_topup_status").getAsInt() == 1 ? "cancelled" : "written");
            JsonObject contract = purchase.getAsJsonObject("contract");
            if (body.get("refund_topup_status").getAsInt() == 1 && contract.get("etta_id").getAsInt() == 6) {
                // cancelled stored value is refunded as stored value: it waits for the card ("load to card")
                predefinedTopups.put(string(purchase, "card_serial"), contract.get("id").getAsInt());
                predefinedValues.put(string(purchase, "card_serial"), purchase.get("price").getAsInt());
            }
            return ok(null);
        } else if (request.equals("GET mivaRaCoupon")) {
            return ok(object("coupons", coupons.getOrDefault(query.get("card_serial"), new JsonArray())));
        } else if (request.equals("GET codeCouponApp")) {
            return ok(object("codeCoupons", codeCoupons.getOrDefault(query.get("card_serial"), new JsonArray())));
        } else if (request.equals("POST checkForCompensationEligibility")) {
            return ok(compensations.get(serial(body)));
        } else if (request.equals("POST compensationTopup")) {
            return compensationTopup(body);
        } else if (request.equals("POST convertStoredValueTopup")) {
            String cardSerial = string(body, "card_serial");
            if (!cards.containsKey(cardSerial)) {
                return error(BAD_PARAMS, "card not found");
            }
            String token = "unlock-" + (++sequence);
            JsonObject purchase = new JsonObject();
            purchase.addProperty("card_serial", cardSerial);
            purchase.addProperty("profile_id", body.get("profile_id").getAsInt());
            purchase.addProperty("state", "open");
            purchases.put(token, purchase);
            JsonObject data = new JsonObject();
            data.addProperty("topupToken", token);
            data.addProperty("transaction_code", 7);
            if (sam != null) {
                sam.addOrder(token, RemoteSamServer.Order.storedValue(body.get("profile_id").getAsInt(),
                        body.get("flexible_stored_value").getAsInt()));
            }
            return ok(data);
        } else if (request.equals("POST convertMivaraToMamash")) {
            return convert(body);
        } else if (request.equals("POST services/mot/mivara/accounts/open")) {
            JsonObject card = cards.get(string(body, "card_serial"));
            String number = string(body, "rk_card_number");
            if (card == null || number == null || number.isEmpty()) {
                return null;
            }
            card.addProperty("accountExists", true);
            return new JsonObject();
        } else if (request.equals("POST services/mot/mivara/accounts/close")) {
            for (JsonObject card : cards.values()) {
                if (card.has("shortAccountId") && card.get("shortAccountId").getAsString().equals(string(body, "short_account_id"))) {
                    card.addProperty("accountExists", false);
                    return new JsonObject();
                }
            }
            return null;
        } else if (request.equals("POST checkForMivaraActions")) {
            return ok(object("mivara_actions", mivaraActions(body.getAsJsonObject("card_description"))));
        } else if (request.startsWith("GET charging_stations/pre_order_contracts/")) {
            return ok(object("preorders", preOrders.getOrDefault(last, new JsonArray())));
        } else if (request.equals("POST charging_stations/pre_order_contracts")) {
            return preOrder(body);
        } else if (request.equals("GET servicePoints")) {
            return ok(object("servicePoints", servicePoints));
        } else if (request.equals("GET users/me/mivara_passenger")) {
            JsonArray found = new JsonArray();
            passengerCards.values().forEach(found::add);
            return ok(object("passengers_ravkavs", found));
        } else if (request.equals("POST users/me/mivara_passenger")) {
            String serial = string(body, "card_serial");
            if (serial == null || !serial.matches("\\d{8,12}")) {
                return error(BAD_PARAMS, "bad card_serial");
            } else if (passengerCards.containsKey(serial)) {
                return error(CARD_EXISTS, "card already added");
            }
            JsonObject card = new JsonObject();
            card.addProperty("id", serial);
            card.addProperty("serial", serial);
            passengerCards.put(serial, card);
            return ok(null);
        } else if (request.startsWith("DELETE users/me/mivara_passenger/")) {
            return passengerCards.remove(last) != null ? ok(null) : error(BAD_PARAMS, "card not found");
        } else if (request.equals("GET topupProfileUploadLinks")) {
            JsonObject urls = new JsonObject();
            for (String doc : new String[]{"mivaRaDoc", "studentDoc", "idDoc", "academicDoc"}) {
                urls.addProperty(doc, uploadUrl("upload/" + query.get("card_serial") + "/"
                        + query.get("academicSchoolYear") + "/" + doc + ".jpg"));
            }
            return ok(object("urls", urls));
        } else if (request.equals("POST users")) {
            if (string(body, "phone") == null || string(body, "phone").isEmpty()) {
                return error(BAD_PARAMS, "phone is required");
            }
            String code = String.format("%04d", random.nextInt(10000));
            smsCodes.put(string(body, "phone"), code);
            return ok(null);
        } else if (request.equals("POST tokens")) {
            String code = smsCodes.get(string(body, "phone"));
            if (code == null || !code.equals(string(body, "verificationCode"))) {
                return error(WRONG_CODE, "wrong verification code");
            }
            JsonObject credentials = new JsonObject();
            credentials.addProperty("token", "user-" + string(body, "phone"));
            credentials.addProperty("userSecret", Integer.toHexString(random.nextInt()));
            return ok(credentials);
        } else if (request.equals("POST usersExternal")) {
            expiredTokens.remove("user-" + string(body, "user_id"));
            JsonObject credentials = new JsonObject();
            credentials.addProperty("token", "user-" + string(body, "user_id"));
            credentials.addProperty("userSecret", Integer.toHexString(random.nextInt()));
            return ok(credentials);
        } else if (request.equals("POST phone")) {
            String code = String.format("%04d", random.nextInt(10000));
            smsCodes.put(string(body, "phone"), code);
            return ok(null);
        } else if (request.equals("POST phone/confirm")) {
            String code = smsCodes.get(string(body, "phone"));
            if (code == null || !code.equals(string(body, "verification_code"))) {
                return error(WRONG_CODE, "wrong verification code");
            }
            return ok(null);
        } else if (request.equals("GET agencies")) {
            JsonArray found = new JsonArray();
            for (JsonObject agency : agencies.values()) {
                JsonObject named = new JsonObject();
                for (Map.Entry<String, JsonElement> entry : agency.entrySet()) {
                    if (!entry.getKey().startsWith("name_")) {
                        named.add(entry.getKey(), entry.getValue());
                    }
                }
                JsonElement name = agency.get("name_" + query.get("language"));
                named.add("agencyName", name != null ? name : agency.get("name_en"));
                found.add(named);
            }
            return ok(object("agencies", found));
        } else if (request.equals("GET mivaraReformAreas")) {      // the page with the map of a contract's areas
            JsonObject areas = new JsonObject();
            areas.addProperty("map", url() + "areas-map?contract_id=" + query.get("contract_id"));
            areas.add("reformAreas", new JsonArray());
            return ok(areas);
        } else if (request.equals("GET trainStations")) {
            return object("stations", stations);
        } else if (request.equals("GET profiles/grouped")) {
            JsonArray found = new JsonArray();
            for (JsonObject profile : profiles.values()) {
                if (profile.get("entity_type").getAsString().equals(query.get("entity_type"))) {
                    found.add(profile);
                }
            }
            return object("data", found);
        } else if (request.startsWith("PUT passengers/me/profiles/")) {
            return profileRequest(profiles.get(last), body);
        } else if (request.startsWith("GET mivara/entity_profiles/")) {
            return object("data", object("requests", profileRequests.getOrDefault(last, new JsonArray())));
        } else if (request.equals("GET universities")) {
            return ok(object("universities", universities));
        } else if (request.equals("GET topupParameters")) {
            return ok(object("topupParameters", topupParameters));
        } else if (request.equals("POST extendMivara")) {
            return renewalToken(string(body, "card_serial"), 10);
        } else if (request.equals("POST autoApprovedTopup")) {
            String cardSerial = string(body.getAsJsonObject("card_description"), "card_serial");
            String personalId = string(body, "personal_id");
            if (personalId == null || !personalId.equals(students.get(cardSerial))) {
                return error(BAD_PARAMS, "no student profile to renew for this personal id");
            }
            return renewalToken(cardSerial, 13);
        } else if (request.equals("GET awsProfileUploadLinksDocs")) {
            JsonObject idDoc = new JsonObject();
            for (String type : new String[]{"jpg", "pdf"}) {
                idDoc.addProperty(type, uploadUrl("upload/" + query.get("card_serial") + "/profile/idDoc." + type));
            }
            return ok(object("urls", object("idDoc", idDoc)));
        } else if (request.equals("POST createPredefinedTopup")) {
            return seniorRequest(body);
        } else if (request.equals("GET session_id")) {
            String sessionId = "session-" + (++sequence);
            gatewaySessions.add(sessionId);
            return ok(object("sessionId", gson.toJsonTree(sessionId)));
        } else if (request.equals("GET users/me/cc")) {
            JsonArray saved = new JsonArray();
            creditCards.values().forEach(saved::add);
            return ok(object("creditCards", saved));
        } else if (request.equals("POST users/me/cc")) {
            return saveCreditCard(body);
        } else if (request.equals("POST verify_cc_auth_code")) {
            if (pendingCreditCard == null || !ccAuthCode.equals(string(body, "pinCode"))) {
                return error(WRONG_SMS_CODE, "wrong code");
            }
            pendingCreditCard.addProperty("isDefault", creditCards.isEmpty() ? "t" : "f");
            creditCards.put(string(pendingCreditCard, "passengersCreditCardId"), pendingCreditCard);
            pendingCreditCard = null;
            return ok(null);
        } else if (request.startsWith("POST users/me/cc/") || request.startsWith("DELETE users/me/cc/")) {
            if (!creditCards.containsKey(last)) {
                return error(BAD_PARAMS, "credit card not found");
            } else if (request.startsWith("DELETE")) {
                creditCards.remove(last);
            } else {
                creditCards.forEach((id, card) -> card.addProperty("isDefault", id.equals(last) ? "t" : "f"));
            }
            return ok(null);
        } else if (request.equals("POST users/me/failed_cc_token")) {
            return ok(null);
        } else if (request.equals("GET profiles/academicInstitutes")) {
            return object("data", object("academicInstitutes", academicInstitutes));
        } else if (request.equals("GET profiles/suburbanResidentCities")) {
            return object("data", object("suburbanResidentCities", suburbanCities));
        } else if (request.startsWith("POST profiles/next_requirement/")) {
            JsonObject data = nextRequirements.get(last);
            return data == null ? null : object("data", data);
        } else if (request.equals("POST passengers/me/mivara_charges/checkInaccessibleStoredValueRefund")) {
            String serial = string(body.getAsJsonObject("card_description"), "card_serial");
            int amount = storedValueRefunds.getOrDefault(serial, 0);
            JsonObject refund = new JsonObject();
            refund.addProperty("isEligibleToRefund", amount > 0);
            refund.addProperty("refundAmount", amount);
            refund.addProperty("totalCreditValue", amount);
            return object("data", refund);
        } else if (request.equals("POST services/mot/mivara_charges/checkInaccessibleStoredValueRefund")) {
            return ok(object("inaccessibleCreditValue", gson.toJsonTree(storedValueRefunds.getOrDefault(serial(body), 0))));
        } else if (request.equals("POST services/mot/mivara_charges/predefinedTopup")) {
            return storedValueRefund(serial(body));
        } else if (request.equals("GET profiles/upload_link")) {
            return object("data", object("url", gson.toJsonTree(uploadUrl("upload/" + query.get("key")))));
        }
        return null;
    }

    /** a signed link to PUT a document to (its path under this server), as the upload links hand out */
    private String uploadUrl(String link) {
        String signature = Integer.toHexString(random.nextInt());
        uploadLinks.put(link, signature);
        return url() + link + "?sig=" + signature;
    }

    /**
     * Bit, the payment app: a payment request gets a reference and the link that opens the Bit app. No Bit app
     * approves a request here, so a purchase paid with a Bit reference is unpaid (topupToken).
     */
    private JsonElement bitPaymentLink() {
        String reference = "bit-" + Integer.toHexString(random.nextInt());
        JsonObject link = new JsonObject();
        link.addProperty("reference_key", reference);
        link.addProperty("application_scheme_android", "bit://pay?reference=" + reference);
        return ok(link);
    }

    /** the card gateway: verifies the doDeal of a session that session_id handed out; a refused card gets 033 */
    private String gateway(String form) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String deal = fields.getOrDefault("int_in", "");
        java.util.regex.Matcher number = java.util.regex.Pattern.compile("<cardNo>(\\d{8,19})</cardNo>").matcher(deal);
        if (!cardsAccepted || !gatewaySessions.contains(fields.get("sessionId")) || !number.find()) {
            return "<ashrait><response><result>033</result><doDeal><status>033</status>"
                    + "<userMessage>card refused</userMessage></doDeal></response></ashrait>";
        }
        String cardNo = number.group(1);
        String token = "cc-token-" + (++sequence);
        gatewayTokens.add(token);
        return "<ashrait><response><result>000</result><doDeal><status>000</status><cardId>" + token
                + "</cardId><cardMask>" + cardNo.substring(0, 6) + "******" + cardNo.substring(cardNo.length() - 4)
                + "</cardMask><cardBrand>Visa</cardBrand><creditCompany>Visa</creditCompany>"
                + "<cardType>Credit</cardType></doDeal></response></ashrait>";
    }

    /** a card the gateway verified is kept aside until the SMS code sent for it comes back */
    private JsonElement saveCreditCard(JsonObject body) {
        if (!gatewayTokens.remove(string(body, "creditCardToken"))) {
            return error(BAD_PARAMS, "unknown creditCardToken");
        }
        JsonObject card = new JsonObject();
        card.addProperty("passengersCreditCardId", String.valueOf(++sequence));
        card.addProperty("creditCardLastDigits", string(body, "creditCardLastDigits"));
        card.addProperty("creditCompany", string(body, "creditCompany"));
        card.addProperty("creditCardFirstName", string(body, "firstName"));
        card.addProperty("creditCardLastName", string(body, "lastName"));
        card.addProperty("creditCardEmail", string(body, "email"));
        pendingCreditCard = card;
        ccAuthCode = String.format("%06d", random.nextInt(1000000));
        JsonObject data = new JsonObject();
        data.addProperty("twoFactorAutRequired", true);
        return ok(data);
    }

    private JsonElement topupToken(JsonObject body) {
        if (body.has("bit_reference_key")) {   // no Bit app approved it: 82, the payment request was not approved
            return error(82, "bit payment request not approved");   // the SDK's BIT_USER_CANCELLED_PAYMENT_REQUEST
        }
        JsonObject contract = catalogue.get(body.get("contract_id").getAsInt());
        String cardSerial = string(body, "card_serial");
        if (contract == null) {
            return error(BAD_PARAMS, "contract was not found or is not sold");
        } else if (!cards.containsKey(cardSerial)) {
            return error(BAD_PARAMS, "card not found");
        } else if (isStudentRenewal(body) && !String.valueOf(string(body, "academicSchoolYear")).matches(".*\\d{4}")) {
            return error(BAD_PARAMS, "academicSchoolYear");
        }
        int price = contract.get("price").getAsInt();
        if (price == 0 && body.has("flexible_credit_value_price")) {
            price = body.get("flexible_credit_value_price").getAsInt();
        }
        int value = price;   // a stored value loads what it costs before coupons
        for (JsonElement coupon : coupons.getOrDefault(cardSerial, new JsonArray())) {
            JsonObject c = coupon.getAsJsonObject();
            if (c.get("couponInstituteCode").toString().equals(string(body, "couponInstituteCode"))) {
                price = Math.max(0, price - c.get("couponValue").getAsInt());
            }
        }
        if (string(body, "couponToken") != null) {
            // a code coupon pays for its contract once; one this server did not give out is refused
            JsonArray cardCodeCoupons = codeCoupons.getOrDefault(cardSerial, new JsonArray());
            JsonElement codeCoupon = null;
            for (JsonElement c : cardCodeCoupons) {
                if (string(body, "couponToken").equals(string(c.getAsJsonObject(), "couponToken"))
                        && contract.get("id").getAsString().equals(string(c.getAsJsonObject(), "contractId"))) {
                    codeCoupon = c;
                }
            }
            if (codeCoupon == null) {
                return error(BAD_PARAMS, "unknown couponToken");
            }
            cardCodeCoupons.remove(codeCoupon);
            price = 0;
        }
        if (!paid && price > 0) {
            JsonObject refused = new JsonObject();
            refused.addProperty("cc_error_code", CHARGE_REFUSED);
            JsonObject answer = error(CHARGE_REFUSED, "charge refused: not paid");
            answer.add("data", refused);
            return answer;
        }
        String token = purchase(cardSerial, contract, price, value, body);
        JsonObject data = new JsonObject();
        data.addProperty("topupToken", token);
        data.addProperty("transaction_code", isStudentRenewal(body) ? 13 : 5);
        data.addProperty("operator_id", agencies.isEmpty() ? 0 : agencies.keySet().iterator().next());
        return ok(data);
    }

    /** a token for a contract that waits for the card (pre-order, predefined top-up); the SAM (setSam) is told to write it */
    private String purchase(String cardSerial, JsonObject contract, int price) {
        return purchase(cardSerial, contract, price, contract.get("price").getAsInt(), null);
    }

    /** value: what a stored value loads; request: the purchase's startDate and student renewal, if any */
    private String purchase(String cardSerial, JsonObject contract, int price, int value, JsonObject request) {
        String token = "topup-" + (++sequence);
        JsonObject purchase = new JsonObject();
        purchase.addProperty("card_serial", cardSerial);
        purchase.add("contract", contract);
        purchase.addProperty("price", price);
        purchase.addProperty("state", "open");
        purchases.put(token, purchase);
        if (sam != null) {
            boolean storedValue = contract.get("etta_id").getAsInt() == 6;
            String start = request == null ? null : string(request, "startDate");
            RemoteSamServer.Order order = new RemoteSamServer.Order(contract.get("etta_id").getAsInt(),
                    contract.get("ettb_id").getAsInt(), contract.get("id").getAsInt(),
                    storedValue ? value : contract.has("counter_value") ? contract.get("counter_value").getAsInt() : 0,
                    storedValue ? 0 : validDays(contract)).from(start == null ? null : LocalDate.parse(start));
            if (isStudentRenewal(request)) {
                String schoolYear = string(request, "academicSchoolYear");
                // a student renewal: the student profile (3 when that is extended, else 19) to the end of the
                // school year (31 October of its last year)
                order = order.withProfile(request.get("holderProfCode").getAsInt() == 3 ? 3 : 19,
                        LocalDate.of(Integer.parseInt(schoolYear.substring(schoolYear.length() - 4)), 10, 31));
            }
            sam.addOrder(token, order);
        }
        return token;
    }

    /** a purchase in a student renewal: its contract is written with the student profile, to the school year's end */
    private static boolean isStudentRenewal(JsonObject request) {
        return request != null && request.has("writeContractAndProfile")
                && request.get("writeContractAndProfile").getAsBoolean();
    }

    /** the days a contract is valid from its start, as the SDK counts them (RKParser.getContractDurationDays):
     *  a season pass (ETT A 2) weekly (ETT B 1) 7, daily (2) 1; else 30 */
    private static int validDays(JsonObject contract) {
        int ettB = contract.get("etta_id").getAsInt() == 2 ? contract.get("ettb_id").getAsInt() : 0;
        return ettB == 1 ? 7 : ettB == 2 ? 1 : 30;
    }

    /**
     * The card's last purchase that is still on it, else the card's contract at contract_index when the catalogue
     * sells it (refund: its price, stored value: its value): whether it can be refunded, or its cancellation token.
     * A contract sold more than mivara_contract_cancellation_days_allowed days ago is not refunded.
     */
    private JsonElement cancellation(boolean cancel, JsonObject body) {
        String cardSerial = body.getAsJsonObject("card_description").get("card_serial").getAsString();
        JsonObject purchase = null;
        for (JsonObject p : purchases.values()) {
            if (p.get("card_serial").getAsString().equals(cardSerial) && p.get("state").getAsString().equals("written")) {
                purchase = p;
            }
        }
        JsonObject onCard = null;
        JsonArray contracts = body.getAsJsonObject("card_description").getAsJsonArray("contracts");
        for (JsonElement element : contracts == null ? new JsonArray() : contracts) {
            if (element.getAsJsonObject().get("card_index").getAsInt() == body.get("contract_index").getAsInt()) {
                onCard = element.getAsJsonObject();
            }
        }
        JsonObject sold = onCard == null ? null
                : catalogue.get(onCard.getAsJsonObject("predefined").get("share_code").getAsInt());
        if (purchase == null && sold != null) {
            purchase = new JsonObject();
            purchase.addProperty("card_serial", cardSerial);
            purchase.add("contract", sold);
            purchase.addProperty("price", sold.get("etta_id").getAsInt() == 6
                    ? onCard.get("counter_value").getAsInt() : sold.get("price").getAsInt());
            purchase.addProperty("state", "written");
        }
        if (purchase == null) {
            return error(BAD_PARAMS, "no refundable contract");
        } else if (onCard != null && settings.has("mivara_contract_cancellation_days_allowed")
                && LocalDate.parse(string(onCard, "sale_date_only"))
                .plusDays(settings.get("mivara_contract_cancellation_days_allowed").getAsInt()).isBefore(LocalDate.now())) {
            return error(BAD_PARAMS, "the cancellation days have passed");
        }
        JsonObject contract = purchase.getAsJsonObject("contract");
        JsonObject data = new JsonObject();
        if (cancel) {
            String token = "refund-" + (++sequence);
            cancellations.put(token, purchase);
            purchase.addProperty("state", "cancelling");
            data.addProperty("topupToken", token);
            data.addProperty("transaction_code", 9);
            if (sam != null) {
                sam.addOrder(token, RemoteSamServer.Order.cancel(body.get("contract_index").getAsInt()));
            }
        } else {
            data.addProperty("amount", purchase.get("price").getAsString());
            data.addProperty("rk_contract_id", contract.get("id").getAsString());
            data.addProperty("cancel_method", contract.get("etta_id").getAsInt() == 6 ? "stored_value" : "credit_card");
        }
        return ok(data);
    }

    /**
     * The card's inaccessible stored value (setStoredValueRefund) is refunded as stored value: it waits for the card
     * as a predefined top-up of the catalogue's stored value (ETT A 6) with that value.
     */
    private JsonElement storedValueRefund(String cardSerial) {
        JsonObject storedValue = catalogue.values().stream().filter(c -> c.get("etta_id").getAsInt() == 6)
                .findFirst().orElse(null);
        Integer amount = storedValueRefunds.get(cardSerial);
        if (amount == null || amount <= 0 || storedValue == null) {
            return null;
        }
        storedValueRefunds.remove(cardSerial);
        predefinedTopups.put(cardSerial, storedValue.get("id").getAsInt());
        predefinedValues.put(cardSerial, amount);
        return ok(null);
    }

    /**
     * The cancel without NFC (pre-Mamash): the contract at contract_index of the card mivara_number, which its card
     * dump holds and whose predefined contract the catalogue sells, sold no more than
     * mivara_contract_cancellation_days_allowed days ago; its refund token, which the SAM (setSam) writes as a cancel.
     */
    private JsonElement cancelContract(JsonObject body) {
        String cardSerial = string(body, "mivara_number");
        int index = body.get("contract_index").getAsInt();
        JsonObject dump = body.getAsJsonObject("card_dump");
        String records = dump == null ? null : string(dump, "contracts");
        JsonObject sold = catalogue.get(body.get("predefined").getAsInt());
        if (!cards.containsKey(cardSerial) || sold == null || sold.get("etta_id").getAsInt() != body.get("etta").getAsInt()
                || records == null || index < 1 || records.length() < index * 58
                || records.substring((index - 1) * 58, index * 58).matches("0*")) {
            return error(BAD_PARAMS, "no such contract on the card");
        } else if (settings.has("mivara_contract_cancellation_days_allowed")
                && LocalDate.parse(string(body, "contract_sale_date"))
                .plusDays(settings.get("mivara_contract_cancellation_days_allowed").getAsInt()).isBefore(LocalDate.now())) {
            return error(BAD_PARAMS, "the cancellation days have passed");
        }
        JsonObject purchase = new JsonObject();
        purchase.addProperty("card_serial", cardSerial);
        purchase.add("contract", sold);
        purchase.addProperty("price", sold.get("price").getAsInt());
        purchase.addProperty("state", "cancelling");
        String token = "refund-" + (++sequence);
        cancellations.put(token, purchase);
        if (sam != null) {
            sam.addOrder(token, RemoteSamServer.Order.cancel(index));
        }
        JsonObject data = new JsonObject();
        data.addProperty("topupToken", token);
        data.addProperty("amount", sold.get("price").getAsInt() / 100.0);
        data.addProperty("chargeType", "CREDIT");
        return ok(data);
    }

    /**
     * What the card's stored value (a contract whose predefined contract the catalogue sells as ETT A 6) allows: loaded under a profile the holder no longer has, it can be
     * unlocked to the full fare (profile 0); loaded at full fare while the holder has a valid profile, it can be
     * converted to that profile. A holder of 75 or more may ask for the senior profile.
     */
    private JsonObject mivaraActions(JsonObject card) {
        JsonObject actions = new JsonObject();
        JsonObject environment = card.getAsJsonObject("environment");
        Integer validProfile = null;
        java.util.Set<Integer> valid = new java.util.HashSet<>();
        for (String name : new String[]{"profile1", "profile2"}) {
            JsonObject profile = environment == null ? null : environment.getAsJsonObject(name);
            if (profile != null && !LocalDate.parse(string(profile, "date_only")).isBefore(LocalDate.now())) {
                valid.add(profile.get("code").getAsInt());
                validProfile = validProfile == null ? profile.get("code").getAsInt() : validProfile;
            }
        }
        JsonArray contracts = card.getAsJsonArray("contracts");
        for (JsonElement element : contracts == null ? new JsonArray() : contracts) {
            JsonObject contract = element.getAsJsonObject();
            JsonObject sold = catalogue.get(contract.getAsJsonObject("predefined").get("share_code").getAsInt());
            if (sold == null || sold.get("etta_id").getAsInt() != 6) {
                continue;
            }
            int value = contract.get("counter_value").getAsInt();
            int from = contract.has("customer_profile") ? contract.get("customer_profile").getAsInt() : 0;
            JsonObject change = new JsonObject();
            change.addProperty("profile_from_id", from);
            change.addProperty("from_cent_value", value);
            change.addProperty("to_cent_value", value);
            JsonObject storedValue = new JsonObject();
            if (from != 0 && !valid.contains(from)) {
                change.addProperty("profile_to_id", 0);
                storedValue.add("unlock_stored_value", change);
            } else if (from == 0 && validProfile != null) {
                change.addProperty("profile_to_id", validProfile);
                storedValue.add("convert_stored_value", change);
            }
            actions.add("stored_value", storedValue);
        }
        String birthDate = environment == null ? null : string(environment, "birthDate");
        actions.addProperty("eligible_gold_profile",
                birthDate != null && !LocalDate.parse(birthDate).plusYears(75).isAfter(LocalDate.now()));
        return actions;
    }

    /** the card's account id (the holder's ID number), which opening and closing its account name */
    public synchronized void setAccountId(String cardSerial, String shortAccountId) {
        cards.get(cardSerial).addProperty("shortAccountId", shortAccountId);
    }

    /** the card status's black list flag (inBlackList: 0 not listed) */
    public synchronized void setInBlackList(String cardSerial, int inBlackList) {
        cards.get(cardSerial).addProperty("inBlackList", inBlackList);
    }

    /** whether the card's account is open */
    public synchronized boolean accountExists(String cardSerial) {
        return cards.get(cardSerial).get("accountExists").getAsBoolean();
    }

    /** a test's or a run's war compensation offer for a card (original_contract_title, compensation_days, ...) */
    public synchronized void setCompensation(String cardSerial, JsonObject offer) {
        compensations.put(cardSerial, offer);
    }

    private static String serial(JsonObject body) {
        JsonObject card = body.getAsJsonObject("card_description");
        return card == null ? null : string(card, "card_serial");
    }

    /** the card's compensation, taken as the type asked ("refund", "stored_value", "days", "discounted_contract") */
    private JsonElement compensationTopup(JsonObject body) {
        String cardSerial = serial(body);
        JsonObject offer = compensations.get(cardSerial);
        if (offer == null) {
            return error(BAD_PARAMS, "card is not eligible for compensation");
        }
        String token = "compensation-" + (++sequence);
        JsonObject purchase = new JsonObject();
        purchase.addProperty("card_serial", cardSerial);
        purchase.addProperty("compensation_type", string(body, "type"));
        purchase.addProperty("state", "open");
        purchases.put(token, purchase);
        compensations.remove(cardSerial);
        // what the SAM writes: the compensation days (the original contract again, valid for those days) or the
        // contract bought at the compensation's discount (valid its days), from the validity_start picked
        boolean days = "days".equals(string(body, "type"));
        String contractId = days ? string(offer, "original_contract_id") : string(body, "contract_id");
        JsonObject contract = contractId == null ? null : catalogue.get(Integer.parseInt(contractId));
        String start = string(body, "validity_start");
        if (sam != null && contract != null) {
            sam.addOrder(token, new RemoteSamServer.Order(contract.get("etta_id").getAsInt(),
                    contract.get("ettb_id").getAsInt(), contract.get("id").getAsInt(), 0,
                    days ? offer.get("compensation_days").getAsInt() : validDays(contract))
                    .from(start == null ? null : LocalDate.parse(start)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("topupToken", token);
        data.addProperty("transaction_code", 5);
        return ok(data);
    }

    /** a card made personal under an ID (or passport) number, or without one under its account's holder: a token for the write; a number already on another card is refused */
    private JsonElement convert(JsonObject body) {
        String cardSerial = serial(body);
        String number = string(body, "id_number");
        if (number == null && cards.containsKey(cardSerial)) {   // none sent (an anonymous card): the account's holder
            number = string(cards.get(cardSerial), "shortAccountId");
        }
        if (!cards.containsKey(cardSerial) || number == null || number.isEmpty()) {
            return error(BAD_PARAMS, "card or id_number");
        }
        for (Map.Entry<String, JsonObject> card : cards.entrySet()) {
            if (!card.getKey().equals(cardSerial) && number.equals(string(card.getValue(), "id_number"))) {
                return error(ID_ASSOCIATED, "id number is associated with another card");
            }
        }
        cards.get(cardSerial).addProperty("id_number", number);
        cards.get(cardSerial).addProperty("shortAccountId", number);
        cards.get(cardSerial).addProperty("smartCardType", "Personal");
        String token = "convert-" + (++sequence);
        if (sam != null && number.matches("\\d{1,9}")) {
            sam.addOrder(token, RemoteSamServer.Order.personal(Integer.parseInt(number)));
        }
        JsonObject purchase = new JsonObject();
        purchase.addProperty("card_serial", cardSerial);
        purchase.addProperty("state", "open");
        purchases.put(token, purchase);
        JsonObject data = new JsonObject();
        data.addProperty("topupToken", token);
        data.addProperty("transaction_code", 8);
        return ok(data);
    }

    private JsonElement preOrder(JsonObject body) {
        JsonObject contract = catalogue.get(body.get("contract_id").getAsInt());
        String token = string(body, "token");
        if (contract == null) {
            return error(BAD_PARAMS, "contract was not found or is not sold");
        } else if (!paid && !purchases.containsKey(token)) {
            return error(CHARGE_REFUSED, "charge refused: not paid");
        }
        String cardSerial = string(body, "passengers_ravkavs_id");
        String name = contract.getAsJsonObject("predefined_contract").get("name").getAsString();
        JsonObject order = new JsonObject();
        order.addProperty("pre_order_id", String.valueOf(++sequence));
        order.addProperty("order_number", String.valueOf(sequence));
        order.addProperty("contract_id", contract.get("id").getAsString());
        order.addProperty("topup_token", token);
        order.addProperty("card_serial_number", cardSerial);
        order.addProperty("title", name);
        order.addProperty("contract_name", name);
        order.addProperty("contract_type", contract.get("etta_id").getAsString());
        order.addProperty("offer_price", contract.get("price").getAsString());
        order.addProperty("paid_date", LocalDate.now().toString());
        order.addProperty("kiosk_id", string(body, "kiosk_id"));
        preOrders.computeIfAbsent(cardSerial, k -> new JsonArray()).add(order);
        return ok(null);
    }

    private JsonElement profileRequest(JsonObject profile, JsonObject body) {
        if (profile == null) {
            return null;
        }
        boolean complete = true;
        for (JsonElement requirement : profile.getAsJsonArray("basic_requirements")) {
            String field = requirement.getAsJsonObject().get("field_name").getAsString();
            complete &= body.has(field) && !body.get(field).isJsonNull();
        }
        String statusCode = complete ? "approved" : "pending";
        String serial = string(body, "mivara_number");
        if (profile.get("external_id").getAsString().equals("19")) {
            // a student: approved at once when the backend knows the student, else only with the documents,
            // which wait for review
            boolean known = body.has("id_number") && string(body, "id_number").equals(students.get(serial));
            boolean documents = false;
            for (JsonElement requirement : profile.getAsJsonArray("basic_requirements")) {
                JsonObject type = requirement.getAsJsonObject().getAsJsonObject("type");
                documents |= type != null && "document".equals(string(type, "description"))
                        && body.has(requirement.getAsJsonObject().get("field_name").getAsString());
            }
            if (!known && !documents) {
                return null;
            }
            statusCode = known ? "approved" : "pending";
        }
        if (statusCode.equals("approved")) {
            approvedProfiles.put(serial, profile.get("external_id").getAsInt());
        }
        JsonObject status = new JsonObject();
        status.addProperty("code", statusCode);
        status.addProperty("description", String.valueOf(++sequence));
        JsonObject request = new JsonObject();
        request.addProperty("name", profile.get("name").getAsString());
        request.add("status", status);
        request.addProperty("date", LocalDate.now().toString());
        profileRequests.computeIfAbsent(serial, k -> new JsonArray()).add(request);
        return object("data", object("status", gson.toJsonTree(statusCode)));
    }

    /** a token for the remote SAM to write what the transaction code names (10: renew the card, 13: student profile) */
    /** predefinedTopups: a token that writes the card's approved profile (valid a year) through the SAM */
    private JsonElement profileTopup(String cardSerial) {
        Integer profile = approvedProfiles.remove(cardSerial);
        if (profile == null || sam == null) {
            return error(BAD_PARAMS, "no approved profile to write");
        }
        String token = "profile-" + (++sequence);
        sam.addProfileOrder(token, profile, 365);
        JsonObject data = new JsonObject();
        data.addProperty("topupToken", token);
        data.addProperty("transaction_code", RemoteSamServer.PROFILE_WRITE);
        return ok(data);
    }

    private JsonElement renewalToken(String cardSerial, int transactionCode) {
        if (cardSerial == null || !cards.containsKey(cardSerial)) {
            return error(BAD_PARAMS, "card not found");
        }
        String token = "renew-" + (++sequence);
        renewals.put(token, cardSerial);
        JsonObject data = new JsonObject();
        data.addProperty("topupToken", token);
        data.addProperty("transaction_code", transactionCode);
        return ok(data);
    }

    /**
     * a 75+ profile request: refused unless it names the holder, a birth date 75 or more years ago and an ID number;
     * else approved (profile 45), to be written to the card
     */
    private JsonElement seniorRequest(JsonObject body) {
        String cardSerial = string(body, "card_serial");
        String birthDate = string(body, "date_of_birth");
        if (cardSerial == null || !cards.containsKey(cardSerial)) {
            return error(BAD_PARAMS, "card not found");
        } else if (string(body, "first_name") == null || string(body, "last_name") == null
                || string(body, "personal_id") == null || birthDate == null) {
            return error(BAD_PARAMS, "first_name, last_name, personal_id and date_of_birth are required");
        } else if (LocalDate.parse(birthDate).plusYears(75).isAfter(LocalDate.now().plusDays(14))) {
            return error(BAD_PARAMS, "younger than 75");
        }
        seniorRequests.put(cardSerial, body);
        approvedProfiles.put(cardSerial, 45);   // approved at once: predefinedTopups then writes the senior profile
        return ok(null);
    }

    private static String string(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject object(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = error(OK, null);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject error(int code, String message) {
        JsonObject status = new JsonObject();
        status.addProperty("errorCode", code);
        status.addProperty("errorMsg", message);
        JsonObject answer = object("status", status);
        if (code == BAD_PARAMS) {
            answer.addProperty("badParams", message);
        }
        return answer;
    }

    private static void reply(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
