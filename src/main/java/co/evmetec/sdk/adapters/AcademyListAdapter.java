/*
 * Shows a list of universities that can be filtered, with each row showing a name and reporting a
 * tapped row to an AcademyClickListener. The constructor keeps the full array as the source for
 * filtering, plus a sorted list that holds the rows on screen. The Filter from getFilter checks
 * the lowercased query against each name and address in the full list, then publishes a freshly
 * sorted match list. getView, getItem and onClick all index the visible list. Each row's holder
 * records its current position so a click can be mapped back to its university.
 */
package co.evmetec.sdk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.network.v1.UniversityV1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AcademyListAdapter extends BaseAdapter implements View.OnClickListener , Filterable {

	/**
	 * Callback that receives the university behind the tapped row.
	 */
	public interface AcademyClickListener {
		public void onAcademyClick(UniversityV1 acdemy);
	}

	/**
	 * An adapter view holder.
	 */
	static class AcademyHolder {
		final View rowView;
		final TextView nameView;
		int position;

		/**
		 * Pull references to the held view out of the view hierarchy and put them in the holder for
		 * easy reference later.
		 * 
		 * @param rowView
		 *            The row view.
		 */
		public AcademyHolder(View rowView) {
			this.rowView = rowView;
			this.nameView = (TextView) rowView.findViewById(ResourceIds.academy_name);
		}
	}


	private final String logTag = "AcademyListAdapter";
	private List<UniversityV1> visibleAcademies;
	private List<UniversityV1> allAcademies = new ArrayList<>();
	private AcademyClickListener listener;


	public AcademyListAdapter(UniversityV1[] academyArray, AcademyClickListener l) {
		listener = l;
		// Both lists wrap the same array, so the sort below reorders that array in place and
		// allAcademies sees the sorted order too.
		allAcademies = Arrays.asList(academyArray);
		visibleAcademies = Arrays.asList(academyArray);
		// Requires UniversityV1 to be Comparable; its natural order sets the row order.
		Collections.sort(visibleAcademies);
	}

	@Override
	public int getCount() {
		return visibleAcademies != null ? visibleAcademies.size() : 0;
	}

	@Override
	public Filter getFilter(){
		return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();

                ArrayList<UniversityV1> values = new ArrayList<UniversityV1>();

                // An empty query keeps every university, because any string contains "". A null
                // constraint would throw here.
                String constraintString = constraint.toString().toLowerCase();

                for (int i = 0; i< allAcademies.size(); i++) {
                    UniversityV1 k = allAcademies.get(i);

                    // Matches on name or address, both lowercased, so both fields must be
                    // non-null. For example, the query "Tel" becomes "tel" and matches the address
                    // "Tel Aviv".
                    if (k.universityName.toLowerCase().contains(constraintString.toString()) || k.address.toLowerCase().contains(constraintString.toString()))
                        values.add(k);

                }
                results.count = values.size();
                results.values = values;
                DebugLog.debug("VALUES", values.toString());
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The filter results are a new ArrayList, so sorting them leaves allAcademies
                // untouched.
                visibleAcademies = (List<UniversityV1>) results.values;
                Collections.sort(visibleAcademies);
                notifyDataSetChanged();
            }

        };
	}

	@Override
	public Object getItem(int position) {
		return visibleAcademies.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the university's id rather than its position.
		return visibleAcademies.get(position).universityId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView;
		AcademyHolder holder;

		Context ctx = parent.getContext();

		UniversityV1 academy = visibleAcademies.get(position);
		
		// A new row is inflated only when there is no recycled view. The click listener and holder
		// are attached once per inflated row.
		if (convertView == null) {
			rowView = LayoutInflater.from(ctx).inflate(LayoutIds.horksdk_rk_academy_row,	parent, false);
			holder = new AcademyHolder(rowView);
			holder.rowView.setOnClickListener(this);
			rowView.setTag(holder);
		} else {
			rowView = convertView;
			holder = (AcademyHolder) rowView.getTag();
		}
		
		// Refreshed on every bind, because a recycled row may now show a different position.
		holder.position = position;
		holder.nameView.setText(academy.universityName);
		DebugLog.debug(logTag, "adding: " + academy.universityName);
		
		return rowView;
	}

	@Override
	public void onClick(View v) {
		// v is the row view registered in getView, so its tag is the holder.
		AcademyHolder holder = (AcademyHolder) v.getTag();
		
		int position = holder.position;
		listener.onAcademyClick(visibleAcademies.get(position));
	}

}
