package ralsadex;

/** The hosted payment page's settings, sent as JSON inside doDeal (ppsJSONConfig) */
public class PaymentPageConfig {
}
