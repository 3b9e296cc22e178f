/*
 * Binds trending video cards in a paginated list: a thumbnail, a title whose @ and # mentions
 * become tappable links, the author name, a verified badge and a follow button. Each holder keeps
 * per-row state set in onBindItem (author id, follow flag, mention map, styled title) that its
 * click paths read later. Taps on title links come back through onMessage, which resolves the
 * mention to an id and a type and opens a hashtag, profile or card screen. The follow button flips
 * the flag locally, stores it and posts the change on EventBus.
 */
package com.daltavex.video_public.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.ui.activity.HashTagActivity;
import com.daltavex.video_public.ui.activity.OtherPersonProfileActivity;
import com.daltavex.video_public.ui.activity.SingleCardActivity;
import com.daltavex.video_public.ui.customviews.SpanClickTouchListener;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import app.adapter.ItemHolder;
import app.cards.callbacks.IndexCallback;
import app.cards.callbacks.MessageCallback;

import com.bumptech.glide.Glide;

import app.media.AppLogger;
import app.media.ColoredLinkSpan;
import app.media.FollowStatusChangedEvent;
import app.media.PairStore;
import app.media.UserDataHelper;

import com.google.gson.Gson;

public class TrendingVideosAdapter extends PaginatedAdapter<GenericCard, TrendingVideosAdapter.TrendingVideoViewHolder> {

    public TrendingVideosAdapter(IndexCallback<GenericCard> indexCallback) {
        super(indexCallback);
        setHasStableIds(true);
    }

    @Override
    protected TrendingVideoViewHolder createItemHolder(View view, IndexCallback<GenericCard> indexCallback, int viewType) {
        return new TrendingVideoViewHolder(view, indexCallback);
    }

    @Override
    protected long getStableId(GenericCard object) {
        return object.getId().hashCode();
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.trending_video_list_item;
    }

    public class TrendingVideoViewHolder extends ItemHolder<GenericCard> implements MessageCallback {
        @BindView(R.id.image_view)
        ImageView imageView;
        @BindView(R.id.video_title)
        TextView videoTitle;
        @BindView(R.id.verified_badge)
        ImageView verifiedBadge;
        @BindView(R.id.follow_user)
        TextView followUserBt;
        @BindView(R.id.author_name)
        TextView authorNameTv;
        @BindView(R.id.follow_group)
        Group followGroup;

        /**
         * Set at the start of every onBindItem, and read by the visibility checks and by the
         * follow click.
         */
        private String authorId;
        /**
         * The follow state shown on the button; onFollowClicked flips it and updateFollowButton
         * reads it.
         */
        private boolean following;
        /**
         * Keyed by id, as the lookups show: second is the text matched against a tapped mention,
         * and first is the type string checked in onMessage. It is replaced on every bind by
         * bindTitleWithMentions.
         */
        private Map<String, Pair<String, String>> mentionsByHandle;
        /**
         * Rebuilt on each bind from the title with its @ and # prefixes as parsed, and spans are
         * added only for mentions that resolve to an id.
         */
        private SpannableString postableTitle;

        public TrendingVideoViewHolder(@NonNull View itemView, IndexCallback<GenericCard> indexCallback) {
            super(itemView, indexCallback);
        }

        /**
         * The follow button needs a card, not the user's own post, the new trending setting on,
         * and a known author id.
         */
        private boolean shouldShowFollowButton(CardWrapper card) {
            return card != null && card.getCard() != null && !card.isUserPost() && MainApplication.getSettings().isNewTrendingEnabled() && !TextUtils.isEmpty(authorId);
        }

        /**
         * Unlike the follow check, this one does not exclude the user's own posts.
         */
        private boolean shouldShowVerifiedBadge(CardWrapper cardWrapper) {
            return cardWrapper != null && cardWrapper.shouldShowNewVerifiedView() && MainApplication.getSettings().isNewTrendingEnabled() && !TextUtils.isEmpty(authorId);
        }

        @OnClick(R.id.follow_user)
        public void followUser() {
            onFollowClicked();
        }

