/*
 * Opens each feed screen the way its caller does, through intent extras, sticky EventBus events or
 * both. It then checks the cards the screen holds, the rows its recycler view lays out, the
 * buttons of its bottom view, and what it starts or stores. serve fakes remote feeds by writing a
 * feed's card list and the card search reply into the AppStartRule server's answers map; paths
 * with no answer fail, as the 404 cases rely on. waitFor pumps the main looper until a condition
 * holds, because server replies arrive off the main thread. Each screen opened through open is
 * recorded so closeScreens can destroy it after the test.
 */
package com.daltavex.video_public.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.DeckCardData;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.SearchGroup;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.ui.activity.CreatePost.CreatePostActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import adapter.FeedAdapter;
import ads.AdScheduler;
import app.cards.callbacks.BaseCardPresenter;
import app.media.CardGroups;
import app.media.EmptyEvent;
import app.media.ContentHolder;
import app.media.GroupStatusChangedEvent;
import butterknife.internal.ClickDebounce;
import viewholders.BaseCardViewHolder;

/** The feed screens: VideoFeed, GroupPage, DeckFeed, SavedContent (one base), HashTag, SingleCard. */
@RunWith(RobolectricTestRunner.class)
public class FeedScreensTest {

    @Rule
    public final AppStartRule app = new AppStartRule();
    /** Screens opened by a test: destroyed after it, so they stop hearing the next test's events. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) {
            screen.destroy();
        }
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup creates, starts, resumes and shows the activity; the controller is kept so
        // closeScreens can destroy it later.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** A card as the server sends it; "own" ones are the user's posts. */
    private static GenericCard card(String id, boolean own) {
        // Builds the card from a JSON form with only an id and the VIDEO type; setUserPost decides
        // whether the delete button applies to it.
        GenericCard card = GenericCard.getGenericCard("{\"id\":\"" + id + "\",\"type\":\"VIDEO\"}");
        card.setUserPost(own);
        return card;
    }

    /** The REST answers of a feed (its card list and info) and of the card search that fills it. */
    private void serve(String feedPath, String info, String... ids) {
        StringBuilder list = new StringBuilder();
        StringBuilder objs = new StringBuilder();
        // Index i gives rank i + 1 and URL suffix i: for ids c1 and c2, the list ranks them 1 and
        // 2, and the map gives c1 URLs ending /0 and c2 URLs ending /1.
        for (int i = 0; i < ids.length; i++) {
            // No comma before the first entry, and a comma before each later one, so the joined
            // entries form valid JSON arrays and objects.
            String sep = i == 0 ? "" : ",";
            list.append(sep).append("{\"id\":\"").append(ids[i]).append("\",\"card_type\":\"VIDEO\",\"version\":1,\"rank\":").append(i + 1).append('}');
            objs.append(sep).append('"').append(ids[i]).append("\":{\"id\":\"").append(ids[i])
                    .append("\",\"type\":\"VIDEO\",\"video_url\":\"http://v/").append(i).append("\",\"thumbnail_url\":\"http://t/").append(i).append("\"}");
        }
        // Both replies sit under the current tenant's name, the prefix the feed requests carry.
        String tenant = "/" + AppUtils.getCurrentTenantName();
        // info is a bare JSON member, such as a deck_info or group_info pair, placed before
        // card_list inside one object.
        app.answers.put(tenant + feedPath, "{" + info + ",\"card_list\":[" + list + "]}");
        // The search path is the same for every feed, so a test that called serve twice would keep
        // only the last card map.
        app.answers.put(tenant + "/v1/card/search", "{\"card_obj_map\":{" + objs + "}}");
    }

    private static List<String> ids(List<GenericCard> cards) {
        return cards.stream().map(GenericCard::getId).collect(Collectors.toList());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for at most ten seconds. Each round runs queued main-looper work so posted results
        // land, then sleeps 20 ms to let background threads progress; on timeout the assertion
        // fails the test.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void click(Activity screen, int id) {
        // Reset before every click, because tests press the same button twice in a row (save_bt,
        // delete_bt) and the second press must count.
        ClickDebounce.reset();
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The screen's recycler_view lays out its cards through the feed adapter. */
    private static void assertLaidOut(Activity screen, int count) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Waits until row 0 has a view holder, that is, until the list has laid out at least one
        // row; the item count checked next also includes rows not yet laid out.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(count, list.getAdapter().getItemCount());
    }

