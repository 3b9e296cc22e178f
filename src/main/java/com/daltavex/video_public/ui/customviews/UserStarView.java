/*
 * Feed card that presents one user as the star of a place, with picture, name, byline, date and
 * follow, share and how-to buttons. bindCard registers on EventBus, parses the card's data bundle,
 * fills the texts and follow state through bindTexts, then loads the user's photo with Glide.
 * bindTexts runs again on each visibility change. A follow tap toggles the state locally, stores
 * it through RealmHelper and posts a FollowStatusChangedEvent. onBind and onRecycle drop the bus
 * registration.
 */
package com.daltavex.video_public.ui.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.cards.callbacks.BaseCardItem;
import app.cards.callbacks.CardPlayerCallback;
import app.media.ShareHelper;
import app.media.FollowStatusChangedEvent;
import app.media.UserDataHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Priority;
import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.Tenant;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.NewsCard;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.ui.activity.OtherPersonProfileActivity;
import com.daltavex.video_public.ui.activity.PlainVideoActivity;
import com.google.gson.Gson;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Star card for one user. It listens on EventBus for FollowStatusChangedEvent follow changes so every card
 * showing the same user stays in sync.
 */
public class UserStarView extends BaseCardItem {

    private Context context;

    private View rootView;

    @BindView(R.id.container)
    View container;

    @BindView(R.id.star_info)
    TextView starInfoTv;

    @BindView(R.id.sub_text1)
    TextView subText1Tv;

    @BindView(R.id.star_name)
    TextView starNameTv;

    @BindView(R.id.city_name)
    TextView cityNameTv;

    @BindView(R.id.date_tv)
    TextView dateTv;

    @BindView(R.id.share_star_bt)
    TextView shareBt;

    @BindView(R.id.follow_star_bt)
    TextView followBt;

    @BindView(R.id.how_to_bt)
    TextView howToBt;

    @BindView(R.id.star_pic)
    ImageView starPic;

    private String cardId;

    private GenericCard card;

    private Bundle cardData;

    private int position;

    private String videoUrl;

    /**
     * Parsed from the bundle's user_info JSON in bindTexts, and null until a card with a data
     * bundle has been bound.
     */
    private UserProfile starUser;

    /**
     * Set from getStoredSetFlag for the user in bindTexts, then flipped on each follow tap or
     * replaced by a matching event.
     */
    private boolean isFollowed;

    private float hwRatio;

    private void bindTexts() {
        shareBt.setText(AppUtils.getLocalizedString(context, R.string.star_share));
        subText1Tv.setText(AppUtils.getLocalizedString(context, R.string.start_city_prefix));
        howToBt.setText(AppUtils.getLocalizedString(context, R.string.how_to_become_star));
        // Everything below depends on the bundle. Without it, the user, video URL and follow state
        // keep their previous values.
        if (cardData != null) {
            starInfoTv.setText(cardData.getString("user_byline"));
            dateTv.setText(cardData.getString("date"));

            videoUrl = cardData.getString("video_url");

            Gson gson = new Gson();
            String placeName = MainApplication.getSettings().getPlaceName();
            if (cardData != null && cardData.containsKey("place_name")) {
                placeName = cardData.getString("place_name");
            }
            // Gson maps the user_info JSON string to a UserProfile, whose name, id and follow flag
            // are used right after.
            starUser = gson.fromJson(cardData.getString("user_info"), UserProfile.class);
            starNameTv.setText(starUser.getName());

            if (MainApplication.getSettings().getTenant().equals(Tenant.ENGLISH)) {
                subText1Tv.setText(placeName);
                cityNameTv.setText(AppUtils.getLocalizedString(context, R.string.start_city_prefix));
            }
            else {
                cityNameTv.setText(placeName);
                subText1Tv.setText(AppUtils.getLocalizedString(context, R.string.start_city_prefix));
            }

            isFollowed = AppUtils.getStoredSetFlag(starUser.getId(), starUser.isFollowed());
            updateFollowButton();
        }
    }

    private void updateFollowButton() {
        if (isFollowed) {
            followBt.setText(AppUtils.getLocalizedString(context, R.string.following));
        }
        else {
            followBt.setText(AppUtils.getLocalizedString(context, R.string.follow));
        }
    }

