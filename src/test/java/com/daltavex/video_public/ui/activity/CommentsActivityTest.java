/*
 * Drives CommentsActivity against the mock server's canned answers for fetching, posting and
 * deleting comments and for device registration. The card reaches the screen as a sticky
 * CardPosition event on EventBus. In two tests it comes instead through the comment icon of a
 * repost card that FeedAdapter lays out on a Home screen opened from the splash. Other tests cover
 * a comment kept across sign-in and posted once, and a comment whose post waits on registration.
 */
package com.daltavex.video_public.ui.activity;

import static com.daltavex.video_public.ui.activity.AppStartRule.await;
import static com.daltavex.video_public.ui.activity.ListScreens.request;
import static com.daltavex.video_public.ui.activity.ListScreens.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.ui.FeedRecyclerview;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.daltavex.video_public.ui.bottomsheet.CommentMoreBottomSheet;
import com.daltavex.video_public.ui.fragments.VideoFeed.VideoFeedFragment;
import com.google.firebase.auth.FirebaseAuth;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import adapter.FeedAdapter;
import app.media.CardPosition;
import app.media.FeedDimensions;
import butterknife.internal.ClickDebounce;
import io.realm.RealmList;
import tasks.PostCommentTask;

import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CommentsActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    /** Screens a test opened: destroyed after it, so they stop hearing the next test's events. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Tears screens down in lifecycle order. The list belongs to this test instance, so it holds
     * only this test's screens.
     */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    /**
     * Builds a comments answer from id and text pairs. For example, comments("c1", "Nice ride",
     * "c2", "Great trip") gives two comments with ranks 0 and 2, because rank is the argument
     * index, and comment_count 2. No arguments give an empty list with count 0. An odd number of
     * arguments throws ArrayIndexOutOfBoundsException on the missing text.
     */
    private static String comments(String... idText) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < idText.length; i += 2) {
            list.append(i == 0 ? "" : ",").append("{\"comment_id\":\"").append(idText[i]).append("\",\"comment\":\"")
                    .append(idText[i + 1]).append("\",\"user_name\":\"ravi\",\"rank\":").append(i).append('}');
        }
        return "{\"user_comments\":[" + list + "],\"comment_count\":" + idText.length / 2 + ",\"reload_required\":false}";
    }

    @Test
    public void theCardsCommentsListAndAPostedCommentIsSentAndShown() throws Exception {
        FirebaseAuth.getInstance().signInAnonymously();
        // The fetch returns one comment. The post answer returns both, and that is the list the
        // screen must show after posting.
        app.answers.put("/hi/v1/card_comments/card-5", comments("c1", "Nice ride"));
        app.answers.put("/v1/registration/register_device", "{\"auth_token\":\"t-1\",\"is_uname_valid\":true,\"user_name\":\"asha\"}");
        app.answers.put("/v1/post/comments", comments("c1", "Nice ride", "c2", "Great trip"));
        // As a video card opens it when the video ends (VideoCardView.onPlayerEnd).
        GenericCard card = new GenericCard();
        card.setId("card-5");
        // Posted as sticky so it still reaches the screen, which registers after the post; 4 is
        // the card's position.
        EventBus.getDefault().postSticky(new CardPosition(card, 4));
        opened.add(Robolectric.buildActivity(CommentsActivity.class,
                new Intent(MainApplication.getInstance(), CommentsActivity.class)).setup());
        CommentsActivity screen = (CommentsActivity) opened.get(0).get();

        RecyclerView list = screen.findViewById(R.id.list);
        // The adapter may still be null until the fetch answers.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("Nice ride", rowText(list, 0, R.id.comment));

        ((EditText) screen.findViewById(R.id.post_message)).setText("Great trip");
        screen.findViewById(R.id.post_button).performClick();
        // The body of the post must carry the typed text and the card's id as post_id.
        RecordedRequest post = request(app.server, "/v1/post/comments");
        String body = post.getBody().readUtf8();
        assertTrue(body, body.contains("\"comment\":\"Great trip\"") && body.contains("\"post_id\":\"card-5\""));
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Great trip", rowText(list, 1, R.id.comment));
        // After the post the field is cleared, and the card's comment count follows the answer's
        // comment_count of 2.
        assertEquals("", ((EditText) screen.findViewById(R.id.post_message)).getText().toString());
        assertEquals(2, card.getCommentCount());

        screen.findViewById(R.id.cross_button).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * A comment posted signed out is kept while the user signs in (CommentView.postComment); the
     * card's comments opened again post it to that card, once.
     */
    @Test
    public void aCommentKeptForSignInIsPostedToItsCardOnce() throws Exception {
        // The card has no comments yet, and the post answers with the one comment.
        app.answers.put("/hi/v1/card_comments/card-5", comments());
        app.answers.put("/v1/registration/register_device", "{\"auth_token\":\"t-1\",\"is_uname_valid\":true,\"user_name\":\"asha\"}");
        app.answers.put("/v1/post/comments", comments("c2", "Great trip"));
        GenericCard card = new GenericCard();
        card.setId("card-5");
        // Three openings of the screen. The first is signed out and types and posts the comment,
        // the second comes after signing in, and the third checks that the kept comment is not
        // posted again.
        for (int open = 0; open < 3; open++) {
            if (open == 1) {
                FirebaseAuth.getInstance().signInAnonymously();
            }
            EventBus.getDefault().postSticky(new CardPosition(card, 4));
            ActivityController<CommentsActivity> screen = Robolectric.buildActivity(CommentsActivity.class,
                    new Intent(MainApplication.getInstance(), CommentsActivity.class)).setup();
            if (open == 0) {
                ((EditText) screen.get().findViewById(R.id.post_message)).setText("Great trip");
                screen.get().findViewById(R.id.post_button).performClick();
            }
            // Each screen is torn down here at once, so it is never added to opened.
            screen.pause().stop().destroy(); // closed, then opened again
        }
        String body = request(app.server, "/v1/post/comments").getBody().readUtf8();
        assertTrue(body, body.contains("\"comment\":\"Great trip\"") && body.contains("\"post_id\":\"card-5\""));
        // For two seconds the server is polled every 20 ms while the main looper runs its queue.
        // Any further comment post fails the test, which proves the kept comment went out once.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) {
            RecordedRequest again = app.server.takeRequest(20, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("posted again", again == null || !again.getPath().startsWith("/v1/post/comments"));
        }
    }

    /** A second comment, made while the first waits for the user's registration, doesn't hold the first back. */
    @Test
    public void aCommentWaitingOnRegistrationIsSentWhenASecondIsMade() throws Exception {
        app.answers.put("/v1/registration/register_device", "{\"auth_token\":\"t-1\",\"is_uname_valid\":true,\"user_name\":\"asha\"}");
        app.answers.put("/v1/post/comments", comments("c1", "Nice ride"));
        MainApplication.getSettings().setUserRegisteredVersion(-1);
        new PostCommentTask("Nice ride", "card-5", "card-5", null).execute();
        await(() -> PostCommentTask.commentsEnabled); // the registration has answered
        // The second task is only constructed, never executed, yet the first comment's post is
        // still expected to reach the server.
        new PostCommentTask("Great trip", "card-5", "card-5", null);
        assertTrue(request(app.server, "/v1/post/comments").getBody().readUtf8().contains("\"comment\":\"Nice ride\""));
    }

    /** Home from the launcher, with a repost card laid out in a feed list of its own as FeedAdapter lays it. */
    private CommentsActivity openFromHomeRepostCard() {
        // Onboarding is marked done so the splash leads straight to Home.
        AppStartRule.settledUser().putBooleanValue("ONBOARDING_COMPLETED", true);
        SplashActivity splash = SplashActivityTest.launch();
        // Home is built from the intent the splash started.
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        HomeActivity home = homeScreen.get();
        // A separate feed list with a FeedAdapter built on Home, its video feed fragment and
        // FeedDimensions.
        FeedRecyclerview feedView = new FeedRecyclerview(home);
        feedView.setLayoutManager(new LinearLayoutManager(home));
        VideoFeedFragment host = home.getVideoFeedFragment();
        feedView.setAdapter(new FeedAdapter(home, host, feedView, new FeedDimensions(home)));
        GenericCard card = new GenericCard();
        card.setId("card-5");
        // A repost card whose data holds a video URL.
        card.setType(Constants.CardType.UGC_REPOST.toString());
        card.setDataStr("{\"data\":{\"video_url\":\"http://127.0.0.1:9/r.mp4\"}}");
        ((FeedAdapter) feedView.getAdapter()).setRealmCards(new RealmList<>(card));
        // Laid out at 1080x1920 so the card's row is bound and its comment icon can be clicked.
        feedView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        feedView.layout(0, 0, 1080, 1920);
        home.addContentView(feedView, new ViewGroup.LayoutParams(1080, 1920)); // attached, so the icon's delayed open runs
        ClickDebounce.reset();
        feedView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.msg_icon).performClick();
        // Advances the main looper's clock by 100 ms so the icon's delayed open runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent comments;
        do { // past the permission requests Home makes on its first start
            comments = shadowOf(home).getNextStartedActivity();
        } while (comments.getComponent() == null);
        assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
        homeScreen.pause(); // as the screen it starts does
        // Home goes in at index 0 and the comments screen at index 1, so the After step tears both
        // down. The returned index relies on opened being empty when this is called.
        opened.add(homeScreen);
        opened.add(Robolectric.buildActivity(CommentsActivity.class, comments).setup());
        return (CommentsActivity) opened.get(1).get();
    }

    @Test
    public void aHomeRepostCardsCommentIconOpensItsComments() {
        app.answers.put("/hi/v1/card_comments/card-5", comments("c1", "Nice ride"));
        RecyclerView list = openFromHomeRepostCard().findViewById(R.id.list);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("Nice ride", rowText(list, 0, R.id.comment));
    }

    /** The next DELETE the server gets. */
    private String deleted() throws InterruptedException {
        // Takes recorded requests one after another, skipping any that are not DELETE, and returns
        // the path of the first DELETE.
        RecordedRequest r;
        do {
            r = request(app.server, "/");
        } while (!"DELETE".equals(r.getMethod()));
        return r.getPath();
    }

    @Test
    public void deletingOwnCommentAndReplySendsEachToItsEndpoint() throws Exception {
        FirebaseAuth.getInstance().signInAnonymously();
        // The child user id matches the comments' user_id, so both the comment and its reply
        // belong to the signed-in user.
        MainApplication.getSettings().setChildUserId("asha");
        app.answers.put("/hi/v1/card_comments/card-5", "{\"user_comments\":[{\"comment_id\":\"c1\",\"comment\":\"Nice ride\",\"user_id\":\"asha\",\"user_name\":\"asha\",\"post_id\":\"card-5\",\"inner_comment_count\":1}],\"comment_count\":1}");
        app.answers.put("/hi/v1/inner/card_comments/c1", "{\"user_comments\":[{\"comment_id\":\"r1\",\"comment\":\"Thanks\",\"user_id\":\"asha\",\"user_name\":\"asha\",\"post_id\":\"card-5\"}],\"comment_count\":1}");
        // One answer serves both deletes, which both go under /v1/post/.
        app.answers.put("/v1/post/", "{\"comment_count\":0}");
        CommentsActivity screen = openFromHomeRepostCard();
        RecyclerView list = screen.findViewById(R.id.list);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        // Opening the replies inserts the reply row under the comment, giving two rows.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_replies_to_comment).performClick();
        await(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Thanks", rowText(list, 1, R.id.comment));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.more).performClick();
        // Lets the bottom sheet attach before its delete button is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        ((CommentMoreBottomSheet) screen.getSupportFragmentManager().findFragmentByTag("CommentMoreBottomSheet")).getView().findViewById(R.id.delete_bt).performClick();
        // Deleting the reply hits the inner comments endpoint with the reply's id, and only the
        // reply row is removed.
        assertEquals("/v1/post/inner/comments/r1", deleted());
        await(() -> list.getAdapter().getItemCount() == 1);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((CommentMoreBottomSheet) screen.getSupportFragmentManager().findFragmentByTag("CommentMoreBottomSheet")).getView().findViewById(R.id.delete_bt).performClick();
        // Deleting the top comment hits the comments endpoint with its id and empties the list.
        assertEquals("/v1/post/comments/c1", deleted());
        await(() -> list.getAdapter().getItemCount() == 0);
    }
}