    /** As a trending user's strip opens it (TrendingUserView.onIndexed): the cards go sticky first. */
    private VideoFeedActivity openVideoFeed(int pos, GenericCard... cards) {
        Intent intent = new Intent().putExtra("current_pos", pos)
                .putExtra("user_id", "u1").putExtra("user_name", "Asha")
                .putExtra("feed_tab", Constants.CategoryTab.TRENDING_USER_FEED.name());
        // Posted sticky before the activity is built, so it can pick up the cards on start. The
        // cards are wrapped in an ArrayList because Arrays.asList gives a fixed-size list, which
        // would reject removals.
        EventBus.getDefault().postSticky(new CardGroups(new ArrayList<>(Arrays.asList(cards)), null));
        return open(VideoFeedActivity.class, intent);
    }

    @Test
    public void videoFeedOpensAtTheTappedCardAndSavesItForTheSignedInUserOnly() throws Exception {
        // Cards follow the tapped one, so the feed can scroll it to the top (the list takes its
        // first fully shown card as current).
        VideoFeedActivity feed = openVideoFeed(1, card("c1", false), card("c2", false), card("c3", false), card("c4", false));
        assertEquals("Asha", text(feed, R.id.header_tv));
        assertEquals(Arrays.asList("c1", "c2", "c3", "c4"), ids(feed.cards));
        assertFalse(shown(feed, R.id.empty_note));
        assertLaidOut(feed, 4);
        // The current position stays at the tapped index 1, card c2, which is the card the save
        // button acts on below.
        assertEquals(1, feed.currentPos);

        // Signed out: the save button sends the user to sign in and saves nothing.
        feed.showBottomView();
        assertTrue(shown(feed, R.id.home_bottom_view));
        assertFalse("delete is for the user's own posts", shown(feed, R.id.delete_bt));
        click(feed, R.id.save_bt);
        assertEquals(200, shadowOf(feed).getNextStartedActivityForResult().requestCode);
        assertFalse(RealmHelper.getInstance().isBookmarked("c2"));

        // Anonymous sign-in is enough for the save to go through to the bookmark store.
        FirebaseAuth.getInstance().signInAnonymously();
        click(feed, R.id.save_bt);
        assertTrue("the card at the tapped position is saved", RealmHelper.getInstance().isBookmarked("c2"));
        assertFalse(RealmHelper.getInstance().isBookmarked("c1"));
        // A completed save also hides the bottom view, so the view is shown again to read the
        // button's new label.
        assertFalse(shown(feed, R.id.home_bottom_view));
        feed.showBottomView();
        assertEquals(feed.getString(R.string.unsave), text(feed, R.id.save_bt));
    }

