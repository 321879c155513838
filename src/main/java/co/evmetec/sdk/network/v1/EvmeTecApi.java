/*
 * Declares the Retrofit endpoints for card charging states, contract purchase and cancellation,
 * refunds and compensation, passenger cards, credit cards, pre-orders, settings and service
 * points. No path has a leading slash, so each resolves beneath the path of the base URL; a
 * leading slash would discard that base path. Bodies are serialized by the converter of the
 * Retrofit instance that creates the interface, and each method returns a Call that does nothing
 * until it is executed or enqueued. Retrofit rejects a null @Path or @Body argument with
 * IllegalArgumentException, while a null boxed @Query value is simply left out of the URL.
 */
package co.evmetec.sdk.network.v1;

import androidx.annotation.NonNull;

import co.evmetec.sdk.network.v1.models.DashCredentials;
import co.evmetec.sdk.network.v1.models.DashStatusResponse;
import co.evmetec.sdk.network.v1.models.PhoneUpdate;
import co.evmetec.sdk.network.v1.models.UpdatePhoneTokenParameters;
import co.evmetec.sdk.network.v1.requests.AddPreOrderMivaraRequestBody;
import co.evmetec.sdk.network.v1.requests.AddToPreOrderRequestBody;
import co.evmetec.sdk.network.v1.requests.AssignMivaraToPhoneRequestBody;
import co.evmetec.sdk.network.v1.requests.CancellationStatusRequestBody;
import co.evmetec.sdk.network.v1.requests.CardDescriptionBody;
import co.evmetec.sdk.network.v1.requests.CardDumpRequestBody;
import co.evmetec.sdk.network.v1.requests.ChargingStatusRequestBody;
import co.evmetec.sdk.network.v1.requests.CheckForMivaraActionsRequestBody;
import co.evmetec.sdk.network.v1.requests.CheckRefundForProfilePersonalizationRequestBody;
import co.evmetec.sdk.network.v1.requests.CompensationRequestBody;
import co.evmetec.sdk.network.v1.requests.ContractCardBody;
import co.evmetec.sdk.network.v1.requests.CreditCardErrorRequestBody;
import co.evmetec.sdk.network.v1.requests.ExtendMivaraRequestBody;
import co.evmetec.sdk.network.v1.requests.FlexibleValueRequestBody;
import co.evmetec.sdk.network.v1.requests.IdentityRequestBody;
import co.evmetec.sdk.network.v1.requests.PreMamashCancelContractRequest;
import co.evmetec.sdk.network.v1.requests.PreOrderStatus;
import co.evmetec.sdk.network.v1.requests.ProfilePersonalizationRequestBody;
import co.evmetec.sdk.network.v1.requests.SmartCardBody;
import co.evmetec.sdk.network.v1.requests.TokenConfirmationRequestBody;
import co.evmetec.sdk.network.v1.requests.Topup3ds2faRequestBody;
import co.evmetec.sdk.network.v1.requests.TopupPredefinedRequestBody;
import co.evmetec.sdk.network.v1.requests.TwoFactorAuthRequestBody;
import co.evmetec.sdk.network.v1.responses.AcademiesResponseBodyV1;
import co.evmetec.sdk.network.v1.responses.AddCreditCardResponseBodyV1;
import co.evmetec.sdk.network.v1.responses.ApplyForProfileResponseBody;
import co.evmetec.sdk.network.v1.responses.AssignMivaraToPhoneResponseBody;
import co.evmetec.sdk.network.v1.responses.AwsProfileUploadLinksDocsResponseBody;
import co.evmetec.sdk.network.v1.responses.BitPaymentLinkResponseBodyV1;
import co.evmetec.sdk.network.v1.responses.CancelContractResponseBodyV1;
import co.evmetec.sdk.network.v1.responses.CancelTopupResponseBody;
import co.evmetec.sdk.network.v1.responses.CheckForCompensationEligibilityResponseBody;
import co.evmetec.sdk.network.v1.responses.CheckForMivaraActionsResponseBody;
import co.evmetec.sdk.network.v1.responses.CheckForRefundEligibilityResponseBody;
import co.evmetec.sdk.network.v1.responses.CheckRefundForProfilePersonalizationResponseBody;
import co.evmetec.sdk.network.v1.responses.CodeCouponsResponseBodyV1;
import co.evmetec.sdk.network.v1.responses.ContractsResponseBodyV1;
import co.evmetec.sdk.network.v1.responses.CreditCardsResponseBodyV1;
import co.evmetec.sdk.network.v1.responses.RalsaDexSessionResponseBody;
import co.evmetec.sdk.network.v1.responses.GenericResponseBodyV1;
import co.evmetec.sdk.network.v1.responses.PreOrderContractResponseBodyV1;
import co.evmetec.sdk.network.v1.responses.PrePaidravkavsResponseBodyV1;
import co.evmetec.sdk.network.v1.responses.PredefinedTopupStatusResponseBody;
import co.evmetec.sdk.network.v1.responses.RavkKavParametersResponseBodyV1;
import co.evmetec.sdk.network.v1.responses.MivaraCouponResponseBodyV1;
import co.evmetec.sdk.network.v1.responses.MivaraReformAreaResponseBodyV1;
import co.evmetec.sdk.network.v1.responses.MivaraStatusResponseBodyV1;
import co.evmetec.sdk.network.v1.responses.SettingsResponseBody;
import co.evmetec.sdk.network.v1.responses.Token3dsResponseBody;
import co.evmetec.sdk.network.v1.responses.TopupTokenResponseBody;
import co.evmetec.sdk.network.v1.responses.UploadLinksResponseBodyV1;