    @Override
    public View createView(ViewGroup parent) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_star_view, parent, false);
        context = parent.getContext();
        ButterKnife.bind(this, rootView);
        // Runs before any card is bound, so the button starts with the follow text because
        // isFollowed defaults to false.
        updateFollowButton();
        AppUtils.listenOnBusWhileAttached(rootView, this);

        return rootView;
    }

    @Override
    public void onBind() {
        // bindCard is the only method in this class that calls register, so after this the card
        // gets no events from its own registration until bindCard runs again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onRecycle() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onVisibilityChanged(boolean becomeVisible) {
        if (becomeVisible) {
            bindTexts();
        }
    }

    @Override
    public void bindCard(Card card, int position) {
        bindCard(((NewsCard) card).getCard(), position);
    }

    /**
     * Shared options for the photo load: cache both the original and the transformed image on
     * disk, and request at high priority.
     */
    RequestOptions glideOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);

    public void bindCard(GenericCard card, int position) {
        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.position = position;
        this.card = card;
        cardId = card.getId();
        hwRatio = card.getHwRatio();

        cardData = AppUtils.parseBundle(card.getDataStr()).getBundle("data");

        // bindTexts sets starUser, which the photo load below reads, so this order is required.
        bindTexts();

        // The placeholder shows while the image loads, and the fallback shows when the photo URL
        // is null.
        Glide.with(context)
                .applyDefaultRequestOptions(glideOptions)
                .load(starUser.getPhotoUrl())
                .placeholder(R.drawable.ic_public_app_accent_large_icon1)
                .fallback(R.drawable.ic_public_app_accent_large_icon1)
                .into(starPic);
    }

    @OnClick(R.id.how_to_bt)
    public void howToBecomeStar() {
        AnalyticsLogger.logLabelButtonClick("HOW_TO_BE_STAR");
        Intent playVideoIntent = new Intent(context, PlainVideoActivity.class);
        playVideoIntent.putExtra("video_url", videoUrl);
        playVideoIntent.putExtra("hw_ratio", hwRatio);
        playVideoIntent.putExtra("origin", "StarCard");
        context.startActivity(playVideoIntent);
    }

    @OnClick(R.id.follow_star_bt)
    public void onFollowStarBBtClicked() {
        // Logged-out users are sent to the login flow with the FOLLOW action, and the follow state
        // stays as it was.
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_FOLLOW_STAR_CARD");
            AppUtils.startLoginFlow((Activity) context, UserAction.FOLLOW.getString());
            return;
        }

        if (starUser == null) {
            return;
        }

        // The state flips before it is stored and posted, so the button updates at once. For
        // example, a followed user becomes unfollowed, the button shows the follow text and an
        // event carrying false is posted. This card, if registered, also receives its own event
        // and sets the same value again.
        isFollowed = !isFollowed;
        updateFollowButton();
        AnalyticsLogger.logFollowUser(starUser.getId(), isFollowed, "STAR_CARD");
        RealmHelper.getInstance().setUserFollowing(starUser.getId(), isFollowed);
        EventBus.getDefault().post(new FollowStatusChangedEvent(starUser.getId(), isFollowed));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusChanged(FollowStatusChangedEvent textFlag) {
        // Events for any other user id are ignored, and the id comparison ignores case.
        if (textFlag != null && textFlag.getText() != null && textFlag.getText().equalsIgnoreCase(starUser.getId())) {
            isFollowed = textFlag.isFlag();
            updateFollowButton();
        }
    }

    @OnClick(R.id.share_star_bt)
    public void onShareBtClicked() {
        // An empty string is logged as the user id when no user has been parsed yet.
        AnalyticsLogger.logStarCardShare(card.getId(), starUser == null ? "" : starUser.getId());
        // The bitmap is built from rootView and then shared together with the card's share text.
        Bitmap bitmap = ActivityUtils.createStarShareBitmap(rootView);
        ShareHelper.shareBitmap(context, bitmap, card.getShareText());
        AnalyticsLogger.logShareEvent(card, position);
    }

    @Override
    public void onDetach() {
        // Only the id is cleared; the user, bundle and bus registration stay until onBind,
        // onRecycle or the next bindCard.
        cardId = null;
    }

    @Override
    public Card.Type getCardType() {
        return Card.Type.NEWS;
    }

    /**
     * Tapping the picture, the name or the byline opens the star's profile, passing the user's id
     * and user name.
     */
    @OnClick({R.id.star_pic, R.id.star_name, R.id.star_info})
    public void showUserProfile() {
        AnalyticsLogger.logUsernameClick(starUser.getId(), starUser.getUserName(), "start_card");
        Intent intent = new Intent(context, OtherPersonProfileActivity.class);
        intent.putExtra(OtherPersonProfileActivity.USER_ID_KEY, starUser.getId());
        intent.putExtra(OtherPersonProfileActivity.USER_NAME_KEY, starUser.getUserName());
        context.startActivity(intent);
    }

    @Override
    public View getPlayerView() {
        return rootView;
    }

    @Override
    public String getTitle3() {
        return cardId;
    }

    @Override
    public View getActionView() {
        return rootView;
    }

    @Override
    public void setPlayerListener(CardPlayerCallback playerListener) {

    }

    @Override
    public String getSubtitle() {
        return Constants.CardType.USER_STAR_VIEW.toString();
    }
}
