package co.evmetec.sdk.repo

/**
 * This class joins an order reference ID together with its relevant purchase mivara.
 */
class BitReferencePurchase(
    val bitReferenceKey: String,
    val purchaseMivara: PurchaseMivara
)
