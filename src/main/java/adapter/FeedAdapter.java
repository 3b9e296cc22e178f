/*
 * Feeds a RecyclerView a mixed list of news cards, taken from a Realm collection, and ad cards
 * from several ad sources. Each rebuild wraps every GenericCard in a NewsCard, gathers ad items in
 * loadInjectedAds, inserts them at their target positions in mergeAds, then indexCards records
 * each id's position and applyDiff swaps the new list into displayedCards and sends the changes to
 * the RecyclerView. A Realm change listener repeats that rebuild whenever the bound collection
 * changes, except while the feed tab is not current and the loading flag is set. getItemViewType
 * turns each card into an integer and onCreateViewHolder builds the view and holder for that
 * integer, so the two tables must be kept in step. Pause, resume and category calls reach the card
 * item of the attached view holders through the FeedRecyclerview.
 */
package adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.cards.AdCard;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.NewsCard;
import com.daltavex.video_public.ui.CardDiffCallback;
import com.daltavex.video_public.ui.DeckCoverCardView;
import com.daltavex.video_public.ui.DeckMultiCardView;
import com.daltavex.video_public.ui.FeedRecyclerview;
import com.daltavex.video_public.ui.FullVideoCardView;
import com.daltavex.video_public.ui.ImageCardView;
import com.daltavex.video_public.ui.LiveCardView;
import com.daltavex.video_public.ui.NotificationRequestCardView;
import com.daltavex.video_public.ui.PhoneNumberRequestCardView;
import com.daltavex.video_public.ui.RealmFeedAdapter;
import com.daltavex.video_public.ui.RepostCardView;
import com.daltavex.video_public.ui.TextCardView;
import com.daltavex.video_public.ui.VerticalCardView;
import com.daltavex.video_public.ui.VideoCardView;
import com.daltavex.video_public.ui.YoutubeVideoCardView;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.daltavex.video_public.ui.customviews.ClassifiedCardView;
import com.daltavex.video_public.ui.customviews.CustomCardAdView;
import com.daltavex.video_public.ui.customviews.CustomCardView;
import com.daltavex.video_public.ui.customviews.DFPAdTagCardView;
import com.daltavex.video_public.ui.customviews.DFPRoadBlockCardView;
import com.daltavex.video_public.ui.customviews.DFPTheatreCardView;
import com.daltavex.video_public.ui.customviews.DfpTwoInOneAdTagCardView;
import com.daltavex.video_public.ui.customviews.FullPageBannerAdView;
import com.daltavex.video_public.ui.customviews.FullscreenVideoAdView;
import com.daltavex.video_public.ui.customviews.GroupSuggestionCardView;
import com.daltavex.video_public.ui.customviews.ImageAdView;
import com.daltavex.video_public.ui.customviews.InfluencerCardView;
import com.daltavex.video_public.ui.customviews.InpixCardView;
import com.daltavex.video_public.ui.customviews.MultiInfluencerCardView;
import com.daltavex.video_public.ui.customviews.ProfileUpdateCardView;
import com.daltavex.video_public.ui.customviews.TwoInOneAdView;
import com.daltavex.video_public.ui.customviews.UnifiedAdView;
import com.daltavex.video_public.ui.customviews.UpdateCardView;
import com.daltavex.video_public.ui.customviews.UserStarCriteriaView;
import com.daltavex.video_public.ui.customviews.UserStarView;
import com.daltavex.video_public.ui.customviews.VerifiedPollCardView;

import io.realm.OrderedRealmCollection;
import io.realm.RealmChangeListener;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ads.AdManagerBaseItem;
import app.ads.BannerBaseItem;
import app.ads.BaseItem;
import app.ads.CampaignBaseItem;
import app.ads.CustomFormatBaseItem;
import app.ads.FeedBaseItem;
import app.ads.NativeBaseItem;
import app.ads.ProviderBaseItem;
import app.ads.ProviderCustomItem;
import app.ads.PubMaticBannerAd;
import app.ads.PubMaticNativeAd;
import app.ads.ViewBaseItem;

import app.cards.callbacks.BaseCardItem;
import app.cards.callbacks.BaseCardPresenter;
import app.cards.callbacks.CardPlayerCallback;
import app.cards.callbacks.HomeTabController;

import app.media.AppLogger;
import app.media.CardRepliesEvent;
import app.media.FeedDimensions;

import viewholders.BaseCardViewHolder;
import viewholders.CustomCardAdViewHolder;
import viewholders.CustomCardViewHolder;
import viewholders.DeckCoverViewHolder;
import viewholders.DeckMultiViewHolder;
import viewholders.DfpAdTagViewHolder;
import viewholders.DfpRoadBlockViewHolder;
import viewholders.DfpTheatreViewHolder;
import viewholders.DfpTwoInOneViewHolder;
import viewholders.FullPageBannerViewHolder;
import viewholders.FullVideoCardViewHolder;
import viewholders.FullscreenVideoAdViewHolder;
import viewholders.GroupSuggestionViewHolder;
import viewholders.ImageAdViewHolder;
import viewholders.ImageCardViewHolder;
import viewholders.InfluencerCardViewHolder;
import viewholders.InpixCardViewHolder;
import viewholders.LiveCardViewHolder;
import viewholders.MultiInfluencerViewHolder;
import viewholders.NotificationRequestViewHolder;
import viewholders.PhoneNumberRequestViewHolder;
import viewholders.ProfileUpdateViewHolder;
import viewholders.RepostCardViewHolder;
import viewholders.TextCardViewHolder;
import viewholders.TwoInOneAdViewHolder;
import viewholders.UnifiedAdViewHolder;
import viewholders.UpdateCardViewHolder;
import viewholders.UserStarCriteriaViewHolder;
import viewholders.UserStarViewHolder;
import viewholders.VerifiedPollViewHolder;
import viewholders.VerticalCardViewHolder;
import viewholders.VideoCardViewHolder;
import viewholders.YoutubeVideoCardViewHolder;

