/*
 * Lists countries for a picker and filters them as text is typed. The constructor wraps each
 * Country in a CountryEntry that remembers its position in the source array. setFilter switches
 * the visible list between all entries and the subset that CountryFilter accepts. Rows show each
 * country's toString, and while a filter is active the matching text is colored and bolded.
 */
package co.evmetec.sdk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.evmetec.sdk.Country;
import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.DrawableResources;
import co.evmetec.sdk.LoginUtil;

import java.util.ArrayList;
import java.util.List;

public class CountriesListAdapter extends BaseAdapter {

    /**
     * Pairs a country with its index in the constructor's array, so item ids stay the same whether
     * or not the list is filtered.
     */
    static class CountryEntry {
        public final Country country;
        public final int index;
        public CountryEntry(Country country, int index) {
            this.country = country;
            this.index = index;
        }
    }

    private final List<CountryEntry> allItems;
    private List<CountriesListAdapter.CountryEntry> filteredItems;
    private String filterText;

    public CountriesListAdapter(Country[] countries) {
        allItems = buildItems(countries);
        setFilter(null);    // update filteredItems
    }

    /**
     * A null array yields an empty list rather than failing, so the adapter then reports zero
     * rows.
     */
    private List<CountriesListAdapter.CountryEntry> buildItems(Country[] source) {
        List<CountriesListAdapter.CountryEntry> res = new ArrayList<CountriesListAdapter.CountryEntry>();

        if (source != null) {
            int index = 0;
            for (Country country : source) {
                res.add(new CountriesListAdapter.CountryEntry(country, index));
                ++index;
            }
        }
        DebugLog.debug("CountriesListAdapter", "added " + res.size() + " countries");
        return res;
    }

    /**
     * Null clears the filter and shows every entry. Any other string, including an empty one, is
     * matched case-insensitively by CountryFilter. Because of that, even an empty string hides
     * entries whose name or dial code is null.
     */
    public void setFilter(String filter) {
        if (filter == null) {
            filteredItems = allItems;
            filterText = null;
        } else {
            this.filterText = filter;
            List<CountriesListAdapter.CountryEntry> filteredItems = allItems;
            filteredItems = new LoginUtil.PredicateListFilter<>(new CountryFilter(filterText)).filter(filteredItems);
            this.filteredItems = filteredItems;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (filteredItems == null)
            return 0;
        return filteredItems.size();
    }

    @Override
    public Object getItem(int i) {
        return filteredItems.get(i).country;
    }

    @Override
    public long getItemId(int i) {
        // Returns the original array index, not the filtered position: if a filter leaves only the
        // entry built from index 7, position 0 has id 7.
        if (filteredItems == null)
            return 0;
        return filteredItems.get(i).index;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
        CountryViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, viewGroup, false);
            holder = new CountryViewHolder();
            holder.label = convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (CountryViewHolder) convertView.getTag();
        }

        Country country = (Country) getItem(pos);

        holder.label.setText(country.toString());

        // The label text is reset above on every bind, then styled only while a filter is set, so
        // a recycled row never keeps old styling on new text.
        if (filterText != null) {
            LoginUtil.highlightPattern(holder.label, filterText, androidx.core.content.ContextCompat.getColor(context, DrawableResources.login_evmetec_new_blue));
            LoginUtil.boldeningPattern(holder.label, filterText);
        }

        return convertView;
    }

    /**
     * Holder for rebinding views.
     */
    private class CountryViewHolder {
        TextView label;
    }

    private class CountryFilter implements predicate.Predicate<CountriesListAdapter.CountryEntry> {

        private final String pattern;

        CountryFilter(String filterText) {
            pattern = filterText.toLowerCase();
        }

        @Override
        public boolean evaluate(CountriesListAdapter.CountryEntry countryEntry) {
            // Entries lacking a country, name or dial code never match. Otherwise the lowercased
            // toString must contain the lowercased pattern, so the filter "aB" matches a country
            // whose toString is "Xaby".
            if (pattern == null || countryEntry == null || countryEntry.country == null || countryEntry.country.name == null || countryEntry.country.dial_code == null) {
                return false;
            }
            String lowerCase = countryEntry.country.toString().toLowerCase();
            return lowerCase.contains(pattern);
        }
    }

}
