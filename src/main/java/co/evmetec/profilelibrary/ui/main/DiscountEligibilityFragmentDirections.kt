/*
 * Builds the navigation requests that leave the discount eligibility screen. Each companion
 * factory pairs an action id from ViewIds with any arguments, and the caller passes the result to
 * a NavController. Three factories carry no arguments, and the web view factory wraps link and
 * title in a private NavDirections.
 */
package co.evmetec.profilelibrary.ui.main

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.profile.ViewIds

class DiscountEligibilityFragmentDirections private constructor() {
  companion object {
    fun actionToProfileSubmitRequest(): NavDirections =
        ActionOnlyNavDirections(ViewIds.action_DiscountEligibilityFragment_to_ProfileSubmitRequestFragment)

    fun toWebViewFragment(link: String, title: String): NavDirections =
        ActionDiscountEligibilityFragmentToWebViewFragment(link, title)

    fun toProfileSubmitRequestStudent(): NavDirections =
        ActionOnlyNavDirections(ViewIds.action_to_ProfileSubmitRequestStudentFragment)

    fun toZahavKavRefund(): NavDirections =
        ActionOnlyNavDirections(ViewIds.action_to_zahavKavRefundFragment)
  }

  private data class ActionDiscountEligibilityFragmentToWebViewFragment(
    val link: String,
    val title: String,
  ) : NavDirections {
    override fun getActionId(): Int =
        ViewIds.action_DiscountEligibilityFragment_to_webViewFragment

    /**
     * A new Bundle is built on each call, and the keys "link" and "title" must match the argument
     * names the destination reads.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("link", this.link)
        result.putString("title", this.title)
        return result
      }
  }
}
