/*
 * Lists ContractItem2 groups in a plain AdapterView, one platform simple_list_item_1 row per item
 * showing its primary group's name. setPrimaryGroups, setContracts and setItems all store the list
 * the same way and refresh, so callers can use whichever name suits them.
 */
package co.evmetec.sdk.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.evmetec.sdk.database.entity.ContractItem2;

import java.util.List;

/** The primary groups of the contract store and of the pre-order store's contract types (ContractItem2: a primary group and its sub groups). */
public class ContractStoreAdapter extends BaseAdapter {

    /**
     * Null until one of the setters is called; getCount reports 0 while it is null.
     */
    private List<ContractItem2> groups;

    public void setPrimaryGroups(List<ContractItem2> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public void setContracts(List<ContractItem2> groups) {
        setPrimaryGroups(groups);
    }

    public void setItems(List<ContractItem2> groups) {
        setPrimaryGroups(groups);
    }

    @Override
    public int getCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the primary group, so each item needs a non-null primaryGroup.
        return groups.get(position).primaryGroup.id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is given; the text is set on every
            // call.
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(groups.get(position).primaryGroup.name);
        return convertView;
    }
}
