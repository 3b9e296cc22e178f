/*
 * Checks the followers list of a user. Pages are fetched in turn with the offset the previous page
 * returned, and each page's rows are appended in rank order. A follow made from a row is stored in
 * RealmHelper, and a follow change posted on the event bus redraws the row from the store. The
 * ListScreens helpers build the page bodies (users) and take the expected requests from the mock
 * server in order (request).
 */
package com.daltavex.video_public.ui.activity;

import static com.daltavex.video_public.ui.activity.AppStartRule.await;
import static com.daltavex.video_public.ui.activity.ListScreens.request;
import static com.daltavex.video_public.ui.activity.ListScreens.row;
import static com.daltavex.video_public.ui.activity.ListScreens.rowText;
import static com.daltavex.video_public.ui.activity.ListScreens.users;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.RealmHelper;

import java.util.concurrent.TimeUnit;

import app.media.FollowStatusChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FollowersListActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    @Test
    public void followersLoadPageByPageAndFollowFromTheListIsKeptForSync() throws Exception {
        // users takes the next offset, a flag, then id and rank pairs: page one gives a rank 7 and
        // b rank 2, so b is drawn first, and page two, with no further offset, appends c.
        app.answers.put("/v1/post/follow/user/asha?offset=p2", users(null, false, "c", "1"));
        app.answers.put("/v1/post/follow/user/asha", users("p2", true, "a", "7", "b", "2"));
        // As the profile header opens it (ProfileHeaderViewHolder.onFollowersViewClicked).
        Intent intent = new Intent(MainApplication.getInstance(), FollowersListActivity.class);
        intent.putExtra("user_id", "asha");
        FollowersListActivity screen = Robolectric.buildActivity(FollowersListActivity.class, intent).setup().get();

        // The first page fills the screen, so the list asks for the next one with the offset it was given.
        assertEquals("/v1/post/follow/user/asha", app.server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // p2 comes only from the first page's reply, so this request shows the screen passed the
        // offset back.
        request(app.server, "/v1/post/follow/user/asha?offset=p2");
        // Three users and no loading row after them.
        await(() -> screen.recyclerView.getAdapter().getItemCount() == 3 && screen.recyclerView.getAdapter().getItemViewType(2) == 0);
        assertEquals(View.GONE, screen.findViewById(R.id.loading_view).getVisibility());
        assertEquals("Followers", screen.header.getText().toString());
        // Each page in rank order, appended.
        assertEquals("N b", rowText(screen.recyclerView, 0, R.id.display_name));
        assertEquals("N a", rowText(screen.recyclerView, 1, R.id.display_name));
        assertEquals("N c", rowText(screen.recyclerView, 2, R.id.display_name));

        assertEquals("Follow", rowText(screen.recyclerView, 2, R.id.follow_user));
        // No looper idle is needed: the label and the store change within the click.
        row(screen.recyclerView, 2, R.id.follow_user).performClick();
        assertEquals("Following", rowText(screen.recyclerView, 2, R.id.follow_user));
        // getFollowedUsers maps user id to follow state; TRUE for c means the follow from the list
        // was recorded.
        assertEquals(Boolean.TRUE, RealmHelper.getInstance().getFollowedUsers().get("c"));

        // Unfollowed on another screen: the row of the second page is drawn again from the store.
        RealmHelper.getInstance().setUserFollowing("c", false);
        EventBus.getDefault().post(new FollowStatusChangedEvent("c", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Follow", rowText(screen.recyclerView, 2, R.id.follow_user));
    }
}
