/*
 * Looks up each child view a CarouselCardView needs inside a given root view, checks its type, and
 * stores it into the matching field of the card view. It also attaches click listeners to the 21
 * tappable children. The constructor does all of the binding in one pass, and unbind reverses it
 * by nulling the card view's fields and detaching those listeners. The binding keeps its own
 * references to the clickable views in public fields, so unbind can still reach them after the
 * card view's fields are cleared. A second call to unbind throws.
 */
package com.daltavex.video_public.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.BottomBarView;
import com.daltavex.video_public.ui.customviews.TopBarView;
import com.daltavex.video_public.ui.customviews.VideoForwardView;
import com.daltavex.video_public.ui.customviews.VideoRewindView;
import com.daltavex.video_public.ui.shapeimage.RoundedImageView;
import com.daltavex.video_public.ui.videoplayer.VideoPlayer;
import butterknife.internal.Utils;

/**
 * Implements butterknife's Unbinder, so whoever holds this object can release the bindings through
 * unbind. It holds target, the card view being filled, plus one View field per clickable child.
 */
public class CarouselCardView_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind runs; unbind reads it to refuse a second call.
     */
    public CarouselCardView target;
    /**
     * Each of these View fields holds a clickable child as found, before any cast, so unbind can
     * remove its listener. Most point to the same objects stored in the card view's typed fields.
     */
    public View likeCountView;
    public View commentCountView;
    public View commentIconView;
    public View volumeView;
    public View playerView;
    public View playPauseView;
    public View whatsAppShareView;
    public View subDetailTextView;
    public View authorNameView;
    public View likeIconView;
    public View stateContainerView;
    public View followUserView;
    public View leftView;
    public View rightView;
    public View chatView;
    public View summaryTextView;
    public View pinCommentView;
    public View moreView;
    public View cancelTimerView;
    public View userIconView;
    public View bioView;

    /**
     * Binds every required child of view into carouselCardView. Each lookup uses findRequiredView,
     * which throws IllegalStateException with the quoted description when the id is absent from
     * the hierarchy. castView throws when the found view is not the expected class. So a layout
     * that lacks any of these ids, or uses another widget type for one, fails here rather than
     * leaving a field null. The description strings only feed those error messages.
     */
    public CarouselCardView_ViewBinding(final CarouselCardView carouselCardView, View view) {
        this.target = carouselCardView;
        // Clickable children follow a fixed pattern: find the raw view, cast it into the card
        // view's typed field, keep the raw view in this binding, then attach a new N5.g built from
        // the card view and an integer. Across the 21 clickable views the integers run from 0 to
        // 20, each used once, so no two views share a listener instance even when their
        // descriptions name the same method.
        View likeCount = Utils.findRequiredView(view, R.id.likeCountTv, "field 'likeCountTv' and method 'onLikeClick'");
        carouselCardView.likeCountTv = (TextView) Utils.castView(likeCount, R.id.likeCountTv, "field 'likeCountTv'", TextView.class);
        this.likeCountView = likeCount;
        // Attached only after the cast has succeeded, so a type mismatch throws before any
        // listener exists for this view.
        likeCount.setOnClickListener(new N5.g(carouselCardView, 10));
        // commentCountTv, commentIcon and pinCommentContainer all name onComentCountClick in their
        // descriptions, yet they receive the integers 13, 14 and 7.
        View commentCount = Utils.findRequiredView(view, R.id.commentCountTv, "field 'commentCountTv' and method 'onComentCountClick'");
        carouselCardView.commentCountTv = (TextView) Utils.castView(commentCount, R.id.commentCountTv, "field 'commentCountTv'", TextView.class);
        this.commentCountView = commentCount;
        commentCount.setOnClickListener(new N5.g(carouselCardView, 13));
        // Non-clickable children are found, cast and stored in one expression. The binding keeps
        // no reference to them, since unbind only has to null the card view's field.
        carouselCardView.followGroup = (Group) Utils.castView(Utils.findRequiredView(view, R.id.followGroup, "field 'followGroup'"), R.id.followGroup, "field 'followGroup'", Group.class);
        carouselCardView.verifiedIconViewGroup = (Group) Utils.castView(Utils.findRequiredView(view, R.id.verifiedIconViewGroup, "field 'verifiedIconViewGroup'"), R.id.verifiedIconViewGroup, "field 'verifiedIconViewGroup'", Group.class);
        carouselCardView.seekBackView = (VideoRewindView) Utils.castView(Utils.findRequiredView(view, R.id.seekBack, "field 'seekBackView'"), R.id.seekBack, "field 'seekBackView'", VideoRewindView.class);
        carouselCardView.seekFrwdView = (VideoForwardView) Utils.castView(Utils.findRequiredView(view, R.id.seekForward, "field 'seekFrwdView'"), R.id.seekForward, "field 'seekFrwdView'", VideoForwardView.class);
        // Stored as a plain View, so only findRequiredView runs and any widget type is accepted
        // for this id. autoPlayTimerBgShadow, actionIconBg, topSpace, bottomSpace and topSeparator
        // work the same way.
        carouselCardView.playerShadow = Utils.findRequiredView(view, R.id.playerShadow, "field 'playerShadow'");
        View commentIcon = Utils.findRequiredView(view, R.id.commentIcon, "field 'commentIcon' and method 'onComentCountClick'");
        carouselCardView.commentIcon = (ImageView) Utils.castView(commentIcon, R.id.commentIcon, "field 'commentIcon'", ImageView.class);
        this.commentIconView = commentIcon;
        commentIcon.setOnClickListener(new N5.g(carouselCardView, 14));
        carouselCardView.topGroup = (Group) Utils.castView(Utils.findRequiredView(view, R.id.topGroup, "field 'topGroup'"), R.id.topGroup, "field 'topGroup'", Group.class);
        carouselCardView.progressBarLayout = (LinearLayout) Utils.castView(Utils.findRequiredView(view, R.id.progressBarLayout, "field 'progressBarLayout'"), R.id.progressBarLayout, "field 'progressBarLayout'", LinearLayout.class);
        View volume = Utils.findRequiredView(view, R.id.volumeBt, "field 'volumeBt' and method 'onVolumeClick'");
        carouselCardView.volumeBt = (ImageView) Utils.castView(volume, R.id.volumeBt, "field 'volumeBt'", ImageView.class);
        this.volumeView = volume;
        volume.setOnClickListener(new N5.g(carouselCardView, 15));
        // The videoPlayer field gets the VideoPlayer cast, while the binding's playerView keeps
        // the same object as a plain View, which is enough to clear its listener later.
        View player = Utils.findRequiredView(view, R.id.videoPlayer, "field 'videoPlayer' and method 'onPlayerParentClicked'");
        carouselCardView.videoPlayer = (VideoPlayer) Utils.castView(player, R.id.videoPlayer, "field 'videoPlayer'", VideoPlayer.class);
        this.playerView = player;
        player.setOnClickListener(new N5.g(carouselCardView, 16));
        carouselCardView.carouselView = (ViewPager2) Utils.castView(Utils.findRequiredView(view, R.id.carouselView, "field 'carouselView'"), R.id.carouselView, "field 'carouselView'", ViewPager2.class);
        carouselCardView.carouselIndicatorContainer = (LinearLayout) Utils.castView(Utils.findRequiredView(view, R.id.carouselIndicatorContainer, "field 'carouselIndicatorContainer'"), R.id.carouselIndicatorContainer, "field 'carouselIndicatorContainer'", LinearLayout.class);
        carouselCardView.playerParentContainer = (FrameLayout) Utils.castView(Utils.findRequiredView(view, R.id.playerParentContainer, "field 'playerParentContainer'"), R.id.playerParentContainer, "field 'playerParentContainer'", FrameLayout.class);
        View playPause = Utils.findRequiredView(view, R.id.playPauseBt, "field 'playPauseBt' and method 'onPlayPauseButtonClicked'");
        carouselCardView.playPauseBt = (ImageView) Utils.castView(playPause, R.id.playPauseBt, "field 'playPauseBt'", ImageView.class);
        this.playPauseView = playPause;
        playPause.setOnClickListener(new N5.g(carouselCardView, 17));
        // whatsAppShareLayout skips castView and is stored as a plain View, so the layout may use
        // any view type for this id. leftClick and rightClick below are bound the same way.
        View whatsAppShare = Utils.findRequiredView(view, R.id.whatsAppShareLayout, "field 'whatsAppShareLayout' and method 'onVideoShareClicked'");
        carouselCardView.whatsAppShareLayout = whatsAppShare;
        this.whatsAppShareView = whatsAppShare;
        whatsAppShare.setOnClickListener(new N5.g(carouselCardView, 18));
        carouselCardView.commentContainer = (LinearLayout) Utils.castView(Utils.findRequiredView(view, R.id.commentContainer, "field 'commentContainer'"), R.id.commentContainer, "field 'commentContainer'", LinearLayout.class);
        carouselCardView.videoTitle = (TextView) Utils.castView(Utils.findRequiredView(view, R.id.videoTitle, "field 'videoTitle'"), R.id.videoTitle, "field 'videoTitle'", TextView.class);
        View subDetail = Utils.findRequiredView(view, R.id.subDetailView, "field 'subDetailView' and method 'onByLineClicked'");
        carouselCardView.subDetailView = (TextView) Utils.castView(subDetail, R.id.subDetailView, "field 'subDetailView'", TextView.class);
        this.subDetailTextView = subDetail;
        subDetail.setOnClickListener(new N5.g(carouselCardView, 19));
        carouselCardView.questionIcon = (ImageView) Utils.castView(Utils.findRequiredView(view, R.id.questionIcon, "field 'questionIcon'"), R.id.questionIcon, "field 'questionIcon'", ImageView.class);
        // authorNameTv, userIcon and bioTv all name onAuthorNameClicked in their descriptions;
        // they get the integers 20, 11 and 12.
        View authorName = Utils.findRequiredView(view, R.id.authorNameTv, "field 'authorNameTv' and method 'onAuthorNameClicked'");
        carouselCardView.authorNameTv = (TextView) Utils.castView(authorName, R.id.authorNameTv, "field 'authorNameTv'", TextView.class);
        this.authorNameView = authorName;
        authorName.setOnClickListener(new N5.g(carouselCardView, 20));
        carouselCardView.verifiedBadge = (ImageView) Utils.castView(Utils.findRequiredView(view, R.id.verifiedBadge, "field 'verifiedBadge'"), R.id.verifiedBadge, "field 'verifiedBadge'", ImageView.class);
        // Its description names onLikeClick, the same as likeCountTv, but it gets the integer 0
        // where likeCountTv got 10.
        View likeIcon = Utils.findRequiredView(view, R.id.likeIcon, "field 'likeIcon' and method 'onLikeClick'");
        carouselCardView.likeIcon = (ImageView) Utils.castView(likeIcon, R.id.likeIcon, "field 'likeIcon'", ImageView.class);
        this.likeIconView = likeIcon;
        likeIcon.setOnClickListener(new N5.g(carouselCardView, 0));
        carouselCardView.stateText = (TextView) Utils.castView(Utils.findRequiredView(view, R.id.stateText, "field 'stateText'"), R.id.stateText, "field 'stateText'", TextView.class);
        // The id and the field both keep the stateTextConatiner spelling. Renaming the id in the
        // layout without changing it here removes R.id.stateTextConatiner and stops this line from
        // compiling.
        View stateContainer = Utils.findRequiredView(view, R.id.stateTextConatiner, "field 'stateTextConatiner' and method 'onStateClick'");
        carouselCardView.stateTextConatiner = (LinearLayout) Utils.castView(stateContainer, R.id.stateTextConatiner, "field 'stateTextConatiner'", LinearLayout.class);
        this.stateContainerView = stateContainer;
        stateContainer.setOnClickListener(new N5.g(carouselCardView, 1));
        carouselCardView.autoPlayTimerBgShadow = Utils.findRequiredView(view, R.id.autoPlayTimerBgShadow, "field 'autoPlayTimerBgShadow'");
        View followUser = Utils.findRequiredView(view, R.id.followUserBt, "field 'followUserBt' and method 'followUser'");
        carouselCardView.followUserBt = (TextView) Utils.castView(followUser, R.id.followUserBt, "field 'followUserBt'", TextView.class);
        this.followUserView = followUser;
        followUser.setOnClickListener(new N5.g(carouselCardView, 2));
        View left = Utils.findRequiredView(view, R.id.leftClick, "field 'leftClick' and method 'onLeftClicked'");
        carouselCardView.leftClick = left;
        this.leftView = left;
        left.setOnClickListener(new N5.g(carouselCardView, 3));
        View right = Utils.findRequiredView(view, R.id.rightClick, "field 'rightClick' and method 'onRightClicked'");
        carouselCardView.rightClick = right;
        this.rightView = right;
        right.setOnClickListener(new N5.g(carouselCardView, 4));
        View chat = Utils.findRequiredView(view, R.id.chatIcon, "field 'chatIcon' and method 'onChatViewClicked'");
        carouselCardView.chatIcon = (ImageView) Utils.castView(chat, R.id.chatIcon, "field 'chatIcon'", ImageView.class);
        this.chatView = chat;
        chat.setOnClickListener(new N5.g(carouselCardView, 5));
        carouselCardView.liveContainer = (LinearLayout) Utils.castView(Utils.findRequiredView(view, R.id.liveContainer, "field 'liveContainer'"), R.id.liveContainer, "field 'liveContainer'", LinearLayout.class);
        carouselCardView.liveCountContainer = (FrameLayout) Utils.castView(Utils.findRequiredView(view, R.id.liveCountContainer, "field 'liveCountContainer'"), R.id.liveCountContainer, "field 'liveCountContainer'", FrameLayout.class);
        carouselCardView.liveCountText = (TextView) Utils.castView(Utils.findRequiredView(view, R.id.liveCountText, "field 'liveCountText'"), R.id.liveCountText, "field 'liveCountText'", TextView.class);
        View summary = Utils.findRequiredView(view, R.id.summaryView, "field 'summaryView' and method 'onSummaryClick'");
        carouselCardView.summaryView = (TextView) Utils.castView(summary, R.id.summaryView, "field 'summaryView'", TextView.class);
        this.summaryTextView = summary;
        summary.setOnClickListener(new N5.g(carouselCardView, 6));
        carouselCardView.tempSummaryView = (TextView) Utils.castView(Utils.findRequiredView(view, R.id.tempSummaryView, "field 'tempSummaryView'"), R.id.tempSummaryView, "field 'tempSummaryView'", TextView.class);
        carouselCardView.actionIconBg = Utils.findRequiredView(view, R.id.actionIconBg, "field 'actionIconBg'");
        View pinComment = Utils.findRequiredView(view, R.id.pinCommentContainer, "field 'pinCommentContainer' and method 'onComentCountClick'");
        carouselCardView.pinCommentContainer = (LinearLayout) Utils.castView(pinComment, R.id.pinCommentContainer, "field 'pinCommentContainer'", LinearLayout.class);
        this.pinCommentView = pinComment;
        pinComment.setOnClickListener(new N5.g(carouselCardView, 7));
        // The id pinCommentUserProfile differs from the field name pinCommentUserIcon. The
        // description quoted in any failure names the field, not the id.
        carouselCardView.pinCommentUserIcon = (RoundedImageView) Utils.castView(Utils.findRequiredView(view, R.id.pinCommentUserProfile, "field 'pinCommentUserIcon'"), R.id.pinCommentUserProfile, "field 'pinCommentUserIcon'", RoundedImageView.class);
        carouselCardView.pinnedComment = (TextView) Utils.castView(Utils.findRequiredView(view, R.id.pinnedComment, "field 'pinnedComment'"), R.id.pinnedComment, "field 'pinnedComment'", TextView.class);
        // ctaButton binds the ctaBtn id as a Button, while cta at the end binds a separate id as a
        // TextView; the two fields are independent.
        carouselCardView.ctaButton = (Button) Utils.castView(Utils.findRequiredView(view, R.id.ctaBtn, "field 'ctaButton'"), R.id.ctaBtn, "field 'ctaButton'", Button.class);
        View more = Utils.findRequiredView(view, R.id.moreIcon, "field 'moreIcon' and method 'moreIconClicked'");
        carouselCardView.moreIcon = (ImageView) Utils.castView(more, R.id.moreIcon, "field 'moreIcon'", ImageView.class);
        this.moreView = more;
        more.setOnClickListener(new N5.g(carouselCardView, 8));
        carouselCardView.bottomBarView = (BottomBarView) Utils.castView(Utils.findRequiredView(view, R.id.bottomBarView, "field 'bottomBarView'"), R.id.bottomBarView, "field 'bottomBarView'", BottomBarView.class);
        carouselCardView.topBarView = (TopBarView) Utils.castView(Utils.findRequiredView(view, R.id.topBarView, "field 'topBarView'"), R.id.topBarView, "field 'topBarView'", TopBarView.class);
        carouselCardView.topSpace = Utils.findRequiredView(view, R.id.topSpace, "field 'topSpace'");
        carouselCardView.parentContainer = (ConstraintLayout) Utils.castView(Utils.findRequiredView(view, R.id.parentContainer, "field 'parentContainer'"), R.id.parentContainer, "field 'parentContainer'", ConstraintLayout.class);
        carouselCardView.bottomSpace = Utils.findRequiredView(view, R.id.bottomSpace, "field 'bottomSpace'");
        carouselCardView.topSeparator = Utils.findRequiredView(view, R.id.topSeparator, "field 'topSeparator'");
        carouselCardView.timerTextTv = (TextView) Utils.castView(Utils.findRequiredView(view, R.id.timerTextTv, "field 'timerTextTv'"), R.id.timerTextTv, "field 'timerTextTv'", TextView.class);
        // Gets the integer 9; its description names cancelTimerClicked, a method no other
        // description here names.
        View cancelTimer = Utils.findRequiredView(view, R.id.cancelTimerTv, "field 'cancelTimerTv' and method 'cancelTimerClicked'");
        carouselCardView.cancelTimerTv = (TextView) Utils.castView(cancelTimer, R.id.cancelTimerTv, "field 'cancelTimerTv'", TextView.class);
        this.cancelTimerView = cancelTimer;
        cancelTimer.setOnClickListener(new N5.g(carouselCardView, 9));
        carouselCardView.timerHeaderTv = (TextView) Utils.castView(Utils.findRequiredView(view, R.id.timerHeaderTv, "field 'timerHeaderTv'"), R.id.timerHeaderTv, "field 'timerHeaderTv'", TextView.class);
        carouselCardView.groupIndicator = (ImageView) Utils.castView(Utils.findRequiredView(view, R.id.groupIndicator, "field 'groupIndicator'"), R.id.groupIndicator, "field 'groupIndicator'", ImageView.class);
        View userIcon = Utils.findRequiredView(view, R.id.userIcon, "field 'userIcon' and method 'onAuthorNameClicked'");
        carouselCardView.userIcon = (ImageView) Utils.castView(userIcon, R.id.userIcon, "field 'userIcon'", ImageView.class);
        this.userIconView = userIcon;
        userIcon.setOnClickListener(new N5.g(carouselCardView, 11));
        View bio = Utils.findRequiredView(view, R.id.bioTv, "field 'bioTv' and method 'onAuthorNameClicked'");
        carouselCardView.bioTv = (TextView) Utils.castView(bio, R.id.bioTv, "field 'bioTv'", TextView.class);
        this.bioView = bio;
        bio.setOnClickListener(new N5.g(carouselCardView, 12));
        // Last required lookup. An exception at any lookup leaves the earlier fields and listeners
        // in place on the card view, and no binding object is returned to unbind them.
        carouselCardView.cta = (TextView) Utils.castView(Utils.findRequiredView(view, R.id.cta, "field 'cta'"), R.id.cta, "field 'cta'", TextView.class);
    }

    /**
     * Releases the bindings made by the constructor. After the check, target is cleared first, so
     * the object counts as unbound even if a later step throws. Next, every field the constructor
     * set on the card view is nulled. Then each stored clickable view loses its listener, and the
     * binding drops its own reference to it.
     */
    @Override // butterknife.Unbinder
    public final void unbind() {
        // Copying target into a local lets the method keep working on the card view after the
        // field is set to null.
        CarouselCardView carouselCardView = this.target;
        // A second call finds null here and throws IllegalStateException with this message instead
        // of repeating the work.
        if (carouselCardView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Every card view field the constructor assigned is nulled here, in the same order it was
        // bound. A field added to the constructor needs a matching line here, or the card view
        // keeps holding that view.
        carouselCardView.likeCountTv = null;
        carouselCardView.commentCountTv = null;
        carouselCardView.followGroup = null;
        carouselCardView.verifiedIconViewGroup = null;
        carouselCardView.seekBackView = null;
        carouselCardView.seekFrwdView = null;
        carouselCardView.playerShadow = null;
        carouselCardView.commentIcon = null;
        carouselCardView.topGroup = null;
        carouselCardView.progressBarLayout = null;
        carouselCardView.volumeBt = null;
        // Nulling videoPlayer drops only the card view's reference; playerView below still holds
        // the same object until its listener is cleared.
        carouselCardView.videoPlayer = null;
        carouselCardView.carouselView = null;
        carouselCardView.carouselIndicatorContainer = null;
        carouselCardView.playerParentContainer = null;
        carouselCardView.playPauseBt = null;
        carouselCardView.whatsAppShareLayout = null;
        carouselCardView.commentContainer = null;
        carouselCardView.videoTitle = null;
        carouselCardView.subDetailView = null;
        carouselCardView.questionIcon = null;
        carouselCardView.authorNameTv = null;
        carouselCardView.verifiedBadge = null;
        carouselCardView.likeIcon = null;
        carouselCardView.stateText = null;
        carouselCardView.stateTextConatiner = null;
        carouselCardView.autoPlayTimerBgShadow = null;
        carouselCardView.followUserBt = null;
        carouselCardView.leftClick = null;
        carouselCardView.rightClick = null;
        carouselCardView.chatIcon = null;
        carouselCardView.liveContainer = null;
        carouselCardView.liveCountContainer = null;
        carouselCardView.liveCountText = null;
        carouselCardView.summaryView = null;
        carouselCardView.tempSummaryView = null;
        carouselCardView.actionIconBg = null;
        carouselCardView.pinCommentContainer = null;
        carouselCardView.pinCommentUserIcon = null;
        carouselCardView.pinnedComment = null;
        carouselCardView.ctaButton = null;
        carouselCardView.moreIcon = null;
        carouselCardView.bottomBarView = null;
        carouselCardView.topBarView = null;
        carouselCardView.topSpace = null;
        carouselCardView.parentContainer = null;
        carouselCardView.bottomSpace = null;
        carouselCardView.topSeparator = null;
        carouselCardView.timerTextTv = null;
        carouselCardView.cancelTimerTv = null;
        carouselCardView.timerHeaderTv = null;
        carouselCardView.groupIndicator = null;
        carouselCardView.userIcon = null;
        carouselCardView.bioTv = null;
        carouselCardView.cta = null;
        // Listeners are removed through the binding's own references because the card view fields
        // pointing at the same views were already nulled above. Passing null detaches the N5.g
        // instance the constructor set, so a tap on a view that outlives the binding no longer
        // invokes it.
        this.likeCountView.setOnClickListener(null);
        // Each reference is dropped right after its listener is cleared. The order of these pairs
        // does not matter, since each pair touches only its own view.
        this.likeCountView = null;
        this.commentCountView.setOnClickListener(null);
        this.commentCountView = null;
        this.commentIconView.setOnClickListener(null);
        this.commentIconView = null;
        this.volumeView.setOnClickListener(null);
        this.volumeView = null;
        this.playerView.setOnClickListener(null);
        this.playerView = null;
        this.playPauseView.setOnClickListener(null);
        this.playPauseView = null;
        this.whatsAppShareView.setOnClickListener(null);
        this.whatsAppShareView = null;
        this.subDetailTextView.setOnClickListener(null);
        this.subDetailTextView = null;
        this.authorNameView.setOnClickListener(null);
        this.authorNameView = null;
        this.likeIconView.setOnClickListener(null);
        this.likeIconView = null;
        this.stateContainerView.setOnClickListener(null);
        this.stateContainerView = null;
        this.followUserView.setOnClickListener(null);
        this.followUserView = null;
        // leftView and rightView hold the leftClick and rightClick views, which were stored
        // without a cast.
        this.leftView.setOnClickListener(null);
        this.leftView = null;
        this.rightView.setOnClickListener(null);
        this.rightView = null;
        this.chatView.setOnClickListener(null);
        this.chatView = null;
        this.summaryTextView.setOnClickListener(null);
        this.summaryTextView = null;
        this.pinCommentView.setOnClickListener(null);
        this.pinCommentView = null;
        this.moreView.setOnClickListener(null);
        this.moreView = null;
        this.cancelTimerView.setOnClickListener(null);
        this.cancelTimerView = null;
        this.userIconView.setOnClickListener(null);
        this.userIconView = null;
        // bioView is the last of the 21 stored references; after this the binding holds no views
        // and no card view.
        this.bioView.setOnClickListener(null);
        this.bioView = null;
    }
}
