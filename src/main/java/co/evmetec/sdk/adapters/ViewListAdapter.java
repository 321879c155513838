/*
 * Presents a given list of views as list rows. Any null entry is built by newView2 when it is
 * first shown and then stored back into the list. Each position is its own view type and every row
 * is disabled, so the list never recycles one row's view into another row and rows cannot be
 * selected.
 */
package co.evmetec.sdk.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Used to show Views in a ListView.
 * Missing views are created by newView2() on first use and kept in the list.
 *
 */
public class ViewListAdapter extends BaseAdapter {

    private List<View> views;

    /**
     * Constructor.
     *
     * @param views - Lazy views
     */
    public ViewListAdapter(List<View> views) {
        this.views = views;
    }

    protected View newView2(int position, ViewGroup parent) {
        // Subclasses must override this if the list holds null entries, since the base version
        // throws.
        throw new RuntimeException("You must override newView()!");
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object getItem(int position) {
        return views.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Gives every position its own type, so a convertView is never reused for a different row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = views.get(position);
        if (v == null) {
            v = newView2(position, parent);
            // Caches the created view, so the list passed in must support set.
            views.set(position, v);
        }
        return v;
    }

    @Override
    public int getViewTypeCount() {
        // At least one view type must be reported even when the list is empty.
        return Math.max(1, getCount());
    }
}
