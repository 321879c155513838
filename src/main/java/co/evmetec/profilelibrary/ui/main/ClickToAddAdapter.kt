/*
 * Adapts a three-argument function call into onAddDocument on the receiver, which must be a
 * ProfileSubmitRequestAttachmentsFragment or the cast throws.
 */
package co.evmetec.profilelibrary.ui.main

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ClickToAddAdapter(private val receiver: Any?) :
    Function3<Boolean, String, String, Unit> {

    fun invokeClickToAdd(z: Boolean, p1: String, p2: String) {
        (receiver as ProfileSubmitRequestAttachmentsFragment).onAddDocument(z, p1, p2)
    }

    override fun invoke(p1: Boolean, p2: String, p3: String) {
        invokeClickToAdd(p1, p2, p3)
    }

}
