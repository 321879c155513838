/*
 * Feeds a card's item list in which each row is a map of strings: "title" and "subtitle" text, an
 * "operator" number that picks the icon, an optional "interchange" line and an optional "contract"
 * id. A row's cancel button appears when the adapter was built with every row cancelable.
 * Otherwise it appears only when the row's contract is found in the CardContractDisplay list and
 * RKContractHelper allows cancelling it relative to the selected contract. A click on that button
 * passes the row's contract id to the CancelListener.
 */
package co.evmetec.sdk.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import co.evmetec.sdk.DrawableIds;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.hravkav.RKContractHelper;
import co.evmetec.sdk.repo.CardContractDisplay;
import app.mivara.rating.DatabaseHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * {@link Adapter} implementation for card's item list.
 */
public class ProfileListAdapter extends BaseAdapter {

    private List<CardContractDisplay> contracts;
    private CancelListener listener;
    private ArrayList<HashMap<String, CharSequence>> items = null;
    private Integer selectedContractId = null;
    /**
     * When true, every row shows the cancel button and no contract lookup is done.
     */
    private final boolean allCancelable;

    /**
     * Create adapter.
     */
    public ProfileListAdapter(boolean allCancelable) {
        this.allCancelable = allCancelable;
    }

    /**
     * The button's tag holds the contract id set while binding; a null tag, from a row without a
     * "contract" value, sends no event.
     */
    private void onCancelClicked(View v) {
        Integer id = (Integer) v.getTag();
        if (listener != null && id != null)
            listener.onCancel(id);
    }

    /**
     * Without allCancelable, the selected contract, the contract list and the row's id must all be
     * present, and any missing one gives false. The first display whose
     * transferContract.contractId equals the row's id is then checked against the selected
     * contract.
     */
    private boolean isCancelable(HashMap<String, CharSequence> item) {
        if (allCancelable) return true;
        if (selectedContractId == null)
            return false;

        if (contracts == null)
            return false;

        Integer id = parseContractId(item);
        if (id == null)
            return false;

        CardContractDisplay v = null;
        Iterator<CardContractDisplay> iterator = contracts.iterator();
        while (iterator.hasNext()) {
            CardContractDisplay viewModel = iterator.next();
            if (viewModel.transferContract.contractId == id.intValue()) {
                v = viewModel;
                break;
            }
        }

        if (v == null)
            return false;

        return RKContractHelper.isCancelable(v.transferContract, selectedContractId.intValue());
    }

    /** Sets listener for cancel clicks. */
    public void setListener(CancelListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the selected contract and refreshes the list when it changes.
     * 
     * @param selectedContractId
     *            selected contract id.
     */
    public void setSelectedContract(Integer selectedContractId) {
        // A null id is ignored, so once set the selection cannot be cleared here, and setting the
        // same id again skips the refresh.
        if (selectedContractId != null && !selectedContractId.equals(this.selectedContractId)) {
            this.selectedContractId = selectedContractId;
            notifyDataSetChanged();
        }
    }

    public void setItems(ArrayList<HashMap<String, CharSequence>> itemsList) {
        this.items = itemsList;
        notifyDataSetChanged();
    }

    public void setContracts(List<CardContractDisplay> contracts) {
        this.contracts = contracts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        if (items == null) {
            return null;
        }
        return items.get(pos);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the items list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());

        CardViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.rksdk_bnb_main_listview, container, false);
            holder = new CardViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }

        // configure holder
        HashMap<String, CharSequence> listItem = (HashMap<String, CharSequence>) getItem(position);

        // Layouts without the cancel button are allowed. When the button exists, its visibility is
        // set both ways on each bind so recycled rows don't keep it.
        if (holder.cancelButton != null) {
            if (isCancelable(listItem)) {
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setOnClickListener(v -> onCancelClicked(v));
                // The id is stored on the button itself because onCancelClicked only receives the
                // clicked view.
                String idString = (String) listItem.get("contract");
                Integer id = idString != null ? Integer.valueOf(idString) : null;
                holder.cancelButton.setTag(id);
                holder.cancelButton.setFocusable(true);
            } else {
                holder.cancelButton.setVisibility(View.GONE);
            }
        }

        // Visibility follows whether the key is present, so a recycled row hides the interchange
        // line when the new item lacks it.
        if (listItem.containsKey("interchange")) {
            holder.interchangeView.setText(listItem.get("interchange"));
            holder.interchangeView.setVisibility(View.VISIBLE);
        } else {
            holder.interchangeView.setVisibility(View.GONE);
        }

        holder.titleView.setText(listItem.get("title"));
        holder.subtitleView.setText(listItem.get("subtitle"));
        // The "operator" value must be a non-negative decimal integer, since any value below the
        // icon array's length indexes that array directly.
        final int operatorId = Integer.parseInt(listItem.get("operator").toString());

        if(operatorId < DatabaseHolder.operatorIcons.length) {
            holder.imageView.setImageResource(DatabaseHolder.operatorIcons[operatorId]);
        } else if (operatorId == 250) {
            holder.imageView.setImageResource(DrawableIds.idf);
        } else if (operatorId == 91) {
            holder.imageView.setImageResource(DrawableIds.metrokav);
        } else if (operatorId == 92) {
            holder.imageView.setImageResource(DrawableIds.taxi);
        } else if (operatorId == 93) {
            holder.imageView.setImageResource(DrawableIds.taxi);
        } else if (operatorId == 94) {
            holder.imageView.setImageResource(DrawableIds.taxi);
        } else if (operatorId == 95) {
            holder.imageView.setImageResource(DrawableIds.taxi);
        } else if (operatorId == 96) {
            holder.imageView.setImageResource(DrawableIds.taxi);
        } else if (operatorId == 97) {
            holder.imageView.setImageResource(DrawableIds.taxi);
        } else if (operatorId == 98) {
            holder.imageView.setImageResource(DrawableIds.taxi);
        } else if (operatorId == 200) {
            holder.imageView.setImageResource(DrawableIds.ravpass);
        } else if (operatorId == 232) {
            holder.imageView.setImageResource(DrawableIds.shabas);
        }
        else {
            // Resource 0 leaves the image empty, so an unknown operator doesn't show the old icon
            // of a recycled row.
            holder.imageView.setImageResource(0);
        }

        return convertView;
    }

    /**
     * Returns null when the key is missing or its value is null. A present value must be a String
     * holding a decimal integer, or the cast or Integer.parseInt throws.
     */
    public static Integer parseContractId(HashMap<String, CharSequence> item) {
        Integer id = null;
        if (item.containsKey("contract")) {
            String idString = (String) item.get("contract");
            if (idString != null) {
                id = Integer.parseInt(idString);
            }
        }
        return id;
    }

    /**
     * Receives the contract id parsed from the row's "contract" value.
     */
    public interface CancelListener {
        void onCancel(int id);
    }

    /**
     * Looks up the row's views once per inflated layout; cancelButton may be null when the layout
     * lacks it, which getView checks before using it.
     */
    static class CardViewHolder {
        private View rootView;
        TextView titleView;
        TextView subtitleView;
        ImageView imageView;
        Button cancelButton;
        TextView interchangeView;

        public CardViewHolder(View rootView) {
            this.rootView = rootView;
            titleView = (TextView) rootView.findViewById(ResourceIds.item_title);
            subtitleView = (TextView) rootView.findViewById(ResourceIds.item_subtitle);
            imageView = (ImageView) rootView.findViewById(ResourceIds.img);
            cancelButton = rootView.findViewById(ResourceIds.list_item_cancel_button);
            interchangeView = rootView.findViewById(ResourceIds.item_interchange);
        }
    }
}
