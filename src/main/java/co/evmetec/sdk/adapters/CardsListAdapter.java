/*
 * Feeds saved CreditCardV1 entries to an AdapterView, one row per card showing the holder name,
 * masked last digits, a default radio button and a delete control. setCards replaces the list and
 * refreshes. Row actions go to the OnCardActionListener given at construction; it is called
 * without a null check, hence the @NonNull requirement.
 */
package co.evmetec.sdk.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.R;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.network.v1.CreditCardV1;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the saved credit cards ({@link CreditCardV1}) of the payment methods screen: each row shows the
 * holder and the card's last digits, marks the default card and offers to make it default or delete it.
 */
public class CardsListAdapter extends BaseAdapter {

    public interface OnCardActionListener {
        void onDeleteCardClick(CreditCardV1 card);

        void onMakeCardDefaultClick(CreditCardV1 card);
    }

    private final OnCardActionListener listener;
    /**
     * Starts empty, and setCards turns null into an empty list, so getCount and getItem never see
     * a null list.
     */
    private List<CreditCardV1> cards = new ArrayList<>();

    public CardsListAdapter(@NonNull OnCardActionListener listener) {
        this.listener = listener;
    }

    public void setCards(List<CreditCardV1> cards) {
        this.cards = cards != null ? cards : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public CreditCardV1 getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow the row order rather than the card.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled one is given. The four child views are still
        // looked up on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.horksdk_credit_card_list_item, parent, false);
        }
        final CreditCardV1 card = getItem(position);

        TextView name = convertView.findViewById(ResourceIds.cc_name);
        TextView lastDigits = convertView.findViewById(R.id.cc_last_digits);
        RadioButton makeDefault = convertView.findViewById(R.id.cc_make_default);
        View delete = convertView.findViewById(ResourceIds.delete_action);

        name.setText(card.getHolderName());
        // Shows "**** " followed by getLast4Digits(), for example "**** 1234", when
        // creditCardLastDigits is set; otherwise the text is cleared.
        lastDigits.setText(card.creditCardLastDigits != null ? "**** " + card.getLast4Digits() : null);
        makeDefault.setChecked(card.isDefault());
        // Clicking a radio button checks it by itself, so the first line restores the stored
        // default state; the listener is asked to make the card default only if it is not already,
        // and the check moves only when the row is rebound with changed data.
        makeDefault.setOnClickListener(v -> {
            makeDefault.setChecked(card.isDefault());
            if (!card.isDefault()) {
                listener.onMakeCardDefaultClick(card);
            }
        });
        delete.setOnClickListener(v -> listener.onDeleteCardClick(card));
        return convertView;
    }
}
