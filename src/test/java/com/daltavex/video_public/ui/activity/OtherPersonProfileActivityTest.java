/*
 * Tests another user's profile screen, opened through the intent AppUtils.openUserProfile starts
 * from a plain host activity. @Before seeds the same profile answer for the user's posts, mentions
 * and replies feeds under the stored tenant. Some tests add cards and the card search that fills
 * them in. Tests then drive the header, the options sheet, the story close event, reports, and
 * card deletion and reply events. They check the server requests, the toasts and the posts tab's
 * cards by list row, where row 0 is the header.
 */
package com.daltavex.video_public.ui.activity;

import static com.daltavex.video_public.ui.activity.AppStartRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.FeedItem;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.networks.models.ReportUserRequest;
import com.daltavex.video_public.ui.customviews.ReportDialog2;
import com.google.firebase.auth.FirebaseAuth;

import app.media.CardRepliesEvent;
import app.media.CloseFullStoryEvent;

import com.daltavex.video_public.ui.customviews.ProfileTabCustomView;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.RecordedRequest;

import tasks.AppExecutors;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OtherPersonProfileActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    /**
     * No cards, and a user who has 41 followers, is not followed, and has a bio.
     */
    private static final String PROFILE = "{\"card_list\":[],\"user_info\":{\"id\":\"u-42\",\"name\":\"Asha Rao\","
            + "\"user_name\":\"asha\",\"bio\":\"Reporter\",\"users_followers_count\":41,\"is_followed\":false,\"post_count\":3}}";

    @Before
    public void answerTheProfileFeeds() {
        // Feed paths start with the stored tenant's string, so these answers match what the screen
        // asks for.
        String tenant = "/" + AppUtils.getTenantString(MainApplication.getSettings().getTenant());
        app.answers.put(tenant + "/v1/feed/user/u-42", PROFILE);
        app.answers.put(tenant + "/v1/feed/mentions/user/u-42", PROFILE);
        app.answers.put(tenant + "/v1/feed/replies/user/u-42", PROFILE);
    }

    /** The screen, from the intent a username tap sends (AppUtils.openUserProfile). */
    private OtherPersonProfileActivity open() {
        // A bare host activity lets the real helper build the intent, which is then taken from its
        // started activities.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.openUserProfile(host, "u-42", "@asha", "test");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        OtherPersonProfileActivity screen = Robolectric.buildActivity(OtherPersonProfileActivity.class, intent).setup().get();
        // The display name appears only once the profile answer has been bound, so this marks the
        // screen as loaded.
        await(() -> screen.findViewById(R.id.display_name) != null
                && "Asha Rao".equals(((TextView) screen.findViewById(R.id.display_name)).getText().toString()));
        return screen;
    }

    @Test
    public void profileLoadsItsHeaderAndFollowIsRecorded() throws Exception {
        // Each test that follows, blocks or reports signs in anonymously first.
        FirebaseAuth.getInstance().signInAnonymously();
        OtherPersonProfileActivity screen = open();
        // The first request the server took is for this user's id.
        assertTrue(app.server.takeRequest().getPath().contains("/u-42"));
        TextView followers = screen.findViewById(R.id.followers_count);
        assertEquals("41", followers.getText().toString());
        assertEquals("Reporter", ((TextView) screen.findViewById(R.id.bio)).getText().toString());
        TextView follow = screen.findViewById(R.id.follow_user);
        assertEquals(View.VISIBLE, follow.getVisibility());

        // Following takes effect on the main thread: the count goes from 41 to 42, the button
        // reads "following", and the follow is kept in Realm.
        follow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("42", followers.getText().toString());
        assertEquals(screen.getString(R.string.following), follow.getText().toString());
        assertTrue(RealmHelper.getInstance().isUserFollowing("u-42"));
    }

    @Test
    public void blockFromTheOptionsSheetSendsTheBlockAndBackClosesTheSheetFirst() throws Exception {
        FirebaseAuth.getInstance().signInAnonymously();
        // An empty body is enough for the block answer.
        app.answers.put("/v1/post/block/user", "");
        OtherPersonProfileActivity screen = open();
        screen.findViewById(R.id.options_icon).performClick();
        // Idles a second so the sheet is shown before its block button is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView block = screen.findViewById(R.id.block_bt);
        assertEquals(View.VISIBLE, block.getVisibility());
        assertEquals(screen.getString(R.string.block), block.getText().toString());

        // Back with the sheet open hides the bottom sheet view instead of finishing the screen.
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, screen.findViewById(R.id.home_bottom_view).getVisibility());
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.options_icon).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        block.performClick();
        RecordedRequest sent;
        do {
            // Other requests, such as the feeds, are passed over. A 5 s timeout yields null, which
            // ends the loop and fails the assertion below.
            sent = app.server.takeRequest(5, TimeUnit.SECONDS);
        } while (sent != null && !sent.getPath().equals("/v1/post/block/user"));
        assertNotNull(sent);
        // The body lists this profile's id under block_ids.
        assertTrue(sent.getBody().readUtf8().contains("\"block_ids\":[\"u-42\"]"));
        // Success shows the blocked_successfully toast, which the test awaits because the answer
        // arrives off the main thread.
        await(() -> screen.getString(R.string.blocked_successfully).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aBlockedUserShowsNotFoundUnderTheNameTheCallerSent() {
        // Inserts is_blocked true before post_count in every answer seeded by @Before, so all
        // three feeds report a blocked user.
        app.answers.replaceAll((path, body) -> body.replace("\"post_count\"", "\"is_blocked\":true,\"post_count\""));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.openUserProfile(host, "u-42", "@asha", "test");
        OtherPersonProfileActivity screen = Robolectric.buildActivity(OtherPersonProfileActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The header names the user as the caller sent it, and the row under it says why nothing shows.
        await(() -> screen.findViewById(R.id.user_tag_name) != null
                && "@asha".equals(((TextView) screen.findViewById(R.id.user_tag_name)).getText().toString()));
        ((RecyclerView) screen.findViewById(R.id.profile_recyclerview)).scrollToPosition(1);
        // Scrolling to row 1 makes the row under the header exist. The test then waits for it to
        // show user_not_found.
        await(() -> screen.findViewById(R.id.empty_note) != null && screen.getString(R.string.user_not_found)
                .equals(((TextView) screen.findViewById(R.id.empty_note)).getText().toString()));
        // The follow button is hidden for a blocked user.
        assertEquals(View.GONE, screen.findViewById(R.id.follow_user).getVisibility());
    }

    @Test
    public void closingAStoryWorksWithoutTheHomeScreen() {
        OtherPersonProfileActivity screen = open();
        // The story's web view posts this when its close is tapped (CustomTabFragment).
        EventBus.getDefault().post(new CloseFullStoryEvent("GROW_OUT"));
        // Idles two seconds so the close runs to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The story container is hidden and the screen stays open, without the home screen
        // present.
        assertEquals(View.GONE, screen.findViewById(R.id.full_story_container).getVisibility());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aUserReportTheServerTakesClosesTheWaitWithTheToast() {
        FirebaseAuth.getInstance().signInAnonymously();
        app.answers.put("/v1/report/user", "{}");
        OtherPersonProfileActivity screen = open();
        // As the report dialog's submit does (ReportDialog2.onSubmit): the wait, then the report task.
        ActivityUtils.showDialogFragment(screen, screen.getString(R.string.reporting_user));
        // The report task sends this request. The test drives it directly after showing the wait
        // dialog, as the dialog's submit does.
        ReportUserRequest report = new ReportUserRequest();
        report.setUserId("u-42");
        MainApplication.getInstance().getAppComponent().getTaskManager().startReportUserTask(report);
        await(() -> screen.getString(R.string.reported_succesfully).equals(ShadowToast.getTextOfLatestToast()));
        // The server's answer shows the reported toast and finishes the screen.
        assertTrue(screen.isFinishing());
    }

    /** Back on the profile, a reload the server fails keeps the posts already shown. */
    @Test
    public void aFailedReloadKeepsThePostsShown() {
        String tenant = "/" + AppUtils.getTenantString(MainApplication.getSettings().getTenant());
        // The posts feed gets one card, c1. The card search answer below supplies its content.
        app.answers.put(tenant + "/v1/feed/user/u-42", PROFILE.replace("\"card_list\":[]",
                "\"card_list\":[{\"id\":\"c1\",\"card_type\":\"VIDEO\",\"version\":1,\"rank\":1}]"));
        app.answers.put(tenant + "/v1/card/search", "{\"card_obj_map\":{\"c1\":{\"id\":\"c1\",\"type\":\"VIDEO\","
                + "\"video_url\":\"http://v/1\",\"thumbnail_url\":\"http://t/1\"}}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.openUserProfile(host, "u-42", "@asha", "test");
        ActivityController<OtherPersonProfileActivity> screen =
                Robolectric.buildActivity(OtherPersonProfileActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        ProfileTabCustomView posts = screen.get().findViewById(R.id.posts_feed);
        // Waits until c1 is held by the posts tab before the reload is provoked.
        await(() -> posts.getTotalCardsInMemory() == 1);

        // With no answers left, every request from here on fails, so the reload cannot bring any
        // cards.
        app.answers.clear();
        int asked = app.server.getRequestCount();
        // Pausing and resuming starts the reload of the three feeds. asked marks how many requests
        // came before it.
        screen.pause().resume();
        // The reload of posts, mentions and replies is answered 404, then its results reach the screen.
        await(() -> app.server.getRequestCount() >= asked + 3
                && ((ThreadPoolExecutor) AppExecutors.networkIO()).getActiveCount() == 0);
        // After the three requests and an idle network executor, this idle delivers their results
        // to the screen.
        shadowOf(Looper.getMainLooper()).idle();
        // The failed reload leaves c1 in place rather than clearing the tab.
        assertEquals(1, posts.getTotalCardsInMemory());
    }

    /** A post taken off the profile is removed at its own row, behind the header. */
    @Test
    public void aRemovedPostLeavesTheListAtItsOwnRow() {
        String tenant = "/" + AppUtils.getTenantString(MainApplication.getSettings().getTenant());
        // Two cards, c1 with rank 1 and c2 with rank 2, which sit at list rows 1 and 2 under the
        // header.
        app.answers.put(tenant + "/v1/feed/user/u-42", PROFILE.replace("\"card_list\":[]",
                "\"card_list\":[{\"id\":\"c1\",\"card_type\":\"VIDEO\",\"version\":1,\"rank\":1},"
                        + "{\"id\":\"c2\",\"card_type\":\"VIDEO\",\"version\":1,\"rank\":2}]"));
        app.answers.put(tenant + "/v1/card/search", "{\"card_obj_map\":{"
                + "\"c1\":{\"id\":\"c1\",\"type\":\"VIDEO\",\"video_url\":\"http://v/1\",\"thumbnail_url\":\"http://t/1\"},"
                + "\"c2\":{\"id\":\"c2\",\"type\":\"VIDEO\",\"video_url\":\"http://v/2\",\"thumbnail_url\":\"http://t/2\"}}}");
        OtherPersonProfileActivity screen = open();
        ProfileTabCustomView posts = screen.findViewById(R.id.posts_feed);
        await(() -> posts.getTotalCardsInMemory() == 2);
        RecyclerView list = posts.findViewById(R.id.profile_recyclerview);
        java.util.List<Integer> removed = new java.util.ArrayList<>();
        // Records the start position of each removal the adapter announces.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed.add(positionStart);
            }
        });

        // The first post (list row 1, under the header), as its sheet's delete ends.
        screen.onCardDeleted(true, new CardWrapper(GenericCard.getGenericCard("{\"id\":\"c1\",\"type\":\"VIDEO\"}")), 1);
        // Deleting c1 at row 1 leaves only c2 held, and the adapter announces the single removal
        // at row 1, not row 0.
        assertEquals(1, posts.getTotalCardsInMemory());
        assertEquals(java.util.Collections.singletonList(1), removed);
    }

    /** After a post is taken off the profile, replies fetched for the post below it reach that post at its new row. */
    @Test
    public void repliesForAPostBelowARemovedOneReachIt() {
        String tenant = "/" + AppUtils.getTenantString(MainApplication.getSettings().getTenant());
        app.answers.put(tenant + "/v1/feed/user/u-42", PROFILE.replace("\"card_list\":[]",
                "\"card_list\":[{\"id\":\"c1\",\"card_type\":\"VIDEO\",\"version\":1,\"rank\":1},"
                        + "{\"id\":\"c2\",\"card_type\":\"VIDEO\",\"version\":1,\"rank\":2}]"));
        app.answers.put(tenant + "/v1/card/search", "{\"card_obj_map\":{"
                + "\"c1\":{\"id\":\"c1\",\"type\":\"VIDEO\",\"video_url\":\"http://v/1\",\"thumbnail_url\":\"http://t/1\"},"
                + "\"c2\":{\"id\":\"c2\",\"type\":\"VIDEO\",\"video_url\":\"http://v/2\",\"thumbnail_url\":\"http://t/2\"}}}");
        OtherPersonProfileActivity screen = open();
        ProfileTabCustomView posts = screen.findViewById(R.id.posts_feed);
        await(() -> posts.getTotalCardsInMemory() == 2);
        // c1 is removed first, so c2 moves up from row 2 to row 1.
        screen.onCardDeleted(true, new CardWrapper(GenericCard.getGenericCard("{\"id\":\"c1\",\"type\":\"VIDEO\"}")), 1);

        // The second post's replies, as the replies request answers them.
        EventBus.getDefault().post(new CardRepliesEvent("c2", new java.util.ArrayList<>(), "r-10", 4, true));
        // The replies event for c2 finds it at its new row, and its reply count becomes 4.
        assertEquals("c2", posts.getNewsCardAt(1).getId());
        assertEquals(4, posts.getNewsCardAt(1).getReplyCount());
    }

    /** A reply taken off the posts tab lowers the reply count of the post at its row, behind the header. */
    @Test
    public void aRemovedReplyLowersItsOwnPostsReplyCount() {
        String tenant = "/" + AppUtils.getTenantString(MainApplication.getSettings().getTenant());
        // c1 holds one reply, r1, and has a reply count of 1. c2 also has a reply count of 1, so
        // the test can show only c1's count changed.
        app.answers.put(tenant + "/v1/feed/user/u-42", PROFILE.replace("\"card_list\":[]", "\"card_list\":["
                + "{\"id\":\"c1\",\"card_type\":\"VIDEO\",\"version\":1,\"rank\":1,\"reply_count\":1,"
                + "\"replies\":[{\"id\":\"r1\",\"card_type\":\"UGC_REPLY\",\"version\":1}]},"
                + "{\"id\":\"c2\",\"card_type\":\"VIDEO\",\"version\":1,\"rank\":2,\"reply_count\":1}]"));
        app.answers.put(tenant + "/v1/card/search", "{\"card_obj_map\":{"
                + "\"c1\":{\"id\":\"c1\",\"type\":\"VIDEO\",\"video_url\":\"http://v/1\",\"thumbnail_url\":\"http://t/1\"},"
                + "\"c2\":{\"id\":\"c2\",\"type\":\"VIDEO\",\"video_url\":\"http://v/2\",\"thumbnail_url\":\"http://t/2\"},"
                + "\"r1\":{\"id\":\"r1\",\"type\":\"UGC_REPLY\",\"parent_id\":\"c1\",\"video_url\":\"http://v/3\",\"thumbnail_url\":\"http://t/3\"}}}");
        OtherPersonProfileActivity screen = open();
        ProfileTabCustomView posts = screen.findViewById(R.id.posts_feed);
        await(() -> posts.getTotalCardsInMemory() == 2);

        // The reply under the first post (list row 1), as its sheet's delete ends.
        screen.onCardDeleted(true, new CardWrapper(GenericCard.getGenericCard(
                "{\"id\":\"r1\",\"type\":\"UGC_REPLY\",\"parent_id\":\"c1\"}")), 1);
        // Deleting r1 with row 1 lowers c1's count from 1 to 0. c2's count at row 2 stays at 1.
        assertEquals(0, posts.getNewsCardAt(1).getReplyCount());
        assertEquals(1, posts.getNewsCardAt(2).getReplyCount());
    }

    @Test
    public void reportFromTheProfileSheetAfterACardsSheetReportsTheUser() {
        FirebaseAuth.getInstance().signInAnonymously();
        OtherPersonProfileActivity screen = open();
        // A card's menu (ProfileTabCustomView.onItemChanged), closed again.
        screen.showCardOptions(new FeedItem(false, new CardWrapper(GenericCard.getGenericCard("{\"id\":\"c-7\",\"type\":\"VIDEO\"}")), 0, true, false, ""));
        // After a card's menu was shown, back closes it and the profile's own sheet can then be
        // opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        screen.findViewById(R.id.options_icon).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.report_bt).performClick();
        // The report dialog opened from the profile sheet reports the user, even though a card's
        // sheet was shown before it.
        assertEquals(ReportDialog2.ReportType.USER, ((ReportDialog2) ShadowDialog.getLatestDialog()).getReportType());
    }
}
