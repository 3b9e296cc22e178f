/*
 * Checks AppUtils helpers with fixed inputs: count shortening, tag and mention extraction, card
 * and video ids from links, and the feed reload timing.
 */
package com.daltavex.video_public.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.daltavex.video_public.application.MainApplication;

import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    /** Like, view and follower counts on the cards. */
    @Test
    public void countsShortenWithSuffixes() {
        assertEquals("999", AppUtils.formatCount(999, 0));
        // 1500 gets one decimal and "k". At 15500 the decimal is dropped ("15k"), and 2,000,000
        // gives "2m" with no ".0".
        assertEquals("1.5k", AppUtils.formatCount(1500, 0));
        assertEquals("15k", AppUtils.formatCount(15500, 0));
        assertEquals("2m", AppUtils.formatCount(2_000_000, 0));
    }

    /** The hash tags and mentions a post's text links to. */
    @Test
    public void tagsAndMentionsAreFoundInPostText() {
        String text = "Rain in #Pune today, says @ravi.k and #a";
        // Comparing as TreeSets ignores the map's order. The one-letter "#a" counts as a tag, and
        // the mention is left out.
        assertEquals(new TreeSet<>(java.util.List.of("#Pune", "#a")),
                new TreeSet<>(AppUtils.findTagsOrMentions(text, '#').values()));
        // The dot stays inside the mention, and a list equal to one element means exactly one
        // mention was found.
        assertEquals(java.util.List.of("@ravi.k"), new java.util.ArrayList<>(AppUtils.findTagsOrMentions(text, '@').values()));
    }

    /** Shared links open the card or the video they name. */
    @Test
    public void cardAndVideoIdsAreTakenFromLinks() {
        // The id is the segment after "video" or after "card/view", without the query string. A
        // profile link gives null.
        assertEquals("abc123", AppUtils.extractCardId(Uri.parse("https://example.com/video/abc123/share")));
        assertEquals("c-9", AppUtils.extractCardId(Uri.parse("https://example.com/card/view/c-9?src=wa")));
        assertNull(AppUtils.extractCardId(Uri.parse("https://example.com/profile/u1")));
        // The same id comes from a watch link with extra parameters and from a short-host link,
        // and a shorts path gives its own id.
        assertEquals("dQw4w9WgXcQ", AppUtils.extractYoutubeId("https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=1"));
        assertEquals("dQw4w9WgXcQ", AppUtils.extractYoutubeId("https://youtu.be/dQw4w9WgXcQ"));
        assertEquals("abcDEF12345", AppUtils.extractYoutubeId("https://youtube.com/shorts/abcDEF12345"));
    }

    /** Home reloads its feed on a return only once the last card opened is 5 minutes old (the config's default). */
    @Test
    public void feedReloadsOnAReturnOnlyFiveMinutesAfterTheLastCardOpened() {
        // Four minutes ago gives false and six minutes ago gives true, so the cutoff lies between
        // them.
        MainApplication.getSettings().putLongValue("LAST_CARD_OPEN_TIME", System.currentTimeMillis() - 4 * 60_000L);
        assertFalse(AppUtils.isRecentlyActive());
        MainApplication.getSettings().putLongValue("LAST_CARD_OPEN_TIME", System.currentTimeMillis() - 6 * 60_000L);
        assertTrue(AppUtils.isRecentlyActive());
    }
}
