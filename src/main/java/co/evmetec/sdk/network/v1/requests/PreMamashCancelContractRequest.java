/*
 * Request body describing one card contract to cancel: its sale and validity dates, provider,
 * customer profile, contract index, last event and related codes, plus an optional card dump. The
 * nested builder collects these values through chained setters, and build copies them into a new
 * request. The card dump is not part of the builder and is assigned on the built object.
 */
package co.evmetec.sdk.network.v1.requests;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import co.evmetec.ravkavlib.core.EvmeTecCardDump;

@Keep
public class PreMamashCancelContractRequest {
    @SerializedName("contract_validity_start_date")
    public String contractValidityStartDate;

    @SerializedName("contract_sale_date")
    public String contractSaleDate;

    @SerializedName("contract_validity_end_date")
    public String contractValidityEndDate;

    @SerializedName("contract_provider")
    public int contractProvider;

    @SerializedName("contract_customer_profile")
    public int contractCustomerProfile;

    @SerializedName("predefined")
    public int predefined;

    @SerializedName("etta")
    public int etta;

    @SerializedName("ettb")
    public int ettb;

    @SerializedName("mivara_number")
    public long mivaraNumber;

    @SerializedName("contract_index")
    public int contractIndex;

    /**
     * Boxed, so the last event can be sent as absent rather than as 0.
     */
    @SerializedName("contract_last_event")
    public Integer contractLastEvent;

    @SerializedName("card_dump")
    public EvmeTecCardDump cardDump;

    /**
     * Each setter stores its value and returns the same builder, so calls chain in any order; a
     * value set twice keeps the last one.
     */
    public static class CancelContractBuilder {
        private String validityStartDate;
        private String saleDate;
        private String validityEndDate;
        private int provider;
        private int customerProfile;
        private int predefined;
        private int etta;
        private int ettb;
        private long mivaraNumber;
        private int contractIndex;
        /**
         * Builder fields start at 0 or null and build copies them unchanged, so any value never
         * set goes out as 0 or null.
         */
        private Integer lastEvent;

        public CancelContractBuilder setCustomerProfile(int customerProfile) {
            this.customerProfile = customerProfile;
            return this;
        }

        /**
         * Takes Integer so callers can pass null when there is no last event.
         */
        public CancelContractBuilder setLastEvent(Integer lastEvent) {
            this.lastEvent = lastEvent;
            return this;
        }

        public CancelContractBuilder setSaleDate(String saleDate) {
            this.saleDate = saleDate;
            return this;
        }

        /**
         * Creates a new request on each call, so one builder can produce several requests holding
         * the same values; setter calls made later do not change requests already built.
         */
        public PreMamashCancelContractRequest build() {
            PreMamashCancelContractRequest preMamashCancelContractRequest = new PreMamashCancelContractRequest();
            preMamashCancelContractRequest.contractValidityStartDate = validityStartDate;
            preMamashCancelContractRequest.contractSaleDate = saleDate;
            preMamashCancelContractRequest.contractValidityEndDate = validityEndDate;
            preMamashCancelContractRequest.contractProvider = provider;
            preMamashCancelContractRequest.contractCustomerProfile = customerProfile;
            preMamashCancelContractRequest.predefined = predefined;
            preMamashCancelContractRequest.etta = etta;
            preMamashCancelContractRequest.ettb = ettb;
            preMamashCancelContractRequest.mivaraNumber = mivaraNumber;
            preMamashCancelContractRequest.contractIndex = contractIndex;
            // Copies the boxed value, so a lastEvent that was never set stays null in the request.
            preMamashCancelContractRequest.contractLastEvent = lastEvent;
            return preMamashCancelContractRequest;
        }

        public CancelContractBuilder setContractIndex(int contractIndex) {
            this.contractIndex = contractIndex;
            return this;
        }

        public CancelContractBuilder setValidityEndDate(String validityEndDate) {
            this.validityEndDate = validityEndDate;
            return this;
        }

        public CancelContractBuilder setProvider(int provider) {
            this.provider = provider;
            return this;
        }

        public CancelContractBuilder setValidityStartDate(String validityStartDate) {
            this.validityStartDate = validityStartDate;
            return this;
        }

        public CancelContractBuilder setEtta(int etta) {
            this.etta = etta;
            return this;
        }

        public CancelContractBuilder setEttb(int ettb) {
            this.ettb = ettb;
            return this;
        }

        public CancelContractBuilder setPredefined(int predefined) {
            this.predefined = predefined;
            return this;
        }
    }
}
