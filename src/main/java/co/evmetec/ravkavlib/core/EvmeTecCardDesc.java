/*
 * Describes a card for JSON output through Gson: the serial, the environment with its holder
 * profiles, the contracts and the events. The @SerializedName keys fix the JSON names, and several
 * of them differ from the Java names. Renaming a Java field therefore keeps the JSON the same, but
 * changing a key changes the output that consumers read.
 */
package co.evmetec.ravkavlib.core;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class EvmeTecCardDesc {
    @SerializedName("environment")
    public Environment environment;
    @SerializedName("contracts")
    public ArrayList<Contract> contracts;
    @SerializedName("events")
    public ArrayList<Event> events;
    /**
     * Boxed, so the serial can be null.
     */
    @SerializedName("card_serial")
    public Long cardSerial;

    public EvmeTecCardDesc(Long cardSerial, Environment environment, ArrayList<Contract> contracts, ArrayList<Event> events) {
        this.environment = environment;
        this.contracts = contracts;
        this.events = events;
        this.cardSerial = cardSerial;
    }

    @Keep
    public static final class Profile {
        @SerializedName("code")
        public int code;
        @SerializedName("date_only")
        @NonNull
        public String dateOnly;

        public Profile(int code, @NonNull String dateOnly) {
            this.code = code;
            this.dateOnly = dateOnly;
        }
    }


    @Keep
    public static final class Environment {

        @SerializedName("holder_number")
        public int holderNumber;
        @SerializedName("profile1")
        public Profile profile1;
        @SerializedName("profile2")
        public Profile profile2;
        /**
         * Unlike the other keys this one is camelCase, so consumers must read birthDate, not a
         * snake_case name.
         */
        @SerializedName("birthDate")
        public String birthDate;

    }

    @Keep
    public static final class Contract {
        /**
         * Each of these three date fields drops the _only suffix that its JSON key carries.
         */
        @SerializedName("sale_date_only")
        public String saleDate;
        @SerializedName("end_date_only")
        public String endDate;
        @SerializedName("start_date_only")
        public String startDate;
        @SerializedName("event_best_contract_priority_valid")
        public boolean eventBcpValid;
        @SerializedName("event_best_contract_priority")
        public int eventBcp;
        @SerializedName("counter_value")
        public int counterValue;
        @SerializedName("sale_device")
        public int saleDevice;
        /**
         * Boxed, unlike the other numeric fields, so it can be left null; by default Gson leaves
         * null fields out of its output.
         */
        @SerializedName("customer_profile")
        public Integer customerProfile;
        @SerializedName("provider")
        public int provider;
        @SerializedName("card_index")
        public int cardIndex;
        @SerializedName("predefined")
        public Predefined predefined;


        /**
         * Empty constructor: the fields are set one by one after construction.
         */
        public Contract() {
        }
    }

    /**
     * Package-private, as are its fields, so only code in this package can build it; Gson reads
     * the fields through reflection either way.
     */
    @Keep
    static final class Predefined {

        @SerializedName("ett")
        int ett;
        @SerializedName("share_code")
        int shareCode;

        public Predefined(int ett, int shareCode) {
            this.ett = ett;
            this.shareCode = shareCode;
        }
    }

    /**
     * No constructor is declared, so the fields start at zero or null and are filled in by code in
     * this package.
     */
    @Keep
    static final class Event {
        @SerializedName("provider")
        int provider;
        @SerializedName("contract_pointer")
        int contractPointer;
        @SerializedName("first_time_stamp_sec")
        long firstTimeStampSec;
        @SerializedName("time_stamp_sec")
        long timeStampSec;

        @SerializedName("event_code_transport_mean")
        int eventCodeTransportMean;
        @SerializedName("event_code_transport_mean_text")
        String eventCodeTransportMeanText;
        @SerializedName("event_code_circumstances")
        int eventCodeCircumstances;
        @SerializedName("event_code_circumstances_text")
        String eventCodeCircumstancesText;

        @SerializedName("card_index")
        int cardIndex;
    }
}
