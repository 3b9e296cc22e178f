/*
 * Drives a profile feed RecyclerView. Row 0 is always a header, either the own-profile header or
 * another user's profile header. Each later row shows cards[row - 1]; with no cards, it shows a
 * loading row or an empty-message row. getItemViewType picks each row's type from the current tab,
 * for analytics or posts, and otherwise from the card's type string. onCreateViewHolder builds the
 * matching holder, or wraps a card presenter in a FeedCardViewHolder. setProfileStore must be
 * called before setCards, updateTabTitles, removal or binding, because all of them read the store.
 * cardPositions tracks the adapter row of each news card by id.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.OtherProfileHeaderViewHolder;
import com.daltavex.video_public.helpers.ProfileHeaderViewHolder;
import com.daltavex.video_public.helpers.ProfilePostViewHolder;
import com.daltavex.video_public.helpers.ProfileTab;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.NewsCard;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.ui.CardFeedAdapter;
import com.daltavex.video_public.ui.FeedRecyclerview;
import com.daltavex.video_public.ui.FullVideoCardView;
import com.daltavex.video_public.ui.ImageCardView;
import com.daltavex.video_public.ui.RepostCardView;
import com.daltavex.video_public.ui.TextCardView;
import com.daltavex.video_public.ui.VerticalCardView;
import com.daltavex.video_public.ui.VideoCardView;
import com.daltavex.video_public.ui.YoutubeVideoCardView;
import com.daltavex.video_public.ui.customviews.AnalyticsViewHolder;
import com.daltavex.video_public.ui.customviews.BindingViewHolder;
import com.daltavex.video_public.ui.customviews.CustomCardView;
import com.daltavex.video_public.ui.customviews.MessageViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.cards.callbacks.BaseCardItem;
import app.cards.callbacks.BaseCardPresenter;
import app.cards.callbacks.CardPlayerCallback;
import app.cards.callbacks.ProfileTabCallback;

import viewholders.BaseCardViewHolder;

import app.media.FeedDimensions;
import app.media.ProfileCardState;
import app.media.UserDataHelper;

public class ProfileFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter row = index + 1, because row 0 is the header.
     */
    private List<Card> cards = new ArrayList<>();

    /**
     * News card id to adapter row. The value is index + 1, or -1 once removeCard has marked the
     * card as removed.
     */
    private Map<String, Integer> cardPositions = new HashMap<>();

    private final FeedRecyclerview recyclerView;
    /**
     * Its current tab decides whether rows show as analytics, profile posts, or typed cards.
     */
    ProfileTabCallback tabState;

    private final FeedDimensions cardStyle;
    private final CardPlayerCallback cardListener;
    private ProfileCardState profileStore;
    private UserProfile currencyInfo;
    /**
     * Set by setEmptyMessage. When there are no cards, it decides whether row 1 is the message or
     * the loading row.
     */
    private boolean hasEmptyMessage = false;
    private String emptyMessage;
    private boolean showProfileHeader;

    private boolean hasHeaderData;

    /**
     * View type values 0 to 14 are all distinct. getItemId gives the non-card types fixed negative
     * ids.
     */
    public static int TYPE_CUSTOM_CARD = 11;
    public static int TYPE_VERTICAL_CARD = 12;
    public static int TYPE_WEB_MEDIA_CARD = 13;
    public static int TYPE_ANALYTICS = 14;

    public static int TYPE_OTHER_PROFILE_HEADER = 4;
    public static int TYPE_PROFILE_HEADER = 0;
    public static int TYPE_EMPTY_MESSAGE = 2;
    public static int TYPE_PROFILE_POST = 1;
    public static int TYPE_LOADING = 3;

    public static int TYPE_VIDEO_CARD = 5;
    public static int TYPE_TEXT_CARD = 6;
    public static int TYPE_IMAGE_CARD = 7;
    public static int TYPE_REPOST_CARD = 8;
    public static int TYPE_FULL_VIDEO_CARD = 9;
    public static int TYPE_YOUTUBE_CARD = 10;

    public ProfileFeedAdapter(FeedRecyclerview recyclerView, ProfileTabCallback tabState, boolean showProfileHeader, Context context, CardPlayerCallback cardPlayerListener) {
        this.tabState = tabState;
        this.recyclerView = recyclerView;
        this.showProfileHeader = showProfileHeader;
        cardStyle = new FeedDimensions(context);
        cardListener = cardPlayerListener;
    }

    private RecyclerView.ViewHolder getViewHolderAt(int pos) {
        return recyclerView.findViewHolderForAdapterPosition(pos);
    }

    /**
     * idx is incremented before the put, so the first card maps to row 1. Cards that are not news
     * still advance idx without getting an entry. For example, [news A, other B, news C] gives A→1
     * and C→3.
     */
    private void updateCardPositions() {
        cardPositions.clear();

        if(cards == null || cards.size() == 0) return;

        int idx = 0;
        for(Card item : cards) {
            idx++;

            if(item.getInternalType() == Card.Type.NEWS) {
                String id = ((NewsCard) item).getCard().getId();
                cardPositions.put(id, idx);
            }
        }
    }

    /**
     * Returns the card presenter only for a row that currently has a laid-out holder. An
     * off-screen row or a non-card holder gives null.
     */
    public BaseCardItem getCardView(int pos) {
        RecyclerView.ViewHolder holder = getViewHolderAt(pos);
        if(holder instanceof BaseCardViewHolder) {
            return ((BaseCardViewHolder) holder).getCardItem();
        } else {
            return null;
        }
    }

    /**
     * Assigns a new list, so the list passed to setCards earlier is not changed.
     */
    public void clearCards() {
        cards = new ArrayList<>();
        notifyDataSetChanged();
    }

    public int getCardCount() {
        if(cards == null || cards.size() == 0) return 0;

        return cards.size();
    }

    public void enableHeaderData() {
        this.hasHeaderData = true;
    }

    public void setCards(List<Card> cards) {
        // With no cards and a count of 2 (header plus loading or empty row), row 1 is reported as
        // removed before the new cards take over.
        if(getCardCount() == 0 && getItemCount() == 2) {
            notifyItemRemoved(1);
        }

        this.cards = cards;
        // Positions are rebuilt before updateTabTitles. If the store's list for the current tab is
        // empty, updateTabTitles replaces the cards just set with an empty list and shows the
        // empty-tab text.
        updateCardPositions();
        updateTabTitles();
    }

    public void setProfileStore(ProfileCardState profileStore) {
        this.profileStore = profileStore;
    }

    /**
     * Uses the store's query text as the empty message, which also clears the cards.
     */
    public void refreshTitle() {
        String title = profileStore.getQuery();
        setEmptyMessage(title);
    }

    /**
     * Clears the cards and forces a full refresh, so row 1 becomes the message row.
     */
    public void setEmptyMessage(String message) {
        this.emptyMessage = message;
        this.hasEmptyMessage = true;

        clearCards();
    }

    public void setCurrencyInfo(UserProfile info) {
        this.currencyInfo = info;
        // Row 0 is the header, which binds currencyInfo.
        notifyItemChanged(0);
    }
    
    /**
     * Only the index equal to the current tab's ordinal is checked, and that ordinal is passed to
     * ProfileTab.fromCode as the code. An ordinal of 5 or more does nothing.
     */
    public void updateTabTitles() {
        for(int idx = 0; idx < 5; idx++) {
            if(profileStore.getCurrentTab().ordinal() == idx) {
                if(AppUtils.isCollectionEmpty(profileStore.getListForTab(ProfileTab.fromCode(idx)).getCards())) {
                    setEmptyMessage(AppUtils.getLocalizedString(recyclerView.getContext(), AppUtils.getEmptyTabText(ProfileTab.fromCode(idx))));
                }
            }
        }
    }

    public void removeCard(String cardId, int position) {
        // The id is marked -1 even if no matching card is found below. The id match ignores case.
        cardPositions.put(cardId, -1);
        int pos = -1;
        int idx = 0;

        for(Card item : cards) {
            if(Card.getCardId(item).equalsIgnoreCase(cardId)) {
                pos = idx;
                break;
            }

            idx++;
        }

        if(pos == -1) {
            return;
        }

        cards.remove(pos);
        // The cards after it move up one row.
        for(Map.Entry<String, Integer> entry : cardPositions.entrySet()) {
            // Map values are rows, so the removed card sat at row pos + 1. For example, removing
            // index 1 (row 2) turns an entry of 3 into 2, while an entry of 1 stays as it is.
            if(entry.getValue() > pos + 1) {
                entry.setValue(entry.getValue() - 1);
            }
        }
        profileStore.removeCard(cardId);
        updateTabTitles();
        // The adapter row is the list index plus one for the header. The header at row 0 is
        // rebound as well.
        notifyItemRemoved(pos + 1);
        notifyItemChanged(0);
    }

    public void removeReply(CardWrapper cardWrapper, int position) {
        // Edits the reply list returned by the store in place and drops only the first reply whose
        // id matches, ignoring case.
        List<GenericCard> replies = profileStore.getItemsByKey(cardWrapper.getParentId());

        Iterator<GenericCard> listIterator = replies.iterator();
        while(listIterator.hasNext()) {
            GenericCard currentCard = listIterator.next();

            if(currentCard.getId().equalsIgnoreCase(cardWrapper.getCardId())) {
                listIterator.remove();
                break;
            }
        }

        // position is an adapter row, so the parent card is at index position - 1. The cast
        // expects a NewsCard there.
        GenericCard parentCard = ((NewsCard)cards.get(position - 1)).getCard();
        parentCard.setReplyCount(parentCard.getReplyCount() - 1);

        // Only when that row is on screen does its presenter get the parent and the shortened
        // reply list, and then prepare its player.
        BaseCardItem item = getCardView(position);
        if(item instanceof BaseCardPresenter) {
            BaseCardPresenter presenter = (BaseCardPresenter) item;
            presenter.onCardSelected(parentCard, profileStore.getItemsByKey(cardWrapper.getParentId()), true);
            presenter.onPlayerPrepare();
        }
    }

    @Override
    public int getItemCount() {
        if(cards == null || cards.size() == 0) {
            // Two rows (header plus loading or empty) when logged in, or when showing another
            // user's header. A logged-out own profile shows only the header.
            return UserDataHelper.isLoggedIn() || !showProfileHeader ? 2 : 1;
        }

        return cards.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // Non-card rows get fixed negative ids. Card rows hash the card id joined with its feed
        // id, so the same card in two feeds gets different ids.
        if(getItemViewType(position) == TYPE_PROFILE_HEADER) return -100;
        if(getItemViewType(position) == TYPE_EMPTY_MESSAGE) return -101;
        if(getItemViewType(position) == TYPE_LOADING) return -102;
        if(getItemViewType(position) == TYPE_OTHER_PROFILE_HEADER) return -103;
        if(getItemViewType(position) == TYPE_ANALYTICS) return -104;
        return (Card.getCardId(cards.get(position - 1)) + Card.getFeedID(cards.get(position - 1))).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // The order of checks matters. Row 0 is always a header, and an analytics tab makes every
        // other row analytics even when cards exist.
        if(position == 0) {
            return showProfileHeader ? TYPE_PROFILE_HEADER : TYPE_OTHER_PROFILE_HEADER;
        }

        if(tabState.getCurrentTab().isAnalytics()) {
            return TYPE_ANALYTICS;
        }

        if(cards == null || cards.size() == 0) {
            // Row 1 shows the empty message only after setEmptyMessage has run. Otherwise every
            // non-header row is a loading row.
            return hasEmptyMessage && position == 1 ? TYPE_EMPTY_MESSAGE : TYPE_LOADING;
        }

        Card card = cards.get(position - 1);

        if(tabState.getCurrentTab().isPosts()) {
            return TYPE_PROFILE_POST;
        }

        // A null card gives a null type, which matches no constant and falls through to the video
        // type. The cast expects a NewsCard.
        String type = card != null ? ((NewsCard) card).getCard().getType() : null;
        
        if(Constants.CardType.UGC_REPOST.toString().equalsIgnoreCase(type)) {
            return TYPE_REPOST_CARD;
        } else if (Constants.CardType.UGC_VIDEO.toString().equalsIgnoreCase(type)
                || Constants.CardType.LIVE_VIDEO.toString().equalsIgnoreCase(type)) {
            return TYPE_VIDEO_CARD;
        } else if(Constants.CardType.UGC_TEXT.toString().equalsIgnoreCase(type)) {
            return TYPE_TEXT_CARD;
        } else if(Constants.CardType.IMAGE_CARD.toString().equalsIgnoreCase(type)
                || Constants.CardType.UGC_IMAGE.toString().equalsIgnoreCase(type)) {
            return TYPE_IMAGE_CARD;
        } else if(Constants.CardType.FULL_VIDEO.toString().equalsIgnoreCase(type)) {
            return TYPE_FULL_VIDEO_CARD;
        } else if(Constants.CardType.YOUTUBE_VIDEO.toString().equalsIgnoreCase(type)) {
            return TYPE_YOUTUBE_CARD;
        } else if(Constants.CardType.CUSTOM_CARD.toString().equalsIgnoreCase(type)) {
            return TYPE_CUSTOM_CARD;
        } else if(Constants.CardType.VERTICAL_VIDEO.toString().equalsIgnoreCase(type)) {
            return TYPE_VERTICAL_CARD;
        } else if(Constants.CardType.WEB_MEDIA.toString().equalsIgnoreCase(type)) {
            return TYPE_WEB_MEDIA_CARD;
        }

        // Any type string not matched above is also shown as a video card.
        return TYPE_VIDEO_CARD;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's own view type. The analytics holder receives emptyMessage
        // through onError.
        if(holder.getItemViewType() == TYPE_EMPTY_MESSAGE) {
            MessageViewHolder msgHolder = (MessageViewHolder) holder;
            msgHolder.setEmptyNote(emptyMessage);
        } else if(holder.getItemViewType() == TYPE_ANALYTICS) {
            AnalyticsViewHolder analyticsViewHolder = (AnalyticsViewHolder) holder;
            analyticsViewHolder.onError(emptyMessage);
        } else if(holder.getItemViewType() == TYPE_PROFILE_HEADER) {
            ProfileHeaderViewHolder headerViewHolder = (ProfileHeaderViewHolder) holder;
            headerViewHolder.bind(currencyInfo, hasHeaderData);
        } else if(holder.getItemViewType() == TYPE_OTHER_PROFILE_HEADER){
            OtherProfileHeaderViewHolder headerViewHolder = (OtherProfileHeaderViewHolder) holder;
            headerViewHolder.bind(currencyInfo, profileStore.hasQueryText());
        } else if(holder.getItemViewType() == TYPE_PROFILE_POST) {
            ProfilePostViewHolder postViewHolder = (ProfilePostViewHolder) holder;
            GenericCard card = ((NewsCard) cards.get(position - 1)).getCard();

            String currencySymbol = currencyInfo != null ? currencyInfo.getCurrencySymbol() : null;
            postViewHolder.bindCard(card, currencySymbol);
        } else if(holder.getItemViewType() == TYPE_LOADING) {
            // no-op
        } else {
            CardFeedAdapter.FeedCardViewHolder cardHolder = (CardFeedAdapter.FeedCardViewHolder) holder;
            // Card rows get cards[position - 1], plus the store's items keyed by that card's id.
            cardHolder.bindCard(cards.get(position - 1), profileStore.getItemsByKey(Card.getCardId(cards.get(position - 1))), cardStyle);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == TYPE_PROFILE_POST) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_tab_view_item, parent, false);
            return new ProfilePostViewHolder(tabState, view, profileStore);
        } else if(viewType == TYPE_PROFILE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_header_item_view, parent, false);
            return new ProfileHeaderViewHolder(tabState, view, profileStore);
        } else if(viewType == TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_item, parent, false);
            return new BindingViewHolder(view);
        } else if(viewType == TYPE_OTHER_PROFILE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.other_profile_header_item_view, parent, false);
            return new OtherProfileHeaderViewHolder(tabState, view);
        } else if(viewType == TYPE_EMPTY_MESSAGE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_note_view, parent, false);
            return new MessageViewHolder(view);
        } else if(viewType == TYPE_ANALYTICS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.analytics_view, parent, false);
            return new AnalyticsViewHolder(view, profileStore);
        } else {
            BaseCardItem presenter;
            if(viewType == TYPE_IMAGE_CARD) {
                presenter = new ImageCardView(true);
            } else if(viewType == TYPE_TEXT_CARD) {
                presenter = new TextCardView(true);
            } else if(viewType == TYPE_REPOST_CARD) {
                presenter = new RepostCardView(true);
            } else if(viewType == TYPE_FULL_VIDEO_CARD) {
                presenter = new FullVideoCardView(true);
            } else if(viewType == TYPE_VERTICAL_CARD || viewType == TYPE_WEB_MEDIA_CARD) {
                presenter = new VerticalCardView(true);
            } else if(viewType == TYPE_YOUTUBE_CARD) {
                presenter = new YoutubeVideoCardView(true);
            } else if(viewType == TYPE_CUSTOM_CARD) {
                presenter = new CustomCardView();
            } else {
                presenter = new VideoCardView(true);
            }

            // The presenter inflates its view with the shared dimensions and receives the player
            // listener before it is wrapped in the holder. Only BaseCardPresenter instances resize
            // their video views.
            View view = presenter.inflateView(parent, cardStyle);
            presenter.setPlayerListener(cardListener);

            if(presenter instanceof BaseCardPresenter) {
                ((BaseCardPresenter) presenter).resizeVideoViews();
            }

            return new CardFeedAdapter.FeedCardViewHolder(view, presenter, cardListener);
        }
    }

    public void onPause() {
        // The recycler's current position is used as an adapter row, and its card is told it is no
        // longer visible.
        if (getItemCount() != 0 && recyclerView.getCurrentPos() >= 0) {
            if(getCardView(recyclerView.getCurrentPos()) != null) {
                getCardView(recyclerView.getCurrentPos()).onVisibilityChanged(false);
            }
        }
    }

    public void onResume() {
        // Unlike onPause, this acts only when cards exist, and it does not check for a negative
        // current position.
        if (cards != null && cards.size() > 0) {
            if(getCardView(recyclerView.getCurrentPos()) != null) {
                getCardView(recyclerView.getCurrentPos()).onVisibilityChanged(true);
            }
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Header holders release their disposable when recycled.
        if(holder instanceof ProfileHeaderViewHolder) {
            ((ProfileHeaderViewHolder) holder).releaseDisposable();
        }
    }

    public int getCardPosition(String id) {
        // Returns the adapter row, or -1 for a removed card. Unboxing a missing id from the map
        // throws NullPointerException.
        return cardPositions.get(id);
    }

    public Card getCardItem(int pos) {
        // pos is a list index, not an adapter row. Out-of-range values or an empty list give null.
        if(cards == null || cards.size() <= 0 || pos < 0 || pos >= cards.size()) return null;

        return cards.get(pos);
    }
}
