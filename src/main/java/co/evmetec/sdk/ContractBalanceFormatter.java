package co.evmetec.sdk;

import android.content.Context;

import androidx.annotation.Nullable;

import co.evmetec.sdk.hravkav.ContractI;
import co.evmetec.sdk.hravkav.RKParser;

// The balance-type label of a store contract (as RKParser.getBalanceTypeLabel gives for a card contract):
// "expiry date" for a time contract, "balance" for the others.
public class ContractBalanceFormatter {
    private final Context context;

    public ContractBalanceFormatter(Context context) {
        this.context = context;
    }

    @Nullable
    public String format(@Nullable ContractI contract, int credit) {
        if (contract == null || context == null) {
            return null;
        }
        if (RKParser.isTimeContract(contract.getEtta_id())) {
            return context.getString(SdkStringIds.rk_exp_date);
        }
        return context.getString(SdkStringIds.rk_balance);
    }
}
