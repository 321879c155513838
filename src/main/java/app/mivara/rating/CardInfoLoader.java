/*
 * Builds a displayable CardState from a transit card that has already been parsed into the
 * CalypsoApp storage. readCard optionally reads an NFC tag, takes the card number, resets per-read
 * state and calls loadCardData. loadCardData formats the environment (holder, profiles, issuer,
 * dates) and then every event, and only then the contracts. The order matters because contract
 * sorting reads fields set earlier. The events supply lastEventContract, contractStatuses and
 * interchangeContract, and addProfileEntry fills validityDates. All labels come from string
 * resources looked up by name through getStringByName, so a missing resource hides a field or
 * falls back to a raw number.
 */
package app.mivara.rating;

import android.content.Context;
import android.nfc.Tag;
import android.text.SpannableStringBuilder;

import app.mivara.CounterSet;
import co.evmetec.ravkavlib.android.MivaRaReader;
import co.evmetec.ravkavlib.core.CalypsoApp;
import co.evmetec.ravkavlib.core.MivaRaCardStorage;
import co.evmetec.ravkavlib.core.MivaRaReadException;
import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.SdkStringIds;


import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import model.EventFare;
import model.RavKavContract;
import model.RavKavEnvironment;
import model.RavKavEvent;

/**
 * Holds the state of one read at a time, so one instance should not be shared by overlapping
 * reads; readCard is synchronized for that reason.
 */
public class CardInfoLoader {
    private CardState state = new CardState();
    /**
     * Keyed by the contract pointer as a decimal string and holding only the first event seen for
     * each key; resetState does not clear it.
     */
    private HashMap<String, RavKavEvent> eventsByContract = new HashMap<String, RavKavEvent>();
    private HashMap<String, Date> validityDates = new HashMap<String, Date>();
    private Context context;
    /**
     * -1 means no record-1 event chose a contract; addContractEntry compares record numbers
     * against it to pick the current contract.
     */
    private int lastEventContract = -1;
    /**
     * These two values are compared against contract.saleDevice only to append a sale-channel note
     * to the seller line.
     */
    private int appSaleChannel = 4090;
    private int resellerSaleChannel = 4050;
    /**
     * Used for every date-only field, fixed to English digits and UTC, so a stored time shows the
     * UTC calendar day, not the local one.
     */
    private final SimpleDateFormat dateFormat;
    /**
     * Uses the device default locale and time zone, unlike dateFormat, so event times appear in
     * local time.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss");

    /**
     * Only fills the card data; loadCardData reads the results from the CalypsoApp singleton, not
     * from this field.
     */
    MivaRaReader reader = new MivaRaReader();

    public CardInfoLoader(Context context) {
        this.context = context;
        this.dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        final TimeZone utc = TimeZone.getTimeZone("UTC");
        this.dateFormat.setTimeZone(utc);
    }

    /**
     * Must run before each loadCardData call, because the events loop keeps only the first value
     * for several fields. A new CardState object is created here instead of clearing the old one,
     * so a state already returned to a caller is never changed by a later read.
     */
    private void resetState() {
        validityDates.clear();
        lastEventContract = -1;
        state = new CardState();
    }

    /**
     * Resolves a string resource from a name built at runtime, e.g. "agency_" + 3 gives
     * "agency_3". getIdentifier returns 0 when no such resource exists, and then this returns
     * null. Callers treat null and empty the same way.
     */
    public static String getStringByName(Context context, String recordFormat) {
        String packageName = context.getPackageName();
        int resourcesIdentifier = context.getResources().getIdentifier(recordFormat, "string", packageName);
        if (resourcesIdentifier > 0) {
            return context.getString(resourcesIdentifier);
        }
        return null;
    }

