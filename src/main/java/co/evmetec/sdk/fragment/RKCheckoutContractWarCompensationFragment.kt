/*
 * Shows one contract for purchase with a compensation amount taken off its price, and buys it
 * through the compensation repository. The contract id from the arguments drives everything:
 * onCreate reads it along with a snapshot of the card, and onViewCreated binds the layout and
 * starts the agency and reform-area observers. onResume merges the contract and wallet streams
 * through a MediatorLiveData into one mutable holder, and onCombinedResponse fills the header,
 * price, start-date row and card row from it. The fragment fields contract, paymentMethodResponse,
 * buyState and binding are shared by all handlers, and every view write goes through the nullable
 * binding. A purchase tap runs ContractBuyState.onNextClicked, which may ask for a start date
 * first, then calls topupWithDiscount and navigates to card writing on success.
 */
package co.evmetec.sdk.fragment

import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.evmetec.sdk.ContractBalanceFormatter
import co.evmetec.sdk.DebugLog
import co.evmetec.sdk.DrawableIds
import co.evmetec.sdk.DrawableResources
import co.evmetec.sdk.HOFormatter
import co.evmetec.sdk.HOMivaRaSdk
import co.evmetec.sdk.HOMivaRaSdkInternal
import co.evmetec.sdk.LayoutIds
import co.evmetec.sdk.PaymentLayerItem
import co.evmetec.sdk.SdkStringIds
import co.evmetec.sdk.adapters.AreaExpandableAdapter
import co.evmetec.sdk.adapters.ContractAdapter
import co.evmetec.sdk.adapters.ContractsAdapter
import co.evmetec.sdk.database.entity.ContractF
import co.evmetec.sdk.hravkav.ContractI
import co.evmetec.sdk.hravkav.HMivaraCard
import co.evmetec.sdk.hravkav.RKParser
import co.evmetec.sdk.hravkav.TransferContract
import co.evmetec.sdk.network.v1.AgenciesListV1
import co.evmetec.sdk.network.v1.MivaraReformAreaV1
import co.evmetec.sdk.network.v1.responses.AgencyResponseBodyV1
import co.evmetec.sdk.repo.ContractScheduler
import co.evmetec.sdk.repo.DataRepository
import co.evmetec.sdk.repo.PaymentMethodState
import co.evmetec.sdk.repo.WarCompensationRepo
import co.evmetec.sdk.ui.common.HOCrashManager
import app.binding.PurchaseLayerBinding
import co.evmetec.sdk.database.entity.PredefinedContractEntity
import viewmodel.AgenciesViewModel
import viewmodel.CardWriteViewModel
import java.math.BigDecimal
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The date-picker listener callback onDateSelected stores the chosen start timestamp in buyState
 * and redraws the start-date row from it.
 */
