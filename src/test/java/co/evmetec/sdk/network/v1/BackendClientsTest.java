/*
 * Exercises the Retrofit clients (EvmeTecApi, DashClient's dashApi, ProfileRepository and a
 * DynamicUrlApi from ApiFactory) against BackendServer. Each test seeds the server with cards,
 * contracts, settings, agencies or profiles before calling it. setUp registers the server as the
 * backend, so FlavorSettings().getBaseUrl() reaches it, and tearDown stops it. Calls run
 * synchronously through execute(), and the tests read body().status.code or body().data.
 */
package co.evmetec.sdk.network.v1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co.evmetec.profilelibrary.network.ProfilesResponse;
import co.evmetec.ravkavlib.core.EvmeTecCardDesc;
import co.evmetec.ravkavlib.core.EvmeTecCardDump;
import co.evmetec.sdk.FlavorSettings;
import co.evmetec.sdk.network.CredentialsV1;
import co.evmetec.sdk.network.v1.models.MivaraCardStatus;
import co.evmetec.sdk.network.v1.requests.CancellationStatusRequestBody;
import co.evmetec.sdk.network.v1.requests.ChargingStatusRequestBody;
import co.evmetec.sdk.network.v1.requests.ContractCardBody;
import co.evmetec.sdk.network.v1.requests.SmartCardBody;
import co.evmetec.sdk.network.v1.responses.CancelTopupResponseBody;
import co.evmetec.sdk.network.v1.responses.CheckForRefundEligibilityResponseBody;
import co.evmetec.sdk.network.v1.responses.TopupTokenResponseBody;
import profile.ProfileRepository;
import profile.RequirementsResponse;
import standin.BackendServer;

/** The clients, built as HOMivaRaSdkInternal builds them, against the backend stand-in */
@RunWith(RobolectricTestRunner.class)
public class BackendClientsTest {
    /**
     * The only card serial registered with the server, so any other serial, such as "42", is
     * unknown.
     */
    private static final long CARD = 1000001L;
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer backend;
    private EvmeTecApi api;

