/*
 * Holds a ListView, a RecyclerView and a ProgressBar found under a LinearLayoutCompat root. bind
 * looks them up in that order and either returns a binding with every field set or throws, so a
 * caller never receives a null field.
 */
package app.binding;

import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import co.evmetec.sdk.ResourceIds;

public final class MessagesBinding {
    @NonNull
    private final LinearLayoutCompat root;

    @NonNull
    public final ListView listView;

    @NonNull
    public final RecyclerView messagesRecycler;

    @NonNull
    public final ProgressBar progress;

    private MessagesBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull ListView listView,
            @NonNull RecyclerView messagesRecycler,
            @NonNull ProgressBar progress
    ) {
        this.root = rootView;
        this.listView = listView;
        this.messagesRecycler = messagesRecycler;
        this.progress = progress;
    }

    @NonNull
    public static MessagesBinding bind(@NonNull android.view.View rootView) {
        int id;
        missingId:
        {
            // The field name listView differs from its id listView1. The layout must declare the
            // id, not the field name.
            id = ResourceIds.listView1;
            ListView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = ResourceIds.messagesRecycler;
            RecyclerView messagesRecycler = ViewBindings.findChildViewById(rootView, id);
            if (messagesRecycler == null) {
                break missingId;
            }

            id = ResourceIds.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            return new MessagesBinding((LinearLayoutCompat) rootView, listView, messagesRecycler,
                    progress);
        }
        // getResourceName turns the numeric id into its readable resource name, so the message
        // shows which of the three ids failed. For example, it names the progress id when only the
        // list and the recycler were found.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
