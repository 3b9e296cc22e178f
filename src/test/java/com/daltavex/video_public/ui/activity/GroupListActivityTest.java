/*
 * Drives the group list screen under Robolectric against canned server answers that the
 * AppStartRule holds in its answers map, keyed by request path. The test signs in anonymously,
 * seeds the user's groups, the suggested groups and the follow endpoint, then opens the screen for
 * user "asha" and waits until both lists fill. It joins a suggestion and checks that the join is
 * first only stored as unsynced. Selecting the suggestions tab then sends the join as a POST,
 * repeats the groups request, and empties the unsynced store.
 */
package com.daltavex.video_public.ui.activity;

import static com.daltavex.video_public.ui.activity.AppStartRule.await;
import static com.daltavex.video_public.ui.activity.ListScreens.groups;
import static com.daltavex.video_public.ui.activity.ListScreens.request;
import static com.daltavex.video_public.ui.activity.ListScreens.row;
import static com.daltavex.video_public.ui.activity.ListScreens.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.RealmHelper;
import com.google.firebase.auth.FirebaseAuth;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupListActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    @Test
    public void myGroupsAndSuggestionsListAndAJoinIsSentBeforeTheListsReload() throws Exception {
        FirebaseAuth.getInstance().signInAnonymously();
        app.answers.put("/v1/group/user/asha", groups(null, false, "g1", "1"));
        // Suggestions are seeded as s2 with 5, then s1 with 3; the row assertions below expect s1
        // first, so rows are not shown in the order they were seeded.
        app.answers.put("/hi/v1/suggested/groups", groups(null, false, "s2", "5", "s1", "3"));
        app.answers.put("/v1/group/follow", "{}");
        // As the profile header opens it (ProfileHeaderViewHolder.onGroupViewClicked).
        Intent intent = new Intent(MainApplication.getInstance(), GroupListActivity.class);
        intent.putExtra("user_id", "asha");
        GroupListActivity screen = Robolectric.buildActivity(GroupListActivity.class, intent).setup().get();

        // Polls until both adapters are filled, one row for the user's own group and two for the
        // suggestions, so the row lookups below find bound views.
        await(() -> screen.groupsRecyclerView.getAdapter().getItemCount() == 1
                && screen.suggestionRecyclerView.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, screen.listRootView.getVisibility());
        assertEquals("Groups", screen.header.getText().toString());
        assertEquals("My groups", screen.tabLayout.getTabAt(0).getText().toString());
        assertEquals("N g1", rowText(screen.groupsRecyclerView, 0, R.id.display_name));
        assertEquals("N s1", rowText(screen.suggestionRecyclerView, 0, R.id.display_name));
        assertEquals("+ Join", rowText(screen.suggestionRecyclerView, 0, R.id.join_group));

        // The label flips and s1 lands in the unsynced-join store on the click itself, before any
        // request reaches the server.
        row(screen.suggestionRecyclerView, 0, R.id.join_group).performClick();
        assertEquals("Joined", rowText(screen.suggestionRecyclerView, 0, R.id.join_group));
        assertEquals(Boolean.TRUE, RealmHelper.getInstance().getUnsyncedJoinGroups().get("s1"));

        // Opening the suggestions tab after a join hides the lists, sends the join, then reloads both.
        screen.tabLayout.getTabAt(1).select();
        // The tab listener's work is posted to the main looper, so it is drained before the
        // loading view and the hidden list are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.loadingView.getVisibility());
        assertFalse(screen.suggestionRecyclerView.isShown());
        RecordedRequest join = request(app.server, "/v1/group/follow");
        assertEquals("POST", join.getMethod());
        // The body carries the joined id in follow_list, which is the s1 stored by the click
        // above.
        assertTrue(join.getBody().readUtf8().contains("\"follow_list\":[\"s1\"]"));
        // The user's groups are fetched again only after the join has been taken from the server.
        request(app.server, "/v1/group/user/asha");
        await(() -> screen.listRootView.getVisibility() == View.VISIBLE);
        // Once the reload is shown, the join counts as synced and is cleared from the store.
        assertTrue(RealmHelper.getInstance().getUnsyncedJoinGroups().isEmpty());
    }
}
