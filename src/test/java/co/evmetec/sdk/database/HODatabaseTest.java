/*
 * Exercises the catalogue database from HODatabase.getInstance with the Robolectric application,
 * writing and reading contracts, groups, profiles, predefined contracts, remote settings and cache
 * entries through its DAOs. Every DAO call runs inside onDisk, which submits the work to a
 * single-thread executor and blocks on its result, so queries stay off the main thread. close
 * closes the database, resets the shared instance and stops the executor, in that order. The last
 * test also checks CacheManager's file cache and its expiry outside the database.
 */
package co.evmetec.sdk.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cache.CacheManager;
import co.evmetec.sdk.AppExecutors;
import co.evmetec.sdk.database.entity.CacheEntry;
import co.evmetec.sdk.database.entity.ContractEntity;
import co.evmetec.sdk.database.entity.ContractF;
import co.evmetec.sdk.database.entity.ContractItem2;
import co.evmetec.sdk.database.entity.CustomerProfileEntity;
import co.evmetec.sdk.database.entity.PredefinedContractEntity;
import co.evmetec.sdk.database.entity.PrimaryGroupEntity;
import co.evmetec.sdk.database.entity.RemoteSettingsEntity;
import co.evmetec.sdk.database.entity.SubGroupEntity;
import co.evmetec.sdk.database.entity.ValidityPeriod;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The catalogue database as the SDK builds it (HODatabase.getInstance), read and written through its DAOs. */
@RunWith(RobolectricTestRunner.class)
public class HODatabaseTest {
    private HODatabase db;
    // Room refuses the main thread; the SDK runs its queries on AppExecutors' disk thread
    private final ExecutorService disk = Executors.newSingleThreadExecutor();

    @Before
    public void open() {
        db = HODatabase.getInstance(RuntimeEnvironment.getApplication(), new AppExecutors());
    }

    @After
    public void close() {
        db.close();
        // Runs after close, so the shared instance is reset only once the database it held is
        // closed; the executor stops last.
        HODatabase.resetInstance();
        disk.shutdown();
    }

    private void onDisk(Runnable work) throws Exception {
        // get() blocks until the work ends and rethrows any failure inside it, an AssertionError
        // included, wrapped in an ExecutionException, so a failed check fails the test.
        disk.submit(work).get();
    }

    @Test
    public void contractsAreStoredWithTheirGroupsProfileAndPredefinedContract() throws Exception {
        onDisk(() -> {
            // Profiles 0 and 19 are stored first so the contract's customerId 0 and the student
            // group have names to be joined to.
            db.getContractDao().insertCustomerProfiles(Arrays.asList(new CustomerProfileEntity(0, "Regular"), new CustomerProfileEntity(19, "Student")));
            PredefinedContractEntity predefined = new PredefinedContractEntity();
            predefined.id = 200;
            predefined.name = "Stored value";
            predefined.operators = new ArrayList<>(Arrays.asList(3, 5));
            db.getContractDao().insertPredefinedContracts(Collections.singletonList(predefined));
            PrimaryGroupEntity group = new PrimaryGroupEntity("Stored value", 4, 0);
            group.setId(1);
            group.isForAnonymous = true;
            PrimaryGroupEntity studentGroup = new PrimaryGroupEntity("Student", 1, 19);
            studentGroup.setId(2);
            SubGroupEntity sub = new SubGroupEntity("Large", 2, 1);
            sub.id = 7;
            ContractEntity contract = new ContractEntity();
            contract.id = 11;
            contract.etta_id = 6;
            contract.priceCents = 5000;
            contract.isForAnonymous = true;
            contract.customerId = 0;
            contract.predefinedContractId = 200;
            contract.primaryGroup = 1;
            contract.subGroupId = 7;
            contract.operators = new ArrayList<>(Collections.singletonList("Dan"));
            contract.validity_period = new ValidityPeriod();
            contract.validity_period.isActive = false;
            contract.validity_period.startDate = "2026-01-01";
            // One call takes the contracts, the primary groups and the sub groups; the contract
            // refers to group 1, sub group 7 and predefined contract 200 by id.
            db.getContractDao().replaceAll(Collections.singletonList(contract), Arrays.asList(group, studentGroup), Collections.singletonList(sub));

            // The read-back row joins the stored data: the agency matches the single entry of the
            // contract's operators list, the profile comes from customerId 0, and the predefined
            // contract from id 200.
            ContractF read = db.getContractDao().findContract(11);
            assertEquals("Dan", read.getAgency());
            assertEquals("Stored value", read.getPredefinedContract().getName());
            assertEquals(Arrays.asList(3, 5), read.getPredefinedContract().getOperators());
            assertEquals("Regular", read.getPassengerProfile().getName());
            assertEquals("Stored value", read.primaryGroupEntities.get(0).name);
            assertEquals("Large", read.subGroupEntities.get(0).name);
            assertEquals("2026-01-01", read.getValidity_period().startDate);
            assertTrue(read.isStoredValue());

            // a group's contracts for an anonymous card: the inactive contract only when all are shown
            assertEquals(0, db.getContractDao().findContractsByPage(true, 0, 1, false).size());
            assertEquals(1, db.getContractDao().findContractsByPage(true, 0, 1, true).size());

            // the groups of the store with their sub groups, by profile
            List<ContractItem2> groups = db.getContractDao().findContractItemsWith(false, 0, 19);
            // Two groups come back with Student first, so the assertion fixes their order as well
            // as their membership.
            assertEquals(Arrays.asList("Student", "Stored value"), Arrays.asList(groups.get(0).primaryGroup.name, groups.get(1).primaryGroup.name));
            // The Large sub group comes back under Stored value, the group with id 1.
            assertEquals("Large", groups.get(1).subGroups.get(0).name);
            // With true as the first argument only one group comes back; of the two, only group 1
            // has isForAnonymous set.
            assertEquals(1, db.getContractDao().findContractItems(true, 0).size());
        });
    }

