/*
 * Shows a card promoting one user profile, with a top line, a name, a photo and a follow button,
 * and keeps that button in step with other cards through EventBus. bindCard unwraps a NewsCard to
 * its GenericCard, parses the card's data string into a Bundle and keeps its "data" sub-bundle as
 * extras. populateFromBundle fills the texts from extras and decodes the "user_info" JSON into
 * userInfo, which both click handlers need. createView must run before any bind, because it sets
 * context and the bound views. A follow click flips isFollowing and posts a
 * FollowStatusChangedEvent, which onFollowStatusChanged matches by user id.
 */
package com.daltavex.video_public.ui.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Priority;
import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.NewsCard;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.ui.activity.OtherPersonProfileActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.greenrobot.eventbus.Subscribe;

import app.cards.callbacks.BaseCardItem;
import app.cards.callbacks.CardPlayerCallback;

import app.media.UserDataHelper;
import app.media.FollowStatusChangedEvent;

import com.google.gson.Gson;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class InfluencerCardView extends BaseCardItem {
    @BindView(R.id.top_line)
    TextView topLineTv;
    @BindView(R.id.user_pic)
    ImageView userPic;
    @BindView(R.id.user_name)
    TextView userNameTv;
    @BindView(R.id.below_text)
    TextView belowTextTv;
    @BindView(R.id.follow_star_bt)
    TextView followBt;
    /**
     * The inflated card layout; getPlayerView and getActionView both return it.
     */
    private View rootView;

    private int position;
    /**
     * Sub-bundle read from the card data; while it is null, populateFromBundle changes nothing.
     */
    private Bundle extras;
    private Context context;
    /**
     * Stays null unless the bundle holds parseable "user_info"; the follow and profile click
     * handlers return early while it is null.
     */
    private UserProfile userInfo;
    private String cardId;
    private float hwRatio;
    private GenericCard card;
    /**
     * Starts false, so the button shows the "follow" label from createView until a card with a
     * profile is bound.
     */
    private boolean isFollowing;
    /**
     * Passed as default options to the photo load, so every disk cache variant is kept and the
     * request gets high priority.
     */
    RequestOptions requestOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .priority(Priority.HIGH);

    /**
     * Re-reads extras on each call, so a card that becomes visible again shows the latest stored
     * follow state, not the one from bind time.
     */
    private void populateFromBundle() {
        if (extras != null) {
            topLineTv.setText(extras.getString("top_line"));
            belowTextTv.setText(extras.getString("follow_text"));
            // Gson returns null for a missing "user_info" string, which leads into the early
            // return below.
            userInfo = new Gson().fromJson(extras.getString("user_info"), UserProfile.class);
            // With no profile, the name is cleared and the follow button keeps its current label.
            if (userInfo == null) {
                userNameTv.setText(null);
                return;
            }
            userNameTv.setText(userInfo.getName());
            isFollowing = AppUtils.getStoredSetFlag(userInfo.getId(),userInfo.isFollowed());
            updateFollowButton();
        }
    }

    /**
     * Picks the localized label from isFollowing alone, so callers must update the flag first.
     */
    private void updateFollowButton() {
        if (isFollowing) {
            followBt.setText(AppUtils.getLocalizedString(context,R.string.following));
        } else {
            followBt.setText(AppUtils.getLocalizedString(context,R.string.follow));
        }
    }

    @Override
    public View createView(ViewGroup parent) {
        // Inflated with attachToRoot false, so the caller adds the returned view to the parent.
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.influencer_follow_card_view, parent, false);
        // Used for labels, the photo load and starting activities; the login branch casts it to
        // Activity, so that branch needs the parent to sit in an Activity.
        context = parent.getContext();
        // Must come before updateFollowButton, since followBt is null until the binding runs.
        ButterKnife.bind(this, rootView);
        updateFollowButton();
        AppUtils.listenOnBusWhileAttached(rootView, this);

        return rootView;
    }

    @Override
    public void setPlayerListener(CardPlayerCallback listener) {

    }

    @Override
    public void onBind() {
        // Unregisters this view from EventBus.getDefault() if it is registered; bindCard registers it again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // Work happens only when the card becomes visible: it re-registers for follow events and
        // refreshes from the bundle.
        if (isVisible) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            populateFromBundle();
        }
    }

    @Override
    public void bindCard(Card genericCard, int position) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Expects a NewsCard; any other Card subtype throws ClassCastException here.
        NewsCard newsCard = (NewsCard) genericCard;
        bindCard(newsCard.getCard(), position);
    }

    public void bindCard(GenericCard card, int position) {
        this.position = position;
        this.card = card;
        this.cardId= card.getId();
        this.hwRatio = card.getHwRatio();

        // getBundle returns null when there is no "data" key, which leaves the card with empty
        // texts.
        extras = AppUtils.parseBundle(card.getDataStr()).getBundle("data");
        // Cleared first so a profile from a previously bound card does not survive when the new
        // card has no extras.
        userInfo = null;
        populateFromBundle();

        // If userInfo is null the URL is null, and Glide shows the fallback drawable; the
        // placeholder covers the time while a real photo loads.
        Glide.with(context).applyDefaultRequestOptions(requestOptions).load(userInfo != null ? userInfo.getPhotoUrl() : null).placeholder(R.drawable.ic_public_app_accent_large_icon1)
                .fallback(R.drawable.ic_public_app_accent_large_icon1).into(userPic);
    }

    @Override
    public void onRecycle() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick(R.id.follow_star_bt)
    public void onFollowClicked() {
        // Logged-out users are sent to the login flow instead; logged-in users with no profile on
        // the card get no effect.
        if (UserDataHelper.isLoggedIn()) {
            if (userInfo == null) {
                return;
            }


            // The state and label change before logging, storing and broadcasting. For example,
            // false becomes true, the label reads "following", and the event carries (id, true).
            isFollowing = !isFollowing;
            updateFollowButton();

            AnalyticsLogger.logFollowUser(userInfo.getId(), isFollowing, "INFLUENCER_CARD");
            RealmHelper.getInstance().setUserFollowing(userInfo.getId(), isFollowing);

            // This view is registered too, so it receives its own event and sets the same value
            // again.
            EventBus.getDefault().post(new FollowStatusChangedEvent(userInfo.getId(), isFollowing));
        } else {
            // Following needs a logged-in user, so start the login flow instead
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_INFLUENCER_CARD");
            AppUtils.startLoginFlow((Activity) context, UserAction.FOLLOW.getString());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusChanged(FollowStatusChangedEvent statusText) {
        // The event's text is compared with the profile id, ignoring case; a null profile, event
        // or text is ignored.
        if (userInfo != null && statusText != null && statusText.getText() != null && statusText.getText().equalsIgnoreCase(userInfo.getId())) {
            isFollowing = statusText.isFlag();
            updateFollowButton();
        }
    }

    @Override
    public void onDetach() {
        // After detach, getTitle3 returns null.
        cardId= null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public Card.Type getCardType() {
        // Matches bindCard(Card, int), which treats the card as a NewsCard.
        return Card.Type.NEWS;
    }

    @OnClick({R.id.user_pic, R.id.user_name})
    public void showUserProfile() {
        if (userInfo == null) {
            return;
        }
        AnalyticsLogger.logUsernameClick(userInfo.getId(), userInfo.getUserName(), "influencer_card");
        Intent intent = new Intent(context, OtherPersonProfileActivity.class);
        intent.putExtra(OtherPersonProfileActivity.USER_ID_KEY,userInfo.getId());
        intent.putExtra(OtherPersonProfileActivity.USER_NAME_KEY,userInfo.getUserName());

        context.startActivity(intent);
    }

    @Override
    public View getPlayerView() {
        return rootView;
    }

    @Override
    public String getTitle3() {
        // Reports the bound card's id, or null before binding and after onDetach.
        return cardId;
    }

    @Override
    public View getActionView() {
        return rootView;
    }

    @Override
    public String getSubtitle() {
        return Constants.CardType.INFLUENCER_VIEW.toString();
    }

}
