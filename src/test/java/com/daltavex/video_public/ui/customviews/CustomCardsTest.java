/*
 * Robolectric tests that bind feed cards the way the feed binds them. showInFeed builds a
 * GenericCard with its JSON in dataStr and saves it through RealmHelper. It then hands FeedAdapter
 * every stored card sorted by absoluteRank, and layout measures and lays out the FeedRecyclerview
 * at 1080 by 1920. setUp signs up a new account, builds the adapter with a proxy host and empties
 * the Realm store, and tearDown closes Realm and signs out. Tests read texts and tap through
 * click, which lays out again and takes the next started intent. They then check the intents, the
 * stored follows and joins, or the requests app.server records.
 */
package com.daltavex.video_public.ui.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.ui.FeedRecyclerview;
import com.daltavex.video_public.ui.activity.AppStartRule;
import com.daltavex.video_public.ui.activity.CreateAdActivity;
import com.daltavex.video_public.ui.activity.GroupPageActivity;
import com.daltavex.video_public.ui.activity.GroupSuggestionActivity;
import com.daltavex.video_public.ui.activity.OtherPersonProfileActivity;
import com.daltavex.video_public.ui.activity.PlainVideoActivity;
import com.daltavex.video_public.ui.activity.SettingsActivity;
import com.daltavex.video_public.ui.activity.SingleCardActivity;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.daltavex.video_public.ui.activity.WebView.WebViewActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.solnotra.sdk.magazine.model.ActionClassifier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;

import adapter.FeedAdapter;
import app.cards.callbacks.CardPlayerCallback;
import app.cards.callbacks.HomeFeedCallbacks;
import app.cards.callbacks.HomeTabController;
import app.media.FeedDimensions;
import io.realm.Realm;
import viewholders.BaseCardViewHolder;

/**
 * The feed's people, classified, group, custom and update cards, each stored through RealmHelper
 * and bound by adapter.FeedAdapter as the feed binds it: the card shows its content, and its
 * action reaches what records it (the follow or join stored, the profile, video or booking screen
 * started with its extras, the magazine fetched from the server).
 */
@RunWith(RobolectricTestRunner.class)
public class CustomCardsTest {

    /**
     * The rule supplies the app, app.server and the answers map used by the magazine and CTA
     * tests.
     */
    @Rule
    public final AppStartRule app = new AppStartRule();

    private AppCompatActivity activity;
    private FeedRecyclerview feedView;
    private FeedAdapter adapter;
    /**
     * Opened in setUp and closed in tearDown. showInFeed queries it for the cards it hands the
     * adapter.
     */
    private Realm realm;

