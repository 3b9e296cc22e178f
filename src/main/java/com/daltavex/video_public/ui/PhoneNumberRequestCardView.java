/*
 * Shows a feed card inviting the user to add and verify a phone number. createView inflates and
 * binds the layout, sizes the container the same way as the notification card, and fills all four
 * texts with localized strings. bindCard stores the underlying card and its position, and
 * askForPhoneNumber passes these on. When the remote flag is on and the host is HomeActivity, it
 * logs a feed event and then uses the Truecaller profile flow if that is usable, or else
 * VerifyPhoneNumberActivity. When the flag is off, it goes straight to that activity. Both
 * createView and bindCard must run before the confirm button is tapped.
 */
package com.daltavex.video_public.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.NewsCard;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.daltavex.video_public.ui.activity.VerifyPhoneNumberActivity;
import com.truecaller.android.sdk.TruecallerSDK;

import app.cards.callbacks.BaseCardItem;
import app.cards.callbacks.CardPlayerCallback;

import app.media.RemoteConfigManager;

public class PhoneNumberRequestCardView extends BaseCardItem {
    @BindView(R.id.submit_ok)
    TextView submitButton;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.sub_title)
    TextView subTitle;
    private View rootView;
    private Context context;
    CardPlayerCallback callback;
    ViewGroup parent;
    boolean fullWidth;
    /**
     * Set only by bindCard; askForPhoneNumber reads its id, so the card stays null and unusable
     * before binding.
     */
    GenericCard card;
    private int cardPosition;

    @BindView(R.id.not_now)
    TextView cancel;
    @BindView(R.id.main_container)
    LinearLayout mainContainer;

    public PhoneNumberRequestCardView(boolean fullWidth) {
        this.fullWidth = fullWidth;
    }

    @Override
    public Card.Type getCardType() {
        return null;
    }

    @Override
    public View createView(ViewGroup parent) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.phone_number_request_card_view, parent, false);
        context = parent.getContext();
        this.parent = parent;
        ButterKnife.bind(this, rootView);

        if (fullWidth) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mainContainer.setLayoutParams(layoutParams);
        } else {
            mainContainer.setPadding(0, 0, 0, AppUtils.getDimensionPixels(R.dimen.card_padding_bottom));
        }
        // The texts are set in code through the localization helper, which replaces whatever text
        // the layout declares.
        title.setText(AppUtils.getLocalizedString(context, R.string.phone_num_add_title));
        subTitle.setText(AppUtils.getLocalizedString(context, R.string.phone_num_add_message));
        submitButton.setText(AppUtils.getLocalizedString(context, R.string.phone_num_add_button));
        cancel.setText(AppUtils.getLocalizedString(context, R.string.phone_num_add_cancel));

        return rootView;
    }

    @Override
    public String getTitle3() {
        return null;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
    }

    @Override
    public void onBind() {

    }

    @Override
    public void bindCard(Card model, int position) {
        // The model must be a NewsCard, otherwise the cast throws a ClassCastException.
        this.card = ((NewsCard) model).getCard();
        this.cardPosition = position;
    }

    @Override
    public void onRecycle() {

    }

    @Override
    public void onDetach() {

    }

    @Override
    public void setPlayerListener(CardPlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * Unwraps the ContextWrapper chain until it reaches an Activity. For a theme wrapper around
     * HomeActivity, the first pass finds no Activity and steps to its base, and the second pass
     * returns HomeActivity. It returns null when the chain holds no Activity.
     */
    public Activity getActivity() {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // Overwrites the context field itself, so after the walk context refers to the
            // Activity that was found. The casts of context in askForPhoneNumber run after this
            // walk.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @OnClick(R.id.submit_ok)
    public void askForPhoneNumber() {
        if (RemoteConfigManager.getInstance().getFlag("use_true_caller_verification")) {
            // With the flag on and a host other than HomeActivity, the tap does nothing.
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).logFeedEvent(card.getId(), cardPosition);
                // The profile request takes the host as a FragmentActivity, and its result is
                // handled outside this card.
                if (TruecallerSDK.getInstance().isUsable()) {
                    TruecallerSDK.getInstance().getUserProfile((FragmentActivity) context);
                } else {
                    Intent intent = new Intent(context, VerifyPhoneNumberActivity.class);
                    // The id and position travel with the intent so the result handler can tell
                    // which card started the verification.
                    intent.putExtra("phone_number_card_id", card.getId());
                    intent.putExtra("phone_number_card_position", cardPosition);
                    ((Activity) context).startActivityForResult(intent, 259);
                }
            }
        } else {
            Intent intent = new Intent(context, VerifyPhoneNumberActivity.class);
            intent.putExtra("phone_number_card_id", card.getId());
            intent.putExtra("phone_number_card_position", cardPosition);
            // Here getActivity must find an Activity in the context chain, since its result is
            // called without a null check.
            getActivity().startActivityForResult(intent, 259);
        }
    }

    @OnClick(R.id.not_now)
    public void notNowClicked() {
        // The callback stays null until setPlayerListener is called, and in that case dismissing
        // does nothing.
        if (callback != null) {
            callback.onPlayerReady();
        }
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
    public String getSubtitle() {
        // Identifies the card by the string form of the phone verification card type constant.
        return Constants.CardType.PHONE_NUMBER_VERIFICATION.toString();
    }
}
