/*
 * Shows a panel explaining why a card is not public: it is either still under moderation or has
 * been rejected. bindState chooses which container and texts to show from the card's state. For a
 * rejected card, it can take a custom reason from a nested "data" bundle. The close button hands
 * control back to the host through CloseListener. The guideline button opens the guideline card
 * whose id comes from remote config.
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.State;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.daltavex.video_public.ui.activity.SingleCardActivity;

import app.media.RemoteConfigManager;

public class StateInfoView extends FrameLayout {

    @BindView(R.id.container)
    FrameLayout container;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.sub_title)
    TextView subTitle;

    @BindView(R.id.watch_guideline_text)
    TextView watchGuideLineText;

    @BindView(R.id.watch_guidelines)
    TextView watchGuidelinesBtn;

    @BindView(R.id.moderation_container)
    LinearLayout moderationContainer;

    @BindView(R.id.rejected_container)
    LinearLayout rejectedConatiner;

    GenericCard card;
    Integer position;
    /**
     * Supplied by bindState; while it is null, the close button only logs the click.
     */
    CloseListener closeListener;
    public StateInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_state_info, this, true);
        ButterKnife.bind(this);
        if(getContext() instanceof  HomeActivity){
            // Converts 60dp to pixels, rounding to the nearest pixel. For example, at density 2.0
            // the sum is 120.5, which becomes 120. Only HomeActivity gets this bottom padding.
            int pixels = (int) (60 * getResources().getDisplayMetrics().density + 0.5f);
            container.setPadding(0, 0, 0, pixels);
        }
        watchGuideLineText.setText(AppUtils.getString(getContext(), R.string.watch_guideline_hint));
        watchGuidelinesBtn.setText(AppUtils.getString(getContext(), R.string.watch_guideline_btn));
    }

    /**
     * Only the UNPUBLISHED and ADMIN_DELETED states are handled, compared without regard to case.
     * Any other state leaves the containers and texts as they were before.
     */
    public void bindState(GenericCard card, Bundle bundle, int position, CloseListener closeListener) {
        this.card = card;
        this.position = position;
        this.closeListener = closeListener;

        if(State.UNPUBLISHED.getString().equalsIgnoreCase(card.getState())) {
            moderationContainer.setVisibility(VISIBLE);
            rejectedConatiner.setVisibility(GONE);
            title.setText(AppUtils.getString(getContext(), R.string.opinion_under_moderation_title));
            subTitle.setText(AppUtils.getString(getContext(), R.string.opinion_under_moderation_sub_title));
        }else if(State.ADMIN_DELETED.getString().equalsIgnoreCase(card.getState())) {
            moderationContainer.setVisibility(GONE);
            rejectedConatiner.setVisibility(VISIBLE);

            String rejectedSubTitle = AppUtils.getString(getContext(), R.string.opinion_rejected_sub_title);

            // The reason comes from bundle["data"]["rejected_text_reason"]. A missing bundle, a
            // missing nested bundle or an empty reason keeps the default rejected sub-title.
            if(bundle != null && bundle.getBundle("data") != null && !TextUtils.isEmpty(bundle.getBundle("data").getString("rejected_text_reason"))) {
                rejectedSubTitle = bundle.getBundle("data").getString("rejected_text_reason");
            }

            title.setText(AppUtils.getString(getContext(), R.string.opinion_rejected_title));
            subTitle.setText(rejectedSubTitle);
        }

    }

    @OnClick(R.id.cross_button)
    public void onCloseClicked() {
        AnalyticsLogger.logLabelButtonClick("state_dialog_close_arrow_down");
        if(closeListener != null) {
            closeListener.close();
        }
    }

    @OnClick(R.id.watch_guidelines)
    public void onWatchClicked() {
        Intent intent = new Intent(this.getContext(), SingleCardActivity.class);
        // The guideline card id is read from remote config on each click, not cached.
        intent.putExtra("guideline_card_id", RemoteConfigManager.getInstance().getGuidelineCardId());
        getContext().startActivity(intent);
    }

    /**
     * Implemented by the host so the panel can ask to be dismissed.
     */
    public interface CloseListener {
        void close();
    }
}
