/*
 * Opens the group members screen for one group id and name, and checks that the canned members
 * come back ordered by their rank value. The screen must fetch the members path for that id, hide
 * its loading view, and show its own header.
 */
package com.daltavex.video_public.ui.activity;

import static com.daltavex.video_public.ui.activity.AppStartRule.await;
import static com.daltavex.video_public.ui.activity.ListScreens.request;
import static com.daltavex.video_public.ui.activity.ListScreens.rowText;
import static com.daltavex.video_public.ui.activity.ListScreens.users;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupMembersListActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    @Test
    public void theGroupsMembersAreListedByRank() throws Exception {
        // Members are seeded as m1 with 9, m2 with 1 and m3 with 4; the expected rows m2, m3, m1
        // are this list sorted by that number in ascending order.
        app.answers.put("/v1/group/members/grp-1", users(null, false, "m1", "9", "m2", "1", "m3", "4"));
        // As the group page's member count opens it (GroupFeedAdapterForRecyclerview.onMembersClicked).
        Intent intent = new Intent(MainApplication.getInstance(), GroupMembersListActivity.class);
        intent.putExtra(UserRecordActivity2.EXTRA_GROUP_ID, "grp-1");
        intent.putExtra(UserRecordActivity2.EXTRA_GROUP_NAME, "Cyclists");
        GroupMembersListActivity screen = Robolectric.buildActivity(GroupMembersListActivity.class, intent).setup().get();

        // The request is confirmed only after the list fills, so the await also covers the time
        // the answer takes to arrive.
        await(() -> screen.recyclerView.getAdapter().getItemCount() == 3);
        request(app.server, "/v1/group/members/grp-1");
        assertEquals(View.GONE, screen.loadingView.getVisibility());
        assertEquals("Group members", screen.header.getText().toString());
        assertEquals("N m2", rowText(screen.recyclerView, 0, R.id.display_name));
        assertEquals("N m3", rowText(screen.recyclerView, 1, R.id.display_name));
        assertEquals("N m1", rowText(screen.recyclerView, 2, R.id.display_name));
    }
}