public class FeedAdapter extends RecyclerView.Adapter<BaseCardViewHolder> implements RealmFeedAdapter {

    /**
     * Realm source of the news cards; null until setRealmCards or bindRealmData supplies it, and
     * read again on every rebuild.
     */
    private OrderedRealmCollection<GenericCard> realmCards;
    /**
     * The list the RecyclerView is showing; every position-based callback reads it. applyDiff
     * refills this same object rather than replacing it, so the list handed out by getCards
     * follows each update.
     */
    private ArrayList<Card> displayedCards = new ArrayList<>();
    /**
     * Ad items to merge into the feed, refilled by loadInjectedAds or replaced outright by
     * updateAds. mergeAds can overwrite an entry with the ad of the position tag it places.
     */
    private List<BaseItem> injectedAds = new ArrayList<>();
    /**
     * Card id or ad key mapped to its index in displayedCards, rebuilt in full by indexCards; when
     * two cards share an id, the later index wins.
     */
    private Map<String, Integer> cardIndexById = new HashMap<>();
    /**
     * Passed to every card view as its player listener and to every bind call.
     */
    private CardPlayerCallback cardHost;
    private RealmChangeListener<RealmResults<GenericCard>> realmListener;
    /**
     * Passed to inflated card views and to each bind; setAdManager replaces it, and only views
     * created or bound afterwards see the new value.
     */
    private FeedDimensions adCallback;
    private FeedRecyclerview feedView;
    private HomeTabController host;
    private boolean featureFlag;
    /**
     * Set through setLoading; together with a tab other than the feed it makes the Realm listener
     * skip its rebuild.
     */
    private boolean paused = false;

    /**
     * The card callback must also implement HomeTabController, because it is cast to that type for
     * setHost and a different class would throw ClassCastException here.
     */
    public FeedAdapter(Activity context, CardPlayerCallback cardHost, FeedRecyclerview feedView, FeedDimensions adCallback) {
        // Stable ids must be set before the adapter gets observers (RecyclerView throws
        // otherwise), and they require getItemId to return the same value for a card across
        // rebuilds.
        setHasStableIds(true);
        this.cardHost = cardHost;
        setHost((HomeTabController) cardHost);
        realmListener = null;
        this.adCallback = adCallback;
        this.feedView = feedView;
        featureFlag = MainApplication.getSettings().isFeatureEnabled();

    }

    // Wraps every card of the realm collection into a NewsCard. The cards shown stay as they are,
    // so the diff runs from them.
    private ArrayList<Card> wrapRealmCards() {
        ArrayList<Card> mDataset = new ArrayList<>();
        // A null collection is treated as empty, so the result is an empty list.
        for (int i = 0; realmCards != null && i < realmCards.size(); i++) {
            GenericCard genericCard = realmCards.get(i);
            // Each entry holds a new GenericCard constructed from the Realm object, not the Realm
            // object itself.
            mDataset.add(new NewsCard(new GenericCard(genericCard)));
        }
        return mDataset;
    }

    private RecyclerView.ViewHolder getViewHolderAt(int position) {
        return feedView.getViewHolderAt(position);
    }

    private RecyclerView.ViewHolder getCurrentViewHolder() {
        return feedView.getViewHolderForCurrentPos();
    }

    /**
     * Collects ad items from five sources in a fixed order; mergeAds inserts them in this order,
     * so for two items aimed at the same slot the later one ends up first. Empty sources are
     * skipped and nothing is de-duplicated, so an item returned by two sources is inserted twice.
     */
    private void loadInjectedAds() {
        injectedAds.clear();

        if (AppUtils.isCollectionEmpty(MainApplication.getInstance().getUserRepo().collectPlacements())) {
        } else {
            injectedAds.addAll(MainApplication.getInstance().getUserRepo().collectPlacements());
        }

        if (AppUtils.isCollectionEmpty(MainApplication.getInstance().getPrefsHelper().collectAssignedAds())) {
        } else {
            injectedAds.addAll(MainApplication.getInstance().getPrefsHelper().collectAssignedAds());
        }

        if (AppUtils.isCollectionEmpty(MainApplication.getInstance().getServerApi().collectActiveAds())) {
        } else {
            injectedAds.addAll(MainApplication.getInstance().getServerApi().collectActiveAds());
        }

        if (AppUtils.isCollectionEmpty(MainApplication.getInstance().getFeedRepository().collectAdsToShow())) {
        } else {
            injectedAds.addAll(MainApplication.getInstance().getFeedRepository().collectAdsToShow());
        }
        if (AppUtils.isCollectionEmpty(MainApplication.getInstance().getSharedHelper().getAdsToShow())) {
        } else {
            injectedAds.addAll(MainApplication.getInstance().getSharedHelper().getAdsToShow());
        }
    }

