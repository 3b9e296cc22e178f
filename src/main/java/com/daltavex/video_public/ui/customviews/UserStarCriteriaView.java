/*
 * Feed card that explains the criteria for becoming a star for a place. bindCard reads the card's
 * data bundle, decides whether the share and watch-video buttons show, and fills the place name
 * and criteria text; those texts are refilled on each visibility change. The place name comes from
 * the bundle's place_name key when present, and otherwise from app settings. The tenant decides
 * which of two text views holds it. Taps either share the card text through a chooser or open
 * PlainVideoActivity with the stored video URL and ratio.
 */
package com.daltavex.video_public.ui.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.cards.callbacks.BaseCardItem;
import app.cards.callbacks.CardPlayerCallback;
import app.media.ShareHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.Tenant;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.NewsCard;
import com.daltavex.video_public.ui.activity.PlainVideoActivity;

public class UserStarCriteriaView extends BaseCardItem {

    private Context context;

    private View rootView;

    private String cardId;

    private GenericCard card;

    private Bundle cardData;

    private int position;

    @BindView(R.id.city_name)
    TextView cityNameTv;

    @BindView(R.id.criteria_text)
    TextView criteriaTextTv;

    @BindView(R.id.sub_text1)
    TextView subText1Tv;

    @BindView(R.id.video_bt)
    TextView videoBt;

    @BindView(R.id.share_view)
    View shareView;;;;

    @BindView(R.id.share_title)
    TextView shareTitleTv;

    /**
     * Read from the data bundle in bindCard. It keeps the previous card's value when the new card
     * has no data bundle.
     */
    private String videoUrl;

    /**
     * Taken from card.getHwRatio() and passed on to the video screen as the hw_ratio extra.
     */
    private float hwRatio;

    private void bindTexts() {
        // Does nothing until bindCard has parsed a data bundle, so a visibility change before that
        // leaves the layout's default texts.
        if (cardData != null) {
            String placeName = MainApplication.getSettings().getPlaceName();
            if (cardData != null && cardData.containsKey("place_name")) {
                placeName = cardData.getString("place_name");
            }

            videoBt.setText(AppUtils.getLocalizedString(context, R.string.start_video_bt));

            // For the English tenant the place name goes in subText1Tv and the prefix in
            // cityNameTv; every other tenant swaps the two.
            if (MainApplication.getSettings().getTenant().equals(Tenant.ENGLISH)) {
                subText1Tv.setText(placeName);
                cityNameTv.setText(AppUtils.getLocalizedString(context, R.string.start_city_prefix));
            }
            else {
                cityNameTv.setText(placeName);
                subText1Tv.setText(AppUtils.getLocalizedString(context, R.string.start_city_prefix));
            }

            // An override text replaces the formatted criteria sentence entirely, so placeName
            // does not appear in it.
            if (cardData.containsKey("description_override_text")) {
                criteriaTextTv.setText(cardData.getString("description_override_text"));
            }
            else {
                criteriaTextTv.setText(AppUtils.getLocalizedFormattedString(context, R.string.star_criteria_text, placeName));
            }


        }
    }

    @Override
    public View createView(ViewGroup parent) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_star_criteria_view, parent, false);
        context = parent.getContext();
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onBind() {

    }

    @Override
    public void onRecycle() {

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

    public void bindCard(GenericCard card, int position) {
        this.position = position;
        cardId = card.getId();
        this.card = card;
        hwRatio = card.getHwRatio();

        // The share button shows only when the card has share text, even though the click handler
        // can fall back to a default text.
        if (TextUtils.isEmpty(card.getShareText())) {
            shareView.setVisibility(View.GONE);
        }
        else {
            shareView.setVisibility(View.VISIBLE);
            shareTitleTv.setText(AppUtils.getLocalizedString(context, R.string.share_star_title));
        }

        // Only the nested data bundle is kept. When it is missing, cardData is null and both
        // bindTexts and the video button setup below are skipped, so the previous state remains.
        cardData = AppUtils.parseBundle(card.getDataStr()).getBundle("data");
        bindTexts();

        if (cardData != null) {

            videoUrl = cardData.getString("video_url");
            // The button is hidden when there is no URL or disable_watch_video is true. For
            // example, a URL with disable_watch_video false shows it.
            if (TextUtils.isEmpty(videoUrl) || (cardData.containsKey("disable_watch_video") && cardData.getBoolean("disable_watch_video"))) {
                videoBt.setVisibility(View.GONE);
            }
            else {
                videoBt.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.share_view)
    public void onShareViewClicked() {
        // Needs a bound card and a context. The context is then cast to AppCompatActivity and to
        // Activity, so it has to be one.
        if (card != null && this.context != null) {
            String shareText = card.getShareText();

            if (TextUtils.isEmpty(shareText)) {
                shareText = ShareHelper.getDefaultShareText();
            }

            AnalyticsLogger.logShareEvent(card, position);
            ((AppCompatActivity) context).startActivity(Intent.createChooser(ShareHelper.createTextIntent((Activity) context, null, "Local Videos", "video_shorts", shareText), AppUtils.getLocalizedString(context, R.string.share)));
        }
    }

    @OnClick(R.id.video_bt)
    public void onVideoBtClicked() {
        // videoUrl is not checked here; the button is visible only when bindCard found a non-empty
        // URL and no disable flag.
        AnalyticsLogger.logLabelButtonClick("WATCH_HOW_TO_BE_STAR");
        Intent playVideoIntent = new Intent(context, PlainVideoActivity.class);
        playVideoIntent.putExtra("video_url", videoUrl);
        playVideoIntent.putExtra("hw_ratio", hwRatio);
        playVideoIntent.putExtra("origin", "StarCriteriaCard");
        context.startActivity(playVideoIntent);
    }


    @Override
    public void onDetach() {
        // Only the id is cleared; card, bundle and videoUrl remain until the next bindCard.
        cardId = null;
    }

    @Override
    public Card.Type getCardType() {
        return Card.Type.NEWS;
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
        return Constants.CardType.STAR_CRITERIA_VIEW.toString();
    }
}
