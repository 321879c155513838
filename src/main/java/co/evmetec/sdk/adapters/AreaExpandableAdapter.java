/*
 * Shows reform areas as expandable groups, each with exactly one child row that lists all of its
 * settlements. setAreas replaces the list and refreshes the view. A group row shows the area name
 * with a dot drawable chosen by area id, and it expands itself as it is drawn, so its settlements
 * are visible without a tap.
 */
package co.evmetec.sdk.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import co.evmetec.sdk.DotDrawables;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.network.v1.MivaraReformAreaV1.ReformAreaV1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AreaExpandableAdapter extends BaseExpandableListAdapter {

	private ArrayList<ReformAreaV1> areas;

	public void setAreas(ArrayList<ReformAreaV1> areas) {
		this.areas = areas;
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		//the settlements are joined into one sorted, comma-separated line
		List<String> settlementList = new ArrayList<String>();
		// Copies the settlements, so sorting does not reorder the area's own collection.
		settlementList.addAll(areas.get(groupPosition).getSettlements());
		Collections.sort(settlementList);

		StringBuilder sb = new StringBuilder();

		// Joins with ", " between items only. For example, Yavne, Ashdod, Gedera gives "Ashdod,
		// Gedera, Yavne", and an empty set gives "".
		for (int i = 0 ; i < settlementList.size(); i++) {
			sb.append(settlementList.get(i));
			if (i < settlementList.size() - 1) { sb.append(", "); }
		}

		return sb.toString();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every id is constant, which matches hasStableIds returning false.
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		TextView textView;
		View row = convertView;

		if (row == null) {
			// The layout's root must be a TextView, because it is cast directly.
			textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(LayoutIds.rk_ring_child, parent,
					false);
			row = textView;
		} else {
			textView = (TextView) row;
		}

		String text = (String) getChild(groupPosition, childPosition);
		textView.setText(text);
		return row;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		//a single child row holds all settlements of the area
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		ReformAreaV1 area = areas.get(groupPosition);
		return area;
	}

	@Override
	public int getGroupCount() {
		// Before setAreas is called, there are no groups.
		return areas == null ? 0 : areas.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		TextView textView;
		View row = convertView;

		if (row == null) {
			textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(LayoutIds.rk_ring_group, parent,
					false);
			row = textView;
		} else {
			textView = (TextView) row;
		}

		ReformAreaV1 area = (ReformAreaV1) getGroup(groupPosition);
		textView.setText(area.name);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, DotDrawables.getDotDrawable(parent.getContext(), area.id), null);

        // Expands every group as it is bound, but only when the parent is an ExpandableListView.
        if (parent instanceof ExpandableListView) {
			((ExpandableListView) parent).expandGroup(groupPosition);
		}

		return row;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return false;
	}

}
