/*
 * Runs the compose screen for three modes, chosen from intent extras in readIntentExtras and
 * reflected by setupViews: a new post, an edit of an existing post, or a repost. Title typing is
 * debounced and scanned for # and @ words near the cursor, which start paged tag or user searches
 * whose picks are spliced back into the title. Submission first runs onSubmitButtonClicked's
 * checks in order: caption, summary, source link, event date, location, post type, login and
 * phone. onVerificationSucceeded then turns tags and mentions into links and calls EditPostTask or
 * RepostTask. For a new post it instead saves a PNG thumbnail and hands a stored UploadVideoModel
 * to PublicVideoUploadService. Most state sits in fields shared by these steps and is written to
 * and read back from the saved instance Bundle.
 */
package com.daltavex.video_public.ui.activity.CreatePost;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.ui.base.ViewModelActivity;
import butterknife.BindView;
import butterknife.OnClick;
import app.cards.callbacks.HostCallback;
import app.cards.callbacks.ModelListener;
import app.cards.callbacks.ResultCallback;
import app.cards.callbacks.HashTagSearchCallback;
import app.cards.callbacks.TypedResultCallback;
import app.login.LoginFlowListener;
import app.login.TruecallerLoginPresenter;
import app.media.AppLogger;
import app.media.AppPreferences;
import app.media.DebouncedTextWatcher;
import app.media.FirstItemSpacingDecoration;
import app.media.GeoMath;
import app.media.ItemOffsetDecoration;
import app.media.RemoteConfigManager;
import app.media.UserDataHelper;
import tasks.DeleteFileTask;
import tasks.EditPostTask;
import tasks.HashTagSearchTask;
import tasks.RepostTask;
import tasks.UserSearchTask;

