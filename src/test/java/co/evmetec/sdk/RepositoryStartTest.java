package co.evmetec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import co.evmetec.ravkavlib.android.MivaRaReader;
import co.evmetec.sdk.database.HODatabase;
import co.evmetec.sdk.database.entity.ContractF;
import co.evmetec.sdk.database.entity.RemoteSettingsEntity;
import co.evmetec.sdk.hravkav.HMivaraCard;
import co.evmetec.sdk.network.v1.HOMivaraProfileNameV1;
import co.evmetec.sdk.network.v1.models.MivaraActions;
import co.evmetec.sdk.network.v1.requests.PreMamashCancelContractRequest;
import co.evmetec.sdk.repo.CheckForRefundEligibilityRepoResponse;
import co.evmetec.sdk.repo.DataRepository;
import co.evmetec.sdk.repo.HOReportError;
import co.evmetec.sdk.repo.MivaraDataRepository;
import co.evmetec.sdk.repo.MultiCoupons;
import example.ExampleHost;
import standin.BackendServer;
import standin.ShadowCardIsoDep;
import standin.TestCards;

/**
 * The start a host makes, HOMivaRaSdk.start (HOMivaRaSdkInternal.initApplication: the real repository on the Room
 * database and the Retrofit clients) and the calls behind the host's fetchMivaraContracts, loadRemoteSettings,
 * fetchMivaraProfiles, checkForMivaraActions and fetchCouponsAndCodeCoupons, answered by the backend stand-in
 * for a card read through the card stand-in; an error the repository reports reaches the host's
 * reportErrorToHostApp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class RepositoryStartTest {
    /**
     * This is the decimal text of 0x1234567, the tag id the test card carries (checked against
     * getTagId), so the backend's card and coupons are keyed to the card that is read.
     */
    private static final String SERIAL = String.valueOf(0x1234567L);
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // a device's id, which the clients send in every request
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "0123456789abcdef");
        // Each test gets its own backend, which tearDown stops.
        backend = new BackendServer(0).setAsBackend();
        backend.addCard(SERIAL, "Personal");
        // Of the two type-2 contracts, only 101 carries profile 19, the card holder's, which is
        // why the filtered query later returns just 101.
        backend.addContract(200, 6, 0, 0, 0, "Stored value");
        backend.addContract(101, 2, 0, 22500, 19, "Student monthly");
        backend.addContract(102, 2, 0, 19000, 0, "Monthly");
        backend.setSetting("mivara_contract_cancellation_days_allowed", 14);
        backend.addCoupon(SERIAL, 7, 500, "Student union");
        backend.addCodeCoupon(SERIAL, "code-1", "Municipality", 101);
        // The card expires three years after TODAY, so it reads as valid and the repository holds
        // it before start is called.
        new MivaRaReader().readCard(TestCards.card(TestCards.TODAY.plusYears(3), false).tag());
    }

    @After
    public void tearDown() {
        backend.stop();
        HODatabase.getInstance(RuntimeEnvironment.getApplication(), null).close();
        HODatabase.resetInstance();
    }

    /**
     * The observer is never removed, so it stays for the rest of the test. Each of up to 100
     * rounds runs posted main-looper work, then sleeps 50 ms so background network and Room
     * threads can post, giving about 5 s in all.
     */
    private static <T> T await(LiveData<T> live) throws InterruptedException {
        List<T> values = new ArrayList<>();
        live.observeForever(values::add);
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (T value : values) {
                // An empty list counts as not ready, because a database query can emit an empty
                // list before the download fills it; the later filled list is returned instead.
                if (value != null && !(value instanceof List && ((List<?>) value).isEmpty())) {
                    return value;
                }
            }
            Thread.sleep(50);
        }
        // On timeout the last value seen, possibly null or empty, is returned, so the caller's
        // assertion reports the failure.
        return values.isEmpty() ? null : values.get(values.size() - 1);
    }

    @Test
    public void theStartBuildsTheRepositoryWhoseCallsAnswerWithTheBackendsDataForTheCard() throws Exception {
        List<HOReportError> reported = new ArrayList<>();
        HOMivaRaSdk.StartParams params = new HOMivaRaSdk.StartParams();
        params.customerId = "1001";
        HOMivaRaSdk.getInstance().start(RuntimeEnvironment.getApplication(), params, new ExampleHost() {
            @Override
            public void reportErrorToHostApp(HOReportError error) {
                reported.add(error);
            }
        });
        HOMivaRaSdkInternal sdk = HOMivaRaSdkInternal.getInstance();

        DataRepository repository = sdk.getRepository();
        // The repository shares the very database and REST client the SDK holds, not copies.
        assertTrue(repository instanceof MivaraDataRepository);
        assertSame(sdk.getDatabase(), repository.getDatabase());
        assertSame(sdk.getRestClient(), repository.getApiClient());
        HMivaraCard card = repository.getCard();
        assertEquals(Long.valueOf(0x1234567L), card.getTagId());

        // fetchMivaraContracts: the catalogue downloaded into the database, the card holder's (profile 19) monthly
        List<ContractF> contracts = await(repository.observeFilteredContracts(card.getProfileIds(), 2, 0, false));
        assertEquals(1, contracts.size());
        assertEquals(101, contracts.get(0).getId());
        List<ContractF> holders = await(repository.fetchMivaraContractsUserRelatedFilterDuplicates());
        assertEquals(101, holders.get(0).getId());

        // loadRemoteSettings
        RemoteSettingsEntity settings = await(repository.observeRemoteSettings());
        assertEquals(Integer.valueOf(14), settings.rkContractCancelDays);

        // fetchMivaraProfiles: the names are the app's profile_N strings, not the backend's
        List<HOMivaraProfileNameV1> profiles = await(repository.observeProfileNames());
        assertNotNull(profiles);

        // checkForMivaraActions: the card's full-fare stored value (23.50) may go to the holder's student profile
        MivaraActions actions = await(repository.observeMivaraActions());
        MivaraActions.ConvertStoredValue convert = actions.storedValue.convertStoredValue;
        assertEquals(Integer.valueOf(2350), convert.fromCentValue);
        assertEquals(Integer.valueOf(19), convert.profileToId);
        assertFalse(actions.eligibleGoldProfile);

        // fetchCouponsAndCodeCoupons
        MultiCoupons coupons = await(sdk.getPaymentRepository().fetchCouponsAndCodeCoupons());
        assertEquals(1, coupons.coupons.size());
        assertEquals("code-1", coupons.codeCoupons.get(0).couponToken);

        // the backend refuses a refund (nothing bought on this card)
        CheckForRefundEligibilityRepoResponse refund = await(repository.observeRefundEligibility());
        assertFalse(refund.getEligible());

        // a backend error reaches the host: the session has ended, so the backend answers a cancellation 401
        assertTrue(await(HOMivaRaSdk.getInstance().smsHasCredentials()));
        // After the token expires, the cancellation request fails with 401, and the repository
        // reports that to the host.
        backend.expireSession(sdk.getCredentials().token);
        await(repository.cancelContract(new PreMamashCancelContractRequest()));
        // The report may be posted to the main looper after await returns, so the looper is run
        // once more before reading the list.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("error auth", reported.get(0).getMessage());
    }
}