    /**
     * Always returns true once it finishes; a failure can only surface as an exception thrown to
     * readCard.
     */
    private Boolean loadCardData(final long cardSerialNumber) throws IOException {
        this.state.serialNumber = cardSerialNumber;
        MivaRaCardStorage data = CalypsoApp.getInstance().getMivaRaCardStorage();
        RavKavEnvironment card = data.getEnvironment();
        if (card != null) {
            final CardState state = this.state;
            final int n = card.holderNumber;
            state.ownerId = n;
            // A holder number above zero marks a personal card. The number itself is printed only
            // when it has seven or more digits (above 999999), while the birth date and profiles
            // are shown for any positive number.
            if (n > 0) {
                if (n > 999999) {
                    this.state.details.add(this.context.getString(SdkStringIds.owner_id) + card.holderNumber);
                }
                if (card.birthDate != null) {
                    Date bday = new Date(card.birthDate);
                    String bdayStr = this.dateFormat.format(bday);
                    this.state.details.add(this.context.getString(SdkStringIds.owner_birthdate) + bdayStr);
                }
                this.addProfileEntry(card.profile1Code, card.profile1Date);
                this.addProfileEntry(card.profile2Code, card.profile2Date);
            } else {
                this.state.details.add(this.context.getString(SdkStringIds.anonymous_mivara));
            }
            final String cardAgency = getStringByName(this.context, "agency_" + card.issuerId);
            // Issuer 250 is enough to set the rail flag even when no rail event exists.
            if (card.issuerId == 250) {
                this.state.usesRail = true;
            }
            if (cardAgency != null && !cardAgency.isEmpty()) {
                this.state.details.add(this.context.getString(SdkStringIds.card_issuer) + cardAgency);
            }
            // A zero date means the field is unset, so it is skipped rather than shown as the
            // epoch.
            if (card.issueDate > 0L) {
                String issued = this.dateFormat.format(new Date(card.issueDate));
                this.state.details.add(this.context.getString(SdkStringIds.card_issueing_date) + issued);
            }
            if (card.endDate > 0L) {
                String issued = this.dateFormat.format(new Date(card.endDate));
                this.state.details.add(this.context.getString(SdkStringIds.card_expiry_date) + issued);
            }
            this.state.details.add(this.context.getString(SdkStringIds.card_serial_number) + cardSerialNumber);
        }
        for (RavKavEvent event : data.getEventsAndSpecialEvents()) {
            // Records with provider 0 or with no content are skipped before any state is touched,
            // so they cannot win the first-value-only fields below.
            if (event.provider == 0 || event.isEmpty()) continue;

            String contractNumber = "" + event.contractPointer;
            if (!this.eventsByContract.containsKey(contractNumber)) {
                this.eventsByContract.put(contractNumber, event);
            }
            // Only record number 1 can set the last contract, the forgiven flag, the rail flag
            // and, further down, contractStatuses. Circumstance 9 is what this loop treats as a
            // refund (refundContract, refund strings). Such an event does not become the last
            // contract, but it can still set the rail flag only when its circumstance is 15, which
            // 9 never is.
            if (1 == event.getRecordNumber()) {
                if (9 != event.circumstances) {
                    this.lastEventContract = event.contractPointer;
                    this.state.lastContract = this.lastEventContract;
                    if (13 == event.circumstances) {
                        this.state.forgiven = true;
                    }
                }
                if (15 == event.circumstances) {
                    this.state.usesRail = true;
                }
            }
            // Keeps the first refund event's contract; the interchange check below relies on this
            // being set before it runs in the same pass.
            if (9 == event.circumstances && -1 == this.state.refundContract) {
                this.state.refundContract = event.contractPointer;
            }
            HashMap<String, Object> eventEntry = new HashMap<String, Object>();
            eventEntry.put("contract", "" + event.contractPointer);
            eventEntry.put("operator", "" + event.provider);

            String agency = getStringByName(this.context, "agency_" + (int) event.provider);
            if (agency == null || agency.isEmpty()) {
                agency = this.context.getString(SdkStringIds.event_agency) + event.provider;
            }
            String dateTime = "";
            if (event.timeStamp > 0) {
                dateTime = "" + this.timeFormat.format(new Date(event.timeStamp));
            }
            // Taken from the first event with a first timestamp, but it may be cleared again at
            // the interchange step.
            if (event.firstTimeStamp > 0 && this.state.interchangeTime == null) {
                Calendar last = Calendar.getInstance();
                last.setTimeInMillis(event.firstTimeStamp);
                this.state.interchangeTime = last;
            }
            if (event.getRecordNumber() == 1) {
                this.state.contractStatuses = event.bcpValues;
            }
            String osmPointName = null;
            int stop = event.location;
            // A negative location is reduced to its low 16 bits, e.g. -3 becomes 0xFFFD = 65533,
            // so it is shown as an unsigned stop code.
            if (stop < 0) {
                stop = stop & 0xffff;
            }
            if (stop > 0) {
                // Provider 2 stops are names from train_station_ resources. Codes above 7000 are
                // shifted down, e.g. 7012 becomes 12. Unlike the else branch, no stopCode is
                // stored for them.
                if (2 == event.provider) {
                    if (stop > 0 && stop > 7000) {
                        stop = stop - 7000;
                    }
                    osmPointName = getStringByName(this.context, "train_station_" + stop);
                    if (osmPointName == null || osmPointName.isEmpty()) {
                        osmPointName = "" + stop;
                    }
                } else {
                    StationInfo station = RepositoryCache.findStation("" + stop, this.context);
                    if (station != null) {
                        osmPointName = stop + " " + station.name;
                    } else {
                        osmPointName = "" + stop;
                    }
                    eventEntry.put("stopCode", "" + stop);
                }
            }
            String route = "";
            // Lines above 999 keep only their last three digits, e.g. 10480 shows as "480".
            // Provider 2 events get no route text.
            if (event.line > 0 && event.provider != 2) {
                route = "" + event.line;
                if (event.line > 999) {
                    route = route.substring(route.length() - 3);
                }
                route = this.context.getString(SdkStringIds.route, route);
            }
            if (event.interchangeRights > 0) {
                // The first event with interchange rights that is not on the refund contract fixes
                // the rights, the contract and a zero-based event index (record 1 gives 0). If
                // such an event is on the refund contract while nothing is fixed yet, the
                // interchange start time is dropped instead.
                if (-1 == this.state.interchangeRights && this.state.refundContract != event.contractPointer) {
                    this.state.interchangeRights = event.interchangeRights;
                    this.state.interchangeContract = event.contractPointer;
                    this.state.interchangeEventIndex = event.getRecordNumber() - 1;
                } else if (-1 == this.state.interchangeRights) {
                    this.state.interchangeTime = null;
                }
            }
            EventFare rc = event.fareInfo;
            short cluster = rc.routeSystem;
            short fareCode = rc.fareCode;
            int amountInRides = rc.debitAmount;
            short passengers = event.passengers;
            // Taken from the first event with a fare code once rights are known, which includes
            // the same event that just set them.
            if (fareCode > 0 && this.state.interchangeRights > -1 && -1 == this.state.interchangeFareCode) {
                this.state.interchangeFareCode = fareCode;
            }
            if (cluster > 0) {
                // The search looks in the already formatted route string, so the index 4 test
                // depends on the layout of the route resource. A match removes the cluster digits
                // and cuts the rest to 7 characters.
                if (event.provider == 15 && route.indexOf("" + cluster) == 4) {
                    route = route.replaceFirst("" + cluster, "");
                    route = route.substring(0, Math.min(7, route.length()));
                }
                String clusterName = getStringByName(this.context, "cluster_" + cluster);
                if (clusterName != null && !clusterName.isEmpty()) {
                    route += ", " + this.context.getString(SdkStringIds.cluster) + clusterName;
                }
            }
            String eventName = getStringByName(this.context, "event_" + event.circumstances);
            if (eventName == null) {
                eventName = "";
            }
            String contract = this.context.getString(SdkStringIds.contract) + event.contractPointer;
            if (event.contractPointer == 0) {
                contract = "";
            }
            // Fare details are added only for contract pointers 1 to 8. A debit below 51 is read
            // as a number of rides. Anything larger is read as hundredths, e.g. 590 is shown as
            // 5.9. Circumstance 4 then uses the preboard text and 9 the refund text.
            if (event.contractPointer > 0 && event.contractPointer < 9) {
                if (amountInRides > 0) {
                    if (1 == event.circumstances) {
                        eventName = "";
                    }
                    if (amountInRides < 51) {
                        if (event.circumstances == 9) {
                            contract = contract + this.context.getString(SdkStringIds.refund_rides, amountInRides);
                        } else {
                            contract = contract + this.context.getString(SdkStringIds.charged_rides, amountInRides);
                        }
                    } else if (4 == event.circumstances) {
                        contract = contract + this.context.getString(SdkStringIds.preboard, amountInRides / 100D);
                    } else if (event.circumstances == 9) {
                        contract = contract + this.context.getString(SdkStringIds.refund_amount, amountInRides / 100D);
                    } else {
                        contract = contract + this.context.getString(SdkStringIds.charged_amount, amountInRides / 100D);
                    }
                }
                if (fareCode > 0) {
                    contract = contract + this.context.getString(SdkStringIds.fare_code, (int) fareCode);
                }
                if (passengers > 1) {
                    contract = contract + this.context.getString(SdkStringIds.passengers, (int) passengers);
                }
            }
            // Lowercasing lets the contract text follow the event name in a single title; when
            // there is no event name it keeps its original case.
            if (!eventName.isEmpty()) {
                contract = contract.toLowerCase();
            }
            eventName = eventName + contract;
            // Has three parts: agency plus route, an optional station line, and the time. The time
            // can be empty when the timestamp is 0.
            String subtitle = agency + route + "\n"
                    + (osmPointName == null ? "" : this.context.getString(SdkStringIds.station, osmPointName) + "\n")
                    + dateTime;
            // The title is stored as a SpannableStringBuilder while the subtitle stays a plain
            // String, so readers of these maps must handle both types.
            eventEntry.put("title", new SpannableStringBuilder(eventName));
            eventEntry.put("subtitle", subtitle);
            this.state.events.add(eventEntry);
        }

        // Contracts
        for (RavKavContract contract : data.getContracts()) {
            this.addContractEntry(contract);
        }
        return true;
    }

