/*
 * Shows a post's comments in a RecyclerView as one flat list in which the replies of a top-level
 * comment sit directly after it, with an optional loading row after the last item.
 * innerCommentCounts records how many replies follow each opened parent. The insert, collapse and
 * delete paths all use it to compute which index range to add or remove, so it must stay in step
 * with the list. CommentViewHolder binds one row and sends taps back through ItemActionCallback,
 * which the adapter handles by editing the list itself or by forwarding to the CommentView. Likes,
 * reports and deletes go from the holder to app helpers and background tasks, whose callbacks then
 * edit the list.
 */
package com.daltavex.video_public.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.models.Comment;
import com.daltavex.video_public.ui.activity.HashTagActivity;
import com.daltavex.video_public.ui.activity.OtherPersonProfileActivity;
import com.daltavex.video_public.ui.activity.SingleCardActivity;
import com.daltavex.video_public.ui.bottomsheet.CommentMoreBottomSheet;
import com.daltavex.video_public.ui.customviews.CommentView;
import com.daltavex.video_public.ui.customviews.CustomImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.cards.callbacks.IndexedCallback;
import app.cards.callbacks.IntCallback;
import app.cards.callbacks.ItemActionCallback;
import app.cards.callbacks.MessageCallback;
import app.cards.callbacks.TextCallback;

