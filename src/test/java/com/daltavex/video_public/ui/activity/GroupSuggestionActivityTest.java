/*
 * Checks that the suggested-groups screen loads a second page by itself and that a join made on it
 * is kept for later sync. The first answer names the next offset p2 with more pages, and the
 * second page holds one more group. After the join, the test flips the stored state back and posts
 * the status event the screen listens to, so the row must redraw from the store.
 */
package com.daltavex.video_public.ui.activity;

import static com.daltavex.video_public.ui.activity.AppStartRule.await;
import static com.daltavex.video_public.ui.activity.ListScreens.groups;
import static com.daltavex.video_public.ui.activity.ListScreens.request;
import static com.daltavex.video_public.ui.activity.ListScreens.row;
import static com.daltavex.video_public.ui.activity.ListScreens.rowText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.RealmHelper;
import com.google.firebase.auth.FirebaseAuth;

import app.media.GroupStatusChangedEvent;
import app.media.UserDataHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupSuggestionActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    @Test
    public void suggestionsLoadPageByPageAndAJoinIsKeptForSync() throws Exception {
        FirebaseAuth.getInstance().signInAnonymously();
        app.answers.put("/hi/v1/suggested/groups?offset=p2", groups(null, false, "s3", "1"));
        // The first page points on to offset p2, which is the key of the answer seeded above it.
        app.answers.put("/hi/v1/suggested/groups", groups("p2", true, "s1", "4", "s2", "2"));
        // As the feed's group suggestion card opens it (GroupSuggestionCardView.onViewMoreClicked).
        Intent intent = new Intent(MainApplication.getInstance(), GroupSuggestionActivity.class);
        // The id extra is the user name when one is set, and the user id otherwise.
        intent.putExtra("user_id", TextUtils.isEmpty(UserDataHelper.getUserName()) ? UserDataHelper.getUserId() : UserDataHelper.getUserName());
        GroupSuggestionActivity screen = Robolectric.buildActivity(GroupSuggestionActivity.class, intent).setup().get();

        // Nothing in the test scrolls, so this request comes from the screen asking for the next
        // page on its own.
        request(app.server, "/hi/v1/suggested/groups?offset=p2");
        // Three groups and no loading row after them.
        await(() -> screen.recyclerView.getAdapter().getItemCount() == 3 && screen.recyclerView.getAdapter().getItemViewType(2) == 0);
        assertEquals("Suggested groups", screen.header.getText().toString());
        assertEquals("N s2", rowText(screen.recyclerView, 0, R.id.display_name));
        assertEquals("N s3", rowText(screen.recyclerView, 2, R.id.display_name));

        // The joined row belongs to the second page, so the store and the event below must reach
        // rows that were added after the first load.
        row(screen.recyclerView, 2, R.id.join_group).performClick();
        assertEquals("Joined", rowText(screen.recyclerView, 2, R.id.join_group));
        assertEquals(Boolean.TRUE, RealmHelper.getInstance().getUnsyncedJoinGroups().get("s3"));

        // Left on another screen: the row of the second page is drawn again from the store.
        RealmHelper.getInstance().setJoinGroup("s3", false);
        EventBus.getDefault().post(new GroupStatusChangedEvent("s3", false));
        // EventBus delivers the event on the main thread here, so the looper is drained before the
        // label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+ Join", rowText(screen.recyclerView, 2, R.id.join_group));
    }
}
