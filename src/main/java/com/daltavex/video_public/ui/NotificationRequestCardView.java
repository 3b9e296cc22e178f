/*
 * Shows a feed card asking the user to allow notifications. createView inflates the layout, binds
 * the views and click handlers through ButterKnife, and then either stretches the container to
 * full width or gives it bottom padding. The confirm button asks for the POST_NOTIFICATIONS
 * runtime permission through the context captured in createView, and the dismiss button reports
 * through the callback set by setPlayerListener. createView must therefore run before any click,
 * and the parent's context must be an Activity because it is cast to one.
 */
package com.daltavex.video_public.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.models.cards.Card;

import app.cards.callbacks.BaseCardItem;
import app.cards.callbacks.CardPlayerCallback;

public class NotificationRequestCardView extends BaseCardItem {
    private View rootView;
    private Context context;
    CardPlayerCallback callback;
    ViewGroup parent;
    boolean fullWidth;

    @BindView(R.id.main_container)
    ConstraintLayout mainContainer;

    public NotificationRequestCardView(boolean fullWidth) {
        this.fullWidth = fullWidth;
    }

    /**
     * Holds one entry and is passed unchanged to requestPermissions, so the system dialog asks
     * only for notification posting.
     */
    public static final String[] permissions = {
            Manifest.permission.POST_NOTIFICATIONS
    };

    @Override
    public Card.Type getCardType() {
        return null;
    }

    @Override
    public View createView(ViewGroup parent) {
        // attachToRoot is false, so the caller that received the returned view is responsible for
        // adding it to the parent.
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_request_card_view, parent, false);
        context = parent.getContext();
        this.parent = parent;
        // Fills mainContainer and wires both click handlers; it has to follow inflation and
        // precede the mainContainer calls below.
        ButterKnife.bind(this, rootView);

        // Full width replaces the container's layout params with match_parent width and
        // wrap_content height. Otherwise the existing params are kept and only a bottom padding is
        // added.
        if(fullWidth){
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            mainContainer.setLayoutParams(layoutParams);
        } else {
            mainContainer.setPadding(0, 0, 0, AppUtils.getDimensionPixels(R.dimen.card_padding_bottom));
        }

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

    @OnClick(R.id.submit_ok)
    public void askForPermission() {
        // TIRAMISU is API 33, where POST_NOTIFICATIONS became a runtime permission; on older
        // versions the tap does nothing.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            // The outcome arrives in the Activity's onRequestPermissionsResult under this request
            // code, not in this card.
            ActivityCompat.requestPermissions((Activity) context, permissions, 6878);
        }
    }
    @OnClick(R.id.not_now)
    public void notNowClicked() {
        // The callback stays null until setPlayerListener is called, and in that case dismissing
        // does nothing.
        if(callback != null){
            callback.onPlayerReady();
        }
    }

    /**
     * Returns the inflated root, which is null until createView has run; getActionView returns the
     * same view.
     */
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
        // Identifies the card by the string form of its card type constant rather than by display
        // text.
        return Constants.CardType.NOTIFICATION_PERMISSION.toString();
    }
}