        /**
         * The cast assumes the row view's context is an Activity; the login flow receives the
         * FOLLOW action string.
         */
        private void onFollowClicked() {
            if (!UserDataHelper.isLoggedIn()) {
                AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_TRENDINGVIDEO");
                AppUtils.startLoginFlow((Activity) itemView.getContext(), UserAction.FOLLOW.getString());
                return;
            }

            // Without an author id there is nothing to follow, so the tap is ignored and no state
            // changes.
            if (TextUtils.isEmpty(authorId)) {
                return;
            }

            // The steps run in order: flip the state, redraw the button, log, store the new state,
            // then pass a FollowStatusEvent to EventBus.getDefault().post. The false argument keeps the group visible
            // after following, so the user can undo.
            following = !following;
            // Passing false means a new "following" state keeps the group visible, while "not
            // following" always shows it.
            updateFollowButton(false);
            AnalyticsLogger.logFollowUser(authorId, following, "FEED");
            RealmHelper.getInstance().setUserFollowing(authorId, following);
            EventBus.getDefault().post(new FollowStatusChangedEvent(authorId, following));
        }

        /**
         * Reached when a span in the title is tapped, because this holder is passed to each
         * ColoredLinkSpan as its MessageCallback.
         */
        @Override
        public void onMessage(String message) {
            // The empty check also protects findMentionedUserId, whose substring(1) needs at least
            // one character.
            if(TextUtils.isEmpty(message)) {
                return;
            }

            String id = findMentionedUserId(message);
            if (TextUtils.isEmpty(id)) {
                return;
            }

            // The id comes from findMentionedUserId, so it is a key of the map and get does not
            // return null here.
            String handle = getMentionedName(id);
            // Only one branch runs; a type string that matches none of the three checks opens
            // nothing.
            if (AppUtils.isTagType(handle)) {
                openHashTag(id, message);
            } else if (AppUtils.isUserType(handle)) {
                openUserProfile(id, message);
            } else if (AppUtils.isCardType(handle)) {
                openGuidelineCard(id, message);
            }
        }

        private String findMentionedUserId(String name) {
            String trimmed = name.substring(1, name.length());
            if (!(mentionsByHandle == null)) {
                for (String i : mentionsByHandle.keySet()) {
                    if (trimmed.equalsIgnoreCase(mentionsByHandle.get(i).second) || name.equalsIgnoreCase(mentionsByHandle.get(i).second)) {
                        return i;
                    }
                }
            }

            return null;
        }

        private String getMentionedName(String id) {
            if (!(mentionsByHandle == null)) {
                return mentionsByHandle.get(id).first;
            }

            return null;
        }

        private void hideFollowGroup() {
            followGroup.setVisibility(View.GONE);
        }

        /**
         * message is not used; the card screen receives only the id under "guideline_card_id".
         */
        private void openGuidelineCard(String id, String message) {
            if(TextUtils.isEmpty(id)) {
                return;
            }
            Intent intent = new Intent(itemView.getContext(), SingleCardActivity.class);
            intent.putExtra("guideline_card_id", id);
            itemView.getContext().startActivity(intent);

        }

        private void openHashTag(String id, String message) {
            AnalyticsLogger.logHashtagClick(id, message, "video_title");
            Intent intent = new Intent(itemView.getContext(), HashTagActivity.class);
            intent.putExtra("hash_id", id);
            intent.putExtra("hash_tag", message);
            itemView.getContext().startActivity(intent);
        }

        private void openUserProfile(String id, String message) {
            AnalyticsLogger.logUsernameClick(id, message, "video_title");
            Intent intent = new Intent(itemView.getContext(), OtherPersonProfileActivity.class);
            intent.putExtra(OtherPersonProfileActivity.USER_ID_KEY, id);
            intent.putExtra(OtherPersonProfileActivity.USER_NAME_KEY, message);
            itemView.getContext().startActivity(intent);
        }