import account.CloseAccountRequest;
import account.CreatePredefinedRequest;
import account.OpenAccountRequest;
import account.RefundZahavkavRequest;
import account.RefundZahavkavResponse;
import account.RemoteProfilesResponse;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import servicepoints.ServicePointsResponseBody;

public interface EvmeTecApi {

    /**
     * The two charging-state calls send different request classes to different paths, but both
     * return GenericResponseBodyV1.
     */
    @POST("mivaraChargingState")
    Call<GenericResponseBodyV1> postMivaraChargingState(@Body ChargingStatusRequestBody cardInfo);

    @POST("mivaraCancellationChargingState")
    Call<GenericResponseBodyV1> cancelMivaraChargingState(@Body CancellationStatusRequestBody cardInfo);

    /**
     * This call, compensationTopup, extendMivara, autoApprovedTopup, convertStoredValueTopup,
     * postPredefinedTopup and the three topupToken calls all return TopupTokenResponseBody, so
     * they share one response type.
     */
    @POST("convertMivaraToMamash")
    Call<TopupTokenResponseBody> convertMivaraToMamash(@Body IdentityRequestBody parameters);

    @GET("session_id")
    Call<RalsaDexSessionResponseBody> getRalsaDexSession();

    @POST("confirmSdkAppToken")
    Call<GenericResponseBodyV1> confirmSdkAppToken(@Body TokenConfirmationRequestBody parameters);

    /**
     * An endpoint with the same final path segment also exists under services/mot/mivara_charges
     * with other request and response types; see checkInaccessibleStoredValueRefundCharges.
     */
    @POST("checkInaccessibleStoredValueRefund")
    @Deprecated
    Call<CheckRefundForProfilePersonalizationResponseBody> checkInaccessibleStoredValueRefund(@Body CheckRefundForProfilePersonalizationRequestBody requestBody);

    @POST("compensationTopup")
    Call<TopupTokenResponseBody> compensationTopup(@Body CompensationRequestBody compensationRequestBody);

    @POST("extendMivara")
    Call<TopupTokenResponseBody> extendMivara(@Body ExtendMivaraRequestBody parameters);

    @POST("assignMivaraToPhone")
    Call<AssignMivaraToPhoneResponseBody> assignMivaraToPhone(@Body AssignMivaraToPhoneRequestBody parameters);

    /**
     * The card number is path-encoded, so a slash or space inside it is escaped rather than
     * forming new path segments; for example, "a b" becomes a%20b.
     */
    @GET("services/mot/mivara/mivara_status/{card_serial}")
    Call<MivaraStatusResponseBodyV1> getMivaraStatus(@Path("card_serial") @NonNull String cardNumber);

    /**
     * Gets contracts for mivara cards
     */
    @GET("mivaraContracts")
    Call<ContractsResponseBodyV1> getMivaraContracts(@Query("device_manufacturer") String deviceManufacturer,
                                                     @Query("device_model_code") String deviceModelCode,
                                                     @Query("device_model_name") String deviceModelName,
                                                     @Query("addFlexibleContracts") Integer addFlexibleContracts,
                                                     @Query("addFlexibleCreditContracts") Integer addFlexibleCreditContracts,
                                                     @Query("is_paybox") Integer isPaybox);

    @GET("universities")
    Call<AcademiesResponseBodyV1> getUniversities();

