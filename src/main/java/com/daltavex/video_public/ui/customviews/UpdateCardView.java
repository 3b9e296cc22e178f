/*
 * Feed card that asks the user to update the app. createView inflates the layout and binds its
 * three text views, and bindCard (directly or through a NewsCard) stores the card and fills the
 * localized texts. A tap on the button logs an analytics click and opens the rate-us flow. Texts
 * are also refilled each time the card becomes visible, so they follow the current localization.
 * The card reports itself as a NEWS card, with its id as the title and the update-card type as the
 * subtitle.
 */
package com.daltavex.video_public.ui.customviews;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.cards.callbacks.BaseCardItem;
import app.cards.callbacks.CardPlayerCallback;
import app.media.FeedbackIntents;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.NewsCard;

public class UpdateCardView extends BaseCardItem {

    @BindView(R.id.app_update)
    TextView appUpdate;

    @BindView(R.id.app_update_details)
    TextView appUpdateDetails;

    @BindView(R.id.app_update_button)
    TextView appUpdateButton;

    private String cardId;
    private GenericCard card;
    private Context context;
    private View rootView;
    private int position;
    private boolean bound;

    private void bindTexts() {
        appUpdate.setText(AppUtils.getLocalizedString(context, R.string.app_update));
        appUpdateDetails.setText(AppUtils.getLocalizedString(context, R.string.app_update_details));
        appUpdateButton.setText(AppUtils.getLocalizedString(context, R.string.app_update_button));
    }

    @Override
    public View createView(ViewGroup parent) {
        // attachToRoot is false, so the view is returned rather than added to parent here.
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.update_card_view, parent, false);
        context = parent.getContext();
        // Binding has to happen before bindTexts or bindCard, since both write to the bound text
        // views.
        ButterKnife.bind(this, rootView);
        bound = false;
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
        // The cast assumes the Card is a NewsCard; any other type throws ClassCastException.
        bindCard(((NewsCard)card).getCard(), position);
    }

    public void bindCard(GenericCard card, int position) {
        this.position = position;
        this.card = card;
        // A null card still gets a random id, so getTitle3 returns a non-null value until onDetach
        // clears it.
        cardId = card != null ? card.getId() : AppUtils.generateUuid();
        bindTexts();
        resetState();
    }

    @Override
    public void onDetach() {
        // After detaching, getTitle3 returns null until the next bindCard.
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
    public View getActionView() {
        return rootView;
    }

    @Override
    public void setPlayerListener(CardPlayerCallback playerListener) {

    }

    @Override
    public String getTitle3() {
        return cardId;
    }

    @Override
    public String getSubtitle() {
        return Constants.CardType.UPDATE_CARD.toString();
    }

    private void resetState() {

    }

    @OnClick(R.id.app_update_button)
    public void updateApp() {
        // The rate-us flow needs an Activity. With any other context the tap does nothing, and no
        // analytics event is logged either.
        if (context instanceof Activity) {
            AnalyticsLogger.logLabelButtonClick("UPDATE_CARD");
            FeedbackIntents.rateUs((Activity) context);
        }
    }

}