    @Test
    public void videoFeedFetchesTheBookingsCardItIsSentFor() throws Exception {
        // The feed reply marks the feed as single and carries one card, b1, the id the intent
        // names.
        serve("/v1/card/meta/search", "\"feed_type\":\"single\"", "b1");
        // Keeps the rule's own dispatcher and wraps it: each reply is the original with its body
        // held back 500 ms, so the loading view can be checked while the request is still
        // outstanding.
        Dispatcher answers = app.server.getDispatcher(); // answered late enough to see the screen loading
        app.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                return answers.dispatch(request).setBodyDelay(500, TimeUnit.MILLISECONDS);
            }
        });
        // As BookingListActivity.onHowToBookAdClicked sends it: no cards handed over, only the id.
        Intent intent = new Intent().putExtra("single_card_id", "b1").putExtra("show_loading", true)
                .putExtra("initial_fetch_enabled", true).putExtra("feed_tab", Constants.CategoryTab.SINGLE_CARD.name());
        VideoFeedActivity feed = open(VideoFeedActivity.class, intent);
        assertTrue(shown(feed, R.id.loading_container));
        waitFor(() -> !feed.cards.isEmpty());
        assertEquals(Arrays.asList("b1"), ids(feed.cards));
        assertFalse(shown(feed, R.id.loading_container));
    }

    @Test
    public void deleteRemovesTheUsersCardOnceTheServerHasDeletedIt() throws Exception {
        // Only the delete of mine has a reply; deleting gone hits a path with no answer and fails.
        app.answers.put("/v1/post/mine", "{}");
        // Position 0 makes mine the current card, so the first delete targets it; once it is
        // removed, gone takes position 0 and is the target of the second delete.
        VideoFeedActivity feed = openVideoFeed(0, card("mine", true), card("gone", true), card("other", false));
        feed.showBottomView();
        assertTrue(shown(feed, R.id.delete_bt));
        click(feed, R.id.delete_bt);
        // The card leaves the list only after the server's reply, so the test polls instead of
        // checking at once.
        waitFor(() -> !ids(feed.cards).contains("mine"));
        assertEquals(Arrays.asList("gone", "other"), ids(feed.cards));

        // The server refuses (404): the card stays and the user is told.
        feed.showBottomView();
        click(feed, R.id.delete_bt);
        // Polls until a toast appears, because the refusal arrives off the main thread.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(feed.getString(R.string.report_fail_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("gone", "other"), ids(feed.cards));
    }

    /** A post deleted from a feed that shows an ad card: the list is told of that removal alone. */
    @Test
    public void aDeletedPostLeavesTheListBesideItsAdCard() throws Exception {
        app.answers.put("/v1/post/mine", "{}");
        // The config's Google test banner at row 1, as ConfigFetchTask stores it; the pool fills it.
        MainApplication.getSettings().setConfigDfpAdSlots("[{\"placement_id\":\"ca-app-pub-3940256099942544/6300978111\","
                + "\"ad_provider\":\"GOOGLE\",\"type\":\"BANNER\",\"positions\":[1],\"start_time\":0,"
                + "\"end_time\":4102444800000,\"refresh_interval\":60000,\"priority\":1}]");
        // Image cards are used instead of VIDEO ones, so each row is a BaseCardViewHolder whose
        // presenter shownId can read.
        VideoFeedActivity feed = openVideoFeed(0, imageCard("mine", true), imageCard("gone", true), imageCard("other", false));
        assertLaidOut(feed, 3);
        AdScheduler google = MainApplication.getInstance().getFeedRepository();
        // Two one-second idles: the first lets the pool read its slots, and the second gives it
        // time after setCurrentPosition(0) before the feed is laid out again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pool reads its slots a second after it is made
        google.setCurrentPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The ads are in: the feed is laid out again with what it holds, the ad card at row 1.
        EventBus.getDefault().postSticky(new EmptyEvent());
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = feed.findViewById(R.id.recycler_view);
        // Three posts plus the ad card make four rows.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("the ad card is row 1", Card.Type.AD, ((FeedAdapter) list.getAdapter()).getCard2(1).getInternalType());
        // told starts at the four rows and follows each insertion and removal the adapter reports.
        // It ends at 3 only if the delete was reported as a range change; notifyDataSetChanged
        // calls neither method and would leave it at 4. It is a one-element array because an
        // anonymous class can capture only effectively final locals.
        int[] told = {list.getAdapter().getItemCount()};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                told[0] -= itemCount;
            }
        });

        feed.showBottomView();
        click(feed, R.id.delete_bt);
        waitFor(() -> !ids(feed.cards).contains("mine"));
        shadowOf(Looper.getMainLooper()).idle();
        // Four rows minus the deleted mine leaves three, and told must have gone from 4 to 3
        // through the reported removal.
        assertEquals("two posts and the ad", 3, list.getAdapter().getItemCount());
        assertEquals(3, told[0]);
        // Row 0 now shows gone, the card after the removed one.
        assertEquals("gone", shownId(list, 0));
    }

    /** A picture post, which the list shows through a card presenter. */
    private static GenericCard imageCard(String id, boolean own) {
        GenericCard card = GenericCard.getGenericCard("{\"id\":\"" + id + "\",\"type\":\"IMAGE_CARD\",\"title\":\"Post " + id + "\"}");
        card.setUserPost(own);
        return card;
    }

    /** The card that the list shows at a position (its holder's presenter). */
    private static String shownId(RecyclerView list, int position) {
        // The casts assume the row is a BaseCardViewHolder whose item is a BaseCardPresenter, as
        // with the image cards used here.
        BaseCardViewHolder holder = (BaseCardViewHolder) list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is laid out", holder);
        return ((BaseCardPresenter) holder.getCardItem()).getGenericCard().getId();
    }

    @Test
    public void deckOpensFromTheCoverCardAndShowsTheCardsItsTaskBrings() throws Exception {
        // Deck d1 has the title Monsoon and three cards.
        serve("/v1/feed/deck/d1", "\"deck_info\":{\"title\":\"Monsoon\"}", "c1", "c2", "c3");
        // The deck data travels in the intent, so the header can show the title while the feed
        // request is still loading.
        DeckCardData deck = new Gson().fromJson("{\"title\":\"Monsoon\"}", DeckCardData.class);
        // As DeckCoverCardView.onCtaClicked sends it.
        Intent intent = new Intent().putExtra("show_loading", true).putExtra("deck_id", "d1").putExtra("deck_data", deck);
        DeckFeedActivity screen = open(DeckFeedActivity.class, intent);
        assertTrue(shown(screen, R.id.loading_container));
        assertEquals("Monsoon", text(screen, R.id.header_tv));

        waitFor(() -> !screen.cards.isEmpty());
        assertEquals(Arrays.asList("c1", "c2", "c3"), ids(screen.cards));
        assertLaidOut(screen, 3);
        assertFalse(shown(screen, R.id.loading_container));
        // The progress text reads the current card over the card count: the first of three gives
        // 1/3.
        assertEquals("1/3", text(screen, R.id.deckProgressText));
    }

    @Test
    public void deckThatFailsToLoadStopsLoadingAndSaysSo() throws Exception {
        // No answer for this deck (404).
        DeckFeedActivity screen = open(DeckFeedActivity.class, new Intent().putExtra("show_loading", true).putExtra("deck_id", "d404"));
        waitFor(() -> !shown(screen, R.id.loading_container));
        assertTrue(shown(screen, R.id.empty_note));
        assertEquals(screen.getString(R.string.api_failed_text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupPageShowsItsGroupsFeedAndLetsMembersPostInIt() throws Exception {
        serve("/v1/feed/group/g1", "\"group_info\":{\"id\":\"g1\"}", "p1", "p2");
        // As a card's group name opens it (FullVideoCardView.openGroupPage): the group goes sticky.
        EventBus.getDefault().postSticky(new ContentHolder(new SearchGroup("g1", "Cyclists", "", true, 3, "", "", true)));
        GroupPageActivity page = open(GroupPageActivity.class, new Intent());
        assertEquals("Cyclists", text(page, R.id.header_tv));
        waitFor(() -> !page.cards.isEmpty());
        assertEquals(Arrays.asList("p1", "p2"), ids(page.cards));
        assertLaidOut(page, 2);

        // Each check comes straight after its post with no looper idle, so the page must update
        // the post icon within the post call itself.
        EventBus.getDefault().post(new GroupStatusChangedEvent("g1", false));
        assertFalse("left the group: no posting", shown(page, R.id.post_icon));
        EventBus.getDefault().post(new GroupStatusChangedEvent("g1", true));
        assertTrue(shown(page, R.id.post_icon));
        // Signed in, so the post icon opens the post screen, with the group id passed on as the
        // EXTRA_GROUP_ID extra.
        FirebaseAuth.getInstance().signInAnonymously();
        click(page, R.id.post_icon);
        Intent post = shadowOf(page).getNextStartedActivity();
        assertEquals(CreatePostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("g1", post.getStringExtra(UserRecordActivity2.EXTRA_GROUP_ID));
    }

    @Test
    public void savedListDropsTheCardTheUserUnsaves() throws Exception {
        FirebaseAuth.getInstance().signInAnonymously();
        // Both cards are bookmarked in the store and handed over sticky in the order s1, s2.
        RealmHelper.getInstance().setBookmark("s1", true);
        RealmHelper.getInstance().setBookmark("s2", true);
        EventBus.getDefault().postSticky(new CardGroups(new ArrayList<>(Arrays.asList(card("s1", false), card("s2", false))), null));
        SavedContentActivity saved = open(SavedContentActivity.class, new Intent());
        assertLaidOut(saved, 2);

        saved.showBottomView();
        // Unsaving the current card s1 clears its bookmark and drops it from the list; the second
        // unsave empties the list and brings up the empty note.
        click(saved, R.id.save_bt);
        assertFalse(RealmHelper.getInstance().isBookmarked("s1"));
        assertEquals(Arrays.asList("s2"), ids(saved.cards));
        saved.showBottomView();
        click(saved, R.id.save_bt);
        assertTrue(saved.cards.isEmpty());
        assertTrue(shown(saved, R.id.empty_note));
    }

    @Test
    public void hashTagScreenListsItsTagsCardsAndOpensThemInTheVideoFeed() throws Exception {
        // The tag feed rain serves four cards, h1 to h4.
        serve("/v1/feed/tag/rain", "\"tag_info\":{\"tag\":\"rain\"}", "h1", "h2", "h3", "h4");
        // As TrendingHashTagView.onHashClicked sends it.
        Intent intent = new Intent().putExtra("hash_id", "rain").putExtra("hash_tag", "rain");
        // Not made visible: the grid's rows (profile_tab_view_item) hold a VideoPlayer, which fails
        // to inflate here (res/layout/exo_player_view.xml, requests/lead.md).
        ActivityController<HashTagActivity> screen = Robolectric.buildActivity(HashTagActivity.class, intent).create().start().resume();
        // Added to opened, so closeScreens destroys it like screens opened through open.
        opened.add(screen);
        HashTagActivity tag = screen.get();
        waitFor(() -> tag.adapter.getCardCount() > 0);
        assertEquals(Arrays.asList("h1", "h2", "h3", "h4"), ids(tag.adapter.getCards()));

        // The started intent is opened as its own screen, so the feed gets whatever the tag screen
        // passed on, extras or sticky cards. The test expects current position 1 after index 2 is
        // tapped.
        tag.openVideoFeed(2);
        Intent next = shadowOf(tag).getNextStartedActivity();
        assertNotNull(next);
        VideoFeedActivity feed = open(VideoFeedActivity.class, next);
        assertEquals(Arrays.asList("h1", "h2", "h3", "h4"), ids(feed.cards));
        assertLaidOut(feed, 4);
        assertEquals(1, feed.currentPos);
    }

    @Test
    public void singleCardDeletesTheUsersPostAndCloses() throws Exception {
        // The delete of s1 has a reply, and card deletion is enabled in the settings before the
        // screen opens.
        app.answers.put("/v1/post/s1", "{}");
        MainApplication.getSettings().setEnableDeleteCard(true);
        // As StateInfoView opens a card.
        Intent intent = new Intent().putExtra("guideline_card_id", "s1");
        SingleCardActivity single = open(SingleCardActivity.class, intent);
        single.onItemChanged(true, new CardWrapper(card("s1", true)), 0, true); // the card's menu
        assertTrue(shown(single, R.id.delete_bt));
        click(single, R.id.delete_bt);
        // A successful delete closes the screen; polling covers the reply arriving off the main
        // thread.
        waitFor(single::isFinishing);
    }

    @Test
    public void oneBackLeavesASingleCardWithNoSheetOpen() {
        SingleCardActivity single = open(SingleCardActivity.class, new Intent().putExtra("guideline_card_id", "s1"));
        single.onBackPressed();
        assertTrue(single.isFinishing());
    }
}
