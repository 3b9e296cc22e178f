/*
 * Tests the message screen with an empty inbox. It checks that popular users are fetched and
 * listed as suggestions under a header, and that the search bar swaps the inbox and suggestions
 * for the search view. It then checks that back first closes search and only a second back
 * finishes the screen.
 */
package com.daltavex.video_public.ui.activity;

import static com.daltavex.video_public.ui.activity.AppStartRule.await;
import static com.daltavex.video_public.ui.activity.ListScreens.request;
import static com.daltavex.video_public.ui.activity.ListScreens.users;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    @Test
    public void anEmptyInboxSuggestsPopularUsersAndBackLeavesSearchFirst() throws Exception {
        // Two popular users, p1 with rank 2 and p2 with rank 1.
        app.answers.put("/hi/v1/popular/users", users(null, false, "p1", "2", "p2", "1"));
        // As the home screen and the profile open it (HomeActivity, ProfileHeaderViewHolder.onMessageClicked).
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class,
                new Intent(MainApplication.getInstance(), MessageActivity.class)).setup().get();

        // request() idles the main looper while it waits, so the screen's callbacks keep running.
        request(app.server, "/hi/v1/popular/users");
        // The "suggested" header, then the users.
        await(() -> screen.popularUsersRecyclerview.getAdapter().getItemCount() == 3);
        // The suggestion list may become visible after its items are set, so visibility is awaited
        // on its own.
        await(() -> screen.popularUsersRecyclerview.getVisibility() == View.VISIBLE);
        assertEquals("Message", screen.header.getText().toString());
        // The first fragment in the screen's manager, presumably the inbox, is attached once the
        // screen is set up.
        assertTrue(screen.getSupportFragmentManager().getFragments().get(0).isAdded());

        // Opening search hides both the inbox container and the suggestions.
        screen.findViewById(R.id.search_bar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.messageSearchView.getVisibility());
        assertEquals(View.GONE, screen.inboxContainer.getVisibility());
        assertEquals(View.GONE, screen.popularUsersRecyclerview.getVisibility());

        // With search open, back restores the inbox and the suggestions and keeps the screen open.
        screen.findViewById(R.id.back_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.messageSearchView.getVisibility());
        assertEquals(View.VISIBLE, screen.inboxContainer.getVisibility());
        assertEquals(View.VISIBLE, screen.popularUsersRecyclerview.getVisibility());
        assertFalse(screen.isFinishing());

        // With search closed, the same back button finishes the screen.
        screen.findViewById(R.id.back_button).performClick();
        assertTrue(screen.isFinishing());
    }
}
