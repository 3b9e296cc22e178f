/*
 * Binds a VideoCardViewForRecyclerview to the child views of an inflated layout and wires their
 * click events back to the card's handler methods. The constructor looks up every view by resource
 * id, casts it to the type its card field expects, stores it in that field, and attaches a
 * debouncing click listener to each clickable one. Each clickable view is also kept in a private
 * field here, so unbind() can later detach its listener. unbind() must be called at most once: it
 * nulls the card's view fields, drops the listeners and marks the binding as cleared.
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
import com.daltavex.video_public.ui.customviews.VideoForwardView;
import com.daltavex.video_public.ui.customviews.VideoRewindView;
import com.daltavex.video_public.ui.shapeimage.RoundedImageView;
import com.daltavex.video_public.ui.videoplayer.VideoPlayer;

import imageoverlay.ImageOverlayView;

/**
 * Implements ButterKnife's Unbinder so the card can release its views through one unbind() call
 * after binding in the constructor.
 */
public class VideoCardViewForRecyclerview_ViewBinding implements Unbinder {
    /**
     * The bound card, set by the constructor and cleared by unbind(); a null value means this
     * binding has already been released.
     */
    private VideoCardViewForRecyclerview target;

    /**
     * Each of these private View fields holds a view that received a click listener in the
     * constructor. unbind() uses them to remove those listeners after it has already nulled the
     * matching card fields.
     */
    private View viewCommentIcon;

    private View viewVolumeBt;

    private View viewVideoPlayer;

    private View viewPlayPauseBt;

    private View viewShareIcon;

    private View viewSubDetail;

    private View viewAuthorName;

    private View viewLikeIcon;

    private View viewStateTextContainer;

    private View viewFollowUserBt;

    private View viewLeftClick;

    private View viewRightClick;

    private View viewChatIcon;

    private View viewSaveIcon;

    private View viewSummary;

    private View viewPinCommentContainer;

    private View viewReplyIcon;

    private View viewMoreIcon;

    private View viewCancelTimer;

    private View viewUserIcon;

    private View viewBio;

