package co.evmetec.sdk.fragment.write;

/**
 * Writes the conversion of a card (the token that the card home's or ConvertMivaraUserFragment's convertMivara
 * left open): the unlock-or-convert write screen of UnlockStoredValueFragment, which waits for the card, shows the
 * write's progress, then its result.
 */
public class ConvertCardFragment extends UnlockStoredValueFragment {
}