    /**
     * Builds the list to show: drops any ad cards already present, then inserts every injected ad
     * at its own position and, optionally, one position tag. Example with five news cards, a first
     * Realm card of priority score 1, and ads at positions 2, 2 and 9: the first ad goes to index
     * 2 (size now 6), the second also to index 2, pushing the first to 3, and 9 is past the size
     * of 7 and is skipped.
     */
    private List<Card> mergeAds(int position, AdCard dfpAdTag, List<Card> displayedCards) {
        int lastEphemeral = 0;
        if (realmCards != null) {
            // A first Realm card whose priority score is 1 keeps slot 0, so anything aimed at
            // position 0 is moved to 1 below.
            if(realmCards.size() > 0 && realmCards.get(0).getPriorityScore() == 1) {
                lastEphemeral = 1;
            }
        }

        List<Card> finalList = new ArrayList<>();

        // Removing the old ad cards first keeps a second merge from stacking duplicates on top of
        // the earlier ones.
        for(int i = 0; i < displayedCards.size (); i++) {
            Card card = displayedCards.get(i);
            if(Card.Type.AD != card.getInternalType()) {
                finalList.add(card);
            }
        }

        boolean positionAdUsed = false;

        // Without a tag the position becomes -1, which matches no ad position in the loop and
        // fails the range test at the end, so nothing extra is inserted.
        if (dfpAdTag == null) {
            position = -1;
        }

        if(position == 0 && lastEphemeral != 0) {
            position = 1;
        }

        if (!AppUtils.isCollectionEmpty(injectedAds)) {
            for (int i = 0; i < injectedAds.size(); i++) {

                BaseItem baseItem = injectedAds.get(i);
                int adPosition = baseItem.getPosition();

                if(adPosition == 0 && lastEphemeral != 0)  {
                    adPosition = 1;
                }

                // The size is read again for each item because every insert grows the list; a
                // position equal to the size appends, and anything beyond it would throw
                // IndexOutOfBoundsException.
                int size = finalList.size ();
                if(adPosition < 0 || adPosition > size) {
                   continue;
                }

                // The tag takes the place of the injected item aimed at its position, and its ad
                // replaces that item in injectedAds so later merges insert the tag's ad.
                if(adPosition == position && dfpAdTag != null) {
                    finalList.add(position, dfpAdTag);
                    positionAdUsed = true;
                    injectedAds.set(i, dfpAdTag.getAd());
                } else {
                    finalList.add(adPosition, new AdCard(baseItem));
                }
            }
        }

        // If no injected item claimed the tag's position, the tag is still inserted there as long
        // as the index fits the list.
        if (!positionAdUsed) {
            if (position >= 0 && position <= finalList.size()) {
                finalList.add(position, dfpAdTag);
            }
        }

        return finalList;
    }

    /**
     * Merge with no position tag: only the injected ads are placed.
     */
    private List<Card> insertAds(List<Card> displayedCards) {
        return mergeAds(-1, null, displayedCards);
    }

    /**
     * Requires realmCards to be set. Before each Realm card it copies the run of non-news cards
     * found at the cursor in displayedCards, but the cursor stops at the first news card and never
     * moves past it, so only the leading run of non-news cards is kept, all ahead of the first
     * Realm card. Example: shown [Ad, Ad, News a, Ad, News b] with Realm [x, y] gives [Ad, Ad, x,
     * y].
     */
    private ArrayList<Card> buildCardList() {

        ArrayList<Card> tempCardList = new ArrayList<>();

        int innerCount = 0;
        for (int count = 0; count < realmCards.size(); count++) {

            while (!AppUtils.isCollectionEmpty(displayedCards) && innerCount < displayedCards.size() && displayedCards.get(innerCount) != null && displayedCards.get(innerCount).getInternalType() != Card.Type.NEWS) {
                tempCardList.add(displayedCards.get(innerCount));
                innerCount++;
            }

            GenericCard genericCard = realmCards.get(count);

            tempCardList.add(new NewsCard(new GenericCard(genericCard)));

        }
        return tempCardList;

    }

    /**
     * Rebuilds the id index and applies the list in the same step, so cardIndexById always
     * describes the list that applyDiff installs. Cards that are neither news nor ad stay out of
     * the index.
     */
    private void indexCards(List<Card> cardList) {
        cardIndexById.clear();
        int index = -1;
        for (Card card : cardList) {
            index++;
            if (card.getInternalType() == Card.Type.NEWS) {
                String id = ((NewsCard) card).getCard().getId();
                cardIndexById.put(id, index);
            } else if (card.getInternalType() == Card.Type.AD) {
                String id = ((AdCard) card).getAd().getKey();
                cardIndexById.put(id, index);
            }
        }
        // The diff runs last, after the index for the new list is complete.
        applyDiff(cardList);
    }

    /**
     * buildCardList must read displayedCards before the diff replaces it, and loadInjectedAds must
     * run before insertAds because mergeAds reads injectedAds.
     */
    @Override
    public void refreshData() {
        ArrayList<Card> tempCardList = buildCardList();

        loadInjectedAds();

        List<Card> richCardList = insertAds(tempCardList);

        indexCards(richCardList);
    }

