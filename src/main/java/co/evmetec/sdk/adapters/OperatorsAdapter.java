package co.evmetec.sdk.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.network.v1.AgencyV1;
import co.evmetec.sdk.ui.hoponui.RoundedTextView;

import java.util.ArrayList;

/** The operators (agencies) a contract is valid with, each as a label in its agency's colour. */
public class OperatorsAdapter extends RecyclerView.Adapter<OperatorsAdapter.OperatorViewHolder> {

    private ArrayList<Integer> operators;
    private ArrayList<AgencyV1> agencies;

    public void setOperators(ArrayList<Integer> operators) {
        this.operators = operators;
        notifyDataSetChanged();
    }

    public void setAgencies(ArrayList<AgencyV1> agencies) {
        this.agencies = agencies;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public OperatorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.horksdk_row_operator, parent, false);
        return new OperatorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OperatorViewHolder holder, int position) {
        Integer operator = operators.get(position);
        AgencyV1 agency = AgencyV1.getAgencyByID(agencies, operator);
        if (agency == null) {
            holder.agencyView.setText(String.valueOf(operator));
            holder.agencyView.setRoundedBackgroundColor(0);
        } else {
            holder.agencyView.setText(agency.agencyName);
            holder.agencyView.setRoundedBackgroundColor(agency.getColor());
        }
    }

    @Override
    public int getItemCount() {
        return operators == null ? 0 : operators.size();
    }

    static class OperatorViewHolder extends RecyclerView.ViewHolder {
        final RoundedTextView agencyView;

        OperatorViewHolder(View view) {
            super(view);
            agencyView = view.findViewById(ResourceIds.agency);
        }
    }
}
