/*
 * Drives a ViewPager of feed cards by wrapping each GenericCard in a NewsCard. When the pager
 * instantiates a page, it builds a card view matching the card's type string or takes a compatible
 * one from a recycle stack. Live pages are kept in activeViews by position, and positionByCardId
 * maps each card id to its position so the pager can relocate pages after a data change.
 * currentPosition tracks the page last told it is visible. setCards and replaceCards rebuild the
 * card list and then the index before notifying, and destroyItem hands views back for reuse.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.SearchGroup;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.NewsCard;
import com.daltavex.video_public.ui.FullVideoCardView;
import com.daltavex.video_public.ui.GroupFeedAdapter;
import com.daltavex.video_public.ui.ImageCardView;
import com.daltavex.video_public.ui.RepostCardView;
import com.daltavex.video_public.ui.TextCardView;
import com.daltavex.video_public.ui.VerticalCardView;
import com.daltavex.video_public.ui.VideoCardView;
import com.daltavex.video_public.ui.YoutubeVideoCardView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import app.cards.callbacks.BaseCardItem;
import app.cards.callbacks.BaseCardPresenter;
import app.cards.callbacks.CardPlayerCallback;

import app.media.FeedDimensions;

public class CardPagerAdapter extends PagerAdapter implements GroupFeedAdapter {

    private final LayoutInflater inflater;
    private final boolean autoPlay;
    private boolean featureEnabled;
    /**
     * Pages the pager currently holds, keyed by adapter position. Entries are filled in
     * instantiateItem and removed in destroyItem, so a lookup for an off-screen position returns
     * null.
     */
    private HashMap<Integer, BaseCardItem> activeViews = new HashMap<>();
    private List<GenericCard> genericCards;
    private List<Card> cards;
    private Map<String, List<GenericCard>> repliesByParentId;
    private CardPlayerCallback hostCallbacks;
    private FeedDimensions interactionHandler;
    /**
     * Views handed back by destroyItem, waiting for instantiateItem to reuse them for a card of
     * compatible type.
     */
    private Stack<BaseCardItem> recycledViews = new Stack<>();
    /**
     * -1 means no page has been made primary yet; setPrimaryItem compares against this value to
     * skip repeated calls for the same page.
     */
    private int currentPosition = -1;
    private SearchGroup callback;
    /**
     * Maps card id to adapter position for NEWS cards. getItemPosition reads it to tell the pager
     * where an existing page now sits.
     */
    private Map<String, Integer> positionByCardId = new HashMap<>();

    public CardPagerAdapter(Activity activity, CardPlayerCallback hostCallbacks, boolean autoPlay) {
        inflater = LayoutInflater.from(activity);
        this.hostCallbacks = hostCallbacks;
        this.autoPlay = autoPlay;
        interactionHandler = new FeedDimensions(activity);
        featureEnabled = MainApplication.getSettings().isFeatureEnabled();
    }

    /**
     * Groups the UGC video, video card and live video types, compared case-insensitively, so
     * takeRecycledView can swap these types for one another.
     */
    private boolean isVideoType(String cardType) {
        return cardType.equalsIgnoreCase(Constants.CardType.UGC_VIDEO.toString()) ||
                cardType.equalsIgnoreCase(Constants.CardType.VIDEO_CARD.toString()) ||
                cardType.equalsIgnoreCase(Constants.CardType.LIVE_VIDEO.toString());
    }

    private void rebuildPositionIndex() {
        positionByCardId.clear();
        if (cards == null || cards.size() == 0) return;

        // The index is incremented before the type check, so skipped cards still advance it and
        // each stored value equals the card's list position. For example, the cards [NEWS a,
        // other, NEWS b] map a to 0 and b to 2.
        int index = -1;
        for (Card card : cards) {
            index++;
            if (card.getInternalType() != Card.Type.NEWS) continue;
            NewsCard feedCard = (NewsCard) card;
            GenericCard gCard = feedCard.getCard();
            String id = gCard.getId();
            // A duplicate id keeps the later position.
            positionByCardId.put(id, index);
        }
    }

    /**
     * Cards must be rebuilt before the index, because the index walks the new cards list.
     * Notifying last lets the pager see both changes.
     */
    private void setData(List<GenericCard> genericCards, Map<String, List<GenericCard>> repliesByParentId) {
        this.genericCards = genericCards;
        this.repliesByParentId = repliesByParentId;
        rebuildCards();
        rebuildPositionIndex();
        notifyDataSetChanged();
    }

    /**
     * The stack has no cap; it grows with each destroyed page until removeCard clears it.
     */
    private void recycle(BaseCardItem itemView) {
        recycledViews.push(itemView);
    }

    private void rebuildCards() {
        if (cards != null) {
            cards.clear();
        }

        // Each GenericCard becomes one NewsCard at the same index. This keeps cards aligned with
        // genericCards, which removeCard and removeReply rely on.
        ArrayList<Card> cardList = new ArrayList<>();
        for (int i = 0; i < genericCards.size(); i++) {
            GenericCard card = genericCards.get(i);

            cardList.add(new NewsCard(card));
        }
        cards = cardList;
    }

    private BaseCardItem createCardView(Card card) {
        // Null or non-news cards fall back to a plain video card view.
        if (card == null || card.getInternalType() != Card.Type.NEWS) {
            return new VideoCardView(false);
        }
        NewsCard feedCard = (NewsCard) card;
        GenericCard genericCard = feedCard.getCard();
        // Type strings are compared case-insensitively against the constants. An unmatched or null
        // type ends in the default video view.
        String cardType = genericCard.getType();

        BaseCardItem itemView = null;
        if (Constants.CardType.UGC_REPOST.toString().equalsIgnoreCase(cardType)) {
            itemView = new RepostCardView(false);

        } else if (Constants.CardType.UGC_TEXT.toString().equalsIgnoreCase(cardType)) {
            itemView = new TextCardView(false);

        } else if (Constants.CardType.IMAGE_CARD.toString().equalsIgnoreCase(cardType) ||
                Constants.CardType.UGC_IMAGE.toString().equalsIgnoreCase(cardType)) {
            itemView = new ImageCardView(false);

        } else if (Constants.CardType.YOUTUBE_VIDEO.toString().equalsIgnoreCase(cardType)) {
            itemView = new YoutubeVideoCardView(false);

        } else if (Constants.CardType.FULL_VIDEO.toString().equalsIgnoreCase(cardType)) {
            itemView = new FullVideoCardView(false);

        } else if (Constants.CardType.VERTICAL_VIDEO.toString().equalsIgnoreCase(cardType) ||
                Constants.CardType.WEB_MEDIA.toString().equalsIgnoreCase(cardType)) {
            itemView = new VerticalCardView(false);

        } else {
            itemView = new VideoCardView(false);

        }
        return itemView;
    }

    // Video card types can reuse each other's recycled views; other types need an exact match.
    private BaseCardItem takeRecycledView(String subtitle) {
        // The scan runs from the bottom of the stack, in insertion order, and takes the first view
        // whose subtitle fits the requested type. For example, a recycled LIVE_VIDEO view can
        // serve a VIDEO_CARD page.
        BaseCardItem itemView = null;
        if (!recycledViews.isEmpty()) {
            for (BaseCardItem view : recycledViews) {
                if (isVideoType(view.getSubtitle()) && isVideoType(subtitle)) {
                    itemView = view;
                    break;
                } else if (subtitle.equalsIgnoreCase(view.getSubtitle())) {
                    itemView = view;
                    break;
                }
            }
            // If no view matched, itemView is null and removing it changes nothing, so the caller
            // creates a new view.
            recycledViews.remove(itemView);
        }
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The pager's key object is the BaseCardItem itself. Its page view is getActionView, which
        // instantiateItem adds to the container.
        return view == ((BaseCardItem) o).getActionView();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Null when no cards are loaded or the position is negative.
        Card card = getCard2(position);
        BaseCardItem itemView = null;
        if (card != null && card.getInternalType() == Card.Type.NEWS) {
            GenericCard genericCard = ((NewsCard) card).getCard();
            if (genericCard != null)
                itemView = takeRecycledView(genericCard.getType());
        }
        // Only newly created views get the host listener; a recycled view keeps the listener it
        // was given when first made.
        if (itemView == null) {
            itemView = createCardView(card);
            itemView.setPlayerListener(hostCallbacks);
        }
        // Every page, new or reused, is rebound to the current interaction handler and has
        // createView run against the container before any card data is bound.
        itemView.bindItem(interactionHandler);
        itemView.createView(container);

        // Non-news cards get an empty id, so their reply lookup finds nothing.
        String cardId = card.getInternalType() == Card.Type.NEWS ? ((NewsCard) card).getCard().getId() : "";
        // Presenters receive the card together with its replies, looked up by parent id. The
        // replies are null when there is no map or no entry. Other views get only the card.
        if (itemView instanceof BaseCardPresenter) {
            List<GenericCard> replies = null;
            if (repliesByParentId != null) replies = repliesByParentId.get(cardId);
            ((BaseCardPresenter) itemView).onCardBound(card, position, replies);
        } else {
            itemView.bindCard(card, position);
        }

        // Registered by position so that setPrimaryItem, onPageSelected and removeReply can reach
        // the live view.
        activeViews.put(position, itemView);
        container.addView(itemView.getActionView());
        return itemView;
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    @Override
    public int getCount() {
        return cards == null ? 0 : cards.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        BaseCardItem item = (BaseCardItem) object;

        // The page's getTitle3 value is looked up as a card id. A missing entry, or the -2 marker
        // set by removeCard, returns POSITION_NONE, and the pager then destroys that page;
        // otherwise the page moves to the indexed position.
        Integer position = positionByCardId.get(item.getTitle3());
        if (position == null || position.intValue() < 0) return PagerAdapter.POSITION_NONE;

        return position.intValue();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        BaseCardItem item = (BaseCardItem) object;
        // onBind is called on the page's way out, before the view is pushed for reuse.
        item.onBind();
        recycle(item);
        activeViews.remove(position);
        container.removeView(item.getActionView());
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Nothing is activated until cards exist. The same-position check stops the pager's
        // repeated calls from toggling the page again.
        if (cards == null || cards.size() <= 0) return;
        if (currentPosition == position) return;

        // The previous page is deactivated before the new one is activated, so visibility moves
        // from the old page to the new one.
        if (currentPosition != -1) {
            setItemActive(currentPosition, false);
        }
        currentPosition = position;
        setItemActive(currentPosition, true);
    }

    protected void setItemActive(int position, boolean isActive) {
        // Activating position 0 also calls onPlayerRelease on the host, and getCurrentPlayer
        // likewise treats position 0 as having no player.
        if (position == 0 && isActive) {
            hostCallbacks.onPlayerRelease();
        }
        // A page that has not been instantiated has no entry, so only the host call above can
        // happen.
        BaseCardItem itemView = activeViews.get(position);
        if (itemView != null) {
            itemView.onVisibilityChanged(isActive);
        }
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void notifyItemChanged(int position) {
    }

    @Override
    public void onPageSelected(int position) {
        // Calls onBind on the page if it is live; nothing happens for a position without a view.
        BaseCardItem itemView = activeViews.get(position);
        if (itemView != null) itemView.onBind();
    }

    @Override
    public void onResume() {
        // Skipped while no cards are loaded. A currentPosition of -1 finds no view.
        if (genericCards == null || genericCards.size() <= 0) return;
        BaseCardItem itemView = getPlayerAt(currentPosition);
        if (itemView != null) itemView.onVisibilityChanged(true);
    }

    @Override
    public void onPause() {
        // An unset or off-screen currentPosition simply finds no view.
        BaseCardItem itemView = getPlayerAt(currentPosition);
        if (itemView != null) itemView.onVisibilityChanged(false);
    }

    @Override
    public void onDestroyView() {
        // Iterates the live map in place. Each page gets onBind, and presenters that have a player
        // get it reset. The maps themselves are not cleared here.
        Collection<BaseCardItem> items = getActiveViews().values();
        for (BaseCardItem itemView : items) {
            itemView.onBind();
            if (itemView instanceof BaseCardPresenter && ((BaseCardPresenter) itemView).getVideoPlayer() != null) {
                ((BaseCardPresenter) itemView).getVideoPlayer().resetPlayer();
            }
        }
    }

    @Override
    public void setCards(List<GenericCard> genericCards, Map<String, List<GenericCard>> repliesByParentId) {
        setData(genericCards, repliesByParentId);
    }

    @Override
    public int getPositionOfId(String cardId) {
        return positionByCardId.get(cardId);
    }

    @Override
    public void playCurrent() {
        BaseCardItem player = getCurrentPlayer();
        if (player instanceof BaseCardPresenter) {
            ((BaseCardPresenter) player).onPlayerPause();
        }
    }

    @Override
    public void stopCurrent() {
        BaseCardItem player = getCurrentPlayer();
        if (player instanceof BaseCardPresenter) {
            ((BaseCardPresenter) player).onPlayerEnd();
        }
    }

    @Override
    public BaseCardItem getPlayerAt(int position) {
        return activeViews.get(position);
    }

    @Override
    public BaseCardItem getCurrentPlayer() {
        // Positions -1 (nothing primary yet) and 0 both report no current player.
        if (currentPosition == -1 || currentPosition == 0)
            return null;
        return getPlayerAt(currentPosition);
    }


    @Override
    public void replaceCards(List<GenericCard> genericCards, Map<String, List<GenericCard>> repliesByParentId, boolean shouldPlay) {
        // Unlike setCards, this appends to the existing list and merges the replies, with new
        // entries overwriting keys for the same parent. Every NewsCard and the whole index are
        // then rebuilt.
        if (this.genericCards == null) this.genericCards = new ArrayList<>();
        this.genericCards.addAll(genericCards);
        if (this.repliesByParentId == null) {
            // The first map is kept by reference, so later putAll and appendReplies calls write
            // into the caller's map.
            this.repliesByParentId = repliesByParentId;
        } else {
            this.repliesByParentId.putAll(repliesByParentId);
        }
        rebuildCards();
        rebuildPositionIndex();
        notifyDataSetChanged();
    }

    @Override
    public void removeCard(String id, int position) {
        // Live and recycled views are dropped and currentPosition is reset, so the next
        // setPrimaryItem activates its page afresh.
        activeViews.clear();
        recycledViews.clear();
        positionByCardId.clear();
        currentPosition = -1;
        // Marking the removed id -2 makes getItemPosition return POSITION_NONE for its page during
        // notifyDataSetChanged. Every other page finds no entry and also gets POSITION_NONE, so
        // all pages are recreated.
        positionByCardId.put(id, -2);
        // Removing at the same index from both lists keeps them aligned, so position must be valid
        // in both.
        cards.remove(position);
        genericCards.remove(position);
        notifyDataSetChanged();
        // Rebuilt once the pager has dropped its pages, so lookups by id work for the remaining cards.
        rebuildPositionIndex();
    }

    @Override
    public void appendReplies(String parentId, List<GenericCard> value) {
        // Replies are appended only for a parent already in the map, and unknown parents are
        // ignored. The map must first have been set by setCards or replaceCards.
        if (repliesByParentId.containsKey(parentId)) {
            repliesByParentId.get(parentId).addAll(value);
        }
    }

    @Override
    public void removeReply(CardWrapper cardWrapper, int adapterPosition) {
        // Removes the first reply whose id matches case-insensitively, then lowers the reply count
        // of the parent at adapterPosition by one. The parent's reply list must exist.
        Iterator<GenericCard> cardIterator = repliesByParentId.get(cardWrapper.getParentId()).iterator();
        while (cardIterator.hasNext()) {
            GenericCard card = cardIterator.next();
            if (card.getId().equalsIgnoreCase(cardWrapper.getCardId())) {
                cardIterator.remove();
                break;
            }
        }
        genericCards.get(adapterPosition).setReplyCount(genericCards.get(adapterPosition).getReplyCount() - 1);
        BaseCardItem item = activeViews.get(adapterPosition);
        // If that page is live and is a presenter, it is selected again with the updated reply
        // list and asked to prepare its player.
        if (item instanceof BaseCardPresenter) {
            BaseCardPresenter generic = (BaseCardPresenter) item;
            generic.onCardSelected(genericCards.get(adapterPosition), repliesByParentId.get(cardWrapper.getParentId()), true);
            generic.onPlayerPrepare();
        }
    }

    @Override
    public Card getCard2(int position) {
        // The position must also be below getCount; only negative positions and empty data are
        // screened here.
        if (cards == null || cards.size() <= 0 || position < 0) {
            return null;
        }
        return cards.get(position);
    }

    @Override
    public void setAdManager(FeedDimensions interactionHandler) {
        // Unlike updateInteractionHandler, this leaves live pages with their old handler until
        // each is instantiated again.
        this.interactionHandler = interactionHandler;
    }


    @Override
    public void setPlaybackListener(SearchGroup callback) {
        this.callback = callback;
    }

    /**
     * Returns the live map itself, so a caller's changes affect the adapter.
     */
    public HashMap<Integer, BaseCardItem> getActiveViews() {
        return activeViews;
    }

    public void updateInteractionHandler(FeedDimensions interactionHandler) {
        this.interactionHandler = interactionHandler;
        // Only live pages are rebound; recycled views pick up the new handler when instantiateItem
        // reuses them.
        for (BaseCardItem item : activeViews.values()) {
            item.bindItem(interactionHandler);
        }
    }
}
