package co.evmetec.sdk.repo;

// The contract deletion that the card write carries out, as the repository's refund eligibility gave it.
public class WriteRepository {

    /** refundMethod: refunded to the card's stored value ("cash" on the card) */
    public static final int REFUND_CASH = 1;
    /** refundMethod: refunded to the credit card that paid */
    public static final int REFUND_CREDIT_CARD = 2;

    public static class ContractDeletion {
        public final int refundMethod;

        public ContractDeletion(int refundMethod) {
            this.refundMethod = refundMethod;
        }
    }

    private final DataRepository repository;

    public WriteRepository(DataRepository repository) {
        this.repository = repository;
    }

    public ContractDeletion getContractDeletion() {
        // isProfileSet(): the refund eligibility's cancel method is "stored_value"
        return new ContractDeletion(repository.isProfileSet() ? REFUND_CASH : REFUND_CREDIT_CARD);
    }
}
