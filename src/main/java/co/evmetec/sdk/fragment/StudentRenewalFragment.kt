/*
 * Lets a student renew by ID number. On view creation it asks the student repository, reached
 * through DataRepository.cardReader, for parameters and shows an explanation that includes the
 * academic year. Submit checks that the ID field is not empty and shows an agreement dialog. Only
 * the dialog's positive button calls topupStudentProfileById. The ThreeFlags result then decides
 * whether to stop, open card writing, show a service-failure dialog or open the renewal screen
 * with the same ID.
 */
package co.evmetec.sdk.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import co.evmetec.sdk.DebugLog
import co.evmetec.sdk.HOMivaRaSdkInternal
import co.evmetec.sdk.LayoutIds
import co.evmetec.sdk.SdkStringIds
import co.evmetec.sdk.network.v1.MivaraParametersV1
import co.evmetec.sdk.repo.DataRepository
import co.evmetec.sdk.repo.MivaraStudentRepository
import co.evmetec.sdk.repo.ThreeFlags
import app.binding.IdNumberBinding

internal class StudentRenewalFragment : Fragment(LayoutIds.rksdk_student_renewal_with_id_only) {
    private var binding: IdNumberBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = IdNumberBinding.bind(view)
        binding?.sendForConfirmation?.setOnClickListener { v -> onSubmitClicked(v) }

        // When cardReader is null, no parameters are requested and the explanation keeps the text
        // from the layout.
        getRenewalRepository()?.fetchMivaraParams(true)
            ?.observe(viewLifecycleOwner) {
                showRenewalExplanation(this, it)
            }

    }


    private fun getRepository(): DataRepository = HOMivaRaSdkInternal.getInstance().repository

    private fun getRenewalRepository(): MivaraStudentRepository? = getRepository().cardReader

    private fun onSubmitClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        val binding = binding ?: return
        val idNumber = binding.idNumberEdit.text.toString()
        // An empty ID turns on the layout's error state with a single-space message. This gives
        // the error styling without visible wording, and no dialog appears.
        if (idNumber == "") {
            binding.idNumberLayout.isErrorEnabled = true
            binding.idNumberLayout.error = " "
            return
        }
        showAgreementDialog()
    }

    private fun showAgreementDialog() {
        AlertDialog.Builder(requireActivity())
                .setMessage(SdkStringIds.rk_student_renewal_agreement)
                .setPositiveButton(SdkStringIds.rk_student_renewal_agreement_button) { di, i -> onAgreementConfirmed(di, i) }
                .show()
    }

    private fun onAgreementConfirmed(@Suppress("UNUSED_PARAMETER") di: DialogInterface, dw: Int) {
        submitRenewal()
    }

    private val tag = "StudentRenewalWithIDOnly"
    private fun submitRenewal() {
        DebugLog.info(tag, "submitConfirmed")

        // The field is read again here because this runs later, from the dialog callback, not from
        // onSubmitClicked.
        val idNumber = binding?.idNumberEdit?.text.toString()
        binding?.progress?.visibility = View.VISIBLE

        getRenewalRepository()
                ?.topupStudentProfileById(idNumber)
                ?.observe(viewLifecycleOwner) {
                   onRenewalStatus(this, idNumber, it)
                }
    }

    /**
     * The checks run in order, so thirdFlag wins and ends with no action. For example, first=true
     * and second=true open the writing screen, while first=true and second=false show the failure
     * dialog. first=false opens the renewal screen with the entered ID, whatever second is.
     */
    private fun onRenewalStatus(frag: StudentRenewalFragment, idNumber: String,
                                flags: ThreeFlags) {
        frag.binding?.progress?.visibility = View.GONE
        if (flags.thirdFlag) {
            return
        } else if (flags.firstFlag && flags.secondFlag) {
            RKNavigator(frag.parentFragmentManager).navigateToMivaraWriting()
        } else if (flags.firstFlag && flags.secondFlag.not()) {
            ErrorDialog(frag.activity).showOpenWriteServiceFailure()
        } else {
            RKNavigator(frag.parentFragmentManager).navigateToStudentRenewal(idNumber)
        }
    }

    /**
     * Null parameters leave the explanation text unchanged. Otherwise the academic school year is
     * formatted into the string resources.
     */
    private fun showRenewalExplanation(frag: StudentRenewalFragment, rp: MivaraParametersV1?) {
        if (rp != null) {
            frag.binding?.studentRenewalExplanation?.text =
                frag.getString(
                    SdkStringIds.rk_student_renewal_explanation_format,
                    rp.academicSchoolYear
                )
            frag.binding?.studentRenewalExplanation?.text =
                frag.getString(
                    SdkStringIds.rk_academic_doc_format,
                    rp.academicSchoolYear
                )
        }
    }
}
