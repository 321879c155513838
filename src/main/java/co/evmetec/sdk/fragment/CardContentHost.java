package co.evmetec.sdk.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.R;

/**
 * The BNB card home (BNBHomeFragment opens it after a card read): the card's details and profiles, and its
 * recent trips, each a CollectionObjectFragment on CardState.current.
 */
public class CardContentHost extends Fragment {

    public CardContentHost() {
        super(LayoutIds.rksdk_bnb_card_content_host);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.bnb_card_details, collection(2))
                    .replace(R.id.bnb_card_events, collection(1))
                    .commit();
        }
    }

    private static CollectionObjectFragment collection(int objectType) {
        Bundle args = new Bundle();
        args.putInt("object", objectType);
        CollectionObjectFragment fragment = new CollectionObjectFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
