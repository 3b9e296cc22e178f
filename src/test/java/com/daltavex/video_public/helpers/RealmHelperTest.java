/*
 * Exercises RealmHelper's card store and pending likes on the Realm instance the test app opens.
 * card() fills a GenericCard and calls setUid after id, feed and bucket are set.
 */
package com.daltavex.video_public.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.networks.models.LikeUnlikeRequest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RealmHelperTest {

    private static GenericCard card(String id, String feedId, int bucket, String title) {
        GenericCard card = new GenericCard();
        card.setId(id);
        card.setFeedId(feedId);
        card.setBucket(bucket);
        card.setTitle(title);
        card.setUid();
        return card;
    }

    /** A card kept in a feed is found again there (the lowest bucket first), and only there. */
    @Test
    public void cardIsKeptAndFoundInItsFeed() {
        RealmHelper realm = RealmHelper.getInstance();
        String feed = Constants.CategoryTab.FEED_TAB.toString();
        // Bucket 3 is saved before bucket 1, so a lookup returning the first saved card would get
        // "later" instead of "first".
        realm.saveCard(card("c-1", feed, 3, "later"));
        realm.saveCard(card("c-1", feed, 1, "first"));

        assertEquals("first", realm.getFeedCard("c-1").getTitle());
        assertTrue(realm.isCardInFeed("c-1"));
        // The same id looked up under the REPLIES tab finds nothing.
        assertNull(realm.getCard("c-1", Constants.CategoryTab.REPLIES.toString()));
    }

    /** Likes wait for the sync, are sent as likes and unlikes, and leave once synced. */
    @Test
    public void likesAreKeptUntilSynced() {
        RealmHelper realm = RealmHelper.getInstance();
        // c-2 is saved as liked and c-3 as not liked.
        realm.saveLike("c-2", true, 5);
        realm.saveLike("c-3", false, 0);

        assertTrue(realm.isLiked("c-2"));
        LikeUnlikeRequest pending = realm.getUnsyncedLikes();
        // A liked card goes only into the like ids, and an unliked card goes into the unlike ids.
        assertTrue(pending.getLikeIds().contains("c-2") && !pending.getLikeIds().contains("c-3"));
        assertTrue(pending.getUnlikeIds().contains("c-3"));

        // The ids are marked first and then cleared. Afterwards the pending request may be null,
        // or it must no longer hold either id.
        realm.markLikesSynced(List.of("c-2", "c-3"));
        realm.clearSyncedLikes();
        LikeUnlikeRequest after = realm.getUnsyncedLikes();
        assertTrue(after == null || !after.getLikeIds().contains("c-2") && !after.getUnlikeIds().contains("c-3"));
    }
}