    /**
     * contractId is a primitive, so contract_id is always sent; for example, 0 yields
     * mivaraReformAreas?contract_id=0.
     */
    @GET("mivaraReformAreas")
    Call<MivaraReformAreaResponseBodyV1> getMivaraReformAreas(@Query("contract_id") int contractId);

    /**
     * The path users/me/mivara_passenger is shared with addMivaraPassenger (POST) and
     * deleteMivaraPassenger (DELETE with a card id segment); only the HTTP method tells them
     * apart.
     */
    @GET("users/me/mivara_passenger")
    Call<PrePaidravkavsResponseBodyV1> getPrePaidRavkavs();

    @GET("topupParameters")
    Call<RavkKavParametersResponseBodyV1> getTopupParameters();

    /**
     * The raw ResponseBody is returned unparsed, and the caller reads it and must close it to
     * release the connection.
     */
    @POST("services/mot/mivara/accounts/open")
    Call<ResponseBody> openMivaraAccount(@Body @NonNull OpenAccountRequest body);

    @POST("services/mot/mivara/accounts/close")
    Call<ResponseBody> closeMivaraAccount(@Body @NonNull CloseAccountRequest body);

    @POST("phone")
    Call<DashStatusResponse> updatePhone(@Body PhoneUpdate parameters);

    /**
     * buyContractWithCodeCoupon, buyContract and buyTopupToken all POST to topupToken. Only the
     * body class differs, so the server receives whichever JSON shape that class serializes to.
     */
    @POST("topupToken")
    Call<TopupTokenResponseBody> buyContractWithCodeCoupon(@Body BuyContractCodeCouponRequestBody request);

    @POST("checkForMivaraActions")
    Call<CheckForMivaraActionsResponseBody> checkForMivaraActions(@Body CheckForMivaraActionsRequestBody parameters);

    @POST("topupToken")
    Call<TopupTokenResponseBody> buyContract(@Body BuyContractRequestBody request);

    @POST("topupToken")
    Call<TopupTokenResponseBody> buyTopupToken(@Body ContractPurchaseV1 request);

    @POST("checkForRefundEligibility")
    Call<CheckForRefundEligibilityResponseBody> checkForRefundEligibility(@Body SmartCardBody contract);

    /**
     * The two eligibility checks take different bodies: refund uses SmartCardBody and compensation
     * uses CardDescriptionBody.
     */
    @POST("checkForCompensationEligibility")
    Call<CheckForCompensationEligibilityResponseBody> checkForCompensationEligibility(@Body CardDescriptionBody body);

    /**
     * Pre-orders are added here and read back per card from pre_order_contracts/{card_serial}
     * below.
     */
    @POST("charging_stations/pre_order_contracts")
    Call<GenericResponseBodyV1> addToPreOrder(@Body AddToPreOrderRequestBody parameters);

    @POST("users/me/mivara_passenger")
    Call<GenericResponseBodyV1> addMivaraPassenger(@Body AddPreOrderMivaraRequestBody parameters);

    /**
     * A null cardSerial omits card_serial entirely rather than sending an empty value.
     */
    @GET("checkMivara")
    Call<GenericResponseBodyV1> checkMivara(@Query("card_serial") String cardSerial);

    /**
     * cardId is path-encoded, so a value containing a slash stays one segment and does not reach
     * another path.
     */
    @DELETE("users/me/mivara_passenger/{card_id}")
    Call<GenericResponseBodyV1> deleteMivaraPassenger(@Path("card_id") String cardId);

    /**
     * This takes the same body type as buyContract, so changing BuyContractRequestBody changes
     * both requests.
     */
    @POST("bit_payment_url")
    Call<BitPaymentLinkResponseBodyV1> requestBitPaymentLink(@Body BuyContractRequestBody request);

    /**
     * cardSerial is boxed and may be null to omit card_serial, while idDoc is primitive and always
     * sent.
     */
    @GET("awsProfileUploadLinksDocs")
    @Deprecated
    Call<AwsProfileUploadLinksDocsResponseBody> getAwsProfileUploadLinks(@Query("card_serial") Long cardSerial, @Query("id_doc") int idDoc);

    @GET("topupProfileUploadLinks")
    @Deprecated
    Call<UploadLinksResponseBodyV1> getTopupProfileUploadLinks(@Query("card_serial") Long cardSerial, @Query("academicSchoolYear") String academicSchoolYear);

    /**
     * Unlike getCodeCoupons, card_serial here is a primitive long, so it is always present.
     */
    @GET("mivaRaCoupon")
    Call<MivaraCouponResponseBodyV1> getMivaraCoupon(@Query("card_serial") long cardSerial);

