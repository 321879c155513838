package co.evmetec.profilelibrary.ui.main

import V5.p_2

internal class DocRemovedAdapter(receiver: Any?) :
    p_2(1, receiver, ProfileSubmitRequestAttachmentsFragment::class.java, "onDocRemoved", "onDocRemoved(Ljava/lang/String;)V", 0), (String) -> Unit {

    fun invokeDocRemoved(p0: String) {
        (b as ProfileSubmitRequestAttachmentsFragment).onDocRemoved(p0)
    }

    override fun invoke(p1: String) {
        invokeDocRemoved(p1)
    }

}
