package io.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.daltavex.video_public.models.FollowUser;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.exceptions.RealmPrimaryKeyConstraintException;

@RunWith(RobolectricTestRunner.class)
public class RealmStandInTest {
    private Realm realm;

    @Before
    public void open() {
        Realm.init(RuntimeEnvironment.getApplication());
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
        realm.executeTransaction(r -> {
            r.insertOrUpdate(new FollowUser("u1", true, false));
            r.insertOrUpdate(new FollowUser("u2", false, false));
        });

        FollowUser found = realm.where(FollowUser.class).equalTo("id", "u1").findFirst();
        assertNotNull(found);
        assertTrue(found.isFollowing());
        assertFalse(found.isSynced());

        realm.executeTransaction(r -> {
            for (FollowUser user : r.where(FollowUser.class).in("id", new String[]{"u1", "u2"}).findAll()) {
                user.setSynced(true);
            }
        });

        Realm other = Realm.getDefaultInstance();
        try {
            RealmResults<FollowUser> synced = other.where(FollowUser.class).equalTo("synced", true).findAll();
            assertEquals(2, synced.size());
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
        realm.executeTransaction(r -> r.insertOrUpdate(new FollowUser("u1", false, true)));

        RealmResults<FollowUser> all = realm.where(FollowUser.class).findAll();
        assertEquals(1, all.size());
        assertFalse(all.first().isFollowing());
    }

    @Test
    public void copyToRealmRefusesAKeyAlreadyStoredAndRollsBack() {
        realm.executeTransaction(r -> r.insertOrUpdate(new FollowUser("u1", true, false)));
        try {
            realm.executeTransaction(r -> {
                r.insertOrUpdate(new FollowUser("u9", true, false));
                r.copyToRealm(new FollowUser("u1"));
            });
            fail("a second record under one key must be refused");
        } catch (RealmPrimaryKeyConstraintException expected) {
            // the whole transaction is cancelled
        }
        assertNull(realm.where(FollowUser.class).equalTo("id", "u9").findFirst());
        assertEquals(1, realm.where(FollowUser.class).count());
    }

    @Test(expected = IllegalStateException.class)
    public void writesOutsideATransactionAreRefused() {
        realm.insertOrUpdate(new FollowUser("u1"));
    }

    @Test
    public void liveResultsFollowDeletesAndTellTheirListeners() {
        realm.executeTransaction(r -> {
            r.insertOrUpdate(new FollowUser("a", true, false));
            r.insertOrUpdate(new FollowUser("B", true, false));
        });
        RealmResults<FollowUser> results = realm.where(FollowUser.class).in("id", new String[]{"A", "b"}, Case.INSENSITIVE)
                .sort("id", Sort.DESCENDING).findAll();
        assertEquals("a", results.get(0).getId());
        List<Integer> told = new ArrayList<>();
        results.addChangeListener(changed -> told.add(changed.size()));

        FollowUser first = results.first();
        realm.executeTransaction(r -> first.deleteFromRealm());

        assertFalse(first.isValid());
        assertEquals(1, results.size());
        assertEquals("B", results.get(0).getId());
        assertEquals(1, told.size());
        assertEquals(Integer.valueOf(1), told.get(0));
    }
}
