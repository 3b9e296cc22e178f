/*
 * Supplies a RecyclerView with a group page. Row 0 is a header showing the group, rows 1 to n are
 * cards built from GenericCard data, and a trailing loading row is present while hasMore is true.
 * setCards replaces the data and replaceCards appends to it; both rebuild the Card list, whose
 * index is the adapter position minus one, and refresh the whole list. setPlaybackListener
 * supplies the SearchGroup that the header binds. The playback methods ask feedView for the holder
 * at its current position and drive that holder's BaseCardItem. The nested header holder handles
 * joining, posting and opening the member list.
 */
package com.daltavex.video_public.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.SearchGroup;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.NewsCard;
import com.daltavex.video_public.ui.activity.CreatePost.InfluencerCreatePostActivity;
import com.daltavex.video_public.ui.activity.GroupMembersListActivity;
import com.daltavex.video_public.ui.activity.UserRecordActivity2;
import com.daltavex.video_public.ui.customviews.BindingViewHolder;
import com.daltavex.video_public.ui.customviews.GradientShape;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.cards.callbacks.BaseCardItem;
import app.cards.callbacks.BaseCardPresenter;
import app.cards.callbacks.CardPlayerCallback;

import viewholders.BaseCardViewHolder;


import app.media.FeedDimensions;
import app.media.GroupStatusChangedEvent;
import app.media.UserDataHelper;
import org.greenrobot.eventbus.EventBus;

public class GroupFeedAdapterForRecyclerview extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GroupFeedAdapter {
    /**
     * Type number of the trailing loading row. The header uses 0 and the cards use 2 to 5, so this
     * value must stay distinct from those.
     */
    public static int loadingViewType = 1;
    /**
     * Maps a card id to its index in cards, which is the adapter position minus one. It is filled
     * by rebuildPositionMap.
     */
    private Map<String, Integer> positionByCardId = new HashMap<>();
    /**
     * Passed to every card item when it is inflated and bound; setAdManager replaces it.
     */
    private FeedDimensions playerPool;
    private CardPlayerCallback feedCallback;
    /**
     * When true, a trailing loading row is added and getItemCount is one larger.
     */
    private boolean hasMore = true;
    private List<Card> cards;
    private List<GenericCard> genericCards;
    private Map<String, List<GenericCard>> cardsByParentId;
    private final FeedRecyclerview feedView;
    private SearchGroup group;

    public GroupFeedAdapterForRecyclerview(Activity activity, CardPlayerCallback feedCallback, FeedRecyclerview feedView) {
        // Stable ids require getItemId to return the same id for the same row across rebuilds.
        setHasStableIds(true);
        this.feedCallback = feedCallback;
        this.feedView = feedView;
        this.playerPool = new FeedDimensions(activity);
    }

    private void updateData(List<GenericCard> genericCards, Map<String, List<GenericCard>> cardsByParentId) {
        this.genericCards = genericCards;
        this.cardsByParentId = cardsByParentId;
        rebuildCards();
        rebuildPositionMap();
        notifyDataSetChanged();
    }

    /**
     * Wraps each GenericCard in a NewsCard in the same order, so cards.get(i) matches
     * genericCards.get(i) after every rebuild. The previous list object is emptied before it is
     * replaced, so anything still holding the old reference sees it empty. genericCards must be
     * non-null.
     */
    private void rebuildCards() {
        if (this.cards != null) {
            this.cards.clear();
        }
        List<Card> cards = new ArrayList<>();
        for (int i = 0; i < this.genericCards.size(); i++) {
            GenericCard genericCard = this.genericCards.get(i);
            cards.add(new NewsCard(genericCard));
        }

        this.cards = cards;
    }

    private RecyclerView.ViewHolder getViewHolderAt(int pos) {
        return feedView.getViewHolderAt(pos);
    }

