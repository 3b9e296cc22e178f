/*
 * Binds a YoutubeVideoCardForRecyclerView to the views inside a given root. The constructor looks
 * up each required child by resource id, stores it in the matching field of the card, and attaches
 * debounced click listeners that forward taps to the card's handler methods. Fifteen clickable
 * views are also kept in this object's own fields, because unbind needs them to detach those
 * listeners later. unbind reverses the constructor: it clears every view field of the card,
 * removes each listener and drops its stored view, and it can run only once per binding.
 */
package com.daltavex.video_public.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.BottomBarView;
import com.daltavex.video_public.ui.customviews.TopBarView;

public class YoutubeVideoCardForRecyclerView_ViewBinding implements Unbinder {
    /**
     * The card being bound. unbind sets it to null and uses that null as the sign that the
     * bindings were already cleared.
     */
    private YoutubeVideoCardForRecyclerView target;
    /**
     * Each View field below holds one clickable view exactly as found, so unbind can remove its
     * click listener. The card's own field for the same view is cleared before that happens, so
     * these references are the only way back to it.
     */
    private View commentIconView;
    private View shareIconView;
    private View subDetailClickView;
    private View authorNameView;
    private View likeIconView;
    private View stateContainerView;
    private View followUserView;
    private View chatIconView;
    private View saveIconView;
    private View summaryClickView;
    private View replyIconView;
    private View moreIconView;
    private View cancelTimerView;
    private View userIconView;
    private View bioView;

