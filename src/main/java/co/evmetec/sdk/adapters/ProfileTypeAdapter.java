/*
 * Shows customer profile types in name order, one text row each. setProfileTypes stores the given
 * list, sorts it in place by name and then refreshes the view. Row ids come from each entity's id.
 */
package co.evmetec.sdk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.database.entity.CustomerProfileEntity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * An adapter for holding customer profile types, sorted by name.
 * 
 */
public class ProfileTypeAdapter extends BaseAdapter {

	/**
	 * An adapter view holder.
	 */
	static class ProfileTypeHolder {
		final TextView nameView;

		/**
		 * Pull references to the held view out of the view hierarchy and put them in the holder for easy reference later.
		 * 
		 * @param rowView
		 *            The row view.
		 */
		ProfileTypeHolder(View rowView) {
			this.nameView = (TextView) rowView.findViewById(ResourceIds.profile_type);
		}

	}

	/**
	 * Before setProfileTypes is called, this is null and the count is 0.
	 */
	List<CustomerProfileEntity> profileTypes;

	private void sortByName() {
		final Comparator<CustomerProfileEntity> comparator = new Comparator<CustomerProfileEntity>() {

			@Override
			public int compare(CustomerProfileEntity lhs, CustomerProfileEntity rhs) {
				// String.compareTo is case-sensitive, so uppercase names sort before lowercase
				// ones. A null name would throw.
				return lhs.name.compareTo(rhs.name);
			}
		};

        // Sorts the caller's list itself, so the list must be non-null and modifiable.
        Collections.sort(profileTypes, comparator);
	}

	public void setProfileTypes(List<CustomerProfileEntity> values) {

		profileTypes = values;
		sortByName();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return profileTypes == null ? 0 : profileTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return profileTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the profile ids, not positions.
		return profileTypes.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView;
		ProfileTypeHolder holder;

		Context ctx = parent.getContext();

		if (convertView == null) {
			rowView = LayoutInflater.from(ctx).inflate(LayoutIds.rk_pre_paid_profile_type, parent, false);
			holder = new ProfileTypeHolder(rowView);
			rowView.setTag(holder);
		} else {
			rowView = convertView;
			holder = (ProfileTypeHolder) rowView.getTag();
		}

		CustomerProfileEntity profileType = (CustomerProfileEntity) getItem(position);

		holder.nameView.setText(profileType.getName());

		return rowView;
	}

}
