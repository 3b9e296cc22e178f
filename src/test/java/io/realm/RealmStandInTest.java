/*
 * Runs Realm against FollowUser records keyed by id. The tests insert records, find one by key,
 * update several in one transaction, read the change from a second instance, make detached copies,
 * and replace a record that has the same key. Each test opens the default Realm on a newly named
 * file before it runs and closes it afterwards.
 */
package io.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.daltavex.video_public.models.FollowUser;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RealmStandInTest {
    private Realm realm;

    @Before
    public void open() {
        Realm.init(RuntimeEnvironment.getApplication());
        // The name includes System.nanoTime, so each test writes to its own file and records from
        // one test never appear in the next. The exact counts of 2 and 1 below depend on this.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .name("test-" + System.nanoTime() + ".realm").build());
        realm = Realm.getDefaultInstance();
    }

    @After
    public void close() {
        realm.close();
    }

    /** The follow-state sync of RealmHelper: stored by key, found again, changed, found changed. */
    @Test
    public void followUserIsKeptAndFoundAgain() {
        // Writes happen inside executeTransaction. Both records start unsynced, with u1 following
        // and u2 not.
        realm.executeTransaction(r -> {
            r.insertOrUpdate(new FollowUser("u1", true, false));
            r.insertOrUpdate(new FollowUser("u2", false, false));
        });

        FollowUser found = realm.where(FollowUser.class).equalTo("id", "u1").findFirst();
        assertNotNull(found);
        assertTrue(found.isFollowing());
        assertFalse(found.isSynced());

        realm.executeTransaction(r -> {
            // in matches both ids at once, so one transaction marks every listed record as synced.
            for (FollowUser user : r.where(FollowUser.class).in("id", new String[]{"u1", "u2"}).findAll()) {
                user.setSynced(true);
            }
        });

        // A second instance from the default configuration sees the committed change, which shows
        // the update was stored and not only held in the first instance's objects.
        Realm other = Realm.getDefaultInstance();
        try {
            RealmResults<FollowUser> synced = other.where(FollowUser.class).equalTo("synced", true).findAll();
            assertEquals(2, synced.size());
            // copyFromRealm returns unmanaged copies that are separate objects from the live
            // results, so they are not tied to the instance closed in finally.
            List<FollowUser> copies = other.copyFromRealm(synced);
            assertNotSame(synced.get(0), copies.get(0));
            assertFalse(copies.get(0).isManaged());
        } finally {
            other.close();
        }
    }

    @Test
    public void insertOrUpdateReplacesTheRecordWithTheSameKey() {
        realm.executeTransaction(r -> r.insertOrUpdate(new FollowUser("u1", true, false)));
        // The same key, u1, comes with new values. insertOrUpdate overwrites the record instead of
        // adding one, so one record remains and it holds the second call's values.
        realm.executeTransaction(r -> r.insertOrUpdate(new FollowUser("u1", false, true)));

        RealmResults<FollowUser> all = realm.where(FollowUser.class).findAll();
        assertEquals(1, all.size());
        assertFalse(all.first().isFollowing());
    }
}