    /**
     * Returns null for an index outside the list, or when the position has no attached holder of
     * the card holder type.
     */
    @Override
    public BaseCardItem getPlayerAt(int position) {
        if (position >= 0 && position < getItemCount()) {
            RecyclerView.ViewHolder viewHolder = getViewHolderAt(position);
            if (viewHolder instanceof BaseCardViewHolder)
                return ((BaseCardViewHolder) viewHolder).getCardItem();
        }

        return null;
    }

    @Override
    public int getCurrentPosition() {
        return feedView.getCurrentPos();
    }

    @Override
    public RealmChangeListener<RealmResults<GenericCard>> getChangeListener() {
        // Null until bindRealmData has run.
        return realmListener;
    }

    /**
     * Stores the collection and creates the listener; a null collection gets no listener attached.
     * Each call makes a new listener object, which is why setRealmCards calls this only while
     * realmListener is still null.
     */
    @Override
    public void bindRealmData(OrderedRealmCollection<GenericCard> newCards) {
        realmCards = newCards;

        realmListener = new RealmChangeListener<RealmResults<GenericCard>>() {
            @Override
            public void onChange(RealmResults<GenericCard> cards) {

                // An empty or null change is ignored, so the cards already shown stay in place.
                if (cards == null || cards.size() <= 0) {
                    return;
                }
                // Off the feed tab and while loading, the host is told the tab changed and the
                // rebuild is skipped; on the feed tab the rebuild runs even while loading.
                if(host.getCurrentTab()!= HomeActivity.ViewTab.FEED_TAB && paused) {
                    host.onTabChanged();
                    return;
                }
                // Same rebuild sequence as refreshData.
                ArrayList<Card> tempCardList = buildCardList();

                loadInjectedAds();
                List<Card> richCardList = insertAds(tempCardList);
                indexCards(richCardList);
            }
        };

        if (newCards != null) {
            addRealmListener(newCards);
        }
    }

    @Override
    public List<Card> getCards() {
        // Returns the adapter's own list, not a copy, so changes made through it change what the
        // adapter reports.
        return displayedCards;
    }

    @Override
    public BaseCardItem getCurrentPlayer() {
        // Needs a current position other than -1 and a non-empty list; otherwise returns null.
        if (feedView.getCurrentPos() != -1 && getItemCount() != 0) {
            return getPlayerAt(feedView.getCurrentPos());
        }
        return null;
    }

    /**
     * Registers realmListener, so it must already exist; only RealmResults and RealmList are
     * observed, and any other collection type is left without a listener.
     */
    public void addRealmListener(OrderedRealmCollection<GenericCard> newCards) {
        // Add change listener to new Cards
        if (newCards instanceof RealmResults) {
            ((RealmResults) newCards).addChangeListener(realmListener);
        } else if (newCards instanceof RealmList) {
            ((RealmList) newCards).addChangeListener(realmListener);
        }

    }

