package co.evmetec.sdk.fragment;

import androidx.fragment.app.Fragment;

/** The screen of a card's pre-ordered contracts, when there are several to load. */
public class PreOrderFragmentFactory {

    public static Fragment create(long nfcTagId) {
        return PrePaidFragment.newInstance(nfcTagId);
    }
}