    /**
     * Every lookup uses Utils.findRequiredView or findRequiredViewAsType, which throw when the id
     * is absent from source or the view has another type. If one throws midway, the views bound
     * before it stay assigned on the card with their listeners attached, and no Unbinder is
     * returned to release them.
     */
    public VideoCardViewForRecyclerview_ViewBinding(final VideoCardViewForRecyclerview target, View source) {
        this.target = target;

        // Reused for each clickable view: it first takes the raw lookup result, which then goes
        // both to the cast card field and to the private field that unbind() reads.
        View view;
        // The quoted description is only used to build the exception message when the lookup or
        // cast fails; it has no effect on a successful bind.
        target.likeCountTv = Utils.findRequiredViewAsType(source, R.id.keyframe_interval_value, "field 'likeCountTv'", TextView.class);
        target.commentCountTv = Utils.findRequiredViewAsType(source, R.id.cloudy, "field 'commentCountTv'", TextView.class);
        target.followGroup = Utils.findRequiredViewAsType(source, R.id.faq_retry, "field 'followGroup'", Group.class);
        target.verifiedIconViewGroup = Utils.findRequiredViewAsType(source, R.id.transition_current_scene, "field 'verifiedIconViewGroup'", Group.class);
        target.seekBackView = Utils.findRequiredViewAsType(source, R.id.row, "field 'seekBackView'", VideoRewindView.class);
        target.seekFrwdView = Utils.findRequiredViewAsType(source, R.id.row1_dead, "field 'seekFrwdView'", VideoForwardView.class);
        // Kept as a plain View with no cast, so any view type under this id is accepted.
        target.playerShadow = Utils.findRequiredView(source, R.id.permissionView, "field 'playerShadow'");
        // Clickable views follow a four-step pattern: find the raw view, cast it into the card
        // field, keep the raw reference for unbind(), and attach the listener. The description
        // names both the field and the handler, so a failure message points at both.
        view = Utils.findRequiredView(source, R.id.message, "field 'commentIcon' and method 'onComentCountClick'");
        target.commentIcon = Utils.castView(view, R.id.message, "field 'commentIcon'", ImageView.class);
        viewCommentIcon = view;
        // DebouncingOnClickListener passes a click on to doClick only when its shared enabled flag
        // allows it, so rapid repeated taps are reduced to one handler call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls the handler on the final constructor parameter, not this.target, so the
                // listener keeps its own reference to the card until unbind() detaches it.
                target.onComentCountClick();
            }
        });
        target.topGroup = Utils.findRequiredViewAsType(source, R.id.temp_summary_view, "field 'topGroup'", Group.class);
        target.progressBarLayout = Utils.findRequiredViewAsType(source, R.id.popular_hashtags_view, "field 'progressBarLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.upload, "field 'volumeBt' and method 'onVolumeClick'");
        target.volumeBt = Utils.castView(view, R.id.upload, "field 'volumeBt'", ImageView.class);
        viewVolumeBt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Unlike most handlers here, onVolumeClick receives the clicked view itself.
                target.onVolumeClick(v);
            }
        });
        // The player view is itself clickable; a tap on it goes to onPlayerParentClicked.
        view = Utils.findRequiredView(source, R.id.trouble_signing_in, "field 'videoPlayer' and method 'onPlayerParentClicked'");
        target.videoPlayer = Utils.castView(view, R.id.trouble_signing_in, "field 'videoPlayer'", VideoPlayer.class);
        viewVideoPlayer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayerParentClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.performance_bg, "field 'playPauseBt' and method 'onPlayPauseButtonClicked'");
        target.playPauseBt = Utils.castView(view, R.id.performance_bg, "field 'playPauseBt'", ImageView.class);
        viewPlayPauseBt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayPauseButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.select_advertisement_text, "field 'shareIcon' and method 'onVideoShareClicked'");
        target.shareIcon = Utils.castView(view, R.id.select_advertisement_text, "field 'shareIcon'", ImageView.class);
        viewShareIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed through, as it is for onVolumeClick and
                // moreIconClicked.
                target.onVideoShareClicked(v);
            }
        });
        target.videoTitle = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'videoTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.source_url_container, "field 'subDetailView' and method 'onByLineClicked'");
        target.subDetailView = Utils.castView(view, R.id.source_url_container, "field 'subDetailView'", TextView.class);
        viewSubDetail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onByLineClicked();
            }
        });
        target.questionIcon = Utils.findRequiredViewAsType(source, R.id.post_type_question, "field 'questionIcon'", ImageView.class);
        // onAuthorNameClicked is also the handler for userIcon and bioTv further down, so a tap on
        // the author name, the avatar or the bio has the same effect.
        view = Utils.findRequiredView(source, R.id.arrow_indicator, "field 'authorNameTv' and method 'onAuthorNameClicked'");
        target.authorNameTv = Utils.castView(view, R.id.arrow_indicator, "field 'authorNameTv'", TextView.class);
        viewAuthorName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAuthorNameClicked();
            }
        });
        target.verifiedBadge = Utils.findRequiredViewAsType(source, R.id.total_earnings_sub_text, "field 'verifiedBadge'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.labeled, "field 'likeIcon' and method 'onLikeClick'");
        target.likeIcon = Utils.castView(view, R.id.labeled, "field 'likeIcon'", ImageView.class);
        viewLikeIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLikeClick();
            }
        });
        target.stateText = Utils.findRequiredViewAsType(source, R.id.share_button_text, "field 'stateText'", TextView.class);
        // The listener is attached to this container, not to stateText above, so a tap anywhere
        // inside the container calls onStateClick. The field name is spelled exactly as the card
        // declares it.
        view = Utils.findRequiredView(source, R.id.share_icon, "field 'stateTextConatiner' and method 'onStateClick'");
        target.stateTextConatiner = Utils.castView(view, R.id.share_icon, "field 'stateTextConatiner'", LinearLayout.class);
        viewStateTextContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick();
            }
        });
        // Bound without a click listener; the card only uses it as a view reference.
        target.autoPlayTimerBgShadow = Utils.findRequiredView(source, R.id.autoComplete, "field 'autoPlayTimerBgShadow'");
        target.imageOverlayView = Utils.findRequiredViewAsType(source, R.id.homeAsUp, "field 'imageOverlayView'", ImageOverlayView.class);
        target.imageOverlayBottomBarPlaceholder = Utils.findRequiredView(source, R.id.home, "field 'imageOverlayBottomBarPlaceholder'");
        view = Utils.findRequiredView(source, R.id.filled, "field 'followUserBt' and method 'followUser'");
        target.followUserBt = Utils.castView(view, R.id.filled, "field 'followUserBt'", TextView.class);
        viewFollowUserBt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.followUser();
            }
        });
        // Stored as a bare View with no cast, so leftClick accepts whatever view type the layout
        // supplies; onLeftClicked gets no arguments.
        view = Utils.findRequiredView(source, R.id.item_touch_helper_previous_elevation, "field 'leftClick' and method 'onLeftClicked'");
        target.leftClick = view;
        viewLeftClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLeftClicked();
            }
        });
        // Mirrors leftClick: a bare View whose taps go to onRightClicked.
        view = Utils.findRequiredView(source, R.id.reply_username_close, "field 'rightClick' and method 'onRightClicked'");
        target.rightClick = view;
        viewRightClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRightClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.chain2, "field 'chatIcon' and method 'onChatViewClicked'");
        target.chatIcon = Utils.castView(view, R.id.chain2, "field 'chatIcon'", ImageView.class);
        viewChatIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChatViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.request_sub_heading, "field 'saveIcon' and method 'onSaveClicked'");
        target.saveIcon = Utils.castView(view, R.id.request_sub_heading, "field 'saveIcon'", ImageView.class);
        viewSaveIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSaveClicked();
            }
        });
        // These three live-related views are bound for display only; none of them gets a listener.
        target.liveContainer = Utils.findRequiredViewAsType(source, R.id.leave_option_bg, "field 'liveContainer'", LinearLayout.class);
        target.liveCountContainer = Utils.findRequiredViewAsType(source, R.id.leave_option_icon, "field 'liveCountContainer'", FrameLayout.class);
        target.liveCountText = Utils.findRequiredViewAsType(source, R.id.leave_option_group, "field 'liveCountText'", TextView.class);
        // Taps on the summary go to onSummaryClick; tempSummaryView, bound next, is found by
        // lookup alone and has no listener.
        view = Utils.findRequiredView(source, R.id.startVertical, "field 'summaryView' and method 'onSummaryClick'");
        target.summaryView = Utils.castView(view, R.id.startVertical, "field 'summaryView'", TextView.class);
        viewSummary = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSummaryClick();
            }
        });
        target.tempSummaryView = Utils.findRequiredViewAsType(source, R.id.sub_title_tv, "field 'tempSummaryView'", TextView.class);
        target.actionIconBg = Utils.findRequiredView(source, R.id.action_icon_bg, "field 'actionIconBg'");
        // The pinned-comment container reuses onComentCountClick, the same handler as commentIcon,
        // so a tap on either opens the same comment flow in the card.
        view = Utils.findRequiredView(source, R.id.payment_link, "field 'pinCommentContainer' and method 'onComentCountClick'");
        target.pinCommentContainer = Utils.castView(view, R.id.payment_link, "field 'pinCommentContainer'", LinearLayout.class);
        viewPinCommentContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onComentCountClick();
            }
        });
        // The pinned comment's avatar and text are bound for display only; their taps fall through
        // to the enclosing container's listener only if the layout nests them inside it.
        target.pinCommentUserIcon = Utils.findRequiredViewAsType(source, R.id.payment_link_container, "field 'pinCommentUserIcon'", RoundedImageView.class);
        target.pinnedComment = Utils.findRequiredViewAsType(source, R.id.payment_history, "field 'pinnedComment'", TextView.class);
        view = Utils.findRequiredView(source, R.id.promotional_video_image, "field 'replyIcon' and method 'replyViewClicked'");
        target.replyIcon = Utils.castView(view, R.id.promotional_video_image, "field 'replyIcon'", ImageView.class);
        viewReplyIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.replyViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_button, "field 'moreIcon' and method 'moreIconClicked'");
        target.moreIcon = Utils.castView(view, R.id.menu_button, "field 'moreIcon'", ImageView.class);
        viewMoreIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // moreIconClicked receives the tapped view, so the card can use it, for example as
                // an anchor.
                target.moreIconClicked(v);
            }
        });
        // The bottom and top bar custom views, the spacer and the parent layout are bound for
        // display only and get no listeners.
        target.bottomBarView = Utils.findRequiredViewAsType(source, R.id.booked_amount_separator, "field 'bottomBarView'", BottomBarView.class);
        target.topBarView = Utils.findRequiredViewAsType(source, R.id.team2_logo, "field 'topBarView'", TopBarView.class);
        target.topSpace = Utils.findRequiredView(source, R.id.terrain, "field 'topSpace'");
        target.parent = Utils.findRequiredViewAsType(source, R.id.option4, "field 'parent'", ConstraintLayout.class);
        target.timerTextTv = Utils.findRequiredViewAsType(source, R.id.tag_unhandled_key_event_manager, "field 'timerTextTv'", TextView.class);
        // Only the cancel control of the timer gets a listener; timerTextTv and timerHeaderTv on
        // either side are bound for display only.
        view = Utils.findRequiredView(source, R.id.camera_off_icon, "field 'cancelTimerTv' and method 'cancelTimerClicked'");
        target.cancelTimerTv = Utils.castView(view, R.id.camera_off_icon, "field 'cancelTimerTv'", TextView.class);
        viewCancelTimer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancelTimerClicked();
            }
        });
        target.timerHeaderTv = Utils.findRequiredViewAsType(source, R.id.tag_transition_group, "field 'timerHeaderTv'", TextView.class);
        target.groupIndicator = Utils.findRequiredViewAsType(source, R.id.front, "field 'groupIndicator'", ImageView.class);
        // Second of three views routed to onAuthorNameClicked.
        view = Utils.findRequiredView(source, R.id.transition_closed_to_half_open, "field 'userIcon' and method 'onAuthorNameClicked'");
        target.userIcon = Utils.castView(view, R.id.transition_closed_to_half_open, "field 'userIcon'", ImageView.class);
        viewUserIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAuthorNameClicked();
            }
        });
        // Third view routed to onAuthorNameClicked; each of these three keeps its own private
        // field, so unbind() detaches all three separately.
        view = Utils.findRequiredView(source, R.id.below_text, "field 'bioTv' and method 'onAuthorNameClicked'");
        target.bioTv = Utils.castView(view, R.id.below_text, "field 'bioTv'", TextView.class);
        viewBio = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAuthorNameClicked();
            }
        });
        // Last lookup and display only; once it succeeds, every field and listener is in place and
        // the constructor returns normally.
        target.cta = Utils.findRequiredViewAsType(source, R.id.cpu_value, "field 'cta'", TextView.class);
    }

    /**
     * Releases the binding: it marks itself as cleared, nulls each card field the constructor set,
     * then removes each listener through the private view fields. The views themselves are not
     * removed from the layout.
     */
    @Override
    public void unbind() {
        VideoCardViewForRecyclerview target = this.target;
        // A second call fails fast here instead of dereferencing the private view fields, which
        // the first call already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other work, so even if a later step throws, the binding already
        // counts as released and cannot be run again.
        this.target = null;

        // Nulling the card fields drops the card's references to the views; these must cover the
        // same set of fields that the constructor assigned.
        target.likeCountTv = null;
        target.commentCountTv = null;
        target.followGroup = null;
        target.verifiedIconViewGroup = null;
        target.seekBackView = null;
        target.seekFrwdView = null;
        target.playerShadow = null;
        target.commentIcon = null;
        target.topGroup = null;
        target.progressBarLayout = null;
        target.volumeBt = null;
        target.videoPlayer = null;
        target.playPauseBt = null;
        target.shareIcon = null;
        target.videoTitle = null;
        target.subDetailView = null;
        target.questionIcon = null;
        target.authorNameTv = null;
        target.verifiedBadge = null;
        target.likeIcon = null;
        target.stateText = null;
        target.stateTextConatiner = null;
        target.autoPlayTimerBgShadow = null;
        target.imageOverlayView = null;
        target.imageOverlayBottomBarPlaceholder = null;
        target.followUserBt = null;
        target.leftClick = null;
        target.rightClick = null;
        target.chatIcon = null;
        target.saveIcon = null;
        target.liveContainer = null;
        target.liveCountContainer = null;
        target.liveCountText = null;
        target.summaryView = null;
        target.tempSummaryView = null;
        target.actionIconBg = null;
        target.pinCommentContainer = null;
        target.pinCommentUserIcon = null;
        target.pinnedComment = null;
        target.replyIcon = null;
        target.moreIcon = null;
        target.bottomBarView = null;
        target.topBarView = null;
        target.topSpace = null;
        target.parent = null;
        target.timerTextTv = null;
        target.cancelTimerTv = null;
        target.timerHeaderTv = null;
        target.groupIndicator = null;
        target.userIcon = null;
        target.bioTv = null;
        target.cta = null;

        // Removing each listener drops the anonymous listener objects, which hold the card through
        // the captured constructor parameter, so the views no longer keep the card reachable. Each
        // private field is then nulled.
        viewCommentIcon.setOnClickListener(null);
        viewCommentIcon = null;
        viewVolumeBt.setOnClickListener(null);
        viewVolumeBt = null;
        viewVideoPlayer.setOnClickListener(null);
        viewVideoPlayer = null;
        viewPlayPauseBt.setOnClickListener(null);
        viewPlayPauseBt = null;
        viewShareIcon.setOnClickListener(null);
        viewShareIcon = null;
        viewSubDetail.setOnClickListener(null);
        viewSubDetail = null;
        viewAuthorName.setOnClickListener(null);
        viewAuthorName = null;
        viewLikeIcon.setOnClickListener(null);
        viewLikeIcon = null;
        viewStateTextContainer.setOnClickListener(null);
        viewStateTextContainer = null;
        viewFollowUserBt.setOnClickListener(null);
        viewFollowUserBt = null;
        viewLeftClick.setOnClickListener(null);
        viewLeftClick = null;
        viewRightClick.setOnClickListener(null);
        viewRightClick = null;
        viewChatIcon.setOnClickListener(null);
        viewChatIcon = null;
        viewSaveIcon.setOnClickListener(null);
        viewSaveIcon = null;
        viewSummary.setOnClickListener(null);
        viewSummary = null;
        viewPinCommentContainer.setOnClickListener(null);
        viewPinCommentContainer = null;
        viewReplyIcon.setOnClickListener(null);
        viewReplyIcon = null;
        viewMoreIcon.setOnClickListener(null);
        viewMoreIcon = null;
        viewCancelTimer.setOnClickListener(null);
        viewCancelTimer = null;
        viewUserIcon.setOnClickListener(null);
        viewUserIcon = null;
        // Last listener removal; bioTv shares onAuthorNameClicked with two other views, but each
        // of the three had its own listener instance and is detached separately.
        viewBio.setOnClickListener(null);
        viewBio = null;
    }
}
