package co.evmetec.sdk.repo;

/**
 * Checked exception with only the default constructor; it holds no message or cause.
 */
public class CreateApplyRefundProfilePersonalizationException extends Exception {
}