    @Before
    public void setUp() throws Exception {
        // The device id is fixed before any client is built, so whatever the clients read from it
        // is the same on every run.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        backend = new BackendServer(0).setAsBackend();
        backend.addCard(String.valueOf(CARD), MivaraCardStatus.SMART_CARD_TYPE_PERSONAL);
        backend.addContract(101, 1, 1, 590, 1, "Single ride");
        // Contract 102 is listed only when the catalogue call's fifth argument is 1, so it counts
        // as the flexible one.
        backend.addContract(102, 6, 5, 0, 1, "Stored value");
        // Only the api field of the built client is kept; every test calls the backend through it.
        api = new EvmeTecClient(context, new FlavorSettings().getBaseUrl(), null, false, null).api;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void catalogueHoldsFlexibleContractsOnlyWhenAskedFor() throws Exception {
        // With the fifth argument 0 the flexible contract 102 is left out, leaving just 101 at 590
        // cents.
        List<ContractV1> contracts = api.getMivaraContracts("m", "c", "n", 1, 0, null).execute().body().data.contracts;
        assertEquals(1, contracts.size());
        assertEquals("Single ride", contracts.get(0).predefinedContract.name);
        assertEquals(590, contracts.get(0).priceCents);
        assertEquals(1, contracts.get(0).passengerProfile.id);
        assertEquals(2, api.getMivaraContracts("m", "c", "n", 1, 1, null).execute().body().data.contracts.size());
    }

    @Test
    public void cardStatusOfAKnownCardAndOfAnUnknownOne() throws Exception {
        MivaraCardStatus status = api.getMivaraStatus(String.valueOf(CARD)).execute().body().data;
        assertTrue(status.isPersonal());
        assertFalse(status.isBlackListed());
        // An unknown card comes back with status code 2, not 0 like a known one.
        assertEquals(2, api.getMivaraStatus("42").execute().body().status.code);
    }

    @Test
    public void purchaseTokenOnlyOncePaid() throws Exception {
        BuyContractRequestBody request = new BuyContractRequestBody.RequestBuilder()
                .setContractId(101).setCardSerial(CARD).build();
        // Until setPaid(true) the server answers with status 4 and a refuse card error, and no
        // token.
        TopupTokenResponseBody unpaid = api.buyContract(request).execute().body();
        assertEquals(4, unpaid.status.code);
        assertEquals(TopupTokenV1.CC_ERROR_REFUSE, unpaid.data.ccErrorCode);
        backend.setPaid(true);
        TopupTokenV1 token = api.buyContract(request).execute().body().data;
        assertEquals(Integer.valueOf(5), token.transactionCode);
        // A fresh purchase stays "open" until a charging state is posted for it.
        assertEquals("open", backend.purchaseState(token.topupToken));
    }

    @Test
    public void cancellationRefundsTheWrittenPurchase() throws Exception {
        backend.setPaid(true);
        String topup = buy(101);
        // Status 1 reports the topup as written, which the refund check below relies on.
        api.postMivaraChargingState(new ChargingStatusRequestBody(topup, 1, null, null)).execute();
        EvmeTecCardDesc card = new EvmeTecCardDesc(CARD, null, null, null);
        CheckForRefundEligibilityResponseBody.Data refund =
                api.checkForRefundEligibility(new SmartCardBody(1, card, null)).execute().body().data;
        // The amount comes back as a string, the 590-cent price of contract 101.
        assertEquals("590", refund.getAmount());
        assertFalse(refund.isStoredValue());
        CancelTopupResponseBody.Data cancel =
                api.cancelTopup(new ContractCardBody(1, card, new EvmeTecCardDump())).execute().body().data;
        // The cancellation gets its own topup token and transaction code 9, where a purchase gets
        // 5.
        assertEquals(Integer.valueOf(9), cancel.getTransactionCode());
        // Confirming with the cancellation token moves the original purchase to "cancelled".
        api.cancelMivaraChargingState(new CancellationStatusRequestBody(cancel.getTopupToken(), 1, null)).execute();
        assertEquals("cancelled", backend.purchaseState(topup));
        // Once cancelled, the purchase is no longer eligible and the check returns status 2.
        assertEquals(2, api.checkForRefundEligibility(new SmartCardBody(1, card, null)).execute().body().status.code);
    }

    @Test
    public void settingsAsTheBackendHoldsThem() throws Exception {
        // The backend key mivara_contract_cancellation_days_allowed arrives as
        // rkContractCancelDays.
        backend.setSetting("mivara_contract_cancellation_days_allowed", 14);
        assertEquals(Integer.valueOf(14), api.getSettings().execute().body().data.rkContractCancelDays);
    }

    @Test
    public void agenciesNamedInTheLanguageAskedFor() throws Exception {
        // The same agency id is registered under two languages, so the language argument decides
        // which name comes back.
        backend.addAgency(3, 0xFF00A651L, "en", "Egged");
        backend.addAgency(3, 0xFF00A651L, "he", "אגד");
        DashClient dash = new DashClient(context, new FlavorSettings().getBaseUrl(),
                new CredentialsV1("", "1234567", null, null), false, null);
        AgencyV1 agency = dash.dashApi.getAgencies("he").execute().body().data.agencies.get(0);
        assertEquals(3, agency.agencyId);
        assertEquals("אגד", agency.agencyName);
    }

    @Test
    public void profileRequestApprovedWhenItCarriesTheRequiredFields() throws Exception {
        // "id_number" is named as the field this profile requires.
        backend.addProfile("p45", "45", "Senior citizen", "mivara", "id_number");
        ProfileRepository profiles = new ProfileRepository(context, backend.url(), "papi");
        ProfilesResponse.Profile profile = profiles.fetchGroupedProfiles("mivara").execute().body().getProfiles().get(0);
        assertEquals("45", profile.getExternalId());
        Map<String, Object> form = new HashMap<>();
        form.put("mivara_number", String.valueOf(CARD));
        // The card number alone leaves the request incomplete; adding the id number completes it.
        assertFalse(profiles.requestProfileUpdate(form, "p45").execute().body().isComplete());
        form.put("id_number", "000000018");
        assertTrue(profiles.requestProfileUpdate(form, "p45").execute().body().isComplete());
        List<RequirementsResponse.Requirement> requests =
                profiles.fetchMivaraEntityProfile(CARD).execute().body().getData().getRequirements();
        // The approved status is read from the second requirement entry.
        assertEquals("approved", requests.get(1).getStatus().getCode());
    }

    @Test
    public void documentUploadedToTheLinkHandedOut() throws Exception {
        String link = api.getTopupProfileUploadLinks(CARD, "2025").execute().body().data.uploadLinks.idDoc;
        Uri uri = Uri.parse(link);
        Map<String, String> query = new HashMap<>();
        // Only the sig parameter is carried over. Scheme and authority become the client's base
        // URL, and the path is passed per call.
        query.put("sig", uri.getQueryParameter("sig"));
        byte[] image = {1, 2, 3};
        DynamicUrlApi upload = ApiFactory.createApi(uri.getScheme() + "://" + uri.getEncodedAuthority() + "/");
        assertTrue(upload.postToUrl(uri.getPath(), query, RequestBody.create(MediaType.parse("image/jpeg"), image))
                .execute().isSuccessful());
        // The server keys uploads by the path without its leading slash.
        assertArrayEquals(image, backend.upload(uri.getPath().substring(1)));
    }

    /**
     * Returns the purchase token, so callers must call setPaid(true) first; an unpaid purchase
     * gives no token.
     */
    private String buy(int contractId) throws Exception {
        return api.buyContract(new BuyContractRequestBody.RequestBuilder().setContractId(contractId).setCardSerial(CARD)
                .build()).execute().body().data.topupToken;
    }
}