import com.bumptech.glide.Glide;
import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.PublicVideoUploadService;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.CardDetails;
import com.daltavex.video_public.models.CardMetadata;
import com.daltavex.video_public.models.PlaceModel;
import com.daltavex.video_public.models.SearchRequest2;
import com.daltavex.video_public.models.SearchTag;
import com.daltavex.video_public.models.TagsResponseWrapper;
import com.daltavex.video_public.models.UploadVideoModel;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.models.UsersResponseWrapper;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.networks.models.networks.BookingsModel;
import com.daltavex.video_public.networks.models.networks.PromotionalClientModel;
import com.daltavex.video_public.ui.activity.AddSourceLink.AddSourceLinkActivity;
import com.daltavex.video_public.ui.activity.BackgroundMusic.BackgroundMusicActivity;
import com.daltavex.video_public.ui.activity.EditVideoActivity;
import com.daltavex.video_public.ui.activity.GooglePlaceSearchActivity;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.daltavex.video_public.ui.activity.LocationActivity;
import com.daltavex.video_public.ui.activity.LocationNewActivity;
import com.daltavex.video_public.ui.activity.PreviewActivity;
import com.daltavex.video_public.ui.activity.SelectPromotionalVideoClientActivity;
import com.daltavex.video_public.ui.activity.UserRecordActivity2;
import com.daltavex.video_public.ui.activity.VerifyPhoneNumberActivity;
import com.daltavex.video_public.ui.activity.selectAdvertisement.SelectAdvertisementActivity;
import com.daltavex.video_public.ui.adapter.HashTagSuggestionAdapter;
import com.daltavex.video_public.ui.adapter.SearchUsersAdapter;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;
import com.daltavex.video_public.ui.customviews.DiscardAlertView;
import com.daltavex.video_public.ui.customviews.EndlessScrollListener;
import com.daltavex.video_public.ui.customviews.LoadMoreListener;
import com.truecaller.android.sdk.TruecallerSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreatePostActivity extends ViewModelActivity<TruecallerLoginPresenter> implements ModelListener, HostCallback, LoginFlowListener {
    @BindView(R.id.author_name)
    TextView authorNameTv;
    @BindView(R.id.background_music_view)
    View backgroundMusicView;
    @BindView(R.id.bg_music_right_arrow)
    ImageView bgMusicRightArrow;
    @BindView(R.id.bg_music_text)
    TextView bgMusicTextTv;
    @BindView(R.id.bottom_options)
    View bottomOptionsView;
    @BindView(R.id.breaking_news_checkbox)
    ImageView breakingNewsCheckbox;
    @BindView(R.id.breaking_news_text)
    TextView breakingNewsText;
    @BindView(R.id.breaking_news_view)
    View breakingNewsView;
    @BindView(R.id.change_button)
    TextView changeButton;
    @BindView(R.id.char_left)
    TextView charLeft;
    @BindView(R.id.char_left_summary)
    TextView charLeftSummary;
    @BindView(R.id.discard_alert_view)
    DiscardAlertView discardAlertView;
    @BindView(R.id.district_checkbox_check)
    ImageView districtCheckboxCheck;
    @BindView(R.id.district_checkbox_text)
    TextView districtCheckboxText;
    @BindView(R.id.event_date_text)
    TextView eventDateText;
    @BindView(R.id.event_date_title)
    TextView eventDateTitle;
    @BindView(R.id.event_date_view)
    View eventDateView;
    @BindView(R.id.group_name)
    TextView groupNameTv;
    @BindView(R.id.header)
    TextView headerTv;
    @BindView(R.id.yes_bt_image)
    ImageView imageYesBt;
    @BindView(R.id.yes_bt_image_txt)
    TextView imageYesTv;
    @BindView(R.id.interview_news_checkbox)
    ImageView interviewNewsCheckbox;
    @BindView(R.id.interview_news_text)
    TextView interviewNewsText;
    @BindView(R.id.interview_news_view)
    View interviewNewsView;
    @BindView(R.id.location_change_text_layout)
    LinearLayout locationChangeTextLayout;
    @BindView(R.id.location_coverage_wrapper)
    LinearLayout locationCoverageWrapper;
    @BindView(R.id.location_text)
    TextView locationTextTv;
    @BindView(R.id.location_view)
    View locationView;
    @BindView(R.id.media_link_header_container)
    LinearLayout mediaLinkHeaderContainer;
    @BindView(R.id.media_link_sub_header)
    TextView mediaLinkSubHeader;
    @BindView(R.id.mediaLinkText)
    TextView mediaLinkText;
    @BindView(R.id.national_checkbox_check)
    ImageView nationalCheckboxCheck;
    @BindView(R.id.national_checkbox_text)
    TextView nationalCheckboxText;
    @BindView(R.id.no_bt_image)
    ImageView noBtImage;
    @BindView(R.id.no_bt)
    TextView noBtTv;
    @BindView(R.id.play_icon)
    ImageView playIcon;
    @BindView(R.id.post_type_chooser)
    View postTypeChooserView;
    @BindView(R.id.post_type_header)
    TextView postTypeHeaderTv;
    @BindView(R.id.post_type_note)
    TextView postTypeNoteTv;
    @BindView(R.id.post_type_question)
    TextView postTypeQuestionTv;
    @BindView(R.id.post_type_view)
    View postTypeView;
    @BindView(R.id.thumb_progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.promotional_video_subtitle)
    TextView promotionalVideoSubtitle;
    @BindView(R.id.promotional_video_subtitle_wrapper)
    LinearLayout promotionalVideoSubtitleWrapper;
    @BindView(R.id.promotional_video_title)
    TextView promotionalVideoTitle;
    @BindView(R.id.promotional_video_view)
    LinearLayout promotionalVideoView;
    @BindView(R.id.recyclerview)
    AppRecyclerView recyclerView;
    @BindView(R.id.repost_author_details)
    RelativeLayout repostAuthorDetails;
    @BindView(R.id.repost_author_name)
    TextView repostAuthorNameTv;
    @BindView(R.id.repost_text)
    TextView repostText;
    @BindView(R.id.repost_user_icon)
    ImageView repostUserIcon;
    @BindView(R.id.repost_verified_badge)
    ImageView repostVerifiedBadge;
    @BindView(R.id.repost_video_thumbnail)
    ImageView repostVideoThumbnail;
    @BindView(R.id.repost_video_title)
    TextView repostVideoTitle;
    @BindView(R.id.repost_view)
    RelativeLayout repostView;
    @BindView(R.id.scroll_bar)
    ScrollView scrollView;
    @BindView(R.id.select_ad_container)
    LinearLayout selectAdContainer;
    @BindView(R.id.select_advertisement_text)
    TextView selectAdText;
    @BindView(R.id.select_advertisement_view)
    View selectAdvertisementView;
    @BindView(R.id.cross_icon)
    ImageView selectedAdCrossIcon;
    @BindView(R.id.selected_ad_detail_container)
    LinearLayout selectedAdDetailContainer;
    @BindView(R.id.selected_ad_image)
    ImageView selectedAdImage;
    @BindView(R.id.selected_advertisement_title)
    TextView selectedAdText, selectedAdTitle;
    @BindView(R.id.source_url_container)
    LinearLayout sourceUrlContainer;
    @BindView(R.id.source_url_sub_header)
    TextView sourceUrlSubHeader;
    @BindView(R.id.sourceUrlText)
    EditText sourceUrlText;
    @BindView(R.id.state_checkbox_check)
    ImageView stateCheckboxCheck;
    @BindView(R.id.state_checkbox_text)
    TextView stateCheckboxText;
    @BindView(R.id.subdistrict_checkbox_check)
    ImageView subDistrictCheckboxCheck;
    @BindView(R.id.subdistrict_checkbox_text)
    TextView subdistrictCheckboxText;
    @BindView(R.id.submit_button)
    TextView submitButton;
    @BindView(R.id.thumb_container)
    FrameLayout thumbContainer;
    @BindView(R.id.thumb)
    ImageView thumbView;
    @BindView(R.id.title_length_error_view)
    TextView titleErrorView;
    @BindView(R.id.tags_suggestions_recyclerview)
    RecyclerView titleSuggestionsRecyclerView;
    @BindView(R.id.video_summary)
    EditText videoSummary;
    @BindView(R.id.video_summary_container)
    LinearLayout videoSummaryContainer;
    @BindView(R.id.video_title)
    EditText videoTitle;
    @BindView(R.id.yes_bt_video)
    ImageView videoYesBt;
    @BindView(R.id.yes_bt_video_txt)
    TextView videoYesTv;
    @BindView(R.id.voice_record_text)
    TextView voiceRecordTextTv;
    @BindView(R.id.voice_record_view)
    View voiceRecordView;
    /**
     * Set by any of the three post type handlers; new posts are blocked in onSubmitButtonClicked
     * until it is true when the post type question is enabled, and onSaveInstanceState writes
     * postTypeChooser's ordinal only when this is set.
     */
    boolean postTypeSelected;
    Constants.PostTypeChooser postTypeChooser;
    Spannable titleText;
    io.reactivex.rxjava3.disposables.CompositeDisposable subscriptions = new io.reactivex.rxjava3.disposables.CompositeDisposable();
    private AnimatorSet titleAnimatorSet;
    /**
     * Both watchers are built in onCreate and unbound in onDestroy; the title one drives hashtag
     * and mention search, the summary one only edit-change detection and counters.
     */
    private DebouncedTextWatcher titleWatcher, summaryWatcher;
    private HashTagSuggestionAdapter hashtagAdapter;
    /**
     * searchQuery holds the paging offset returned by the last search response, not typed text,
     * and null means start from the first page; mentionSearchTerm is the word after # or @ sent as
     * the search term, and its length sizes the span replaceTagAtCursor overwrites.
     */
    private String videoPath, searchQuery, mentionSearchTerm, uploadId, recordingSource, groupId, groupName;
    /**
     * Boxed flag filled from the intent in readIntentExtras; isEditLevelChanged unboxes it, so it
     * must be read from the intent before a submit can reach startUpload.
     */
    private Boolean voiceRecordEnabled;
    private UserSearchTask userSearchTask;
    private HashTagSearchTask tagSearchTask;
    private SearchUsersAdapter userSearchAdapter;
    /**
     * 0 while a user search is active and 1 for tags, as set by isTypingHashOrMention and the two
     * search methods; the initial -2 matches neither, so onLoadMore pages nothing before a search
     * has started.
     */
    private int searchType = -2;
    /**
     * Maps a mention name to the profile id picked in onNetworkModelUpdated;
     * onVerificationSucceeded looks names up here when it builds user links, and a mention typed
     * by hand with no entry gets an empty id.
     */
    private Map<String, String> userTagMap = new HashMap<>();
    private EndlessScrollListener userScrollPager;
    private ArrayList<String> tagSuggestions;
    /**
     * The chosen location, or null when none. The national checkbox stores a placeholder here
     * whose name comes from the india string and whose other fields are empty strings.
     */
    private PlaceModel place;
    /**
     * locationChanged is set only when a location result arrives in edit mode, and it keeps submit
     * enabled in both text watchers even after caption and summary return to their original
     * values.
     */
    private boolean breakingNewsChecked, interviewNewsChecked, isVideoReply, isGalleryVideo, locationChanged, stateChecked, nationalChecked, subDistrictChecked, districtChecked, deleteFileOnExit, isEditPost, isRepost, isOriginalCamera;
    /**
     * promotionalClientId starts empty and may hold the picker's no-client sentinel, which
     * getPromotionalClientId maps back to empty; selectedAdId stays null until an advertisement is
     * chosen and is reset by clearSelectedAd.
     */
    private String cardId, caption, videoUrl, locationName, parentCardType, originalVideoPath, imagePath, sourceUrl, sourceUrlInput, replyParentName, promotionalClientId = "", selectedAdId;
    /**
     * Original caption and summary captured in edit mode; the text watchers compare current input
     * against them to decide whether submit should be enabled.
     */
    private String oldCaption, oldSummary;
    /**
     * Height-to-width ratio of the existing video, read from the intent with 1.15 as fallback; it
     * sizes the repost thumbnail and is forwarded to the preview screen.
     */
    private float hwRatio;
    /**
     * bgMusicPath is the path of the video mixed with music; when non-empty it replaces videoPath
     * for upload and preview. Title, id and url go into the upload model and both request
     * builders.
     */
    private String bgMusicTitle, bgMusicId, bgMusicUrl, bgMusicPath;
    /**
     * -1 means no music chosen; onRestoreInstanceState only restores the music fields when the
     * saved position is zero or more.
     */
    private int selectedMusicPos = -1;
    private boolean[] editLevels = new boolean[2];  //0 video and 1 music
    private boolean promotionalSelected;
    /**
     * Filled by thumbTarget when Glide delivers a frame; its presence decides whether submit is
     * enabled for new posts and reposts, and SaveThumbnailTask writes it to disk.
     */
    private Bitmap thumbBitmap;
    private com.bumptech.glide.request.target.SimpleTarget<Bitmap> thumbTarget;
    /**
     * current* fields are sampled once in setupViews and the event date checks compare against
     * them; eventDay and eventHour start at -1 there to mean not yet picked, while the other event
     * fields keep their default zero.
     */
    private int currentYear, currentMonth, currentDay, currentMinute, currentHour, eventYear, eventMonth, eventDay, eventHour, eventMinute;
    private Calendar eventCalendar;


    static {
        // Turns on AppCompat support for vector drawables referenced from resources, once for the
        // class before any instance inflates views.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Label priority: a picked place with a name, then the location name passed in for edit mode,
     * then the localized select prompt. Resetting the color here clears the accent tint set by the
     * location error helpers.
     */
    private void refreshLocationText() {
        locationCoverageWrapper.setVisibility(MainApplication.getSettings().getShowLocationCoverage() ? View.VISIBLE : View.GONE);

        String locationText = place != null && !TextUtils.isEmpty(place.getName()) ?
                place.getName() : isEditPost ? locationName :
                AppUtils.getLocalizedString(this, R.string.select_location);
        locationTextTv.setText(locationText);
        locationTextTv.setTextColor(ContextCompat.getColor(this, R.color.title_text_color));
    }

    /**
     * When AppUtils.clampScale changes the ratio, the height falls back to 0.357 of screen height,
     * e.g. 714 px on a 2000 px screen. Otherwise it is screen width times the ratio, e.g.
     * ceil(1080 × 1.15) = 1242 px if 1.15 is left unchanged. Width is always full screen width.
     */
    private void resizeRepostThumbnail() {
        ViewGroup.LayoutParams layoutParams = repostVideoThumbnail.getLayoutParams();
        double scale = AppUtils.clampScale(hwRatio);
        if (scale != hwRatio) {
            layoutParams.height = (int) Math.ceil(MainApplication.getScreenHeight() * 0.357);
        } else {
            layoutParams.height = (int) Math.ceil(MainApplication.getScreenWidth() * scale);
        }
        layoutParams.width = MainApplication.getScreenWidth();
        repostVideoThumbnail.setLayoutParams(layoutParams);
    }

    private boolean hasThumbBitmap() {
        return thumbBitmap != null;
    }

    /**
     * Decides whether onSubmitButtonClicked shows the confirm dialog: true only when the confirm
     * alert setting is on and the screen is not a repost; otherwise submission proceeds straight
     * to onVerificationSucceeded.
     */
    private boolean isBackgroundMusicAvailable() {
        return MainApplication.getSettings().getShowConfirmPostAlert() && !isRepost;
    }

    /**
     * Marks editLevels[1] so isEditLevelChanged reports a change; the mixed file path bgMusicPath
     * is assigned separately by each caller.
     */
    private void setBackgroundMusic(String title, String id, String url) {
        bgMusicTitle = title;
        bgMusicId = id;
        bgMusicUrl = url;
        editLevels[1] = true;
        bgMusicTextTv.setText(bgMusicTitle);
        bgMusicRightArrow.setVisibility(View.VISIBLE);
    }

    /**
     * Hour -1 shows as 00 and month is zero-based from Calendar, so 1 is added. Example: event
     * 9:05 on 3 Jan 2025 of a different day gives "09:05, 3/1/2025" followed by the view model's
     * day name; on today's date the day part becomes the localized today text.
     */
    private void updateEventDateText(int dayOfWeek) {
        if (eventYear == currentYear && eventMonth == currentMonth && eventDay == currentDay) {
            eventDateText.setText(String.format("%02d", (eventHour == -1 ? 0 : eventHour)) + ":" + String.format("%02d", eventMinute) + ", " + AppUtils.getLocalizedString(this, R.string.today));
        } else {
            eventDateText.setText(String.format("%02d", (eventHour == -1 ? 0 : eventHour)) + ":" + String.format("%02d", eventMinute) + ", " + eventDay + "/" + (eventMonth + 1) + "/" + eventYear + viewModel.dayName(this, dayOfWeek));
        }
        eventDateText.setVisibility(View.VISIBLE);

        // Resets the title color tinted in accent by the event date error helpers.
        eventDateTitle.setTextColor(ContextCompat.getColor(this, R.color.title_text_color));
    }

    /**
     * The event and location error helpers all route through showTitleError and tint their section
     * title in the accent color until updateEventDateText or refreshLocationText repaints it.
     */
    private void showEventDateError() {
        showTitleError(AppUtils.getLocalizedString(this, R.string.event_date_not_selected_error));
        eventDateTitle.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }

    private void showEventTimeError() {
        showTitleError(AppUtils.getLocalizedString(this, R.string.event_time_not_selected_error));
        eventDateTitle.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }

    private void showEventTimeIncorrectError() {
        showTitleError(AppUtils.getLocalizedString(this, R.string.event_time_incorrect_error));
        eventDateTitle.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }

    private void showNoLocationError() {
        showTitleError(AppUtils.getLocalizedString(this, R.string.no_location_error));
        locationTextTv.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }

    private void showLocationTooFarError() {
        showTitleError(AppUtils.getLocalizedString(this, R.string.location_too_far_error));
        locationTextTv.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }

    /**
     * The no button only dismisses, leaving submit enabled for another try. The yes button runs
     * onVerificationSucceeded before dismissing, so the actual submission starts from inside this
     * dialog.
     */
    private void showConfirmPostDialog() {
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm_post);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView textView = (TextView) dialog.findViewById(R.id.chat_alert_title);
        final TextView noButton = (TextView) dialog.findViewById(R.id.chat_alert_no);
        final TextView yesButton = (TextView) dialog.findViewById(R.id.chat_alert_yes);

        textView.setText(AppUtils.getLocalizedString(this, R.string.confirm_dialog_text));
        yesButton.setText(AppUtils.getLocalizedString(this, R.string.confirm_dialog_yes));
        noButton.setText(AppUtils.getLocalizedString(this, R.string.confirm_dialog_no));

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AnalyticsLogger.logLabelButtonClick("CONFIRM_POP_UP_NO");
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVerificationSucceeded();
                dialog.dismiss();
                AnalyticsLogger.logLabelButtonClick("CONFIRM_POP_UP_YES");
            }
        });
        dialog.show();
        AnalyticsLogger.logConfirmationPopupShown();
    }

    private void showLocationCoverageError() {
        showTitleError(AppUtils.getLocalizedString(this, R.string.location_coverage_error));
        locationTextTv.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }

    /**
     * Sends caption, summary, music, event time and, when a place is set, location fields to
     * EditPostTask for the existing cardId; the please-wait dialog shown here is dismissed in the
     * callback.
     */
    private void submitEditPost() {
        ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.please_wait));
        CardMetadata request = buildPostRequest();
        new EditPostTask(cardId, request, new ResultCallback<Object>() {
            @Override
            public void onResult(boolean success, Object data) {
                // onVerificationSucceeded disabled submit before calling here, so a failure turns
                // it back on; the profile feed is flagged for refresh whether or not the edit
                // succeeded, and only success closes the screen.
                if (!success) {
                    setSubmitEnabled(true);
                }
                ActivityUtils.dismissDialogFragment(CreatePostActivity.this);
                ActivityUtils.showToast(CreatePostActivity.this, AppUtils.getLocalizedString(CreatePostActivity.this, success ? R.string.post_edit_success : R.string.default_error_message));
                MainApplication.getSettings().setInvalidateProfileFeed(true);

                if (success) {
                    finish();
                }
            }
        }).executeOnNetworkIO();
    }

    private void showSourceUrlEmptyError() {
        showTitleError(AppUtils.getLocalizedString(this, R.string.add_source_url_empty_msg));
    }

    /**
     * Same flow as submitEditPost but builds a CardDetails through buildRepostRequest and sends it
     * with RepostTask against the original card id.
     */
    private void submitRepost() {
        ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.please_wait));
        CardDetails request = buildRepostRequest();
        new RepostTask(cardId, request, new ResultCallback<Object>() {
            @Override
            public void onResult(boolean success, Object data) {
                // A failed repost re-enables submit, which onVerificationSucceeded had disabled.
                if(!success) {
                    setSubmitEnabled(true);
                }
                ActivityUtils.dismissDialogFragment(CreatePostActivity.this);
                ActivityUtils.showToast(CreatePostActivity.this, AppUtils.getLocalizedString(CreatePostActivity.this, success ?  R.string.repost_success : R.string.default_error_message));
                MainApplication.getSettings().setInvalidateProfileFeed(true);

                if(success) {
                    finish();
                }
            }
        }).executeOnNetworkIO();
    }


    private void showSourceUrlInvalidError() {
        showTitleError(AppUtils.getLocalizedString(this, R.string.add_source_url_error));
    }

    /**
     * Swaps the tick and empty box icons to match breakingNewsChecked; it touches no other state.
     */
    private void updateBreakingNewsCheckbox() {
        if (breakingNewsChecked)
            breakingNewsCheckbox.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_box_with_tick));
        else
            breakingNewsCheckbox.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_box_without_tick));
    }

    private void showMaxSummaryError() {
        showTitleError(AppUtils.getLocalizedFormattedString(this, R.string.max_summary_error, MainApplication.getSettings().getSummaryMaxLimitValue()));
    }

    /**
     * Passes true so that each coverage checkbox click continues straight into the location
     * picker.
     */
    private void refreshLocationCheckboxes() {
        updateLocationCheckboxes(true);
    }

    private void showMinSummaryError() {
        showTitleError(AppUtils.getLocalizedFormattedString(this, R.string.min_summary_error, MainApplication.getSettings().getSummaryMinLimitValue()));
    }

    /**
     * Clears every tick and the current place, then ticks only the first set flag in the order
     * sub-district, district, state, national. Callers keep at most one flag set, but the else-if
     * chain also enforces the display rule.
     */
    private void updateLocationCheckboxes(boolean callPlacePicker) {
        subDistrictCheckboxCheck.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_box_without_tick));
        districtCheckboxCheck.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_box_without_tick));
        stateCheckboxCheck.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_box_without_tick));
        nationalCheckboxCheck.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_box_without_tick));
        // Dropping the place forces a fresh pick after any coverage change; openLocationPicker
        // returns early when coverage is on and a place already exists.
        place = null;
        if (subDistrictChecked) {
            subDistrictCheckboxCheck.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_box_with_tick));

        } else if (districtChecked) {
            districtCheckboxCheck.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_box_with_tick));

        } else if (stateChecked) {
            stateCheckboxCheck.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_box_with_tick));

        } else if (nationalChecked) {
            nationalCheckboxCheck.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_box_with_tick));

            // National coverage needs no picker result, so a placeholder place carries only a
            // name; hasValidLocation accepts it through nationalChecked, and openLocationPicker
            // skips the picker because place is then non-null.
            place = new PlaceModel("", "", "", "", "");
            place.setName(getString(R.string.india));
        }

        refreshLocationText();
        // onResultWithCode passes false after a cancelled pick, so clearing the checkboxes there
        // does not reopen the picker.
        if (callPlacePicker) {
            openLocationPicker();
        }
    }

    /**
     * Fades the error banner to alpha 0 but leaves it VISIBLE; showTitleError uses alpha 1 to tell
     * whether a message is still on screen.
     */
    Runnable hideErrorRunnable = new Runnable() {
        @Override
        public void run() {
            titleErrorView.animate().alpha(0).start();
        }
    };

    /**
     * Fades the banner in while sliding it down from above its own bottom edge, then fades it out
     * one second after the animation ends.
     */
    private void showTitleError(String errorMessage) {
        // While a message is fully shown, the new text is not displayed; only another hide is
        // queued, so rapid repeated errors keep the first message.
        if (titleErrorView.getAlpha() == 1) {
            if (titleErrorView.getHandler() != null) {
                titleErrorView.getHandler().postDelayed(hideErrorRunnable, 1000);
            }
            return;
        }

        // Removes any queued fade so an older hide cannot cut short the animation about to start.
        if (titleErrorView.getHandler() != null) {
            titleErrorView.getHandler().removeCallbacks(hideErrorRunnable);
        }

        titleErrorView.setAlpha(0);
        titleErrorView.setText(errorMessage);
        titleErrorView.setVisibility(View.VISIBLE);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(titleErrorView, View.ALPHA, titleErrorView.getAlpha(), 1.0f);
        // Slide distance is the view's bottom coordinate, or 1000 px before layout when bottom is
        // still 0; e.g. bottom 180 animates translationY from -180 to 0.
        ObjectAnimator move = ObjectAnimator.ofFloat(titleErrorView, View.TRANSLATION_Y, -(titleErrorView.getBottom() == 0 ? 1000 : titleErrorView.getBottom()), 0);
        titleAnimatorSet = new AnimatorSet();
        titleAnimatorSet.playTogether(move, alpha);
        titleAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The hide is queued 1000 ms after the slide-in finishes.
                if (titleErrorView != null) {
                    titleErrorView.getHandler().postDelayed(hideErrorRunnable, 1000);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        titleAnimatorSet.start();
    }

    /**
     * Mirrors updateBreakingNewsCheckbox for the interview flag.
     */
    private void updateInterviewNewsCheckbox() {
        if (interviewNewsChecked)
            interviewNewsCheckbox.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_box_with_tick));
        else
            interviewNewsCheckbox.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_box_without_tick));
    }

    private void showMaxCaptionError() {
        showTitleError(AppUtils.getLocalizedFormattedString(this, R.string.max_caption_error,
                MainApplication.getSettings().getMaxCaptionLimit()));
    }

    private void showMinCaptionError() {
        showTitleError(AppUtils.getLocalizedFormattedString(this, R.string.min_caption_error,
                MainApplication.getSettings().getMinCaptionLimit()));
    }

    /**
     * Looks at the character just before the cursor. A space or newline ends the current word. #
     * sets searchType to 1 and @ sets it to 0. Each of these returns true, so the title watcher
     * resets any running search. Example: text "hi @" with cursor 4 checks index 3, finds @ and
     * returns true.
     */
    private boolean isTypingHashOrMention() {
        String title = videoTitle.getText().toString();
        int cursorPos = videoTitle.getSelectionEnd() - 1;
        if (cursorPos >= 0 && cursorPos < title.length()) {
            if (title.charAt(cursorPos) == ' ' || title.charAt(cursorPos) == '\n') {
                return true;
            } else if (title.charAt(cursorPos) == '#') {
                searchType = 1;
                return true;
            } else if (title.charAt(cursorPos) == '@') {
                searchType = 0;
                return true;
            }
        }
        return false;
    }

    /**
     * Gathers every field into one UploadVideoModel, persists it, starts the upload service in the
     * foreground, and returns to Home. The thumbnail path may be null when SaveThumbnailTask
     * failed.
     */
    private void startUpload(String thumbPath) {
        try {
            // A music mix replaces the plain video when one was produced.
            String uploadPath = (TextUtils.isEmpty(bgMusicPath) ? videoPath : bgMusicPath);
            Intent i = new Intent(this, PublicVideoUploadService.class);

            UploadVideoModel model = new UploadVideoModel(uploadId, uploadPath, "", caption, TextUtils.isEmpty(videoTitle.getText()) ? "" : videoTitle.getText().toString(),
                    isGalleryVideo, thumbPath, isVideoReply, recordingSource, place, parentCardType, replyParentName, originalVideoPath,
                    breakingNewsChecked, interviewNewsChecked, voiceRecordEnabled, groupId, selectedAdId, promotionalSelected, getPromotionalClientId(),
                    AppUtils.toMillis(eventYear, eventMonth, eventDay, eventHour, eventMinute),
                    isEditLevelChanged(), postTypeChooser == null ? "" : postTypeChooser.toString(),
                    getLocationCoverageKey(),
                    getSummaryText(), bgMusicId, bgMusicTitle, bgMusicUrl, sourceUrlInput, imagePath, sourceUrl, isOriginalCamera, null
            );

            // Only the upload id goes into the service intent, so the full model is saved first
            // under that id.
            RealmHelper.getInstance().saveUploadVideo(model);

            i.putExtra("upload_id", uploadId);
            ContextCompat.startForegroundService(this, i);
            // Clears the stack back to Home while the service continues in the foreground. On an
            // exception the screen stays open with an error and submit enabled again.
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            ActivityUtils.dismissDialogFragment(this);
            finish();
        } catch (Exception e) {
            AppLogger.logException(e);
            ActivityUtils.dismissDialogFragment(this);
            setSubmitEnabled(true);
            ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.default_error_message));
        }
    }

    /**
     * cancel(true) on each task stops pending results, then the suggestion list is swapped back
     * for the bottom options.
     */
    private void cancelSearchTasks() {
        if (userSearchTask != null) {
            userSearchTask.cancel(true);
        }

        if (tagSearchTask != null) {
            tagSearchTask.cancel(true);
        }

        recyclerView.setVisibility(View.GONE);
        bottomOptionsView.setVisibility(View.VISIBLE);
    }

    /**
     * Nulls the paging offset so the next search starts from the first page, and empties the
     * adapter so the loading state reappears.
     */
    private void clearUserSearch() {
        searchQuery = null;
        if (userSearchAdapter != null) {
            userSearchAdapter.clearItems();
        }
    }

    /**
     * When voice recording was not enabled any submission counts as changed; otherwise only a
     * video edit (index 0) or a music pick (index 1) does. Example: voice enabled with editLevels
     * [false, true] returns true.
     */
    private boolean isEditLevelChanged() {
        if (voiceRecordEnabled) {
            for (boolean editLevel : editLevels) {
                if (editLevel) {
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * After the voice edit, the label changes to re-record and any music mix is dropped so upload
     * and preview use the new videoPath.
     */
    private void showReRecordVoice() {
        voiceRecordTextTv.setText(AppUtils.getLocalizedString(this, R.string.re_record_voice));
        resetBackgroundMusic();
    }

    /**
     * Only when the intent set DELETE_FILE; the current videoPath is handed to DeleteFileTask,
     * which may be an edited copy rather than the original.
     */
    private void deleteTempFileIfNeeded() {
        if (deleteFileOnExit && !TextUtils.isEmpty(videoPath)) {
            new DeleteFileTask(videoPath).executeOnNetworkIO();
        }
    }

    /**
     * The Boolean tag is what onVerificationSucceeded reads to allow a submission; the color is
     * only its visible mirror. Clicks still reach onSubmitButtonClicked either way.
     */
    private void setSubmitEnabled(boolean enabled) {
        submitButton.setTag(enabled);
        submitButton.setTextColor(ContextCompat.getColor(this, enabled ? R.color.colorAccent : R.color.button_disable));
    }

    /**
     * Scans left from the character before the cursor until a space, returning the index of a # or
     * -1; meeting @ first stops the scan. Example: "hi #ne" with cursor 6 checks 'e', 'n', then
     * finds # at 3.
     */
    private int findHashtagStart(String title) {
        for (int i = videoTitle.getSelectionEnd() - 1; i >= 0 && i < title.length() && title.charAt(i) != ' '; i--) {
            if (title.charAt(i) == '#') {
                return i;
            }
            if (title.charAt(i) == '@') {
                break;
            }
        }
        return -1;
    }

    /**
     * Like findHashtagStart but without the # stop; the title watcher only calls it when no
     * hashtag start was found.
     */
    private int findMentionStart(String title) {
        for (int i = videoTitle.getSelectionEnd() - 1; i >= 0 && i < title.length() && title.charAt(i) != ' '; i--) {
            if (title.charAt(i) == '@') {
                return i;
            }
        }
        return -1;
    }

    /**
     * Maps the single set coverage flag to the key sent to the location picker and upload model;
     * empty when none is checked.
     */
    private String getLocationCoverageKey() {
        return subDistrictChecked ? "subDistrict" : districtChecked ? "district" : stateChecked ? "state" : nationalChecked ? "national" : "";
    }

    /**
     * Location fields are filled only when a place exists, so an edit without a new pick leaves
     * them unset; String.valueOf turns each getter result into text.
     */
    private CardMetadata buildPostRequest() {
        CardMetadata request = new CardMetadata();
        if (place != null) {
            request.setLatitude(String.valueOf(place.getLatitude()));
            request.setLongitude(String.valueOf(place.getLongitude()));

            request.setLocality(String.valueOf(place.getLocality()));
            request.setAdminArea(String.valueOf(place.getAdminArea()));
            request.setSubAdminArea(String.valueOf(place.getSubAdminArea()));
            request.setPostalCode(String.valueOf(place.getPostalCode()));
            request.setSubDistrict(String.valueOf(place.getSubDistrict()));

            request.setLocationName(String.valueOf(place.getName()));
            request.setLocationId(String.valueOf(place.getId()));
            request.setLocationPlusCode(String.valueOf(place.getPlusCode()));
            request.setLocationAddress(String.valueOf(place.getAddress()));
        }
        request.setCaption(caption);
        request.setBgMusicId(bgMusicId);
        request.setBgMusicTitle(bgMusicTitle);
        request.setBgMusicUrl(bgMusicUrl);
        request.setSummary(getSummaryText());
        request.setEventDateUnix(AppUtils.toMillis(eventYear, eventMonth, eventDay, eventHour, eventMinute));
        return request;
    }

    /**
     * Adds repost-specific fields on top of the shared location and music ones: the repost card
     * type, the original card as parent, and a fresh upload id.
     */
    private CardDetails buildRepostRequest() {
        CardDetails request = new CardDetails();
        if (place != null) {
            request.setLatitude(String.valueOf(place.getLatitude()));
            request.setLongitude(String.valueOf(place.getLongitude()));

            request.setLocality(String.valueOf(place.getLocality()));
            request.setAdminArea(String.valueOf(place.getAdminArea()));
            request.setSubAdminArea(String.valueOf(place.getSubAdminArea()));
            request.setPostalCode(String.valueOf(place.getPostalCode()));
            request.setSubDistrict(String.valueOf(place.getSubDistrict()));
            // Only the repost request carries the place's sub-district code as the user-selected
            // location.
            request.setUserSelectedLocation(String.valueOf(place.getSubDistrictCode()));

            request.setLocationName(String.valueOf(place.getName()));
            request.setLocationId(String.valueOf(place.getId()));
            request.setLocationPlusCode(String.valueOf(place.getPlusCode()));
            request.setLocationAddress(String.valueOf(place.getAddress()));
        }
        request.setCardType(Constants.CardType.UGC_REPOST.toString());
        request.setParentId(cardId);
        // The source hash is taken from the original video's URL passed in the intent.
        request.setSourceMd5(String.valueOf(AppUtils.md5HashCode(videoUrl)));
        request.setUploadId(AppUtils.generateUniqueId());
        request.setCaption(caption);
        request.setBgMusicId(bgMusicId);
        request.setBgMusicTitle(bgMusicTitle);
        request.setBgMusicUrl(bgMusicUrl);
        return request;
    }

    /**
     * The promotional picker can return a no-client sentinel; it is sent as an empty id.
     */
    private String getPromotionalClientId() {
        return promotionalClientId.equalsIgnoreCase(SelectPromotionalVideoClientActivity.NO_CLIENT_SENTINEL) ? "" : promotionalClientId;
    }

    /**
     * Never returns null, so the save Bundle and requests get an empty string for an empty
     * summary.
     */
    private String getSummaryText() {
        return !TextUtils.isEmpty(videoSummary.getText()) ? videoSummary.getText().toString() : "";
    }

    /**
     * Must run after readIntentExtras because nearly every branch depends on the mode flags and
     * group data read there.
     */
    private void setupViews() {

        // Reused here to set the submit label and author line for the current login state before
        // anything else.
        onSignInComplete();
        refreshLocationText();
        setupBreakingNews();
        setupInterviewNews();

        videoSummaryContainer.setVisibility(MainApplication.getSettings().getEnableSummaryField() ? View.VISIBLE : View.GONE);

        videoTitle.setHint(AppUtils.getLocalizedString(this, R.string.caption_hint));
        videoSummary.setHint(AppUtils.getLocalizedString(this, R.string.summary_hint));
        headerTv.setText(AppUtils.getLocalizedString(this,
                isEditPost ? R.string.edit_opinion : isRepost ? R.string.repost : isVideoReply ? R.string.video_reply : R.string.new_opinion));
        changeButton.setText(AppUtils.getLocalizedString(this, R.string.change_button));
        repostText.setText(AppUtils.getLocalizedString(this, R.string.original_post));

        promotionalVideoTitle.setText(AppUtils.getLocalizedString(this, R.string.promotional_video));
        eventDateTitle.setText(AppUtils.getLocalizedString(this, R.string.event_date));
        districtCheckboxText.setText(AppUtils.getLocalizedString(this, R.string.performance_report_tab_2_title));
        subdistrictCheckboxText.setText(AppUtils.getLocalizedString(this, R.string.subDistrict));
        stateCheckboxText.setText(AppUtils.getLocalizedString(this, R.string.state));
        nationalCheckboxText.setText(AppUtils.getLocalizedString(this, R.string.national));
        sourceUrlText.setHint(AppUtils.getLocalizedString(this, R.string.add_source_url_hint));
        sourceUrlSubHeader.setText(AppUtils.getLocalizedString(this, R.string.add_source_url_empty_msg));

        // Shows the plain change text only when the coverage checkboxes are hidden;
        // refreshLocationText controls the coverage wrapper inversely.
        locationChangeTextLayout.setVisibility(MainApplication.getSettings().getShowLocationCoverage() ? View.GONE : View.VISIBLE);
        if (!MainApplication.getSettings().getEnableAdditionalFieldForUpload()) {
            voiceRecordView.setVisibility(View.GONE);
            promotionalVideoView.setVisibility(View.GONE);
        }

        locationView.setVisibility(MainApplication.getSettings().getLocationSelectionForUploadEnabled() ? View.VISIBLE : View.GONE);
        // Edit mode relabels submit and hides voice and music options; later repost rules override
        // the label again.
        if (isEditPost) {
            submitButton.setText(AppUtils.getLocalizedString(this, R.string.update));
            voiceRecordView.setVisibility(View.GONE);
            backgroundMusicView.setVisibility(View.GONE);
        }
        // The ad booking option needs the feature on, selection not disabled, a logged-in user,
        // and a new post.
        if (MainApplication.getSettings().getIsCreateAdBookingEnabled() && !MainApplication.getSettings().getDisableAdSelectionOption()
                && UserDataHelper.isLoggedIn() && !isEditPost && !isRepost) {
            selectAdvertisementView.setVisibility(View.VISIBLE);
            selectAdText.setText(AppUtils.getLocalizedString(this, R.string.booking_advertisement));
            selectedAdText.setText(AppUtils.getLocalizedString(this, R.string.booking_advertisement));
        } else {
            selectAdvertisementView.setVisibility(View.GONE);
        }
        if (isRepost) {
            promotionalVideoView.setVisibility(View.GONE);
        }
        if (isRepost) {
            submitButton.setText(AppUtils.getLocalizedString(this, R.string.submit_button));
            voiceRecordView.setVisibility(View.GONE);
            backgroundMusicView.setVisibility(View.GONE);
            thumbContainer.setVisibility(View.GONE);
            repostView.setVisibility(View.VISIBLE);
            locationView.setVisibility(View.GONE);
        }
        // Concatenating with "" shows the text null instead of failing if a group id arrived
        // without a name.
        if (hasGroup()) {
            groupNameTv.setText("" + groupName);

            Drawable groupIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_groups_icon_grey, getTheme());
            groupNameTv.setCompoundDrawablesWithIntrinsicBounds(groupIcon, null, null, null);
            groupNameTv.setVisibility(View.VISIBLE);
        } else {
            groupNameTv.setVisibility(View.GONE);
        }
        voiceRecordTextTv.setText(AppUtils.getLocalizedString(this, R.string.add_your_voice));

        // The current date and time are sampled once here; the date picker defaults and the
        // past-time check at submit both use these values.
        eventCalendar = Calendar.getInstance();
        currentYear = eventCalendar.get(Calendar.YEAR);
        currentMonth = eventCalendar.get(Calendar.MONTH);
        currentDay = eventCalendar.get(Calendar.DAY_OF_MONTH);

        currentMinute = eventCalendar.get(Calendar.MINUTE);
        currentHour = eventCalendar.get(Calendar.HOUR_OF_DAY);

        // -1 marks date and time as not chosen; the pickers, cancel listeners and submit checks
        // all test for it.
        eventHour = -1;
        eventDay = -1;
        eventDateView.setVisibility(MainApplication.getSettings().getEnableEventDateOption() ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the horizontal suggestion chips, always starting with # and @ chips that the
     * adapter's host callback inserts into the title.
     */
    private void setupTitleSuggestions() {
        hashtagAdapter = new HashTagSuggestionAdapter(this);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(AppUtils.dpToPxFromInt(20));
        titleSuggestionsRecyclerView.addItemDecoration(itemDecoration);
        titleSuggestionsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator effect = new me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator(new me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter(titleSuggestionsRecyclerView), 3, 1, -5);

        titleSuggestionsRecyclerView.setAdapter(hashtagAdapter);
        ArrayList<String> list = new ArrayList<>();
        // Intent tags are used in place, so the two symbol chips are inserted into that same list:
        // ["news"] becomes ["#", "@", "news"].
        if (tagSuggestions != null && tagSuggestions.size() > 0) {
            list = tagSuggestions;
        }
        if (list.size() > 0) {
            list.add(0, "#");
            list.add(1, "@");

        } else {
            list.add("#");
            list.add("@");
        }
        hashtagAdapter.setSuggestions(list);
    }

    /**
     * Sets up the vertical list that shows both user and tag search results; the pagination
     * listener asks for the next page through the active search type.
     */
    private void setupUserSuggestions() {
        userSearchAdapter = new SearchUsersAdapter(this);

        FirstItemSpacingDecoration decoration = new FirstItemSpacingDecoration(AppUtils.dpToPxFromInt(6));
        recyclerView.addItemDecoration(decoration);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(userSearchAdapter);

        userScrollPager = recyclerView.addPaginationListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(Object itemCount) {
                try {
                    // The offset from the last response sits in searchQuery; an empty one means no
                    // further pages, so nothing loads.
                    if (!TextUtils.isEmpty(searchQuery)) {
                        userScrollPager.isLoading = true;
                        if (searchType == 0) {
                            searchUsers(false);
                        } else if (searchType == 1) {
                            searchTags(false);
                        }
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        });
        // The pager starts idle; each search callback clears isLoading again when its response
        // arrives.
        userScrollPager.isLoading = false;
    }

    private boolean hasGroup() {
        return !TextUtils.isEmpty(groupId);
    }

    /**
     * Only called on regex matches from onVerificationSucceeded, which are never empty, so
     * charAt(0) has a character to read.
     */
    private boolean isHashtag(String word) {
        return word.charAt(0) == '#';
    }

    /**
     * Passes when editing or reposting without a new place, when no limit is configured, when the
     * user's synced coordinates are both 0.0, or when the place has a sub-district code. Otherwise
     * the place must lie closer than the configured limit.
     */
    private boolean isLocationWithinRange() {
        if (place == null && (isEditPost || isRepost)) {
            return true;
        }

        AppPreferences prefs = MainApplication.getSettings();
        if (prefs.getLocationRestrictionDistance() <= 0
                || (prefs.getUserSyncedLatitude() == 0.0
                && prefs.getUserSyncedLongitude() == 0.0)
                || (place != null && !TextUtils.isEmpty(place.getSubDistrictCode()))) {
            return true;
        }

        // The configured distance is multiplied by 1000 before comparison with GeoMath.distance's
        // result; a null place falls through to false.
        if (place != null && GeoMath.distance(
                prefs.getUserSyncedLatitude(),
                place.getLatitude(),
                prefs.getUserSyncedLongitude(),
                place.getLongitude(), 0, 0
        ) < (prefs.getLocationRestrictionDistance() * 1000)) {
            return true;
        }
        return false;
    }

    /**
     * Accepts no new place in edit or repost, any place with a sub-district code, or national
     * coverage; otherwise the place needs a name and non-null, non-zero coordinates.
     */
    private boolean hasValidLocation() {
        if (place == null && (isEditPost || isRepost)) {
            return true;
        }

        if (place != null && !TextUtils.isEmpty(place.getSubDistrictCode()))
            return true;

        if (nationalChecked)
            return true;

        return place != null && !TextUtils.isEmpty(place.getName()) &&
                place.getLatitude() != null && place.getLongitude() != null &&
                place.getLatitude() != 0.0 && place.getLongitude() != 0.0;
    }

    /**
     * Target of the lambda set in onAdvertisementResult; the clicked view is ignored.
     */
    private void onSelectedAdCrossClicked(View View) {
        clearSelectedAd();
    }


    /**
     * Walks left from the cursor to the matching symbol and replaces the symbol plus
     * mentionSearchTerm with the chosen tag and a space. Example: "hi #go" with cursor 6 and term
     * "go" finds # at 3 and replaces [3, 6) with "#goa ", giving "hi #goa ".
     */
    private void replaceTagAtCursor(char tagSymbol, String newTag) {
        String currentTitle = videoTitle.getText().toString();
        int tagStartIndex = videoTitle.getSelectionEnd() - 1;
        while (tagStartIndex >= 0 && tagStartIndex < currentTitle.length() && currentTitle.charAt(tagStartIndex) != ' ' &&
                !((tagSymbol == '#' && currentTitle.charAt(tagStartIndex) == '#') || (tagSymbol == '@' && currentTitle.charAt(tagStartIndex) == '@'))) {
            tagStartIndex--;
        }

        String newTagWithSpace = newTag + " ";
        if (tagStartIndex >= 0) {
            videoTitle.getText().replace(tagStartIndex, tagStartIndex + mentionSearchTerm.length() + 1, newTagWithSpace, 0, newTagWithSpace.length());
        }

    }

    /**
     * Clears the mix path and position and restores the add-music label; the title, id and url
     * fields keep their values.
     */
    private void resetBackgroundMusic() {
        bgMusicPath = null;
        selectedMusicPos = -1;
        bgMusicTextTv.setText(AppUtils.getLocalizedString(this, R.string.add_bg_music));
        bgMusicRightArrow.setVisibility(View.GONE);
    }

    /**
     * Forgets the chosen ad and brings back the selector in place of the details row.
     */
    private void clearSelectedAd() {
        selectedAdId = null;
        selectAdContainer.setVisibility(View.VISIBLE);
        selectedAdDetailContainer.setVisibility(View.GONE);
    }

    /**
     * initSearch true starts a fresh result set for a newly typed term; false appends the next
     * page using the offset in searchQuery.
     */
    private void searchTags(boolean initSearch) {
        searchType = 1;

        // The loading row appears only for an empty list or a new search, so paging does not flash
        // it.
        if (userSearchAdapter.getItemCount() == 0 || initSearch) {
            userSearchAdapter.showLoadingState();
            recyclerView.setVisibility(View.VISIBLE);
        }

        if (tagSearchTask != null) {
            // Only one tag request is kept running; the previous one is cancelled before a new one
            // starts.
            tagSearchTask.cancel(true);
        }

        // Each request gets its own id, and the callback drops any response whose echoed id
        // differs from it.
        final String requestId = UUID.randomUUID().toString();
        SearchRequest2 request = new SearchRequest2(mentionSearchTerm, searchQuery, parentCardType);
        tagSearchTask = new HashTagSearchTask(requestId, request, new HashTagSearchCallback() {
            @Override
            public void onShared(boolean success, String request, TagsResponseWrapper data) {
                if (!request.equalsIgnoreCase(requestId)) {
                    return;
                }

                userScrollPager.isLoading = false;
                if (success && data != null && data.getTagsResponse() != null) {
                    // The returned offset becomes the next page cursor, and a non-empty one tells
                    // the adapter more items can load.
                    searchQuery = data.getTagsResponse().getOffset();
                    userSearchAdapter.setUsers(initSearch, data.getTagsResponse().getSearchItems(), !TextUtils.isEmpty(searchQuery));
                } else {
                    userSearchAdapter.hideLoadingState();
                }

                recyclerView.setVisibility(View.VISIBLE);
                bottomOptionsView.setVisibility(View.GONE);
            }
        });
        tagSearchTask.executeOnNetworkIO();
    }

    /**
     * Same flow as searchTags but for users, with its own task and the user part of the response.
     */
    private void searchUsers(boolean initSearch) {
        searchType = 0;

        if (userSearchAdapter.getItemCount() == 0 || initSearch) {
            userSearchAdapter.showLoadingState();
            recyclerView.setVisibility(View.VISIBLE);
        }

        if (userSearchTask != null) {
            userSearchTask.cancel(true);
        }

        final String requestId = UUID.randomUUID().toString();
        SearchRequest2 request = new SearchRequest2(mentionSearchTerm, searchQuery, parentCardType);
        userSearchTask = new UserSearchTask(requestId, request, new TypedResultCallback() {
            @Override
            public void onTypedResult(boolean success, String request, UsersResponseWrapper data) {
                if (!request.equalsIgnoreCase(requestId)) {
                    return;
                }

                userScrollPager.isLoading = false;
                if (success && data != null && data.getUserResponse() != null) {
                    searchQuery = data.getUserResponse().getOffset();
                    userSearchAdapter.setUsers(initSearch, data.getUserResponse().getSearchItems(), !TextUtils.isEmpty(searchQuery));
                } else {
                    userSearchAdapter.hideLoadingState();
                }

                recyclerView.setVisibility(View.VISIBLE);
                bottomOptionsView.setVisibility(View.GONE);
            }
        });
        userSearchTask.executeOnNetworkIO();
    }

    /**
     * Breaking news is offered only for new posts with the setting on, and always starts
     * unchecked.
     */
    private void setupBreakingNews() {
        if (isEditPost || isRepost || !MainApplication.getSettings().getShouldAskBreakingNews()) {
            breakingNewsView.setVisibility(View.GONE);
        } else {
            breakingNewsChecked = false;
            updateBreakingNewsCheckbox();
            breakingNewsText.setText(AppUtils.getLocalizedString(this, R.string.breaking_news));
            breakingNewsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows remaining characters for title and summary. Example: a limit of 200 and a 37-character
     * title gives 163.
     */
    private void updateCharCounters() {
        int maxLimit = MainApplication.getSettings().getMaxCaptionLimit();
        int remainingChars = maxLimit - (TextUtils.isEmpty(videoTitle.getText().toString()) ? 0 : videoTitle.getText().toString().length());

        charLeft.setText(AppUtils.getLocalizedFormattedString(this, R.string.char_left, remainingChars));

        int maxSummaryLimit = MainApplication.getSettings().getSummaryMaxLimitValue();
        remainingChars = maxSummaryLimit - (TextUtils.isEmpty(videoSummary.getText().toString()) ? 0 : videoSummary.getText().toString().length());
        charLeftSummary.setText(AppUtils.getLocalizedFormattedString(this, R.string.char_left, remainingChars));
    }

    /**
     * Runs from onCreate and again from onNewIntent, overwriting mode flags, paths and prefilled
     * text with the new intent's extras.
     */
    private void readIntentExtras() {
        isEditPost = getIntent().getBooleanExtra("is_edit_post", false);
        groupId = getIntent().getStringExtra(UserRecordActivity2.EXTRA_GROUP_ID);
        groupName = getIntent().getStringExtra(UserRecordActivity2.EXTRA_GROUP_NAME);
        isRepost = getIntent().getBooleanExtra("is_repost", false);
        cardId = getIntent().getStringExtra("card_id");
        videoUrl = getIntent().getStringExtra("video_url");
        locationName = getIntent().getStringExtra("location_name");
        hwRatio = getIntent().getFloatExtra("hw_ratio", 1.15f);
        sourceUrl = getIntent().getStringExtra(AddSourceLinkActivity.SOURCE_LINK_KEY);
        mediaLinkText.setText(sourceUrl);
        imagePath = getIntent().getStringExtra("image_path");
        // The manual source URL field is offered only when the setting asks for a source link and
        // none came in the intent.
        if (MainApplication.getSettings().getAddSourceLink() && AppUtils.isNullOrEmpty(sourceUrl)) {
            sourceUrlContainer.setVisibility(View.VISIBLE);
        } else {
            sourceUrlContainer.setVisibility(View.GONE);
        }

        if (AppUtils.isNullOrEmpty(sourceUrl)) {
            mediaLinkHeaderContainer.setVisibility(View.GONE);
            mediaLinkText.setVisibility(View.GONE);
        } else {
            mediaLinkHeaderContainer.setVisibility(View.VISIBLE);
            mediaLinkText.setVisibility(View.VISIBLE);
            // The editable source field is prefilled only when normalizeSourceUrl gives a
            // non-empty result for the passed link.
            if (!AppUtils.isNullOrEmpty(normalizeSourceUrl(sourceUrl))) {
                sourceUrlText.setText(sourceUrl);
            }
        }

        // A link or image post has no video to edit or mix and no frame to wait for, so voice and
        // music are hidden and submit is enabled at once.
        if (!(AppUtils.isNullOrEmpty(sourceUrl)) || !(AppUtils.isNullOrEmpty(imagePath))) {
            voiceRecordView.setVisibility(View.GONE);
            backgroundMusicView.setVisibility(View.GONE);
            setSubmitEnabled(true);
        }

        String defaultTitle = getIntent().getStringExtra("pre_headline_text");
        // The preset headline is applied only to an empty title, so existing text is kept.
        if (videoTitle.getText().length() == 0) {
            videoTitle.setText(defaultTitle);
        }

        // Edit mode loads the existing thumbnail through thumbTarget unless both a link and an
        // image path exist, in which case the progress spinner is replaced by the play icon at
        // once.
        if (isEditPost) {
            String thumbnailUrl = getIntent().getStringExtra("thumb_url");
            if (!AppUtils.isNullOrEmpty(sourceUrl) && !AppUtils.isNullOrEmpty(imagePath)) {
                setSubmitEnabled(true);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    playIcon.setVisibility(View.VISIBLE);
                }
            } else {
                com.bumptech.glide.Glide.with(this).asBitmap().load(thumbnailUrl).into(thumbTarget);
            }

            // The caption extra passes through AppUtils.parseNisLinks, and its getName() result
            // becomes the editable text.
            String caption = AppUtils.parseNisLinks(getIntent().getStringExtra("caption")).getName();
            videoTitle.setText(caption);
            String summary = getIntent().getStringExtra("summary");
            videoSummary.setText(summary);
            oldCaption = caption;
            oldSummary = summary;
            // Submit stays disabled in edit mode until the watchers, the time picker or a new
            // location detect a change from the stored originals.
            setSubmitEnabled(false);
        }

        if (isRepost) {
            String thumbnailUrl = getIntent().getStringExtra("thumb_url");
            String profileImage = getIntent().getStringExtra("author_photo");
            String authorName = getIntent().getStringExtra("author_name");
            boolean isVerified = getIntent().getBooleanExtra("is_verified", false);
            int verifiedValue = getIntent().getIntExtra("verified_value", 0);
            String caption = AppUtils.parseNisLinks(getIntent().getStringExtra("caption")).getName();
            repostVideoTitle.setText(caption);

            if (MainApplication.getSettings().getShowAuthorNames()) {
                repostAuthorDetails.setVisibility(View.VISIBLE);
                repostAuthorNameTv.setText(authorName);
                // Icon and badge appear only for a verified author with a photo, so the inner
                // empty-photo branch is never reached.
                if (TextUtils.isEmpty(profileImage) || !isVerified) {
                    repostUserIcon.setVisibility(View.GONE);
                    repostVerifiedBadge.setVisibility(View.GONE);
                } else {
                    repostUserIcon.setVisibility(View.VISIBLE);
                    repostVerifiedBadge.setVisibility(View.VISIBLE);
                    ActivityUtils.setTickBadge(repostVerifiedBadge, verifiedValue);

                    if (!TextUtils.isEmpty(profileImage)) {
                        repostUserIcon.setVisibility(View.VISIBLE);
                        com.bumptech.glide.Glide.with(MainApplication.getInstance().getApplicationContext())
                                .load(profileImage).apply(new com.bumptech.glide.request.RequestOptions()
                                        .transform(new com.bumptech.glide.load.MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CircleCrop())))
                                .placeholder(R.drawable.ic_user).into(repostUserIcon);
                    } else {
                        repostUserIcon.setVisibility(View.GONE);
                    }
                }
            } else {
                repostAuthorDetails.setVisibility(View.GONE);
            }

            resizeRepostThumbnail();

            if (!AppUtils.isNullOrEmpty(sourceUrl) && !AppUtils.isNullOrEmpty(imagePath)) {
                setSubmitEnabled(true);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    playIcon.setVisibility(View.VISIBLE);
                }


            } else {
                com.bumptech.glide.Glide.with(this).asBitmap().load(thumbnailUrl).into(thumbTarget);
            }
        }
        // These extras are read for every mode; tagSuggestions feeds the chips built later in
        // setupTitleSuggestions.
        tagSuggestions = getIntent().getStringArrayListExtra(UserRecordActivity2.EXTRA_TAGS);
        isVideoReply = getIntent().getBooleanExtra(UserRecordActivity2.EXTRA_IS_REPLY, false);
        isOriginalCamera = getIntent().getBooleanExtra(UserRecordActivity2.IS_ORIGINAL_CAMERA_KEY, false);
        if (isVideoReply) {
            replyParentName = getIntent().getStringExtra(UserRecordActivity2.EXTRA_AUTHOR_NAME);
        }
        parentCardType = getIntent().getStringExtra(UserRecordActivity2.PARENT_CARD_TYPE_KEY);

        // Both paths start the same; onEditedVideoResult later changes only videoPath, so the
        // editor can reopen from the original.
        originalVideoPath = videoPath = getIntent().getStringExtra("video_path");
        deleteFileOnExit = getIntent().getBooleanExtra("DELETE_FILE", false);
        isGalleryVideo = getIntent().getBooleanExtra("IS_GALLERY_VIDEO", false);
        uploadId = getIntent().getStringExtra("UPLOAD_ID");
        voiceRecordEnabled = getIntent().getBooleanExtra(UserRecordActivity2.VOICE_RECORD_ENABLED_KEY, false);


        recordingSource = getIntent().getStringExtra(UserRecordActivity2.RECORDING_SOURCE_KEY);

        // A title from a notification replaces any prefilled or edited title text.
        if (getIntent().getBooleanExtra("IS_FROM_NOTIFICATION", false)) {
            videoTitle.setText(getIntent().getStringExtra("raw_title"));
        }

        String promotionalId = getIntent().getStringExtra("promotional_client_id");
        String promotionalName = getIntent().getStringExtra("promotional_client_name");
        // Both id and name must be present to preselect a promotional client.
        if (promotionalId != null && promotionalName != null) {
            promotionalClientId = promotionalId;
            promotionalSelected = true;
            promotionalVideoSubtitle.setText(promotionalName);
            promotionalVideoSubtitleWrapper.setVisibility(View.VISIBLE);
            promotionalVideoTitle.setTextColor(ContextCompat.getColor(this, R.color.shady_grey_alpha));
        }
        interviewNewsChecked = getIntent().getBooleanExtra("interview_news", false);
        updateInterviewNewsCheckbox();
    }

    /**
     * Like setupBreakingNews but shown in edit mode too; when visible it resets the flag to
     * unchecked.
     */
    private void setupInterviewNews() {
        if (isRepost || !MainApplication.getSettings().getShouldAskInterviewNews()) {
            interviewNewsView.setVisibility(View.GONE);
        } else {
            interviewNewsChecked = false;
            updateInterviewNewsCheckbox();
            interviewNewsText.setText(AppUtils.getLocalizedString(this, R.string.interview_news));
            interviewNewsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by the suggestion chips: inserts the typed text at the cursor, with a trailing space
     * when resId is above 1. The sum of current and inserted lengths is checked against the
     * caption limit first, e.g. 198 + 3 over 200 shows the max error.
     */
    @Override
    public void onHostAction(String typedName, int resId) {
        int myLength = videoTitle.getText().length();
        int otherLength = typedName.length();
        if ((myLength + otherLength) > MainApplication.getSettings().getMaxCaptionLimit()) {
            showMaxCaptionError();
            return;
        }

        int start = videoTitle.getSelectionEnd();
        // getSelectionEnd is -1 when the field has no selection, so nothing is inserted then.
        if (start < 0) return;
        String text = videoTitle.getText().toString();
        String toAdd = resId > 1 ? typedName + " " : typedName;
        videoTitle.getText().insert(start, toAdd);
    }

    /**
     * Sets submit label, author line and header for three states: logged out, logged in but
     * missing a phone number while the ask flag is on, and fully ready.
     */
    @Override
    public void onSignInComplete() {
        if (!UserDataHelper.isLoggedIn()) {
            submitButton.setText(AppUtils.getLocalizedString(this, R.string.login_and_submit));
            authorNameTv.setVisibility(View.INVISIBLE);
            headerTv.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(UserDataHelper.getPhoneNumber()) && RemoteConfigManager.getInstance().getFlag("ask_phone_number")) {
            submitButton.setText(AppUtils.getLocalizedString(this, R.string.verify_and_submit));
            if (!isVideoReply) {
                String userName = MainApplication.getSettings().getUserName();
                if (!TextUtils.isEmpty(userName)) {
                    userName = userName.replaceAll("\n", " ");
                    authorNameTv.setText("@" + userName);
                }
            } else {
                authorNameTv.setText(AppUtils.getLocalizedString(this, R.string.comment_to) + replyParentName);
            }
            authorNameTv.setVisibility(View.VISIBLE);
            headerTv.setVisibility(View.GONE);
        } else {
            submitButton.setText(AppUtils.getLocalizedString(this, R.string.submit_button));
            if (!isVideoReply) {
                String userName = MainApplication.getSettings().getUserName();
                if (!TextUtils.isEmpty(userName)) {
                    userName = userName.replaceAll("\n", " ");
                    authorNameTv.setText("@" + userName);
                }
            } else {
                authorNameTv.setText(AppUtils.getLocalizedString(this, R.string.comment_to) + replyParentName);
            }
            authorNameTv.setVisibility(View.VISIBLE);
            headerTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the booking from the picker result, stores its id for the upload model, and shows its
     * name and creative image; a null booking leaves the current selection unchanged.
     */
    @Override
    public void onAdvertisementResult(Intent data) {
        BookingsModel booking = (BookingsModel) data.getSerializableExtra(SelectAdvertisementActivity.EXTRA_ADVERTISEMENT_DETAIL);
        if (booking != null) {
            selectedAdId = booking.getId();
            selectAdContainer.setVisibility(View.GONE);
            CreatePostActivity activity = this;
            selectedAdCrossIcon.setOnClickListener(View -> activity.onSelectedAdCrossClicked(View));
            selectedAdTitle.setText(booking.getName());
            if (booking.getAdCreativeInfo() != null &&
                    booking.getAdCreativeInfo().getAdCreativeUrl() != null &&
                    !booking.getAdCreativeInfo().getAdCreativeUrl().isEmpty()) {
                selectedAdImage.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(booking.getAdCreativeInfo().getAdCreativeUrl())
                        .centerCrop()
                        .into(selectedAdImage);
            } else {
                selectedAdImage.setVisibility(View.GONE);
            }
            selectedAdDetailContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches uploads and previews to the edited file and marks a video edit; showReRecordVoice
     * also drops any music mix made from the old file.
     */
    @Override
    public void onEditedVideoResult(Intent data) {
        videoPath = data.getStringExtra("edited_path");
        editLevels[0] = true;
        showReRecordVoice();
    }

    /**
     * Always opens the editor on the original capture, never on a previously edited file.
     */
    public void openVideoEditor() {
        Intent intent = new Intent(this, EditVideoActivity.class);
        intent.putExtra("video_path", originalVideoPath);
        intent.putExtra(UserRecordActivity2.EXTRA_IS_REPLY, false);
        intent.putExtra(UserRecordActivity2.RECORDING_SOURCE_KEY, recordingSource);
        intent.putExtra("IS_GALLERY_VIDEO", isGalleryVideo);
        startActivityForResult(intent, 160);
    }

    /**
     * With coverage on, a level must be chosen first, and an existing place, such as the national
     * placeholder, ends the call. Without coverage the search screen is used unless the selector
     * service setting equals 2; coverage mode always uses LocationActivity.
     */
    public void openLocationPicker() {
        boolean isFeatureEnabled = MainApplication.getSettings().getShowLocationCoverage();
        if (isFeatureEnabled && !subDistrictChecked && !districtChecked && !stateChecked && !nationalChecked) {
            showLocationCoverageError();
            return;
        }
        if (isFeatureEnabled && place != null) {
            return;
        }

        Intent i;


        if (!isFeatureEnabled && MainApplication.getSettings().getLocationSelectorService() != 2) {
            i = new Intent(this, GooglePlaceSearchActivity.class);
        } else {
            i = new Intent(this, LocationActivity.class);
        }

        if (isFeatureEnabled) {
            i.putExtra("location_coverage", getLocationCoverageKey());
            i.putExtra(LocationActivity.SHOW_ONLY_SUB_DISTRICTS_KEY, false);
        } else {
            i.putExtra(LocationActivity.SHOW_ONLY_SUB_DISTRICTS_KEY, true);
        }
        i.putExtra("place_name", place == null ? "" : place.getName());
        i.putExtra(LocationNewActivity.callingActivityKey, 1);
        startActivityForResult(i, 161);
    }

    /**
     * A successful result stores the returned place and, in edit mode, marks a location change
     * that keeps submit enabled. Any other result clears all coverage levels without reopening the
     * picker.
     */
    @Override
    public void onResultWithCode(int resId, Intent data) {
        if (resId==Activity.RESULT_OK){
        place = data.getParcelableExtra(LocationNewActivity.placeInfoKey);
        refreshLocationText();
        if (isEditPost) {
            setSubmitEnabled(true);
            locationChanged = true;
        }}
        else{
            subDistrictChecked=false;
            districtChecked=false;
            stateChecked=false;
            nationalChecked=false;
            updateLocationCheckboxes(false);
        }
    }

    /**
     * promotionalSelected is set even if the result carries no client model.
     */
    @Override
    public void onPromotionalClientResult(Intent data) {
        promotionalSelected = true;
        PromotionalClientModel clientModel = (PromotionalClientModel) data.getSerializableExtra(SelectPromotionalVideoClientActivity.EXTRA_PROMOTIONAL_CLIENT);
        if (clientModel != null) {
            promotionalClientId = clientModel.getId();
            promotionalVideoSubtitle.setText(clientModel.getName());
            promotionalVideoSubtitleWrapper.setVisibility(View.VISIBLE);
            promotionalVideoTitle.setTextColor(ContextCompat.getColor(this, R.color.shady_grey_alpha));
        }
    }

    /**
     * The base class is expected to have inflated and bound the layout in super.onCreate, since
     * the bound views are used right after it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (MainApplication.getSettings().getEnableBackgroundMusicFeature()) {
            backgroundMusicView.setVisibility(View.VISIBLE);
            bgMusicTextTv.setText(AppUtils.getLocalizedString(this, R.string.add_bg_music));
        } else {
            backgroundMusicView.setVisibility(View.GONE);
        }
        // Stops the scroll parent from stealing touches while the title is touched, so the
        // multi-line title can scroll, and releases it on ACTION_UP; returning false keeps normal
        // EditText handling.
        videoTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.video_title) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });
        playIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // Built before readIntentExtras because the edit and repost paths there load thumbnails
        // into this target.
        thumbTarget = new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // Edit mode leaves submit alone on failure, since its state depends on detected
                // changes.
                if (!isEditPost) {
                    setSubmitEnabled(hasThumbBitmap());
                }
                ActivityUtils.showToast(CreatePostActivity.this, "Error in processing. Please try again");
            }

            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                if (isRepost) {
                    thumbBitmap = resource;
                    repostVideoThumbnail.setImageBitmap(resource);

                    setSubmitEnabled(hasThumbBitmap());
                } else {

                    // For new and edited posts the bitmap fills the thumbnail; new posts become
                    // submittable once it exists.
                    thumbBitmap = resource;
                    thumbView.setImageBitmap(resource);

                    if (!isEditPost) {
                        setSubmitEnabled(hasThumbBitmap());
                    }

                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                        playIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        // Intent data first, then views that depend on the mode, then the result lists that the
        // title watcher below feeds.
        readIntentExtras();
        setupViews();
        setupUserSuggestions();
        setupTitleSuggestions();

        MainApplication.getSettings().getUserName();
        videoTitle.requestFocus();
        UserDataHelper.updateUserSession(null, null);
        // Forces the keyboard open with the title focused.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        // Resets the submit tag to false after readIntentExtras; later code re-enables it for link
        // and image posts and thumbTarget does so once a frame arrives.
        submitButton.setTag(false);
        updateCharCounters();
        titleText = videoTitle.getText();
        // Length filters hard-cap input at the configured maxima, so the counters never go below
        // zero.
        videoTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MainApplication.getSettings().getMaxCaptionLimit())});
        videoTitle.setMovementMethod(new ScrollingMovementMethod());
        videoSummary.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MainApplication.getSettings().getSummaryMaxLimitValue())});
        videoSummary.setMovementMethod(new ScrollingMovementMethod());
        // Edit and repost get the revert wording and an OK button; new posts get discard.
        discardAlertView.setWarningTexts(isEditPost || isRepost ? R.string.discard_edit_warning : R.string.discard_warning,
                isEditPost || isRepost ? R.string.ok : R.string.discard, R.string.cancel);

        // The listener registered with the summary max limit shows the max summary error; the text
        // callback handles edit-change detection and counters.
        summaryWatcher = DebouncedTextWatcher.attach(videoSummary)
                .setMaxLines(14)
                .setMinLengthWithListener(MainApplication.getSettings().getSummaryMaxLimitValue(), new DebouncedTextWatcher.ClearListener() {
                    @Override
                    public void onClear() {
                        showMaxSummaryError();
                    }
                })
                .setListener(new DebouncedTextWatcher.TextCallback() {
                    @Override
                    public void onText(@NonNull String input) {
                        // In edit mode submit turns on when the summary differs from the original,
                        // or when a location change was already made.
                        if (isEditPost) {
                            if (!input.equals(oldSummary)) {
                                setSubmitEnabled(true);
                            } else {
                                if (locationChanged) {
                                    setSubmitEnabled(true);
                                } else {
                                    setSubmitEnabled(false);
                                }
                            }
                        }
                        updateCharCounters();
                    }
                });

        // Callbacks run 200 ms after typing pauses; the callback registered with the caption limit
        // shows the max caption error.
        titleWatcher = DebouncedTextWatcher.attach(videoTitle)
                .setMaxLines(6)
                .setMinLengthWithListener(MainApplication.getSettings().getMaxCaptionLimit(), new DebouncedTextWatcher.ClearListener() {
                    @Override
                    public void onClear() {
                        showMaxCaptionError();
                    }
                })
                .setListenerWithDelay(new DebouncedTextWatcher.TextCallback() {
                    boolean isDeleting = false;

                    @Override
                    public void onText(@NonNull String input) {
                        if (isEditPost) {
                            if (!input.equals(oldCaption)) {
                                setSubmitEnabled(true);
                            } else {
                                if (locationChanged) {
                                    setSubmitEnabled(true);
                                } else {
                                    setSubmitEnabled(false);
                                }
                            }
                        }
                        updateCharCounters();

                        // A space, newline, # or @ just before the cursor ends the previous word,
                        // so old results and offset are cleared first.
                        if (isTypingHashOrMention()) {
                            clearUserSearch();
                            cancelSearchTasks();
                        }

                        // A hashtag near the cursor takes priority; mention search is tried only
                        // when none is found.
                        int hashIndex = findHashtagStart(input);
                        if (hashIndex != -1) {
                            String searchWord = videoTitle.getText().toString().substring(hashIndex, videoTitle.getSelectionEnd());
                            if (!TextUtils.isEmpty(searchWord)) {
                                searchWord = searchWord.replace("#", "");
                                // The word from # to the cursor, with # removed, must contain only
                                // letters, digits, _ or . to start a search. Example: "#Goa_2"
                                // searches "Goa_2", while "#goa!" starts nothing and leaves any
                                // earlier results shown.
                                if (TextUtils.isEmpty(searchWord) || searchWord.matches("[a-zA-Z0-9_.]*")) {
                                    mentionSearchTerm = searchWord;
                                    if (!TextUtils.isEmpty(mentionSearchTerm)) {
                                        searchTags(true);
                                    }
                                }

                            } else {
                                cancelSearchTasks();
                            }
                        } else {
                            int mentionIndex = findMentionStart(input);
                            if (mentionIndex != -1) {
                                String searchWord = videoTitle.getText().toString().substring(mentionIndex, videoTitle.getSelectionEnd());
                                if (!TextUtils.isEmpty(searchWord)) {
                                    searchWord = searchWord.replace("@", "");
                                    if (TextUtils.isEmpty(searchWord) || searchWord.matches("[a-zA-Z0-9_.]*")) {
                                        mentionSearchTerm = searchWord;
                                        if (!TextUtils.isEmpty(mentionSearchTerm)) {
                                            searchUsers(true);
                                        }
                                    }
                                } else {
                                    cancelSearchTasks();
                                }
                            } else {
                                cancelSearchTasks();
                            }
                        }
                    }
                }, 200);

        // Plain video posts load a frame from the local file; link or image posts show the image
        // if any and are submittable at once. Edit and repost thumbnails were already started in
        // readIntentExtras.
        if (!isEditPost && !isRepost && AppUtils.isNullOrEmpty(sourceUrl) && AppUtils.isNullOrEmpty(imagePath)) {
            com.bumptech.glide.Glide.with(this).asBitmap().load(videoPath).into(thumbTarget);
        } else if (!isEditPost && !isRepost && (!AppUtils.isNullOrEmpty(sourceUrl) || !AppUtils.isNullOrEmpty(imagePath))) {
            if (!AppUtils.isNullOrEmpty(imagePath)) {
                thumbView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
            }
            setSubmitEnabled(true);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                playIcon.setVisibility(View.VISIBLE);
            }
        }
        // The view model starts Truecaller sign-in early when the remote flag is on, so the
        // profile call in onSubmitButtonClicked can succeed.
        if (RemoteConfigManager.getInstance().getFlag("use_true_caller_verification")) {
            viewModel.startTruecallerLogin();
        }

        // The post type question appears only for new posts with the setting on; the choice is
        // checked at submit.
        if (!isEditPost && !isRepost && (MainApplication.getSettings().getShouldAskPostType())) {
            postTypeHeaderTv.setText(AppUtils.getLocalizedString(this, R.string.post_type_header));
            postTypeNoteTv.setText(AppUtils.getLocalizedString(this, R.string.post_type_note));
            postTypeQuestionTv.setText(AppUtils.getLocalizedString(this, R.string.post_type_question));
            imageYesTv.setText(AppUtils.getLocalizedString(this, R.string.post_type_yes_image));
            videoYesTv.setText(AppUtils.getLocalizedString(this, R.string.post_type_yes_video));
            noBtTv.setText(AppUtils.getLocalizedString(this, R.string.post_type_no));
            postTypeView.setAlpha(1);
            postTypeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the pickers shown by showDialog: 999 is the date picker opened by changeEventDate,
     * 998 is the time picker opened after a date is set. Each defaults to the current values
     * captured in setupViews until a value has been chosen.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        if (id == 999) {
            dialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_DARK, dateSetListener,
                    eventDay == -1 ? currentYear : eventYear,
                    eventDay == -1 ? currentMonth : eventMonth,
                    eventDay == -1 ? currentDay : eventDay);
            dialog.setOnCancelListener(dateCancelListener);
            return dialog;
        } else if (id == 998) {
            dialog = new TimePickerDialog(this, AlertDialog.THEME_HOLO_DARK, timeSetListener,
                    eventHour == -1 ? currentHour : eventHour, eventHour == -1 ? currentMinute : eventMinute, false);
            dialog.setOnCancelListener(timeCancelListener);
            return dialog;
        }

        return null;
    }

    /**
     * Stores the chosen date, refreshes the label using that date's weekday, and chains straight
     * to the time picker.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            eventCalendar.set(year, monthOfYear, dayOfMonth);
            eventYear = year;
            eventMonth = monthOfYear;
            eventDay = dayOfMonth;
            updateEventDateText(eventCalendar.get(Calendar.DAY_OF_WEEK));
            showDialog(998);
        }
    };
    /**
     * Shows the date error only if no date had been picked before.
     */
    private DialogInterface.OnCancelListener dateCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (eventDay == -1) {
                showEventDateError();
            }
        }
    };

    /**
     * Stores hour and minute and refreshes the label; in edit mode a new time counts as a change.
     */
    private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            eventHour = hourOfDay;
            eventMinute = minute;
            updateEventDateText(eventCalendar.get(Calendar.DAY_OF_WEEK));
            if (isEditPost) {
                setSubmitEnabled(true);
            }
        }
    };
    /**
     * Shows the time error only if no hour had been picked before.
     */
    private DialogInterface.OnCancelListener timeCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (eventHour == -1) {
                showEventTimeError();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_post;
    }

    /**
     * Clears the Truecaller SDK state, cancels a running error animation, and detaches both text
     * watchers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        TruecallerSDK.clear();
        discardAlertView.clearTransitionListener();
        if (titleAnimatorSet != null) {
            titleAnimatorSet.cancel();
        }
        if (titleWatcher != null) {
            titleWatcher.unbind();
        }
        if (summaryWatcher != null) {
            summaryWatcher.unbind();
        }
    }

    /**
     * Opens the date picker, which leads on to the time picker.
     */
    @OnClick(R.id.event_date_view)
    public void changeEventDate() {
        showDialog(999);
    }

    /**
     * Unticks district if it was on, otherwise makes district the only level; either way the
     * checkboxes redraw and the location picker opens.
     */
    @OnClick(R.id.district_checkbox)
    public void districtCheckBoxClicked() {
        if (districtChecked) {
            districtChecked = false;
        } else {
            subDistrictChecked = false;
            districtChecked = true;
            stateChecked = false;
            nationalChecked = false;
        }
        refreshLocationCheckboxes();
    }

    /**
     * Returns "" for null or empty input, otherwise whatever AppUtils.extractYoutubeId gives for
     * the link.
     */
    public String normalizeSourceUrl(String rawUrl) {
        if ((rawUrl != null) && !TextUtils.isEmpty(rawUrl)) {
            return AppUtils.extractYoutubeId(rawUrl);
        }
        return "";
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(videoTitle.getWindowToken(), 0);
    }

    /**
     * A tag picked from the results replaces the partial hashtag at the cursor and closes the
     * result list.
     */
    @Override
    public void onModelUpdated(SearchTag tag) {
        String text = videoTitle.getText().toString();

        if (tag != null && tag.getTag() != null) {
            replaceTagAtCursor('#', "#" + tag.getTag());
            cancelSearchTasks();
        }
    }

    @OnClick(R.id.national_checkbox)
    public void nationalCheckBoxClicked() {
        if (nationalChecked) {
            nationalChecked = false;
        } else {
            subDistrictChecked = false;
            districtChecked = false;
            stateChecked = false;
            nationalChecked = true;
        }
        refreshLocationCheckboxes();
    }

    /**
     * Each post type handler records its choice, marks one radio selected and the other two
     * unselected.
     */
    @OnClick({R.id.no_bt, R.id.no_bt_image})
    public void noChoosed() {
        AnalyticsLogger.logLabelButtonClick("POST_TYPE_NO");
        postTypeChooser = Constants.PostTypeChooser.N;
        postTypeSelected = true;
        imageYesBt.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_radio_red_unselected));
        videoYesBt.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_radio_red_unselected));
        noBtImage.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_radio_red_selected));
    }

    /**
     * Back toggles the discard panel: it hides it when open, otherwise it hides the keyboard and
     * shows it. Leaving happens only through its discard button.
     */
    @OnClick(R.id.back_arrow)
    public void onBackArrowClicked() {
        if (discardAlertView.isExpanded()) {
            discardAlertView.hide();
        } else {
            AnalyticsLogger.logLabelButtonClick("CREATE_BACK");
            hideKeyboard();
            discardAlertView.show();
        }
    }

    /**
     * Routes the system back button through the same discard panel.
     */
    @Override
    public void onBackPressed() {
        onBackArrowClicked();
    }

    /**
     * Passes the current video and any earlier music choice so the music screen can show the
     * previous selection; request code 169.
     */
    @OnClick(R.id.background_music_view)
    public void onBackgroundMusicViewClicked() {
        AnalyticsLogger.logLabelButtonClick("BACKGROUND_MUSIC");
        Intent intent = new Intent(this, BackgroundMusicActivity.class);
        intent.putExtra("video_path", videoPath);
        intent.putExtra(BackgroundMusicActivity.EXTRA_PREV_EDITED_PATH, bgMusicPath);
        intent.putExtra(BackgroundMusicActivity.EXTRA_TITLE, bgMusicTitle);
        intent.putExtra(BackgroundMusicActivity.EXTRA_ID, bgMusicId);
        intent.putExtra(BackgroundMusicActivity.EXTRA_URL, bgMusicUrl);
        intent.putExtra(BackgroundMusicActivity.EXTRA_SELECTED_POS, selectedMusicPos);
        startActivityForResult(intent, 169);
    }

    /**
     * Toggles the breaking news flag that goes into the upload model.
     */
    @OnClick(R.id.breaking_news_view)
    public void onBreakingNewsViewClicked() {
        breakingNewsChecked = !breakingNewsChecked;
        AnalyticsLogger.logLabelButtonClick(breakingNewsChecked ? "BREAKING_NEWS_SELECTED" : "BREAKING_NEWS_UNSELECTED");
        updateBreakingNewsCheckbox();
    }

    /**
     * Deletes the temporary video when asked to by the intent, then closes without saving.
     */
    @OnClick(R.id.discard_bt)
    public void onDiscardButtonClicked() {
        AnalyticsLogger.logLabelButtonClick(isEditPost ? "REVERT_EDIT" : isRepost ? "DISCARD_REPOST" : "DISCARD_POST");
        deleteTempFileIfNeeded();
        finish();
    }

    @OnClick(R.id.interview_news_view)
    public void onInterviewNewsViewClicked() {
        interviewNewsChecked = !interviewNewsChecked;
        AnalyticsLogger.logLabelButtonClick(interviewNewsChecked ? "INTERVIEW_NEWS_SELECTED" : "INTERVIEW_NEWS_UNSELECTED");
        updateInterviewNewsCheckbox();
    }

    @OnClick(R.id.location_view)
    public void onLocationViewClicked() {
        AnalyticsLogger.logLabelButtonClick("SELECT_LOCATION");
        openLocationPicker();
    }

    /**
     * Replaces the stored intent so readIntentExtras reads the new extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readIntentExtras();
    }

    /**
     * Releases the screen focus registered in onResume and hides the keyboard.
     */
    @Override
    protected void onPause() {
        super.onPause();
        FocusHelper.getInstance().clearFocus();
        hideKeyboard();
    }

    /**
     * Previews apply only to video posts. Edit and repost play the remote URL with its ratio,
     * while new posts play the local file, preferring the music mix.
     */
    @OnClick(R.id.play_icon)
    public void onPlayIconClicked() {
        if (AppUtils.isNullOrEmpty(sourceUrl) && AppUtils.isNullOrEmpty(imagePath)) {
            AnalyticsLogger.logLabelButtonClick("PLAY_PREVIEW");
            Intent intent = new Intent(this, PreviewActivity.class);
            if (isEditPost || isRepost) {
                intent.putExtra("video_url", videoUrl);
                intent.putExtra("hw_ratio", hwRatio);
            } else {
                intent.putExtra("video_path", TextUtils.isEmpty(bgMusicPath) ? videoPath : bgMusicPath);
            }
            intent.putExtra(UserRecordActivity2.EXTRA_IS_REPLY, false);
            intent.putExtra(UserRecordActivity2.RECORDING_SOURCE_KEY, recordingSource);
            intent.putExtra("IS_GALLERY_VIDEO", isGalleryVideo);
            intent.putExtra(UserRecordActivity2.IS_ORIGINAL_CAMERA_KEY, isOriginalCamera);
            startActivity(intent);
        }
    }

    /**
     * Clears the promotional client so the upload sends an empty id and unselected flag.
     */
    @OnClick(R.id.cross_icon_promotional)
    public void onPromotionalClientReset() {
        AnalyticsLogger.logLabelButtonClick("PROMOTIONAL_VIDEO_CANCELLED");
        promotionalClientId = "";
        promotionalSelected = false;
        promotionalVideoSubtitle.setText("");
        promotionalVideoSubtitleWrapper.setVisibility(View.GONE);
        promotionalVideoTitle.setTextColor(ContextCompat.getColor(this, R.color.title_text_color));
    }

    /**
     * Passes the current client id so the picker can mark it; request code 143.
     */
    @OnClick(R.id.promotional_video_view)
    public void onPromotionalVideoViewClicked() {
        AnalyticsLogger.logLabelButtonClick("PROMOTIONAL_VIDEO");
        Intent intent = new Intent(this, SelectPromotionalVideoClientActivity.class);
        intent.putExtra(SelectPromotionalVideoClientActivity.EXTRA_PROMOTIONAL_CLIENT, promotionalClientId);
        startActivityForResult(intent, 143);
    }

    /**
     * Tapping the repost card previews the original video through the same path as the play icon.
     */
    @OnClick(R.id.repost_view)
    public void onRepostViewClicked() {
        onPlayIconClicked();
    }

    /**
     * Restores the values written in onSaveInstanceState and repaints the views that depend on
     * them.
     */
    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String title = savedInstanceState.getString("video_title");
        videoTitle.setText("" + title);
        videoPath = savedInstanceState.getString("video_path");
        imagePath = savedInstanceState.getString("image_path");
        sourceUrlInput = savedInstanceState.getString("source_url");
        originalVideoPath = savedInstanceState.getString("original_path");
        videoSummary.setText(savedInstanceState.getString("video_summary"));

        // A saved video edit brings back the re-record label, which also resets the music label
        // before music is restored below.
        boolean[] editLevelState = savedInstanceState.getBooleanArray("edit_level");
        editLevels = editLevelState;
        if (editLevelState != null && editLevelState[0]) {
            showReRecordVoice();
        }

        // Music is restored only for a saved position of zero or more, through setBackgroundMusic,
        // which also marks editLevels[1].
        selectedMusicPos = savedInstanceState.getInt("selected_music_pos");
        if (selectedMusicPos >= 0) {
            bgMusicPath = savedInstanceState.getString("video_path_with_music");
            setBackgroundMusic(savedInstanceState.getString("selected_music_title"),
                    savedInstanceState.getString("selected_music_id"),
                    savedInstanceState.getString("selected_music_url"));
        }

        place = savedInstanceState.getParcelable("place");
        refreshLocationText();
        breakingNewsChecked = savedInstanceState.getBoolean("breaking_news", false);
        updateBreakingNewsCheckbox();
        interviewNewsChecked = savedInstanceState.getBoolean("interview_news", false);
        updateInterviewNewsCheckbox();
        // The saved value is postTypeChooser's ordinal or -1. 0, 1 and 2 are sent to the video, no
        // and image handlers, which also log their clicks again.
        int postTypePos = savedInstanceState.getInt("post_type");
        if (postTypePos >= 0) {
            postTypeSelected = true;
            switch (postTypePos) {
                case 0:
                    yesVideoChoosed();
                    break;
                case 1:
                    noChoosed();
                    break;
                case 2:
                    yesImageChoosed();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.POST_CREATE_SCREEN);
    }

    /**
     * Saves the values onRestoreInstanceState reads back under the same keys.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("video_title", videoTitle.getText().toString());
        outState.putBooleanArray("edit_level", editLevels);
        outState.putString("video_path", videoPath);
        outState.putString("image_path", imagePath);
        outState.putString("original_path", originalVideoPath);
        outState.putString("video_summary", getSummaryText());
        outState.putInt("selected_music_pos", selectedMusicPos);
        outState.putString("selected_music_title", bgMusicTitle);
        outState.putString("selected_music_id", bgMusicId);
        outState.putString("selected_music_url", bgMusicUrl);
        outState.putString("video_path_with_music", bgMusicPath);
        outState.putParcelable("place", place);
        outState.putBoolean("breaking_news", breakingNewsChecked);
        outState.putBoolean("interview_news", interviewNewsChecked);
        // -1 marks no post type chosen, which the restore side skips.
        outState.putInt("post_type", postTypeSelected ? postTypeChooser.ordinal() : -1);
        outState.putString("source_url", sourceUrlInput);
    }

    /**
     * Opens advertisement selection with request code 179.
     */
    @OnClick(R.id.select_ad_container)
    public void onSelectAdvertisementViewClicked() {
        AnalyticsLogger.logLabelButtonClick("SELECT_ADVERTISEMENT");
        Intent intent = new Intent(this, SelectAdvertisementActivity.class);
        startActivityForResult(intent, 179);
    }

    /**
     * Runs every check in a fixed order and stops at the first failure with an error banner.
     */
    @OnClick(R.id.submit_button)
    public void onSubmitButtonClicked() {
        AnalyticsLogger.logLabelButtonClick(isEditPost ? "UPDATE_VIDEO" : isRepost ? "SUBMIT_REPOST " : "SUBMIT_VIDEO");
        if (videoTitle.getText().length() < MainApplication.getSettings().getMinCaptionLimit()) {
            showMinCaptionError();
            return;
        }
        if (MainApplication.getSettings().getEnableSummaryField() &&
                videoSummary.getText().length() < MainApplication.getSettings().getSummaryMinLimitValue()) {
            showMinSummaryError();
            return;
        }

        // The manual source link is required only when the setting asks for it and none came in
        // the intent; URLUtil.isValidUrl must accept it.
        if (MainApplication.getSettings().getAddSourceLink() && AppUtils.isNullOrEmpty(sourceUrl)) {
            sourceUrlInput = sourceUrlText.getText().toString();
            if (AppUtils.isNullOrEmpty(sourceUrlInput)) {
                showSourceUrlEmptyError();
                return;
            } else if (!URLUtil.isValidUrl(sourceUrlInput)) {
                showSourceUrlInvalidError();
                return;
            }
        }

        // With the event option on, a date and an hour must be chosen.
        if (MainApplication.getSettings().getEnableEventDateOption()) {
            if (eventDateText.getText().length() == 0) {
                showEventDateError();
                return;
            } else if (eventDay == -1) {
                showEventDateError();
                return;
            } else if (eventHour == -1) {
                showEventTimeError();
                return;
            } else if (AppUtils.minutesBetween(eventYear, eventMonth, eventDay, eventHour, eventMinute,
                    currentYear, currentMonth, currentDay, currentHour, currentMinute) > -5) {
                // Reached when AppUtils.minutesBetween, called with the event first and the setup
                // time second, returns more than -5.
                showEventTimeIncorrectError();
                return;
            }
        }


        // Both location checks apply only when location selection is enabled; the range check is
        // skipped for national coverage.
        if (!hasValidLocation() && MainApplication.getSettings().getLocationSelectionForUploadEnabled()) {
            showNoLocationError();
            return;
        }
        if ((!nationalChecked) && MainApplication.getSettings().getLocationSelectionForUploadEnabled() && (!isLocationWithinRange())) {
            showLocationTooFarError();
            return;
        }

        if (!isRepost && !isEditPost && MainApplication.getSettings().getShouldAskPostType() && !postTypeSelected) {
            hideKeyboard();
            showTitleError(AppUtils.getLocalizedString(this, R.string.please_select_post_type));
            return;
        }

        // Logged-out users go into the login flow instead of submitting.
        if (!UserDataHelper.isLoggedIn()) {
            AppUtils.startLoginFlow(this, UserAction.CREATE_POST.getString());
            return;
        }

        // Users without a phone number verify first, when the ask flag is on: through Truecaller
        // when usable and enabled, else through VerifyPhoneNumberActivity with request code 159.
        if (TextUtils.isEmpty(UserDataHelper.getPhoneNumber()) && RemoteConfigManager.getInstance().getFlag("ask_phone_number")) {
            if (TruecallerSDK.getInstance().isUsable() && RemoteConfigManager.getInstance().getFlag("use_true_caller_verification")) {
                TruecallerSDK.getInstance().getUserProfile(this);
            } else {
                Intent i = new Intent(this, VerifyPhoneNumberActivity.class);
                startActivityForResult(i, 159);
            }
            return;
        }

        // All checks passed; either confirm first or submit directly.
        if (isBackgroundMusicAvailable()) {
            showConfirmPostDialog();
        } else {
            onVerificationSucceeded();
        }

    }

    @OnClick(R.id.voice_record_view)
    public void onVoiceRecordClicked() {
        AnalyticsLogger.logLabelButtonClick("VOICE_OVERLAY");
        openVideoEditor();
    }

    @Override
    public TruecallerLoginPresenter createViewModel() {
        return new TruecallerLoginPresenter(this, this);
    }

    /**
     * Guarded by the submit tag, or by repost, and disables submit at once so a second tap cannot
     * resubmit while work is running.
     */
    @Override
    public void onVerificationSucceeded() {
        if (((boolean) submitButton.getTag()) || isRepost) {
            setSubmitEnabled(false);
            hideKeyboard();
            String text = videoTitle.getText().toString();
            // Matches @ names of at least three characters, # tags of two or more, and
            // single-character # tags. Example: "hi #news @raj.k" links "news" as a tag and
            // "raj.k" as a user, with the id from userTagMap or empty.
            Pattern pattern = Pattern.compile("@\\w[\\w.]+\\w|#\\w[\\w.]*\\w|#[a-zA-Z0-9]");
            Matcher matcher = pattern.matcher(text);
            StringBuffer sb = new StringBuffer();
            while (matcher.find()) {
                String word = matcher.group();
                String name = word.substring(1, word.length());
                if (isHashtag(word)) {
                    matcher.appendReplacement(sb, AppUtils.buildTagLink(name));
                } else {
                    matcher.appendReplacement(sb, AppUtils.buildUserLink(!TextUtils.isEmpty(userTagMap.get(name)) ? userTagMap.get(name) : "", name));
                }
            }
            matcher.appendTail(sb);
            // The linked caption is stored in a field because both request builders and
            // startUpload read it.
            caption = sb.toString();

            if (isEditPost) {
                submitEditPost();
            } else if (isRepost) {
                submitRepost();
            } else {
                ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.please_wait));
                // New posts save the thumbnail in the background first; its onPostExecute
                // continues into startUpload.
                new SaveThumbnailTask().execute();
            }
        }
    }

    /**
     * A user picked from results replaces the partial mention at the cursor, with newlines removed
     * from the name. Its id is stored so the caption link carries it, then the results close.
     */
    @Override
    public void onNetworkModelUpdated(UserProfile profile) {
        if (profile != null && profile.getUserName() != null) {
            String mention = profile.getUserName();
            if (!TextUtils.isEmpty(mention)) {
                mention = mention.replaceAll("\n", "");
            }
            if (TextUtils.isEmpty(mention)) return;

            replaceTagAtCursor('@', "@" + mention);

            userTagMap.put(mention, profile.getId());
            cancelSearchTasks();
        }
    }

    /**
     * Same exclusive toggle as the district checkbox, for state coverage.
     */
    @OnClick(R.id.state_checkbox)
    public void stateCheckBoxClicked() {
        if (stateChecked) {
            stateChecked = false;
        } else {
            subDistrictChecked = false;
            districtChecked = false;
            stateChecked = true;
            nationalChecked = false;
        }
        refreshLocationCheckboxes();
    }

    /**
     * Same exclusive toggle, for sub-district coverage.
     */
    @OnClick(R.id.subdistrict_checkbox)
    public void subDistrictCheckBoxClicked() {
        if (subDistrictChecked) {
            subDistrictChecked = false;
        } else {
            subDistrictChecked = true;
            districtChecked = false;
            stateChecked = false;
            nationalChecked = false;
        }
        refreshLocationCheckboxes();
    }

    /**
     * A returned position of -1 means the music was removed, which clears the music edit flag and
     * label; any other position stores the new mix path and track details.
     */
    @Override
    public void onBackgroundMusicResult(Intent data) {
        bgMusicPath = data.getStringExtra(BackgroundMusicActivity.EXTRA_EDITED_PATH);
        selectedMusicPos = data.getIntExtra(BackgroundMusicActivity.EXTRA_SELECTED_POS, -1);
        if (selectedMusicPos == -1) {
            editLevels[1] = false;
            resetBackgroundMusic();
        } else {
            setBackgroundMusic(data.getStringExtra(BackgroundMusicActivity.EXTRA_TITLE),
                    data.getStringExtra(BackgroundMusicActivity.EXTRA_ID),
                    data.getStringExtra(BackgroundMusicActivity.EXTRA_URL));
        }
    }

    @OnClick({R.id.yes_bt_image_txt, R.id.yes_bt_image})
    public void yesImageChoosed() {
        AnalyticsLogger.logLabelButtonClick("POST_TYPE_ACTUAL_IMAGE");
        postTypeChooser = Constants.PostTypeChooser.AI;
        postTypeSelected = true;
        imageYesBt.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_radio_red_selected));
        noBtImage.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_radio_red_unselected));
        videoYesBt.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_radio_red_unselected));
    }

    @OnClick({R.id.yes_bt_video_txt, R.id.yes_bt_video})
    public void yesVideoChoosed() {
        AnalyticsLogger.logLabelButtonClick("POST_TYPE_YES");
        postTypeChooser = Constants.PostTypeChooser.Y;
        postTypeSelected = true;
        videoYesBt.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_radio_red_selected));
        noBtImage.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_radio_red_unselected));
        imageYesBt.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_radio_red_unselected));
    }

    /**
     * Writes the current thumbnail to a PNG named by the current time in the video cache
     * directory, off the main thread.
     */
    public class SaveThumbnailTask extends AsyncTask<Void, Void, File> {
        @Override
        protected File doInBackground(Void... unused) {
            try {
                File outputFile = new File(MainApplication.getInstance().getVideoCacheDir(), System.currentTimeMillis() + ".png");
                UserDataHelper.saveBitmapAsPng(thumbBitmap, outputFile);
                return outputFile;
            } catch (Exception e) {
                AppLogger.logException(e);
                // Failure returns null, and startUpload still runs with a null thumbnail path.
                return null;
            }
        }

        @Override
        protected void onPostExecute(File outputFile) {
            try {
                // Any exception thrown by startUpload here is only logged.
                startUpload(outputFile != null ? outputFile.getPath() : null);
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }
}
