/*
 * Drives the shared singleton cache with entries built around a minimal ad that is always a banner
 * with a 30-minute time to live. Each entry is stamped with a load time that lies the chosen age
 * before now. The cache is one instance shared by all tests, so each test uses its own placement
 * key and entries left by one test cannot be taken by another. The tests cover take order,
 * dropping expired entries, the price a header-bidding entry must reach, and polling by ad unit
 * across placements.
 */
package mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorvador.sdk.mediation.AdType;
import com.dorvador.sdk.mediation.SDK;

import org.junit.Test;

/** The mediation's cache of loaded ads: priority order, expiry and header-bidding prices. */
public class AdCacheTest {
    /**
     * Milliseconds in one minute. The ages and the 30-minute time to live are written in terms of
     * it.
     */
    private static final long MINUTE = 60_000L;

    /** A loaded ad as a network adapter hands it to the cache. */
    private static final class LoadedAd implements Ad2 {
        private final SDK sdk;
        private final Double ecpm;

        LoadedAd(SDK sdk, Double ecpm) {
            this.sdk = sdk;
            this.ecpm = ecpm;
        }

        /**
         * Nothing to release, since no network ad lies behind this object.
         */
        @Override
        public void destroy() {
        }

        @Override
        public SDK getSdk() {
            return sdk;
        }

        @Override
        public AdType getAdType() {
            return AdType.BANNER;
        }

        @Override
        public long getTtl() {
            return 30 * MINUTE;
        }

        @Override
        public Double getEcpm() {
            return ecpm;
        }
    }

    /**
     * The load time is now minus ageMs, so an ageMs of 31 minutes gives an entry that is already
     * past the 30-minute time to live.
     */
    private static CacheEntry entry(double sdkPriority, double typePriority, SDK sdk, Double ecpm, long ageMs,
                                    String adUnitId, String placement, boolean headerBidding) {
        return new CacheEntry(sdkPriority, typePriority, new LoadedAd(sdk, ecpm),
                System.currentTimeMillis() - ageMs, adUnitId, placement, headerBidding);
    }

    @Test
    public void adsComeOutByAdTypeThenSdkPriority() {
        // Take order is expected by type priority first and lower numbers first. The two entries
        // with type priority 1 come out before the one with 2, and between them sdk priority 1
        // comes before 2.
        String key = "feed_top_order";
        CacheEntry gam = entry(2, 1, SDK.GAM, null, 0, "gam-unit", key, false);
        CacheEntry admob = entry(1, 1, SDK.ADMOB, null, 0, "admob-unit", key, false);
        CacheEntry dorvador = entry(0, 2, SDK.DORVADOR, null, 0, "dv-unit", key, false);
        // Entries go in the reverse of the expected take order, so the result cannot come from
        // arrival order.
        AdCache.INSTANCE.putAd(key, dorvador);
        AdCache.INSTANCE.putAd(key, gam);
        AdCache.INSTANCE.putAd(key, admob);

        // hasMatchingAd only looks and removes nothing, since all three entries are still taken
        // afterwards.
        assertTrue(AdCache.INSTANCE.hasMatchingAd(key, SDK.GAM, "gam-unit", AdType.BANNER));
        assertSame(admob, AdCache.INSTANCE.takeAd(key, null));
        assertSame(gam, AdCache.INSTANCE.takeAd(key, null));
        assertSame(dorvador, AdCache.INSTANCE.takeAd(key, null));
        assertFalse(AdCache.INSTANCE.hasAds(key));
    }

    @Test
    public void expiredAdsAreDroppedWhenTaken() {
        String key = "feed_expiry";
        // The stale entry has the lower priorities and would otherwise come out first. At 31
        // minutes old it is past the time to live, while fresh is only one minute old.
        CacheEntry stale = entry(0, 0, SDK.ADMOB, null, 31 * MINUTE, "unit", key, false);
        CacheEntry fresh = entry(5, 5, SDK.GAM, null, MINUTE, "unit", key, false);
        AdCache.INSTANCE.putAd(key, stale);
        AdCache.INSTANCE.putAd(key, fresh);

        assertSame(fresh, AdCache.INSTANCE.takeAd(key, null));
        // The stale entry is never returned, so nothing is left after fresh is taken.
        assertNull(AdCache.INSTANCE.takeAd(key, null));
    }

    @Test
    public void headerBiddingAdIsTakenOnlyAtOrAboveTheYieldGroupPrice() {
        String key = "feed_bidding";
        // A bid of 0.40 lies below the lower bound of the 1.00-2.00 range used below.
        CacheEntry cheapBid = entry(0, 0, SDK.AMAZON, 0.40, 0, "bid-unit", key, true);
        CacheEntry waterfall = entry(1, 1, SDK.GAM, null, 0, "gam-unit", key, false);
        AdCache.INSTANCE.putAd(key, cheapBid);
        AdCache.INSTANCE.putAd(key, waterfall);

        // The result is null even though the waterfall entry is cached, so the losing bid does not
        // give way to the next entry on this take.
        assertNull("a bid under the yield group's range loses to the ad server",
                AdCache.INSTANCE.takeAd(key, "1.00-2.00"));
        // The refused take leaves the entries in the cache.
        assertTrue(AdCache.INSTANCE.hasAds(key));

        // A new key keeps the leftover entries of feed_bidding out of this check. A bid of 2.50
        // lies above the range and is taken.
        CacheEntry goodBid = entry(0, 0, SDK.AMAZON, 2.50, 0, "bid-unit", "feed_bidding_2", true);
        AdCache.INSTANCE.putAd("feed_bidding_2", goodBid);
        assertSame(goodBid, AdCache.INSTANCE.takeAd("feed_bidding_2", "1.00-2.00"));
    }

    @Test
    public void anotherPlacementMayTakeAnAdOfTheSameUnit() {
        CacheEntry cached = entry(0, 0, SDK.GAM, null, 0, "shared-unit", "story_a", false);
        AdCache.INSTANCE.putAd("story_a", cached);

        // Polling the unit from the placement that cached the ad returns null. A different
        // placement gets the ad, which also removes it from story_a.
        assertNull(AdCache.INSTANCE.pollAd("shared-unit", "story_a"));
        assertSame(cached, AdCache.INSTANCE.pollAd("shared-unit", "story_b"));
        assertEquals(false, AdCache.INSTANCE.hasAds("story_a"));
    }
}
