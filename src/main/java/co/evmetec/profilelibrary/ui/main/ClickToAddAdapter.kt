package co.evmetec.profilelibrary.ui.main

import U5.n_2
import V5.p_2

internal class ClickToAddAdapter(receiver: Any?) :
    p_2(3, receiver, ProfileSubmitRequestAttachmentsFragment::class.java, "onClickToAdd", "onClickToAdd(ZLjava/lang/String;Ljava/lang/String;)V", 0), n_2<Boolean, String, String, Unit> {

    fun invokeClickToAdd(z: Boolean, p1: String, p2: String) {
        (b as ProfileSubmitRequestAttachmentsFragment).onClickToAdd(z, p1, p2)
    }

    override fun j(p1: Boolean, p2: String, p3: String) {
        invokeClickToAdd(p1, p2, p3)
    }

}
