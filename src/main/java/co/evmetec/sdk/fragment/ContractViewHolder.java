/*
 * Finds and caches the views of a contract details layout, mixing generated binding fields with
 * findViewById lookups, and offers small setters for text, color and the progress indicator. Only
 * the date-info container gets the click listener passed to the constructor. toggleExtraInfo flips
 * the extra-info panel between visible and invisible and swaps the arrow icon to match.
 */
package co.evmetec.sdk.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.CheckoutBinding;

import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.DrawableIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.ui.hoponui.RoundedTextView;

/**
 * Holds the views of a contract details layout.
 */
class ContractViewHolder {
    final TextView planPrice;
    final View contractDateContainer;
    final TextView dateText;
    final View progressBar;

    final RoundedTextView agency;
    final ImageView extraInfoArrow;
    final View areasListContainer;
    final TextView changeStartDateAction;

    final TextView validDateTitle;

    final TextView couponsAmount;
    final ImageView couponsImage;
    final RecyclerView recyclerView;
    /**
     * Generated binding for the same root view; several fields below are taken from it, and
     * setAgency, setAmountColor and toggleExtraInfo work through it directly.
     */
    CheckoutBinding binding;
    /**
     * Declared without an assignment, so it stays null unless set from outside.
     */
    WebView webView;
    final TextView validityEndingSoon;

    /**
     * All lookups are done once here; findViewById yields null when the layout lacks an id, so
     * callers of the setters rely on the layout containing every one of them.
     */
    public ContractViewHolder(View view, View.OnClickListener clickListener) {
        binding = CheckoutBinding.bind(view);
        recyclerView = binding.operatorsRecycler;

        contractDateContainer = view.findViewById(ResourceIds.rk_contract_date_info_container);
        // The date-info container is the only view wired to the caller's click listener.
        contractDateContainer.setOnClickListener(clickListener);
        dateText = binding.header.planDescription;
        planPrice = view.findViewById(ResourceIds.plan_price);
        progressBar = view.findViewById(ResourceIds.progress_bar);

        agency = view.findViewById(ResourceIds.agency);
        extraInfoArrow = view.findViewById(ResourceIds.extra_info_arrow);
        areasListContainer = view.findViewById(ResourceIds.areas_list_container);
        validityEndingSoon = view.findViewById(ResourceIds.contract_validity_ending_soon);
        changeStartDateAction = view.findViewById(ResourceIds.action_change_contract_start_date);
        validDateTitle = view.findViewById(ResourceIds.contract_valid_date_title);
        couponsAmount = view.findViewById(ResourceIds.payment_layer_coupons_amount);
        couponsImage = view.findViewById(ResourceIds.payment_layer_coupons_image);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Changes the text color of the start-date view inside the date-info container.
     */
    public void setAmountColor(int color) {
        binding.rkContractDateInfoContainer.rkContractStartDate.setTextColor(color);
    }

    public void setPlanPrice(String text) {
        planPrice.setText(text);
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Writes the given text into the start-date view inside the date-info container, the same view
     * setAmountColor colors.
     */
    public void setAgency(String text) {
        binding.rkContractDateInfoContainer.rkContractStartDate.setText(text);
    }

    /**
     * Only VISIBLE and INVISIBLE take part in the toggle; the panel keeps its space in layout
     * because INVISIBLE is used instead of GONE.
     */
    void toggleExtraInfo() {
        if (binding.extraInfoContainer.getVisibility() == View.INVISIBLE) {
            binding.extraInfoContainer.setVisibility(View.VISIBLE);
            // The image drawable is cleared so the arrow shown is the background resource set on
            // the next line.
            extraInfoArrow.setImageDrawable(null);
            extraInfoArrow.setBackgroundResource(DrawableIds.ic_expand_less);
        } else if (binding.extraInfoContainer.getVisibility() == View.VISIBLE) {
            binding.extraInfoContainer.setVisibility(View.INVISIBLE);
            extraInfoArrow.setImageDrawable(null);
            extraInfoArrow.setBackgroundResource(DrawableIds.ic_expand_more);
        } else {
            // Any other visibility, such as GONE, changes nothing and only writes a debug log
            // entry.
            DebugLog.debug("VHolder", "toggleExtraInfoVisibility supports only gone or visible");
        }
    }
}