    /**
     * Formats one contract and puts it in exactly one list: current if its record number equals
     * lastEventContract, whatever its usability; otherwise valid or expired.
     */
    private void addContractEntry(RavKavContract contract) {
        if (contract.provider <= 0) {
            return;
        }

        // Starts at 0 and becomes 1 only if contractStatuses exists and the zero-based status for
        // this record is below 13. Without a record-1 event, no contract can reach the valid list.
        int usable = 0;
        int contractNumber = contract.getRecordNumber();
        if (this.state.contractStatuses != null) {
            if (this.state.contractStatuses[contractNumber - 1] >= 13) {
                usable = 0;
            } else {
                usable = 1;
            }
        }
        Date bday = null;
        String bdayStr = "";
        // Only start dates after this fixed threshold are shown as the validity start.
        if (contract.startDate > 852076800000L) {
            bdayStr = "\n" + this.context.getString(SdkStringIds.validityStart);
            bday = new Date(contract.startDate);
        }
        HashMap<String, Object> contractEntry = new HashMap<String, Object>();
        contractEntry.put("contract", "" + contractNumber);
        contractEntry.put("operator", "" + contract.provider);

        String contractOperator = "";
        if (contract.provider > 0) {
            String operatorName = getStringByName(this.context, "agency_" + contract.provider);
            if (operatorName != null && !operatorName.isEmpty()) {
                contractOperator = "\n" + this.context.getString(SdkStringIds.seller_format, operatorName);
                if (contract.saleDevice == this.appSaleChannel) {
                    contractOperator += this.context.getString(SdkStringIds.through_evmetec);
                } else if (contract.saleDevice == this.resellerSaleChannel) {
                    contractOperator += this.context.getString(SdkStringIds.through_pcentra);
                }
            }
        }
        short contractType = contract.tariffType;
        Date issued = null;
        if (contract.saleDate > 0) {
            issued = new Date(contract.saleDate);
        }
        String rides = "";
        if (1 == contractType ||
                6 == contractType ||
                7 == contractType) {
            // Counters are read by zero-based index, so record 1 uses counter 0. A zero balance
            // makes the contract unusable. A status of 13 or more, or a value above 160000, is
            // shown as 0.
            int calculatedRides = CounterSet.getCounterValue(contractNumber - 1);
            if (calculatedRides == 0) {
                usable = 0;
            }
            if (this.state.contractStatuses != null && (this.state.contractStatuses[contractNumber - 1] >= 13 || calculatedRides > 160000)) {
                calculatedRides = 0;
            }

            rides = this.context.getString(SdkStringIds.remaining_rides, calculatedRides);
            if (6 == contractType) {
                // Type 6 counts value in hundredths, e.g. 1250 is shown as 12.5, while types 1 and
                // 7 show a ride count.
                rides = this.context.getString(SdkStringIds.remaining_value, calculatedRides / 100D);
            }
        }

        short unit = contract.restrictCode;
        short duration = contract.restrictDuration;
        int minutes;

        // 62 and 63 mean a full day of interchange
        if (62 != duration && 63 != duration) {
            minutes = duration * (16 == unit ? 5 : 30);
        } else {
            minutes = 24 * 60;
        }
        // Only the contract chosen for interchange in the events loop passes its window to the
        // state, and type 2 contracts never do.
        if (this.state.interchangeContract == contractNumber && contractType != 2) {
            this.state.interchangeMinutes = minutes;
        }
        String expiration = "";
        String name = "";

        if (contractType > 0) {
            name = getStringByName(this.context, "contract_description_" + contract.tariffType);
            if (name == null || name.isEmpty()) {
                name = "";
            }
        }
        // Line 1
        String subtitle = this.context.getString(SdkStringIds.contract) + contractNumber + " • ";
        // Line 2
        String desc = null;
        if (contract.predefinedLow > 0) {
            desc = getStringByName(this.context, "predefined_" + contract.predefinedLow);
            subtitle += String.format(this.context.getString(SdkStringIds.predefined_code), contract.predefinedLow) + " ";
        }
        String preloadId = "";
        if (1 == contract.interoperable) {
            preloadId = "\n" + this.context.getString(SdkStringIds.including_interchange);
        }
        // Any recognised window replaces the interoperable line. 1440 and 90 have their own texts,
        // and 1 to 499 use a generic minutes text. 0, or 500 and above (other than 1440), leave
        // the interoperable line as it is.
        if (minutes == 24 * 60) {
            preloadId = "\n" + this.context.getString(SdkStringIds.interchange_24h);
        } else if (minutes == 90) {
            preloadId = "\n" + this.context.getString(SdkStringIds.interchange_90m);
        } else if (minutes > 0 && minutes < 500) {
            preloadId = "\n" + this.context.getString(SdkStringIds.interchange_m, minutes);
        }
        if (!preloadId.isEmpty() && contract.predefinedLow == 200) {
            preloadId += this.context.getString(SdkStringIds.interchange_reform);
        }
        // Line 3
        String stations = "";
        // Both station codes use the same above-7000 shift as rail events. The arrow is added only
        // when both names were found.
        if (contract.middleCode > 0) {
            long stationFrom = contract.middleCode;
            if (stationFrom > 0 && stationFrom > 7000) {
                stationFrom = stationFrom - 7000;
            }
            String getCode = getStringByName(this.context, "train_station_" + stationFrom);
            if (getCode != null && !getCode.isEmpty()) {
                stations += "" + getCode;
            }
        }
        if (contract.lowCode > 0) {
            long stationTo = contract.lowCode;
            if (stationTo > 0 && stationTo > 7000) {
                stationTo = stationTo - 7000;
            }
            String closeCode = getStringByName(this.context, "train_station_" + stationTo);
            if (closeCode != null && !closeCode.isEmpty()) {
                if (!stations.isEmpty()) {
                    stations += " ⇄ ";
                }
                stations += closeCode;
            }
        }
        if (!stations.isEmpty()) {
            subtitle += stations;
        }
        // Line 4
        if (contract.type2Values[0] > 0) {
            String clusterName = getStringByName(this.context, "cluster_" + contract.type2Values[0]);
            if (clusterName != null && !clusterName.isEmpty()) {
                subtitle += this.context.getString(SdkStringIds.cluster) + clusterName;
            }
            final int[] tariffCodes = contract.freeRideCodes;
            // subtitle always holds the contract prefix by this point, so the comma is always
            // added. Note the tariff code appears only when a cluster value is set.
            if (tariffCodes != null && tariffCodes[0] != 0) {
                if (!subtitle.isEmpty()) {
                    subtitle += ", ";
                }
                subtitle += this.context.getString(SdkStringIds.tariff_code_title) + contract.freeRideCodes[0];
            }
        }
        subtitle += preloadId;
        // Line 5
        if (issued != null) {
            String seller = contractOperator;
            if (contractOperator.isEmpty()) {
                // When the seller has no name resource, this fixed literal text is used instead,
                // so the sale date is still shown.
                seller = "\nנרכש ";
            }
            subtitle += seller + " " + this.context.getString(SdkStringIds.at_date_formatted, this.dateFormat.format(issued));
        } else if (!contractOperator.isEmpty()) {
            subtitle += contractOperator;
        }
        if (bday != null) {
            subtitle += bdayStr + " " + this.dateFormat.format(bday);
        }
        // Line 6
        if (contract.getProfile() > 0) {
            boolean validProfile = false;
            // validityDates is filled only by addProfileEntry, and only for profiles that have
            // both a name resource and a validity date. Any other profile is unusable and marked
            // expired. A recorded date counts as valid unless it is before now.
            if (this.validityDates.containsKey("" + contract.getProfile())) {
                if (this.validityDates.get("" + contract.getProfile()).before(new Date())) {
                    usable = 0;
                } else {
                    validProfile = true;
                }
            } else {
                usable = 0;
            }
            String title = getStringByName(this.context, "profile_" + contract.getProfile());
            String profile = "\nפרופיל " + contract.getProfile();
            if (title != null && !title.isEmpty()) {
                profile = "\n" + title;
            }
            subtitle += profile + (validProfile ? "" : this.context.getString(SdkStringIds.expired));
        }
        // Title
        String title = name;
        if (desc != null && !desc.isEmpty()) {
            title += " " + desc;
        }
        if (!rides.isEmpty()) {
            title += " - " + rides;
        }
        String validityEnd = "";
        if (contract.endDate != null) {
            validityEnd = this.context.getString(SdkStringIds.validityEnd) + " " + this.dateFormat.format(new Date(contract.endDate));
        }
        Date now = new Date();
        // A contract can only stay usable if nothing above cleared it and its end date is missing
        // or still in the future.
        if (usable == 0) {
            usable = 0;
        } else {
            if (contract.endDate != null) {
                if (new Date(contract.endDate).after(now)) {
                    usable = 1;
                } else {
                    usable = 0;
                }
            } else {
                usable = 1;
            }
        }
        // Joins the validity end with " - " when there is no rides text, or ", " after it.
        contractEntry.put("title", validityEnd.isEmpty() ? title : title + (rides.isEmpty() ? " - " : ", ") + validityEnd);
        contractEntry.put("subtitle", subtitle);
        if (contractNumber == this.lastEventContract) {
            this.state.currentContracts.add(contractEntry);
        } else if (usable != 0) {
            this.state.validContracts.add(contractEntry);
        } else {
            this.state.expiredContracts.add(contractEntry);
        }
    }

