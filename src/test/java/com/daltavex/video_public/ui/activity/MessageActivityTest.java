package com.daltavex.video_public.ui.activity;

import static com.daltavex.video_public.ui.activity.ListScreens.await;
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
import com.taptap.postal.PostalSdk;
import com.taptap.postal.analytics.AnalyticsClient;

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
        // Nothing in the app builds the inbox SDK yet (requests/lead.md, t-scr-profile 06:47): built here meanwhile.
        PostalSdk.getINSTANCE().build(MainApplication.getInstance(), (AnalyticsClient) java.lang.reflect.Proxy.newProxyInstance(
                AnalyticsClient.class.getClassLoader(), new Class<?>[] {AnalyticsClient.class}, (proxy, method, args) -> null));
        app.answers.put("/hi/v1/popular/users", users(null, false, "p1", "2", "p2", "1"));
        // As the home screen and the profile open it (HomeActivity, ProfileHeaderViewHolder.onMessageClicked).
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class,
                new Intent(MainApplication.getInstance(), MessageActivity.class)).setup().get();

        request(app.server, "/hi/v1/popular/users");
        // The "suggested" header, then the users.
        await(() -> screen.popularUsersRecyclerview.getAdapter().getItemCount() == 3);
        await(() -> screen.popularUsersRecyclerview.getVisibility() == View.VISIBLE);
        assertEquals("Message", screen.header.getText().toString());
        assertTrue(screen.getSupportFragmentManager().getFragments().get(0).isAdded());

        screen.findViewById(R.id.search_bar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.messageSearchView.getVisibility());
        assertEquals(View.GONE, screen.inboxContainer.getVisibility());
        assertEquals(View.GONE, screen.popularUsersRecyclerview.getVisibility());

        screen.findViewById(R.id.back_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.messageSearchView.getVisibility());
        assertEquals(View.VISIBLE, screen.inboxContainer.getVisibility());
        assertEquals(View.VISIBLE, screen.popularUsersRecyclerview.getVisibility());
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.back_button).performClick();
        assertTrue(screen.isFinishing());
    }
}
