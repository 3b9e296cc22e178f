/*
 * Shows the comments of one card in a paged list and lets the user post a top-level comment or a
 * reply. bindCard is the entry point: it stores the card, resets paging state, rebuilds the
 * suggestions adapter and loads the first page, and later pages arrive through a pagination
 * listener that calls loadComments in append mode. While the user types, a debounced watcher looks
 * back from the cursor for '#' or '@' and runs a tag or user search, swapping the comment list for
 * a suggestions list. A picked suggestion comes back through the ModelListener callbacks and is
 * spliced into the text. Posting turns mentions and hashtags into links, then either replaces the
 * top-level list or updates the thread being replied to, while task callbacks share fields such as
 * commentsOffset, searchQuery, suggestionType and the isLoading flags.
 */
package com.daltavex.video_public.ui.customviews;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.Comment;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.SearchRequest2;
import com.daltavex.video_public.models.SearchTag;
import com.daltavex.video_public.models.TagsResponseWrapper;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.models.UsersResponseWrapper;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.ui.adapter.CommentAdapter;
import com.daltavex.video_public.ui.adapter.SearchUsersAdapter;

import tasks.CommentPostTask;
import tasks.FetchCommentsTask;
import tasks.FetchInnerCommentsTask;
import tasks.HashTagSearchTask;
import tasks.PostCommentTask;
import tasks.UserSearchTask;

import app.cards.callbacks.CommentListCallback;
import app.cards.callbacks.ModelListener;
import app.cards.callbacks.HashTagSearchCallback;
import app.cards.callbacks.TypedResultCallback;

import app.media.AppLogger;
import app.media.AppPreferences;
import app.media.DebouncedTextWatcher;
import app.media.FirstItemSpacingDecoration;
import app.media.NetworkUtils;
import app.media.RemoteConfigManager;
import app.media.UserDataHelper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements ModelListener because the suggestions adapter is built with this view, and it hands
 * the tapped tag or user back through onModelUpdated and onNetworkModelUpdated.
 */