    @Before
    public void setUp() {
        // a new account each test: the auth stand-in keeps its accounts for the whole test JVM
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("fan" + System.nanoTime() + "@example.com", "secret1");
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        feedView = new FeedRecyclerview(activity);
        feedView.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(feedView);
        // the feed's host (VideoFeedFragment): on the feed tab, nothing playing
        Object host = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CardPlayerCallback.class, HomeTabController.class},
                (proxy, method, args) -> method.getName().equals("getCurrentTab") ? HomeActivity.ViewTab.FEED_TAB
                        : method.getReturnType() == boolean.class ? Boolean.FALSE : null);
        // The same proxy goes in as the player callback, and feedView is given so the adapter can
        // work with its own list.
        adapter = new FeedAdapter(activity, (CardPlayerCallback) host, feedView, new FeedDimensions(activity));
        feedView.setAdapter(adapter);
        realm = RealmHelper.getInstance().getRealm();
        realm.executeTransaction(r -> r.deleteAll()); // the in-memory store outlives a test
    }

    @After
    public void tearDown() {
        // Closes the instance taken in setUp. Signing out lets the next test's sign-up become the
        // current user.
        realm.close();
        FirebaseAuth.getInstance().signOut();
    }

    /** Stores a card of this type whose "data" is the JSON given, and returns the feed's bound holder. */
    private BaseCardViewHolder showInFeed(Constants.CardType type, String data) {
        return showInFeed(type, data, 0);
    }

    private BaseCardViewHolder showInFeed(Constants.CardType type, String data, int position) {
        // The id comes from the type, such as c-INFLUENCER_VIEW, so two cards of different types
        // in one test get different ids.
        GenericCard card = new GenericCard();
        card.setId("c-" + type);
        // The rank doubles as the adapter position read back below, because the query sorts by
        // absoluteRank.
        card.setAbsoluteRank(position);
        card.setType(type.toString());
        // The fragment is wrapped inside the data object, so callers pass only its inner key-value
        // pairs. An empty string gives an empty data object.
        card.setDataStr("{\"data\":{" + data + "}}");
        card.setShareText("See this");
        card.setFeedId(Constants.CategoryTab.FEED_TAB.name());
        card.setUid(); // the primary key, as GenericCard.getGenericCard files a feed card
        RealmHelper.getInstance().saveCard(card);
        // Every stored card is handed over again, so an earlier card in the same test stays at its
        // rank.
        adapter.setRealmCards(realm.where(GenericCard.class).sort("absoluteRank").findAll());
        layout();
        // Returns null for a position that is not laid out, and the assertion reports that.
        RecyclerView.ViewHolder holder = feedView.findViewHolderForAdapterPosition(position);
        assertNotNull("the feed lays out the card", holder);
        return (BaseCardViewHolder) holder;
    }

    private void layout() {
        for (int i = 0; i < 2; i++) { // the second pass lays out lists filled by the bind
            feedView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            feedView.layout(0, 0, 1080, 1920);
            // Half a second of looper time for each pass runs posted work before the next measure.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The click is followed by a full layout, so posted handlers have run before the intent is
     * taken. The intent leaves the shadow's queue, and null means nothing started.
     */
    private Intent click(View root, int id) {
        root.findViewById(id).performClick();
        layout();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertStarts(Class<?> screen, Intent intent) {
        assertNotNull(screen.getSimpleName() + " starts", intent);
        // Only class names are compared. An intent with no component throws here instead of
        // failing with the message.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** A user profile as the card data carries it: a JSON string inside the JSON. */
    private static String user(String id, String name, int rank) {
        // The quotes are escaped because card data carries the profile as a string inside the
        // outer JSON. user_name becomes the id plus _u, and the follower count of 1500 is expected
        // to show as 1.5k.
        return ("{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"user_name\":\"" + id + "_u\",\"rank\":" + rank
                + ",\"users_followers_count\":1500}").replace("\"", "\\\"");
    }

    /** A card's follow button stores the follow and reads "Following"; the name opens the profile. */
    private void assertFollowAndProfile(View root, int followId, int nameId, String userId) {
        // The follow is checked in Realm and on the button. The profile intent must carry the id
        // and the user name that user() derives.
        assertEquals("Follow", text(root, followId));
        click(root, followId);
        assertTrue(RealmHelper.getInstance().isUserFollowing(userId));
        assertEquals("Following", text(root, followId));
        Intent profile = click(root, nameId);
        assertStarts(OtherPersonProfileActivity.class, profile);
        assertEquals(userId, profile.getStringExtra(OtherPersonProfileActivity.USER_ID_KEY));
        assertEquals(userId + "_u", profile.getStringExtra(OtherPersonProfileActivity.USER_NAME_KEY));
    }

    @Test
    public void userStarCardShowsTheStarAndRecordsFollowProfileHowToVideoAndShare() {
        BaseCardViewHolder holder = showInFeed(Constants.CardType.USER_STAR_VIEW,
                "\"user_byline\":\"Reporter of the month\",\"date\":\"Dec 2026\",\"place_name\":\"Nashik\","
                        + "\"video_url\":\"http://127.0.0.1:9/how.mp4\",\"user_info\":\"" + user("star-1", "Ravi", 1) + "\"");
        // USER_STAR_VIEW must be bound to a UserStarView.
        assertTrue(holder.getCardItem() instanceof UserStarView);
        View root = holder.itemView;
        assertEquals("Ravi", text(root, R.id.star_name));
        assertEquals("Reporter of the month", text(root, R.id.star_info));
        assertEquals("Dec 2026", text(root, R.id.date_tv));
        // The place can land in either of two text views, and either one holding it passes.
        assertTrue(text(root, R.id.city_name).contains("Nashik") || text(root, R.id.sub_text1).contains("Nashik"));
        assertFollowAndProfile(root, R.id.follow_star_bt, R.id.star_name, "star-1");

        Intent video = click(root, R.id.how_to_bt);
        assertStarts(PlainVideoActivity.class, video);
        assertEquals("http://127.0.0.1:9/how.mp4", video.getStringExtra("video_url"));
        assertEquals("StarCard", video.getStringExtra("origin"));

        Intent share = click(root, R.id.share_star_bt); // the card's picture, through the app's file provider
        // The chooser's EXTRA_INTENT carries the image stream under the app's provider authority
        // and the card's share text.
        Intent image = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.daltavex.video_public.provider", image.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getAuthority());
        assertEquals("See this", image.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void starCriteriaCardShowsTheCriteriaAndOpensTheVideoAndShare() {
        View root = showInFeed(Constants.CardType.STAR_CRITERIA_VIEW,
                "\"place_name\":\"Nashik\",\"video_url\":\"http://127.0.0.1:9/criteria.mp4\"").itemView;
        // The criteria sentence is built around place_name.
        assertEquals("Post regularly to become the star of Nashik", text(root, R.id.criteria_text));
        assertEquals(View.VISIBLE, root.findViewById(R.id.share_view).getVisibility());

        Intent video = click(root, R.id.video_bt);
        assertStarts(PlainVideoActivity.class, video);
        assertEquals("http://127.0.0.1:9/criteria.mp4", video.getStringExtra("video_url"));
        assertEquals("StarCriteriaCard", video.getStringExtra("origin"));

        Intent share = click(root, R.id.share_view);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains("See this"));
    }

    /** The server may switch the video off: the card then offers no video to open. */
    @Test
    public void starCriteriaCardWithTheVideoDisabledHidesTheButton() {
        View root = showInFeed(Constants.CardType.STAR_CRITERIA_VIEW,
                "\"video_url\":\"http://127.0.0.1:9/criteria.mp4\",\"disable_watch_video\":true").itemView;
        // disable_watch_video hides the video button even though video_url is set.
        assertEquals(View.GONE, root.findViewById(R.id.video_bt).getVisibility());
    }

    /**
     * Each card listens on the event bus while its view is on screen: the feed taken off the window
     * lets it go, and put back it listens again.
     */
    @Test
    public void peopleGroupCustomInpixAndProfileCardsListenOnlyWhileOnScreen() {
        // Already escaped for use inside the card data string, as user() escapes its profiles.
        String group = "{\\\"group_id\\\":\\\"g-1\\\",\\\"name\\\":\\\"Ward 1\\\"}";
        Object[][] cards = {
                {Constants.CardType.USER_STAR_VIEW, "\"user_info\":\"" + user("star-1", "Ravi", 1) + "\""},
                {Constants.CardType.INFLUENCER_VIEW, "\"user_info\":\"" + user("inf-1", "Meera", 1) + "\""},
                {Constants.CardType.MULTI_INFLUENCER_VIEW, "\"user_info_list\":\"[" + user("u-1", "First", 1) + "]\""},
                {Constants.CardType.GROUP_SUGGESTION_CARD, "\"group_info_list\":\"[" + group + "]\""},
                {Constants.CardType.CUSTOM_CARD, "\"url\":\"http://127.0.0.1:9/page\""},
                {Constants.CardType.IN_TMPL, "\"media_type\":\"Image\",\"normal_image\":\"http://127.0.0.1:9/x.png\",\"composition_data\":{\"width\":600,\"height\":600}"},
                {Constants.CardType.IN_FPU, "\"state\":\"final\",\"userInfo\":{\"name\":\"Asha\",\"user_name\":\"asha_k\",\"bio\":\"\"}"}};
        for (Object[] card : cards) {
            // Emptying the store on each pass leaves the card alone at position 0.
            realm.executeTransaction(r -> r.deleteAll());
            // The card item is the object that registers on the default EventBus.
            Object view = showInFeed((Constants.CardType) card[0], (String) card[1]).getCardItem();
            String name = view.getClass().getSimpleName();
            assertTrue(name + " on screen", EventBus.getDefault().isRegistered(view));
            // Replacing the content view detaches the feed, and the card must unregister. Putting
            // the feed back reattaches it, and the card must register again.
            activity.setContentView(new FrameLayout(activity));
            assertFalse(name + " off the window", EventBus.getDefault().isRegistered(view));
            activity.setContentView(feedView);
            assertTrue(name + " back on the window", EventBus.getDefault().isRegistered(view));
        }
    }

    @Test
    public void influencerCardShowsTheUserAndRecordsFollowAndProfile() {
        BaseCardViewHolder holder = showInFeed(Constants.CardType.INFLUENCER_VIEW,
                "\"top_line\":\"Popular near you\",\"follow_text\":\"Follow for daily news\",\"user_info\":\""
                        + user("inf-1", "Meera", 1) + "\"");
        assertTrue(holder.getCardItem() instanceof InfluencerCardView);
        View root = holder.itemView;
        assertEquals("Popular near you", text(root, R.id.top_line));
        assertEquals("Follow for daily news", text(root, R.id.below_text));
        assertEquals("Meera", text(root, R.id.user_name));
        assertFollowAndProfile(root, R.id.follow_star_bt, R.id.user_name, "inf-1");
    }

    /** With no reporter of the week, the server sends the card without user_info: it shows its texts. */
    @Test
    public void influencerCardWithoutAUserShowsItsTexts() {
        View root = showInFeed(Constants.CardType.INFLUENCER_VIEW,
                "\"top_line\":\"Popular near you\",\"follow_text\":\"Follow for daily news\"").itemView;
        assertEquals("Popular near you", text(root, R.id.top_line));
        // Without user_info the name is empty text and the bind does not fail.
        assertEquals("", text(root, R.id.user_name));
    }

    @Test
    public void multiInfluencerCardListsUsersByRankAndRecordsFollowAndProfile() {
        BaseCardViewHolder holder = showInFeed(Constants.CardType.MULTI_INFLUENCER_VIEW,
                "\"user_info_list\":\"[" + user("u-2", "Second", 2) + "," + user("u-1", "First", 1) + "]\"");
        assertTrue(holder.getCardItem() instanceof MultiInfluencerCardView);
        RecyclerView list = holder.itemView.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("First", text(first, R.id.user_name));
        assertEquals("Second", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.user_name));
        // 1500 followers are shown as 1.5k at the start of the text.
        assertTrue(text(first, R.id.user_followers).startsWith("1.5k"));
        assertFollowAndProfile(first, R.id.follow_bt, R.id.user_name, "u-1");
    }

    @Test
    public void classifiedCardShowsTheAdsAndOpensAnAdAndTheBooking() {
        // %1$s reuses the first argument, so the link for ad-1 becomes card-ad-1. The formatted
        // list is escaped afterwards for embedding.
        String ad = "{\"id\":\"%s\",\"classified_ad_title\":\"%s\",\"rank\":%d,\"cta\":{\"type\":\"OPEN_CARD\",\"link\":\"card-%1$s\"}}";
        BaseCardViewHolder holder = showInFeed(Constants.CardType.CLASSIFIED_VIEW, "\"classified_list\":\"["
                + (String.format(ad, "ad-2", "Tutor wanted", 2) + "," + String.format(ad, "ad-1", "Flat to let", 1)).replace("\"", "\\\"") + "]\"");
        View root = holder.itemView;
        // The pager's first child is its inner RecyclerView. One page holds both ads, and rank
        // puts ad-1 first in its grid.
        RecyclerView pages = (RecyclerView) ((ViewGroup) root.findViewById(R.id.view_pager)).getChildAt(0);
        assertEquals(1, pages.getAdapter().getItemCount());
        ViewGroup grid = pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.classified_cards_grid_view);
        assertEquals(2, grid.getChildCount());
        assertEquals("Flat to let", text(grid.getChildAt(0), R.id.classified_card_title_text));

        Intent open = click(grid.getChildAt(0), R.id.classified_card_item_view_wrapper);
        assertStarts(SingleCardActivity.class, open);
        // Opening an ad passes its CTA link on as guideline_card_id.
        assertEquals("card-ad-1", open.getStringExtra("guideline_card_id"));
        assertStarts(CreateAdActivity.class, click(root, R.id.book_new_ad));
    }

    /** Any card type the feed doesn't know is shown as the update card, whose button opens the store. */
    @Test
    public void updateCardOpensTheStorePage() {
        BaseCardViewHolder holder = showInFeed(Constants.CardType.UPDATE_CARD, "");
        // UPDATE_CARD with empty data binds to an UpdateCardView.
        assertTrue(holder.getCardItem() instanceof UpdateCardView);
        assertEquals("Update available", text(holder.itemView, R.id.app_update));
        Intent store = click(holder.itemView, R.id.app_update_button);
        assertNotNull("the store opens", store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link ends with the app's package id.
        assertTrue(store.getDataString().endsWith("id=com.daltavex.video_public"));
    }

    /** A follow made on one card reaches the other cards that show the same user. */
    @Test
    public void aFollowOnOneCardShowsOnTheMultiInfluencerCard() {
        // The multi-influencer card is at position 0 and the influencer card at position 1, both
        // showing u-1. A follow on the second must change the first card's list item.
        showInFeed(Constants.CardType.MULTI_INFLUENCER_VIEW,
                "\"user_info_list\":\"[" + user("u-1", "First", 1) + "]\"");
        View influencer = showInFeed(Constants.CardType.INFLUENCER_VIEW,
                "\"user_info\":\"" + user("u-1", "First", 1) + "\"", 1).itemView;
        // Looked up after both cards are laid out, since the second showInFeed hands the adapter
        // both cards again.
        RecyclerView list = feedView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler_view);
        click(influencer, R.id.follow_star_bt);
        assertEquals("Following", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.follow_bt));
    }

    /** A join made on a group's post reaches the group suggestion card that lists the group. */
    @Test
    public void aJoinOnAGroupPostShowsOnTheGroupSuggestionCard() {
        String group = "{\\\"group_id\\\":\\\"g-1\\\",\\\"name\\\":\\\"Ward 1\\\"}";
        showInFeed(Constants.CardType.GROUP_SUGGESTION_CARD, "\"group_info_list\":\"[" + group + "]\"");
        // The video card's group_info makes its follow_user button record a join of g-1 rather
        // than a follow.
        View post = showInFeed(Constants.CardType.VIDEO_CARD, "\"uploaded_by_id\":\"author-7\",\"video_url\":\"http://127.0.0.1:9/v.mp4\","
                + "\"group_info\":\"" + group + "\"", 1).itemView;
        RecyclerView list = feedView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler_view);
        click(post, R.id.follow_user);
        assertTrue(RealmHelper.getInstance().isGroupJoined("g-1"));
        assertEquals("Joined", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.join_group));
    }

    @Test
    public void groupSuggestionCardListsTheFirstFiveGroupsAndRecordsAJoin() {
        StringBuilder groups = new StringBuilder();
        // Six groups, ranks 6 down to 1, each with 120 × rank members and rank − 1 new posts. Rank
        // 1 has 120 members and no new posts, rank 2 has one. Only five are listed, lowest rank
        // first.
        for (int rank = 6; rank >= 1; rank--) {
            groups.append(rank < 6 ? "," : "").append(String.format("{\\\"group_id\\\":\\\"g-%d\\\",\\\"name\\\":\\\"Ward %d\\\","
                    + "\\\"rank\\\":%d,\\\"users_followers_count\\\":%d,\\\"new_post_count\\\":%d}", rank, rank, rank, 120 * rank, rank - 1));
        }
        BaseCardViewHolder holder = showInFeed(Constants.CardType.GROUP_SUGGESTION_CARD, "\"group_info_list\":\"[" + groups + "]\"");
        assertTrue(holder.getCardItem() instanceof GroupSuggestionCardView);
        RecyclerView list = holder.itemView.findViewById(R.id.recycler_view);
        assertEquals(5, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ward 1", text(first, R.id.display_name));
        assertEquals("120 Members", text(first, R.id.members));
        assertEquals(View.GONE, first.findViewById(R.id.new_post_count).getVisibility()); // no new posts
        assertEquals("New posts: 1", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.new_post_count));

        click(first, R.id.join_group);
        assertTrue(RealmHelper.getInstance().isGroupJoined("g-1"));
        assertEquals("Joined", text(first, R.id.join_group));
        // A tap on the item itself, not its join button, opens the group page.
        first.performClick();
        assertStarts(GroupPageActivity.class, shadowOf(activity).getNextStartedActivity());
        Intent more = click(holder.itemView, R.id.view_more);
        assertStarts(GroupSuggestionActivity.class, more);
        // View more passes the uid of the account signed up in setUp.
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), more.getStringExtra("user_id"));
    }

    /** A native custom card fetches its magazine from the server and shows it in place of the web page. */
    @Test
    public void nativeCustomCardShowsTheMagazineTheServerSends() {
        // The path joins the tenant string, the magazine id and type=slider, and the native card's
        // request must match it exactly.
        app.answers.put("/" + MainApplication.getSettings().getTenant().string() + "/v1/config/featured_card_individual_native/mag-1?type=slider", "{\"id\":\"mag-1\",\"type\":\"slider\",\"data\":{\"initial_pager_ready\":true,"
                + "\"entities\":[{\"position\":0},{\"position\":1}]}}");
        View root = showInFeed(Constants.CardType.CUSTOM_CARD, "\"show_as_native_card\":true,\"magazine_id\":\"mag-1\","
                + "\"sub_type\":\"slider_magazine\"").itemView;
        ViewGroup parent = root.findViewById(R.id.parent);
        // The magazine comes from the server, so the test waits for parent to gain a child. It
        // then lays out again before checking that the web view is not shown.
        AppStartRule.await(() -> parent.getChildCount() > 0);
        layout();
        assertFalse("no web page shows", root.findViewById(R.id.custom_card_web_view).isShown());
    }

    /** Without a magazine (the server fails) the card opens its fallback page, with the device's headers. */
    @Test
    public void customCardWhoseMagazineFailsLoadsItsFallbackPage() {
        // No answer is set for the magazine id gone, so its fetch fails and the card turns to
        // fallback_url.
        View root = showInFeed(Constants.CardType.CUSTOM_CARD, "\"show_as_native_card\":true,\"magazine_id\":\"gone\","
                + "\"fallback_url\":\"https://cards.example/poll.html\"").itemView;
        WebView web = root.findViewById(R.id.custom_card_web_view);
        AppStartRule.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        String deviceId = MainApplication.getSettings().getDeviceId();
        // The fallback URL gets device_id appended as a query, and the same id is sent in the
        // x-device-id header.
        assertEquals("https://cards.example/poll.html?device_id=" + deviceId, shadowOf(web).getLastLoadedUrl());
        assertEquals(deviceId, shadowOf(web).getLastAdditionalHttpHeaders().get("x-device-id"));
        assertTrue(web.isShown());
    }

    /** A tap on a card's bottom bar CTA sends the CTA's click tracking URL. */
    @Test
    public void bottomBarCtaTapSendsItsClickTracker() throws Exception {
        // Built by hand instead of through showInFeed because it needs a bottom bar CTA. Its
        // click_track_url points at app.server so that the tap is recorded.
        GenericCard card = new GenericCard();
        card.setId("c-cta");
        card.setType(Constants.CardType.VIDEO_CARD.toString());
        card.setBottomBarType("BOTTOM_BAR_CTA");
        card.setBottomBarCta(new com.google.gson.Gson().fromJson("{\"type\":\"open_url\",\"image_url\":\"http://127.0.0.1:9/cta.png\","
                + "\"click_track_url\":\"" + app.server.url("/track/cta-click") + "\"}", com.daltavex.video_public.models.BottomBarCta.class));
        card.setFeedId(Constants.CategoryTab.FEED_TAB.name());
        card.setUid();
        RealmHelper.getInstance().saveCard(card);
        adapter.setRealmCards(realm.where(GenericCard.class).findAll());
        layout();
        View cta = feedView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_bottom_bar_cta);
        assertTrue("the CTA shows", cta.isShown());

        click(cta, R.id.image);
        okhttp3.mockwebserver.RecordedRequest request;
        // Requests are taken until the tracker path shows up. Any other request is skipped, and
        // five seconds with none ends the loop with null.
        while ((request = app.server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS)) != null
                && !request.getPath().equals("/track/cta-click")) { }
        assertNotNull("the click tracker is sent", request);
    }

    /** The screen a card's bridge runs in (HomeActivity, SingleCardActivity): it takes the page's feed actions. */
    public static class CardScreen extends AppCompatActivity implements HomeFeedCallbacks {
    }

    /** A card page opens a screen any app may open (the web screen), not one of the app's inner screens. */
    @Test
    public void customCardPageOpensOnlyAScreenOtherAppsMayOpen() {
        CustomCardView card = (CustomCardView) showInFeed(Constants.CardType.CUSTOM_CARD,
                "\"fallback_url\":\"https://cards.example/poll.html\"").getCardItem();
        CardScreen screen = Robolectric.buildActivity(CardScreen.class).setup().get();
        // card.new makes the inner ActionsBridge for this card, with the screen as the
        // HomeFeedCallbacks the bridge acts through.
        BaseJsBridge bridge = card.new ActionsBridge(screen, "c-CUSTOM_CARD", card);
        // The message names the screen by its full class name. The bridge must refuse
        // SettingsActivity and start WebViewActivity.
        String open = "{\"action_type\":\"open_activity\",\"params\":{\"activity_full_name\":\"%s\"}}";

        bridge.postMessage(String.format(open, SettingsActivity.class.getName()));
        layout();
        assertNull("an inner screen stays closed", shadowOf(screen).getNextStartedActivity());
        bridge.postMessage(String.format(open, WebViewActivity.class.getName()));
        layout();
        assertStarts(WebViewActivity.class, shadowOf(screen).getNextStartedActivity());
    }

    /** A card's bridge made while the browser is installed lets go of the browser's tab service when its screen closes. */
    @Test
    public void cardBridgeUnbindsTheBrowsersTabServiceWhenItsScreenCloses() {
        CustomCardView card = (CustomCardView) showInFeed(Constants.CardType.CUSTOM_CARD,
                "\"fallback_url\":\"https://cards.example/poll.html\"").getCardItem();
        // A browser package is installed and the custom tabs connection intent is mapped to a
        // binder, so the bridge made below can bind a tab service.
        android.content.pm.PackageInfo chrome = new android.content.pm.PackageInfo();
        chrome.packageName = "com.android.chrome";
        shadowOf(activity.getPackageManager()).installPackage(chrome);
        shadowOf(MainApplication.getInstance()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(androidx.browser.customtabs.CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage("com.android.chrome"),
                new android.content.ComponentName("com.android.chrome", "TabsService"), new android.os.Binder());
        org.robolectric.android.controller.ActivityController<CardScreen> screen = Robolectric.buildActivity(CardScreen.class).setup();
        card.new ActionsBridge(screen.get(), "c-CUSTOM_CARD", card);
        layout();

        // Taking the screen through pause, stop and destroy must unbind that connection. Among the
        // unbound connections the shadow lists, one must be a CustomTabsServiceConnection.
        screen.pause().stop().destroy();
        assertTrue("the tab service is unbound", shadowOf(MainApplication.getInstance()).getUnboundServiceConnections().stream()
                .anyMatch(c -> c instanceof androidx.browser.customtabs.CustomTabsServiceConnection));
    }

    /** A magazine's tap and share on a card shown outside the home screen (the overlay, a single card) crash nothing. */
    @Test
    public void magazineTapOutsideTheHomeScreenKeepsTheScreen() {
        CustomCardView card = (CustomCardView) showInFeed(Constants.CardType.CUSTOM_CARD,
                "\"fallback_url\":\"https://cards.example/poll.html\"").getCardItem();
        // The card's context is a plain AppCompatActivity, not the home screen. The test passes if
        // neither call throws and the activity is not finishing.
        card.openMagazineActivity("mag-1", 0, new ActionClassifier());
        card.openMagazineFeed("mag-1", 0, new ActionClassifier(), null);
        assertFalse(activity.isFinishing());
    }

    /** A shape's alpha is its colours' opacity in percent: 99 leaves them nearly opaque, as 100 leaves them opaque. */
    @Test
    public void shapeAlphaIsTheOpacityInPercent() {
        // 255 × 99 / 100 = 252.45, so alpha 99 gives 252, while 100 would give the full 255.
        assertEquals(252, Color.alpha(ShapeParams.withAlpha(Color.BLACK, 99)));
    }
}
