/*
 * Builds contract display titles: a flex-credit title when a positive credit is passed, otherwise
 * a name looked up from the contract's ETT A and ETT B ids, with a shekel amount appended for
 * stored-value contracts. Every public getter goes through buildTitle, and getTitle and
 * getContractTitle both pass no credit.
 */
package co.evmetec.sdk;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.evmetec.sdk.hravkav.ContractI;
import co.evmetec.sdk.hravkav.RKParser;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Scanner;

public class ContractTitleFormatter {
    private Context context;

    public ContractTitleFormatter(Context context) {
        this.context = context;
    }

    @Nullable
    private String buildTitle(@NonNull ContractI contract, @Nullable Integer credit) {

        String title = credit != null && credit > 0 ?
                context.getString(SdkStringIds.rk_flex_credit_title) : RKParser.getContractNameByEtt(context, contract.getEtta_id(), contract.getEttb_id());
        // the value is appended only when the name does not already start with a number
        Scanner sc = new Scanner(title);
        // Scanner checks only the first whitespace-separated token for a whole integer, so "12
        // rides" counts as starting with a number.
        boolean beginWithNumber = sc.hasNextInt();
        if (contract.getEtta_id() == RKParser.ETT_A_STORED_VALUE && !beginWithNumber) {
            // The counter is in hundredths: 2350 becomes 23.5 and is formatted as "23.5".
            float creditValue = ((float) contract.getCounter_value()) / 100;
            // For ETT B id 5 with no credit the bare title is returned; with a credit, the amount
            // is priced from the passenger profile and the credit instead of the counter.
            if (contract.getEttb_id() == 5) {
                if (credit == null) {
                    return title;
                }
                int creditPrice = RKParser.getCreditValueForPrice(contract.getPassengerProfile().getId(), credit);
                creditValue = ((float) creditPrice) / 100;
            }
            // English symbols keep a dot as the separator whatever the device locale.
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
            NumberFormat decimalFormat = new DecimalFormat("#.##", symbols);
            String valueOfContract = decimalFormat.format(creditValue);
            title = String.format("%s %s", title, RKParser.addShekelsSign(context, valueOfContract));
        }
        return title;
    }

    @Nullable
    public String getTitle(@NonNull ContractI contract) {
        return buildTitle(contract, null);
    }


    @Nullable
    public String getContractTitle(@NonNull ContractI contract) {
        return buildTitle(contract, null);
    }

    @Nullable
    public String getTitleWithCredit(@NonNull ContractI contract, @Nullable Integer credit) {
        return buildTitle(contract, credit);
    }
}
