/*
 * Drives HomeActivity as the launcher opens it, against canned server answers. AppStartRule
 * supplies the app start, a map of request paths to JSON bodies (app.answers) and a recording
 * server (app.server). Before each test setUp marks onboarding done, signs in anonymously and
 * empties Realm, and tearDown closes any activity opened. A test fills the answers through serve,
 * opens the home screen with openFromLauncher, waits for its cards with awaitCards, then drags,
 * clicks or feeds player events and checks positions, sent requests and the store.
 */
package com.daltavex.video_public.ui.fragments.VideoFeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.NewsCard;
import com.daltavex.video_public.ui.FeedRecyclerview;
import com.daltavex.video_public.ui.ImageCardView;
import com.daltavex.video_public.ui.TextCardView;
import com.daltavex.video_public.ui.VideoCardView;
import com.daltavex.video_public.ui.activity.AppStartRule;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.daltavex.video_public.ui.activity.SettingsActivity;
import com.daltavex.video_public.ui.activity.SplashActivityTest;
import com.google.android.exoplayer2.Player;
import com.google.firebase.auth.FirebaseAuth;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import butterknife.internal.ClickDebounce;
import io.realm.Realm;
import kotlin.Lazy;
import okhttp3.mockwebserver.RecordedRequest;
import viewholders.BaseCardViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The home screen's feed tab as the launcher opens it: the server's cards reach the list through
 * FeedContainer and the feed adapter, the list scrolls, plays a video card to its end, refreshes on
 * a pull and drops a deleted own post; the profile tab shows its header.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Rule
    public final AppStartRule app = new AppStartRule();
    /**
     * Set by openFromLauncher and left null when a test fails before that, which is why tearDown
     * checks it.
     */
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() {
        // Runs before any activity starts, so the home screen is built with ONBOARDING_COMPLETED
        // already true.
        AppStartRule.settledUser().putBooleanValue("ONBOARDING_COMPLETED", true);
        // A phone's screen is in touch mode: no card holds a key focus that a layout scrolls back to.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // The returned task is not awaited.
        FirebaseAuth.getInstance().signInAnonymously();
        Realm realm = RealmHelper.getInstance().getRealm();
        realm.executeTransaction(r -> r.deleteAll()); // the in-memory store outlives a test
        // Closes the instance opened here once the store is empty.
        realm.close();
    }

    @After
    public void tearDown() {
        // Takes the activity down in lifecycle order: pause, then stop, then destroy.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** The feed's answers: all_card lists the cards (id, kind, own post or not), card/search holds them. */
    private void serve(String... cards) {
        // Each argument is "id:TYPE" or "id:TYPE:x"; a third part of any value makes is_user_post
        // true, and ranks count from 1 in argument order. For example, "m1:IMAGE_CARD:own" as the
        // second argument lists
        // {"id":"m1","card_type":"IMAGE_CARD","version":1,"rank":2,"is_user_post":true}.
        StringBuilder list = new StringBuilder();
        StringBuilder objs = new StringBuilder();
        for (int i = 0; i < cards.length; i++) {
            String[] c = cards[i].split(":");
            // A comma goes before every entry but the first, so both JSON bodies stay valid.
            String sep = i == 0 ? "" : ",";
            list.append(sep).append("{\"id\":\"").append(c[0]).append("\",\"card_type\":\"").append(c[1])
                    .append("\",\"version\":1,\"rank\":").append(i + 1).append(",\"is_user_post\":").append(c.length > 2).append('}');
            objs.append(sep).append('"').append(c[0]).append("\":{\"id\":\"").append(c[0]).append("\",\"type\":\"").append(c[1])
                    .append("\",\"title\":\"Story ").append(c[0]).append("\",\"data\":{\"uploaded_by_id\":\"author-7\",\"video_url\":\"http://127.0.0.1:9/")
                    .append(c[0]).append(".mp4\",\"thumbnail_url\":\"http://127.0.0.1:9/").append(c[0]).append(".jpg\"}}");
        }
        // Both paths carry the current tenant name; a later call to serve replaces both answers,
        // which the refresh test relies on.
        String tenant = "/" + AppUtils.getCurrentTenantName();
        app.answers.put(tenant + "/v1/feed/all_card", "{\"card_list\":[" + list + "]}");
        app.answers.put(tenant + "/v1/card/search", "{\"card_obj_map\":{" + objs + "}}");
    }

    /**
     * SplashActivityTest.launch runs the launcher screen; the intent it starts builds
     * HomeActivity, and the controller is kept so tearDown can close it.
     */
    private HomeActivity openFromLauncher() {
        Intent toHome = shadowOf(SplashActivityTest.launch()).getNextStartedActivity();
        controller = Robolectric.buildActivity(HomeActivity.class, toHome).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * The active view of the feed fragment's FeedContainer is expected to be a FeedRecyclerview;
     * any other view fails the cast.
     */
    private static FeedRecyclerview feedList(HomeActivity home) {
        return (FeedRecyclerview) home.getVideoFeedFragment().getFeedContainer().getActiveView();
    }

    /** Waits until the list holds these cards, in this order, and has laid out the first. */
    private static void awaitCards(FeedRecyclerview list, String... ids) {
        // The condition holds only once the adapter is set, its count equals ids.length and
        // position 0 has a holder. It also needs every position to hold a NewsCard whose inner
        // card id matches ids[i] in order.
        AppStartRule.await(() -> {
            if (list.getAdapter() == null || list.getAdapter().getItemCount() != ids.length
                    || list.findViewHolderForAdapterPosition(0) == null) return false;
            for (int i = 0; i < ids.length; i++) {
                Card card = ((adapter.FeedAdapter) list.getAdapter()).getCard2(i);
                if (!(card instanceof NewsCard) || !ids[i].equals(((NewsCard) card).getCard().getId())) return false;
            }
            return true;
        });
    }

    /**
     * Asserts with the position in the message, so a card off screen fails with a readable reason
     * rather than a null pointer.
     */
    private static BaseCardViewHolder holder(FeedRecyclerview list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("card " + position + " is laid out", holder);
        return (BaseCardViewHolder) holder;
    }

    @Test
    @Config(qualifiers = "h900dp") // a phone's height: the first three cards (author row, media, controls) lie on screen
    public void feedShowsTheServersCardsOfEachKindAndScrolls() throws Exception {
        // Six cards of three kinds; the h900dp height puts the first three on screen.
        serve("v1:VIDEO_CARD", "i1:IMAGE_CARD", "t1:UGC_TEXT", "v2:VIDEO_CARD", "i2:IMAGE_CARD", "v3:VIDEO_CARD");
        FeedRecyclerview list = feedList(openFromLauncher());
        awaitCards(list, "v1", "i1", "t1", "v2", "i2", "v3");
        assertTrue(list.getHeight() > 0);
        // VIDEO_CARD, IMAGE_CARD and UGC_TEXT map to VideoCardView, ImageCardView and TextCardView
        // at positions 0, 1 and 2.
        assertTrue(holder(list, 0).getCardItem() instanceof VideoCardView);

        assertTrue(holder(list, 1).getCardItem() instanceof ImageCardView);
        assertTrue(holder(list, 2).getCardItem() instanceof TextCardView);

        // A finger moving up 200 px scrolls the list forward.
        drag(list, 400, 200);
        int shown = list.getCurrentPos();
        assertTrue("the list moved on", shown > 0);
        // The list settles on a whole card: its current position equals the first completely
        // visible item.
        assertEquals(shown, ((LinearLayoutManager) list.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
    }

    /** The player's own state changes, as ExoPlayer reports them to the card's player helper. */
    private static Player.Listener playerEvents(VideoCardView card) throws Exception {
        // Reaches the listener by reflection: the video player's mediaPlayerHelper$delegate field
        // holds a Kotlin Lazy whose value is the helper, and the helper's playerListener field
        // holds the Player.Listener. A renamed field makes getDeclaredField throw
        // NoSuchFieldException.
        Field lazy = card.getVideoPlayer().getClass().getDeclaredField("mediaPlayerHelper$delegate");
        lazy.setAccessible(true);
        Object helper = ((Lazy<?>) lazy.get(card.getVideoPlayer())).getValue();
        Field listener = helper.getClass().getDeclaredField("playerListener");
        listener.setAccessible(true);
        return (Player.Listener) listener.get(helper);
    }

    @Test
    @Config(qualifiers = "h720dp") // a phone's height: the next card (picture, then its controls) fits on screen
    @SuppressWarnings("deprecation")
    public void videoCardPlaysToItsEndThenTheFeedMovesOnWhenAutoNextIsOn() throws Exception {
        serve("v1:VIDEO_CARD", "i1:IMAGE_CARD", "i2:IMAGE_CARD", "i3:IMAGE_CARD");
        FeedRecyclerview list = feedList(openFromLauncher());
        awaitCards(list, "v1", "i1", "i2", "i3");
        VideoCardView card = (VideoCardView) holder(list, 0).getCardItem();
        Player.Listener player = playerEvents(card);

        // Buffering then ready with play-when-ready on, then three seconds of looper time: a
        // playing card does not move the list.
        player.onPlayerStateChanged(true, Player.STATE_BUFFERING);
        player.onPlayerStateChanged(true, Player.STATE_READY);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("the card plays on", 0, list.getCurrentPos());

        // With the settings' "auto next video" off, as on a new install, the card plays again.
        player.onPlayerStateChanged(true, Player.STATE_ENDED);
        // Real time passes here as well as looper time, since idleFor advances only the main
        // looper and not other threads.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("the card stays", 0, list.getCurrentPos());

        // Turns on auto next, so the next STATE_ENDED should move the list to position 1.
        MainApplication.getSettings().setEnableAutoplayTimer(true);
        player.onPlayerStateChanged(true, Player.STATE_ENDED);
        // The next card comes after the autoplay countdown (on a worker thread) and a smooth scroll.
        for (long end = System.currentTimeMillis() + 10_000; list.getCurrentPos() != 1 && System.currentTimeMillis() < end; ) {
            // Polls for up to ten seconds of wall time, sleeping 2 ms and advancing 10 ms of
            // looper time per round, and leaves early once position 1 is reached; after a timeout
            // the assertion below reports the position.
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals(1, list.getCurrentPos());
    }

    /** A finger's drag on the view from one height to another, then the frames drawn while it settles. */
    private static void drag(View view, int fromY, int toY) {
        // Sends a down event at fromY, twenty moves 10 ms apart and an up event at 210 ms, all at
        // x = 100, then gives the list one second of looper time in 10 ms steps to fling and
        // settle.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 20; i++) {
            // Steps are linear in integer pixels: for fromY 10 and toY 410, move i = 1 lands at 30
            // and move i = 10 at 210.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 210, MotionEvent.ACTION_UP, 100, toY, 0));
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    @Test
    public void aPullRefreshesTheFeedWithTheNewCardFirst() throws Exception {
        // The first answer lists v1 and i1 only.
        serve("v1:VIDEO_CARD", "i1:IMAGE_CARD");
        HomeActivity home = openFromLauncher();
        FeedRecyclerview list = feedList(home);
        awaitCards(list, "v1", "i1");

        // New answers are in place before the pull, so the refresh gets n1 ahead of the two old
        // cards.
        serve("n1:UGC_TEXT", "v1:VIDEO_CARD", "i1:IMAGE_CARD");
        SwipeRefreshLayout pull = home.findViewById(R.id.pull_refresh_layout);
        // A downward drag of 400 px from near the top starts the pull-to-refresh gesture.
        drag(pull, 10, 410);
        assertTrue("the pull starts a refresh", pull.isRefreshing());
        // The spinner hands the pull to its listener when its view animation ends; Robolectric
        // does not draw the frames that end a view animation, so the test does that step.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is SwipeRefreshLayout's private field holding the OnRefreshListener the feed
        // registered.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // The refreshed list holds three cards, with the new text card first.
        awaitCards(list, "n1", "v1", "i1");
        assertTrue(holder(list, 0).getCardItem() instanceof TextCardView);
    }

    @Test
    public void deletingOnesOwnPostRemovesItFromFeedAndStore() throws Exception {
        // Enabled before the activity opens, so the feed is built with card deletion on.
        MainApplication.getSettings().setEnableDeleteCard(true);
        // Only m1 has a third part, so only m1 is listed as the user's own post.
        serve("v1:VIDEO_CARD", "m1:IMAGE_CARD:own", "t1:UGC_TEXT");
        // The delete answer's path carries no tenant prefix, unlike the feed answers.
        app.answers.put("/v1/post/m1", "{}");
        HomeActivity home = openFromLauncher();
        FeedRecyclerview list = feedList(home);
        awaitCards(list, "v1", "m1", "t1");
        drag(list, 400, 40);

        // Opens the menu of the own post at position 1; the delete button is then looked up on the
        // activity.
        holder(list, 1).itemView.findViewById(R.id.more_icon).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ClickDebounce.reset();
        home.findViewById(R.id.delete_bt).performClick();
        RecordedRequest delete;
        // Takes recorded requests, waiting up to ten seconds each, and skips those that are not
        // DELETE; a timeout yields null, ends the loop and fails the assertion below.
        do {
            delete = app.server.takeRequest(10, TimeUnit.SECONDS);
        } while (delete != null && !"DELETE".equals(delete.getMethod()));
        assertNotNull(delete);
        assertEquals("/v1/post/m1", delete.getPath());
        // The deleted card leaves the list, with v1 and t1 still in order.
        awaitCards(list, "v1", "t1");
        Realm realm = RealmHelper.getInstance().getRealm();
        // No GenericCard with id m1 remains in Realm.
        assertEquals(0, realm.where(GenericCard.class).equalTo("id", "m1").count());
        realm.close();
    }

    /** A card with a click tracking URL sends it when the feed moves on to the card. */
    @Test
    @Config(qualifiers = "h900dp")
    public void aCardTheFeedMovesToSendsItsClickTracker() throws Exception {
        String[] ids = {"v1", "t1", "t2", "t3", "t4", "t5"};
        serve("v1:VIDEO_CARD", "t1:UGC_TEXT", "t2:UGC_TEXT", "t3:UGC_TEXT", "t4:UGC_TEXT", "t5:UGC_TEXT");
        // The card/search answer that serve wrote is replaced: v1 carries no tracker, and t1 to t5
        // each carry a click_track_url on the recording server, at /track/<id>.
        StringBuilder objs = new StringBuilder("\"v1\":{\"id\":\"v1\",\"type\":\"VIDEO_CARD\",\"data\":{\"video_url\":\"http://127.0.0.1:9/v1.mp4\"}}");
        for (int i = 1; i < ids.length; i++) { // each card after the first carries its click tracker
            objs.append(",\"").append(ids[i]).append("\":{\"id\":\"").append(ids[i]).append("\",\"type\":\"UGC_TEXT\",\"title\":\"Story\",")
                    .append("\"click_track_url\":\"").append(app.server.url("/track/" + ids[i])).append("\",\"data\":{}}");
        }
        app.answers.put("/" + AppUtils.getCurrentTenantName() + "/v1/card/search", "{\"card_obj_map\":{" + objs + "}}");
        FeedRecyclerview list = feedList(openFromLauncher());
        awaitCards(list, ids);
        drag(list, 400, 200);
        int shown = list.getCurrentPos();
        assertTrue("the list moved on", shown > 0);
        RecordedRequest request;
        // Drains requests until one for the tracker of the card the list moved to; ten seconds
        // without a request leave request null, which fails the assertion.
        while ((request = app.server.takeRequest(10, TimeUnit.SECONDS)) != null && !("/track/" + ids[shown]).equals(request.getPath())) { }
        assertNotNull("the click tracker is sent", request);
    }

    @Test
    public void topicStripListsItsTagsWhileMoreTagPagesArePending() {
        // Turns on the dynamic header strip before the home screen opens.
        MainApplication.getSettings().setIsEnabledPublicInshortsHeader(true);
        serve("i1:IMAGE_CARD", "i2:IMAGE_CARD", "i3:IMAGE_CARD");
        // Two TAG headers, Rain and Roads, with offset "2" and reload_required true.
        app.answers.put("/v1/dyn_headers", "{\"headers_list\":[{\"id\":\"rain\",\"internal_id\":\"rain\",\"name\":\"Rain\",\"type\":\"TAG\",\"rank\":1},"
                + "{\"id\":\"roads\",\"internal_id\":\"roads\",\"name\":\"Roads\",\"type\":\"TAG\",\"rank\":2}],\"offset\":\"2\",\"reload_required\":true}");
        HomeActivity home = openFromLauncher();
        FeedRecyclerview list = feedList(home);
        RecyclerView strip = home.findViewById(R.id.dynamic_header_container).findViewById(R.id.recycler_view);
        awaitCards(list, "i1", "i2", "i3");
        // At least four rows: the three names checked below plus a loader row.
        AppStartRule.await(() -> strip.getAdapter().getItemCount() >= 4);
        // A card shown before the tags came hid the strip; the next card shown brings it back.
        drag(list, 400, 40);
        // Row 3 is the loader row until the next page (here the same tags again) comes.
        AppStartRule.await(() -> strip.findViewHolderForAdapterPosition(3) != null);

        // Row 0 is "For you", which the dyn_headers answer does not list; rows 1 and 2 follow the
        // answer's ranks.
        String[] names = {"For you", "Rain", "Roads"};
        for (int i = 0; i < names.length; i++) {
            TextView name = strip.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.display_name);
            assertEquals(names[i], name.getText().toString());
        }
    }

    @Test
    public void profileTabShowsItsHeaderAndTheSettingsIconOpensSettings() {
        HomeActivity home = openFromLauncher();
        // Opens the profile tab, then gives the main looper 500 ms to show its header.
        home.findViewById(R.id.user_icon).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        View settings = home.findViewById(R.id.settings_icon);
        assertNotNull("the header row is laid out", settings);
        assertTrue(settings.isShown());
        ClickDebounce.reset();
        settings.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The settings icon's click starts SettingsActivity, recorded by the activity shadow.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());
    }
}