    private void rebuildPositionMap() {
        positionByCardId.clear();
        if (this.cards == null || this.cards.size() == 0) {
            return;
        }
        // Starts at -1 so the first card records index 0. Cards of other internal types still
        // advance the counter but get no entry.
        int position = -1;
        for (Card card : this.cards) {
            position++;
            if (card.getInternalType() == Card.Type.NEWS) {
                String id = ((NewsCard) card).getCard().getId();
                positionByCardId.put(id, position);
            }
        }
    }

    @Override
    public BaseCardItem getPlayerAt(int position) {
        // Asks the feed view for the live holder. The result is null unless that row's holder is a
        // BaseCardViewHolder, so header and loading rows give null.
        RecyclerView.ViewHolder item = getViewHolderAt(position);
        BaseCardItem player = null;
        if (item instanceof BaseCardViewHolder) {
            BaseCardViewHolder viewHolder = (BaseCardViewHolder) item;
            player = viewHolder.getCardItem();
        }
        return player;
    }

    @Override
    public int getCurrentPosition() {
        return feedView.getCurrentPos();
    }

    @Override
    public BaseCardItem getCurrentPlayer() {
        // A current position of -1 yields null without any holder lookup.
        if (feedView.getCurrentPos() == -1 || getItemCount() == 0) {
            return null;
        }

        return getPlayerAt(getCurrentPosition());
    }

    @Override
    public void appendReplies(String replyId, List<GenericCard> cards) {
        // Replies are added in place to the list already stored for that parent. An id with no
        // entry is ignored and no list is created for it. cardsByParentId must be non-null.
        if (this.cardsByParentId.containsKey(replyId)) {
            List<GenericCard> replies = this.cardsByParentId.get(replyId);
            replies.addAll(cards);
        }
    }
    @Override
    public void removeCard(String cardId, int position) {
        // The map is left holding only the removed id, marked -1, until setCards rebuilds it.
        // cards and genericCards are both trimmed at position - 1, so they stay index-aligned.
        positionByCardId.clear();
        positionByCardId.put(cardId, -1);
        this.cards.remove(position - 1);
        this.genericCards.remove(position - 1);

        notifyDataSetChanged();
    }
    @Override
    public void removeReply(CardWrapper cardWrapper, int position) {
        // Removes only the first reply whose id matches, ignoring case. The parent id must have an
        // entry in cardsByParentId.
        Iterator<GenericCard> iterator = cardsByParentId.get(cardWrapper.getParentId()).iterator();
        while(iterator.hasNext()) {
            GenericCard card = iterator.next();
            if(card.getId().equalsIgnoreCase(cardWrapper.getCardId())) {
                iterator.remove();
                break;
            }
        }
        // The parent card is at genericCards index position - 1 because row 0 is the header. Its
        // reply count drops by one, for example from 4 to 3.
        genericCards.get(position - 1).setReplyCount(genericCards.get(position - 1).getReplyCount() - 1);
        // If the parent row's item is a presenter, it is selected again with the trimmed reply
        // list and prepared again so it shows the change. No notify call is made.
        BaseCardItem currentPlayer = getPlayerAt(position);
        if (currentPlayer instanceof BaseCardPresenter) {
            ((BaseCardPresenter) currentPlayer).onCardSelected(genericCards.get(position - 1), cardsByParentId.get(cardWrapper.getParentId()), true);
            ((BaseCardPresenter) currentPlayer).onPlayerPrepare();
        }
    }

    @Override
    public void playCurrent() {
        BaseCardItem currentPlayer = getCurrentPlayer();
        if (currentPlayer instanceof BaseCardPresenter) {
            ((BaseCardPresenter) currentPlayer).onPlayerPause();
        }
    }

    @Override
    public int getItemCount() {
        // Row count is the card count plus 1 for the header, plus 1 more for the loading row while
        // hasMore is true. For example, 3 cards give 5 rows with hasMore and 4 without; a null
        // list still gives 1 or 2.
        int i = 1;
        if (hasMore) {
            i = 2;
        }
        return i + (this.cards == null ? 0 : this.cards.size());
    }

