/*
 * Shows a poll's moderation state as an overlay. showState picks the under-moderation panel or the
 * rejected panel from the state string, fills the title and subtitle from localized resources, and
 * stores the poll id and close listener. The close button logs the tap and calls that listener if
 * one was given. Inside HomeActivity the container gets bottom padding so the overlay stays above
 * that screen's bottom bar.
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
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
import com.daltavex.video_public.models.State;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;

public class PollStateView extends FrameLayout {

    Integer pollId;
    StateInfoView.CloseListener closeListener;

    @BindView(R.id.container)
    FrameLayout container;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.sub_title)
    TextView subTitle;

    @BindView(R.id.moderation_container)
    LinearLayout moderationContainer;

    @BindView(R.id.rejected_container)
    LinearLayout rejectedConatiner;

    public PollStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_poll_state_view, this, true);
        ButterKnife.bind(this);

        /*
         * In HomeActivity the bottom bar should stay visible,
         * so leave bottom padding for it.
         * */
        if(getContext() instanceof HomeActivity) {
            // convert 60dp to pixels
            int bottomPaddingInPx = (int) (60 * getResources().getDisplayMetrics().density + 0.5f);
            // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.625, 60 ×
            // 2.625 + 0.5 = 158 px.
            container.setPadding(0,0,0, bottomPaddingInPx);
        }
    }

    public void showState(String state, String subTitleStr, int pollId, StateInfoView.CloseListener closeListener) {
        this.pollId = pollId;
        this.closeListener = closeListener;
        // The comparison ignores case. A state matching neither UNPUBLISHED nor ADMIN_DELETED
        // leaves the panels and texts as they were, though the poll id and listener are still
        // replaced.
        if(State.UNPUBLISHED.getString().equalsIgnoreCase(state)) {
            moderationContainer.setVisibility(VISIBLE);
            rejectedConatiner.setVisibility(GONE);
            title.setText(AppUtils.getLocalizedString(getContext(), R.string.poll_under_moderation_title));
            subTitle.setText(AppUtils.getLocalizedString(getContext(), R.string.poll_under_moderation_sub_title));
        } else if(State.ADMIN_DELETED.getString().equalsIgnoreCase(state)) {
            moderationContainer.setVisibility(GONE);
            rejectedConatiner.setVisibility(VISIBLE);
            String videoDeletedSubTitle = AppUtils.getLocalizedString(getContext(), R.string.poll_rejected_sub_title);
            // A null or empty subtitle from the caller falls back to the localized rejected
            // subtitle.
            subTitleStr = TextUtils.isEmpty(subTitleStr) ? videoDeletedSubTitle : subTitleStr;
            title.setText(AppUtils.getLocalizedString(getContext(), R.string.poll_rejected_title));
            subTitle.setText(subTitleStr);
        }
    }

    @OnClick(R.id.cross_button)
    public void onCloseClicked() {
        AnalyticsLogger.logLabelButtonClick("state_dialog_close_arrow_down");
        // The listener is optional; with none set, the tap is only logged.
        if(closeListener != null) {
            closeListener.close();
        }
    }
}
