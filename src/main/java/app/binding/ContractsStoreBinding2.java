/*
 * Collects the five views of a contract-store screen: a FrameLayout kept as contractsStoreButton,
 * a MaterialButton, a MaterialTextView, a TabLayout and a ViewPager2. bind resolves them one by
 * one below rootView and stops at the first one missing, reporting it by resource name. Otherwise
 * it casts the root to LinearLayoutCompat and passes everything to the private constructor. No
 * nested bindings are involved, so every failure raised here concerns one of these five ids or the
 * root cast.
 */
package app.binding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;

import co.evmetec.sdk.ResourceIds;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;

public final class ContractsStoreBinding2 {
    @NonNull
    private final LinearLayoutCompat root;

    @NonNull
    public final FrameLayout contractsStoreButton;

    @NonNull
    public final MaterialButton discountAction;

    @NonNull
    public final MaterialTextView mivaraNumber;

    @NonNull
    public final TabLayout slidingTabs;

    @NonNull
    public final ViewPager2 viewPager;

    private ContractsStoreBinding2(@NonNull LinearLayoutCompat rootView,
            @NonNull FrameLayout contractsStoreButton,
            @NonNull MaterialButton discountAction,
            @NonNull MaterialTextView mivaraNumber,
            @NonNull TabLayout slidingTabs,
            @NonNull ViewPager2 viewPager
    ) {
        this.root = rootView;
        this.contractsStoreButton = contractsStoreButton;
        this.discountAction = discountAction;
        this.mivaraNumber = mivaraNumber;
        this.slidingTabs = slidingTabs;
        this.viewPager = viewPager;
    }

    @NonNull
    public static ContractsStoreBinding2 bind(@NonNull android.view.View rootView) {
        int id;
        // The label gives every lookup one shared exit. The code after this block is reached only
        // through a break, because the block otherwise ends with a return.
        missingId:
        {
            id = ResourceIds.contracts_store_button;
            // findChildViewById is generic, so the declared type of each local decides the cast. A
            // view with this id but a different class fails with a ClassCastException rather than
            // the missing-view exception.
            FrameLayout contractsStoreButton = ViewBindings.findChildViewById(rootView, id);
            if (contractsStoreButton == null) {
                break missingId;
            }

            id = ResourceIds.discount_action;
            MaterialButton discountAction = ViewBindings.findChildViewById(rootView, id);
            if (discountAction == null) {
                break missingId;
            }

            id = ResourceIds.mivara_number;
            MaterialTextView mivaraNumber = ViewBindings.findChildViewById(rootView, id);
            if (mivaraNumber == null) {
                break missingId;
            }

            id = ResourceIds.sliding_tabs;
            TabLayout slidingTabs = ViewBindings.findChildViewById(rootView, id);
            if (slidingTabs == null) {
                break missingId;
            }

            id = ResourceIds.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new ContractsStoreBinding2((LinearLayoutCompat) rootView, contractsStoreButton,
                    discountAction, mivaraNumber, slidingTabs, viewPager);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