        /**
         * Parses the raw title into the display text plus the mention map, marks each resolvable @
         * or # range with a colored link span, and sets the result on videoTitle. The return value
         * is either the plain title or the view's text, and onBindItem ignores it.
         */
        private String bindTitleWithMentions(String title) {
            // The mention map must be stored before the loop below, because findMentionedUserId
            // reads it.
            PairStore pairStore = AppUtils.parseNisLinks(title);
            mentionsByHandle = pairStore.getEntries();
            String actualTitle =  pairStore.getName();
            // The keys are int arrays, which compare by identity, so ranges found by the two scans
            // never overwrite each other.
            HashMap<int[], String> tagMentions = new HashMap<>();
            tagMentions.putAll(AppUtils.findTagsAndMentions(actualTitle, '@'));
            tagMentions.putAll(AppUtils.findTagsAndMentions(actualTitle, '#'));
            postableTitle = new SpannableString(actualTitle);
            // If any @ or # range is found, the spannable branch runs even when none of them
            // resolves, leaving a title with no spans.
            if (tagMentions.size() > 0) {
                for (int[] arrayRanges : tagMentions.keySet()) {
                    String mentionName = tagMentions.get(arrayRanges);
                    if(TextUtils.isEmpty(findMentionedUserId(mentionName))) {
                        continue;
                    }

                    // Each key holds the start and the exclusive end of the range inside
                    // actualTitle.
                    int startRange =  arrayRanges[0];
                    int endRange =  arrayRanges[1];

                    ColoredLinkSpan clickableSpan = new ColoredLinkSpan(mentionName, TrendingVideoViewHolder.this, R.color.darkBlue);
                    postableTitle.setSpan(clickableSpan, startRange, endRange, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                videoTitle.setText(postableTitle);
                // Taps on spans are handled through this touch listener, not through a movement
                // method.
                videoTitle.setOnTouchListener(new SpanClickTouchListener());
            } else {
                videoTitle.setText(actualTitle);
                return actualTitle;
            }

            return videoTitle.getText().toString();
        }

        /**
         * hide only matters in the following state: true hides the group, and false leaves its
         * visibility as it was. The not-following state always shows the group, with the accent
         * color chosen by the theme setting.
         */
        private void updateFollowButton(boolean hide) {
            if (following) {
                followUserBt.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.following));
                followUserBt.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.button_disable));
                if(hide) {
                    followGroup.setVisibility(View.GONE);
                }
            } else {
                followUserBt.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.follow));
                followUserBt.setTextColor(ContextCompat.getColor(itemView.getContext(), MainApplication.getSettings().isInshortsTheme() ? R.color.inshortsAccent : R.color.colorAccent));
                followGroup.setVisibility(View.VISIBLE);
            }
        }

        /**
         * authorId is assigned first because both visibility checks and the follow logic read it.
         * following is set before updateFollowButton because that method draws from it.
         */
        @Override
        protected void onBindItem(GenericCard object) {
            String authorName = "";
            CardWrapper card = new CardWrapper(object);
            authorId = card.getAuthorId();

            // Also replaces mentionsByHandle, so title link taps on a recycled row resolve against
            // this card's mentions.
            bindTitleWithMentions(object.getTitle());
            if (shouldShowVerifiedBadge(card)) {
                // The card's user info string is parsed as JSON. A null result hides the badge and
                // passes 0 to setTickBadge.
                UserProfile userProfile = new Gson().fromJson(card.getUserInfoString(), UserProfile.class);
                verifiedBadge.setVisibility(userProfile != null && userProfile.isUserVerified() ? View.VISIBLE : View.GONE);
                ActivityUtils.setTickBadge(verifiedBadge, userProfile != null? userProfile.getUserVerifiedValue() : 0);
            } else {
                verifiedBadge.setVisibility(View.GONE);
            }

            // The card's own follow flag is passed as the second argument to
            // AppUtils.getStoredSetFlag, together with the author id.
            following = AppUtils.getStoredSetFlag(authorId, card.isUserFollowing());
            if(shouldShowFollowButton(card)) {
                updateFollowButton(false);
            } else {
                hideFollowGroup();
            }

            // Otherwise authorName stays empty, which clears any name left on a recycled row.
            if(MainApplication.getSettings().isNewTrendingEnabled() && !TextUtils.isEmpty(authorId)) {
                authorName = "@" + card.getAuthorName();
            }
            authorNameTv.setText(authorName);
            Glide.with(itemView.getContext())
                    .load(object.getThumbnailUrl())
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .fallback(R.drawable.placeholder)
                    .into(imageView);
            // A missing author id is recorded with the card's id, version and title, and binding
            // still finishes.
            if(TextUtils.isEmpty(authorId)) {
                AppLogger.logException(new Exception("getAuthorId Exception " + object.getId() + " " + object.getVersion() + " " + object.getTitle()));
            }
        }
    }
}