import app.media.AppLogger;
import app.media.ColoredLinkSpan;
import app.media.NetworkUtils;
import app.media.PairStore;
import app.media.UserDataHelper;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemActionCallback {
    /**
     * View type codes. TYPE_LOADING is the footer row; the other two choose the top-level or the
     * reply layout.
     */
    public static int TYPE_LOADING = 1;
    public static int TYPE_COMMENT = 0;
    public static int TYPE_INNER_COMMENT = 2;

    /**
     * May be null before data arrives, in which case getItemCount reports 0. setComments stores
     * the caller's list itself, so later edits here change that list too.
     */
    private List<Comment> comments;
    private final CommentView commentView;
    private Context context;
    /**
     * When true, an extra row at index comments.size() shows the loading layout.
     */
    private boolean showLoadingFooter;
    private String postId;

    /**
     * When true, every row shows the menu icon instead of the report controls (see bind).
     */
    private boolean readOnly;

    public CommentAdapter(Context context, List<Comment> comments, String postId, CommentView commentView, boolean readOnly) {
        this.context = context;
        this.postId = postId;
        this.comments =comments;
        this.commentView = commentView;
        this.showLoadingFooter = false;
        this.readOnly = readOnly;
    }

    // Number of inner comments currently shown below each top-level comment, keyed by its id.
    private Map<String, Integer> innerCommentCounts = new HashMap<>();

    public void appendComments(final List<Comment> comments, boolean moreResultsExist) {
        // A null or empty current list is replaced by a new ArrayList first, so appending works
        // even when the adapter was built with null. The whole list is then redrawn, because the
        // footer may appear or disappear.
        if (AppUtils.isCollectionEmpty(this.comments)) {
            this.comments = new ArrayList<>();
        }
        this.comments.addAll(comments);
        this.showLoadingFooter = moreResultsExist;
        notifyDataSetChanged();
    }

    public void clearComments() {
        // Clears in place. innerCommentCounts is untouched; clearInnerCommentCounts resets it
        // separately.
        this.comments.clear();
        notifyDataSetChanged();
    }

    public void clearInnerCommentCounts() {
        // Only the counts are reset. Any reply rows already in the list stay where they are.
        innerCommentCounts.clear();
    }

    // Walks back to the nearest top-level comment, or 0 when there is none.
    public int findParentCommentPosition(int position) {
        // For rows [C, R, R, C], position 2 stops the loop at 0. Position 3 returns 3, because a
        // top-level row is its own parent.
        int parentIndex = 0;
        for (int i = position; i >= 0; i--) {
            if (getItemViewType(i) == TYPE_COMMENT) {
                parentIndex = i;
                break;
            }
        }

        return parentIndex;
    }

    public void removeComment(Comment comment) {
        if (comment == null) {
            return;
        }

        try {
            // indexOf uses Comment equality. A comment that is no longer in the list is ignored.
            int index = comments.indexOf(comment);
            if (index >= 0) {
                if (comment.isInnerComment()) {
                    comments.remove(comment);
                    notifyItemRemoved(index);
                } else if (innerCommentCounts.containsKey(comment.getId())) {
                    // A top-level comment with opened replies takes those rows with it. With 2
                    // replies at index 3, subList(3, 6) covers rows 3 to 5, and 3 removals are
                    // announced.
                    int numRemoved = innerCommentCounts.get(comment.getId());
                    comments.removeAll(comments.subList(index, index + 1 + numRemoved));
                    notifyItemRangeRemoved(index, numRemoved + 1);
                } else {
                    comments.remove(comment);
                    notifyItemRemoved(index);
                }
            }
        } catch (Exception ex) {
            // Any exception during removal is logged, not rethrown, so the caller's callback
            // continues.
            AppLogger.logException(ex);
        }
    }

    public void setComments(final List<Comment> comments, boolean moreResultsExist) {
        // Replaces the list wholesale. Use this for a fresh load and appendComments for a later
        // page.
        this.comments = comments;
        this.showLoadingFooter = moreResultsExist;
        notifyDataSetChanged();
    }

    public void updateInnerComments(int parentIndex, List<Comment> innerComments, boolean showLoadMoreInnerCommentsButtonText, boolean isLoadMore, String parentCommentId) {
        // Each reply is marked inner and tagged with parentCommentId, so getItemViewType types it
        // as a reply and later deletes can find its parent. The batch goes right after the row at
        // parentIndex.
        if (innerComments == null) return;
        for ( Comment comment : innerComments) {
            comment.setInnerComment(true);
            comment.setParentCommentId(parentCommentId);
        }
        int insertionIndex = parentIndex + 1;
        // Load-more keeps the replies already shown and grows the count: 2 shown plus a batch of 3
        // gives 5. The row at parentIndex loses its load-more flag, and the batch's last row takes
        // over the flag passed in, so only one row in the run shows the button.
        if (isLoadMore) {
            int commentCount = innerCommentCounts.get(parentCommentId);
            commentCount = commentCount + innerComments.size();
            innerCommentCounts.put(parentCommentId, commentCount);
            comments.get(parentIndex).setLoadMoreInnerComments(false);
            int innerCommentsSize = innerComments.size();
            innerComments.get(innerCommentsSize - 1).setLoadMoreInnerComments(showLoadMoreInnerCommentsButtonText);
            comments.addAll(insertionIndex, innerComments);
            notifyItemRangeInserted(insertionIndex, innerComments.size());
            notifyItemChanged(parentIndex);
        } else {
            // A fresh open first removes any replies still shown for this parent, using the stored
            // count as the range length, so reopening does not duplicate rows.
            if (innerCommentCounts.get(parentCommentId) != null && innerCommentCounts.get(parentCommentId) > 0) {
                comments.subList(insertionIndex, insertionIndex + innerCommentCounts.get(parentCommentId)).clear();
                notifyItemRangeRemoved(insertionIndex, innerCommentCounts.get(parentCommentId));
            }
            innerCommentCounts.put(parentCommentId, innerComments.size());
            // The parent is marked opened so bind shows the hide text and the next tap collapses.
            comments.get(parentIndex).setInnerCommentsOpened(true);
            comments.get(parentIndex).setLoadMoreInnerComments(false);
            int innerCommentsSize = innerComments.size();
            innerComments.get(innerCommentsSize - 1).setLoadMoreInnerComments(showLoadMoreInnerCommentsButtonText);
            comments.addAll(insertionIndex, innerComments);
            notifyItemRangeInserted(insertionIndex, innerComments.size());
            notifyItemChanged(parentIndex);
        }
    }

    @Override
    public int getItemCount() {
        // With 5 comments and the footer on this returns 6; with the footer off, 5; with a null
        // list, 0.
        return comments == null ? 0 : (showLoadingFooter ? comments.size() + 1 : comments.size());
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the only position equal to comments.size(). Every other row is typed by
        // its comment's inner flag.
        if (position == comments.size()) {
            return TYPE_LOADING;
        } else if (comments.get(position).isInnerComment()) {
            return TYPE_INNER_COMMENT;
        } else {
            return TYPE_COMMENT;
        }
    }

    @Override
    public void onActionsDone() {
        // Called by a holder before it opens the options sheet, so the keyboard is out of the way.
        commentView.dismissKeyboard();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer position fails the bounds check and loading holders fail the type check, so
        // neither receives data.
        if (position < comments.size() && position >= 0) {
            if (!(holder instanceof CommentViewHolder)) {
                return;
            }

            ((CommentViewHolder) holder).bind(comments.get(position), position, this);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Top-level and reply rows use different layouts but the same holder class, so both
        // layouts need every id the holder binds.
        if (viewType == TYPE_LOADING) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_loading_view, parent, false);
            return new LoadingViewHolder(v);
        } else if (viewType == TYPE_INNER_COMMENT) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.inner_comment_item_view, parent, false);
            return new CommentViewHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item_view, parent, false);
            return new CommentViewHolder(v);
        }
    }

    @Override
    public void onItemActionWithDetails(String commentId, int position, String postId, String innerCommentOffset, String parentCommentId) {
        // The sixth argument is true only for a request from a reply row, since a top-level row
        // passes its own id as parentCommentId. The last argument is how many replies are already
        // shown for that parent, or 0 when none are.
        commentView.loadInnerComments(commentId, position, postId, innerCommentOffset, parentCommentId, !commentId.equalsIgnoreCase(parentCommentId), innerCommentCounts.containsKey(parentCommentId) ? innerCommentCounts.get(parentCommentId) : 0);
    }

    @Override
    public void onItemActionAt(int position, String userText, boolean isInnerComment, String commentId, String parentCommentId) {
        // Passed straight on. The holder supplies the '@' name and the id the new reply should
        // attach to.
        commentView.replyTo(position, userText, isInnerComment, commentId, parentCommentId);
    }

    @Override
    public void onItemAction(String commentId, int position, String storyId) {
        // Collapses an opened parent. The numToDelete rows after it are its replies and are
        // removed as one range. Its count entry is dropped so a later open starts from scratch,
        // and the parent row is redrawn so its button shows the expand text again.
        comments.get(position).setInnerCommentsOpened(false);
        int numToDelete = innerCommentCounts.get(commentId);
        int deleteIndex = position + 1;
        comments.removeAll(comments.subList(deleteIndex, deleteIndex + numToDelete));
        innerCommentCounts.remove(commentId);
        notifyItemRangeRemoved(deleteIndex, numToDelete);
        notifyItemChanged(position);
    }

    @Override
    public void onCommentAction(int position, Comment comment) {
        // This runs before the reply is removed from the list, so position and previousCount still
        // include it.
        int parentCommentPosition = findParentCommentPosition(position);
        int previousCount = innerCommentCounts.get(comment.getParentCommentId());
        // When the last shown reply goes away, the reply before it takes over its load-more state.
        if (position - parentCommentPosition == previousCount && getItemViewType(position - 1) == TYPE_INNER_COMMENT) {
            // Example: parent at 4 with 3 replies. Deleting row 7 gives 7 - 4 = 3, so row 6
            // inherits the offset and flag that fetch the next page.
            Comment commentBefore = comments.get(position - 1);
            commentBefore.setInnerCommentsOffset(comment.getInnerCommentsOffset());
            commentBefore.setLoadMoreInnerComments(comment.isLoadMoreInnerComments());
        }

        // The parent row's own reply counter and the map entry each drop by one. When none remain,
        // the parent is redrawn so bind re-evaluates its replies button.
        int commentCount = previousCount - 1;
        int parentIndex = findParentCommentPosition(position);
        comments.get(parentIndex).decrementInnerCommentCount();
        innerCommentCounts.put(comment.getParentCommentId(), commentCount);
        if (commentCount == 0) {
            notifyItemChanged(parentCommentPosition);
        }
    }

    /**
     * Footer row. It shows the loading layout and binds no data.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Binds one top-level or reply row and holds its local like state. RecyclerView reuses
     * instances across rows, so bind resets every view it conditionally changes.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_replies_to_comment)
        TextView viewRepliesToCommentTv;
        @BindView(R.id.like_count)
        TextView likeCountTv;
        @BindView(R.id.like_icon)
        ImageView likeIcon;
        @BindView(R.id.report_text)
        TextView reportText;
        @BindView(R.id.report_icon)
        ImageView reportIcon;
        @BindView(R.id.reply_bt)
        TextView replyButton;
        @BindView(R.id.user_image)
        CustomImageView userImage;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.comment)
        TextView commentTv;
        @BindView(R.id.user_distance)
        TextView userDistance;
        @BindView(R.id.more)
        ImageView moreIcon;

        /**
         * Set in bind to the adapter. Taps that change the list go through it.
         */
        private ItemActionCallback listener;
        private Comment comment;
        private int position;
        /**
         * The like state shown on this row. After a tap it may differ from the comment's server
         * values.
         */
        private boolean liked;
        private int likeCount;
        /**
         * Maps each mention key to an (id, display text) pair parsed from the current comment. It
         * is replaced on every bind.
         */
        private Map<String, Pair<String, String>> mentions;
        private Spannable commentSpan;

        public CommentViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields and installs the click handlers. The like label set below
            // is only a default: updateLikeState replaces it with a count whenever the count is
            // zero or more.
            ButterKnife.bind(this, itemView);

            replyButton.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.reply));
            likeCountTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.like));
            reportText.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.report));
        }

        private void deleteComment() {
            // Offline deletes stop here with a toast, before the analytics log or any dialog.
            if (!NetworkUtils.isConnected(itemView.getContext())) {
                ActivityUtils.showToast(itemView.getContext(), AppUtils.getLocalizedString(itemView.getContext(), R.string.no_internet_msg));
                return;
            }

            AnalyticsLogger.logCommentDelete(comment.getId(), comment.getComment(), comment.getPostId(), comment.getUserId());

            if (itemView.getContext() instanceof AppCompatActivity) {
                ActivityUtils.showDialogFragment(((AppCompatActivity) itemView.getContext()), AppUtils.getLocalizedString(itemView.getContext(), R.string.deleting_comment));
            }

            // Top-level comments and replies use separate delete tasks. Each callback closes the
            // progress dialog whether or not the delete worked.
            if (!comment.isInnerComment()) {
                MainApplication.getInstance().getAppComponent().getTaskManager().startDeleteCommentTask(comment.getId(), new IndexedCallback() {
                    @Override
                    public void onIndexedResult(boolean success, String id, int index) {
                        if (success) {
                            if (comment != null) {
                                removeComment(comment);
                                // The callback's index value is stored as the post's comment
                                // count.
                                RealmHelper.getInstance().setCommentCount(comment.getPostId(), index);
                            }
                        } else {
                            ActivityUtils.showToast(itemView.getContext(), AppUtils.getLocalizedString(itemView.getContext(), R.string.default_error_message));
                        }

                        if (itemView.getContext() instanceof AppCompatActivity) {
                            ActivityUtils.dismissDialogFragment((AppCompatActivity) itemView.getContext());
                        }
                    }
                });
            } else {
                MainApplication.getInstance().getAppComponent().getTaskManager().startDeleteInnerCommentTask(comment.getId(), new IndexedCallback() {
                    @Override
                    public void onIndexedResult(boolean success, String id, int index) {
                        if (success) {
                            if (comment != null) {
                                // onCommentAction must run before removeComment, because it reads
                                // the neighbouring row and the parent's count while the deleted
                                // reply is still in the list.
                                listener.onCommentAction(getAdapterPosition(), comment);
                                removeComment(comment);
                            }
                        } else {
                            ActivityUtils.showToast(itemView.getContext(), AppUtils.getLocalizedString(itemView.getContext(), R.string.default_error_message));
                        }

                        if (itemView.getContext() instanceof AppCompatActivity) {
                            ActivityUtils.dismissDialogFragment((AppCompatActivity) itemView.getContext());
                        }
                    }
                });
            }
        }

        private String findMentionKey(String mentionVal) {
            // Drops the leading '@' or '#', then accepts an entry whose display text equals the
            // token with or without that prefix, ignoring case. For example, '@Anna' matches
            // display text 'anna' or '@anna'. Returns the first such key, or null when none match
            // or nothing was parsed.
            String mentionText = mentionVal.substring(1, mentionVal.length());

            if (mentions != null) {
                for (String key : mentions.keySet()) {
                    if (mentionText.equalsIgnoreCase(mentions.get(key).second) || mentionVal.equalsIgnoreCase(mentions.get(key).second)) {
                        return key;
                    }
                }
            }

            return null;
        }

        private String getMentionUserId(String key) {
            if (mentions != null) {
                // The first half of the pair is the id whose type decides which screen a tap
                // opens.
                return mentions.get(key).first;
            } else {
                return null;
            }
        }

        private void showMoreOptions() {
            if (listener != null) {
                // Dismisses the keyboard through the adapter before the sheet covers the row.
                listener.onActionsDone();
            }

            if (itemView.getContext() instanceof AppCompatActivity) {
                AppCompatActivity activity = ((AppCompatActivity) itemView.getContext());
                CommentMoreBottomSheet.CommentMoreBottomSheetBuilder commentMoreBottomSheetBuilder = new CommentMoreBottomSheet.CommentMoreBottomSheetBuilder();
                final IntCallback listener = new IntCallback() {
                    @Override
                    public void onStringInt(String text, int position) {
                        // Option 0 is delete. Any other choice does nothing here.
                        switch (position) {
                            case 0:
                                deleteComment();
                                break;
                            default:
                                break;
                        }
                    }
                };
                CommentMoreBottomSheet commentMoreBottomSheet = commentMoreBottomSheetBuilder.setListener(listener).build(activity);
                commentMoreBottomSheet.show(activity.getSupportFragmentManager(), CommentMoreBottomSheet.class.getSimpleName());
            }
        }

        private void openSingleCard(String guideLineId, String text) {
            Intent intent = new Intent(context, SingleCardActivity.class);
            // Only the card id is put in the intent.
            intent.putExtra("guideline_card_id", guideLineId);
            context.startActivity(intent);
        }

        private void openHashTag(String hashId, String hashTag) {
            Intent intent = new Intent(context, HashTagActivity.class);
            // Both the tag id and the tapped text go to the hashtag screen.
            intent.putExtra("hash_id", hashId);
            intent.putExtra("hash_tag", hashTag);
            context.startActivity(intent);
        }

        private void openAuthorProfile() {
            // Nothing opens for a missing comment or an empty user id. Otherwise the tap is
            // logged, the post is recorded as last clicked, and the profile opens.
            if (comment == null || TextUtils.isEmpty(comment.getUserId())) {
                return;
            }
            AnalyticsLogger.logUsernameClick(comment.getId(), comment.getUserName(), "comment");
            MainApplication.getSettings().setLastClickedPostId(comment.getPostId());
            openUserProfile(comment.getUserId(), comment.getUserName());
        }

        private void openUserProfile(String userId, String username) {
            // Shared by the author name or photo and by tapped @ mentions.
            Intent intent = new Intent(context, OtherPersonProfileActivity.class);
            intent.putExtra(OtherPersonProfileActivity.USER_ID_KEY, userId);
            intent.putExtra(OtherPersonProfileActivity.USER_NAME_KEY, username);
            context.startActivity(intent);
        }

        private void setCommentText(String text) {
            // parseNisLinks yields the display text through getName and the mention table through
            // getEntries. Spans are placed on that display text, not on the raw comment.
            PairStore pairStore = AppUtils.parseNisLinks(text);
            this.mentions = pairStore.getEntries();

            String spanText = pairStore.getName();
            HashMap<String, int []> mentionIndices = new HashMap<>();
            // '@' and '#' tokens share one map keyed by matched text, each holding [start, end)
            // offsets into spanText.
            mentionIndices.putAll(findMentions(spanText, '@'));
            mentionIndices.putAll(findMentions(spanText, '#'));
            commentSpan = new SpannableString(spanText);
            if (mentionIndices.size() > 0) {
                for (String key : mentionIndices.keySet()) {
                    // Tokens with no entry in the parsed table stay plain text.
                    if (TextUtils.isEmpty(findMentionKey(key))) {
                        continue;
                    }

                    int []mention = mentionIndices.get(key);
                    int index1 = mention[0];
                    int index2 = mention[1];
                    // On tap the token text is looked up again, and the type of its id chooses the
                    // hashtag screen, a user profile or a single card. An id of any other type
                    // does nothing.
                    commentSpan.setSpan(new ColoredLinkSpan(key, new MessageCallback() {
                        @Override
                        public void onMessage(final String text) {
                            if (TextUtils.isEmpty(text)) {
                                return;
                            }

                            final String key = findMentionKey(text);
                            if (TextUtils.isEmpty(key)) {
                                return;
                            }

                            String userId = getMentionUserId(key);
                            if (AppUtils.isTagType(userId)) {
                                openHashTag(key, text);
                            } else if (AppUtils.isUserType(userId)) {
                                openUserProfile(key, text);
                            } else if (AppUtils.isCardType(userId)) {
                                openSingleCard(key, text);
                            }
                        }
                    }, R.color.darkBlue), index1, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                commentTv.setText(commentSpan);
                // LinkMovementMethod lets the TextView pass taps to the spans; without it the
                // links do not respond.
                commentTv.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // Setting a plain String also drops any spans left from the row's previous
                // comment.
                commentTv.setText(spanText);
            }
        }

        private void updateLikeState() {
            if (liked) {
                // Filled icon when liked, grey when not. The count is then recomputed from the
                // comment and the liked flag.
                likeIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_like_black_new));
            } else {
                likeIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_like_grey_small));
            }

            computeLikeCount();
            // A negative count is not displayed, leaving the label's previous text.
            if (likeCount >= 0) {
                likeCountTv.setText(AppUtils.formatCompactCount(likeCount, 0));
            }
        }

        private void computeLikeCount() {
            // The server count is adjusted only when the local state differs from it. A server
            // count of 10 not liked, locally liked, gives 11. Locally unliked against a
            // server-liked 10 gives 9. Matching states give 10.
            if (liked != comment.isLiked()) {
                if (liked) {
                    likeCount = comment.getLikeCount() + 1;
                } else {
                    likeCount = comment.getLikeCount() - 1;
                }
            } else {
                likeCount = comment.getLikeCount();
            }
        }

        @OnClick(R.id.user_name)
        public void onUserNameClicked() {
            openAuthorProfile();
        }

        @OnClick(R.id.user_image)
        public void onUserImageClicked() {
            openAuthorProfile();
        }

        public void bind(Comment comment, int position, ItemActionCallback listener) {
            this.comment = comment;
            // getStoredFlag is keyed by comment id and receives the server flag. updateLikeState
            // needs both comment and liked set first, because it compares them.
            this.liked = AppUtils.getStoredFlag(comment.getId(), comment.isLiked());
            updateLikeState();

            this.listener = listener;
            // A top-level row with replies gets the expand or hide button. A reply row gets it
            // only while it carries the load-more flag. Every other row hides the button, which
            // also resets recycled rows.
            boolean showLoadMoreInnerCommentsButton = comment.hasInnerComments() && !comment.isInnerComment();
            viewRepliesToCommentTv.setVisibility(showLoadMoreInnerCommentsButton ? View.VISIBLE : View.GONE);
            if (showLoadMoreInnerCommentsButton) {
                if (comment.isInnerCommentsOpened()) {
                    viewRepliesToCommentTv.setText("- " + AppUtils.getLocalizedString(itemView.getContext(), R.string.comment_hide));
                } else {
                    viewRepliesToCommentTv.setText("- " + AppUtils.getLocalizedString(itemView.getContext(), R.string.comment_expand));
                }
            }

            if (comment.isInnerComment() && comment.isLoadMoreInnerComments()) {
                viewRepliesToCommentTv.setText("- " + AppUtils.getLocalizedString(itemView.getContext(), R.string.comment_expand_inner));
                viewRepliesToCommentTv.setVisibility(View.VISIBLE);
            }

            this.position = position;
            setCommentText(comment.getComment());
            time.setText(formatTimeAgo(comment.getCreatedAt()));
            userDistance.setVisibility(TextUtils.isEmpty(comment.getDistance()) ? View.GONE : View.VISIBLE);
            userDistance.setText(TextUtils.isEmpty(comment.getDistance()) ?
                    "" : "(" + comment.getDistance() + " " + AppUtils.getLocalizedString(itemView.getContext(), R.string.distance_away) + ")");
            userName.setText("@" + comment.getUserName());

            // The report controls show when not readOnly and either the viewer is logged out, the
            // comment has no user id, or the id differs from the viewer's username (or the user id
            // when no username is stored). Otherwise, including always in readOnly mode, the menu
            // icon shows instead.
            if (!readOnly && (!UserDataHelper.isLoggedIn() || TextUtils.isEmpty(comment.getUserId())
                    || !comment.getUserId().equalsIgnoreCase(!TextUtils.isEmpty(UserDataHelper.getUserName()) ? UserDataHelper.getUserName() : UserDataHelper.getUserId()))) {
                moreIcon.setVisibility(View.GONE);
                reportText.setVisibility(View.VISIBLE);
                reportIcon.setVisibility(View.VISIBLE);
            } else {
                moreIcon.setVisibility(View.VISIBLE);
                reportText.setVisibility(View.GONE);
                reportIcon.setVisibility(View.GONE);
            }

            // Remote photos are circle-cropped. The viewer's own comment with no photo URL uses
            // the local profile file, with a time-based signature so Glide does not reuse a cached
            // older image. In every other case the pending load is cleared before the placeholder
            // is set, so a recycled row does not later receive another user's photo.
            if (!TextUtils.isEmpty(comment.getUserPhoto())) {
                MultiTransformation transformation = new MultiTransformation<>(new CircleCrop());
                RequestOptions requestOptions = new RequestOptions().transform(transformation);
                Glide.with(MainApplication.getInstance().getApplicationContext()).load(comment.getUserPhoto()).apply(requestOptions).placeholder(R.drawable.ic_user).into(userImage);
            } else if (UserDataHelper.isLoggedIn() && UserDataHelper.getProfilePictureFile(MainApplication.getInstance().getApplicationContext()) != null && !TextUtils.isEmpty(comment.getUserId())
                    && comment.getUserId().equalsIgnoreCase(!TextUtils.isEmpty(UserDataHelper.getUserName()) ? UserDataHelper.getUserName() : UserDataHelper.getUserId())) {
                Glide.with(MainApplication.getInstance().getApplicationContext()).load(UserDataHelper.getProfilePictureFile(MainApplication.getInstance().getApplicationContext())).apply(new RequestOptions().signature(new ObjectKey(System.currentTimeMillis()))).placeholder(R.drawable.ic_user).into(userImage);
            } else {
                Glide.with(MainApplication.getInstance().getApplicationContext()).clear(userImage);
                userImage.setImageResource(R.drawable.ic_user);
            }
        }

        public String formatTimeAgo(long timestamp) {
            // Only the largest nonzero unit is shown: 90,061,000 ms is 1d 1h 1m 1s and prints
            // '1d', while 125,000 ms prints '2m'. A timestamp of 0 or less, or one in the future,
            // gives '0s'.
            long timeDifference = timestamp > 0 ? System.currentTimeMillis() - timestamp : 0;
            if (timeDifference <= 0) {
                return "0s";
            }

            long days = TimeUnit.MILLISECONDS.toDays(timeDifference);
            timeDifference -= TimeUnit.DAYS.toMillis(days);
            long hours = TimeUnit.MILLISECONDS.toHours( timeDifference);
            timeDifference -= TimeUnit.HOURS.toMillis(hours);
            long minutes = TimeUnit.MILLISECONDS.toMinutes( timeDifference);
            timeDifference -= TimeUnit.MINUTES.toMillis(minutes);
            long seconds = TimeUnit.MILLISECONDS.toSeconds(timeDifference);

            StringBuilder text = new StringBuilder(64);

            if (days > 0) {
                text.append(days);
                text.append("d");
            } else if (hours > 0) {
                text.append(hours);
                text.append("h");
            } else if (minutes > 0) {
                text.append(minutes);
                text.append("m");
            } else {
                text.append(seconds);
                text.append("s");
            }

            return text.toString();
        }

        @OnClick(R.id.like_icon)
        public void likeIconClicked(View view) {
            // The count changed here is recomputed from the server count inside updateLikeState.
            // That recomputed value is the one saved with the new liked flag. Math.max only keeps
            // the interim value from going below zero.
            liked = !liked;
            if (liked) {
                likeCount++;
            } else {
                likeCount--;
            }
            likeCount = Math.max(0, likeCount);
            Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.like_anim);
            likeIcon.startAnimation(myAnim);
            updateLikeState();
            RealmHelper.getInstance().saveLikeComment(comment.getId(), liked, likeCount);
            AnalyticsLogger.logCommentLike(comment.getPostId(), comment.getId(), liked);
        }

        @OnClick({R.id.report_text, R.id.report_icon})
        public void reportClicked(View view) {
            AppCompatActivity commentActivity = null;

            if (itemView.getContext() instanceof AppCompatActivity) {
                commentActivity = (AppCompatActivity) itemView.getContext();
            }

            // Logged-out users get a toast and the login flow tagged with the REPORT action
            // instead of the report form. With a context that is not an activity, nothing happens
            // at all.
            if (!UserDataHelper.isLoggedIn() && commentActivity != null) {
                ActivityUtils.showToast(commentActivity, AppUtils.getLocalizedString(commentActivity, R.string.login_to_report));
                AppUtils.startLoginFlow(commentActivity, UserAction.REPORT.getString());
                return;
            }

            if (commentActivity != null && comment != null) {
                ActivityUtils.showCommentReport(commentActivity, comment.getId(), comment.getPostId(), new TextCallback() {
                    @Override
                    public void onTextLoaded(boolean success, String response) {
                        // The context is read again when the report finishes, since dismissing the
                        // dialog and showing the result toast both need an activity.
                        AppCompatActivity commentActivity = null;

                        if (itemView.getContext() instanceof AppCompatActivity) {
                            commentActivity = (AppCompatActivity) itemView.getContext();
                        }

                        if (commentActivity != null) {
                            ActivityUtils.dismissDialogFragment(commentActivity);
                            if (success) {
                                ActivityUtils.showToast(commentActivity, AppUtils.getLocalizedString(commentActivity, R.string.reported_succesfully));
                            } else {
                                ActivityUtils.showToast(commentActivity, AppUtils.getLocalizedString(commentActivity, R.string.report_fail_msg));
                            }
                        }
                    }
                });
            }
        }

        @OnClick(R.id.reply_bt)
        public void onReplyButtonClicked() {
            // A reply row sends its parent's id as the last argument, and a top-level row sends
            // its own id.
            listener.onItemActionAt(getAdapterPosition(),"@" + comment.getUserName(), comment.isInnerComment(), comment.getId(), comment.isInnerComment() ? comment.getParentCommentId() : comment.getId());
        }

        public HashMap<String, int[]> findMentions(String s, char firstLetter) {
            HashMap<String, int[]> mentions = new HashMap<>();
            String regexPattern = "";
            // '@' tokens need at least three word characters or dots after the sign, starting and
            // ending with a word character: '@abc' and '@a.b' match, '@ab' does not. '#' tokens
            // need two or more such characters, or a single letter or digit, so '#a' and '#a.b'
            // both match.
            if (firstLetter == '@') {
                regexPattern = "@\\w[\\w.]+\\w";
            } else {
                regexPattern = "#\\w[\\w.]*\\w|#[a-zA-Z0-9]";
            }

            Matcher matcher = Pattern.compile(regexPattern).matcher(s);

            while (matcher.find()) {
                int startIndex = matcher.start();
                int endIndex = matcher.end();

                int[] indexes = new int[2];
                indexes[0] = startIndex;
                indexes[1] = endIndex;

                // A repeated token keeps one key, so the map holds the offsets of its last
                // occurrence.
                mentions.put(matcher.group(), indexes);
            }

            return mentions;
        }

        @OnClick(R.id.view_replies_to_comment)
        public void loadInnerComments() {
            if (listener != null) {
                // A reply row acts only while it carries load-more, and it passes its stored
                // offset. A top-level row collapses if opened. Otherwise it shows the loading text
                // and requests the first page with a null offset and itself as the parent.
                if (comment.isInnerComment()) {
                    if (comment.isLoadMoreInnerComments()) {
                        listener.onItemActionWithDetails(comment.getId(), getAdapterPosition(), comment.getPostId(), comment.getInnerCommentsOffset(), comment.getParentCommentId());
                    }
                } else {
                    if (comment.isInnerCommentsOpened()) {
                        listener.onItemAction(comment.getId(), getAdapterPosition(), comment.getPostId());
                    } else {
                        viewRepliesToCommentTv.setText("- " + AppUtils.getLocalizedString(context, R.string.comment_loading));
                        listener.onItemActionWithDetails(comment.getId(), getAdapterPosition(), comment.getPostId(), null, comment.getId());
                    }
                }
            }
        }

        @OnClick(R.id.more)
        public void onMoreClicked() {
            // Opens the options sheet, whose only handled choice is delete.
            showMoreOptions();
        }
    }
}
