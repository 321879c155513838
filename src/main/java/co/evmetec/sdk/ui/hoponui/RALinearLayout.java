/*
 * Renders every item of a RecyclerView.Adapter straight into a LinearLayout, without recycling,
 * and optionally inflates a divider layout between items. An AdapterChangeObserver is registered
 * when an adapter is set or the view is attached, and is dropped on detach. Only a full onChanged
 * notification rebuilds the rows; the range notifications keep the base class's empty methods.
 */
package co.evmetec.sdk.ui.hoponui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import co.evmetec.sdk.DebugLog;

public class RALinearLayout extends LinearLayout {

    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private int dividerLayout;

    /**
     * Null whenever no observer is registered, which lets attach and setAdapter register exactly
     * one.
     */
    private AdapterChangeObserver observer;

    public RALinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Re-registers after a detach, which left the observer null.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adapter != null && observer == null) {
            observer = new AdapterChangeObserver();
            adapter.registerAdapterDataObserver(observer);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (observer != null && adapter != null) {
            try {
                adapter.unregisterAdapterDataObserver(observer);
            }catch (RuntimeException e) {
                DebugLog.warnWithThrowableOnly("RALinearLayout", e);
            }
            // allow registering again when re-attached
            observer = null;
        }
    }

    /**
     * Unregisters from the old adapter only when a different adapter is given, so setting the same
     * adapter twice keeps one observer. Passing null leaves no observer. No rows are built until
     * the adapter calls notifyDataSetChanged.
     */
    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        if (observer != null && this.adapter != null && this.adapter != adapter) {
            this.adapter.unregisterAdapterDataObserver(observer);
            observer = null;
        }
        //noinspection unchecked
        this.adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
        if (observer == null && this.adapter != null) {
            observer = new AdapterChangeObserver();
            this.adapter.registerAdapterDataObserver(observer);
        }
    }

    /**
     * A layout resource id; 0 disables dividers.
     */
    public void setDividerLayout(int dividerLayout) {
        this.dividerLayout = dividerLayout;
    }

    class AdapterChangeObserver extends RecyclerView.AdapterDataObserver {
        // rebuilds all item views, with a divider between items
        @Override
        public void onChanged() {
            super.onChanged();
            removeAllViewsInLayout();
            for(int position = 0; position < adapter.getItemCount(); position++) {
                RecyclerView.ViewHolder viewHolder;
                int type = adapter.getItemViewType(position);
                viewHolder = adapter.onCreateViewHolder(RALinearLayout.this, type);
                adapter.onBindViewHolder(viewHolder, position);
                addView(viewHolder.itemView);
                // Dividers go only between items, so three items get two dividers and the last
                // item is never followed by one.
                if(adapter.getItemCount() > position + 1 && dividerLayout != 0){
                    inflate(getContext(), dividerLayout, RALinearLayout.this);
                }
            }
        }
    }
}
