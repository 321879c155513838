package co.evmetec.sdk.network.v1.requests;

import androidx.annotation.Keep;

import co.evmetec.ravkavlib.core.EvmeTecCardDump;

@Keep
public class PreMamashCancelContractRequest {
    @P4.c_2("contract_validity_start_date")
    public String contractValidityStartDate;

    @P4.c_2("contract_sale_date")
    public String contractSaleDate;

    @P4.c_2("contract_validity_end_date")
    public String contractValidityEndDate;

    @P4.c_2("contract_provider")
    public int contractProvider;

    @P4.c_2("contract_customer_profile")
    public int contractCustomerProfile;

    @P4.c_2("predefined")
    public int predefined;

    @P4.c_2("etta")
    public int etta;

    @P4.c_2("ettb")
    public int ettb;

    @P4.c_2("mivara_number")
    public long mivaraNumber;

    @P4.c_2("contract_index")
    public int contractIndex;

    @P4.c_2("contract_last_event")
    public Integer contractLastEvent;

    @P4.c_2("card_dump")
    public EvmeTecCardDump cardDump;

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
        private Integer lastEvent;

        public CancelContractBuilder setCustomerProfile(int customerProfile) {
            this.customerProfile = customerProfile;
            return this;
        }

        public CancelContractBuilder setLastEvent(Integer lastEvent) {
            this.lastEvent = lastEvent;
            return this;
        }

        public CancelContractBuilder setSaleDate(String saleDate) {
            this.saleDate = saleDate;
            return this;
        }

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