class RKCheckoutContractWarCompensationFragment :
    Fragment(LayoutIds.horksdk_checkout_contract_war_compensation),
    DatePickerFragment.DateSelectionListener {

    /**
     * Created in onCreate and given its areas by onReformAreasLoaded, which dereferences it with
     * !!, so it must exist before the reform-area observer fires.
     */
    private var reformAreaAdapter: AreaExpandableAdapter? = null
    /**
     * Receives two feeds: operators from the contract's predefined contract in onCombinedResponse,
     * and agencies from AgenciesViewModel in onAgencyLoaded. It is cleared in onDestroy.
     */
    private var operatorAdapter: ContractsAdapter? = null
    /**
     * Set in onViewCreated and cleared in onDestroyView. Every UI update uses binding?., so
     * callbacks that arrive while no view exists change nothing.
     */
    private var binding: PurchaseLayerBinding? = null
    /**
     * Holds the latest ContractF from the combined stream under its ContractI type.
     * ContractBuyState, contractDescription and showChooseStartDateDialog all read it, and each of
     * them does nothing or returns null while it is unset.
     */
    private var contract: ContractI? = null
    /**
     * The viewModels() delegate scopes this to the fragment. Here it is used only to load reform
     * areas.
     */
    private val contractDateViewModel: CardWriteViewModel by viewModels()

    /**
     * Created in onCreate, and created again in onDateSelected if a date arrives while it is null.
     */
    private var buyState: ContractBuyState? = null
    /**
     * Snapshot of repository.card taken once in onCreate. It feeds the active-contract limit in
     * onNextClicked and the ContractScheduler in initContractStartDate.
     */
    private var card: HMivaraCard? = null

    /**
     * Bundle.getInt gives 0 when the key is missing, so this is null only when the fragment has no
     * arguments bundle at all.
     */
    private var contractId: Int? = null
    /**
     * Latest wallet state from the combined stream. isPaymentMethodValid reads it, and so does
     * onPaymentClicked.
     */
    private var paymentMethodResponse: PaymentMethodState? = null

    /**
     * Registered as a property initializer so the registration happens before the fragment reaches
     * CREATED, which the Activity Result API requires. Results are routed to onActivityResult.
     */
    private val addPaymentMethodLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            this.onActivityResult(result)
        }

    /**
     * An inner class, so it reads the fragment's current contract and card on each call instead of
     * keeping copies.
     */
    inner class ContractBuyState {

        /**
         * Start time in epoch milliseconds. Zero means no date has been chosen, and any positive
         * value counts as chosen.
         */
        private var selectedDate: Long = 0

        /**
         * True only while no date is set and RKParser reports the contract's etta/ettb pair as
         * flexible. Once setSelectedDate stores a positive value this becomes false, which moves
         * initContractStartDate into its selected-date branch.
         */
        fun isFlexibleStart(): Boolean {
            val contract = contract ?: return false
            return (RKParser.isFlexable(
                contract.etta_id,
                contract.ettb_id
            ) && selectedDate < 1)
        }

        fun hasSelectedDate(): Boolean {
            return selectedDate > 0
        }

        fun getSelectedDate(): Long {
            return selectedDate
        }

        fun setSelectedDate(selectedDate: Long) {
            this.selectedDate = selectedDate
        }

        /**
         * The checks run in a fixed order: contract present, then valid payment method, then the
         * active-contract limit, then the start date. Only when all pass does startBuyContract
         * run.
         */
        fun onNextClicked() {
            if (contract == null) {
                DebugLog.warn(TAG, "next mContract == null")
                return
            }

            if (!isPaymentMethodValid()) {
                DebugLog.debug(
                    TAG,
                    "BuyProcess next aborting: no valid payment method"
                )
                return
            } else if ((card?.activeContractsSize ?: 0) >= 8) {
                HODialogV2.Builder(requireActivity(), 0)
                    .setTitle(SdkStringIds.rk_alert_warning_too_many_contracts_title)
                    .setMessage(SdkStringIds.rk_alert_warning_too_many_contracts_messasge)
                    .setPositiveButton(SdkStringIds.rk_ok).show(
                        parentFragmentManager,
                        "DialogTooManyContracts",
                        null
                    )
                return
            }

            // A flexible contract with no chosen date gets the prompt dialog instead of a
            // purchase. That dialog's result handler re-enables the button and may open the
            // picker.
            if (isFlexibleStart() && !hasSelectedDate()) {
                showChooseStartDateDialog()
                return
            }
            startBuyContract()
        }
    }

    /**
     * Holds the latest contract and payment method received from the combined sources
     */
    internal class CombinedContractResponse {
        /**
         * One holder instance is reused for every emission. Each source overwrites only its own
         * field, so the other field keeps its last value.
         */
        private var contract: ContractF? = null
        private var paymentMethod: PaymentMethodState? = null
        fun setContract(contract: ContractF?) {
            this.contract = contract
        }

        fun getContract(): ContractF? {
            return contract
        }

        fun getPaymentMethod(): PaymentMethodState? {
            return paymentMethod
        }

        fun setPaymentMethod(paymentMethod: PaymentMethodState?) {
            this.paymentMethod = paymentMethod
        }

        /**
         * Reports only whether each part is present, for the debug log in onCombinedResponse.
         */
        override fun toString(): String {
            return ("has contract " + (contract != null) +
                    "\thas paymentMethodResponse " + (paymentMethod != null))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DebugLog.debug(TAG, "onCreate")

        val args = arguments
        // Null only when arguments is null. A bundle without the key yields 0.
        contractId = args?.getInt(CONTRACT_ID_TAG)

        // Read once here and not refreshed later in this fragment.
        card = repository.card
        reformAreaAdapter = AreaExpandableAdapter()
        operatorAdapter = ContractsAdapter()
        // Must exist before the combined stream fires, because initContractStartDate returns early
        // when buyState is null.
        buyState = ContractBuyState()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both are set to null here, after the view has already been torn down in onDestroyView.
        operatorAdapter = null
        contract = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume. It builds a new mediator each time and observes it with the view
        // lifecycle owner.
        subscribeContractPayment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(ScreenTracker) { report("mivara_contract_purchase") }

        DebugLog.debug(TAG, "onViewCreated")

        val binding = PurchaseLayerBinding.bind(view)
        this.binding = binding
        binding.operatorsRecycler.adapter = operatorAdapter
        // The reverseLayout flag is true, so the horizontal operator list fills from the end side
        // rather than the start side.
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, true)
        binding.operatorsRecycler.layoutManager = linearLayoutManager
        binding.areaNamesList.setAdapter(reformAreaAdapter)

        // The section starts VISIBLE, so the first toggleExtraInfo tap hides it by switching it to
        // INVISIBLE.
        binding.extraInfoContainer.visibility = View.VISIBLE
        activity?.title = getString(SdkStringIds.rk_contract_info)
        binding.purchaseAction.setOnClickListener { view -> this.onPurchaseClicked(view) }

        // Agency and reform-area observers start here, once per view. The contract/payment stream
        // starts later, in onResume.
        observeContractDetails()
        observeReformAreas()
        setClickListeners()
    }

    private fun observeReformAreas() {
        val contractId = this.contractId
        // Without a contract id no reform areas are requested, and the areas container keeps its
        // layout visibility.
        if (contractId == null) return

        // Observed with viewLifecycleOwner, so updates stop when the view is destroyed.
        contractDateViewModel.getReformAreas(contractId).observe(viewLifecycleOwner, { reformAreasResponse ->
            onReformAreasLoaded(this, reformAreasResponse)
        })
    }

    private fun subscribeContractPayment() {
        DebugLog.debug(
            TAG,
            "subscribeContractPaymentAndCoupons"
        )
        // A null result, meaning no contract id, leaves nothing observed, so the header, price and
        // payment rows are never filled.
        buildCombinedLiveData()?.observe(
            viewLifecycleOwner,
            { _combinedResponse: CombinedContractResponse? ->
                this.onCombinedResponse(
                    this,
                    _combinedResponse
                )
            }
        )
    }

    /**
     * Merges two sources into a single holder. Example: if the wallet emits first, the holder has
     * only a payment method and onCombinedResponse stops at the missing contract. When the
     * contract then emits, the same holder carries both and the full update runs.
     */
    private fun buildCombinedLiveData(): MediatorLiveData<CombinedContractResponse?>? {
        if (contractId == null) return null

        val combinedMediator = MediatorLiveData<CombinedContractResponse?>()
        // The non-null assertion relies on the null check just above.
        val contract = repository.observeContractById(contractId!!)
        combinedMediator.addSource(
            contract,
            Observer { contractF: ContractF? ->
                addContractToMediator(
                    combinedMediator,
                    contractF
                )
            }
        )

        val paymentMethod = repository.observeWalletState()
        combinedMediator.addSource(
            paymentMethod,
            Observer { paymentResponse: PaymentMethodState? ->
                addPaymentToMediator(
                    combinedMediator,
                    paymentResponse
                )
            }
        )

        return combinedMediator
    }

    private fun addPaymentToMediator(
        combinedMediator: MediatorLiveData<CombinedContractResponse?>,
        paymentResponse: PaymentMethodState?
    ) {
        // The mediator's current holder is reused, and a new one is made only on the first
        // emission.
        var combinedResponse = combinedMediator.value
        if (combinedResponse == null) {
            combinedResponse = CombinedContractResponse()
        }
        combinedResponse.setPaymentMethod(paymentResponse)
        // Sets the same mutated object again so the observer is notified. MediatorLiveData source
        // callbacks run on the main thread, where setValue is allowed.
        combinedMediator.setValue(combinedResponse)
    }

    private fun addContractToMediator(
        combinedMediator: MediatorLiveData<CombinedContractResponse?>,
        contractF: ContractF?
    ) {
        // A null contract is logged to the crash manager and ignored. The holder keeps any
        // contract it already had and nothing is re-emitted.
        if (contractF == null) {
            DebugLog.warn(TAG, "createCombinedMediator contractF == null")
            HOCrashManager.getInstance().log(
                0,
                TAG,
                "createCombinedMediator addSource contractF == null"
            )
            return
        }
        var combinedResponse = combinedMediator.value
        if (combinedResponse == null) {
            combinedResponse = CombinedContractResponse()
        }
        combinedResponse.setContract(contractF)
        combinedMediator.setValue(combinedResponse)
    }

    /**
     * Converts cents to currency units, for example 1250 cents becomes 12.5. The zero shortcut
     * gives the same result as the division.
     */
    private fun normalizePrice(contract: ContractF): Double {
        if (contract.priceCents == 0) return 0.0
        return contract.priceCents.toDouble() / 100.0
    }

    /**
     * Formats with the locale's SHORT date style in UTC, so the shown day is the UTC calendar day
     * of the timestamp. A null timestamp gives an empty string.
     */
    private fun formatDate(timestampMs: Long?): String {
        if (timestampMs == null) return ""

        val utc: TimeZone = TimeZone.getTimeZone("UTC")
        val formatter: DateFormat = DateFormat.getDateInstance(DateFormat.SHORT)
        formatter.timeZone = utc
        return formatter.format(timestampMs)
    }

    /**
     * Linear scan that returns the name of the first entity whose id matches, or null when none
     * does.
     */
    private fun findContractName(
        predefinedContracts: List<PredefinedContractEntity>,
        shareId: Int
    ): String? {
        for (entity in predefinedContracts) {
            if (entity.id == shareId) {
                return entity.name
            }
        }
        return null
    }

    /**
     * Runs on every merged emission. It stores the contract, shows the compensation and header
     * texts, sets operators, resolves the start date, then updates the buy button and the card row
     * once a payment state is present.
     */
    private fun onCombinedResponse(
        fragment: RKCheckoutContractWarCompensationFragment,
        combinedResponse: CombinedContractResponse?
    ) {
        DebugLog.debug(TAG, "combinedResponse$combinedResponse")

        if (combinedResponse == null) return

        val contract = combinedResponse.getContract()
        if (contract == null) return

        // Stored before the early returns below, so ContractBuyState sees the new contract even if
        // the rest of the update is skipped.
        fragment.contract = contract

        // If the repository gives no compensation value, everything below is skipped: header
        // texts, operators, start date, button state and the card row.
        val compensation =
            warCompensationRepository.getDiscountPercent() ?: return
        // The compensation value is formatted as an ILS price and shown after the section header
        // text.
        val finalPrice = HOFormatter.priceFormat(BigDecimal(compensation), "ILS")

        binding?.let { binding ->
            binding.compensationAmount?.let {
                it.text = getString(SdkStringIds.compensation_section_header) + " " + finalPrice
            }
        }

        // Price text comes from ContractAdapter.getPriceDisplay with 0 as its third argument.
        val displayPrice =
            ContractAdapter.getPriceDisplay(
                contract,
                context,
                0
            )
        binding?.let { binding ->
            binding.header.planPrice?.let {
                it.text = displayPrice
            }
        }
        binding?.let { binding ->
            binding.header.planDescription?.let {
                it.text = ContractAdapter.getCleanPredefinedName(
                    fragment.contract,
                    context
                )
            }
        }
        binding?.let { binding ->
            binding.header.planBalanceType?.let {
                it.text = this.contractDescription
            }
        }

        // Operators are set only when the contract has a predefined contract. Otherwise the
        // adapter keeps whatever it had.
        if (contract.predefinedContract != null) {
            operatorAdapter?.setOperators(contract.predefinedContract?.operators)
        }

        // Called on every emission. After a date has been stored, later calls take the
        // selected-date branch and only redraw that date.
        initContractStartDate()

        val paymentMethodResponse = combinedResponse.getPaymentMethod()
        // With no wallet state yet, the button state and the card row are left as they were.
        if (paymentMethodResponse == null) return

        fragment.paymentMethodResponse = paymentMethodResponse
        fragment.updateBuyButtonState()


        // The card row shows the price minus the compensation. Example: 3000 cents with
        // compensation 10 gives 30.0 - 10 = 20.0 as the amount. When the remainder is zero or
        // less, the row is left untouched rather than hidden.
        if (paymentMethodResponse.hasSavedCardSelected) {
            val ccLastFour: String? = paymentMethodResponse.getLastFourDigits()
            val remaining: Double = normalizePrice(contract) - compensation
            if (remaining > 0) {
                val remainingPriceStrinig = HOFormatter.priceFormat(
                    BigDecimal(remaining),
                    "ILS"
                )
                val paymentMethodInfo = PaymentLayerItem(2, ccLastFour)
                paymentMethodInfo.price = remainingPriceStrinig
                binding?.paymentMethodCc?.visibility = View.VISIBLE
                binding?.ccName?.text = ccLastFour
                binding?.ccAmount?.text = remainingPriceStrinig

            }
        } else {
            // The card row is hidden whenever no saved card is selected.
            binding?.paymentMethodCc?.visibility = View.GONE
        }
    }

    /**
     * Recomputed on each read, formatting the current contract with ContractBalanceFormatter. It
     * is null while no contract is stored.
     */
    private val contractDescription: String?
        get() {
            if (contract == null) return null
            return ContractBalanceFormatter(context)
                .format(contract, 0)
        }

    private fun isPaymentMethodValid(): Boolean {
        // Valid only when a wallet state exists and a saved card is selected. Having some payment
        // method without one selected does not count.
        return paymentMethodResponse != null && paymentMethodResponse!!.hasSavedCardSelected
    }

    /**
     * Valid payment: the button is enabled with the colored background and the payment-method
     * picker row is hidden. Otherwise: the button is disabled, the background is grey and the
     * picker row is shown so one can be chosen.
     */
    private fun updateBuyButtonState() {
        if (isPaymentMethodValid()) {
            binding?.purchaseAction?.isEnabled = true
            binding?.purchaseAction?.background =
                ResourcesCompat.getDrawable(
                    resources,
                    DrawableIds.rksdk_colored_border_and_background,
                    requireContext().theme
                )
            binding?.paymentMethods?.visibility = View.GONE
        } else {
            binding?.purchaseAction?.isEnabled = false
            binding?.purchaseAction?.background =
                ResourcesCompat.getDrawable(
                    resources,
                    DrawableIds.rksdk_grey_border_and_background,
                    requireContext().theme
                )
            binding?.paymentMethods?.visibility = View.VISIBLE
        }
    }

    private fun setClickListeners() {
        // Listeners are attached only when a view is bound. onViewCreated calls this after setting
        // binding.
        if (binding == null) return
        binding?.extraInfoAction?.root?.setOnClickListener { view ->
            this.onExtraInfoToggleClicked(
                this,
                view
            )
        }
        binding?.rkContractDateInfoContainer?.root
            ?.setOnClickListener { view ->
                this.onStartDateClicked(
                    this,
                    view
                )
            }
        binding?.paymentMethods?.setOnClickListener { view ->
            this.onPaymentClicked(
                this,
                view
            )
        }
    }

    /**
     * The local viewModels() delegate is still scoped to this fragment. Agencies are observed per
     * view and passed to onAgencyLoaded.
     */
    private fun observeContractDetails() {
        val contractViewModel: AgenciesViewModel by viewModels()
        contractViewModel.getAgencies().observe(viewLifecycleOwner) { agencyResponse ->
            onAgencyLoaded(this, agencyResponse)
        }
    }

    /**
     * Shows the validity-ending-soon notice for daily passes whose selected date is today when the
     * local hour is over 20, meaning 20 does not trigger and 21 does. The timestamp is shifted
     * back by the zone's raw offset before the today check. This method never hides the notice.
     */
    private fun updateDailyPassNotice(selectedDate: Long) {
        if (contract == null) return
        if (ContractAdapter.isDailyPass(contract)) {
            if (DateUtils.isToday(selectedDate - Calendar.getInstance().timeZone.rawOffset)) {
                val currentHour = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
                if (currentHour > 20) {
                    binding?.rkContractDateInfoContainer?.let { info ->
                        info.contractValidityEndingSoon?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Compares the phone's local day of year with the selected timestamp's day of year read in
     * UTC, then draws either the today text or a long date.
     */
    private fun updateContractStartDateView(selectedDate: Long) {
        val utcTZ = TimeZone.getTimeZone("UTC")
        //phone date
        val calendarNow = Calendar.getInstance()
        val currentDayOfYear = calendarNow[Calendar.DAY_OF_YEAR]
        val currentHourOfDay = calendarNow[Calendar.HOUR_OF_DAY]

        //selected date
        calendarNow.timeZone = utcTZ
        // The same Calendar is reused: its zone is switched to UTC first, so the day read below is
        // the UTC day of selectedDate.
        calendarNow.timeInMillis = selectedDate
        val selectedDateDay = calendarNow[Calendar.DAY_OF_YEAR]

        //reset
        binding?.rkContractDateInfoContainer?.let { info ->
            info.rkContractStartDate?.let {
                // The color is reset to primary first, so an earlier red state does not carry over
                // to a new date.
                it.setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        DrawableResources.rksdk_text_color_primary,
                        null
                    )
                )
            }
        }

        // Same day: the text reads today, and it turns red when the current hour is at or past
        // repository.hour. Example: with a cut-off of 18, 17 stays primary and 18 turns red.
        if (currentDayOfYear == selectedDateDay) {
            // today
            binding?.rkContractDateInfoContainer?.let { info ->
                info.rkContractStartDate?.let {
                    it.setText(
                        SdkStringIds.horksdk_today
                    )
                }
            }
            // past the repository's cut-off hour
            if (currentHourOfDay >= repository.hour) {
                binding?.rkContractDateInfoContainer?.let { info ->
                    info.rkContractStartDate?.let {
                        it.setTextColor(
                            ResourcesCompat.getColor(
                                resources,
                                DrawableResources.rk_red,
                                null
                            )
                        )
                    }
                }
            }
        } else {
            // day other than today
            DebugLog.verbose(
                TAG,
                "updateContractStartDateView:" +
                        calendarNow[Calendar.HOUR_OF_DAY]
            )
            // Other days are shown in the locale's LONG date style in UTC, matching the UTC day
            // used above.
            val formatter: DateFormat = DateFormat.getDateInstance(DateFormat.LONG)
            formatter.timeZone = utcTZ
            binding?.rkContractDateInfoContainer?.let { info ->
                info.rkContractStartDate?.text = formatter.format(Date(selectedDate))
            }
        }
        // Called after the row is drawn, so a daily pass picked for today late in the evening also
        // shows the notice.
        updateDailyPassNotice(selectedDate)
    }

    private fun onPaymentClicked(
        fragment: RKCheckoutContractWarCompensationFragment,
        view: View?
    ) {
        // If the wallet already has some payment method, the payment methods screen opens.
        // Otherwise the SDK's add-payment intent is launched through the registered launcher.
        if (fragment.paymentMethodResponse?.hasAnyPaymentMethod() == true) {
            RKNavigator(fragment.parentFragmentManager).navigateToPaymentMethods()
        } else {
            val intent = HOMivaRaSdk.getInstance().createAddPMIntent(fragment.requireContext())
            fragment.addPaymentMethodLauncher.launch(intent)
        }
    }

    /**
     * Looked up from the SDK singleton on every access rather than cached.
     */
    private val repository: DataRepository
        get() = HOMivaRaSdkInternal.getInstance().repository

    /**
     * The compensation repository is the repository's cardUtils, fetched on each access.
     */
    private val warCompensationRepository: WarCompensationRepo
        get() = repository.cardUtils

    private fun onExtraInfoToggleClicked(
        fragment: RKCheckoutContractWarCompensationFragment,
        view: View?
    ) {
        fragment.toggleExtraInfo()
    }

    private fun onStartDateClicked(
        fragment: RKCheckoutContractWarCompensationFragment,
        view: View?
    ) {
        fragment.openDatePicker()
    }

    /**
     * Three cases. A flexible contract with no date gets a computed next valid date. An already
     * chosen date is redrawn. A fixed contract shows its validity range, or the row is hidden when
     * that range is incomplete or unparsable.
     */
    private fun initContractStartDate() {
        DebugLog.verbose(TAG, "initUIContractStartDate")
        val buyState = buyState
        val contract = contract

        if (buyState == null || contract == null) return

        if (buyState.isFlexibleStart() && !buyState.hasSelectedDate()) {
            // The scheduler is built from the card snapshot, the predefined contract id and
            // ettb_id. It supplies contracts already held and the next date this contract could
            // start.
            val contractScheduler =
                ContractScheduler(
                    card!!,
                    contract.predefinedContract.id,
                    contract.ettb_id
                )
                    .build()

            // Contracts already held trigger a lookup of top-up names, to build the already-owned
            // message.
            if (contractScheduler.hasContracts()) {
                observeOwnedContracts(
                    contractScheduler.matchingContracts,
                    contractScheduler.otherContracts
                )
            }
            if (contractScheduler.hasNextDate()) {
                binding?.rkContractDateInfoContainer?.let { info ->
                    info.rkContractStartDate?.let {
                        it.setTextColor(
                            ResourcesCompat.getColor(
                                resources,
                                DrawableResources.rksdk_text_color_primary,
                                null
                            )
                        )
                    }
                }

                // The today text turns red at or past repository.hour, using the same rule as
                // updateContractStartDateView.
                if (contractScheduler.isNextDateToday) {
                    //date = today
                    binding?.rkContractDateInfoContainer?.let { info ->
                        info.rkContractStartDate?.text = getString(SdkStringIds.horksdk_today)
                    }
                    // past the repository's cut-off hour
                    val currentHourOfDay = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
                    if (currentHourOfDay >= repository.hour) {
                        binding?.rkContractDateInfoContainer?.let { info ->
                            info.rkContractStartDate?.let {
                                it.setTextColor(
                                    ResourcesCompat.getColor(
                                        resources,
                                        DrawableResources.rk_red,
                                        null
                                    )
                                )
                            }
                        }
                    }
                } else {
                    // day other than today
                    binding?.rkContractDateInfoContainer?.let { info ->
                        info.rkContractStartDate?.text = contractScheduler.formatNextDate()
                    }
                }
                // Storing the date makes isFlexibleStart false, so later emissions take the
                // selected-date branch and onNextClicked buys without prompting.
                buyState.setSelectedDate(contractScheduler.nextValidDate.time)
            }
            // When the scheduler has no next date, selectedDate stays 0 and is passed here as is.
            updateDailyPassNotice(buyState.getSelectedDate())
        } else if (buyState.hasSelectedDate()) {
            updateContractStartDateView(buyState.getSelectedDate())
            updateDailyPassNotice(buyState.getSelectedDate())
        } else {
            val period = contract.validity_period
            // Fixed-validity contract: a missing start or end date hides the whole date row.
            if (period.startDate == null || period.endDate == null) {
                binding?.rkContractDateInfoContainer?.let { info ->
                    info.root?.visibility = View.GONE
                }
                return
            }
            // A non-empty start removes the row's click listener so no date can be picked, and
            // retitles the row as validity dates.
            if (period.startDate != null && period.startDate!!.length > 0) {
                binding?.rkContractDateInfoContainer?.let { info ->
                    info.root?.setOnClickListener(null)
                }
                binding?.rkContractDateInfoContainer?.let { info ->
                    info.contractStartDate?.visibility = View.GONE
                }
                binding?.rkContractDateInfoContainer?.let { info ->
                    info.contractValidDateTitle?.setText(SdkStringIds.horksdk_contract_validity_dates)
                }
                // Both dates are parsed as year-month-day and shown as day/month/year joined by "
                // - ". Any parse failure hides the row instead.
                try {
                    val yyyyMMddFormatter =
                        SimpleDateFormat(
                            "yyyy-MM-dd",
                            Locale.ENGLISH
                        )
                    val ddMMyyyyFormatter =
                        SimpleDateFormat(
                            "dd/MM/yyyy",
                            Locale.ENGLISH
                        )
                    val startDate = period.startDate
                    val endDate = period.endDate
                    if (startDate == null || endDate == null) return
                    val dateRange =
                        ddMMyyyyFormatter.format(yyyyMMddFormatter.parse(startDate)) +
                                " - " +
                                ddMMyyyyFormatter.format(
                                    yyyyMMddFormatter.parse(endDate)
                                )
                    binding?.rkContractDateInfoContainer?.let { info ->
                        info.rkContractStartDate?.text = dateRange
                    }
                    return
                } catch (e: Exception) {
                    binding?.rkContractDateInfoContainer?.let { info ->
                        info.root?.visibility = View.GONE
                    }
                    return
                }
            } else {
                binding?.rkContractDateInfoContainer?.let { info ->
                    info.root?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Names of similar contracts need the top-up list, so the message is built each time that list
     * emits.
     */
    private fun observeOwnedContracts(
        matchingContracts: ArrayList<TransferContract>,
        similarContracts: ArrayList<TransferContract>
    ) {
        repository.observeTopupList().observe(
            viewLifecycleOwner,
            { predefinedContracts: List<PredefinedContractEntity> ->
                showAlreadyOwnedMessage(
                    matchingContracts,
                    this,
                    similarContracts,
                    predefinedContracts
                )
            })
    }

    private fun openDatePicker() {
        DebugLog.debug(TAG, "openContractDatePicker")
        val datePickerFragment = DatePickerFragment.newInstance()
        // Shown on childFragmentManager under a fixed tag. The chosen date comes back through
        // onDateSelected.
        datePickerFragment.show(childFragmentManager, "dialogStartDatePicker")
    }

    /**
     * Builds one line per contract, separated by newlines. Matching contracts use the identical
     * label, and similar ones use the name found by shareCode, which can be null. The notice is
     * made visible even when both lists are empty and the text is blank.
     */
    private fun showAlreadyOwnedMessage(
        matchingContracts: ArrayList<TransferContract>?,
        fragment: RKCheckoutContractWarCompensationFragment,
        similarContracts: ArrayList<TransferContract>?,
        predefinedContracts: List<PredefinedContractEntity>
    ) {
        val ownedMessage = StringBuilder()
        if (matchingContracts != null) {
            for (contract in matchingContracts) {
                val contractName: String = contract.getContractName(context)
                val appendString = fragment.getString(SdkStringIds.horksdk_identical)
                val endDateString: String? = fragment.formatDate(contract.endDate)
                if (ownedMessage.length > 0) {
                    ownedMessage.append("\n")
                }
                ownedMessage.append(
                    fragment.getString(
                        SdkStringIds.horksdk_already_have_peroid_valid_contract,
                        appendString,
                        contractName,
                        endDateString
                    )
                )
            }
        }
        if (similarContracts != null) {
            for (otherContract in similarContracts) {
                val contractName = otherContract.getContractName(context)
                val agencyName = findContractName(predefinedContracts, otherContract.shareCode)
                val endDateString = fragment.formatDate(otherContract.endDate)
                if (ownedMessage.length > 0) {
                    ownedMessage.append("\n")
                }
                ownedMessage.append(
                    fragment.getString(
                        SdkStringIds.horksdk_already_have_peroid_valid_contract,
                        agencyName,
                        contractName,
                        endDateString
                    )
                )
            }
        }
        binding?.rkContractDateInfoContainer?.let { info ->
            info.contractValidityEndingSoon?.text = ownedMessage.toString()
        }
        binding?.rkContractDateInfoContainer?.let { info ->
            info.contractValidityEndingSoon?.visibility = View.VISIBLE
        }
    }

    /**
     * Synchronized on the fragment instance, so two threads cannot build and show this dialog at
     * the same time.
     */
    @Synchronized
    private fun showChooseStartDateDialog() {
        val activity = activity ?: return
        val contract = contract ?: return

        val contractDuration: Int =
            RKParser.getContractDurationDays(contract.etta_id, contract.ettb_id)
        // The buy button stays disabled until onStartDateDialogResult re-enables it.
        binding?.purchaseAction?.isEnabled = false

        val message: String
        // Daily pass and daily free contracts get a message without a duration. Others get a
        // message formatted with the contract's duration in days from RKParser.
        message = if (ContractAdapter.isDailyPass(
                this.contract
            )
            || ContractAdapter.isDailyFree(this.contract)
        ) {
            getString(SdkStringIds.rk_dialog_ask_choose_start_date_message_daily_format)
        } else {
            getString(
                SdkStringIds.rk_dialog_ask_choose_start_date_message_format,
                contractDuration
            )
        }

        val builder = HODialogV2.Builder(activity, 0)
            .setTitle(SdkStringIds.rk_dialog_ask_choose_start_date_title)
            .setMessage(message)
            .setPositiveButton(SdkStringIds.rk_dialog_ask_choose_start_date_positive_button)

        // The dialog result is passed to onStartDateDialogResult. The first lambda argument is
        // ignored there.
        builder.show(
            parentFragmentManager,
            "DialogDailyPassDailyFree"
        ) { couponCode: String?, which: Int ->
            this.onStartDateDialogResult(
                this,
                couponCode,
                which
            )
        }
    }

    private fun startBuyContract() {
        DebugLog.debug(TAG, "startBuyContract")
        // Nothing is sent without a contract id or a buy state.
        if (contractId == null) return

        val buyState = buyState ?: return

        val selectedDate = buyState.getSelectedDate()

        // The start date is sent as year-month-day in UTC, matching the UTC day used for display.
        // A selectedDate of 0 formats as the epoch day.
        val apiDateFormatter =
            SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        apiDateFormatter.timeZone = TimeZone.getTimeZone("UTC")

        val strStartDate = apiDateFormatter.format(selectedDate)
        // Progress stays visible until onContractCheckResult hides it.
        binding?.progress?.visibility = View.VISIBLE
        val contractResponse =
            warCompensationRepository.topupWithDiscount(
                strStartDate,
                contractId!!.toString()
            )
        // The Boolean result is handled once per emission by onContractCheckResult.
        contractResponse.observe(
            viewLifecycleOwner,
            { _validation: Boolean ->
                this.onContractCheckResult(
                    this,
                    _validation
                )
            }
        )
    }


    /**
     * Toggles the extra-info section between VISIBLE and INVISIBLE and swaps the arrow between
     * less and more. A GONE state only logs.
     */
    private fun toggleExtraInfo() {
        if (binding == null) return
        val currentVisibility = binding!!.extraInfoContainer.visibility

        if (currentVisibility == View.INVISIBLE) {
            binding!!.extraInfoContainer.visibility = View.VISIBLE
            // The image is cleared so that the background resource alone shows the arrow.
            binding!!.extraInfoAction.extraInfoArrow.setImageDrawable(null)
            binding!!.extraInfoAction.extraInfoArrow
                .setBackgroundResource(DrawableIds.ic_expand_less)
        } else if (currentVisibility == View.VISIBLE) {
            binding!!.extraInfoContainer.visibility = View.INVISIBLE
            binding!!.extraInfoAction.extraInfoArrow.setImageDrawable(null)
            binding!!.extraInfoAction.extraInfoArrow
                .setBackgroundResource(DrawableIds.ic_expand_more)
        } else {
            DebugLog.debug(
                TAG,
                "toggleExtraInfoVisiblity supports only gone or visible"
            )
        }
    }

    private fun onActivityResult(result: ActivityResult) {
    }

    override fun onDateSelected(selectedDateTime: Long) {
        // A date can arrive before onCreate has built the state, so one is created here if needed.
        if (buyState == null) {
            buyState = ContractBuyState()
        }

        DebugLog.debug(
            TAG,
            "now: " + Date().time + "selected:" + selectedDateTime
        )

        // Storing a positive date makes hasSelectedDate true and isFlexibleStart false, so the
        // next purchase tap skips the prompt.
        buyState?.setSelectedDate(selectedDateTime)
        updateContractStartDateView(selectedDateTime)
    }

    private fun onPurchaseClicked(view: View?) {
        DebugLog.debug(TAG, "purchaseClicked")
        buyState?.onNextClicked()
    }

    /**
     * Hides progress, then navigates to card writing on true or shows a server error dialog with a
     * no-op callback on false.
     */
    private fun onContractCheckResult(
        fragment: RKCheckoutContractWarCompensationFragment,
        validation: Boolean
    ) {
        binding?.progress?.visibility = View.GONE
        if (validation) {
            RKNavigator(fragment.parentFragmentManager)
                .navigateToMivaraWriting()
        } else {
            ErrorDialog(fragment.requireActivity()).showServerError(0, null) {
                    couponCode: String?, which: Int -> this.onEmptyDialogResult(couponCode, which)
            }
        }
    }

    private fun onStartDateDialogResult(
        fragment: RKCheckoutContractWarCompensationFragment,
        couponCode: String?,
        which: Int
    ) {
        // The button is re-enabled for any result. Only the value 1 also opens the date picker.
        fragment.binding?.purchaseAction?.isEnabled = true
        when (which) {
            1 -> {
                fragment.openDatePicker()
            }
        }
    }

    private fun onEmptyDialogResult(couponCode: String?, which: Int) {
        // Used as an empty callback
    }

    private fun onAgencyLoaded(
        fragment: RKCheckoutContractWarCompensationFragment,
        agencyResponse: AgencyResponseBodyV1
    ) {
        // A response without data leaves the adapter unchanged. Otherwise data is cast to
        // AgenciesListV1 and its agencies are passed to the operator adapter.
        if (agencyResponse.data == null) return
        fragment.operatorAdapter!!.setAgencies((agencyResponse.data as AgenciesListV1).agencies)
    }

    private fun onReformAreasLoaded(
        fragment: RKCheckoutContractWarCompensationFragment,
        reformAreasResponse: MivaraReformAreaV1?
    ) {
        // A null response or null area list hides the areas container. Otherwise the list is
        // handed to the expandable adapter.
        if (reformAreasResponse == null || reformAreasResponse.reformAreas == null) {
            binding?.areasListContainer?.visibility = View.GONE
            return
        }
        reformAreaAdapter!!.setAreas(reformAreasResponse.reformAreas)
    }

    companion object {
        private const val TAG = "RKCheckoutContractWC"
        /**
         * Bundle key shared by newInstance and onCreate.
         */
        private const val CONTRACT_ID_TAG = "RKContractId"

        @JvmStatic
        fun newInstance(contractId: Int): RKCheckoutContractWarCompensationFragment {
            val fragment = RKCheckoutContractWarCompensationFragment()
            val args = Bundle()
            args.putInt(CONTRACT_ID_TAG, contractId)
            fragment.arguments = args
            return fragment
        }
    }
}
