/*
 * Forwards one string to clearField on the receiver, which must be a
 * ProfileSubmitRequestAttachmentsFragment or the cast throws.
 */
package co.evmetec.profilelibrary.ui.main

import kotlin.jvm.internal.FunctionReferenceImpl

internal class DocRemovedAdapter(private val receiver: Any?) :
    (String) -> Unit {

    fun invokeDocRemoved(p0: String) {
        (receiver as ProfileSubmitRequestAttachmentsFragment).clearField(p0)
    }

    override fun invoke(p1: String) {
        invokeDocRemoved(p1)
    }

}