    /**
     * This GET reads predefined top-ups for a card; postPredefinedTopup below POSTs to the same
     * path.
     */
    @GET("predefinedTopups")
    Call<PredefinedTopupStatusResponseBody> getPredefinedTopups(@Query("card_serial") long cardSerial);

    /**
     * Retrofit rejects a null cardSerial before any request is sent, because path values may not
     * be null.
     */
    @GET("charging_stations/pre_order_contracts/{card_serial}")
    Call<PreOrderContractResponseBodyV1> getPreOrderContracts(@Path("card_serial") Long cardSerial);

    /**
     * Despite its name, this is a POST, and its status filter travels in the body.
     */
    @POST("charging_stations/pre_order_contracts_status")
    Call<GenericResponseBodyV1> getPreOrderContractsStatus(@Body PreOrderStatus preOrderStatus);

    /**
     * users/me/cc serves both listing (GET) and adding (POST); the {ccId} variants below update
     * with POST and delete with DELETE.
     */
    @GET("users/me/cc")
    Call<CreditCardsResponseBodyV1> getCreditCards();

    @GET("codeCouponApp")
    Call<CodeCouponsResponseBodyV1> getCodeCoupons(@Query("card_serial") Long cardSerial);

    /**
     * The response type differs from the update and delete calls, which return the generic body.
     */
    @POST("users/me/cc")
    Call<AddCreditCardResponseBodyV1> addCreditCard(@Body CreditDetailsV1 creditCardBody);

    @POST("verify_cc_auth_code")
    Call<GenericResponseBodyV1> verifyCcAuthCode(@Body TwoFactorAuthRequestBody twoFactorAuthRequestBody);

    @POST("users/me/failed_cc_token")
    Call<GenericResponseBodyV1> postFailedCreditCardToken(@Body CreditCardErrorRequestBody failedCreditCardRequestBody);

    /**
     * ccId is path-encoded, so it always stays a single path segment.
     */
    @POST("users/me/cc/{ccId}")
    Call<GenericResponseBodyV1> updateCreditCard(@Path("ccId") String ccId, @Body DefaultCardBodyV1 defaultCardBodyV1);

    @DELETE("users/me/cc/{ccId}")
    Call<GenericResponseBodyV1> deleteCreditCard(@Path("ccId") String ccId);

    @POST("autoApprovedTopup")
    Call<TopupTokenResponseBody> autoApprovedTopup(@Body CardDumpRequestBody cardDump);

    /**
     * cancelContract and cancelTopup use different request classes and response types, so they are
     * not interchangeable.
     */
    @POST("cancelContract")
    Call<CancelContractResponseBodyV1> cancelContract(@Body PreMamashCancelContractRequest body);

    @POST("cancelTopup")
    Call<CancelTopupResponseBody> cancelTopup(@Body ContractCardBody body);

    @POST("convertStoredValueTopup")
    Call<TopupTokenResponseBody> convertStoredValueTopup(@Body FlexibleValueRequestBody body);

    @POST("predefinedTopups")
    Call<TopupTokenResponseBody> postPredefinedTopup(@Body TopupPredefinedRequestBody body);

    /**
     * postPredefinedTopup and predefinedMivaraTopup also send predefined top-ups, but with other
     * body types.
     */
    @POST("createPredefinedTopup")
    @Deprecated
    Call<ApplyForProfileResponseBody> createPredefinedTopup(@Body ProfilePersonalizationRequestBody body);

    @POST("secureTopupToken")
    Call<Token3dsResponseBody> getSecureTopupToken(@Body Topup3ds2faRequestBody body);

    @GET("settings")
    Call<SettingsResponseBody> getSettings();

    @GET("servicePoints")
    Call<ServicePointsResponseBody> getServicePoints();

    @POST("phone/confirm")
    Call<DashCredentials> confirmPhone(@Body UpdatePhoneTokenParameters parameters);

    /**
     * The result is typed as Object, so the converter builds an untyped result and callers must
     * inspect it dynamically.
     */
    @POST("services/mot/mivara_charges/predefinedTopup")
    Call<Object> predefinedMivaraTopup(@Body CreatePredefinedRequest body);

    @POST("services/mot/mivara_charges/checkInaccessibleStoredValueRefund")
    Call<RefundZahavkavResponse> checkInaccessibleStoredValueRefundCharges(@Body RefundZahavkavRequest body);

    @GET("services/mot/mivara_profiles/{cardSerial}")
    Call<RemoteProfilesResponse> getMivaraProfile(@Path("cardSerial") @NonNull String cardSerial);

}