    /**
     * A profile with no name resource is neither shown nor recorded. Its validity is stored only
     * when the date is above zero, which later decides whether contracts bound to it are usable.
     */
    private void addProfileEntry(short profileId, long validityDate) {
        if (profileId > 0) {
            String profile = getStringByName(this.context, "profile_" + profileId);
            if (profile != null && !profile.isEmpty()) {
                if (validityDate > 0) {
                    Date validity = new Date(validityDate);
                    String validityFormatted = this.dateFormat.format(validity);
                    profile += "\n" + this.context.getString(SdkStringIds.profile_valid_date) + validityFormatted;
                    this.validityDates.put("" + profileId, validity);
                }
                this.state.details.add(profile);
            }
        }
    }

    /**
     * A null tag skips the hardware read and rebuilds the result from whatever is already in
     * storage. A missing card number becomes 0. Read and I/O exceptions are logged and give null,
     * and the returned object is the loader's current state.
     */
    public synchronized CardState readCard(Tag tag) {
        try {
            if (tag != null) {
                reader.readCard(tag);
            }
            Long cardSerialNumber = CalypsoApp.getInstance().getCardNumber();
            long cardNumber = cardSerialNumber != null ? cardSerialNumber.longValue() : 0;
            resetState();
            if (loadCardData(cardNumber)) {
                return state;
            } else {
                return null;
            }
        } catch (MivaRaReadException e) {
            DebugLog.warnWithThrowableOnly("Worker", e);
            return null;
        } catch (IOException e2) {
            DebugLog.warnWithThrowableOnly("Worker", e2);
            return null;
        }
    }
}