    @Override
    public long getItemId(int position) {

        // Positions outside the row range get -1.
        if (position < 0 || position >= getItemCount()) {
            return -1;
        }

        // Fixed ids for the header row and the loading row
        if (position == 0) {
            return 453245L;
        } else if (position == getItemCount() - 1 && hasMore) {
            return 453246L;
        } else {
            // Any other row is a card at index position - 1, and the hashCode of its id becomes
            // the row id. With hasMore false, the last row is a card: for 2 cards, row 2 reads
            // cards.get(1).
            Card card = cards.get(position - 1);
            String cardId = Card.getCardId(card);
            return cardId.hashCode();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }

        // With a null card list, every non-header row is the loading row. Otherwise the loading
        // row is the one after the last card, for example position 4 with 3 cards.
        if (hasMore && (this.cards == null || position == this.cards.size() + 1)) {
            return loadingViewType;
        }

        // onCreateViewHolder matches the numbers chosen here: 5 is repost, 2 is image, 3 is text
        // and 4 is video.
        Card card = this.cards.get(position - 1);

        if (card.getInternalType() == Card.Type.NEWS) {
            String cardType = ((NewsCard) card).getCard().getType();

            // Each card type is compared case-insensitively against the constant's toString.
            if (Constants.CardType.UGC_REPOST.toString().equalsIgnoreCase(cardType)) {
                return 5;
            } else if (Constants.CardType.UGC_VIDEO.toString().equalsIgnoreCase(cardType) || Constants.CardType.VIDEO_CARD.toString().equalsIgnoreCase(cardType) || Constants.CardType.LIVE_VIDEO.toString().equalsIgnoreCase(cardType)) {
                return 4;
            } else if (Constants.CardType.UGC_TEXT.toString().equalsIgnoreCase(cardType)) {
                return 3;
            } else if (Constants.CardType.IMAGE_CARD.toString().equalsIgnoreCase(cardType)|| Constants.CardType.UGC_IMAGE.toString().equalsIgnoreCase(cardType)) {
                return 2;
            }
        }

        // Cards of other internal types, and card types not listed above, fall back to 4, the
        // video card.
        return 4;
    }

    @Override
    public void stopCurrent() {
        BaseCardItem currentPlayer = getCurrentPlayer();
        if (currentPlayer instanceof BaseCardPresenter) {
            ((BaseCardPresenter) currentPlayer).onPlayerEnd();
        }
    }

    @Override
    public void setCards(List<GenericCard> genericCards, Map<String, List<GenericCard>> cardsByParentId) {
        updateData(genericCards, cardsByParentId);
    }

