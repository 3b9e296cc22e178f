/*
 * Exercises the home feed's ad cards under Robolectric, using a FeedAdapter on a FeedRecyclerview
 * in a bare AppCompatActivity, cards saved through RealmHelper, and ads either filled by the
 * application's pools or built as dynamic proxies of NativeCustomFormatAd. The feed tests follow
 * one order: set the config slots, build the view and adapter, save cards and hand the adapter a
 * Realm query, advance the main looper so posted work runs, then measure and lay out at 1080x1920
 * before reading view holders. The other tests create single ad card views directly, bind them,
 * and check their views, click listeners and WebView permission answers.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.cards.AdCard;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.ui.customviews.DFPAdTagCardView;
import com.daltavex.video_public.ui.customviews.DfpTwoInOneAdTagCardView;
import com.daltavex.video_public.ui.FeedRecyclerview;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adapter.FeedAdapter;
import app.ads.CustomFormatBaseItem;
import app.cards.callbacks.CardPlayerCallback;
import app.cards.callbacks.HomeTabController;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import app.media.FeedDimensions;
import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home feed's ad cards from the config's Google slots (as ConfigFetchTask stores them): the
 * Google pool fills the test units, the feed adapter puts them among the cards, and the feed lays
 * them out; the slot of a unit that is not a test unit gets no fill and the feed goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedAdCardsTest {

    /** The feed's host, as VideoFeedFragment is for FeedAdapter (none of its callbacks act here). */
    static class Host implements CardPlayerCallback, HomeTabController {
        /**
         * Only getCurrentTab answers with a real value, the feed tab; the player getters give null
         * or false and isSeekAllowed always gives true, so no card here drives a player.
         */
        public HomeActivity.ViewTab getCurrentTab() { return HomeActivity.ViewTab.FEED_TAB; }
        public void onTabChanged() { }
        public void onPlayerReady() { }
        public void onPlayerStop() { }
        public void onCardChanged(int position, boolean flag, Card card) { }
        public void onCardPlay(GenericCard genericCard, int position, String text) { }
        public void onItemChanged(boolean flag, com.daltavex.video_public.models.CardWrapper cardWrapper, int position, boolean otherFlag) { }
        public void onItemPlay(com.daltavex.video_public.models.CardWrapper cardWrapper, boolean flag, int position) { }
        public void onItemPause(com.daltavex.video_public.models.CardWrapper cardWrapper, int position) { }
        public void onPlayerRelease() { }
        public boolean isPlaying() { return false; }
        public boolean isSeekAllowed(long position) { return true; }
        public void setAdVideoPlayer(SimpleExoPlayer exoPlayer) { }
        public void onMuteChanged(boolean muted) { }
        public boolean isPlayingAt(int position) { return false; }
        public SimpleExoPlayer getAdVideoPlayer() { return null; }
        public com.daltavex.video_public.ui.videoplayer.YoutubeNativeVideoView getYoutubePlayer() { return null; }
    }

    /**
     * Realm keeps its data between tests in this process, and the feed queries below select every
     * GenericCard, so leftover cards would shift the card counts and positions.
     */
    @Before
    public void emptyStore() {
        RealmHelper.getInstance().getRealm().executeTransaction(r -> r.deleteAll()); // the in-memory store outlives a test
    }

    /**
     * Advances the paused main looper by one second of clock and runs what falls due, which covers
     * the pools' delayed slot read and work posted while binding views; callers use it after each
     * step whose effects are posted.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void testUnitsFillABannerAndANativeCardAndTheOtherSlotIsSkipped() {
        // Stores the shared slot list as the config task would, before the pool below is first
        // fetched, since the pool reads its slots a second after it is made.
        MainApplication.getSettings().setConfigDfpAdSlots(AdsFromStartTest.SLOTS);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FeedRecyclerview feedView = new FeedRecyclerview(activity);
        feedView.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(feedView);
        FeedAdapter adapter = new FeedAdapter(activity, new Host(), feedView, new FeedDimensions(activity));
        feedView.setAdapter(adapter);
        Realm realm = RealmHelper.getInstance().getRealm();
        // Six text cards, ids c0 to c5, all in the feed tab; setUid follows the id, type and feed
        // id setters here as in every other test.
        for (int i = 0; i < 6; i++) {
            GenericCard card = new GenericCard();
            card.setId("c" + i);
            card.setType(Constants.CardType.UGC_TEXT.toString());
            card.setFeedId(Constants.CategoryTab.FEED_TAB.name());
            card.setUid();
            RealmHelper.getInstance().saveCard(card);
        }
        // The adapter gets a live Realm result of all GenericCards, which after emptyStore holds
        // exactly these six.
        adapter.setRealmCards(realm.where(GenericCard.class).findAll());

        AdScheduler google = MainApplication.getInstance().getFeedRepository();
        idle(); // the pool reads its slots a second after it is made
        // Moving to position 0 starts the loads for the first page; the idle after it lets the
        // fills arrive before the ads are collected.
        google.setCurrentPosition(0); // the feed's first page
        idle();
        adapter.updateAds(google.collectAdsToShow(), 0); // VideoFeedFragment, on the pool's ready event
        // Two measure and layout passes with an idle between: the first creates and binds view
        // holders, the idle runs what binding posted, and the second measures the ad views added
        // during it.
        feedView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        feedView.layout(0, 0, 1080, 1920);
        idle();
        feedView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        feedView.layout(0, 0, 1080, 1920);

        List<Card> cards = adapter.getCards();
        // With ads after the first and second text cards, the list reads c0, ad, c1, ad, c2 to c5,
        // so positions 1 and 3 are ads and the total is six plus two, eight.
        assertEquals(Card.Type.AD, cards.get(1).getInternalType());
        assertEquals(Card.Type.AD, cards.get(3).getInternalType());
        assertEquals("6 cards and the two filled ads; the other unit's slot gives none", 8, cards.size());
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so these
        // checks rely on the 1920-pixel-high layout reaching position 3.
        View banner = feedView.findViewHolderForAdapterPosition(1).itemView;
        assertTrue("the banner card is measured", banner.getMeasuredHeight() > 0);
        assertEquals(View.GONE, banner.findViewById(R.id.error_view).getVisibility());
        // The error view staying GONE and an AdManagerAdView as the container's first child
        // together show the card bound a filled banner.
        assertTrue(((ViewGroup) banner.findViewById(R.id.container)).getChildAt(0) instanceof com.google.android.gms.ads.admanager.AdManagerAdView);
        assertTrue("the native card", feedView.findViewHolderForAdapterPosition(3) instanceof viewholders.UnifiedAdViewHolder);
        assertTrue(feedView.findViewHolderForAdapterPosition(3).itemView.getMeasuredHeight() > 0);
    }

    @Test
    public void bottomBarAdShowsInACard() {
        // The bottom bar slot list is stored before getCacheStore is first called, because the
        // pool reads it a second after it is created.
        MainApplication.getSettings().setConfigBottomBarSlot("[" + AdsFromStartTest.slot("GOOGLE", "BANNER", AdsFromStartTest.TEST + "6300978111", 0) + "]");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FeedRecyclerview feedView = new FeedRecyclerview(activity);
        feedView.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(feedView);
        FeedAdapter adapter = new FeedAdapter(activity, new Host(), feedView, new FeedDimensions(activity));
        feedView.setAdapter(adapter);
        AdManager pool = MainApplication.getInstance().getCacheStore();
        idle(); // the pool reads its slots a second after it is made
        pool.setOffset(0); // VideoFeedFragment, on the feed's first page
        idle();

        GenericCard card = new GenericCard();
        card.setId("v0");
        card.setType(Constants.CardType.VIDEO_CARD.toString());
        card.setBottomBarType("AD"); // the card's bottom bar carries an ad
        card.setFeedId(Constants.CategoryTab.FEED_TAB.name());
        card.setUid();
        RealmHelper.getInstance().saveCard(card);
        // The query narrows to v0, so the adapter shows exactly this one card at position 0 even
        // if Realm held others.
        adapter.setRealmCards(RealmHelper.getInstance().getRealm().where(GenericCard.class).equalTo("id", "v0").findAll());
        feedView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        feedView.layout(0, 0, 1080, 1920);
        idle();

        // The banner may sit at any depth under custom_ad_view, so bannerIn searches its subtree;
        // isShown also requires every ancestor to be visible and the view to be attached.
        View adView = feedView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.custom_ad_view);
        View banner = bannerIn(adView);
        assertTrue("the pool's banner is in the card's bottom bar", banner != null && banner.isShown());
        assertTrue(banner.getMeasuredHeight() > 0);
    }

    @Test
    public void adOfAnUnknownCustomFormatIsLaidOutAsAnAdCard() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FeedRecyclerview feedView = new FeedRecyclerview(activity);
        feedView.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(feedView);
        FeedAdapter adapter = new FeedAdapter(activity, new Host(), feedView, new FeedDimensions(activity));
        feedView.setAdapter(adapter);
        GenericCard card = new GenericCard();
        card.setId("c0");
        card.setType(Constants.CardType.UGC_TEXT.toString());
        card.setFeedId(Constants.CategoryTab.FEED_TAB.name());
        card.setUid();
        RealmHelper.getInstance().saveCard(card);
        adapter.setRealmCards(RealmHelper.getInstance().getRealm().where(GenericCard.class).equalTo("id", "c0").findAll());
        // A custom format ad whose template id the feed has no card for.
        com.google.android.gms.ads.nativead.NativeCustomFormatAd ad = (com.google.android.gms.ads.nativead.NativeCustomFormatAd)
                java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{com.google.android.gms.ads.nativead.NativeCustomFormatAd.class},
                        (proxy, method, args) -> "getCustomFormatId".equals(method.getName()) ? "12345678" : null);
        // The proxy reports a custom format id the feed has no card for and returns null for every
        // other method; updateAds with offset 0 places this single item after c0, at adapter index
        // 1.
        adapter.updateAds(new java.util.ArrayList<>(List.of(new app.ads.CustomFormatBaseItem(null, 0, 0, true, 1, ad))), 0);
        feedView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        feedView.layout(0, 0, 1080, 1920);
        idle();

        assertEquals(Card.Type.AD, adapter.getCards().get(1).getInternalType());
        // An unrecognised format is expected to get the FullPageBannerViewHolder rather than be
        // dropped or throw while binding.
        assertTrue(feedView.findViewHolderForAdapterPosition(1) instanceof viewholders.FullPageBannerViewHolder);
    }

    @Test
    public void twoInOneVideoAdCardInflates() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // As FeedAdapter makes the card for a two-in-one video ad (its layout named a missing class).
        View card = new com.daltavex.video_public.ui.customviews.TwoInOneAdView().createView(new android.widget.FrameLayout(activity));
        assertTrue(card.findViewById(R.id.video_player) != null);
    }

    @Test
    public void twoInOneVideoAdWithoutAnAspectRatioBinds() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        com.daltavex.video_public.ui.customviews.TwoInOneAdView item = new com.daltavex.video_public.ui.customviews.TwoInOneAdView();
        View card = item.createView(new android.widget.FrameLayout(activity));
        // A custom format ad that sends its CTA and none of the other assets, VideoAspectRatio among them.
        com.google.android.gms.ads.nativead.NativeCustomFormatAd ad = (com.google.android.gms.ads.nativead.NativeCustomFormatAd)
                java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{com.google.android.gms.ads.nativead.NativeCustomFormatAd.class},
                        (proxy, method, args) -> "getText".equals(method.getName()) && "CTA".equals(args[0]) ? "Install" : null);
        // The proxy answers getText only for CTA and returns null for every other call, so binding
        // has to cope with null for each absent asset; the test passes when bindCard returns
        // without throwing and the CTA text is set.
        item.bindCard(new com.daltavex.video_public.models.cards.AdCard(new app.ads.CustomFormatBaseItem(null, 0, 0, true, 0, ad)), 0);
        assertEquals("Install", ((android.widget.TextView) card.findViewById(R.id.cta)).getText().toString());
    }

    /** An image ad bound again, its picture now in Glide's memory cache, shows the picture without the loading overlay. */
    @Test
    public void imageAdBoundFromTheMemoryCacheHidesItsLoadingView() throws Exception {
        // Glide is given a real file path, so the drawable resource is copied to a temp file; the
        // source path is relative to the module directory the test runs in.
        java.io.File picture = java.io.File.createTempFile("image-ad", ".png");
        java.nio.file.Files.copy(java.nio.file.Paths.get("src/main/res/drawable/classified_template.png"), picture.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        com.daltavex.video_public.ui.customviews.ImageAdView item = new com.daltavex.video_public.ui.customviews.ImageAdView();
        // setPlayerListener gets the no-op Host before createView, and the parent becomes the
        // activity's content view so the card is attached to a window when bound.
        item.setPlayerListener(new Host());
        android.widget.FrameLayout parent = new android.widget.FrameLayout(activity);
        activity.setContentView(parent);
        View card = item.createView(parent);
        parent.addView(card);
        // An image ad (the feed's template 11951815) whose Image asset is the picture.
        com.google.android.gms.ads.nativead.NativeCustomFormatAd ad = (com.google.android.gms.ads.nativead.NativeCustomFormatAd)
                java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{com.google.android.gms.ads.nativead.NativeCustomFormatAd.class},
                        (proxy, method, args) -> "getCustomFormatId".equals(method.getName()) ? "11951815"
                                : "getText".equals(method.getName()) && "Image".equals(args[0]) ? picture.getAbsolutePath() : null);
        AdCard adCard = new AdCard(new CustomFormatBaseItem(null, 0, 0, true, 1, ad));
        View loading = card.findViewById(R.id.loading_view);
        item.bindCard(adCard, 1);
        // Glide decodes off the main thread while the test drives the main looper by hand, so the
        // loop sleeps in real time and drains the looper each turn until the overlay hides, giving
        // up after ten seconds and leaving the assertion below to fail.
        for (long end = System.currentTimeMillis() + 10_000; loading.getVisibility() != View.GONE && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("the picture loads", View.GONE, loading.getVisibility());

        // Unlike the first bind, only one idle is allowed here, so the overlay has to be hidden
        // without waiting on a background decode.
        item.bindCard(adCard, 1); // the feed binds the card again
        idle();
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.error_view).getVisibility());
    }

    /** An ad tag card's page that asks for the camera and microphone the app holds gets neither without the user. */
    @Test
    public void adTagPagesAreRefusedTheCameraAndMicrophoneTheAppHolds() {
        // The permissions are granted to the app first, so a deny below comes from the card's
        // WebChromeClient and not from the app lacking them.
        shadowOf(MainApplication.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Every method of this proxy returns null, so both cards bind with no assets at all.
        com.google.android.gms.ads.nativead.NativeCustomFormatAd ad = (com.google.android.gms.ads.nativead.NativeCustomFormatAd)
                java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{com.google.android.gms.ads.nativead.NativeCustomFormatAd.class}, (proxy, method, args) -> null);
        DFPAdTagCardView adTag = new DFPAdTagCardView();
        View adTagCard = adTag.createView(new android.widget.FrameLayout(activity));
        adTag.bindCard(new AdCard(new CustomFormatBaseItem(null, 0, 0, true, 0, ad)), 0);
        DfpTwoInOneAdTagCardView twoInOne = new DfpTwoInOneAdTagCardView();
        View twoInOneCard = twoInOne.createView(new android.widget.FrameLayout(activity));
        twoInOne.bindCard(new AdCard(new CustomFormatBaseItem(null, 0, 0, true, 0, ad)), 0);
        twoInOne.configureWebView(); // as the card does once the ad's image has sized it

        for (View card : new View[]{adTagCard, twoInOneCard}) {
            WebView page = card.findViewById(R.id.web_view);
            List<String> answers = new ArrayList<>();
            // The request goes straight to each page's chrome client; its origin is built from the
            // base URL of the page's last loadDataWithBaseURL, and it asks for both video and
            // audio capture.
            shadowOf(page).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
                public Uri getOrigin() { return Uri.parse(shadowOf(page).getLastLoadDataWithBaseURL().baseUrl); }
                public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE}; }
                public void grant(String[] resources) { answers.add("grant"); }
                public void deny() { answers.add("deny"); }
            });
            // Exactly one deny and no grant: a partial grant, a grant after a deny, or no answer
            // at all fails this check.
            assertEquals(Collections.singletonList("deny"), answers);
        }
    }

    /** A bottom bar custom-format ad of the text template shows its text and takes a tap. */
    @Test
    public void pelvovikTextTemplateAdShowsItsTextAndTakesATap() throws Exception {
        // The view is built directly with a null AttributeSet and never attached; no ad load runs,
        // since the ad is put in place by reflection.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        com.daltavex.video_public.ui.customviews.CustomPelvovikView view =
                new com.daltavex.video_public.ui.customviews.CustomPelvovikView(activity, null);
        mediation.GoogleNativeAd ad = (mediation.GoogleNativeAd) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{mediation.GoogleNativeAd.class},
                (proxy, method, args) -> "getCustomFormatId".equals(method.getName()) ? "12277198"
                        : "getText".equals(method.getName()) && "Headline".equals(args[0]) ? "Fresh mangoes at the market" : null);
        // As the view's custom-format load callback does with the ad it gets.
        java.lang.reflect.Field adData = view.getClass().getDeclaredField("adData");
        // adData and renderAdByType are private, so setAccessible is needed; renaming either
        // breaks this test at run time, not at compile time.
        adData.setAccessible(true);
        // The wrapper holds the proxy, whose getText answers only for Headline and whose custom
        // format id matches the id passed to renderAdByType below.
        adData.set(view, new app.ads.CustomFormatAdWrapper("unit", 0, 0, false, 0, ad));
        java.lang.reflect.Method render = view.getClass().getDeclaredMethod("renderAdByType", String.class);
        render.setAccessible(true);
        render.invoke(view, "12277198");

        assertEquals("Fresh mangoes at the market", ((android.widget.TextView) view.findViewById(R.id.ad_title)).getText().toString());
        // The click listener on native_ad_view_container is what lets the ad take a tap; no click
        // is performed here.
        assertTrue(view.findViewById(R.id.native_ad_view_container).hasOnClickListeners());
    }

    /**
     * Depth-first search that returns the first AdManagerAdView found, the view itself included,
     * or null when the subtree has none.
     */
    private static View bannerIn(View view) {
        if (view instanceof com.google.android.gms.ads.admanager.AdManagerAdView) {
            return view;
        }
        // The instanceof check sits in the loop condition, so a leaf that is not a ViewGroup runs
        // no iterations and falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = bannerIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
