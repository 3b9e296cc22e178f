/*
 * Binds each card kind in a real RecyclerView inside a Robolectric activity. Each test stores a
 * GenericCard through RealmHelper, gives FeedAdapter a Realm query for that id, and lays the view
 * out at 1080 by 1920 so position 0 is bound. Host stands in for the feed fragment: it records
 * shares and skips, and lazily makes the one shared inline video player. setUp signs in a new
 * account, turns comments on and empties the Realm store, so each test starts signed in with only
 * the cards it saves. Assertions then read the holder's views, the store and the activities or
 * requests the taps produce.
 */
package com.daltavex.video_public.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.PictureInPictureParams;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Layout;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.ui.activity.AppStartRule;
import com.daltavex.video_public.ui.activity.DeckFeedActivity;
import com.daltavex.video_public.ui.activity.HashTagActivity;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.daltavex.video_public.ui.activity.Payment.PaymentActivity;
import com.daltavex.video_public.ui.activity.VerifyPhoneNumberActivity;
import com.daltavex.video_public.ui.customviews.InpixCardView;
import com.daltavex.video_public.ui.customviews.ProfileUpdateCardView;
import com.daltavex.video_public.ui.customviews.PollOptionView;
import com.daltavex.video_public.ui.customviews.VerifiedPollCardView;
import com.daltavex.video_public.ui.videoplayer.YoutubeNativeVideoView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.firebase.auth.FirebaseAuth;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import adapter.FeedAdapter;
import app.cards.callbacks.BaseCardItem;
import app.cards.callbacks.CardPlayerCallback;
import app.cards.callbacks.HomeTabController;
import app.media.FeedDimensions;
import io.realm.Realm;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import viewholders.BaseCardViewHolder;