public class CommentView extends FrameLayout implements ModelListener{

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.list)
    AppRecyclerView list;

    @BindView(R.id.loading_indicator)
    View loadingIndicator;

    @BindView(R.id.post_button)
    TextView postButton;

    @BindView(R.id.post_message)
    EditText postMessage;

    @BindView(R.id.post_message_parent)
    RelativeLayout postMessageParent;

    @BindView(R.id.profile_image)
    CustomImageView profileImage;

    @BindView(R.id.recyclerview)
    AppRecyclerView suggestionsRecyclerView;

    @BindView(R.id.refresh_view)
    ProgressBar suggestionsProgress;

    @BindView(R.id.progress_layout)
    RelativeLayout progressLayout;

    @BindView(R.id.reply_username)
    TextView replyUserNameTv;

    @BindView(R.id.reply_username_view)
    LinearLayout replyUserNameView;

    /**
     * Replaced on every bindCard call; its id keys each comment fetch, post and suggestion search
     * made from here.
     */
    GenericCard card;
    Integer cardPosition;
    CloseListener closeListener;

    /**
     * Paging state for top-level comments, taken from the last successful fetch or post; bindCard
     * resets both so the first fetch is sent with a null offset.
     */
    private boolean hasMoreComments;
    private String commentsOffset;
    private EndlessScrollListener commentScroll;

    /**
     * Holds the offset returned by the last suggestion search, not the typed text; non-empty means
     * the suggestions pagination listener may request another page, and bindCard and clearSearch
     * null it.
     */
    private String searchQuery;

    private CommentAdapter commentAdapter;
    private SearchUsersAdapter suggestionsAdapter;
    private EndlessScrollListener suggestionsScroll;

    private UserSearchTask userSearchTask;
    private HashTagSearchTask tagSearchTask;

    /**
     * Kept in fields so a running request can be cancelled; the pagination listener cancels
     * commentsRequest before starting the next page.
     */
    private FetchCommentsTask commentsRequest;
    private PostCommentTask postCommentRequest;
    private FetchInnerCommentsTask innerCommentsRequest;
    private CommentPostTask postInnerCommentRequest;

    private LinearLayoutManager layoutManager;
    /**
     * Maps a username, as inserted after '@', to the user id picked from suggestions;
     * linkifyMentions reads it when building user links and reset clears it.
     */
    private Map<String, String> mentionedUserIds = new HashMap<>();
    private DebouncedTextWatcher mentionWatcher;

    /**
     * Chooses which search the suggestions pagination continues; set by isTriggerAtCursor,
     * searchTags and searchUsers, and starts at SUGGESTION_IDLE so no search type is chosen yet.
     */
    private int suggestionType = SUGGESTION_IDLE;
    /**
     * Partial text typed after the trigger character, with the trigger removed; sent as the search
     * term and used by insertTag to know how many characters to replace.
     */
    private String mentionText;
    private String replyUserId;
    /**
     * Set by replyTo and cleared after a post callback or when the reply banner is closed; decides
     * whether postComment sends a reply or a top-level comment.
     */
    private boolean isReplying;
    /**
     * Tracks whether the soft keyboard is up, so replyTo can scroll at once instead of waiting for
     * the keyboard result.
     */
    private boolean keyboardShown;
    private String parentCommentId;
    /**
     * Adapter position of the comment being replied to; -1 when no reply is in progress.
     */
    private int replyPosition = -1;

    private androidx.recyclerview.widget.LinearSmoothScroller smoothScroller;

    private static final int SUGGESTION_USER = 0;
    private static final int SUGGESTION_HASHTAG = 1;
    private static final int SUGGESTION_IDLE = -2;

    public CommentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Checks the character just before the cursor and returns true if it is a space, newline, '#'
     * or '@', also setting suggestionType for the last two. Example: "hi @" with the cursor at 4
     * looks at index 3, finds '@' and sets SUGGESTION_USER; a cursor at 0 gives index -1 and
     * returns false.
     */
    private boolean isTriggerAtCursor() {
        String message = postMessage.getText().toString();
        int index = postMessage.getSelectionEnd() - 1;
        if (index < 0 || index >= message.length()) {
            return false;
        }

        // Whitespace ends any token being typed, so the watcher drops the old suggestions.
        if (message.charAt(index) == ' ' || message.charAt(index) == '\n') {
            return true;
        }

        if (message.charAt(index) == '#') {
            suggestionType = SUGGESTION_HASHTAG;
            return true;
        }

        if (message.charAt(index) == '@') {
            suggestionType = SUGGESTION_USER;
            return true;
        }

        return false;
    }

    /**
     * Cancels any running tag or user search before swapping the suggestions list back out for the
     * comment list.
     */
    private void hideSuggestions() {
        if (userSearchTask != null) {
            userSearchTask.cancel(true);
        }

        if (tagSearchTask != null) {
            tagSearchTask.cancel(true);
        }
        setSuggestionsProgressVisibility(View.GONE);
        suggestionsRecyclerView.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches one page of top-level comments starting at commentsOffset. In append mode each
     * returned rank is shifted by the number of items already in the adapter, so the new page
     * sorts after what is shown; for example, with 20 items shown, ranks 0 to 9 become 20 to 29.
     * Without append the page replaces the list.
     */
    private void loadComments(boolean append) {
        commentsRequest = new FetchCommentsTask(commentsOffset, card != null ? card.getId() : null, new CommentListCallback() {
            @Override
            public void onCommentsLoaded(Boolean success, List<Comment> models, String offset, boolean hasMore, int commentCount) {
                try {
                    // Cleared before the success check so a failed page does not leave the
                    // pagination listener blocked.
                    commentScroll.isLoading = false;
                    if (!success) {
                        return;
                    }

                    // Read before the adapter is changed, so the shift uses the count from before
                    // this page is added.
                    int increment = 0;
                    if (append) {
                        increment = commentAdapter.getItemCount();
                    }
                    commentsOffset = offset;
                    hasMoreComments = hasMore;
                    ActivityUtils.fadeOut(loadingIndicator);
                    loadingIndicator.setVisibility(View.GONE);
                    for (Comment comment : models) {
                        comment.setRank(comment.getRank() + increment);
                    }

                    // A sorting failure is only logged, and the page is still shown in its
                    // received order.
                    try {
                        Collections.sort(models, new Comment.RankComparator());
                    } catch (Exception e) {
                        Log.e("CommentView", "exception in sorting comments", e);
                    }

                    if (append) {
                        appendComments(models, hasMoreComments);
                    } else {
                        setComments(models, hasMoreComments);
                    }
                    list.setVisibility(View.VISIBLE);
                    ActivityUtils.fadeIn(list);
                    card.setCommentCount(commentCount);
                } catch (Exception e) {
                    Log.e("CommentView", "caught exception in comments", e);
                }
            }
        });
        commentsRequest.execute();
    }

    /**
     * Walks back from the character before the cursor and returns the index of a '#' found before
     * any space or '@', else -1. Example: "hi #ca" with the cursor at 6 returns 3; "#a b" with the
     * cursor at 4 stops at the space and returns -1.
     */
    private int findHashtagStart(String message) {
        int index = postMessage.getSelectionEnd() - 1;
        for (; index >= 0 && index < message.length(); index--) {
            if (message.charAt(index) == ' ') {
                break;
            } else if (message.charAt(index) == '#') {
                return index;
            } else if (message.charAt(index) == '@') {
                break;
            }
        }

        return -1;
    }

    private int findMentionStart(String message) {
        int index = postMessage.getSelectionEnd() - 1;
        for (; index >= 0 && index < message.length(); index--) {
            if (message.charAt(index) == ' ') {
                break;
            } else if (message.charAt(index) == '@') {
                return index;
            }
        }

        return -1;
    }

    private String linkifyMentions(String message) {
        String patternString = "@\\w[\\w.]+\\w|#\\w[\\w.]*\\w|#[a-zA-Z0-9]";
        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher = pattern.matcher(message);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            String mention = matcher.group();
            // Drops the leading '@' or '#' so the bare name is used both as the link text and as
            // the key into mentionedUserIds.
            String tag = mention.substring(1, mention.length());
            if (isHashtag(mention)) {
                String tagLink = AppUtils.buildTagLink(tag);
                matcher.appendReplacement(buffer, tagLink);
            } else {
                // A name that was typed by hand rather than picked from suggestions has no id
                // here, so an empty id is passed to buildUserLink.
                String link = !TextUtils.isEmpty(mentionedUserIds.get(tag)) ? mentionedUserIds.get(tag) : "";
                link = AppUtils.buildUserLink(link, tag);
                matcher.appendReplacement(buffer, link);
            }
        }
        matcher.appendTail(buffer);

        return buffer.toString();
    }

    /**
     * The flag is cleared even when there is no IME service or focused view to hide the keyboard
     * from.
     */
    private void hideKeyboard(Activity activity) {
        keyboardShown = false;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || activity.getCurrentFocus() == null) {
            return;
        }

        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Runs once from the constructor; each card-specific part is set up later by bindCard.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_comments, this, true);
        ButterKnife.bind(this);
        layoutManager = new LinearLayoutManager(getContext());
        list.setLayoutManager(layoutManager);
        // With no item animator, adapter updates to the comment list are applied without
        // animation.
        list.setItemAnimator(null);
        list.addItemDecoration(new FirstItemSpacingDecoration(AppUtils.dpToPxInt(10)));
        hasMoreComments = false;
        updateLabels();
    }

    /**
     * Re-run on each bind so the labels follow the current localized strings.
     */
    private void updateLabels() {
        title.setText(AppUtils.getLocalizedString(getContext(), R.string.comment_header));
        postButton.setText(AppUtils.getLocalizedString(getContext(), R.string.post_comment));
        postMessage.setHint(AppUtils.getLocalizedString(getContext(), R.string.add_comment_hint));
    }

    /**
     * Builds a fresh suggestions adapter on every call, but adds the spacing decoration and the
     * pagination listener only the first time, checked by the decoration count and a null
     * listener. The listener keeps paging whichever search type suggestionType names, and only
     * while searchQuery holds a non-empty offset.
     */
    private void initSuggestions() {
        suggestionsAdapter = new SearchUsersAdapter(this);
        suggestionsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        suggestionsRecyclerView.setItemAnimator(null);
        if (suggestionsRecyclerView.getItemDecorationCount() == 0) {
            suggestionsRecyclerView.addItemDecoration(new FirstItemSpacingDecoration(AppUtils.dpToPxInt(6)));
        }
        suggestionsRecyclerView.setAdapter(suggestionsAdapter);
        if (suggestionsScroll == null) {
        suggestionsScroll = suggestionsRecyclerView.addPaginationListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(Object model) {
                try {
                    if (!TextUtils.isEmpty(searchQuery)) {
                        suggestionsScroll.isLoading = true;
                        if (suggestionType == SUGGESTION_USER) {
                            searchUsers(false);
                        } else if (suggestionType == SUGGESTION_HASHTAG) {
                            searchTags(false);
                        }
                    }
                } catch (Exception ex) {
                    AppLogger.logException(ex);
                }
            }
        });
        }
        // Reset on each bind so a flag left set by an earlier card does not block paging.
        suggestionsScroll.isLoading = false;
    }

    /**
     * Expects a non-empty string; linkifyMentions only passes regex matches, which always start
     * with '#' or '@'.
     */
    private boolean isHashtag(String text) {
        return text.charAt(0) == '#';
    }

    private boolean isCardBlocked() {
        return card != null && card.isBlocked();
    }

    /**
     * Prefers the remote profile image URL and falls back to the local picture file; if neither
     * exists the image view is left unchanged.
     */
    private void loadProfileImage() {
        File profilePicture = UserDataHelper.getProfilePictureFile(getContext());
        if (!TextUtils.isEmpty(UserDataHelper.getProfileImageUrl())) {
            Glide.with(getContext())
                    .load(UserDataHelper.getProfileImageUrl())
                    .placeholder(R.drawable.ic_user)
                    .into(profileImage);
        } else if (profilePicture != null) {
            Glide.with(getContext())
                    .load(profilePicture)
                    .placeholder(R.drawable.ic_user)
                    .into(profileImage);
        }
    }

    /**
     * Runs its checks in order: empty text does nothing; a logged-out user has the raw text saved
     * and is sent to login; then text over the remote size limit, a blocked card and no network
     * each show a toast and stop. Only after all of them pass is the progress dialog shown, and
     * each task callback dismisses it.
     */
    private void postComment(String comment) {
        if (TextUtils.isEmpty(comment)) {
            return;
        }

        if (!UserDataHelper.isLoggedIn()) {
            // Saved under the card id so that bindCard for this card later calls
            // restorePendingComment and posts it again.
            savePendingComment(card != null ? card.getId() : null, comment);
            AppUtils.startLoginFlow((Activity) getContext(), UserAction.COMMENT.getString());
            return;
        }

        if (comment.length() > RemoteConfigManager.getInstance().getCommentSizeLimit()) {
            ActivityUtils.showToast(getContext(), AppUtils.getLocalizedString(getContext(), R.string.comment_too_long));
            return;
        }

        if (isCardBlocked()) {
            ActivityUtils.showToast(getContext(), AppUtils.getLocalizedString(getContext(), R.string.user_blocked_comment));
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ActivityUtils.showToast(getContext(), AppUtils.getLocalizedString(getContext(), R.string.no_internet_msg));
            return;
        }

        if (getContext() instanceof androidx.appcompat.app.AppCompatActivity) {
            ActivityUtils.showDialogFragment((androidx.appcompat.app.AppCompatActivity) getContext(), AppUtils.getLocalizedString(getContext(), R.string.posting_coment));
        }

        AnalyticsLogger.logLabelButtonClick(isReplying ? "Inner_comment_Post" : "Comment_Post");

        // Links are built after the length check, so the limit applies to the text as typed, not
        // to the longer linked text.
        comment = linkifyMentions(comment);
        replyUserNameView.setVisibility(View.GONE);
        if (isReplying) {
            dismissKeyboard();

            // The parent's position is worked out before the request starts, and the callback
            // captures that value.
            final int position = commentAdapter.findParentCommentPosition(replyPosition);
            postInnerCommentRequest = new CommentPostTask(comment, parentCommentId, card != null ? card.getId() : null, card != null ? card.getId() : null, new CommentListCallback() {
                @Override
                public void onCommentsLoaded(Boolean success, List<Comment> models, String nextOffset, boolean hasMore, int commentCount) {
                    try {
                        if (!success) {
                            ActivityUtils.showToast(getContext(), AppUtils.getLocalizedString(getContext(), R.string.default_error_message));
                        } else {
                            try {
                                Collections.sort(models, new Comment.RankComparator());
                            } catch (Exception e) {
                                Log.e("CommentView", "exception in sorting comments", e);
                            }
                            // Stores the reply thread's paging offset on its last reply, the same
                            // way loadInnerComments does.
                            models.get(models.size() - 1).setInnerCommentsOffset(nextOffset);
                            commentAdapter.updateInnerComments(position, models, hasMore, false, parentCommentId);
                            list.setVisibility(VISIBLE);
                            postMessage.setText("");
                        }
                    } catch (Exception e) {
                        Log.e("CommentView", "caught exception in post inner comment", e);
                    }

                    // Reply mode ends whether or not the post succeeded.
                    isReplying = false;
                    if (getContext() instanceof androidx.appcompat.app.AppCompatActivity) {
                        ActivityUtils.dismissDialogFragment((androidx.appcompat.app.AppCompatActivity) getContext());
                    }
                }
            });
            postInnerCommentRequest.execute();
        } else {
            // A top-level post returns a fresh list with its own offset and hasMore flag, and
            // setComments replaces what was shown.
            postCommentRequest = new PostCommentTask(comment, card != null ? card.getId() : null, card != null ? card.getId() : null, new CommentListCallback() {
                @Override
                public void onCommentsLoaded(Boolean success, List<Comment> models, String nextOffset, boolean hasMore, int commentCount) {
                    try {
                        commentScroll.isLoading = false;
                        if (!success) {
                            ActivityUtils.showToast(getContext(), AppUtils.getLocalizedString(getContext(), R.string.default_error_message));
                        } else {
                            commentsOffset = nextOffset;
                            hasMoreComments = hasMore;

                            try {
                                Collections.sort(models, new Comment.RankComparator());
                            } catch (Exception e) {
                                Log.e("CommentView", "exception in sorting comments", e);
                            }

                            setComments(models, hasMoreComments);
                            list.setVisibility(VISIBLE);
                            postMessage.setText("");
                            card.setCommentCount(commentCount);
                        }
                    } catch (Exception e) {
                        Log.e("CommentView", "caught exception in post comment", e);
                    }
                    isReplying = false;
                    if (getContext() instanceof androidx.appcompat.app.AppCompatActivity) {
                        ActivityUtils.dismissDialogFragment((androidx.appcompat.app.AppCompatActivity) getContext());
                    }
                    dismissKeyboard();
                }
            });
            postCommentRequest.execute();
        }
    }

    private void insertTag(char tagCharToInsert, String tagName) {
        String message = postMessage.getText().toString();
        int index = postMessage.getSelectionEnd() - 1;
        for (; index >= 0 && index < message.length(); index--) {
            if (message.charAt(index) == ' ') {
                break;
            }

            if (tagCharToInsert == '#' && message.charAt(index) == '#') {
                break;
            }

            if (tagCharToInsert == '@' && message.charAt(index) == '@') {
                break;
            }
        }

        CharSequence replacementString = tagName + " ";
        postMessage.getText().replace(index, index + mentionText.length() + 1, replacementString, 0, replacementString.length());
    }

    /**
     * Passing null for both clears the pending comment, as restorePendingComment does before it
     * reposts.
     */
    private void savePendingComment(String cardId, String message) {
        AppPreferences appPreferences = MainApplication.getSettings();
        appPreferences.setPostCommentCardId(cardId);
        appPreferences.setPostCommentMessage(message);
    }

    /**
     * Starts a tag search for mentionText. The spinner replaces the list when clear is set or the
     * adapter is empty, and a running tag search is cancelled first. Each request gets a fresh
     * UUID, so only the newest callback is applied, and that callback stores the returned offset
     * in searchQuery.
     */
    private void searchTags(boolean clear) {
        suggestionType = SUGGESTION_HASHTAG;
        if (suggestionsAdapter.getItemCount() == 0 || clear) {
            suggestionsRecyclerView.setVisibility(GONE);
            setSuggestionsProgressVisibility(VISIBLE);
        }

        if (tagSearchTask != null) {
            tagSearchTask.cancel(true);
        }
        String requestId = UUID.randomUUID().toString();
        // Sends the typed term together with the value currently held in searchQuery.
        SearchRequest2 request = new SearchRequest2(mentionText, searchQuery, card != null ? card.getId() : null);
        tagSearchTask = new HashTagSearchTask(requestId, request, new HashTagSearchCallback() {
            @Override
            public void onShared(boolean success, String requestTag, TagsResponseWrapper response) {
                // responses of superseded searches are ignored
                if (!requestTag.equalsIgnoreCase(requestId)) {
                    return;
                }
                // Reset only for the current request, so a stale response cannot unblock paging.
                suggestionsScroll.isLoading = false;
                if (success && response != null && response.getTagsResponse() != null) {
                    searchQuery = response.getTagsResponse().getOffset();
                    // Passes clear through to the adapter, and tells it more pages exist only when
                    // a non-empty offset came back.
                    suggestionsAdapter.setUsers(clear, response.getTagsResponse().getSearchItems(), !TextUtils.isEmpty(searchQuery));
                }
                // Runs on failure too, so the spinner never stays up after the current request
                // answers.
                setSuggestionsProgressVisibility(GONE);
                suggestionsRecyclerView.setVisibility(VISIBLE);
            }
        });
        tagSearchTask.execute();
    }

    /**
     * Works the same way as searchTags, but runs a user search and expects a users response.
     */
    private void searchUsers(boolean clear) {
        suggestionType = SUGGESTION_USER;
        if (suggestionsAdapter.getItemCount() == 0 || clear) {
            suggestionsRecyclerView.setVisibility(GONE);
            setSuggestionsProgressVisibility(VISIBLE);
        }

        if (userSearchTask != null) {
            userSearchTask.cancel(true);
        }
        final String requestId = UUID.randomUUID().toString();
        SearchRequest2 request = new SearchRequest2(mentionText, searchQuery, card != null ? card.getId() : null);
        userSearchTask = new UserSearchTask(requestId, request, new TypedResultCallback() {

            @Override
            public void onTypedResult(boolean success, String requestTag, UsersResponseWrapper result) {
                if (!requestTag.equalsIgnoreCase(requestId)) {
                    return;
                }
                suggestionsScroll.isLoading = false;
                if (success && result != null && result.getUserResponse() != null) {
                    searchQuery = result.getUserResponse().getOffset();
                    suggestionsAdapter.setUsers(clear, result.getUserResponse().getSearchItems(), !TextUtils.isEmpty(searchQuery));
                }
                setSuggestionsProgressVisibility(GONE);
                suggestionsRecyclerView.setVisibility(VISIBLE);
            }
        });
        userSearchTask.execute();
    }

    /**
     * Runs 200 ms after typing pauses. A trigger or whitespace just before the cursor first clears
     * the old suggestions; then a hashtag token is checked before a mention token. Example: typing
     * a bare "#" hides the suggestions, findHashtagStart finds it, the token is empty once '#' is
     * removed, and searchTags(true) runs. "#c-a" fails the character check, so no search is
     * started and the current suggestions stay.
     */
    private void setupMentionWatcher() {
        mentionWatcher = DebouncedTextWatcher.attach(postMessage)
                .setListenerWithDelay(new DebouncedTextWatcher.TextCallback() {
                    boolean pending = false;

                    @Override public void onText(@NonNull String text) {
                        if (isTriggerAtCursor()) {
                            clearSearch();
                            hideSuggestions();
                        }

                        int startIndex = findHashtagStart(text);

                        if (startIndex != -1) {
                            // The substring runs from the trigger up to the cursor, so text after
                            // the cursor is not part of the search term.
                            String partialMention = postMessage.getText().toString()
                                    .substring(startIndex, postMessage.getSelectionEnd());
                            if (!TextUtils.isEmpty(partialMention)) {

                                partialMention = partialMention.replace("#", "");
                                // An empty remainder, meaning the trigger was just typed, also
                                // starts a search.
                                if (TextUtils.isEmpty(partialMention) ||
                                        partialMention.matches("[a-zA-Z0-9_.]*")) {
                                    mentionText = partialMention;
                                    searchTags(true);
                                }
                            } else {
                                hideSuggestions();
                            }
                        } else {
                            int userMention = findMentionStart(text);
                            if (userMention != -1) {
                                String partialMention = postMessage.getText().toString()
                                        .substring(userMention, postMessage.getSelectionEnd());
                                if (!TextUtils.isEmpty(partialMention)) {
                                    partialMention = partialMention.replace("@", "");
                                    if (TextUtils.isEmpty(partialMention) ||
                                            partialMention.matches("[a-zA-Z0-9_.]*")) {
                                        mentionText = partialMention;
                                        searchUsers(true);
                                    }
                                } else {
                                    hideSuggestions();
                                }
                            } else {
                                hideSuggestions();
                            }
                        }
                    }
                }, 200);
    }

    /**
     * Attaches the debounced mention watcher, swaps the hint on focus, refreshes the post button
     * on each change, and caps input at the remote comment size limit. Called from bindCard each
     * time a card is bound.
     */
    private void setupInputListeners() {
        setupMentionWatcher();

        postMessage.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean withFocus) {
                if (withFocus) {
                    // While the box has focus the localized hint is replaced by blank text, and it
                    // is restored when focus leaves.
                    postMessage.setHint("           ");
                } else {
                    postMessage.setHint(AppUtils.getLocalizedString(getContext(), R.string.add_comment_hint));
                }
            }
        });
        postMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setupPostButton(s);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        postMessage.setFilters(new InputFilter[]{new InputFilter.LengthFilter(RemoteConfigManager.getInstance().getCommentSizeLimit())});
    }

    /**
     * Creates the adapter only once, so the card id and user-post flag it was built with stay
     * fixed across later binds. The pagination listener is also added once, and it loads another
     * page only while hasMoreComments is true, cancelling any fetch still running first.
     */
    private void setupComments() {

        if (commentAdapter == null) {
            commentAdapter = new CommentAdapter(getContext(), new ArrayList<>(), card != null ? card.getId() : "", this, card == null ? false : card.isUserPost());
        }

        if (list.getItemAnimator() != null) {
            ((SimpleItemAnimator) list.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        list.setAdapter(commentAdapter);
        if (commentScroll == null) {
        commentScroll = list.addPaginationListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(Object model) {
                try {
                    if (hasMoreComments) {
                        if (commentsRequest != null) {
                            commentsRequest.cancel(true);
                        }
                        commentScroll.isLoading = true;
                        loadComments(true);
                    }
                } catch (Exception ex) {
                    AppLogger.logException(ex);
                }
            }
        });
        }
        // Reset on each bind so paging for the new card is not blocked by an old flag.
        commentScroll.isLoading = false;
    }

    public void dismissKeyboard() {
        if (getContext() instanceof Activity) {
            hideKeyboard((Activity) getContext());
        }
    }

    /**
     * Scrolls the list so the item at position ends at the top; used to bring the replied-to
     * comment into view above the keyboard.
     */
    private void smoothScrollToPosition(int position) {
        smoothScroller = new androidx.recyclerview.widget.LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDyToMakeVisible(View viewStart, int preferredSnapPreference) {
                return super.calculateDyToMakeVisible(viewStart, preferredSnapPreference);
            }

            // snaps the target item to the start of the list
            @Override
            protected int getVerticalSnapPreference() {
                return -1;
            }
        };
        smoothScroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(smoothScroller);
    }

    /**
     * Clears both the stored offset and the shown suggestions, so the next search starts with no
     * offset and an empty list.
     */
    private void clearSearch() {
        searchQuery = null;
        if (suggestionsAdapter != null) {
            suggestionsAdapter.clearItems();
        }
    }

    private void setSuggestionsProgressVisibility(int visibility) {
        progressLayout.setVisibility(visibility);
        suggestionsProgress.setVisibility(visibility);
    }

    /**
     * Only dims the button, to 20% alpha, for empty or too-long text or a blocked card; a click
     * still goes to postComment, which makes the same checks.
     */
    private void setupPostButton(CharSequence s) {
        if (TextUtils.isEmpty(s) || s.length() > RemoteConfigManager.getInstance().getCommentSizeLimit() || isCardBlocked()) {
            postButton.setAlpha(0.2f);
        } else {
            postButton.setAlpha(1f);
        }
    }

    void appendComments(List<Comment> comments, boolean hasMore) {
        commentAdapter.appendComments(comments, hasMore);
    }

    /**
     * Returns the view to a neutral state between cards: it ends reply mode, empties the box,
     * clears inner comment counts and stored mention ids, and unbinds the debounced watcher, which
     * bindCard attaches again.
     */
    public void reset() {
        dismissKeyboard();
        replyPosition = -1;
        replyUserNameView.setVisibility(GONE);
        postMessage.setText("");
        isReplying = false;
        keyboardShown = false;
        if(commentAdapter!=null){
            commentAdapter.clearInnerCommentCounts();
        }
        if (mentionWatcher != null) mentionWatcher.unbind();
        if(mentionedUserIds!=null){
            mentionedUserIds.clear();
        }

    }

    /**
     * Fetches one page of replies to parentCommentId from parentOffset. In append mode ranks are
     * shifted by the caller's commentRank so the page sorts after the replies already shown; the
     * returned offset is stored on the last reply so the adapter can ask for the next page.
     */
    public void loadInnerComments(String parentId, int position, String parentOffset, String postId, String parentCommentId, boolean append, int commentRank) {
        this.innerCommentsRequest = new FetchInnerCommentsTask(postId, parentCommentId, parentOffset, new CommentListCallback() {
            @Override
            public void onCommentsLoaded(Boolean success, List<Comment> models, String nextOffset, boolean hasMore, int commentCount) {
                try {
                    if (!success) {
                        return;
                    }

                    int incrementValue = 0;
                    if (append) {
                        incrementValue = commentRank;
                    }

                    for (Comment comment : models) {
                        comment.setRank(comment.getRank() + incrementValue);
                    }

                    try {
                        Collections.sort(models, new Comment.RankComparator());
                    } catch (Exception e) {
                        Log.e("CommentView", "exception in sorting comments", e);
                    }

                    models.get(models.size() - 1).setInnerCommentsOffset(nextOffset);
                    commentAdapter.updateInnerComments(position, models, hasMore, append, parentCommentId);
                    list.setVisibility(VISIBLE);
                } catch (Exception e) {
                    Log.e("CommentView", "caught exception in inner comment", e);
                }
            }
        });
        innerCommentsRequest.execute();
    }

    /**
     * Clears the saved comment before posting it, so it is not restored again on the next bind; if
     * the user is still logged out, postComment saves it once more.
     */
    public void restorePendingComment() {
        String postMessageText = MainApplication.getSettings().getPostCommentMessage();
        savePendingComment(null, null);
        postMessage.setText(postMessageText);
        postComment(postMessageText);
    }

    void setComments(List<Comment> comments, boolean hasMore) {
        commentAdapter.setComments(comments, hasMore);
    }

    public void bindCard(GenericCard card, int position, CloseListener closeListener) {
        // A previous card means setupComments already created the adapter, and its items are
        // dropped only when the card id changes.
        if (card != null && this.card != null && !card.getId().equalsIgnoreCase(this.card.getId())) {
            commentAdapter.clearComments();
        }

        // Assigned before restorePendingComment, since postComment reads the card for its id and
        // blocked state.
        this.card = card;
        this.cardPosition = position;
        this.closeListener = closeListener;
        if (card != null && card.getId().equalsIgnoreCase(MainApplication.getSettings().getPostCommentCardId())) {
            restorePendingComment();
        }
        hasMoreComments = false;

        // The loading indicator is shown only when there is nothing to display, so a rebind of the
        // same card keeps its old list visible while it reloads.
        if (commentAdapter == null || commentAdapter.getItemCount() == 0) {
            loadingIndicator.setVisibility(VISIBLE);
            ActivityUtils.fadeIn(loadingIndicator);
        }
        setSuggestionsProgressVisibility(GONE);
        suggestionsRecyclerView.setVisibility(GONE);

        commentsOffset = null;
        this.searchQuery = null;
        // A new suggestions adapter is created on every bind; the pagination listener only once.
        initSuggestions();
        loadComments(false);
        loadProfileImage();
        setupPostButton(postMessage.getText().toString());
        setupInputListeners();
        setupComments();
        updateLabels();
    }

    /**
     * A back key pressed while the IME is active for the message box will close the keyboard, so
     * the flag is cleared here and the event is still passed on.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive(postMessage)) {

            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                keyboardShown = false;
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * Enters reply mode, prefills the name followed by a space, and puts the cursor at the end. If
     * the keyboard is already up it scrolls and shows the reply banner at once; otherwise it asks
     * for the keyboard and does both only when the IME reports RESULT_SHOWN.
     */
    public void replyTo(final int position, String name, boolean isInnerComment, String userId, String parentCommentId) {
        isReplying = true;
        this.parentCommentId = parentCommentId;
        replyPosition = position;
        replyUserId = userId;
        replyUserNameTv.setText(AppUtils.getLocalizedString(getContext(), R.string.comment_replying_to) + " " + name);
        postMessage.setText(name + " ");
        postMessage.setSelection(postMessage.getText().length());
        if (keyboardShown) {
            smoothScrollToPosition(position);
            replyUserNameView.setVisibility(View.VISIBLE);
        } else {
            ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);
                    if (resultCode == InputMethodManager.RESULT_SHOWN) {
                        // The result can arrive after the bound views are gone, in which case
                        // nothing is done.
                        if (list == null || replyUserNameView == null) {
                            return;
                        }

                        keyboardShown = true;
                        smoothScrollToPosition(position);
                        replyUserNameView.setVisibility(View.VISIBLE);
                    }
                }
            };

            ActivityUtils.showKeyboard(postMessage, (Activity) getContext(), resultReceiver);
        }
    }

    /**
     * Returns -1 when no card is bound.
     */
    public int getCommentCount() {
        if (card != null) {
            return card.getCommentCount();
        }

        return -1;
    }

    /**
     * Called when a tag suggestion is tapped; replaces the partial hashtag with the full tag and
     * closes the suggestions.
     */
    @Override
    public void onModelUpdated(SearchTag data) {
        if (data != null && data.getTag() != null) {
            insertTag('#', "#" + data.getTag());
            hideSuggestions();
        }
    }

    @OnClick(R.id.cross_button)
    public void onCloseClicked() {
        AnalyticsLogger.logLabelButtonClick("Comments_Dialog_Close");
        if (closeListener != null) {
            closeListener.close();
        }
    }

    @OnClick(R.id.post_button)
    public void onPostClicked() {
        postComment(postMessage.getText().toString());
    }

    /**
     * Called when a user suggestion is tapped. Newlines are removed from the username first, so
     * the inserted text and the mentionedUserIds key are the same string that linkifyMentions
     * later extracts.
     */
    @Override
    public void onNetworkModelUpdated(UserProfile data) {
        if (data != null && data.getUserName() != null) {
            String username = data.getUserName();
            if(!TextUtils.isEmpty(username))
            {
                username = username.replaceAll("\n","");
            }
            insertTag('@', "@" + username);
            mentionedUserIds.put(username, data.getId());
            hideSuggestions();
        }
    }

    /**
     * Leaves reply mode and also clears the prefilled name from the message box.
     */
    @OnClick(R.id.reply_username_close)
    public void replyUserNameClosed(){
        isReplying = false;
        replyUserNameView.setVisibility(View.GONE);
        postMessage.setText("");
    }

    /**
     * Implemented by the host so the close button can dismiss the panel.
     */
    public interface CloseListener {
        void close();
    }
}
