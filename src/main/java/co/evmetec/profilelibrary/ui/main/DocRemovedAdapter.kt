package co.evmetec.profilelibrary.ui.main

import kotlin.jvm.internal.FunctionReferenceImpl

internal class DocRemovedAdapter(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, ProfileSubmitRequestAttachmentsFragment::class.java, "onDocRemoved", "onDocRemoved(Ljava/lang/String;)V", 0), (String) -> Unit {

    fun invokeDocRemoved(p0: String) {
        (receiver as ProfileSubmitRequestAttachmentsFragment).onDocRemoved(p0)
    }

    override fun invoke(p1: String) {
        invokeDocRemoved(p1)
    }

}
