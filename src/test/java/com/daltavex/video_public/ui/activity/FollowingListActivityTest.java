/*
 * Checks that the following list first sends follows kept locally and not yet sent, then loads the
 * followed users and hashtags into two tabs. A follow stored in RealmHelper before the screen
 * opens has to reach /v1/post/follow/user in follow_ids ahead of the following-list request. The
 * ListScreens helpers build the user page and take the expected requests from the mock server in
 * order.
 */
package com.daltavex.video_public.ui.activity;

import static com.daltavex.video_public.ui.activity.AppStartRule.await;
import static com.daltavex.video_public.ui.activity.ListScreens.request;
import static com.daltavex.video_public.ui.activity.ListScreens.rowText;
import static com.daltavex.video_public.ui.activity.ListScreens.users;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.RealmHelper;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FollowingListActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    @Test
    public void aFollowMadeElsewhereIsSentBeforePeopleAndHashtagsList() throws Exception {
        FirebaseAuth.getInstance().signInAnonymously();
        // Followed from another list (FollowersAdapter.onFollowClicked), not yet sent.
        RealmHelper.getInstance().setUserFollowing("f9", true);
        // One page with no next offset: f9 ranks 2 and f1 ranks 1, so f1 is drawn at row 0 and f9
        // at row 1.
        app.answers.put("/v1/post/following/user/asha", users(null, false, "f9", "2", "f1", "1"));
        // The tag reply has a single tag, which fills the one row of the Hashtags tab.
        app.answers.put("/v1/post/follow/tag/asha", "{\"tag_list\":[{\"tag\":\"monsoon\",\"users_post_count\":3}],\"reload_required\":false}");
        // An empty object answers the follow sync.
        app.answers.put("/v1/post/follow/user", "{}");
        // As the profile header opens it (ProfileHeaderViewHolder.onFollowingViewClicked).
        Intent intent = new Intent(MainApplication.getInstance(), FollowingListActivity.class);
        intent.putExtra("user_id", "asha");
        FollowingListActivity screen = Robolectric.buildActivity(FollowingListActivity.class, intent).setup().get();

        // The first request read must be the sync, carrying f9 in follow_ids.
        String sent = request(app.server, "/v1/post/follow/user").getBody().readUtf8();
        assertTrue(sent, sent.contains("\"follow_ids\":[\"f9\"]"));
        request(app.server, "/v1/post/following/user/asha");
        // The hashtag adapter is null until the tag reply is handled, so the null check comes
        // before the count.
        await(() -> screen.usersRecyclerView.getAdapter().getItemCount() == 2
                && screen.hashTagsRecyclerView.getAdapter() != null && screen.hashTagsRecyclerView.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, screen.listRootView.getVisibility());
        assertEquals("People", screen.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Hashtags", screen.tabLayout.getTabAt(1).getText().toString());
        assertEquals("N f1", rowText(screen.usersRecyclerView, 0, R.id.display_name));
        // Row 1 is f9, the locally followed user, so its button reads Following.
        assertEquals("Following", rowText(screen.usersRecyclerView, 1, R.id.follow_user));
        assertEquals("#monsoon", rowText(screen.hashTagsRecyclerView, 0, R.id.hash_display_name));
    }
}