    /**
     * The diff is computed against the shown list before it is refilled, and dispatchUpdatesTo
     * comes after the refill so that the notify calls it makes find the new data in place.
     */
    public void applyDiff(List<Card> newCards) {

        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new CardDiffCallback(displayedCards, newCards));
        displayedCards.clear();
        displayedCards.addAll(newCards);
        diffResult.dispatchUpdatesTo(FeedAdapter.this);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseCardViewHolder baseCardViewHolder, int position) {
        // The position indexes displayedCards, the same list getItemViewType reads.
        baseCardViewHolder.bind(displayedCards.get(position), adCallback, cardHost);
    }

    @NonNull
    @Override
    public BaseCardViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Each branch creates the card view, gives it the player listener and inflates or creates
        // its layout, then wraps it in the matching holder. The type numbers must match those
        // returned by getItemViewType; a number with no branch returns null.
        RecyclerView.ViewHolder viewHolder = null;
        View v;
        if (viewType == 0) {
            ImageAdView baseCardView = new ImageAdView();
            baseCardView.setPlayerListener(cardHost);
            v = baseCardView.inflateView(viewGroup, adCallback);
            viewHolder = new ImageAdViewHolder(v, baseCardView);
        } else if (viewType == 1) {
            CustomCardAdView baseCardView = new CustomCardAdView();
            baseCardView.setPlayerListener(cardHost);
            v = baseCardView.inflateView(viewGroup, adCallback);
            viewHolder = new CustomCardAdViewHolder(v, baseCardView);
        } else if (viewType == 2) {
            UnifiedAdView baseCardView = new UnifiedAdView(true);
            baseCardView.setPlayerListener(cardHost);
            v = baseCardView.inflateView(viewGroup, adCallback);
            viewHolder = new UnifiedAdViewHolder(v, baseCardView);
        } else if (viewType == 3) {
            FullPageBannerAdView baseCardView = new FullPageBannerAdView(true);
            baseCardView.setPlayerListener(cardHost);
            v = baseCardView.inflateView(viewGroup, adCallback);
            viewHolder = new FullPageBannerViewHolder(v, baseCardView);
        } else if (viewType == 4) {
            VideoCardView baseCardView = new VideoCardView(true);
            baseCardView.setPlayerListener(cardHost);
            v = baseCardView.inflateView(viewGroup, adCallback);
            // Video views are resized only after inflateView, when their views exist.
            baseCardView.resizeVideoViews();
            viewHolder = new VideoCardViewHolder(v, baseCardView);
        } else if (viewType == 25) {
            YoutubeVideoCardView baseCardView = new YoutubeVideoCardView(true);
            baseCardView.setPlayerListener(cardHost);
            v = baseCardView.inflateView(viewGroup, adCallback);
            baseCardView.resizeVideoViews();
            viewHolder = new YoutubeVideoCardViewHolder(v, baseCardView);
        } else if (viewType == 5) {
            UserStarView baseCardView = new UserStarView();
            baseCardView.setPlayerListener(cardHost);
            v = baseCardView.inflateView(viewGroup, adCallback);
            viewHolder = new UserStarViewHolder(v, baseCardView);
        } else if (viewType == 6) {
            MultiInfluencerCardView baseCardView = new MultiInfluencerCardView(true);
            baseCardView.setPlayerListener(cardHost);
            v = baseCardView.inflateView(viewGroup, adCallback);
            viewHolder = new MultiInfluencerViewHolder(v, baseCardView);
        } else if (viewType == 30) {
           ClassifiedCardView baseCardView = new ClassifiedCardView(true);
            baseCardView.setPlayerListener(cardHost);
            v = baseCardView.inflateView(viewGroup, adCallback);
            viewHolder = new MultiInfluencerViewHolder(v, baseCardView);

        } else if (viewType == 7) {
            UserStarCriteriaView baseCardView = new UserStarCriteriaView();
            baseCardView.setPlayerListener(cardHost);
            v = baseCardView.inflateView(viewGroup, adCallback);
            viewHolder = new UserStarCriteriaViewHolder(v, baseCardView);
        } else if (viewType == 8) {
            InfluencerCardView baseCardView = new InfluencerCardView();
            baseCardView.setPlayerListener(cardHost);
            v = baseCardView.inflateView(viewGroup, adCallback);
            viewHolder = new InfluencerCardViewHolder(v, baseCardView);
        } else if (viewType == 9) {
            VerifiedPollCardView baseCardView = new VerifiedPollCardView();
            baseCardView.setPlayerListener(cardHost);
            v = baseCardView.inflateView(viewGroup, adCallback);
            viewHolder = new VerifiedPollViewHolder(v, baseCardView);
        } else if (viewType == 10) {
            CustomCardView baseCardView = new CustomCardView();
            baseCardView.setPlayerListener(cardHost);
            v = baseCardView.inflateView(viewGroup, adCallback);
            viewHolder = new CustomCardViewHolder(v, baseCardView);
        } else if (viewType == 11) {
            UpdateCardView baseCardView = new UpdateCardView();
            baseCardView.setPlayerListener(cardHost);
            v = baseCardView.inflateView(viewGroup, adCallback);
            viewHolder = new UpdateCardViewHolder(v, baseCardView);
        } else if (viewType == 12) {
            RepostCardView baseCardView = new RepostCardView(true);
            baseCardView.setPlayerListener(cardHost);
            v = baseCardView.inflateView(viewGroup, adCallback);
            baseCardView.resizeVideoViews();
            viewHolder = new RepostCardViewHolder(v, baseCardView);
        } else if (viewType == 13) {
            GroupSuggestionCardView baseCardView = new GroupSuggestionCardView();
            baseCardView.setPlayerListener(cardHost);
            v = baseCardView.inflateView(viewGroup, adCallback);
            viewHolder = new GroupSuggestionViewHolder(v, baseCardView);
        } else if (viewType == 14) {
            TwoInOneAdView baseCardView = new TwoInOneAdView();
            baseCardView.setPlayerListener(cardHost);
            // Views built by createView receive no ad callback at creation; they get it only
            // through bind.
            v = baseCardView.createView(viewGroup);
            viewHolder = new TwoInOneAdViewHolder(v, baseCardView);
        } else if (viewType == 26) {
            DfpTwoInOneAdTagCardView baseCardView = new DfpTwoInOneAdTagCardView();
            baseCardView.setPlayerListener(cardHost);
            v = baseCardView.createView(viewGroup);
            viewHolder = new DfpTwoInOneViewHolder(v, baseCardView);
        } else if (viewType == 15) {
            FullscreenVideoAdView baseCardView = new FullscreenVideoAdView();
            baseCardView.setPlayerListener(cardHost);
            v = baseCardView.createView(viewGroup);
            viewHolder = new FullscreenVideoAdViewHolder(v, baseCardView);
        } else if (viewType == 16) {
            TextCardView baseCardView = new TextCardView(true);
            baseCardView.setPlayerListener(cardHost);
            v = baseCardView.createView(viewGroup);
            viewHolder = new TextCardViewHolder(v, baseCardView);
        } else if (viewType == 17) {
            DFPRoadBlockCardView baseCardView = new DFPRoadBlockCardView();
            baseCardView.setPlayerListener(cardHost);
            v = baseCardView.inflateView(viewGroup, adCallback);
            viewHolder = new DfpRoadBlockViewHolder(v, baseCardView);
        } else if (viewType == 18) {
            ImageCardView baseCardView = new ImageCardView(true);
            baseCardView.setPlayerListener(cardHost);
            v = baseCardView.inflateView(viewGroup, adCallback);
            viewHolder = new ImageCardViewHolder(v, baseCardView);
        } else if (viewType == 19) {
            NotificationRequestCardView baseCardView = new NotificationRequestCardView(true);
            baseCardView.setPlayerListener(cardHost);
            v = baseCardView.inflateView(viewGroup, adCallback);
            viewHolder = new NotificationRequestViewHolder(v, baseCardView);
        } else if (viewType == 20) {
            PhoneNumberRequestCardView baseCardView = new PhoneNumberRequestCardView(true);
            baseCardView.setPlayerListener(cardHost);
            v = baseCardView.inflateView(viewGroup, adCallback);
            viewHolder = new PhoneNumberRequestViewHolder(v, baseCardView);
        } else if (viewType == 21 || viewType == 22) {
            DFPAdTagCardView baseCardView = new DFPAdTagCardView();
            baseCardView.setPlayerListener(cardHost);
            v = baseCardView.createView(viewGroup);
            viewHolder = new DfpAdTagViewHolder(v, baseCardView);
        } else if (viewType == 23) {
            DFPTheatreCardView baseCardView = new DFPTheatreCardView();
            baseCardView.setPlayerListener(cardHost);
            v = baseCardView.createView(viewGroup);
            viewHolder = new DfpTheatreViewHolder(v, baseCardView);
        } else if (viewType == 24) {
            LiveCardView baseCardView = new LiveCardView(true);
            baseCardView.setPlayerListener(cardHost);
            v = baseCardView.inflateView(viewGroup, adCallback);
            baseCardView.resizeVideoViews();
            viewHolder = new LiveCardViewHolder(v, baseCardView);
        } else if (viewType == 27) {
            DeckCoverCardView baseCardView = new DeckCoverCardView();
            baseCardView.setPlayerListener(cardHost);
            v = baseCardView.inflateView(viewGroup, adCallback);
            baseCardView.resizeVideoViews();
            viewHolder = new DeckCoverViewHolder(v, baseCardView);
        } else if (viewType == 28) {
            DeckMultiCardView baseCardView = new DeckMultiCardView();
            baseCardView.setPlayerListener(cardHost);
            v = baseCardView.inflateView(viewGroup, adCallback);
            baseCardView.resizeVideoViews();
            viewHolder = new DeckMultiViewHolder(v, baseCardView);
        } else if (viewType == 29) {
            FullVideoCardView baseCardView = new FullVideoCardView(true);
            baseCardView.setPlayerListener(cardHost);
            v = baseCardView.inflateView(viewGroup, adCallback);
            baseCardView.resizeVideoViews();
            viewHolder = new FullVideoCardViewHolder(v, baseCardView);
        } else if (viewType == 31 || viewType == 32) {
            VerticalCardView baseCardView = new VerticalCardView(true);
            baseCardView.setPlayerListener(cardHost);
            v = baseCardView.inflateView(viewGroup, adCallback);
            baseCardView.resizeVideoViews();
            viewHolder = new VerticalCardViewHolder(v, baseCardView);
        } else if (viewType == 33) {
            InpixCardView baseCardView = new InpixCardView();
            baseCardView.setPlayerListener(cardHost);
            v = baseCardView.createView(viewGroup);
            viewHolder = new InpixCardViewHolder(v, baseCardView);
        } else if (viewType == 34) {
            ProfileUpdateCardView baseCardView = new ProfileUpdateCardView();
            baseCardView.setPlayerListener(cardHost);
            v = baseCardView.createView(viewGroup);
            viewHolder = new ProfileUpdateViewHolder(v, baseCardView);
        }

        return (BaseCardViewHolder) viewHolder;
    }

    public void setHost(HomeTabController host) {
        this.host = host;
    }

    @Override
    public void updateAds(List<BaseItem> baseItemList, int position) {
        // Replaces injectedAds with the caller's list object. The merge happens only when the
        // position falls inside the shown list; otherwise the new ads are kept and first appear at
        // the next rebuild.
        injectedAds = baseItemList;
        List<Card> newCards = new ArrayList<>();
        if (position >= 0 && position < displayedCards.size()) {
            if (displayedCards.get(position).getInternalType() != Card.Type.AD) {
                newCards = insertAds(displayedCards);
            } else {
                newCards = insertAds(displayedCards);
            }
            // The merge starts from the shown list, so it removes old ad cards and inserts the new
            // ones without rebuilding from Realm.
            indexCards(newCards);

        }
    }


    @Override
    public OrderedRealmCollection<GenericCard> getData() {
        return realmCards;
    }

    @Override
    public int getItemCount() {
        // The null check keeps the count at zero if the list is ever missing.
        return displayedCards == null ? 0 : displayedCards.size();
    }

    @Override
    public long getItemId(int position) {
        // The item id is the hash of the card's id string, which keeps it equal for the same card
        // across rebuilds, as stable ids require; two different ids can still produce the same
        // hash.
        Card card = displayedCards.get(position);
        String id = Card.getCardId(card);
        return id.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // Ad cards are classified by the class of their ad item, with the checks run in order so
        // the first matching class decides; news cards are classified by their type string.
        Card card = displayedCards.get(position);
        if (displayedCards.get(position).getInternalType() == Card.Type.AD) {

           BaseItem ad = ((AdCard) card).getAd();
           if(ad instanceof CustomFormatBaseItem) {
               CustomFormatBaseItem customFormatBaseItem = (CustomFormatBaseItem)ad;
               String id = customFormatBaseItem.getCustomFormatId();
               // Each listed template id returns the view type beside it, and ProviderCustomItem
               // below uses the same table.
               switch (id) {
                   case "12015730": return 15;
                   case "12026174": return 14;
                   case "12276895": return 23;
                   case "12277192": return 21;
                   case "12277195": return 22;
                   case "12330957": return 26;
                   case "11951509": return 1;
                   case "11951815": return 0;
                   // An unknown template id is only logged; the card then gets the banner ad view
                   // below.
                   default: AppLogger.logException(new IllegalArgumentException("illegal template id in full page ad"));
               }
           } else if(ad instanceof NativeBaseItem) {
               return 2;
           } else if (ad instanceof AdManagerBaseItem) {
               return 3;
           } else if(ad instanceof ProviderCustomItem) {
               ProviderCustomItem providerCustomItem = (ProviderCustomItem)ad;
               String id = providerCustomItem.getCustomFormatId();
               switch (id) {
                   case "12015730": return 15;
                   case "12026174": return 14;
                   case "12276895": return 23;
                   case "12277192": return 21;
                   case "12277195": return 22;
                   case "12330957": return 26;
                   case "11951509": return 1;
                   case "11951815": return 0;
                   default: AppLogger.logException(new IllegalArgumentException("illegal template id in full page ad"));
               }
           } else if(ad instanceof FeedBaseItem) {
               // this is a native ad
               return 2;
           } else if(ad instanceof ProviderBaseItem) {
               return 3;
           } else if (ad instanceof ViewBaseItem) {
               return 3;
           } else if(ad instanceof PubMaticBannerAd) {
               return 3;
           } else if (ad instanceof PubMaticNativeAd) {
               return 2;
           } else if(ad instanceof BannerBaseItem) {
               return 3; //banner
           } else if(ad instanceof CampaignBaseItem) {
               return 2;
           }
           // An ad of any class not tested above gets view type 3.
           return 3;
        }
        // Any card that is not an ad is treated as a NewsCard, so the cast assumes displayedCards
        // holds only these two kinds.
        String cardType = null;
        if(card!= null) {
            cardType = ((NewsCard)card).getCard().getType();
        }
        // A card with no type string is shown as a video card; the other comparisons ignore case
        // and match against the constants' string forms.
        if (TextUtils.isEmpty(cardType) || cardType.equalsIgnoreCase(Constants.CardType.VIDEO_CARD.toString()) || cardType.equalsIgnoreCase(Constants.CardType.UGC_VIDEO.toString()) || cardType.equalsIgnoreCase(Constants.CardType.UGC_REPLY.toString())) {
            return 4;
        }  else if (cardType.equalsIgnoreCase(Constants.CardType.LIVE_VIDEO.toString())) {
            return 24;
        } else if (cardType.equalsIgnoreCase(Constants.CardType.USER_STAR_VIEW.toString()))
            return 5;
        else if(cardType.equalsIgnoreCase(Constants.CardType.STAR_CRITERIA_VIEW.toString()))
            return 7;
        else if(cardType.equalsIgnoreCase(Constants.CardType.INFLUENCER_VIEW.toString()))
            return 8;
        else if(cardType.equalsIgnoreCase(Constants.CardType.MULTI_INFLUENCER_VIEW.toString()))
            return 6;
        else if (cardType.equalsIgnoreCase(Constants.CardType.CLASSIFIED_VIEW.toString()))
            return 30;
        else if(cardType.equalsIgnoreCase(Constants.CardType.POLL_CARD.toString()))
            return 9;
        else if(cardType.equalsIgnoreCase(Constants.CardType.CUSTOM_CARD.toString()))
            return 10;
        else if(cardType.equalsIgnoreCase(Constants.CardType.UGC_REPOST.toString()))
            return 12;
        else if(cardType.equalsIgnoreCase(Constants.CardType.GROUP_SUGGESTION_CARD.toString()))
            return 13;
        else if (cardType.equalsIgnoreCase(Constants.CardType.UGC_TEXT.toString()))
            return 16;
        else if(cardType.equalsIgnoreCase(Constants.CardType.IMAGE_CARD.toString()) || cardType.equalsIgnoreCase(Constants.CardType.UGC_IMAGE.toString()))
            return 18;
        else if (cardType.equalsIgnoreCase(Constants.CardType.DFP_ROADBLOCK_AD.toString()))
            return 17;
        else if (cardType.equalsIgnoreCase(Constants.CardType.NOTIFICATION_PERMISSION.toString()))
            return 19;
        else if (cardType.equalsIgnoreCase(Constants.CardType.PHONE_NUMBER_VERIFICATION.toString()))
            return 20;
        else if (cardType.equalsIgnoreCase(Constants.CardType.YOUTUBE_VIDEO.toString()))
            return 25;
        else if (cardType.equalsIgnoreCase(Constants.CardType.DECK_CARD.toString()))
            return 27;
        else if (cardType.equalsIgnoreCase(Constants.CardType.MULTI_DECK.toString()))
            return 28;
        else if (cardType.equalsIgnoreCase(Constants.CardType.FULL_VIDEO.toString()))
            return 29;
        else if(cardType.equalsIgnoreCase(Constants.CardType.VERTICAL_VIDEO.toString()))
            return 31;
        else if(cardType.equalsIgnoreCase(Constants.CardType.WEB_MEDIA.toString()))
            return 32;
        else if(cardType.equalsIgnoreCase(Constants.CardType.IN_TMPL.toString()) || cardType.equalsIgnoreCase(Constants.CardType.IN_VID.toString()))
            return 33;
        else if(cardType.equalsIgnoreCase(Constants.CardType.IN_FPU.toString()))
            return 34;
        else {
            // Any type string not matched above gets the update card view.
            return 11;
        }
    }

    @Override
    public void setLoading(boolean b) {
        // The flag only affects the Realm listener, which skips its rebuild when this is true and
        // the feed tab is not current.
        paused = b;
    }


    @Override
    public void setCategory(String catId) {

        RecyclerView.ViewHolder viewHolder = getCurrentViewHolder();
        if (viewHolder instanceof BaseCardViewHolder) {
            BaseCardItem playerCallback = ((BaseCardViewHolder) viewHolder).getCardItem();
            if (!TextUtils.isEmpty(catId) &&
                    playerCallback instanceof BaseCardPresenter &&
                    ((BaseCardPresenter) playerCallback).getGenericCard() != null &&
                    catId.equalsIgnoreCase(((BaseCardPresenter) playerCallback).getGenericCard().getId())) {
                ((BaseCardPresenter) playerCallback).onPlayerEnd();
            }
        }
    }

    /**
     * The first call binds the collection and creates the listener; later calls swap the
     * collection and register the existing listener on it.
     */
    @Override
    public void setRealmCards(OrderedRealmCollection<GenericCard> newCards) {
        List<Card> tempCardList = new ArrayList<>();

        if (realmListener == null) {
            bindRealmData(newCards);
        } else {
            realmCards = newCards;
            addRealmListener(newCards);
        }
        loadInjectedAds();

        // Ads are merged into the freshly wrapped cards, and the diff runs from the cards shown,
        // earlier ad cards among them.
        List<Card> richCardList = insertAds(wrapRealmCards());

        indexCards(richCardList);
    }

    @Override
    public void setCardSource(CardRepliesEvent event) {

    }

    @Override
    public void onPause() {
        // Every holder the view reports gets a hidden signal; the list is requested afresh on each
        // pass of the loop.
        for(int i = 0; i < feedView.getViewHolderListForAdapterPos().size();i++) {
            RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) feedView.getViewHolderListForAdapterPos().get(i);
            if(viewHolder instanceof BaseCardViewHolder) {
                BaseCardViewHolder cardViewHolder = (BaseCardViewHolder) viewHolder;
                cardViewHolder.getCardItem().onVisibilityChanged(false);
            }
        }
    }

    @Override
    public void onResume() {
        // Only the holder at the focused position gets a visible signal, not every attached
        // holder.
        RecyclerView.ViewHolder viewHolder = feedView.getViewHolderForFocusedPos();
        if(viewHolder instanceof BaseCardViewHolder) {
            BaseCardViewHolder cardViewHolder = (BaseCardViewHolder) viewHolder;
            cardViewHolder.getCardItem().onVisibilityChanged(true);
        }
    }

    @Override
    public int getPositionOfId(String cardId) {
        int position = -1;
        if (TextUtils.isEmpty(cardId)) {
            return position;
        }
        if (displayedCards == null || displayedCards.size() == 0) {
            return position;
        }
        Integer pos = cardIndexById.get(cardId);
        if (pos != null && pos >= 0 && pos < displayedCards.size()) {
            position = pos;
        }
        return position;
    }

    @Override
    public void onDestroyView() {

    }

    @Override
    public Card getCard2(int position) {
        // Returns null instead of throwing for any index outside the list.
        if(displayedCards!= null && displayedCards.size() > 0 &&  (position>= 0)&& (position < displayedCards.size()))
            return displayedCards.get(position);
        else
            return null;
    }

    @Override
    public void setAdManager(FeedDimensions feedAdManager) {
        this.adCallback = feedAdManager;
    }

    @Override
    public void setParentId(String parentCategoryId) {
        RecyclerView.ViewHolder viewHolder = getCurrentViewHolder();
        if (viewHolder instanceof BaseCardViewHolder) {
            BaseCardItem playerCallback = ((BaseCardViewHolder) viewHolder).getCardItem();
            if (!TextUtils.isEmpty(parentCategoryId) &&
                    playerCallback instanceof BaseCardPresenter &&
                    ((BaseCardPresenter) playerCallback).getGenericCard() != null &&
                    parentCategoryId.equalsIgnoreCase(((BaseCardPresenter) playerCallback).getGenericCard().getId())) {
                ((BaseCardPresenter) playerCallback).onPlayerPause();
            }
        }
    }

    @Override
    public boolean isVisibleAt(int position) {
        // True for any index inside the list, whether or not that card's view is on screen.
        return position >= 0 && position < getItemCount();
    }

    @Override
    public void setKeyword(String keyword) {
        // The keyword is passed as the key of the card to delete; a deletion that changes the
        // bound results reaches the Realm listener's rebuild.
        RealmHelper.getInstance().deleteCard(keyword);
    }

}
