/*
 * Lays out every group view followed by all its child views from a BaseExpandableListAdapter,
 * always expanded, inside a plain LinearLayout. Nothing is drawn when setAdapter is called. The
 * rows are built only when the adapter reports a data change, and each rebuild is posted to the
 * view's message queue. On detach the observer is unregistered, and the IllegalStateException
 * thrown when it is not registered is logged.
 */
package co.evmetec.sdk.ui.hoponui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;

import co.evmetec.sdk.DebugLog;

public class OpenExpandableList extends LinearLayout {

    private BaseExpandableListAdapter adapter;

    public OpenExpandableList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adapter != null) {
            try {
                adapter.unregisterDataSetObserver(adapterObserver);
            }catch (IllegalStateException e){
                DebugLog.warnWithThrowableOnly("OpenExpandableList", e);
            }

        }
    }

    private DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();

            // Posting runs the rebuild on the UI thread even when the change is reported from
            // elsewhere. Each view is requested with a null convertView, so every rebuild creates
            // fresh views.
            post(new Runnable() {
                @Override
                public void run() {// do all your UI-related work in here.
                    removeAllViewsInLayout();

                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        addView(adapter.getGroupView(i, true, null, OpenExpandableList.this));
                        for (int j = 0; j < adapter.getChildrenCount(i); j++) {
                            addView(adapter.getChildView(i, j, true, null, OpenExpandableList.this));
                        }
                    }
                }
            });
        }
    };

    public void setAdapter(BaseExpandableListAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(adapterObserver);
    }

}
