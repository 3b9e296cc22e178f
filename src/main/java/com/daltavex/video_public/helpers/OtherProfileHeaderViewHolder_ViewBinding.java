/*
 * Connects OtherProfileHeaderViewHolder to its layout. The constructor looks up each required view
 * by id, stores it in the holder's field, and gives seven views a DebouncingOnClickListener that
 * calls the matching holder handler. Each clicked view is also kept in a field of this class so
 * that unbind can remove its listener. unbind empties every holder field and listener, and it can
 * succeed only once.
 */
package com.daltavex.video_public.helpers;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class OtherProfileHeaderViewHolder_ViewBinding implements Unbinder {
    /**
     * The bound holder; unbind sets it to null to mark the bindings as cleared.
     */
    private OtherProfileHeaderViewHolder target;

    /**
     * Each of these fields holds the clicked view itself, not a listener, so that unbind can
     * detach that view's listener later.
     */
    private View postsTabClickListener;
    private View tagsTabClickListener;
    private View repliesTabClickListener;
    private View followClickListener;
    private View optionsClickListener;
    private View messageClickListener;
    private View backClickListener;

    public OtherProfileHeaderViewHolder_ViewBinding(OtherProfileHeaderViewHolder target, View source) {
        this.target = target;
        // Throws when the id is missing from source or the view has another type; the quoted text
        // names the field in that error.
        target.displayName = Utils.findRequiredViewAsType(source, R.id.display_name, "field 'displayName'", TextView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.userBio = Utils.findRequiredViewAsType(source, R.id.bio, "field 'userBio'", TextView.class);
        target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", ImageView.class);
        target.followersCount = Utils.findRequiredViewAsType(source, R.id.followers_count, "field 'followersCount'", TextView.class);
        target.verifiedBadge = Utils.findRequiredViewAsType(source, R.id.verified_badge, "field 'verifiedBadge'", ImageView.class);
        target.followingCount = Utils.findRequiredViewAsType(source, R.id.following_count, "field 'followingCount'", TextView.class);
        target.groupCount = Utils.findRequiredViewAsType(source, R.id.group_count, "field 'groupCount'", TextView.class);
        // Found as a plain View first because it serves both as a field and as a click target;
        // castView then checks its type for the field.
        View postsTabView = Utils.findRequiredView(source, R.id.posts, "field 'postsTab' and method 'onPostsTabClicked'");
        target.postsTab = Utils.castView(postsTabView, R.id.posts, "field 'postsTab'", LinearLayout.class);
        postsTabClickListener = postsTabView;
        // ButterKnife's debouncing listener drops extra clicks that arrive before the first one
        // has been handled, so a quick double tap calls the handler once.
        postsTabView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPostsTabClicked();
            }
        });
        View tagsTabView = Utils.findRequiredView(source, R.id.tags, "field 'tagsTab' and method 'onTagsTabClicked'");
        target.tagsTab = Utils.castView(tagsTabView, R.id.tags, "field 'tagsTab'", LinearLayout.class);
        tagsTabClickListener = tagsTabView;
        tagsTabView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTagsTabClicked();
            }
        });
        View repliesTabView = Utils.findRequiredView(source, R.id.replies, "field 'repliesTab' and method 'onRepliesTabClicked'");
        target.repliesTab = Utils.castView(repliesTabView, R.id.replies, "field 'repliesTab'", LinearLayout.class);
        repliesTabClickListener = repliesTabView;
        repliesTabView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRepliesTabClicked();
            }
        });
        target.postsCountTv = Utils.findRequiredViewAsType(source, R.id.posts_count, "field 'postsCountTv'", TextView.class);
        target.tagsCountTv = Utils.findRequiredViewAsType(source, R.id.tags_count, "field 'tagsCountTv'", TextView.class);
        target.repliesCountTv = Utils.findRequiredViewAsType(source, R.id.replies_count, "field 'repliesCountTv'", TextView.class);
        target.postsTabIcon = Utils.findRequiredViewAsType(source, R.id.posts_tab_icon, "field 'postsTabIcon'", ImageView.class);
        target.tagsTabIcon = Utils.findRequiredViewAsType(source, R.id.tags_tab_icon, "field 'tagsTabIcon'", ImageView.class);
        // The tab icons are display-only; the click listeners sit on the tab layouts bound above.
        target.repliesTabIcon = Utils.findRequiredViewAsType(source, R.id.replies_tab_icon, "field 'repliesTabIcon'",
                ImageView.class);
        target.tabsRootView = Utils.findRequiredViewAsType(source, R.id.tabs_root_view, "field 'tabsRootView'", LinearLayout.class);
        target.otherPersonHeader = Utils.findRequiredViewAsType(source, R.id.other_person_profile_header,
                "field 'otherPersonHeader'", RelativeLayout.class);
        target.userTagName = Utils.findRequiredViewAsType(source, R.id.user_tag_name, "field 'userTagName'", TextView.class);
        // The follow button is both a field and a click target, bound the same way as the tabs.
        View followTextView = Utils.findRequiredView(source, R.id.follow_user, "field 'followUserBt' and method 'onFollowUserClicked'");
        target.followUserBt = Utils.castView(followTextView, R.id.follow_user, "field 'followUserBt'",
                TextView.class);
        followClickListener = followTextView;
        followTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFollowUserClicked();
            }
        });
        // The options icon gets the same dual binding; onMoreOptionsClicked itself checks the host
        // type.
        View optionsView = Utils.findRequiredView(source, R.id.options_icon, "field 'optionsIcon' and method 'onMoreOptionsClicked'");
        target.optionsIcon = Utils.castView(optionsView, R.id.options_icon, "field 'optionsIcon'",
                ImageView.class);
        optionsClickListener = optionsView;
        optionsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMoreOptionsClicked();
            }
        });
        // The message button is bound like the follow button and forwards to onMessageUserClicked.
        View messageTextView = Utils.findRequiredView(source, R.id.message_user, "field 'messageTv' and method 'onMessageUserClicked'");
        target.messageTv = Utils.castView(messageTextView, R.id.message_user, "field 'messageTv'", TextView.class);
        messageClickListener = messageTextView;
        messageTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMessageUserClicked();
            }
        });
        target.followersTv = Utils.findRequiredViewAsType(source, R.id.followers_tv, "field 'followersTv'", TextView.class);
        target.followingTv = Utils.findRequiredViewAsType(source, R.id.following_tv, "field 'followingTv'", TextView.class);
        target.groupTv = Utils.findRequiredViewAsType(source, R.id.group_tv, "field 'groupTv'", TextView.class);
        // The back icon has no field in the holder; only its view is kept here, for clearing the
        // listener in unbind.
        View backIconView = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconClicked'");
        backClickListener = backIconView;
        backIconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackIconClicked();
            }
        });
    }

    @Override
    public void unbind() {
        OtherProfileHeaderViewHolder target = this.target;
        // A second call fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields below, so any later call fails at the check above.
        this.target = null;

        // Nulls every view field so the holder no longer holds on to the layout.
        target.displayName = null;
        target.userName = null;
        target.userBio = null;
        target.userImage = null;
        target.followersCount = null;
        target.verifiedBadge = null;
        target.followingCount = null;
        target.groupCount = null;
        target.postsTab = null;
        target.tagsTab = null;
        target.repliesTab = null;
        target.postsCountTv = null;
        target.tagsCountTv = null;
        target.repliesCountTv = null;
        target.postsTabIcon = null;
        target.tagsTabIcon = null;
        target.repliesTabIcon = null;
        target.tabsRootView = null;
        target.otherPersonHeader = null;
        target.userTagName = null;
        target.followUserBt = null;
        target.optionsIcon = null;
        target.messageTv = null;
        target.followersTv = null;
        target.followingTv = null;
        target.groupTv = null;

        // The anonymous listeners capture the holder; removing them drops each view's reference to
        // it, and the stored views are then released.
        postsTabClickListener.setOnClickListener(null);
        postsTabClickListener = null;
        tagsTabClickListener.setOnClickListener(null);
        tagsTabClickListener = null;
        repliesTabClickListener.setOnClickListener(null);
        repliesTabClickListener = null;
        followClickListener.setOnClickListener(null);
        followClickListener = null;
        optionsClickListener.setOnClickListener(null);
        optionsClickListener = null;
        messageClickListener.setOnClickListener(null);
        messageClickListener = null;
        backClickListener.setOnClickListener(null);
        backClickListener = null;
    }
}