    @Test
    public void remoteSettingsProfilesAndTheCacheAreReadBack() throws Exception {
        onDisk(() -> {
            // A fresh database has no settings row, so getSettings returns null before the first
            // save.
            assertNull(db.getRemoteSettingsDao().getSettings());
            RemoteSettingsEntity settings = new RemoteSettingsEntity();
            settings.rkContractCancelDays = 14;
            settings.kioskCashCodeValidationIntervalMinutes = 5;
            settings.setLeoCouponsActivated(true);
            db.getRemoteSettingsDao().saveSettings(settings);
            RemoteSettingsEntity read = db.getRemoteSettingsDao().getSettings();
            assertEquals(Integer.valueOf(14), read.rkContractCancelDays);
            // Minutes are read back as milliseconds: 5 * 60 * 1000 = 300000.
            assertEquals(5 * 60 * 1000, read.getKioskCashCodeValidationIntervalms());
            assertTrue(read.isLeoCouponsActivated());

            // Profiles go in through the contract DAO and are read back by id through the profile
            // DAO; an unknown id such as 20 gives null.
            db.getContractDao().insertCustomerProfiles(Collections.singletonList(new CustomerProfileEntity(19, "Student")));
            assertEquals("Student", db.getCustomerProfileDao().findProfile(19).getName());
            assertNull(db.getCustomerProfileDao().findProfile(20));

            CacheEntry entry = new CacheEntry("agencies2.json");
            entry.updatedMs = 1_000L;
            // Expiry three hours after the update time: 1000 + 3 * 3600 * 1000 = 10801000 ms.
            entry.expireMs = 1_000L + 3 * 3600 * 1000L;
            entry.etag = "W/1";
            db.getCacheDao().insert(entry);
            CacheEntry cached = db.getCacheDao().findByIdentifier("agencies2.json");
            assertEquals(entry.expireMs, cached.expireMs);
            assertEquals("W/1", cached.etag);
            // clear empties the cache table, so the same identifier is then not found.
            db.getCacheDao().clear();
            assertNull(db.getCacheDao().findByIdentifier("agencies2.json"));
        });

        // the agencies download itself: a file that is read back until it expires
        CacheManager files = CacheManager.get(RuntimeEnvironment.getApplication(), new Gson());
        // The expiry lies a minute ahead, so the read with the flag true still returns the saved
        // map.
        files.save("agencies2.json", new Date(System.currentTimeMillis() + 60_000), Collections.singletonMap("agency", "Dan"));
        assertEquals("Dan", ((Map<?, ?>) files.read("agencies2.json", true, Map.class)).get("agency"));
        // Saving again with an expiry 1 ms in the past makes the entry invalid, and read then
        // returns null instead of the old content.
        files.save("agencies2.json", new Date(System.currentTimeMillis() - 1), Collections.singletonMap("agency", "Dan"));
        assertFalse(files.isValid("agencies2.json", true));
        assertNull(files.read("agencies2.json", true, Map.class));
    }
}
