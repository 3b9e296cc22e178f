/*
 * Checks CovidStats' JSON helpers: fromJson maps the server keys, with "cases" landing in total;
 * toJson writes them back in a form fromJson reads again. Malformed or empty input and a null
 * object all give null, and absent counts read as zero.
 */
package com.daltavex.video_public.networks.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CovidStatsTest {

    @Test
    public void readsTheServerKeysAndWritesThemBack() {
        // The server key is "cases", but the model exposes it as getTotal.
        CovidStats stats = CovidStats.fromJson("{\"name\":\"Aarhus\",\"cases\":120,\"recovered\":100,\"deaths\":3}");

        assertEquals("Aarhus", stats.getName());
        assertEquals(120, stats.getTotal());
        assertEquals(100, stats.getRecovered());
        assertEquals(3, stats.getDeaths());

        // A write followed by a read must keep the total and name, so toJson has to emit the same
        // keys fromJson reads.
        CovidStats again = CovidStats.fromJson(CovidStats.toJson(stats));
        assertEquals(120, again.getTotal());
        assertEquals("Aarhus", again.getName());
    }

    @Test
    public void badOrEmptyBodyGivesNull() {
        // A truncated array makes the parse fail, and fromJson returns null instead of throwing.
        assertNull(CovidStats.fromJson("{\"cases\": [1, 2"));
        assertNull(CovidStats.fromJson(""));
        assertNull(CovidStats.toJson(null));
    }

    @Test
    public void missingCountsReadAsZero() {
        CovidStats stats = CovidStats.fromJson("{\"name\":\"Odense\"}");

        assertEquals(0, stats.getTotal());
        assertEquals(0, stats.getDeaths());
    }
}
