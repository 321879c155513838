/*
 * Shows the war-compensation options for the user's contract as cards, filling them from the
 * repository's eligibility data and hiding each card whose data is missing. The monthly,
 * credit-value and refund cards ask WarCompensationRepo for a top-up LiveData; a true result
 * navigates on, while false or null shows a server-error dialog. The monthly card first opens a
 * DatePickerFragment; this fragment implements its DateSelectionListener, and onDateSelected
 * formats the chosen time as a UTC yyyy-MM-dd string before the request. The discount and student
 * cards navigate directly.
 */
package co.evmetec.sdk.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.binding.CreditTopupBinding
import co.evmetec.sdk.DebugLog
import co.evmetec.sdk.HOFormatter
import co.evmetec.sdk.HOMivaRaSdkInternal
import co.evmetec.sdk.LayoutIds
import co.evmetec.sdk.SdkStringIds
import co.evmetec.sdk.repo.DataRepository
import co.evmetec.sdk.repo.WarCompensationRepo
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class WarCompensationFragment : Fragment(LayoutIds.horksdk_war_compensation_fragment),
    DatePickerFragment.DateSelectionListener {

    private val TAG = "WarCompensationFragment"

    /**
     * Taken from the repository's cardUtils on every access.
     */
    private val warCompensationRepository: WarCompensationRepo
        get() = repository.cardUtils

    private var binding: CreditTopupBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val crediTopupBinding = CreditTopupBinding.bind(view)
        this.binding = crediTopupBinding
        // Set the activity title
        activity?.setTitle(getString(SdkStringIds.compensation_section_header))
        // Details are bound before listeners are set; cards hidden here still get listeners, but a
        // GONE view cannot be tapped.
        bindCompensationDetails()
        binding?.apply {

            // Monthly Contract Top-Up
            monthlyContractTopupCard?.setOnClickListener { view ->
                onContractDateClick(view)
            }

            // Credit Value Top-Up
            creditValueTopupCard?.setOnClickListener { view ->
                onTopUpClick(view)
            }

            discountCard?.setOnClickListener { view ->
                onContractStoreClick(view)
            }


            studentDiscountCard?.setOnClickListener { view ->
                onCompensationStudentClick(view)
            }

            refundCard?.setOnClickListener { view ->
                onDeleteContractClick(view)
            }
        }
    }

    private fun bindCompensationDetails() {
        // With no eligibility the method returns early, so every card keeps its layout visibility
        // and default text.
        val compensationEligibility = warCompensationRepository.getEligibility() ?: return

        val compensationDays = compensationEligibility.compensationDays
        val compensationStoredValueAmount =
            compensationEligibility.compensationStoredValueAmount
        val compensationAmount = compensationEligibility.compensationAmount
        val isStudentContract = compensationEligibility.isStudentContract
        val contactTitle = compensationEligibility.contractTitle
        val refundAmount = compensationEligibility.refundAmount
        val refundForStudentContract = compensationEligibility.refundForStudentContract

        if (compensationDays != null) {
            binding?.monthlyContractTopupText?.text = getString(
                SdkStringIds.compensation_section_monthly_contract_topup, compensationDays.toString()
            )
        } else {
            binding?.monthlyContractTopupCard?.visibility = View.GONE
        }

        if (compensationStoredValueAmount != null) {
            val price = HOFormatter.priceFormat(
                BigDecimal(compensationStoredValueAmount.toDouble())
            )
            binding?.creditValueTopupText?.text = getString(
                SdkStringIds.compensation_section_credit_value_topup,
                price
            )
        } else {
            binding?.creditValueTopupCard?.visibility = View.GONE
        }

        // The discount card shows for any non-null compensationAmount, whatever the contract type.
        if (compensationAmount != null) {
            val price = HOFormatter.priceFormat(BigDecimal(compensationAmount.toDouble()))
            binding?.discountText?.text =
                getString(SdkStringIds.compensation_section_discount, price)
        } else {
            binding?.discountCard?.visibility = View.GONE
        }

        // Uses the same compensationAmount as the discount card, so a student contract with an
        // amount shows both cards; a null or false isStudentContract hides this one.
        if (isStudentContract == true && compensationAmount != null) {
            val price = HOFormatter.priceFormat(BigDecimal(compensationAmount.toDouble()))
            binding?.studentDiscountText?.text = getString(
                SdkStringIds.compensation_student_section_discount,
                price
            )
        } else {
            binding?.studentDiscountCard?.visibility = View.GONE
        }

        // Without a title the section header keeps its layout text; unlike the cards, it is never
        // hidden.
        if (contactTitle != null) {
            binding?.section?.text =
                getString(SdkStringIds.compensation_section_title, contactTitle)
        }

        // The refund card needs both a true refundForStudentContract flag and a non-null
        // refundAmount.
        if (refundForStudentContract == true && refundAmount != null) {
            val price = HOFormatter.priceFormat(BigDecimal(refundAmount.toDouble()))
            binding?.refundText?.text =
                getString(SdkStringIds.compensation_section_students, price)
        } else {
            binding?.refundCard?.visibility = View.GONE
        }
    }

    /**
     * Handles the click on the refund card.
     */
    private fun onDeleteContractClick(view: View) {
        // Each click calls topupWithRefund again and adds an observer, and the result decides
        // between navigation and the error dialog.
        warCompensationRepository.topupWithRefund().observe(
            viewLifecycleOwner
        ) { topupResult -> handleDeleteContractChoice(topupResult) }
    }

    /**
     * True leads to the delete-contract screen; false or null shows the error dialog.
     */
    private fun handleDeleteContractChoice(topupResult: Boolean?) {
        if (topupResult == true) {
            navigator.navigateToDeleteContract()
        } else {
            showDialog()
        }
    }

    /**
     * Handles the click on the credit value top-up card.
     */
    private fun onTopUpClick(view: View) {
        warCompensationRepository.topupWithStoredValue().observe(
            viewLifecycleOwner
        ) { topupResult -> handleTopUpChoice(topupResult) }
    }

    /**
     * True leads to the writing screen; false or null shows the error dialog.
     */
    private fun handleTopUpChoice(topupResult: Boolean?) {
        if (topupResult == true) {
            navigator.navigateToMivaraWriting()
        } else {
            showDialog()
        }
    }

    /**
     * Opens the date picker dialog.
     */
    private fun openContractDatePicker() {
        DebugLog.debug(TAG, "openContractDatePicker")
        val datePickerFragment = DatePickerFragment.newInstance()
        // Shown through the child fragment manager with no tag.
        datePickerFragment.show(childFragmentManager, null)
    }

    /**
     * Handles the click on the "Monthly Contract Top-Up" card.
     */
    private fun onContractDateClick(view: View) {
        openContractDatePicker()
    }

    /**
     * Callback invoked when a date is selected from the DatePickerFragment.
     */
    override fun onDateSelected(date: Long) {
        // Formatting in UTC with Locale.ENGLISH makes the string independent of device zone and
        // locale; for example, a date of 0 always gives 1970-01-01.
        val selectedDate = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(date)

        // The day-based top-up goes to the same writing screen as the stored-value top-up when it
        // succeeds.
        warCompensationRepository.topupWithDays(selectedDate).observe(
            viewLifecycleOwner
        ) { topupResult ->
            handleMivaRaWritingChoice(topupResult)
        }
    }

    private fun handleMivaRaWritingChoice(topupResult: Boolean?) {
        if (topupResult == true) {
            navigator.navigateToMivaraWriting()
        } else {
            showDialog()
        }
    }

    private val repository: DataRepository
        get() = HOMivaRaSdkInternal.getInstance().repository

    private val navigator: RKNavigator
        get() = RKNavigator(parentFragmentManager)

    /**
     * Displays an error dialog.
     */
    private fun showDialog() {
        // The dialog's result callback goes to onDialogResult, which takes no action.
        ErrorDialog(
            requireActivity()
        ).showServerError(
            0,
            null
        ) { s, i -> onDialogResult(s, i) }
    }

    /**
     * The student and contract-store cards navigate without any repository call.
     */
    private fun onCompensationStudentClick(view: View?) {
        navigator.navigateToCompensationStudent()
    }

    private fun onDialogResult(s: String, i: Int) {
        // No action needed for the dialog result.
    }

    private fun onContractStoreClick(view: View) {
        navigator.navigateToContractStoreWarCompensation()
    }

}
