package co.evmetec.sdk.repo

/**
 * Mivara memory card operation mode
 */
enum class MivaraMode {
    /**
     * The user has a physical mivara card
     */
    CARD,

    /**
     * This is a preorder which is not associated with a physical mivara card
     */
    PRE_ORDER;
}