    /**
     * Precondition: source must be the root that holds every id used here. Each lookup throws an
     * IllegalStateException naming the quoted field (and method, for clickable views) when the id
     * is absent or, for typed lookups, when the view is of another class. A failure partway leaves
     * earlier fields of target already set and no later listeners attached.
     */
    public YoutubeVideoCardForRecyclerView_ViewBinding(YoutubeVideoCardForRecyclerView target, View source) {
        this.target = target;

        // Reused for every clickable view. It holds the raw found view long enough to cast it into
        // target's field, keep it in this object's field and attach the listener, and the next
        // lookup then overwrites it.
        View view;
        target.likeCountTv = Utils.findRequiredViewAsType(source, R.id.keyframe_interval_value, "field 'likeCountTv'", TextView.class);
        target.commentCountTv = Utils.findRequiredViewAsType(source, R.id.cloudy, "field 'commentCountTv'", TextView.class);
        target.followGroup = Utils.findRequiredViewAsType(source, R.id.faq_retry, "field 'followGroup'", Group.class);
        target.verifiedIconViewGroup = Utils.findRequiredViewAsType(source, R.id.transition_current_scene, "field 'verifiedIconViewGroup'", Group.class);
        // Looked up without a type, so any View subclass is accepted here. The same holds for
        // actionIconBg, topSpace, bottomSpace and topSeparator.
        target.playerShadow = Utils.findRequiredView(source, R.id.permissionView, "field 'playerShadow'");
        // Clickable views are found untyped first so the same object can be cast into target's
        // typed field and also kept here as a plain View for unbind.
        view = Utils.findRequiredView(source, R.id.message, "field 'commentIcon' and method 'onComentCountClick'");
        target.commentIcon = Utils.castView(view, R.id.message, "field 'commentIcon'", ImageView.class);
        commentIconView = view;
        // DebouncingOnClickListener passes a click to doClick only while a shared enabled flag is
        // set. It clears the flag on a click and sets it again on a later pass of the main thread,
        // so two taps in quick succession, even on different views of this card, reach target only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The listener captures the constructor's target parameter, not this.target, so it
                // keeps calling the card until unbind removes it from the view.
                target.onComentCountClick();
            }
        });
        target.topGroup = Utils.findRequiredViewAsType(source, R.id.temp_summary_view, "field 'topGroup'", Group.class);
        target.progressBarLayout = Utils.findRequiredViewAsType(source, R.id.popular_hashtags_view, "field 'progressBarLayout'", LinearLayout.class);
        target.videoPlayerWrapper = Utils.findRequiredViewAsType(source, R.id.tvExploreMoreTitle, "field 'videoPlayerWrapper'", FrameLayout.class);
        target.videoThumbnail = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'videoThumbnail'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.select_advertisement_text, "field 'shareIcon' and method 'onVideoShareClicked'");
        target.shareIcon = Utils.castView(view, R.id.select_advertisement_text, "field 'shareIcon'", ImageView.class);
        shareIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Unlike most handlers here, this one receives the tapped view. That is always the
                // share icon, since the listener is attached only to it.
                target.onVideoShareClicked(p0);
            }
        });
        target.videoTitle = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'videoTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.source_url_container, "field 'subDetailView' and method 'onByLineClicked'");
        target.subDetailView = Utils.castView(view, R.id.source_url_container, "field 'subDetailView'", TextView.class);
        subDetailClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Taps on the byline text go to onByLineClicked, which is separate from the
                // author-name handler used by three other views.
                target.onByLineClicked();
            }
        });
        target.questionIcon = Utils.findRequiredViewAsType(source, R.id.post_type_question, "field 'questionIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.arrow_indicator, "field 'authorNameTv' and method 'onAuthorNameClicked'");
        target.authorNameTv = Utils.castView(view, R.id.arrow_indicator, "field 'authorNameTv'", TextView.class);
        authorNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onAuthorNameClicked is shared: authorNameTv, userIcon and bioTv all forward
                // here, so a change to it affects taps on all three.
                target.onAuthorNameClicked();
            }
        });
        target.verifiedBadge = Utils.findRequiredViewAsType(source, R.id.total_earnings_sub_text, "field 'verifiedBadge'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.labeled, "field 'likeIcon' and method 'onLikeClick'");
        target.likeIcon = Utils.castView(view, R.id.labeled, "field 'likeIcon'", ImageView.class);
        likeIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLikeClick();
            }
        });
        target.stateText = Utils.findRequiredViewAsType(source, R.id.share_button_text, "field 'stateText'", TextView.class);
        // The click listener goes on stateTextConatiner. stateText, bound just above, gets no
        // listener of its own.
        view = Utils.findRequiredView(source, R.id.share_icon, "field 'stateTextConatiner' and method 'onStateClick'");
        target.stateTextConatiner = Utils.castView(view, R.id.share_icon, "field 'stateTextConatiner'", LinearLayout.class);
        stateContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStateClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.filled, "field 'followUserBt' and method 'followUser'");
        target.followUserBt = Utils.castView(view, R.id.filled, "field 'followUserBt'", TextView.class);
        followUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.followUser();
            }
        });
        view = Utils.findRequiredView(source, R.id.chain2, "field 'chatIcon' and method 'onChatViewClicked'");
        target.chatIcon = Utils.castView(view, R.id.chain2, "field 'chatIcon'", ImageView.class);
        chatIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChatViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.request_sub_heading, "field 'saveIcon' and method 'onSaveClicked'");
        target.saveIcon = Utils.castView(view, R.id.request_sub_heading, "field 'saveIcon'", ImageView.class);
        saveIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.startVertical, "field 'summaryView' and method 'onSummaryClick'");
        target.summaryView = Utils.castView(view, R.id.startVertical, "field 'summaryView'", TextView.class);
        summaryClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSummaryClick();
            }
        });
        // tempSummaryView is bound with no listener, unlike summaryView above, so taps on it are
        // not forwarded to onSummaryClick.
        target.tempSummaryView = Utils.findRequiredViewAsType(source, R.id.sub_title_tv, "field 'tempSummaryView'", TextView.class);
        target.actionIconBg = Utils.findRequiredView(source, R.id.action_icon_bg, "field 'actionIconBg'");
        view = Utils.findRequiredView(source, R.id.promotional_video_image, "field 'replyIcon' and method 'replyViewClicked'");
        target.replyIcon = Utils.castView(view, R.id.promotional_video_image, "field 'replyIcon'", ImageView.class);
        replyIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.replyViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_button, "field 'moreIcon' and method 'moreIconClicked'");
        target.moreIcon = Utils.castView(view, R.id.menu_button, "field 'moreIcon'", ImageView.class);
        moreIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // moreIconClicked also receives the tapped view, which is the more icon because
                // only that view carries this listener.
                target.moreIconClicked(p0);
            }
        });
        // Custom views are typed lookups too. The cast throws if the layout holds a different
        // class at that id.
        target.bottomBarView = Utils.findRequiredViewAsType(source, R.id.booked_amount_separator, "field 'bottomBarView'", BottomBarView.class);
        target.topBarView = Utils.findRequiredViewAsType(source, R.id.team2_logo, "field 'topBarView'", TopBarView.class);
        target.topSpace = Utils.findRequiredView(source, R.id.terrain, "field 'topSpace'");
        target.parent = Utils.findRequiredViewAsType(source, R.id.option4, "field 'parent'", ConstraintLayout.class);
        target.bottomSpace = Utils.findRequiredView(source, R.id.bottom_action_view, "field 'bottomSpace'");
        target.topSeparator = Utils.findRequiredView(source, R.id.template_view, "field 'topSeparator'");
        target.timerTextTv = Utils.findRequiredViewAsType(source, R.id.tag_unhandled_key_event_manager, "field 'timerTextTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.camera_off_icon, "field 'cancelTimerTv' and method 'cancelTimerClicked'");
        target.cancelTimerTv = Utils.castView(view, R.id.camera_off_icon, "field 'cancelTimerTv'", TextView.class);
        cancelTimerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancelTimerClicked();
            }
        });
        target.timerHeaderTv = Utils.findRequiredViewAsType(source, R.id.tag_transition_group, "field 'timerHeaderTv'", TextView.class);
        target.groupIndicator = Utils.findRequiredViewAsType(source, R.id.front, "field 'groupIndicator'", ImageView.class);
        // Second of three views routed to onAuthorNameClicked. Each of them has its own listener
        // and stored View, so unbind can detach each one separately.
        view = Utils.findRequiredView(source, R.id.transition_closed_to_half_open, "field 'userIcon' and method 'onAuthorNameClicked'");
        target.userIcon = Utils.castView(view, R.id.transition_closed_to_half_open, "field 'userIcon'", ImageView.class);
        userIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAuthorNameClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.below_text, "field 'bioTv' and method 'onAuthorNameClicked'");
        target.bioTv = Utils.castView(view, R.id.below_text, "field 'bioTv'", TextView.class);
        bioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAuthorNameClicked();
            }
        });
        // cta is the last lookup. It gets no listener, so nothing needs to be stored for it in
        // this object.
        target.cta = Utils.findRequiredViewAsType(source, R.id.cpu_value, "field 'cta'", TextView.class);
    }

    @Override
    public void unbind() {
        // Reads the card into a local before this.target is cleared, so the field resets below
        // still reach the card.
        YoutubeVideoCardForRecyclerView target = this.target;
        // A second unbind on the same binding throws here instead of failing later on the
        // already-null listener views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else is reset, so a repeated call is caught by the check above.
        this.target = null;

        // Every field the constructor set on the card is reset to null, so the card holds no views
        // after unbind. Code in the card that reads these fields afterwards sees null.
        target.likeCountTv = null;
        target.commentCountTv = null;
        target.followGroup = null;
        target.verifiedIconViewGroup = null;
        target.playerShadow = null;
        target.commentIcon = null;
        target.topGroup = null;
        target.progressBarLayout = null;
        target.videoPlayerWrapper = null;
        target.videoThumbnail = null;
        target.shareIcon = null;
        target.videoTitle = null;
        target.subDetailView = null;
        target.questionIcon = null;
        target.authorNameTv = null;
        target.verifiedBadge = null;
        target.likeIcon = null;
        target.stateText = null;
        target.stateTextConatiner = null;
        target.followUserBt = null;
        target.chatIcon = null;
        target.saveIcon = null;
        target.summaryView = null;
        target.tempSummaryView = null;
        target.actionIconBg = null;
        target.replyIcon = null;
        target.moreIcon = null;
        target.bottomBarView = null;
        target.topBarView = null;
        target.topSpace = null;
        target.parent = null;
        target.bottomSpace = null;
        target.topSeparator = null;
        target.timerTextTv = null;
        target.cancelTimerTv = null;
        target.timerHeaderTv = null;
        target.groupIndicator = null;
        target.userIcon = null;
        target.bioTv = null;
        target.cta = null;

        // Removing each listener drops the anonymous object that holds the card, so the views no
        // longer keep the card reachable. Each stored View is then nulled. These fields are still
        // non-null here because the guard above lets this block run only once per constructed
        // binding.
        commentIconView.setOnClickListener(null);
        commentIconView = null;
        shareIconView.setOnClickListener(null);
        shareIconView = null;
        subDetailClickView.setOnClickListener(null);
        subDetailClickView = null;
        authorNameView.setOnClickListener(null);
        authorNameView = null;
        likeIconView.setOnClickListener(null);
        likeIconView = null;
        stateContainerView.setOnClickListener(null);
        stateContainerView = null;
        followUserView.setOnClickListener(null);
        followUserView = null;
        chatIconView.setOnClickListener(null);
        chatIconView = null;
        saveIconView.setOnClickListener(null);
        saveIconView = null;
        summaryClickView.setOnClickListener(null);
        summaryClickView = null;
        replyIconView.setOnClickListener(null);
        replyIconView = null;
        moreIconView.setOnClickListener(null);
        moreIconView = null;
        cancelTimerView.setOnClickListener(null);
        cancelTimerView = null;
        userIconView.setOnClickListener(null);
        userIconView = null;
        // bioView is the last listener removed. After this the binding holds no view or card
        // references and cannot be unbound again.
        bioView.setOnClickListener(null);
        bioView = null;
    }
}
