/*
 * Serves two separate lists from one object. As a RecyclerView adapter it shows one badge per
 * operator id with the agency's name and colour. As a ListAdapter it shows store contracts with
 * name, price and a map button. The two halves keep separate data and separate change signals:
 * setOperators and setAgencies use RecyclerView's notifyDataSetChanged, while setContracts
 * notifies the DataSetObservable that ListView observers register with. Taps on contract rows go
 * to the optional Listener.
 */
package co.evmetec.sdk.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import app.binding.ContractItemBinding;

import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.database.entity.ContractF;
import co.evmetec.sdk.hravkav.ContractI;
import co.evmetec.sdk.network.v1.AgencyV1;
import co.evmetec.sdk.ui.hoponui.RoundedTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Two lists of a contract: the operators (agencies) a contract is valid with, for a RecyclerView
 * (setOperators, setAgencies), and the contracts of the store, for a ListView (setContracts, Listener).
 */
public class ContractsAdapter extends RecyclerView.Adapter<ContractsAdapter.OperatorViewHolder> implements ListAdapter {

    private final Listener listener;
    /**
     * RecyclerView.Adapter's own observers are separate from ListAdapter's DataSetObserver, so
     * this observable carries the ListView registrations. A notifyChanged here does not refresh
     * the RecyclerView, and RecyclerView notifications do not reach the ListView.
     */
    private final DataSetObservable observable = new DataSetObservable();
    private ArrayList<Integer> operators;
    private ArrayList<AgencyV1> agencies;
    private List<ContractF> contracts;

    /**
     * Leaves the listener null, so contract taps and map-button taps do nothing.
     */
    public ContractsAdapter() {
        this(null);
    }

    public ContractsAdapter(Listener listener) {
        this.listener = listener;
    }

    public void setOperators(ArrayList<Integer> operators) {
        this.operators = operators;
        notifyDataSetChanged();
    }

    public void setAgencies(ArrayList<AgencyV1> agencies) {
        this.agencies = agencies;
        notifyDataSetChanged();
    }

    public void setContracts(List<ContractF> contracts) {
        this.contracts = contracts;
        observable.notifyChanged();
    }

    // operators (RecyclerView)

    static class OperatorViewHolder extends RecyclerView.ViewHolder {
        final RoundedTextView agencyView;

        OperatorViewHolder(View itemView) {
            super(itemView);
            agencyView = itemView.findViewById(ResourceIds.agency);
        }
    }

    @NonNull
    @Override
    public OperatorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.horksdk_row_operator, parent, false);
        return new OperatorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OperatorViewHolder holder, int position) {
        // An operator id with no matching agency shows the raw number on colour 0, which is
        // transparent in ARGB. Example: operator 5 missing from agencies shows "5".
        AgencyV1 agency = AgencyV1.getAgencyByID(agencies, operators.get(position));
        if (agency == null) {
            holder.agencyView.setText(String.valueOf(operators.get(position)));
            holder.agencyView.setRoundedBackgroundColor(0);
        } else {
            holder.agencyView.setText(agency.agencyName);
            holder.agencyView.setRoundedBackgroundColor(agency.getColor());
        }
    }

    @Override
    public int getItemCount() {
        // Counts only operators; the contract list is counted separately by getCount.
        return operators != null ? operators.size() : 0;
    }

    // contracts (ListView)

    @Override
    public int getCount() {
        return contracts != null ? contracts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return contracts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the contract; the position fallback applies only while contracts is null.
        return contracts != null ? ((ContractI) contracts.get(position)).getId() : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContractItemBinding binding;
        // The binding is kept as the row's tag, so recycled rows skip inflation.
        if (convertView == null) {
            binding = ContractItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (ContractItemBinding) convertView.getTag();
        }
        final ContractI contract = contracts.get(position);
        binding.areaDescription.setText(contract.getPredefinedContract() != null ? contract.getPredefinedContract().getName() : null);
        binding.price.setText(ContractAdapter.getPriceDisplay(contract, parent.getContext()));
        // A row tap reports onChargeClicked, and the map button reports onInfoClicked; both are
        // skipped without a listener.
        convertView.setOnClickListener(v -> {
            if (listener != null) listener.onChargeClicked(contract);
        });
        binding.areaMapButton.setOnClickListener(v -> {
            if (listener != null) listener.onInfoClicked(contract);
        });
        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    @Override
    public int getViewTypeCount() {
        // All contract rows share the single ContractItemBinding layout.
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    public interface Listener {
        void onInfoClicked(ContractI contract);

        void onChargeClicked(ContractI contract);
    }
}