/**
 * The feed's card families, each bound as the feed binds it: a GenericCard stored through
 * RealmHelper, handed to adapter.FeedAdapter as the feed's Realm results, laid out by the feed's
 * FeedRecyclerview. The card shows the post's text and counts, and its like/follow/save actions
 * reach RealmHelper. Then the rules the cards rest on: sign-in before a like, the comments
 * setting, picture-in-picture.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedCardsTest {

    /** The feed's host as VideoFeedFragment is for FeedAdapter: player callbacks and the tab. */
    class Host implements CardPlayerCallback, HomeTabController {
        /**
         * Cards passed to onCardPlay, which a share tap reaches; the video test reads its first
         * entry.
         */
        final List<GenericCard> shared = new ArrayList<>();
        int skipped; // "not now" on a request card: the feed moves on

        /**
         * The "not now" action reaches the host through this callback, so counting calls here
         * measures the skips.
         */
        public void onPlayerReady() { skipped++; }
        public void onPlayerStop() { }
        public void onCardChanged(int position, boolean flag, Card card) { }
        /**
         * Records the card a share sends; the video card test expects exactly that card first.
         */
        public void onCardPlay(GenericCard genericCard, int position, String text) { shared.add(genericCard); }
        public void onItemChanged(boolean flag, CardWrapper cardWrapper, int position, boolean otherFlag) { }
        public void onItemPlay(CardWrapper cardWrapper, boolean flag, int position) { }
        public void onItemPause(CardWrapper cardWrapper, int position) { }
        public void onPlayerRelease() { }
        public boolean isPlaying() { return false; }
        public boolean isSeekAllowed(long position) { return true; }
        public void setAdVideoPlayer(SimpleExoPlayer exoPlayer) { }
        public void onMuteChanged(boolean muted) { }
        public boolean isPlayingAt(int position) { return false; }
        public SimpleExoPlayer getAdVideoPlayer() { return null; }
        YoutubeNativeVideoView youtubePlayer; // made on the first card's request, as VideoFeedFragment makes it
        /**
         * Creates the player on first request and then returns the same one, so every card shares
         * a single instance; a test may set the field first to supply its own.
         */
        public YoutubeNativeVideoView getYoutubePlayer() { return youtubePlayer != null ? youtubePlayer : (youtubePlayer = new YoutubeNativeVideoView(activity)); }
        /**
         * Always reports the feed tab, so cards act as they do on the main feed.
         */
        public HomeActivity.ViewTab getCurrentTab() { return HomeActivity.ViewTab.FEED_TAB; }
        public void onTabChanged() { }
    }

    /**
     * Kept so a test can pause, stop and destroy the screen and watch cards let go of the event
     * bus.
     */
    private org.robolectric.android.controller.ActivityController<AppCompatActivity> controller;
    private AppCompatActivity activity;
    /**
     * Reassigned by the themed-feed test; showInFeed always lays out whichever view is current.
     */
    private FeedRecyclerview feedView;
    private FeedAdapter adapter;
    private Host host;
    private Realm realm;

    @Before
    public void setUp() {
        // a new account each test: the auth stand-in keeps its accounts for the whole test JVM
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("reader" + System.nanoTime() + "@example.com", "secret1");
        MainApplication.getSettings().setCommentsEnabled(true); // as the config a signed-in feed gets
        // The activity is fully set up before the feed is built, so the feed's context is a
        // resumed activity.
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = controller.get();
        feedView = new FeedRecyclerview(activity);
        feedView.setLayoutManager(new LinearLayoutManager(activity));
        // The feed is the content view, attached to the window before any card binds; the
        // event-bus tests depend on that attachment.
        activity.setContentView(feedView);
        host = new Host();
        // The adapter takes the feed view itself and the dimensions computed from the activity,
        // and it must be built after the view exists.
        adapter = new FeedAdapter(activity, host, feedView, new FeedDimensions(activity));
        feedView.setAdapter(adapter);
        realm = RealmHelper.getInstance().getRealm();
        realm.executeTransaction(r -> r.deleteAll()); // the in-memory store outlives a test
    }

    @After
    public void tearDown() {
        // Closes the Realm handle setUp took, so instances do not pile up from test to test.
        realm.close();
        // Signing out after each test leaves the next test's setUp to sign in afresh.
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Every post starts with 12 likes, 3 comments and 40 views; the like checks expect 12 before a
     * tap and 13 after.
     */
    private static GenericCard post(String id, Constants.CardType type, String title, String data) {
        GenericCard card = new GenericCard();
        card.setId(id);
        card.setType(type.toString());
        card.setTitle(title);
        card.setLikeCount(12);
        card.setCommentCount(3);
        card.setViewCount(40);
        card.setDataStr(data);
        card.setFeedId(Constants.CategoryTab.FEED_TAB.name()); // as GenericCard.getGenericCard files a feed card
        return card;
    }

    /**
     * user_info is a JSON object stored as a string inside data, hence the double escaping. The
     * extra text is appended inside data, so it must begin with a comma or be empty.
     */
    private static String authorData(String extra) {
        return "{\"data\":{\"uploaded_by_id\":\"author-7\",\"uploaded_by_name\":\"Asha\","
                + "\"user_info\":\"{\\\"id\\\":\\\"author-7\\\",\\\"name\\\":\\\"Asha\\\"}\"" + extra + "}}";
    }

    /** Stores the card, hands the feed's results to the adapter and returns the bound holder. */
    private BaseCardViewHolder showInFeed(GenericCard card) {
        // Saved first, so the query on the next line finds the row, and the adapter holds exactly
        // this card at position 0.
        RealmHelper.getInstance().saveCard(card);
        adapter.setRealmCards(realm.where(GenericCard.class).equalTo("id", card.getId()).findAll());
        // An exact measure and layout make the RecyclerView create and bind position 0 without
        // waiting for a real frame.
        feedView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        feedView.layout(0, 0, 1080, 1920);
        // Lets the posts and short delays queued by binding run before the holder is read.
        idle();
        RecyclerView.ViewHolder holder = feedView.findViewHolderForAdapterPosition(0);
        assertNotNull("the feed lays out the card", holder);
        return (BaseCardViewHolder) holder;
    }

    private static void idle() {
        // Advances the main looper half a second, running everything posted or delayed up to that
        // point, but not work still on other threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View root, int id) {
        // Clicks the first view with this id under root, then idles so the click's posted work has
        // run before the caller asserts.
        root.findViewById(id).performClick();
        idle();
    }

    /** Title and counts shown; a like is stored with the new count, and a follow is stored. */
    private void assertTextCountsLikeFollow(BaseCardViewHolder holder, String cardId, String title) {
        View root = holder.itemView;
        // contains, not equals, because the title view may show more than the title.
        assertTrue(text(root, R.id.video_title).contains(title));
        assertEquals("12", text(root, R.id.like_count));
        assertEquals("3", text(root, R.id.comment_count));

        // The tap must both store the like and refresh the shown count from 12 to 13.
        click(root, R.id.like_icon);
        assertTrue(RealmHelper.getInstance().isLiked(cardId));
        assertEquals(13, RealmHelper.getInstance().getLikeCount(cardId));
        assertEquals("13", text(root, R.id.like_count));

        // The follow is stored against the uploader id that authorData puts in both uploaded_by_id
        // and user_info.
        click(root, R.id.follow_user);
        assertTrue(RealmHelper.getInstance().isUserFollowing("author-7"));
    }

    /** The feed screen's Realm did not open (FeedContainer.createAdapter): the feed starts empty, and a later collection fills it. */
    @Test
    public void aFeedWithoutItsRealmStartsEmpty() {
        // With no Realm, getFeedCards gives an adapter source of size zero rather than failing.
        adapter.setRealmCards(RealmHelper.getInstance().getFeedCards(null));
        assertEquals(0, adapter.getItemCount());

        // Setting real results afterwards must replace the empty source.
        showInFeed(post("v0", Constants.CardType.VIDEO_CARD, "Rain in the old town", authorData("")));
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void videoCardShowsThePostAndRecordsLikeFollowAndShare() {
        GenericCard card = post("v1", Constants.CardType.VIDEO_CARD, "Flood in the old town",
                authorData(",\"video_url\":\"http://127.0.0.1:9/v1.mp4\""));
        BaseCardViewHolder holder = showInFeed(card);
        assertTrue(holder.getCardItem() instanceof VideoCardView);
        assertTextCountsLikeFollow(holder, "v1", "Flood in the old town");

        // Sharing reaches the host's onCardPlay, which records the card.
        click(holder.itemView, R.id.share_icon);
        assertEquals("v1", host.shared.get(0).getId());
    }

    /** A post with no author profile (no user_info) still takes a like. */
    @Test
    public void videoCardWithoutAuthorProfileRecordsALike() {
        // The data holds only a video URL, with no user_info or uploader fields.
        BaseCardViewHolder holder = showInFeed(post("v3", Constants.CardType.VIDEO_CARD, "Rain alert",
                "{\"data\":{\"video_url\":\"http://127.0.0.1:9/v3.mp4\"}}"));
        click(holder.itemView, R.id.like_icon);
        assertTrue(RealmHelper.getInstance().isLiked("v3"));
        assertEquals("13", text(holder.itemView, R.id.like_count));
    }

    @Test
    public void likeWhileSignedOutOpensSignInAndRecordsNothing() {
        // Signed out before binding, so the card is bound and tapped as a guest.
        FirebaseAuth.getInstance().signOut();
        BaseCardViewHolder holder = showInFeed(post("v2", Constants.CardType.VIDEO_CARD, "Market day",
                authorData(",\"video_url\":\"http://127.0.0.1:9/v2.mp4\"")));
        click(holder.itemView, R.id.like_icon);
        // Only checks that some activity starts, not which one.
        assertNotNull("the sign-in screen opens", shadowOf(activity).getNextStartedActivity());
        // hasLike is checked rather than isLiked, so no like record at all may exist.
        assertFalse(RealmHelper.getInstance().hasLike("v2"));
        assertEquals("12", text(holder.itemView, R.id.like_count));
    }

    @Test
    public void imageCardShowsThePostAndRecordsLikeAndFollow() {
        BaseCardViewHolder holder = showInFeed(post("i1", Constants.CardType.IMAGE_CARD, "New bridge opens",
                authorData(",\"thumbnail_url\":\"http://127.0.0.1:9/i1.jpg\"")));
        assertTrue(holder.getCardItem() instanceof ImageCardView);
        assertTextCountsLikeFollow(holder, "i1", "New bridge opens");
    }

    /** An image card updated again, not forced, holds each of its replies once. */
    @Test
    public void imageCardUpdatedAgainHoldsEachReplyOnce() {
        GenericCard card = post("i4", Constants.CardType.IMAGE_CARD, "Bridge opens",
                authorData(",\"thumbnail_url\":\"http://127.0.0.1:9/i4.jpg\""));
        // setUid is called on both card and reply before they are stored, as stored feed cards
        // have it.
        card.setUid();
        GenericCard reply = post("i4-r1", Constants.CardType.UGC_IMAGE, "From the bridge",
                authorData(",\"thumbnail_url\":\"http://127.0.0.1:9/i4-r1.jpg\""));
        // Replies are stored under the REPLIES feed with a parent id and the show flag set; that
        // is how the card finds them when it binds.
        reply.setFeedId(Constants.CategoryTab.REPLIES.toString());
        reply.setParentId("i4");
        reply.setShowCard(true);
        reply.setUid();
        // The reply is stored before the card is bound, so the first bind already picks it up.
        RealmHelper.getInstance().saveCard(reply);
        ImageCardView view = (ImageCardView) showInFeed(card).getCardItem();
        // One entry for the card plus one for its reply.
        assertEquals("the card and its reply", 2, view.cardMap.size());
        // Two unforced updates in a row; each must replace entries rather than add them, or the
        // count would grow.
        view.onCardUpdated(new com.daltavex.video_public.models.cards.NewsCard(card), false);
        view.onCardUpdated(new com.daltavex.video_public.models.cards.NewsCard(card), false);
        assertEquals("still the card and its reply", 2, view.cardMap.size());
    }

    /** The entries (the card, then its replies) a video card holds to play in turn. */
    private static java.util.Map<String, CardWrapper> heldEntries(BaseCardItem card) {
        if (card instanceof YoutubeVideoCardView) return ((YoutubeVideoCardView) card).cardMap;
        if (card instanceof FullVideoCardView) return ((FullVideoCardView) card).cardModels;
        if (card instanceof VideoCardView) return ((VideoCardView) card).cardItems;
        if (card instanceof LiveCardView) return ((LiveCardView) card).cardStates;
        if (card instanceof RepostCardView) return ((RepostCardView) card).cardsByIndex;
        return ((VerticalCardView) card).cardItems;
    }

    /** Video cards of each kind updated again, not forced, hold each of their replies once. */
    @Test
    public void videoCardsUpdatedAgainHoldEachReplyOnce() {
        // Pairs each card type name with the data field that kind reads its media from.
        String[][] kinds = {
                {Constants.CardType.YOUTUBE_VIDEO.toString(), ",\"youtube_url\":\"https://www.youtube.com/watch?v=abcdefghijk\""},
                {Constants.CardType.FULL_VIDEO.toString(), ",\"video_url_fs\":\"http://127.0.0.1:9/u.mp4\""},
                {Constants.CardType.VIDEO_CARD.toString(), ",\"video_url\":\"http://127.0.0.1:9/u.mp4\""},
                {Constants.CardType.LIVE_VIDEO.toString(), ",\"video_url\":\"http://127.0.0.1:9/u.m3u8\""},
                {Constants.CardType.UGC_REPOST.toString(), ",\"video_url\":\"http://127.0.0.1:9/u.mp4\",\"parent_card_title\":\"School\""},
                {Constants.CardType.VERTICAL_VIDEO.toString(), ",\"video_url\":\"http://127.0.0.1:9/u.mp4\""}};
        for (String[] kind : kinds) {
            // valueOf relies on each type's toString matching its constant name; the ids differ
            // per kind, so earlier rounds' rows do not satisfy this round's query.
            GenericCard card = post("u-" + kind[0], Constants.CardType.valueOf(kind[0]), "Ward news", authorData(kind[1]));
            card.setUid();
            GenericCard reply = post("u-" + kind[0] + "-r1", Constants.CardType.UGC_REPLY, "A reply",
                    authorData(",\"video_url\":\"http://127.0.0.1:9/r.mp4\""));
            reply.setFeedId(Constants.CategoryTab.REPLIES.toString());
            reply.setParentId(card.getId());
            reply.setShowCard(true);
            reply.setUid();
            RealmHelper.getInstance().saveCard(reply);
            // Every kind is treated through the shared presenter type so one loop can update them
            // all.
            app.cards.callbacks.BaseCardPresenter view = (app.cards.callbacks.BaseCardPresenter) showInFeed(card).getCardItem();
            view.onCardUpdated(new com.daltavex.video_public.models.cards.NewsCard(card), false);
            view.onCardUpdated(new com.daltavex.video_public.models.cards.NewsCard(card), false);
            // The message names the failing kind, since all six run inside one test.
            assertEquals(view.getClass().getSimpleName() + ": the card and its reply", 2, heldEntries(view).size());
        }
    }

    /** A hashtag in an image card's by-line opens that hashtag's feed when touched. */
    @Test
    public void imageCardByLineHashtagOpensItsFeed() {
        GenericCard card = post("i2", Constants.CardType.IMAGE_CARD, "Rain in the city",
                authorData(",\"thumbnail_url\":\"http://127.0.0.1:9/i2.jpg\""));
        // The by-line is set before storing, so the bound card shows the tag link as a span.
        card.setByLine("Photos " + AppUtils.buildTagLink("monsoon"));
        TextView byLine = showInFeed(card).itemView.findViewById(R.id.sub_detail_view);
        // Two characters past the start of "#monsoon" lands inside the tag word, away from its
        // edges.
        int offset = byLine.getText().toString().indexOf("#monsoon") + 2;
        Layout layout = byLine.getLayout();
        int line = layout.getLineForOffset(offset);
        // Layout positions are inside the text area, so the view's padding is added to give view
        // coordinates; y is the middle of that line.
        float x = layout.getPrimaryHorizontal(offset) + byLine.getTotalPaddingLeft();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + byLine.getTotalPaddingTop();
        // A down and then an up at the same point within 10 ms form a tap on the span at that
        // point.
        byLine.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        byLine.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the hashtag's feed opens", opened);
        assertEquals(HashTagActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void textCardShowsThePostAndRecordsLikeAndFollow() {
        BaseCardViewHolder holder = showInFeed(post("t1", Constants.CardType.UGC_TEXT, "Power cut till noon",
                authorData("")));
        assertTrue(holder.getCardItem() instanceof TextCardView);
        assertTextCountsLikeFollow(holder, "t1", "Power cut till noon");
    }

    @Test
    public void repostCardShowsBothPostsAndRecordsLikeAndFollow() {
        BaseCardViewHolder holder = showInFeed(post("r1", Constants.CardType.UGC_REPOST, "Worth a watch",
                authorData(",\"video_url\":\"http://127.0.0.1:9/r1.mp4\",\"parent_card_title\":\"School reopens\"")));
        assertTrue(holder.getCardItem() instanceof RepostCardView);
        // A repost shows the parent post's title in its own view.
        assertEquals("School reopens", text(holder.itemView, R.id.parent_video_title));
        assertTextCountsLikeFollow(holder, "r1", "Worth a watch");
    }

    @Test
    public void liveCardShowsThePostAndRecordsLikeAndFollow() {
        BaseCardViewHolder holder = showInFeed(post("l1", Constants.CardType.LIVE_VIDEO, "Live: council meeting",
                authorData(",\"video_url\":\"http://127.0.0.1:9/l1.m3u8\"")));
        assertTrue(holder.getCardItem() instanceof LiveCardView);
        assertTextCountsLikeFollow(holder, "l1", "Live: council meeting");
    }

    @Test
    public void verticalCardRecordsLikeFollowAndSave() {
        BaseCardViewHolder holder = showInFeed(post("s1", Constants.CardType.VERTICAL_VIDEO, "Street food tour",
                authorData(",\"video_url\":\"http://127.0.0.1:9/s1.mp4\"")));
        assertTrue(holder.getCardItem() instanceof VerticalCardView);
        assertTextCountsLikeFollow(holder, "s1", "Street food tour");

        // The same button toggles: the first tap stores the bookmark and the second removes it.
        click(holder.itemView, R.id.save_icon);
        assertTrue(RealmHelper.getInstance().isBookmarked("s1"));
        click(holder.itemView, R.id.save_icon);
        assertFalse(RealmHelper.getInstance().isBookmarked("s1"));
    }

    /** A vertical post with no author profile (no user_info) still takes a like. */
    @Test
    public void verticalCardWithoutAuthorProfileRecordsALike() {
        BaseCardViewHolder holder = showInFeed(post("s3", Constants.CardType.VERTICAL_VIDEO, "Temple fair",
                "{\"data\":{\"video_url\":\"http://127.0.0.1:9/s3.mp4\"}}"));
        click(holder.itemView, R.id.like_icon);
        assertTrue(RealmHelper.getInstance().isLiked("s3"));
    }

    /** In picture-in-picture a bound vertical card strips its chrome: the player alone fills the card. */
    @Test
    public void verticalCardInPictureInPictureShowsOnlyThePlayer() {
        // Picture-in-picture is entered before binding, so the card finds the mode already on when
        // it is bound.
        activity.enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
        View root = showInFeed(post("s2", Constants.CardType.VERTICAL_VIDEO, "Night market",
                authorData(",\"video_url\":\"http://127.0.0.1:9/s2.mp4\""))).itemView;
        assertEquals(View.GONE, root.findViewById(R.id.left_click).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.follow_user).getVisibility());
        // The player takes the whole card height instead of its usual ratio height.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, root.findViewById(R.id.video_player_view).getLayoutParams().height);
    }

    /** With comments off in the config, a card shows no comment count. */
    @Test
    public void commentsOffHideTheCommentCount() {
        // Set before binding; it overrides the value setUp turned on.
        MainApplication.getSettings().setCommentsEnabled(false);
        View root = showInFeed(post("t2", Constants.CardType.UGC_TEXT, "Water supply back", authorData(""))).itemView;
        assertEquals(View.GONE, root.findViewById(R.id.comment_count).getVisibility());
    }

    @Test
    public void youtubeCardShowsThePostAndRecordsLikeAndFollow() {
        BaseCardViewHolder holder = showInFeed(post("y1", Constants.CardType.YOUTUBE_VIDEO, "Match highlights",
                authorData(",\"youtube_url\":\"https://www.youtube.com/watch?v=abcdefghijk\"")));
        assertTrue(holder.getCardItem() instanceof YoutubeVideoCardView);
        holder.setFocused(true); // as the feed focuses the card it settles on
        // Focus puts the host's shared player into the wrapper as its first child;
        // getYoutubePlayer made it on this first request.
        assertEquals(host.youtubePlayer, ((ViewGroup) holder.itemView.findViewById(R.id.video_player_view_wrapper)).getChildAt(0));
        assertNotNull(host.youtubePlayer);
        assertTextCountsLikeFollow(holder, "y1", "Match highlights");
    }

    /** A youtube card in playback that leaves the screen pauses the shared player and keeps its place. */
    @Test
    public void youtubeCardLeavingTheScreenPausesThePlayerAtItsPosition() {
        // A one-slot array so the anonymous player reads the value the test changes later.
        long[] position = {0};
        host.youtubePlayer = new YoutubeNativeVideoView(activity) {
            @Override
            public long pauseVideo() { return position[0]; }
        };
        BaseCardViewHolder holder = showInFeed(post("y2", Constants.CardType.YOUTUBE_VIDEO, "Match replay",
                authorData(",\"youtube_url\":\"https://www.youtube.com/watch?v=abcdefghijk\"")));
        holder.setFocused(true);
        position[0] = 42; // the video has played on to 0:42
        // Losing focus pauses the shared player and keeps the position it returns.
        holder.setFocused(false);
        assertEquals(42L, ((YoutubeVideoCardView) holder.getCardItem()).playerPosition);
    }

    /** Enters picture-in-picture with the card in play, then leaves it: the player's height is back as it was. */
    private void playerHeightComesBackAfterPictureInPicture(BaseCardViewHolder holder, int playerId) {
        // Declares the picture-in-picture system feature on the package manager before the mode is
        // entered.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        feedView.setPageListener(new PageChangeListener() { // as the feed screen listens
            public void setPageSelected(int position, boolean userInteractionTriggered) { }
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            public void onPageScrollStateChanged(int state) { }
        });
        View player = holder.itemView.findViewById(playerId);
        // The player's normal height, taken before picture-in-picture, for the final comparison.
        int height = player.getLayoutParams().height;
        activity.enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
        // Focused while in picture-in-picture, the card stretches the player to fill itself.
        holder.setFocused(true);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.getLayoutParams().height);
        // Sets the shadow's flag directly, so the activity reports it is out of picture-in-picture
        // without a mode-change callback.
        ReflectionHelpers.setField(shadowOf(activity), "isInPictureInPictureMode", false); // back to the full screen
        // Losing focus outside the mode must restore the height saved before entering it.
        holder.setFocused(false);
        assertEquals(height, player.getLayoutParams().height);
    }

    /** A youtube card back from picture-in-picture gives its player the card's 16:9 height again. */
    @Test
    public void youtubeCardBackFromPictureInPictureHasItsPlayerHeightAgain() {
        // Youtube cards hold their player in the wrapper view; the other kinds below use
        // video_player_view.
        playerHeightComesBackAfterPictureInPicture(showInFeed(post("y4", Constants.CardType.YOUTUBE_VIDEO, "Match preview",
                authorData(",\"youtube_url\":\"https://www.youtube.com/watch?v=abcdefghijk\""))), R.id.video_player_view_wrapper);
    }

    @Test
    public void liveCardBackFromPictureInPictureHasItsPlayerHeightAgain() {
        playerHeightComesBackAfterPictureInPicture(showInFeed(post("l2", Constants.CardType.LIVE_VIDEO, "Live: ward meeting",
                authorData(",\"video_url\":\"http://127.0.0.1:9/l2.m3u8\""))), R.id.video_player_view);
    }

    @Test
    public void repostCardBackFromPictureInPictureHasItsPlayerHeightAgain() {
        playerHeightComesBackAfterPictureInPicture(showInFeed(post("r2", Constants.CardType.UGC_REPOST, "Worth a look",
                authorData(",\"video_url\":\"http://127.0.0.1:9/r2.mp4\",\"parent_card_title\":\"Fair opens\""))), R.id.video_player_view);
    }

    @Test
    public void fullVideoCardBackFromPictureInPictureHasItsPlayerHeightAgain() {
        playerHeightComesBackAfterPictureInPicture(showInFeed(post("f3", Constants.CardType.FULL_VIDEO, "Harbour at noon",
                authorData(",\"video_url_fs\":\"http://127.0.0.1:9/f3.mp4\""))), R.id.video_player_view);
    }

    @Test
    public void verticalCardBackFromPictureInPictureHasItsPlayerHeightAgain() {
        playerHeightComesBackAfterPictureInPicture(showInFeed(post("s4", Constants.CardType.VERTICAL_VIDEO, "Lake walk",
                authorData(",\"video_url\":\"http://127.0.0.1:9/s4.mp4\""))), R.id.video_player_view);
    }

    /**
     * The card listens on the event bus while its view is on screen: the feed taken off the window
     * lets it go, put back it listens again, and the closed screen lets it go.
     */
    private void cardListensOnlyWhileOnScreen(BaseCardItem card) {
        // The card registered itself while it was bound and attached.
        assertTrue(EventBus.getDefault().isRegistered(card));
        // Replacing the content view detaches the feed from the window, and with it the card.
        activity.setContentView(new FrameLayout(activity));
        assertFalse("off the window", EventBus.getDefault().isRegistered(card));
        activity.setContentView(feedView);
        assertTrue("back on the window", EventBus.getDefault().isRegistered(card));
        // Destroying the activity must unregister the card, even though it was attached just
        // before.
        controller.pause().stop().destroy();
        assertFalse("the screen closed", EventBus.getDefault().isRegistered(card));
    }

    @Test
    public void youtubeCardListensOnlyWhileOnScreen() {
        cardListensOnlyWhileOnScreen(showInFeed(post("y5", Constants.CardType.YOUTUBE_VIDEO, "Match day",
                authorData(",\"youtube_url\":\"https://www.youtube.com/watch?v=abcdefghijk\""))).getCardItem());
    }

    /** A hashtag in the by-line a youtube card's update brings opens that hashtag's feed. */
    @Test
    public void youtubeCardUpdateByLineHashtagOpensItsFeed() {
        GenericCard card = post("y3", Constants.CardType.YOUTUBE_VIDEO, "Match recap",
                authorData(",\"youtube_url\":\"https://www.youtube.com/watch?v=abcdefghijk\""));
        BaseCardViewHolder holder = showInFeed(card);
        // The by-line changes only after binding, so only the update can bring the hashtag.
        card.setByLine("Clips " + AppUtils.buildTagLink("monsoon"));
        ((YoutubeVideoCardView) holder.getCardItem()).onCardUpdated(new com.daltavex.video_public.models.cards.NewsCard(card), false);
        android.text.Spanned byLine = (android.text.Spanned) ((TextView) holder.itemView.findViewById(R.id.sub_detail_view)).getText();
        // Fires the first clickable span directly instead of computing touch coordinates as the
        // image card test does.
        byLine.getSpans(0, byLine.length(), android.text.style.ClickableSpan.class)[0].onClick(holder.itemView);
        idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the hashtag's feed opens", opened);
        assertEquals(HashTagActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** An untitled post shown as the card's placeholder takes an update that brings a by-line, and shows it. */
    private void untitledPlaceholderShowsTheByLineAnUpdateBrings(Constants.CardType type, int byLineId) {
        // A null title makes the card bind as its untitled placeholder.
        GenericCard card = post("u1", type, null, authorData(""));
        BaseCardViewHolder holder = showInFeed(card);
        card.setByLine("Clips " + AppUtils.buildTagLink("monsoon"));
        ((app.cards.callbacks.BaseCardPresenter) holder.getCardItem()).onCardUpdated(new com.daltavex.video_public.models.cards.NewsCard(card), false);
        // Each kind shows its by-line in a different view, passed in by the caller.
        assertTrue(text(holder.itemView, byLineId).contains("#monsoon"));
    }

    @Test
    public void untitledFullVideoPlaceholderShowsTheByLineAnUpdateBrings() {
        untitledPlaceholderShowsTheByLineAnUpdateBrings(Constants.CardType.FULL_VIDEO, R.id.by_line);
    }

    @Test
    public void untitledLivePlaceholderShowsTheByLineAnUpdateBrings() {
        untitledPlaceholderShowsTheByLineAnUpdateBrings(Constants.CardType.LIVE_VIDEO, R.id.sub_detail_view);
    }

    @Test
    public void untitledVerticalPlaceholderShowsTheByLineAnUpdateBrings() {
        untitledPlaceholderShowsTheByLineAnUpdateBrings(Constants.CardType.VERTICAL_VIDEO, R.id.by_line);
    }

    @Test
    public void untitledRepostPlaceholderShowsTheByLineAnUpdateBrings() {
        untitledPlaceholderShowsTheByLineAnUpdateBrings(Constants.CardType.UGC_REPOST, R.id.sub_detail_view);
    }

    /** A jump to a card (the feed's scrollTo) selects that card, as a drag onto it does. */
    @Test
    public void aJumpToACardSelectsIt() {
        // Twelve stored text cards, so position 5 lies beyond the first screen.
        for (int i = 1; i <= 12; i++) {
            GenericCard card = post("j" + i, Constants.CardType.UGC_TEXT, "Story " + i, authorData(""));
            card.setUid();
            RealmHelper.getInstance().saveCard(card);
        }
        List<Integer> selected = new ArrayList<>();
        // Every selection the feed reports is collected, so the test can check that 5 was among
        // them.
        feedView.setPageListener(new PageChangeListener() {
            public void setPageSelected(int position, boolean userInteractionTriggered) { selected.add(position); }
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            public void onPageScrollStateChanged(int state) { }
        });
        // All stored cards go to the adapter, unlike showInFeed's single-id query.
        adapter.setRealmCards(realm.where(GenericCard.class).findAll());
        idle();

        // A programmatic jump, with no drag, must still select the card and move the current
        // position.
        feedView.scrollToPosition(5);
        idle();
        assertEquals(5, feedView.getCurrentPos());
        assertTrue("card 5 is selected", selected.contains(5));
    }

    @Test
    public void deckCoverCardShowsTheDeck() {
        // Every deck text field is an object with a label and its text and background colours.
        String field = "{\"label\":\"%s\",\"text_color\":\"#FFFFFF\",\"background_color\":\"#000000\"}";
        // Deck card data is the deck object itself, with no outer data wrapper.
        BaseCardViewHolder holder = showInFeed(post("d1", Constants.CardType.DECK_CARD, "Election deck",
                "{\"id\":\"deck-1\",\"title\":\"Election\",\"background_color\":\"#123456\","
                        + "\"card_thumbnail_url_list\":[\"http://127.0.0.1:9/d1.jpg\"],"
                        + "\"sub_text_1\":" + String.format(field, "10 stories")
                        + ",\"sub_text_2\":" + String.format(field, "Updated today")
                        + ",\"sub_text_3\":" + String.format(field, "Ward results")
                        + ",\"cta_text\":" + String.format(field, "Open deck") + "}"));
        BaseCardItem item = holder.getCardItem();
        assertTrue(item instanceof DeckCoverCardView);
        assertEquals("10 stories", text(holder.itemView, R.id.sub_text1));
        assertEquals("Ward results", text(holder.itemView, R.id.sub_text3));
        assertEquals("Open deck", text(holder.itemView, R.id.cta_text));
    }

    @Test
    public void fullVideoCardShowsThePostAndRecordsLikeAndFollow() {
        BaseCardViewHolder holder = showInFeed(post("f1", Constants.CardType.FULL_VIDEO, "Harbour at dawn",
                authorData(",\"video_url_fs\":\"http://127.0.0.1:9/f1.mp4\"")));
        assertTrue(holder.getCardItem() instanceof FullVideoCardView);
        assertTextCountsLikeFollow(holder, "f1", "Harbour at dawn");
    }

    /** A vote on a poll card is stored at once, sent to the poll API, and the server's results shown. */
    @Test
    public void pollCardSendsAndStoresAVoteAndShowsTheResults() throws Exception {
        // A local server stands in for the API, and the base URL setting points the app at it
        // before the card binds.
        MockWebServer server = new MockWebServer();
        server.start();
        MainApplication.getSettings().putStringValue("API_BASE_URL", server.url("/").toString());
        // One poll option, escaped to sit inside the JSON string that poll_questions holds.
        String option = "{\\\"poll_answer_id\\\":\\\"%s\\\",\\\"poll_answer_value\\\":\\\"%s\\\",\\\"poll_percentage\\\":%d}";
        // Queued before the vote, so this is the reply to the vote request: the card with 70 and
        // 30 percent results.
        server.enqueue(new MockResponse().setBody("{\"id\":\"p1\",\"type\":\"POLL_CARD\",\"data\":{"
                + "\"user_info\":\"{\\\"id\\\":\\\"author-7\\\",\\\"name\\\":\\\"Asha\\\"}\",\"poll_response\":\"["
                + String.format(option, "yes", "Yes", 70) + "," + String.format(option, "no", "No", 30) + "]\"}}"));
        BaseCardViewHolder holder = showInFeed(post("p1", Constants.CardType.POLL_CARD, "Keep the market open late?",
                authorData(",\"poll_questions\":\"[" + String.format(option, "yes", "Yes", 0) + ","
                        + String.format(option, "no", "No", 0) + "]\"")));
        assertTrue(holder.getCardItem() instanceof VerifiedPollCardView);
        assertEquals("Keep the market open late?", text(holder.itemView, R.id.poll_title));
        assertEquals("Asha", text(holder.itemView, R.id.user_name));

        ViewGroup options = holder.itemView.findViewById(R.id.options_parent);
        // The order of the options is not assumed; the test picks whichever child is titled Yes.
        PollOptionView yes = (PollOptionView) options.getChildAt(text(options.getChildAt(0), R.id.poll_title).equals("Yes") ? 0 : 1);
        click(yes, R.id.root_view);
        // The answered flag must already be stored before the server's reply is checked.
        assertTrue(realm.where(GenericCard.class).equalTo("id", "p1").findFirst().isPollAnswered());
        // Waits up to 10 seconds for the vote to reach the server.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/v1/poll/answer/p1", request.getPath());
        assertEquals("{\"poll_answer_id\":\"yes\"}", request.getBody().readUtf8());
        // The reply arrives on another thread; the loop sleeps 20 ms and idles the main looper
        // until the percentage shows or 10 seconds pass.
        for (long end = System.currentTimeMillis() + 10000; !text(yes, R.id.poll_percent).startsWith("70")
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            idle();
        }
        // The server's whole number 70 is shown with one decimal and a percent sign.
        assertEquals("70.0%", text(yes, R.id.poll_percent));
        server.shutdown();
    }

    /** A vote's results that come once the poll card has left the screen show when it is back (the feed binds the changed card again), readable on the chosen option's fill. */
    @Test
    public void pollResultsShowWhenTheVotedCardComesBack() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        MainApplication.getSettings().putStringValue("API_BASE_URL", server.url("/").toString());
        // One option with its percentage and answered flag as parameters, so the questions and the
        // result can differ only in those values.
        String option = "{\\\"poll_answer_id\\\":\\\"yes\\\",\\\"poll_answer_value\\\":\\\"Yes\\\",\\\"poll_percentage\\\":%d,\\\"is_answered\\\":%b}";
        String questions = ",\"poll_questions\":\"[" + String.format(option, 0, false) + "]\"";
        // The server's card carries poll_response with the option at 100 percent and answered.
        server.enqueue(new MockResponse().setBody("{\"id\":\"a-poll\",\"type\":\"POLL_CARD\",\"data\":{"
                + "\"user_info\":\"{\\\"id\\\":\\\"author-7\\\",\\\"name\\\":\\\"Asha\\\"}\"" + questions
                + ",\"poll_response\":\"[" + String.format(option, 100, true) + "]\"}}"));
        GenericCard card = post("a-poll", Constants.CardType.POLL_CARD, "Keep the market open late?", authorData(questions));
        card.setUid(); // the row the server's card replaces, as a feed card is stored
        BaseCardViewHolder holder = showInFeed(card);
        ((ViewGroup) holder.itemView.findViewById(R.id.options_parent)).getChildAt(0).findViewById(R.id.root_view).performClick();
        holder.onDetached(); // the card leaves the screen before the server answers
        // Waits until the stored row's data holds poll_response, which means the server's card has
        // replaced it.
        for (long end = System.currentTimeMillis() + 10000; !realm.where(GenericCard.class).equalTo("id", "a-poll").findFirst()
                .getDataStr().contains("poll_response") && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            idle();
        }
        // A second layout makes the feed bind the changed card afresh.
        feedView.layout(0, 0, 1080, 1920);
        ViewGroup options = feedView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.options_parent);
        TextView percent = options.getChildAt(0).findViewById(R.id.poll_percent);
        assertEquals("100.0%", percent.getText().toString());
        // Luminance above 0.6 means light text, readable on the chosen option's fill.
        assertTrue("it reads light on the chosen option's fill", Color.luminance(percent.getCurrentTextColor()) > 0.6f);
        server.shutdown();
    }

    /** A vote's results that come after the poll card left the screen (night mode's recreation) are ignored. */
    @Test
    public void pollResultsAfterTheCardLeftTheScreenAreIgnored() {
        VerifiedPollCardView poll = (VerifiedPollCardView) showInFeed(post("p3", Constants.CardType.POLL_CARD,
                "Open the park at night?", authorData(",\"poll_questions\":\"[]\""))).getCardItem();
        // Detaches the card, then hands it a vote result as a late reply would.
        poll.onDetach();
        // The test has no assertion: it passes if the late result throws nothing.
        poll.onCardAction(true, null, "p3", "yes");
    }

    /** In night mode the poll card is dark and its options read light on it, answered or not; so is a text post. */
    @Test
    @Config(qualifiers = "night")
    public void pollAndTextCardsInNightModeAreDarkWithLightTexts() {
        // An option with no percentage yet, the state before any vote.
        String option = "{\\\"poll_answer_id\\\":\\\"roads\\\",\\\"poll_answer_value\\\":\\\"Roads\\\",\\\"poll_percentage\\\":0}";
        ViewGroup options = showInFeed(post("p2", Constants.CardType.POLL_CARD, "Biggest problem in your area?",
                authorData(",\"poll_questions\":\"[" + option + "]\""))).itemView.findViewById(R.id.options_parent);
        // The options' parent carries the card background; luminance below 0.2 counts as dark.
        assertTrue("the poll card is dark", Color.luminance(((ColorDrawable) ((View) options.getParent()).getBackground()).getColor()) < 0.2f);
        TextView roads = options.getChildAt(0).findViewById(R.id.poll_title);
        assertTrue("an option reads light", Color.luminance(roads.getCurrentTextColor()) > 0.6f);
        ((PollOptionView) options.getChildAt(0)).showAnswer(true, false); // as an option not chosen shows the results
        assertTrue("and so once answered", Color.luminance(roads.getCurrentTextColor()) > 0.6f);
        // The text card's background sits on the parent of its R.id.parent view.
        View text = showInFeed(post("t3", Constants.CardType.UGC_TEXT, "Power cut at ten", authorData(""))).itemView.findViewById(R.id.parent);
        assertTrue("the text card is dark", Color.luminance(((ColorDrawable) ((View) text.getParent()).getBackground()).getColor()) < 0.2f);
        assertTrue("its author reads light", Color.luminance(((TextView) text.findViewById(R.id.author_name)).getCurrentTextColor()) > 0.6f);
    }

    /** In picture-in-picture a full video card, made the active card, strips its chrome (onPlayerStart). */
    @Test
    public void fullVideoCardInPictureInPictureShowsOnlyThePlayer() {
        // Picture-in-picture is on before the card binds and becomes the active card.
        activity.enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
        View root = showInFeed(post("f2", Constants.CardType.FULL_VIDEO, "Harbour at dusk",
                authorData(",\"video_url_fs\":\"http://127.0.0.1:9/f2.mp4\""))).itemView;
        assertEquals(View.GONE, root.findViewById(R.id.left_click).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.follow_user).getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, root.findViewById(R.id.video_player_view).getLayoutParams().height);
    }

    @Test
    public void fullVideoCardListensOnlyWhileOnScreen() {
        cardListensOnlyWhileOnScreen(showInFeed(post("f4", Constants.CardType.FULL_VIDEO, "Harbour at night",
                authorData(",\"video_url_fs\":\"http://127.0.0.1:9/f4.mp4\""))).getCardItem());
    }

    @Test
    public void imageVideoVerticalLiveRepostAndTextCardsListenOnlyWhileOnScreen() {
        List<GenericCard> posts = new ArrayList<>();
        posts.add(post("c1", Constants.CardType.IMAGE_CARD, "Bridge", authorData(",\"thumbnail_url\":\"http://127.0.0.1:9/c1.jpg\"")));
        posts.add(post("c2", Constants.CardType.VIDEO_CARD, "Flood", authorData(",\"video_url\":\"http://127.0.0.1:9/c2.mp4\"")));
        posts.add(post("c3", Constants.CardType.VERTICAL_VIDEO, "Fair", authorData(",\"video_url\":\"http://127.0.0.1:9/c3.mp4\"")));
        posts.add(post("c4", Constants.CardType.LIVE_VIDEO, "Council", authorData(",\"video_url\":\"http://127.0.0.1:9/c4.m3u8\"")));
        posts.add(post("c5", Constants.CardType.UGC_REPOST, "Watch", authorData(",\"video_url\":\"http://127.0.0.1:9/c5.mp4\",\"parent_card_title\":\"School\"")));
        posts.add(post("c6", Constants.CardType.UGC_TEXT, "Power cut", authorData("")));
        // Each kind runs the same attach checks without destroying the activity, so the loop can
        // go on to the next post.
        for (GenericCard post : posts) {
            BaseCardItem card = showInFeed(post).getCardItem();
            assertTrue(card.getClass().getSimpleName() + " on screen", EventBus.getDefault().isRegistered(card));
            activity.setContentView(new FrameLayout(activity));
            assertFalse(card.getClass().getSimpleName() + " off the window", EventBus.getDefault().isRegistered(card));
            // Putting the feed back also lets the next post's showInFeed lay out inside the
            // window.
            activity.setContentView(feedView);
            assertTrue(card.getClass().getSimpleName() + " back on the window", EventBus.getDefault().isRegistered(card));
        }
    }

    /** A multi-deck card lists its decks; a tap opens that deck's feed over the home screen. */
    @Test
    public void multiDeckCardListsTheDecksAndOpensOne() {
        // Every text field uses the same template; only the deck ids and titles differ.
        String field = "{\"label\":\"x\",\"text_color\":\"#FFFFFF\",\"background_color\":\"#000000\"}";
        String deck = "{\"id\":\"deck-%s\",\"title\":\"%s\",\"card_thumbnail_url_list\":[\"http://127.0.0.1:9/d.jpg\"],"
                + "\"sub_text_1\":" + field + ",\"sub_text_2\":" + field + ",\"sub_text_3\":" + field + ",\"cta_text\":" + field + "}";
        // Multi-deck data maps keys to deck objects; here two decks.
        BaseCardViewHolder holder = showInFeed(post("m1", Constants.CardType.MULTI_DECK, "",
                "{\"a\":" + String.format(deck, "a", "Budget") + ",\"b\":" + String.format(deck, "b", "Monsoon") + "}"));
        assertTrue(holder.getCardItem() instanceof DeckMultiCardView);
        RecyclerView decks = holder.itemView.findViewById(R.id.rvDecks);
        assertEquals(2, decks.getAdapter().getItemCount());
        View row = decks.getChildAt(0);
        // The row order is not assumed, so the expected deck id is worked out from the title
        // shown.
        String title = text(row, R.id.tvTitle);
        assertTrue(title.equals("Budget") || title.equals("Monsoon"));

        click(row, R.id.rootLayout);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeckFeedActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(title.equals("Budget") ? "deck-a" : "deck-b", opened.getStringExtra("deck_id"));
        // The deck opens above the feed, and the feed's activity does not finish.
        assertFalse("the feed stays under the deck", activity.isFinishing());
    }

    /** An Inpix card shows its picture with download and share; an unpaid user's download opens payment. */
    @Test
    public void inpixCardDownloadByAnUnpaidUserOpensPayment() {
        // Inpix data gives an image media type, its URL and a 600 by 600 composition.
        BaseCardViewHolder holder = showInFeed(post("x1", Constants.CardType.IN_TMPL, "",
                "{\"data\":{\"media_type\":\"Image\",\"normal_image\":\"http://127.0.0.1:9/x1.png\","
                        + "\"composition_data\":{\"width\":600,\"height\":600}}}"));
        assertTrue(holder.getCardItem() instanceof InpixCardView);
        View root = holder.itemView;
        assertEquals(View.GONE, root.findViewById(R.id.video_player_view).getVisibility());
        // The download control shows some time after binding, so the test waits for it instead of
        // checking at once.
        AppStartRule.await(() -> root.findViewById(R.id.download_container).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, root.findViewById(R.id.share_container).getVisibility());

        click(root, R.id.download_container);
        assertEquals(PaymentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The tapped card's id is saved in the settings before payment opens.
        assertEquals("x1", MainApplication.getSettings().getLastCardId());
    }

    /** A profile-update card shows the user's name; a changed name is sent to the server and the change stored. */
    @Test
    public void profileUpdateCardSendsTheNewName() throws Exception {
        MockWebServer server = new MockWebServer();
        // Queued as the reply to the save, confirming the user name.
        server.enqueue(new MockResponse().setBody("{\"auth_token\":\"t1\",\"is_uname_valid\":true,\"user_name\":\"asha_k\"}"));
        server.start();
        MainApplication.getSettings().putStringValue("API_BASE_URL", server.url("/").toString());
        BaseCardViewHolder holder = showInFeed(post("u1", Constants.CardType.IN_FPU, "",
                "{\"data\":{\"state\":\"final\",\"userInfo\":{\"name\":\"Asha\",\"user_name\":\"asha_k\",\"bio\":\"\"}}}"));
        assertTrue(holder.getCardItem() instanceof ProfileUpdateCardView);
        EditText name = holder.itemView.findViewById(R.id.profile_name);
        assertEquals("Asha", name.getText().toString());

        // Changes only the display name; the user name stays as bound.
        name.setText("Asha Rao");
        click(holder.itemView, R.id.save_icon);
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/v1/registration/register_device", request.getPath());
        // The new display name must appear in the registration body sent to the server.
        assertTrue(request.getBody().readUtf8().contains("\"display_name\":\"Asha Rao\""));
        // Changing the profile sets a flag in the settings after the server answers, so the test
        // waits for it.
        AppStartRule.await(() -> MainApplication.getSettings().getProfileDetailsChanged());
        server.shutdown();
    }

    /** The notification card asks for the permission; "not now" moves the feed on. */
    @Test
    public void notificationRequestCardAsksForThePermission() {
        // The data string is empty, so the card binds from its type alone.
        BaseCardViewHolder holder = showInFeed(post("n1", Constants.CardType.NOTIFICATION_PERMISSION, "", ""));
        assertTrue(holder.getCardItem() instanceof NotificationRequestCardView);
        click(holder.itemView, R.id.submit_ok);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The request code is checked exactly, as the permission result is matched on it.
        assertEquals(6878, asked.requestCode);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);
        click(holder.itemView, R.id.not_now);
        // "Not now" reaches the host's onPlayerReady, which counts one skip.
        assertEquals(1, host.skipped);
    }

    /** The phone number card shows its ask and opens the verification screen with the card's id. */
    @Test
    public void phoneNumberRequestCardOpensVerification() {
        BaseCardViewHolder holder = showInFeed(post("ph1", Constants.CardType.PHONE_NUMBER_VERIFICATION, "", ""));
        assertTrue(holder.getCardItem() instanceof PhoneNumberRequestCardView);
        assertEquals(activity.getString(R.string.phone_num_add_title), text(holder.itemView, R.id.title));
        click(holder.itemView, R.id.submit_ok);
        // Verification opens for a result, so the request code and the card's id must both come
        // back.
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(VerifyPhoneNumberActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(259, opened.requestCode);
        assertEquals("ph1", opened.intent.getStringExtra("phone_number_card_id"));
    }

    /** A feed inside a theme overlay of the activity: the card's tap still opens verification. */
    @Test
    public void phoneNumberRequestCardInAThemedFeedOpensVerification() {
        // The feed's views get a theme wrapper as their context instead of the activity itself.
        ContextThemeWrapper themed = new ContextThemeWrapper(activity, R.style.AppTheme);
        feedView = new FeedRecyclerview(themed);
        feedView.setLayoutManager(new LinearLayoutManager(themed));
        activity.setContentView(feedView);
        // The adapter is rebuilt for the new view but still gets the activity, so the start must
        // be recorded on that activity.
        adapter = new FeedAdapter(activity, host, feedView, new FeedDimensions(activity));
        feedView.setAdapter(adapter);
        BaseCardViewHolder holder = showInFeed(post("ph2", Constants.CardType.PHONE_NUMBER_VERIFICATION, "", ""));
        click(holder.itemView, R.id.submit_ok);
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(VerifyPhoneNumberActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(259, opened.requestCode);
    }
}