    @Override
    public void setPlaybackListener(SearchGroup group) {
        this.group = group;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CardViewHolder) {
            // Row p reads cards index p - 1. A card of another internal type keeps an empty id, so
            // its replies are looked up under an empty key.
            Card genericCard = this.cards.get(position - 1);
            String cardId = "";

            if (genericCard.getInternalType() == Card.Type.NEWS) {
                GenericCard nestedCard = ((NewsCard) genericCard).getCard();
                cardId = nestedCard.getId();
            }

            List<GenericCard> replies = cardsByParentId == null ? null : cardsByParentId.get(cardId);
            ((CardViewHolder) holder).bind(genericCard, replies, playerPool);
        } else if (holder instanceof GroupsHeaderItemViewHolder) {
            GroupsHeaderItemViewHolder groupsHeaderItemViewHolder = (GroupsHeaderItemViewHolder) holder;
            // group may still be null here; bindGroup then returns without touching the views.
            groupsHeaderItemViewHolder.bindGroup(group);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header and loading rows use plainly inflated layouts. Every other type gets a card item
        // chosen by the getItemViewType numbers, and 4 or any unknown value produces a video card.
        if (viewType == loadingViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_loading_view, parent, false);
            return new BindingViewHolder(view);
        } else if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_header_item, parent, false);
            return new GroupsHeaderItemViewHolder(view);
        }
        BaseCardItem item;
        if (viewType == 5) {
            item = new RepostCardView(true);
        }
        else if (viewType == 2) {
            item = new ImageCardView(true);
        } else if (viewType == 3) {
            item = new TextCardView(true);
        } else {
            item = new VideoCardView(true);
        }

        // The item inflates its own view using playerPool and gets the feed callback before the
        // holder is created. Presenters also resize their video views at this point.
        View view = item.inflateView(parent, playerPool);
        item.setPlayerListener(feedCallback);
        if(item instanceof BaseCardPresenter) {
            ((BaseCardPresenter) item).resizeVideoViews();
        }

        return new CardViewHolder(view, item);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPause() {
        if (getItemCount() == 0) {
            return;
        }

        // Only the item at the feed's current position is told it is hidden. getPlayerAt returns
        // null for header and loading rows.
        BaseCardItem player = getPlayerAt(getCurrentPosition());
        if (player != null) {
            player.onVisibilityChanged(false);
        }
    }

    @Override
    public void onResume() {
        // Nothing happens on resume when no cards were ever set or the list is empty.
        if (genericCards != null && genericCards.size() > 0) {
            BaseCardItem player = getPlayerAt(getCurrentPosition());
            if (player != null) {
                player.onVisibilityChanged(true);
            }
        }
    }

    @Override
    public void replaceCards(List<GenericCard> newCards, Map<String, List<GenericCard>> newCardsByParentId, boolean hasMore) {
        // This call appends rather than replaces. New cards follow the existing ones, and reply
        // lists merge by parent id; Map.putAll lets a new list for an existing id replace the old
        // one. positionByCardId is left as it was.
        this.hasMore = hasMore;
        if (this.genericCards == null) {
            this.genericCards = new ArrayList<>();
        }
        this.genericCards.addAll(newCards);

        if (this.cardsByParentId == null) {
            // On the first load the caller's map is adopted as is, so later putAll and
            // appendReplies calls modify that same map object.
            this.cardsByParentId = newCardsByParentId;
        } else {
            this.cardsByParentId.putAll(newCardsByParentId);
        }

        rebuildCards();
        notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public int getPositionOfId(String cardId) {
        // Returns the card-list index recorded by rebuildPositionMap, not the adapter position.
        return positionByCardId.get(cardId);
    }

    @Override
    public Card getCard2(int position) {
        // Takes an adapter position. Position 0 (the header) and anything past the last card
        // return null; with 3 cards, positions 1 to 3 return cards 0 to 2.
        if (this.cards == null || this.cards.size() <= 0 || position <= 0 || position > this.cards.size())
            return null;

        return this.cards.get(position - 1);
    }

    @Override
    public void setAdManager(FeedDimensions playerPool) {
        this.playerPool = playerPool;
    }

    public static class CardViewHolder extends BaseCardViewHolder {
        /**
         * The same item that is passed to the base holder, kept here so bind can test it for
         * BaseCardPresenter.
         */
        private final BaseCardItem cardView;

        public CardViewHolder(View itemView, @NonNull BaseCardItem player) {
            super(itemView, player);
            cardView = player;
        }

        /**
         * card is set before bindItem and prepareForBind run. Presenters also receive the reply
         * list, while other card items get only the card and its adapter position.
         */
        public void bind(Card card, List<GenericCard> replies, FeedDimensions dimensions) {
            this.card = card;
            cardView.bindItem(dimensions);
            prepareForBind();
            if (cardView instanceof BaseCardPresenter) {
                ((BaseCardPresenter) cardView).onCardBound(card, getAdapterPosition(), replies);
            }
            else {
                cardView.bindCard(card, getAdapterPosition());
            }
        }
    }

    public static class GroupsHeaderItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Both join-button backgrounds are built once per holder in the constructor and swapped by
         * updateJoinState.
         */
        private final GradientDrawable notJoinedBackground;
        private final GradientDrawable joinedBackground;
        /**
         * Local join state, loaded in bindGroup and flipped by onJoinBtClicked.
         */
        private boolean joined;
        private SearchGroup group;

        @BindView(R.id.bg_image)
        ImageView bgImage;

        @BindView(R.id.group_name)
        TextView groupNameTv;

        @BindView(R.id.username)
        TextView userNameTv;

        @BindView(R.id.group_type)
        TextView groupTypeTv;

        @BindView(R.id.member_count_tv)
        TextView memberCountTv;

        @BindView(R.id.dot)
        View whiteDot;

        @BindView(R.id.members_tv)
        TextView membersTextTv;

        @BindView(R.id.join_bt)
        TextView joinBt;

        @BindView(R.id.join_view)
        LinearLayout joinView;

        @BindView(R.id.group_icon)
        ImageView groupIcon;

        @BindView(R.id.post_message)
        TextView postMessage;

        @BindView(R.id.profile_image)
        ImageView profileImage;

        @BindView(R.id.create_post_group)
        Group createPostGroup;

        @BindView(R.id.post_icon)
        ImageView postIcon;

        public GroupsHeaderItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // Butter Knife fills the @BindView fields and wires the @OnClick handlers here, so the
            // fields are null before this call.
            ButterKnife.bind(this, itemView);

            // The 8 dp radius and 1.5 dp stroke are converted to pixels for the device's density.
            this.joinedBackground = GradientShape.Builder.create().noShadow().setCornerRadius(AppUtils.dpToPxInt(8)).setFillColor(R.color.white).setStroke(AppUtils.dpToPx(1.5f), R.color.post_bg_color).build();
            this.notJoinedBackground = GradientShape.Builder.create().noShadow().setCornerRadius(AppUtils.dpToPxInt(8)).setFillColor(R.color.colorAccent).build();
            postMessage.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.group_hint));
            postMessage.setBackground(GradientShape.Builder.create().noShadow().setCornerRadius(AppUtils.dpToPxInt(8)).setFillColor(R.color.white).setStroke(AppUtils.dpToPx(1.5f), R.color.post_bg_color).build());
        }

        private boolean canPost() {
            // isPostingEnabled returns a Boolean that can be null. Null counts as not allowed and
            // is never unboxed.
            return group != null && group.isPostingEnabled() != null && group.isPostingEnabled();
        }

        private void loadUserImage() {
            File profileImageFile = UserDataHelper.getProfilePictureFile(itemView.getContext());

            // A non-empty profile image URL is used before the local file. With neither, the view
            // keeps whatever image it already had.
            if (!TextUtils.isEmpty(UserDataHelper.getProfileImageUrl())) {
                Glide.with(itemView.getContext()).load(UserDataHelper.getProfileImageUrl()).placeholder(R.drawable.ic_user).into(profileImage);
            } else if (profileImageFile != null) {
                Glide.with(itemView.getContext()).load(profileImageFile).placeholder(R.drawable.ic_user).into(profileImage);
            }
        }

        private void updateJoinState() {
            // The join view is always made visible. Joined shows the white outlined background and
            // hides the icon, and the post controls appear only when canPost is also true.
            joinView.setVisibility(View.VISIBLE);
            if (this.joined) {
                joinBt.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.joined));
                joinView.setBackground(joinedBackground);
                joinBt.setTextColor(AppUtils.getColor(R.color.perf_black));
                groupIcon.setVisibility(View.GONE);

                createPostGroup.setVisibility(canPost() ? View.VISIBLE : View.GONE);
            } else {
                joinBt.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.group_join));
                joinView.setBackground(notJoinedBackground);
                joinBt.setTextColor(AppUtils.getColor(R.color.white_text));
                groupIcon.setVisibility(View.VISIBLE);

                createPostGroup.setVisibility(View.GONE);
            }
        }

        public void bindGroup(SearchGroup group) {
            // A null group leaves the previous binding and the stored group unchanged.
            if(group == null) {
                return;
            }

            this.group = group;

            Glide.with(itemView.getContext()).load(group.getImageUrl()).f().into(bgImage);

            loadUserImage();
            groupNameTv.setText(group.getName());
            // A username is prefixed with @, so abc shows as @abc. An empty username hides the
            // view.
            userNameTv.setText(TextUtils.isEmpty(group.getUserName()) ? "" : "@" + group.getUserName());
            if (TextUtils.isEmpty(group.getUserName())) {
                userNameTv.setVisibility(View.GONE);
            }

            // Group type is matched case-insensitively. The dot appears only for public or private
            // groups that have a username.
            if (Constants.GroupType.PUBLIC.toString().equalsIgnoreCase(group.getType())) {
                groupTypeTv.setVisibility(View.VISIBLE);
                whiteDot.setVisibility(!TextUtils.isEmpty(group.getUserName()) ? View.VISIBLE : View.GONE);
                groupTypeTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.public_group));
            } else if (Constants.GroupType.PRIVATE.toString().equalsIgnoreCase(group.getType())) {
                groupTypeTv.setVisibility(View.VISIBLE);
                whiteDot.setVisibility(!TextUtils.isEmpty(group.getUserName()) ? View.VISIBLE : View.GONE);
                groupTypeTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.private_group));
            } else {
                whiteDot.setVisibility(View.GONE);
                groupTypeTv.setVisibility(View.GONE);
            }

            // A count of zero is still shown; only a negative count hides both the number and the
            // label.
            if (group.getMemberCount() >= 0) {
                memberCountTv.setText(AppUtils.formatCompactCount(group.getMemberCount(), 0));
                membersTextTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.members));
                memberCountTv.setVisibility(View.VISIBLE);
                membersTextTv.setVisibility(View.VISIBLE);
            } else {
                memberCountTv.setVisibility(View.GONE);
                membersTextTv.setVisibility(View.GONE);
            }

            // Join state comes from AppUtils.getStoredToggle, keyed by the group id with
            // isFollowed passed alongside; updateJoinState then draws it.
            this.joined = AppUtils.getStoredToggle(group.getId(), group.isFollowed());

            updateJoinState();
        }

        @OnClick({R.id.post_message, R.id.profile_image, R.id.post_icon})
        public void onCreatePostClicked() {
            AnalyticsLogger.logLabelButtonClick("POST_IN_GROUP");
            // Influencer users get InfluencerCreatePostActivity and others get
            // UserRecordActivity2. Both receive the group id and name under UserRecordActivity2's
            // extra keys.
            Intent intent = new Intent(itemView.getContext(), MainApplication.getSettings().isInfluencerUser() ? InfluencerCreatePostActivity.class : UserRecordActivity2.class);

            intent.putExtra(UserRecordActivity2.EXTRA_GROUP_ID, group.getId());
            intent.putExtra(UserRecordActivity2.EXTRA_GROUP_NAME, group.getName());

            itemView.getContext().startActivity(intent);
        }

        @OnClick(R.id.join_view)
        public void onJoinBtClicked() {
            // A logged-out user starts the login flow, tagged with the join-group action, instead
            // of joining. The item view's context must be an Activity for the cast to succeed.
            if(!UserDataHelper.isLoggedIn()) {
                AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_JOIN_GROUP");
                AppUtils.startLoginFlow((Activity) itemView.getContext(), UserAction.JOIN_GROUP.getString());
                return;
            }

            // The flipped state is logged, persisted through RealmHelper and posted as a GroupStatusChangedEvent
            // before the button is redrawn.
            joined = !joined;

            AnalyticsLogger.logJoinGroup(group.getId(), joined, "GROUP_FEED");
            RealmHelper.getInstance().setJoinGroup(group.getId(), joined);
            EventBus.getDefault().post(new GroupStatusChangedEvent(group.getId(), joined));

            updateJoinState();
        }

        @OnClick({R.id.member_count_tv, R.id.members_tv})
        public void onMembersClicked() {
            AnalyticsLogger.logLabelButtonClick("GROUP_PAGE_MEMBERS");

            // Opens the member list with the same group id and name extras that are used for
            // posting.
            Intent intent = new Intent(itemView.getContext(), GroupMembersListActivity.class);
            intent.putExtra(UserRecordActivity2.EXTRA_GROUP_ID, group.getId());
            intent.putExtra(UserRecordActivity2.EXTRA_GROUP_NAME, group.getName());

            itemView.getContext().startActivity(intent);
        }
    }
}
