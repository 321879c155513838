package co.evmetec.sdk.repo;

/** Prints the receipt of a kiosk sale; the repository holds none (the app is no kiosk). */
public interface ReceiptPrinter {
}
