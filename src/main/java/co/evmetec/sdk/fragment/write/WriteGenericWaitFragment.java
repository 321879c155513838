package co.evmetec.sdk.fragment.write;

import androidx.fragment.app.Fragment;

import co.evmetec.sdk.LayoutIds;

/**
 * Waits for the card: asks to hold it to the phone until the write starts (UnlockStoredValueFragment,
 * ConvertCardFragment show it in their interaction area).
 */
public class WriteGenericWaitFragment extends Fragment {

    public WriteGenericWaitFragment() {
        super(LayoutIds.rk_write_generic_waiting);
    }
}
