/*
 * Drives the screen where a user finishes a new video post, edits an existing post's text and
 * location, or reposts another card. readIntentExtras reads the intent extras, and its isEditPost
 * and isRepost flags then decide which views setupViews shows, which checks onSubmitButtonClicked
 * runs and which of three submit paths submitPost takes. A new post saves its thumbnail in a
 * background task and hands an UploadVideoModel to PublicVideoUploadService, while an edit goes to
 * VideoUpdateRequest and a repost to RepostTask. Typing in the title feeds a debounced watcher
 * that searches tags or users after a '#' or '@', and picked results are spliced back into the
 * title and later turned into links. The location, music, video edit, ad, promotional client,
 * login and phone screens all report back through onActivityResult by request code.
 */
package com.daltavex.video_public.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.PublicVideoUploadService;
import com.daltavex.video_public.models.PlaceModel;
import com.daltavex.video_public.models.CardDetails;
import com.daltavex.video_public.models.SearchQuery;
import com.daltavex.video_public.models.TagItem;
import com.daltavex.video_public.models.TagSearchResponse;
import com.daltavex.video_public.models.UpdatePostModel;
import com.daltavex.video_public.models.UploadVideoModel;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.models.UserSearchResponse;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.networks.models.networks.BookingsModel;
import com.daltavex.video_public.networks.models.networks.PromotionalClientModel;
import com.daltavex.video_public.ui.activity.selectAdvertisement.SelectAdvertisementActivity;
import com.daltavex.video_public.ui.adapter.HashTagSuggestionAdapter;
import com.daltavex.video_public.ui.adapter.SearchUsersAdapter;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;
import com.daltavex.video_public.ui.customviews.DiscardAlertView;
import com.daltavex.video_public.ui.customviews.LoadMoreCallback;
import com.daltavex.video_public.ui.customviews.PaginationListener;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.FirebaseAuth;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;
import com.truecaller.android.sdk.TruecallerSDK;
import com.truecaller.android.sdk.TruecallerSdkScope;

import f2.h_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import l2.DeleteFileTask;
import l2.RepostTask;
import l2.TagSearchTask;
import l2.UserSearchTask;
import l2.VideoUpdateRequest;

import n4.ApiCallback;
import n4.LoginResultListener;
import n4.SearchItemClickListener;
import n4.SuggestionClickListener;
import n4.TagSearchCallback;
import n4.UserSearchCallback;

import org.jetbrains.annotations.NotNull;

import app.media.RemoteConfigManager;
import u2.AppPreferences;
import app.media.UserDataHelper;
import app.media.AppLogger;
import u2.HorizontalSpacingDecoration;
import u2.LocationUtils;
import u2.TextWatcherHelper;
import u2.VerticalSpacingDecoration;

import w1.k_2;

public class CreatePostActivity extends AppCompatActivity implements SearchItemClickListener, SuggestionClickListener, LoginResultListener {
    /**
     * The four coverage flags act like radio buttons. Each click handler sets its own flag and
     * clears the other three, or only clears its own flag when it is already on, so at most one is
     * true. getLocationCoverage turns the first true flag into the string sent with the upload,
     * and onSaveInstanceState keeps all four.
     */
    private boolean isSubDistrictSelected;
    private boolean isDistrictSelected;
    private boolean isStateSelected;
    private boolean isNationalSelected;
    /**
     * Set by the three post-type handlers and by onRestoreInstanceState. onSubmitButtonClicked
     * blocks new posts while it is false and the chooser preference is on. onSaveInstanceState
     * stores postType's ordinal only when it is true, and -1 otherwise.
     */
    boolean postTypeChosen;
    /**
     * Title and summary watchers are created near the end of onCreate and released in onDestroy.
     */
    private TextWatcherHelper titleWatcher;
    Constants.PostTypeChooser postType;
    private TextWatcherHelper summaryWatcher;
    /**
     * Each new search of the same kind cancels the previous task of that kind, and hideSuggestions
     * cancels both.
     */
    private UserSearchTask userSearchTask;
    private TagSearchTask tagSearchTask;
    private String selectedMusicTitle;
    /**
     * Calendar created in setupViews. The date listener writes the picked date into it so that its
     * day of week can label the event text.
     */
    private Calendar eventCalendar;
    /**
     * Snapshot of the current date and time, copied out of eventCalendar in setupViews. It stays
     * fixed after that and serves as the picker defaults and as the 'now' that
     * onSubmitButtonClicked checks the event time against.
     */
    private int calendarYear;
    private int calendarMonth;
    private int calendarDay;
    private int calendarHour;
    private int calendarMinute;
    /**
     * The picked event date and time. setupViews sets eventDay and eventHour to -1, meaning 'not
     * picked yet', while eventYear, eventMonth and eventMinute start at 0. All five go to
     * AppUtils.toTimeMillis for uploads and edits, even when no date was picked.
     */
    private int eventYear;
    private int eventMonth;
    private int eventDay;
    private int eventHour;
    private int eventMinute;
    /**
     * Paging cursor returned by the last tag or user search. An empty value tells the adapter and
     * onLoadMore that no further page exists, and clearUserSearch sets it back to null.
     */
    private String searchOffset;
    /**
     * Path of the video to upload; it is replaced by the edited file when request 160 returns.
     * originalVideoPath keeps the first path from the intent. musicVideoPath, when not empty, is a
     * music-mixed version that uploadVideo and the preview use instead.
     */
    private String videoPath;
    private SearchUsersAdapter searchUsersAdapter;
    private String musicVideoPath;
    private PaginationListener paginationListener;
    /**
     * Comes from the DELETE_FILE extra. When it is true, discarding the post deletes videoPath
     * through a DeleteFileTask.
     */
    private boolean deleteSourceFile;
    private String selectedMusicTitleUnused;
    /**
     * ButterKnife.bind in onCreate fills the bound view fields below from the layout, and the rest
     * of the class refers to them only by field name.
     */
    @BindView(R.id.arrow_indicator)
    TextView authorNameTv;
    @BindView(R.id.back)
    View backgroundMusicView;
    @BindView(R.id.beginOnFirstDraw)
    ImageView bgMusicRightArrow;
    @BindView(R.id.beginning)
    TextView bgMusicTextTv;
    @BindView(R.id.bottom_action_parent)
    View bottomOptionsView;
    @BindView(R.id.bottom_options)
    ImageView breakingNewsCheckbox;
    @BindView(R.id.bottom_tv)
    TextView breakingNewsText;
    @BindView(R.id.bottom_view)
    View breakingNewsView;
    @BindView(R.id.center)
    TextView changeButton;
    @BindView(R.id.center_divider)
    TextView charLeft;
    @BindView(R.id.center_line)
    TextView charLeftSummary;
    /**
     * Text after the '#' or '@' at the cursor, without the symbol. It is the query for both
     * searches, and in insertSuggestion its length decides how many characters of the typed word
     * are replaced.
     */
    private String searchTag;
    @BindView(R.id.design_menu_item_action_area_stub)
    DiscardAlertView discardAlertView;
    @BindView(R.id.dimensions)
    ImageView districtCheckboxCheck;
    @BindView(R.id.direct)
    TextView districtCheckboxText;
    @BindView(R.id.email_footer_tos_and_pp_text)
    TextView eventDateText;
    @BindView(R.id.email_layout)
    TextView eventDateTitle;
    @BindView(R.id.email_tos_and_pp_text)
    View eventDateView;
    /**
     * Last bitmap delivered to thumbTarget. hasThumbBitmap ties the submit state to it, and
     * SaveThumbnailTask writes it to disk before the upload.
     */
    private Bitmap thumbBitmap;
    /**
     * The title after submitPost has rewritten its tags and mentions as links; all three submit
     * paths send it as the caption.
     */
    private String caption;
    @BindView(R.id.full_story_container)
    TextView groupNameTv;
    /**
     * Hash tags from the intent, which setupTitleSuggestions shows after the '#' and '@' chips;
     * this may be null.
     */
    private String[] suggestedHashTags;
    @BindView(R.id.gst_address_text)
    TextView headerTv;
    private HashTagSuggestionAdapter hashTagAdapter;
    /**
     * Maps a picked user name, without '@' or newlines, to that user's id. submitPost looks
     * mentions up here, so a mention typed by hand and never picked gets an empty id.
     */
    private Map<String, String> mentionedUserIds = new HashMap<>();
    /**
     * Which search the shared suggestion list shows: 0 for users and 1 for tags. The initial value
     * is -2, so onLoadMore does nothing until a search has run.
     */
    private int suggestionType = -2;
    kf.d_2 converter = new kf.d_2();
    /**
     * Index of the chosen background track, or -1 when there is none. The music screen gets it
     * back as its starting selection.
     */
    private int selectedMusicPosition = -1;
    /**
     * Chosen promotional client, empty when none. getPromotionalClientId also maps the picker's
     * NO_CLIENT_ID value to empty.
     */
    private String promotionalClientId = "";
    /**
     * Edit markers read by hasEditLevel. Index 0 turns true when the video edit screen (request
     * 160) returns, and index 1 is true while background music is set. Both are saved and restored
     * with the instance state.
     */
    private boolean[] editLevels = new boolean[2];
    /**
     * First step of picking an event date. It stores the date in eventCalendar and the event
     * fields and refreshes the label using the day of week from eventCalendar. It then opens the
     * time picker (dialog 998), so a date is always followed by a time.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
            CreatePostActivity.this.eventCalendar.set(year, month, dayOfMonth);
            CreatePostActivity.this.eventYear = year;
            CreatePostActivity.this.eventMonth = month;
            CreatePostActivity.this.eventDay = dayOfMonth;
            CreatePostActivity createPostActivity = CreatePostActivity.this;
            createPostActivity.updateEventDateText(createPostActivity.eventCalendar.get(7));
            CreatePostActivity.this.showDialog(998);
        }
    };
    /**
     * Cancelling the date picker shows an error only when no date was ever picked, so cancelling a
     * later change keeps the earlier date without a message.
     */
    private DialogInterface.OnCancelListener dateCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (CreatePostActivity.this.eventDay == -1) {
                CreatePostActivity.this.showDateError();
            }
        }
    };
    /**
     * Second step: stores the time and relabels. In edit mode a new time is enough to enable
     * submit, since the text watchers react only to text changes.
     */
    private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
            CreatePostActivity.this.eventHour = hourOfDay;
            CreatePostActivity.this.eventMinute = minute;
            CreatePostActivity createPostActivity = CreatePostActivity.this;
            createPostActivity.updateEventDateText(createPostActivity.eventCalendar.get(7));
            if (CreatePostActivity.this.isEditPost) {
                CreatePostActivity.this.setSubmitEnabled(true);
            }
        }
    };
    /**
     * Like the date cancel listener, this shows an error only while no hour has been picked.
     */
    private DialogInterface.OnCancelListener timeCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (CreatePostActivity.this.eventHour == -1) {
                CreatePostActivity.this.showTimeError();
            }
        }
    };
    @BindView(R.id.verified_badge)
    ImageView imageYesBt;
    @BindView(R.id.verified_icon_separator)
    TextView imageYesTv;
    @BindView(R.id.imageOverlay)
    ImageView interviewNewsCheckbox;
    @BindView(R.id.image_bg)
    TextView interviewNewsText;
    @BindView(R.id.image_bottom_bar_cta)
    View interviewNewsView;
    /**
     * Upload id from the intent. It keys the record saved in uploadVideo and is the only extra
     * passed to the upload service.
     */
    private String uploadId;
    /**
     * Boxed flag that readIntentExtras reads with a primitive default; hasEditLevel and
     * uploadVideo then unbox it.
     */
    private Boolean requiresEdit;
    private boolean isGalleryVideo;
    private String groupName;
    private String recordType;
    private String groupId;
    @BindView(R.id.left_touch_icon)
    LinearLayout locationChangeTextLayout;
    @BindView(R.id.left_view)
    LinearLayout locationCoverageWrapper;
    /**
     * Path from the intent before any edits. The edit screen always starts from it, and it is also
     * sent with the upload.
     */
    private String originalVideoPath;
    @BindView(R.id.light_grey_separator)
    TextView locationTextTv;
    @BindView(R.id.like_count)
    View locationView;
    /**
     * The chosen place, or null. updateLocationCheckboxes clears it on every level change and sets
     * a name-only place for national coverage; otherwise the place picker (request 161) fills it.
     */
    private PlaceModel selectedPlace;
    /**
     * The running slide-and-fade animation for the error banner, cancelled in onDestroy.
     */
    private AnimatorSet errorAnimator;
    @BindView(R.id.month_navigation_fragment_toggle)
    ImageView nationalCheckboxCheck;
    @BindView(R.id.month_navigation_next)
    TextView nationalCheckboxText;
    @BindView(R.id.name_layout)
    ImageView noBtImage;
    @BindView(R.id.name_details)
    TextView noBtTv;
    /**
     * Set to true once a place is picked in edit mode. It keeps submit enabled in the text
     * watchers even when both texts match their originals.
     */
    private boolean locationChanged;
    private boolean isProxyPost;
    /**
     * Title as first shown in edit mode; the watchers compare against it, and against
     * originalSummary, to enable or disable submit.
     */
    private String originalTitle;
    @BindView(R.id.perf_right_icon)
    ImageView playIcon;
    @BindView(R.id.places_autocomplete_action_bar)
    View postTypeChooserView;
    @BindView(R.id.places_autocomplete_clear_button)
    TextView postTypeHeaderTv;
    @BindView(R.id.places_autocomplete_edit_text)
    TextView postTypeNoteTv;
    @BindView(R.id.places_autocomplete_error)
    TextView postTypeQuestionTv;
    @BindView(R.id.places_autocomplete_error_progress)
    View postTypeView;
    @BindView(R.id.tag_accessibility_heading)
    ProgressBar progressBar;
    @BindView(R.id.popup_container)
    TextView promotionalVideoSubtitle;
    @BindView(R.id.position)
    LinearLayout promotionalVideoSubtitleWrapper;
    @BindView(R.id.possible_income_title)
    TextView promotionalVideoTitle;
    @BindView(R.id.postLayout)
    LinearLayout promotionalVideoView;
    private String proxyName;
    private String originalSummary;
    @BindView(R.id.profile_image)
    AppRecyclerView recyclerView;
    @BindView(R.id.react_view_wrapper)
    RelativeLayout repostAuthorDetails;
    @BindView(R.id.record_action_layout)
    TextView repostAuthorNameTv;
    @BindView(R.id.rect_bg)
    TextView repostText;
    @BindView(R.id.recycler_shimmer)
    ImageView repostUserIcon;
    @BindView(R.id.recycler_view)
    ImageView repostVerifiedBadge;
    @BindView(R.id.recycler_view_option_item)
    ImageView repostVideoThumbnail;
    @BindView(R.id.recyclerview)
    TextView repostVideoTitle;
    @BindView(R.id.red_bg)
    RelativeLayout repostView;
    private String channelId;
    /**
     * Booking id chosen through request 179. resetSelectedAd clears it, and it is sent with the
     * upload.
     */
    private String selectedAdId;
    private boolean isEditPost;
    private boolean isPromotionalVideo;
    @BindView(R.id.reverseSawtooth)
    ScrollView scrollView;
    @BindView(R.id.row1_recovered)
    LinearLayout selectAdContainer;
    @BindView(R.id.row2_name)
    TextView selectAdText;
    @BindView(R.id.row2_recovered)
    View selectAdvertisementView;
    @BindView(R.id.covid_tracker_view)
    ImageView selectedAdCrossIcon;
    @BindView(R.id.rupee_icon_ads)
    LinearLayout selectedAdDetailContainer;
    @BindView(R.id.rupee_icon_news)
    ImageView selectedAdImage;
    @BindView(R.id.rvExploreCompleted)
    TextView selectedAdText;
    @BindView(R.id.rvExploreMore)
    TextView selectedAdTitle;
    @BindView(R.id.setup_third_separator)
    ImageView stateCheckboxCheck;
    @BindView(R.id.setup_title)
    TextView stateCheckboxText;
    @BindView(R.id.spacer)
    ImageView subDistrictCheckboxCheck;
    @BindView(R.id.special_effects_controller_view_tag)
    TextView subdistrictCheckboxText;
    @BindView(R.id.splash_get_started)
    TextView submitButton;
    private boolean isRepost;
    /**
     * Fades the error banner out. showErrorMessage posts it one second after the banner has
     * finished sliding in.
     */
    Runnable hideErrorRunnable = new Runnable() {
        @Override
        public void run() {
            CreatePostActivity.this.titleErrorView.animate().alpha(0.0f).start();
        }
    };
    @BindView(R.id.tabs_root_view)
    FrameLayout thumbContainer;
    /**
     * Receives loaded thumbnails. It is created in onCreate before readIntentExtras runs, because
     * readIntentExtras already hands it thumbnail URLs in edit and repost mode.
     */
    private h_2<Bitmap> thumbTarget;
    @BindView(R.id.tabs)
    ImageView thumbView;
    @BindView(R.id.tags_tab_icon)
    TextView titleErrorView;
    @BindView(R.id.stream_settings)
    RecyclerView titleSuggestionsRecyclerView;
    Spannable titleText;
    private String videoUrl;
    private String cardId;
    @BindView(R.id.tvSubtitle)
    EditText videoSummary;
    @BindView(R.id.tvSwipeUp)
    LinearLayout videoSummaryContainer;
    @BindView(R.id.tv_share)
    EditText videoTitle;
    @BindView(R.id.verified_report_bg)
    ImageView videoYesBt;
    @BindView(R.id.verified_report_icon)
    TextView videoYesTv;
    @BindView(R.id.unlabeled)
    TextView voiceRecordTextTv;
    @BindView(R.id.up)
    View voiceRecordView;
    private String locationName;
    /**
     * Height-to-width ratio of the existing video, 1.15 when the extra is missing. It sizes the
     * repost thumbnail and is passed to the preview.
     */
    private float hwRatio;
    private boolean isBreakingNews;
    private boolean isInterviewNews;

    /**
     * Writes thumbBitmap as a PNG, named after the current millisecond, into the app's media
     * directory off the main thread, then calls uploadVideo on the main thread. A failed write is
     * logged and the upload still goes ahead with a null thumbnail path.
     */
    public class SaveThumbnailTask extends AsyncTask<Void, Void, File> {
        @Override
        protected File doInBackground(Void... voids) {
            try {
                File file = new File(MainApplication.getInstance().getMediaDirectory(), "" + System.currentTimeMillis() + ".png");
                UserDataHelper.saveBitmapAsPng(CreatePostActivity.this.thumbBitmap, file);
                return file;
            } catch (Exception e) {
                AppLogger.log(e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            try {
                if (file != null) {
                    CreatePostActivity.this.uploadVideo(file.getPath());
                } else {
                    CreatePostActivity.this.uploadVideo(null);
                }
            } catch (Exception e) {
                AppLogger.log(e);
            }
        }
    }

    static {
        // Lets AppCompat inflate vector drawables from resources. It sits in a static block so it
        // runs before any instance inflates its layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Repost path of submitPost. It shows a blocking dialog fragment, sends the request built by
     * buildRepostRequest and handles the result in the callback.
     */
    private void submitRepost() {
        ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.phone_num_add_message));
        CardDetails repostModel = buildRepostRequest();
        new RepostTask(this.cardId, repostModel, new ApiCallback<Object>() {
            @Override
            public void onResult(boolean isSuccess, Object error) {
                if (!isSuccess) {
                    // Re-enabling submit only on failure lets the user retry. On success submit
                    // stays disabled while the screen closes.
                    CreatePostActivity.this.setSubmitEnabled(true);
                }
                ActivityUtils.dismissDialogFragment(CreatePostActivity.this);
                CreatePostActivity createPostActivity = CreatePostActivity.this;
                ActivityUtils.showToast(createPostActivity, AppUtils.getLocalizedString(createPostActivity,
                        isSuccess ? R.string.reply_too_short_kn : R.string.covid_tracker_deaths_bn));
                // The feed is flagged for refresh on both outcomes; only a success closes the
                // screen.
                MainApplication.getPreferences().setFeedRefreshRequired(true);
                if (isSuccess) {
                    CreatePostActivity.this.finish();
                }
            }
        }).start();
    }

    /**
     * For example, a client id equal to NO_CLIENT_ID in any letter case yields an empty string.
     */
    private String getPromotionalClientId() {
        return this.promotionalClientId.equalsIgnoreCase(SelectPromotionalVideoClientActivity.NO_CLIENT_ID) ? "" : this.promotionalClientId;
    }

    /**
     * Summary text, or an empty string when the field is empty; both the upload and the edit
     * request use it.
     */
    private String getSummaryText() {
        return !TextUtils.isEmpty(this.videoSummary.getText()) ? this.videoSummary.getText().toString() : "";
    }

    /**
     * True when edits are not required; otherwise true only if at least one editLevels entry is
     * set. For example, requiresEdit true with only music added ({false, true}) gives true, and
     * with neither gives false.
     */
    private boolean hasEditLevel() {
        if (!this.requiresEdit) {
            return true;
        }
        for (boolean edited : this.editLevels) {
            if (edited) {
                return true;
            }
        }
        return false;
    }

    private boolean hasGroup() {
        return !TextUtils.isEmpty(this.groupId);
    }

    private boolean hasThumbBitmap() {
        return this.thumbBitmap != null;
    }

    /**
     * Replaces the word being typed with the picked suggestion plus a space. It walks left from
     * the character before the cursor until it reaches a space or the given symbol, then replaces
     * from there for searchTag's length plus one. For example, with title "hi #ne" and the cursor
     * at the end, the scan stops at index 3 and searchTag is "ne", so range 3 to 6 becomes "#news
     * ", giving "hi #news ". Nothing is replaced when the scan runs past the start.
     */
    private void insertSuggestion(char symbol, String suggestion) {
        String text = this.videoTitle.getText().toString();
        int selectionEnd = this.videoTitle.getSelectionEnd() - 1;
        while (selectionEnd >= 0 && selectionEnd < text.length() && text.charAt(selectionEnd) != ' ' && ((symbol != '#' || text.charAt(selectionEnd) != '#') && (symbol != '@' || text.charAt(selectionEnd) != '@'))) {
            selectionEnd--;
        }
        String replacement = suggestion + " ";
        if (selectionEnd >= 0) {
            this.videoTitle.getText().replace(selectionEnd, this.searchTag.length() + selectionEnd + 1, replacement, 0, replacement.length());
        }
    }

    /**
     * A place counts as set in four cases: an edit or repost with no new place, a place with a
     * sub-district code, national coverage selected, or a place with a name and non-null, non-zero
     * latitude and longitude. A picked name with coordinates of 0.0 therefore fails.
     */
    private boolean isLocationSet() {
        PlaceModel placeModel = this.selectedPlace;
        if (placeModel == null && (this.isEditPost || this.isRepost)) {
            return true;
        }
        if (placeModel != null && !TextUtils.isEmpty(placeModel.getSubDistrictCode())) {
            return true;
        }
        if (this.isNationalSelected) {
            return true;
        }
        PlaceModel placeModel2 = this.selectedPlace;
        return placeModel2 != null && !TextUtils.isEmpty(placeModel2.getName()) && this.selectedPlace.getLatitude() != null && this.selectedPlace.getLongitude() != null && this.selectedPlace.getLatitude().doubleValue() != 0.0d && this.selectedPlace.getLongitude().doubleValue() != 0.0d;
    }

    /**
     * Range check for places without a sub-district code. It applies only when the preference
     * gives a positive maximum distance and the stored user position is not exactly 0,0. The
     * distance from the user must then be under the maximum km × 1000, so 50 km allows anything
     * below 50000. Edits and reposts with no new place pass.
     */
    private boolean isLocationValid() {
        if (this.selectedPlace == null && (this.isEditPost || this.isRepost)) {
            return true;
        }
        AppPreferences preferences = MainApplication.getPreferences();
        if (preferences.getMaxPostDistanceKm() > 0 && (preferences.getUserLatitude() != 0.0d || preferences.getUserLongitude() != 0.0d)) {
            PlaceModel placeModel = this.selectedPlace;
            if (placeModel == null || TextUtils.isEmpty(placeModel.getSubDistrictCode())) {
                return LocationUtils.distanceBetween(preferences.getUserLatitude(), this.selectedPlace.getLatitude(), preferences.getUserLongitude(), this.selectedPlace.getLongitude(), 0.0d, 0.0d) < preferences.getMaxPostDistanceKm() * 1000;
            }
        }
        return true;
    }

    /**
     * Looks at the character just before the cursor. A '#' or '@' there sets suggestionType and
     * returns true, and so does a space or newline. Any other character, or a cursor at position
     * 0, returns false. The title watcher uses true to drop the current results before it decides
     * on a new search.
     */
    private boolean isMentionOrHashTagAtCursor() {
        String text = this.videoTitle.getText().toString();
        int selectionEnd = this.videoTitle.getSelectionEnd() - 1;
        if (selectionEnd >= 0 && selectionEnd < text.length()) {
            if (text.charAt(selectionEnd) != ' ' && text.charAt(selectionEnd) != '\n') {
                if (text.charAt(selectionEnd) == '#') {
                    this.suggestionType = 1;
                    return true;
                }
                if (text.charAt(selectionEnd) == '@') {
                    this.suggestionType = 0;
                    return true;
                }
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads the first character, so it needs a non-empty string; submitPost passes only regex
     * matches, which are at least two characters long.
     */
    private boolean startsWithHash(String text) {
        return text.charAt(0) == '#';
    }

    // Returns the index of the '#' that starts the word at the cursor, or -1.
    private int findHashTagStart(String text) {
        // Scans left from just before the cursor and stops at a space. An '@' met first ends the
        // scan, so for "#a@b" with the cursor at the end the result is -1 and the mention branch
        // takes over.
        for (int i = this.videoTitle.getSelectionEnd() - 1; i >= 0 && i < text.length() && text.charAt(i) != ' '; i--) {
            if (text.charAt(i) == '#') {
                return i;
            }
            if (text.charAt(i) == '@') {
                break;
            }
        }
        return -1;
    }

    // Returns the index of the '@' that starts the word at the cursor, or -1.
    private int findMentionStart(String text) {
        // The title watcher calls this only when findHashTagStart found nothing. It returns the
        // nearest '@' to the left of the cursor within the current space-delimited word.
        for (int i = this.videoTitle.getSelectionEnd() - 1; i >= 0 && i < text.length() && text.charAt(i) != ' '; i--) {
            if (text.charAt(i) == '@') {
                return i;
            }
        }
        return -1;
    }

    /**
     * Deletes the recorded file only when the intent asked for it and a path is known; the
     * deletion runs in a DeleteFileTask.
     */
    private void deleteSourceVideo() {
        if (this.deleteSourceFile && !TextUtils.isEmpty(this.videoPath)) {
            new DeleteFileTask(this.videoPath).start();
        }
    }

    /**
     * Drops the paging cursor and the adapter's items so the next search starts from the first
     * page.
     */
    private void clearUserSearch() {
        this.searchOffset = null;
        SearchUsersAdapter adapter = this.searchUsersAdapter;
        if (adapter != null) {
            adapter.reset();
        }
    }

    /**
     * Cancels any running search and swaps the suggestion list back for the bottom options bar; 8
     * is GONE and 0 is VISIBLE.
     */
    private void hideSuggestions() {
        AsyncTask task = this.userSearchTask;
        if (task != null) {
            task.cancel(true);
        }
        AsyncTask task1 = this.tagSearchTask;
        if (task1 != null) {
            task1.cancel(true);
        }
        this.recyclerView.setVisibility(8);
        this.bottomOptionsView.setVisibility(0);
    }

    /**
     * Runs a tag search for searchTag. When reset is true it starts a new query and replaces the
     * list; when false it appends the next page from searchOffset. A fresh UUID per request lets
     * the callback ignore results from any earlier request, so fast typing shows only the latest
     * answer. The loading row appears at once for a new query or an empty list.
     */
    private void searchTags(final boolean reset) {
        this.suggestionType = 1;
        if (this.searchUsersAdapter.getItemCount() == 0 || reset) {
            this.searchUsersAdapter.showLoading();
            this.recyclerView.setVisibility(0);
        }
        AsyncTask task = this.tagSearchTask;
        if (task != null) {
            task.cancel(true);
        }
        final String requestId = UUID.randomUUID().toString();
        SearchQuery query = new SearchQuery(this.searchTag, this.searchOffset, this.channelId);
        this.tagSearchTask = new TagSearchTask(requestId, query, new TagSearchCallback() {
            @Override
            public void onResult(boolean success, String id, TagSearchResponse response) {
                if (!id.equalsIgnoreCase(requestId)) {
                    return;
                }
                // Clears the flag that onLoadMore sets, so the pagination listener may ask for the
                // next page again.
                CreatePostActivity.this.paginationListener.isLoading = false;
                if (success && response != null && response.getTagsResponse() != null) {
                    // A non-empty offset means more pages exist, and it is passed to the adapter
                    // as its has-more flag.
                    CreatePostActivity.this.searchOffset = response.getTagsResponse().getOffset();
                    CreatePostActivity.this.searchUsersAdapter.addItems(reset, response.getTagsResponse().getSearchItems(),
                            !TextUtils.isEmpty(CreatePostActivity.this.searchOffset));
                } else {
                    CreatePostActivity.this.searchUsersAdapter.showError();
                }
                CreatePostActivity.this.recyclerView.setVisibility(0);
                CreatePostActivity.this.bottomOptionsView.setVisibility(8);
            }
        });
        this.tagSearchTask.start();
    }

    /**
     * Same flow as searchTags but for users, sharing the adapter, searchOffset and pagination
     * listener. suggestionType 0 makes onLoadMore page this search.
     */
    private void searchUsers(final boolean reset) {
        this.suggestionType = 0;
        if (this.searchUsersAdapter.getItemCount() == 0 || reset) {
            this.searchUsersAdapter.showLoading();
            this.recyclerView.setVisibility(0);
        }
        AsyncTask task = this.userSearchTask;
        if (task != null) {
            task.cancel(true);
        }
        final String requestId = UUID.randomUUID().toString();
        SearchQuery query = new SearchQuery(this.searchTag, this.searchOffset, this.channelId);
        this.userSearchTask = new UserSearchTask(requestId, query, new UserSearchCallback() {
            @Override
            public void onResult(boolean success, String id, UserSearchResponse response) {
                if (!id.equalsIgnoreCase(requestId)) {
                    return;
                }
                CreatePostActivity.this.paginationListener.isLoading = false;
                if (success && response != null && response.getUserResponse() != null) {
                    CreatePostActivity.this.searchOffset = response.getUserResponse().getOffset();
                    CreatePostActivity.this.searchUsersAdapter.addItems(reset, response.getUserResponse().getSearchItems(),
                            !TextUtils.isEmpty(CreatePostActivity.this.searchOffset));
                } else {
                    CreatePostActivity.this.searchUsersAdapter.showError();
                }
                CreatePostActivity.this.recyclerView.setVisibility(0);
                CreatePostActivity.this.bottomOptionsView.setVisibility(8);
            }
        });
        this.userSearchTask.start();
    }

    /**
     * Opens the date picker (dialog 999), whose listener chains to the time picker.
     */
    @OnClick(R.id.email_tos_and_pp_text)
    public void changeEventDate() {
        showDialog(999);
    }

    /**
     * Toggles district coverage. refreshLocationChecks then clears selectedPlace and may open the
     * place picker.
     */
    @OnClick(R.id.dialogsList)
    public void districtCheckBoxClicked() {
        if (this.isDistrictSelected) {
            this.isDistrictSelected = false;
        } else {
            this.isSubDistrictSelected = false;
            this.isDistrictSelected = true;
            this.isStateSelected = false;
            this.isNationalSelected = false;
        }
        refreshLocationChecks();
    }

    /**
     * Hides the soft keyboard using the title field's window token.
     */
    public void hideKeyboard() {
        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(this.videoTitle.getWindowToken(), 0);
    }

    /**
     * Selecting national coverage makes updateLocationCheckboxes build a name-only place, so
     * openLocationPicker returns without opening a picker.
     */
    @OnClick(R.id.month_navigation_bar)
    public void nationalCheckBoxClicked() {
        if (this.isNationalSelected) {
            this.isNationalSelected = false;
        } else {
            this.isSubDistrictSelected = false;
            this.isDistrictSelected = false;
            this.isStateSelected = false;
            this.isNationalSelected = true;
        }
        refreshLocationChecks();
    }

    /**
     * Post type N: highlights the no button with the accent drawable and resets the other two
     * buttons.
     */
    @OnClick({R.id.name_details, R.id.name_layout})
    public void noChoosed() {
        AnalyticsLogger.logLabelButtonClick("POST_TYPE_NO");
        this.postType = Constants.PostTypeChooser.N;
        this.postTypeChosen = true;
        this.imageYesBt.setImageDrawable(d.a_2.b(this, R.drawable.ic_public_app_icon));
        this.videoYesBt.setImageDrawable(d.a_2.b(this, R.drawable.ic_public_app_icon));
        this.noBtImage.setImageDrawable(d.a_2.b(this, R.drawable.ic_public_app_accent_rounded_large_icon));
    }

    private void onSelectedAdClearClicked(View view) {
        resetSelectedAd();
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, so only one error shows at
     * a time. The order is title minimum length, summary minimum, event date, time and timing,
     * location set, location range, post type, login and phone number. Only the last check of all
     * is unconditional: it either shows the confirmation dialog or calls submitPost.
     */
    @OnClick(R.id.splash_get_started)
    public void onSubmitButtonClicked() {
        AnalyticsLogger.logLabelButtonClick(this.isEditPost ? "UPDATE_VIDEO" : this.isRepost ? "SUBMIT_REPOST " : "SUBMIT_VIDEO");
        // Length counts characters. For example, with a minimum of 10, a 9-character title shows
        // the error with the minimum in the message.
        if (this.videoTitle.getText().length() < MainApplication.getPreferences().getTitleMinLength()) {
            showLoginToReportMessage();
            return;
        }
        if (MainApplication.getPreferences().isSummaryEnabled() && this.videoSummary.getText().length() < MainApplication.getPreferences().getSummaryMinLength()) {
            showLoginWithNumberMessage();
            return;
        }
        if (MainApplication.getPreferences().isEventDateEnabled()) {
            // An empty label means neither picker has ever finished.
            if (this.eventDateText.getText().length() == 0) {
                showDateError();
                return;
            }
            if (this.eventDay == -1) {
                showDateError();
                return;
            }
            if (this.eventHour == -1) {
                showTimeError();
                return;
            }
            // Compares the picked event time with the screen-open snapshot through
            // AppUtils.minutesBetween. Any result above -5 is rejected, so -3 fails and -10
            // passes.
            if (AppUtils.minutesBetween(this.eventYear, this.eventMonth, this.eventDay, this.eventHour, this.eventMinute, this.calendarYear, this.calendarMonth, this.calendarDay, this.calendarHour, this.calendarMinute) > -5L) {
                showInvalidDateError();
                return;
            }
        }
        if (!isLocationSet()) {
            showLocationError();
            return;
        }
        // National coverage skips the distance check because its place has only a name and no
        // coordinates.
        if (!this.isNationalSelected && !isLocationValid()) {
            showLocationCoverageError();
            return;
        }
        // Only new posts need a post type, and only while the chooser preference is on; the
        // keyboard is hidden first so the error banner is not covered.
        if (!this.isRepost && !this.isEditPost && MainApplication.getPreferences().isPostTypeChooserEnabled() && !this.postTypeChosen) {
            hideKeyboard();
            showErrorMessage(AppUtils.getLocalizedString(this, R.string.phone_num_add_button_ta));
            return;
        }
        // The result of the login flow comes back under request 200 in onActivityResult.
        if (!UserDataHelper.isLoggedIn()) {
            AppUtils.startLoginFlow(this, UserAction.CREATE_POST.getString());
            return;
        }
        // When a phone number is required and missing, the Truecaller SDK is tried on API 22 and
        // up if it is usable and enabled by remote config. Otherwise the phone verification screen
        // opens with request 159.
        if (TextUtils.isEmpty(UserDataHelper.getPhoneNumber()) && RemoteConfigManager.getInstance().getFlag("ask_phone_number")) {
            if (Build.VERSION.SDK_INT >= 22 && TruecallerSDK.getInstance().isUsable() && RemoteConfigManager.getInstance().getFlag("use_true_caller_verification")) {
                TruecallerSDK.getInstance().getUserProfile(this);
            } else {
                startActivityForResult(new Intent(this, VerifyPhoneNumberActivity.class), 159);
            }
            return;
        }
        // When canEditVideo is true, the confirmation dialog calls submitPost instead of this
        // method calling it directly.
        if (canEditVideo()) {
            showConfirmDialog();
            return;
        }
        submitPost();
    }

    /**
     * Opens the edit screen with the unedited video; see openVoiceOverlay.
     */
    @OnClick(R.id.up)
    public void onVoiceRecordClicked() {
        AnalyticsLogger.logLabelButtonClick("VOICE_OVERLAY");
        openVoiceOverlay();
    }

    /**
     * Toggles state coverage with the same radio-like rule as the other levels.
     */
    @OnClick(R.id.setup_subtitle)
    public void stateCheckBoxClicked() {
        if (this.isStateSelected) {
            this.isStateSelected = false;
        } else {
            this.isSubDistrictSelected = false;
            this.isDistrictSelected = false;
            this.isStateSelected = true;
            this.isNationalSelected = false;
        }
        refreshLocationChecks();
    }

    /**
     * Toggles sub-district coverage with the same radio-like rule as the other levels.
     */
    @OnClick(R.id.space_evenly)
    public void subDistrictCheckBoxClicked() {
        if (this.isSubDistrictSelected) {
            this.isSubDistrictSelected = false;
        } else {
            this.isSubDistrictSelected = true;
            this.isDistrictSelected = false;
            this.isStateSelected = false;
            this.isNationalSelected = false;
        }
        refreshLocationChecks();
    }

    /**
     * Post type AI: highlights the image button and resets the other two.
     */
    @OnClick({R.id.verified_icon_separator, R.id.verified_badge})
    public void yesImageChoosed() {
        AnalyticsLogger.logLabelButtonClick("POST_TYPE_ACTUAL_IMAGE");
        this.postType = Constants.PostTypeChooser.AI;
        this.postTypeChosen = true;
        this.imageYesBt.setImageDrawable(d.a_2.b(this, R.drawable.ic_public_app_accent_rounded_large_icon));
        this.noBtImage.setImageDrawable(d.a_2.b(this, R.drawable.ic_public_app_icon));
        this.videoYesBt.setImageDrawable(d.a_2.b(this, R.drawable.ic_public_app_icon));
    }

    /**
     * Post type Y: highlights the video button and resets the other two.
     */
    @OnClick({R.id.verified_report_icon, R.id.verified_report_bg})
    public void yesVideoChoosed() {
        AnalyticsLogger.logLabelButtonClick("POST_TYPE_YES");
        this.postType = Constants.PostTypeChooser.Y;
        this.postTypeChosen = true;
        this.videoYesBt.setImageDrawable(d.a_2.b(this, R.drawable.ic_public_app_accent_rounded_large_icon));
        this.noBtImage.setImageDrawable(d.a_2.b(this, R.drawable.ic_public_app_icon));
        this.imageYesBt.setImageDrawable(d.a_2.b(this, R.drawable.ic_public_app_icon));
    }

    /**
     * Called after a login or session update that received this activity as its listener. Success
     * goes straight to submitPost, which still requires submit to be enabled unless this is a
     * repost, and failure shows a toast.
     */
    @Override
    public void onLoginResult(boolean success, boolean updated, String message) {
        ActivityUtils.dismissDialogFragment(this);
        if (success) {
            submitPost();
        } else {
            ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.earning_header_ads_pa));
        }
    }

    /**
     * Handles taps on the horizontal chips. The length check uses the chip text before any space
     * is added: with a maximum of 100, a 95-character title and "#sports" (7) gives 102, so an
     * error shows. Positions 0 and 1 are the bare '#' and '@' chips, inserted without a space so
     * the user keeps typing the tag, while later chips get a trailing space. The text is inserted
     * at the cursor and replaces nothing.
     */
    @Override
    public void onSuggestionClicked(String suggestion, int position) {
        if (this.videoTitle.getText().length() + suggestion.length() > MainApplication.getPreferences().getTitleMaxLength()) {
            showLogoutMessage();
            return;
        }
        int selectionEnd = this.videoTitle.getSelectionEnd();
        if (selectionEnd < 0) {
            return;
        }
        this.videoTitle.getText().toString();
        if (position > 1) {
            suggestion = suggestion + " ";
        }
        this.videoTitle.getText().insert(selectionEnd, suggestion);
    }

    /**
     * With coverage levels enabled, a level must be picked first, and national, which already has
     * a place, never opens the picker. LocationActivity then gets the chosen level with search
     * turned off. The picked place comes back under request 161.
     */
    public void openLocationPicker() {
        boolean coverageEnabled = MainApplication.getPreferences().isLocationCoverageEnabled();
        if (coverageEnabled) {
            if (!this.isSubDistrictSelected && !this.isDistrictSelected && !this.isStateSelected && !this.isNationalSelected) {
                showLiveCommentError();
                return;
            } else if (this.selectedPlace != null) {
                return;
            }
        }
        // Without coverage levels, picker type 2 uses LocationActivity and any other value uses
        // GooglePlaceSearchActivity, both with search allowed.
        Intent intent = (coverageEnabled || MainApplication.getPreferences().getLocationPickerType() == 2) ? new Intent(this, LocationActivity.class) : new Intent(this, GooglePlaceSearchActivity.class);
        if (coverageEnabled) {
            intent.putExtra("location_coverage", getLocationCoverage());
            intent.putExtra(LocationActivity.EXTRA_ALLOW_SEARCH, false);
        } else {
            intent.putExtra(LocationActivity.EXTRA_ALLOW_SEARCH, true);
        }
        PlaceModel placeModel = this.selectedPlace;
        intent.putExtra("place_name", placeModel == null ? "" : placeModel.getName());
        intent.putExtra(LocationNewActivity.EXTRA_SOURCE, 1);
        startActivityForResult(intent, 161);
    }

    /**
     * Dispatches by request code; a resultCode of -1 is the platform's RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 200 is the login result, parsed as a FirebaseUI IdpResponse.
        if (requestCode == 200) {
            IdpResponse response = IdpResponse.fromResultIntent(data);
            if (resultCode == -1) {
                // The user is signed in without a phone number while one is required. The session
                // starts without a listener, so nothing is submitted yet, and phone verification
                // follows.
                if (TextUtils.isEmpty(FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber()) && RemoteConfigManager.getInstance().getFlag("ask_phone_number")) {
                    MainApplication.getPreferences().setLoggedIn(true);
                    MainApplication.getPreferences().setLoginProvider(response.n());
                    UserDataHelper.loginUser(this, null);
                    updateAuthorName();
                    if (TruecallerSDK.getInstance().isUsable() && RemoteConfigManager.getInstance().getFlag("use_true_caller_verification")) {
                        TruecallerSDK.getInstance().getUserProfile(this);
                    } else {
                        startActivityForResult(new Intent(this, VerifyPhoneNumberActivity.class), 159);
                    }
                } else {
                    // Otherwise loginUser gets this activity as its listener, so onLoginResult
                    // continues the submit.
                    ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.phone_num_add_message));
                    MainApplication.getPreferences().setLoggedIn(true);
                    MainApplication.getPreferences().setLoginProvider(response.n());
                    UserDataHelper.loginUser(this, this);
                    updateAuthorName();
                    ActivityUtils.dismissDialogFragment(this);
                }
            } else {
                // A code of -1 is logged when there is no response, or no error to read a code
                // from.
                AnalyticsLogger.logLoginFail(getClass().getCanonicalName(),
                        response != null && response.getError() != null ? response.getError().getErrorCode() : -1);
                ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.performance_screen_header));
            }
        } else if (requestCode == 159) {
            if (resultCode == -1) {
                ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.phone_num_add_message));
                if (UserDataHelper.isLoggedIn()) {
                    MainApplication.getPreferences().setPhoneNumber(FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
                }
                MainApplication.getPreferences().setPhoneVerificationStatus(-1);
                UserDataHelper.updateUserSession(null, this);
            } else {
                ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.upload_hi));
            }
            // Runs for both outcomes so the submit label and author line match the new login and
            // phone state.
            updateAuthorName();
        } else if (requestCode == 160) {
            if (resultCode == -1) {
                // Request 160 returns an edited video. The music mix was made from the old file,
                // so onVideoEdited drops it.
                this.videoPath = data.getStringExtra("edited_path");
                this.editLevels[0] = true;
                onVideoEdited();
            }
        } else if (requestCode == 161) {
            if (resultCode == -1) {
                // Request 161 returns the picked place. In edit mode that alone enables submit and
                // sets locationChanged for the text watchers.
                this.selectedPlace = (PlaceModel) data.getParcelableExtra(LocationNewActivity.EXTRA_SELECTED_PLACE);
                updateLocationView();
                if (this.isEditPost) {
                    setSubmitEnabled(true);
                    this.locationChanged = true;
                }
            } else if (this.selectedPlace == null) {
                // A cancelled picker with no place chosen clears every level. Passing false keeps
                // updateLocationCheckboxes from reopening the picker, which would otherwise loop.
                this.isSubDistrictSelected = false;
                this.isDistrictSelected = false;
                this.isStateSelected = false;
                this.isNationalSelected = false;
                updateLocationCheckboxes(false);
            }
        } else if (requestCode == 169) {
            if (resultCode == -1) {
                // Request 169 is the music screen; a position of -1 means the user removed the
                // music.
                this.musicVideoPath = data.getStringExtra(BackgroundMusicActivity.EXTRA_RESULT_VIDEO_PATH);
                this.selectedMusicPosition = data.getIntExtra(BackgroundMusicActivity.EXTRA_MUSIC_POSITION, -1);
                if (this.selectedMusicPosition == -1) {
                    this.editLevels[1] = false;
                    resetBgMusic();
                } else {
                    setBgMusic(data.getStringExtra(BackgroundMusicActivity.EXTRA_MUSIC_TITLE));
                }
            }
        } else if (requestCode == 179) {
            if (resultCode == -1) {
                // Request 179 returns the chosen ad booking. The picker row hides, and the detail
                // row shows the booking name, its creative image when a non-empty URL exists, and
                // a cross that resets the choice.
                BookingsModel booking = (BookingsModel) data.getSerializableExtra(SelectAdvertisementActivity.EXTRA_BOOKING);
                if (booking != null) {
                    this.selectedAdId = booking.getId();
                    this.selectAdContainer.setVisibility(8);
                    this.selectedAdCrossIcon.setOnClickListener(view -> onSelectedAdClearClicked(view));
                    this.selectedAdTitle.setText(booking.getName());
                    if (booking.getAdCreativeInfo() != null
                            && booking.getAdCreativeInfo().getAdCreativeUrl() != null
                            && !booking.getAdCreativeInfo().getAdCreativeUrl().isEmpty()) {
                        this.selectedAdImage.setVisibility(0);
                        ((RequestBuilder) Glide.with(this)
                                .load(booking.getAdCreativeInfo().getAdCreativeUrl()).e()).into(this.selectedAdImage);
                    } else {
                        this.selectedAdImage.setVisibility(8);
                    }
                    this.selectedAdDetailContainer.setVisibility(0);
                }
            }
        } else if (requestCode == 143) {
            // Request 143 returns the promotional client. The title switches to the secondary
            // colour and the client name shows under it.
            if (data != null && resultCode == -1) {
                this.isPromotionalVideo = true;
                PromotionalClientModel client = (PromotionalClientModel) data.getSerializableExtra(SelectPromotionalVideoClientActivity.EXTRA_CLIENT);
                if (client != null) {
                    this.promotionalClientId = client.getId();
                    this.promotionalVideoSubtitle.setText(client.getName());
                    this.promotionalVideoSubtitleWrapper.setVisibility(0);
                    this.promotionalVideoTitle.setTextColor(ContextCompat.getColor(this, R.color.secondary_text_disabled_material_light));
                }
            }
        } else if (requestCode == 100 && TruecallerSDK.getInstance().isUsable() && RemoteConfigManager.getInstance().getFlag("use_true_caller_verification")) {
            TruecallerSDK.getInstance().onActivityResultObtained(this, requestCode, resultCode, data);
        }
    }

    /**
     * A picked tag replaces the '#' word at the cursor and closes the list.
     */
    @Override
    public void onTagClicked(TagItem tagsItem) {
        this.videoTitle.getText().toString();
        if (tagsItem != null && tagsItem.getTag() != null) {
            insertSuggestion('#', "#" + tagsItem.getTag());
            hideSuggestions();
        }
    }

    /**
     * The back arrow and system back both toggle the discard alert. A visible alert is hidden;
     * otherwise the keyboard closes and the alert shows, so the screen is left only through the
     * alert's discard button.
     */
    @OnClick(R.id.auto_play_timer_bg_shadow)
    public void onBackArrowClicked() {
        if (this.discardAlertView.isAlertVisible()) {
            this.discardAlertView.hideAlert();
            return;
        }
        AnalyticsLogger.logLabelButtonClick("CREATE_BACK");
        hideKeyboard();
        this.discardAlertView.showAlert();
    }

    /**
     * Routes system back through the same discard alert so the draft is never dropped by a single
     * press.
     */
    @Override
    public void onBackPressed() {
        onBackArrowClicked();
    }

    /**
     * Sends the current video and any earlier music choice so the music screen can start from
     * them; the result is request 169.
     */
    @OnClick(R.id.back)
    public void onBackgroundMusicViewClicked() {
        AnalyticsLogger.logLabelButtonClick("BACKGROUND_MUSIC");
        Intent intent = new Intent(this, BackgroundMusicActivity.class);
        intent.putExtra("video_path", this.videoPath);
        intent.putExtra(BackgroundMusicActivity.EXTRA_MUSIC_VIDEO_PATH, this.musicVideoPath);
        intent.putExtra(BackgroundMusicActivity.EXTRA_MUSIC_TITLE, this.selectedMusicTitle);
        intent.putExtra(BackgroundMusicActivity.EXTRA_MUSIC_POSITION, this.selectedMusicPosition);
        startActivityForResult(intent, 169);
    }

    /**
     * Flips breaking news and redraws its icon; the analytics label describes the new state.
     */
    @OnClick(R.id.bottom_view)
    public void onBreakingNewsViewClicked() {
        AnalyticsLogger.logLabelButtonClick(!this.isBreakingNews ? "BREAKING_NEWS_SELECTED" : "BREAKING_NEWS_UNSELECTED");
        this.isBreakingNews = !this.isBreakingNews;
        updateBreakingNewsIcon();
    }

    /**
     * Order matters in onCreate. thumbTarget must exist before readIntentExtras loads thumbnails
     * into it. readIntentExtras must set the mode flags and hash tags before setupViews and
     * setupTitleSuggestions read them. The watchers are attached after the intent's texts are set,
     * so those texts do not count as edits.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_create_ad_booking);
        ButterKnife.bind(this);
        if (MainApplication.getPreferences().isBackgroundMusicEnabled()) {
            this.backgroundMusicView.setVisibility(0);
            this.bgMusicTextTv.setText(AppUtils.getLocalizedString(this, R.string.add_bg_music));
        } else {
            this.backgroundMusicView.setVisibility(8);
        }
        // On API 21 and below the voice and music options are hidden.
        if (Build.VERSION.SDK_INT <= 21) {
            this.voiceRecordView.setVisibility(8);
            this.backgroundMusicView.setVisibility(8);
        }
        // Lets the multi-line title scroll itself inside the page's ScrollView. On touch the
        // parent is told not to intercept, and on ACTION_UP (masked action 1) interception is
        // allowed again. Returning false keeps the normal EditText handling.
        this.videoTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (view.getId() != R.id.tv_share) {
                    return false;
                }
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if ((motionEvent.getAction() & 255) != 1) {
                    return false;
                }
                view.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        // The play icon stays hidden behind a progress bar until a thumbnail arrives.
        this.playIcon.setVisibility(8);
        this.progressBar.setVisibility(0);
        // Its j override re-evaluates submit from hasThumbBitmap outside edit mode and shows a
        // toast. Its b override stores the bitmap and shows it either in the repost card or in the
        // main thumbnail.
        this.thumbTarget = new h_2<Bitmap>() {
            @Override
            public void j(Drawable drawable) {
                if (!CreatePostActivity.this.isEditPost) {
                    CreatePostActivity createPostActivity = CreatePostActivity.this;
                    createPostActivity.setSubmitEnabled(createPostActivity.hasThumbBitmap());
                }
                ActivityUtils.showToast(CreatePostActivity.this, "Error in processing. Please try again");
            }

            @Override
            public void b(Bitmap bitmap, g2.d_2<? super Bitmap> transition) {
                // Repost bitmaps go to the repost card and always update submit, then return
                // before the progress bar code.
                if (CreatePostActivity.this.isRepost) {
                    CreatePostActivity.this.thumbBitmap = bitmap;
                    CreatePostActivity.this.repostVideoThumbnail.setImageBitmap(bitmap);
                    CreatePostActivity createPostActivity = CreatePostActivity.this;
                    createPostActivity.setSubmitEnabled(createPostActivity.hasThumbBitmap());
                    return;
                }
                CreatePostActivity.this.thumbBitmap = bitmap;
                CreatePostActivity.this.thumbView.setImageBitmap(bitmap);
                // Edit mode leaves submit alone so only real changes enable it.
                if (!CreatePostActivity.this.isEditPost) {
                    CreatePostActivity createPostActivity2 = CreatePostActivity.this;
                    createPostActivity2.setSubmitEnabled(createPostActivity2.hasThumbBitmap());
                }
                if (CreatePostActivity.this.progressBar != null) {
                    CreatePostActivity.this.progressBar.setVisibility(8);
                    CreatePostActivity.this.playIcon.setVisibility(0);
                }
            }
        };
        readIntentExtras();
        setupViews();
        setupUserSuggestions();
        setupTitleSuggestions();
        MainApplication.getPreferences().getUserName();
        this.videoTitle.requestFocus();
        UserDataHelper.updateUserSession(null, null);
        ((InputMethodManager) getSystemService("input_method")).toggleSoftInput(2, 0);
        // Submit starts disabled. The Boolean tag is what submitPost checks, and the thumbnail
        // callback or edit-mode changes flip it.
        this.submitButton.setTag(Boolean.FALSE);
        updateCharCounts();
        this.titleText = this.videoTitle.getText();
        // Length filters cap input at the preference maxima, while the watchers' max-length
        // listeners show the matching limit message when the cap is hit.
        this.videoTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MainApplication.getPreferences().getTitleMaxLength())});
        this.videoTitle.setMovementMethod(new ScrollingMovementMethod());
        this.videoSummary.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MainApplication.getPreferences().getSummaryMaxLength())});
        this.videoSummary.setMovementMethod(new ScrollingMovementMethod());
        // The discard alert uses different texts for a new post than for an edit or repost.
        this.discardAlertView.setTexts(!this.isEditPost && !this.isRepost ? R.string.detailed_feedback_other_8_mr : R.string.detailed_feedback_other_5_hi,
                !this.isEditPost && !this.isRepost ? R.string.detailed_feedback_other_5_as : R.string.no_opinions_user_posted_text_ml,
                R.string.booking_self_made_ad_confirmation_ml);
        // The summary watcher reacts to every change without debouncing, and reaching its maximum
        // length shows the summary limit message.
        this.summaryWatcher = TextWatcherHelper.watch(this.videoSummary).setFlags(14).setMaxLength(MainApplication.getPreferences().getSummaryMaxLength(), new TextWatcherHelper.OnMaxLengthReachedListener() {
            @Override
            public void onMaxLengthReached() {
                CreatePostActivity.this.showLoginMessage();
            }
        }).setOnTextChangedListener(new TextWatcherHelper.OnTextChangedListener() {
            @Override
            public void onTextChanged(@NonNull String text) {
                // In edit mode, submit is enabled when this field differs from its original or the
                // location changed. This watcher also checks the title, so reverting the summary
                // keeps submit enabled while the title still differs.
                if (CreatePostActivity.this.isEditPost) {
                    if (!text.equals(CreatePostActivity.this.originalSummary) || !CreatePostActivity.this.videoTitle.getText().toString().equals(CreatePostActivity.this.originalTitle)) {
                        CreatePostActivity.this.setSubmitEnabled(true);
                    } else if (CreatePostActivity.this.locationChanged) {
                        CreatePostActivity.this.setSubmitEnabled(true);
                    } else {
                        CreatePostActivity.this.setSubmitEnabled(false);
                    }
                }
                CreatePostActivity.this.updateCharCounts();
            }
        });
        // The title watcher is debounced by 200 ms, so searches start only after typing pauses.
        // Unlike the summary watcher, its edit-mode check compares only the title.
        this.titleWatcher = TextWatcherHelper.watch(this.videoTitle).setFlags(6).setMaxLength(MainApplication.getPreferences().getTitleMaxLength(), new TextWatcherHelper.OnMaxLengthReachedListener() {
            @Override
            public void onMaxLengthReached() {
                CreatePostActivity.this.showLogoutMessage();
            }
        }).setDebouncedTextChangedListener(new TextWatcherHelper.OnTextChangedListener() {
            boolean pending = false;

            @Override
            public void onTextChanged(@NonNull String text) {
                if (CreatePostActivity.this.isEditPost) {
                    if (!text.equals(CreatePostActivity.this.originalTitle)) {
                        CreatePostActivity.this.setSubmitEnabled(true);
                    } else if (CreatePostActivity.this.locationChanged) {
                        CreatePostActivity.this.setSubmitEnabled(true);
                    } else {
                        CreatePostActivity.this.setSubmitEnabled(false);
                    }
                }
                CreatePostActivity.this.updateCharCounts();
                // A symbol or space just before the cursor clears the previous results before a
                // new search is decided.
                if (CreatePostActivity.this.isMentionOrHashTagAtCursor()) {
                    CreatePostActivity.this.clearUserSearch();
                    CreatePostActivity.this.hideSuggestions();
                }
                // Hash tags are checked before mentions. The word from its symbol to the cursor,
                // with the symbol removed, must be empty or contain only letters, digits, '_' or
                // '.'; any other character returns and leaves the list as it was. For example,
                // "#news" searches "news", and a lone "#" gives an empty query and does nothing.
                int findHashTagStart = CreatePostActivity.this.findHashTagStart(text);
                if (findHashTagStart != -1) {
                    String substring = CreatePostActivity.this.videoTitle.getText().toString().substring(findHashTagStart, CreatePostActivity.this.videoTitle.getSelectionEnd());
                    if (!TextUtils.isEmpty(substring)) {
                        String replace = substring.replace("#", "");
                        if (!TextUtils.isEmpty(replace) && !replace.matches("[a-zA-Z0-9_.]*")) {
                            return;
                        }
                        CreatePostActivity.this.searchTag = replace;
                        if (TextUtils.isEmpty(CreatePostActivity.this.searchTag)) {
                            return;
                        }
                        CreatePostActivity.this.searchTags(true);
                        return;
                    }
                    CreatePostActivity.this.hideSuggestions();
                } else {
                    int findMentionStart = CreatePostActivity.this.findMentionStart(text);
                    if (findMentionStart != -1) {
                        // Mentions follow the same rules, with a user search instead of a tag
                        // search.
                        String substring2 = CreatePostActivity.this.videoTitle.getText().toString().substring(findMentionStart, CreatePostActivity.this.videoTitle.getSelectionEnd());
                        if (!TextUtils.isEmpty(substring2)) {
                            String replace2 = substring2.replace("@", "");
                            if (!TextUtils.isEmpty(replace2) && !replace2.matches("[a-zA-Z0-9_.]*")) {
                                return;
                            }
                            CreatePostActivity.this.searchTag = replace2;
                            if (TextUtils.isEmpty(CreatePostActivity.this.searchTag)) {
                                return;
                            }
                            CreatePostActivity.this.searchUsers(true);
                            return;
                        }
                        CreatePostActivity.this.hideSuggestions();
                    } else {
                        CreatePostActivity.this.hideSuggestions();
                    }
                }
            }
        }, 200);
        // New posts get their thumbnail from the local videoPath through thumbTarget; edit and
        // repost thumbnails were already requested from URLs in readIntentExtras.
        if (!this.isEditPost && !this.isRepost) {
            p2.a_2.d(this).k().S0(this.videoPath).E0(this.thumbTarget);
        }
        // The SDK is set up only under this remote config flag, and onDestroy clears it.
        if (RemoteConfigManager.getInstance().getFlag("use_true_caller_verification")) {
            setupTruecaller();
        }
        // The post type chooser shows only for new posts and only when enabled;
        // onSubmitButtonClicked then requires an answer.
        if (!this.isEditPost && !this.isRepost && MainApplication.getPreferences().isPostTypeChooserEnabled()) {
            this.postTypeHeaderTv.setText(AppUtils.getLocalizedString(this, R.string.poll_rejected_su));
            this.postTypeNoteTv.setText(AppUtils.getLocalizedString(this, R.string.poll_rejected_title_pa));
            this.postTypeQuestionTv.setText(AppUtils.getLocalizedString(this, R.string.poll_title_hint_pa));
            this.imageYesTv.setText(AppUtils.getLocalizedString(this, R.string.poll_under_moderation_sub_title_pa));
            this.videoYesTv.setText(AppUtils.getLocalizedString(this, R.string.poll_under_moderation_title_pa));
            this.noBtTv.setText(AppUtils.getLocalizedString(this, R.string.poll_rejected_sub_title_te));
            this.postTypeView.setAlpha(1.0f);
            this.postTypeView.setVisibility(0);
        }
    }

    /**
     * Builds the managed dialogs: 999 for the date and 998 for the time. Each starts at the
     * earlier pick, or at the screen-open snapshot while the pick is still -1. The platform
     * creates a managed dialog once per id and reuses it, so these starting values apply to the
     * first showing. The time picker uses a 12-hour clock, and any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            int day = this.eventDay;
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, 2, this.dateSetListener,
                    day == -1 ? this.calendarYear : this.eventYear,
                    day == -1 ? this.calendarMonth : this.eventMonth,
                    day == -1 ? this.calendarDay : day);
            datePickerDialog.setOnCancelListener(this.dateCancelListener);
            return datePickerDialog;
        }
        if (id == 998) {
            int hour = this.eventHour;
            TimePickerDialog timePickerDialog = new TimePickerDialog(this, 2, this.timeSetListener,
                    hour == -1 ? this.calendarHour : hour,
                    hour == -1 ? this.calendarMinute : this.eventMinute, false);
            timePickerDialog.setOnCancelListener(this.timeCancelListener);
            return timePickerDialog;
        }
        return null;
    }

    /**
     * Clears the Truecaller SDK and releases the discard view, the banner animation and both text
     * watchers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        TruecallerSDK.clear();
        this.discardAlertView.release();
        AnimatorSet animatorSet = this.errorAnimator;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        TextWatcherHelper titleWatcher = this.titleWatcher;
        if (titleWatcher != null) {
            titleWatcher.release();
        }
        TextWatcherHelper summaryWatcher = this.summaryWatcher;
        if (summaryWatcher != null) {
            summaryWatcher.release();
        }
    }

    /**
     * Logs which kind of screen was abandoned, deletes the recorded file if the intent asked for
     * it, and closes without saving.
     */
    @OnClick(R.id.design_navigation_view)
    public void onDiscardButtonClicked() {
        String event = "DISCARD_POST";
        if (this.isEditPost) {
            event = "REVERT_EDIT";
        } else if (this.isRepost) {
            event = "DISCARD_REPOST";
        }
        AnalyticsLogger.logLabelButtonClick(event);
        deleteSourceVideo();
        finish();
    }

    @OnClick(R.id.image_bottom_bar_cta)
    public void onInterviewNewsViewClicked() {
        AnalyticsLogger.logLabelButtonClick(!this.isInterviewNews ? "INTERVIEW_NEWS_SELECTED" : "INTERVIEW_NEWS_UNSELECTED");
        this.isInterviewNews = !this.isInterviewNews;
        updateInterviewNewsIcon();
    }

    @OnClick(R.id.like_count)
    public void onLocationViewClicked() {
        AnalyticsLogger.logLabelButtonClick("SELECT_LOCATION");
        openLocationPicker();
    }

    /**
     * A new intent re-reads all extras into this instance; views already set up are not rebuilt.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readIntentExtras();
    }

    /**
     * Clears the screen focus tracker and the keyboard; onResume registers the focus again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        FocusHelper.getInstance().clear();
        hideKeyboard();
    }

    /**
     * New posts preview the local file, preferring the music mix. Edits and reposts preview the
     * remote URL with its ratio.
     */
    @OnClick(R.id.perf_right_icon)
    public void onPlayIconClicked() {
        AnalyticsLogger.logLabelButtonClick("PLAY_PREVIEW");
        Intent intent = new Intent(this, PreviewActivity.class);
        if (!this.isEditPost && !this.isRepost) {
            intent.putExtra("video_path", TextUtils.isEmpty(this.musicVideoPath) ? this.videoPath : this.musicVideoPath);
        } else {
            intent.putExtra("video_url", this.videoUrl);
            intent.putExtra("hw_ratio", this.hwRatio);
        }
        intent.putExtra(UserRecordActivity2.EXTRA_IS_PROXY_POST, false);
        intent.putExtra(UserRecordActivity2.EXTRA_RECORD_TYPE, this.recordType);
        intent.putExtra("IS_GALLERY_VIDEO", this.isGalleryVideo);
        startActivity(intent);
    }

    /**
     * Clears the promotional client and restores the title's normal colour.
     */
    @OnClick(R.id.cpu)
    public void onPromotionalClientReset() {
        AnalyticsLogger.logLabelButtonClick("PROMOTIONAL_VIDEO_CANCELLED");
        this.promotionalClientId = "";
        this.isPromotionalVideo = false;
        this.promotionalVideoSubtitle.setText("");
        this.promotionalVideoSubtitleWrapper.setVisibility(8);
        this.promotionalVideoTitle.setTextColor(ContextCompat.getColor(this, R.color.switch_thumb_normal_material_light));
    }

    /**
     * The current client id goes to the picker as its preselection; the result is request 143.
     */
    @OnClick(R.id.postLayout)
    public void onPromotionalVideoViewClicked() {
        AnalyticsLogger.logLabelButtonClick("PROMOTIONAL_VIDEO");
        Intent intent = new Intent(this, SelectPromotionalVideoClientActivity.class);
        intent.putExtra(SelectPromotionalVideoClientActivity.EXTRA_CLIENT, this.promotionalClientId);
        startActivityForResult(intent, 143);
    }

    @OnClick(R.id.red_bg)
    public void onRepostViewClicked() {
        onPlayIconClicked();
    }

    /**
     * Restores what onSaveInstanceState wrote. Coverage flags are applied before the place,
     * because updateLocationCheckboxes sets selectedPlace to null, and passing false keeps it from
     * opening the picker. The post type ordinal replays one handler: 0 calls yesVideoChoosed, 1
     * noChoosed and 2 yesImageChoosed. -1 means nothing was chosen, and any other value only sets
     * postTypeChosen.
     */
    @Override
    protected void onRestoreInstanceState(@NonNull @NotNull Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        String string = bundle.getString("video_title");
        this.videoTitle.setText("" + string);
        this.videoPath = bundle.getString("video_path");
        this.originalVideoPath = bundle.getString("original_path");
        boolean[] booleanArray = bundle.getBooleanArray("edit_level");
        this.editLevels = booleanArray;
        if (booleanArray != null && booleanArray[0]) {
            onVideoEdited();
        }
        // Music is restored after onVideoEdited, which clears it, so a saved selection survives.
        int musicPosition = bundle.getInt("selected_music_pos");
        this.selectedMusicPosition = musicPosition;
        if (musicPosition >= 0) {
            this.musicVideoPath = bundle.getString("video_path_with_music");
            setBgMusic(bundle.getString("selected_music_title"));
        }
        this.isSubDistrictSelected = bundle.getBoolean("sub_district_selected");
        this.isDistrictSelected = bundle.getBoolean("district_selected");
        this.isStateSelected = bundle.getBoolean("state_selected");
        this.isNationalSelected = bundle.getBoolean("national_selected");
        updateLocationCheckboxes(false);
        this.selectedPlace = (PlaceModel) bundle.getParcelable("place");
        updateLocationView();
        this.isBreakingNews = bundle.getBoolean("breaking_news");
        updateBreakingNewsIcon();
        this.isInterviewNews = bundle.getBoolean("interview_news");
        updateInterviewNewsIcon();
        int savedPostType = bundle.getInt("post_type");
        if (savedPostType >= 0) {
            this.postTypeChosen = true;
            if (savedPostType != 0) {
                if (savedPostType != 1) {
                    if (savedPostType == 2) {
                        yesImageChoosed();
                        return;
                    }
                    return;
                }
                noChoosed();
                return;
            }
            yesVideoChoosed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.POST_CREATE_SCREEN);
    }

    /**
     * Saves the state that onRestoreInstanceState reads. The post type is stored as its ordinal,
     * or -1 when none was chosen.
     */
    @Override
    protected void onSaveInstanceState(@NonNull @NotNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString("video_title", this.videoTitle.getText().toString());
        bundle.putBooleanArray("edit_level", this.editLevels);
        bundle.putString("video_path", this.videoPath);
        bundle.putString("original_path", this.originalVideoPath);
        bundle.putInt("selected_music_pos", this.selectedMusicPosition);
        bundle.putString("selected_music_title", this.selectedMusicTitle);
        bundle.putString("video_path_with_music", this.musicVideoPath);
        bundle.putParcelable("place", this.selectedPlace);
        bundle.putBoolean("sub_district_selected", this.isSubDistrictSelected);
        bundle.putBoolean("district_selected", this.isDistrictSelected);
        bundle.putBoolean("state_selected", this.isStateSelected);
        bundle.putBoolean("national_selected", this.isNationalSelected);
        bundle.putBoolean("breaking_news", this.isBreakingNews);
        bundle.putBoolean("interview_news", this.isInterviewNews);
        bundle.putInt("post_type", this.postTypeChosen ? this.postType.ordinal() : -1);
    }

    /**
     * The chosen booking comes back under request 179.
     */
    @OnClick(R.id.row1_recovered)
    public void onSelectAdvertisementViewClicked() {
        AnalyticsLogger.logLabelButtonClick("SELECT_ADVERTISEMENT");
        startActivityForResult(new Intent(this, SelectAdvertisementActivity.class), 179);
    }

    /**
     * A picked user replaces the '@' word at the cursor. Newlines are removed from the name, which
     * is then stored with the user's id for building links in submitPost. Null or empty names are
     * ignored.
     */
    @Override
    public void onUserClicked(UserProfile userInfo) {
        if (userInfo == null || userInfo.getUserName() == null) {
            return;
        }
        String userName = userInfo.getUserName();
        if (!TextUtils.isEmpty(userName)) {
            userName = userName.replaceAll("\n", "");
        }
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        insertSuggestion('@', "@" + userName);
        this.mentionedUserIds.put(userName, userInfo.getId());
        hideSuggestions();
    }

    /**
     * Reads every mode flag and piece of content from the intent; onCreate and onNewIntent both
     * call it.
     */
    private void readIntentExtras() {
        this.isEditPost = getIntent().getBooleanExtra("is_edit_post", false);
        this.groupId = getIntent().getStringExtra(UserRecordActivity2.EXTRA_GROUP_ID);
        this.groupName = getIntent().getStringExtra(UserRecordActivity2.EXTRA_GROUP_NAME);
        this.isRepost = getIntent().getBooleanExtra("is_repost", false);
        this.cardId = getIntent().getStringExtra("card_id");
        this.videoUrl = getIntent().getStringExtra("video_url");
        this.locationName = getIntent().getStringExtra("location_name");
        this.hwRatio = getIntent().getFloatExtra("hw_ratio", 1.15f);
        // Edit mode: the title comes from the caption with its links turned back into plain names.
        // The first title and summary are kept so the watchers can detect real changes, and submit
        // starts disabled.
        if (this.isEditPost) {
            String thumbUrl = getIntent().getStringExtra("thumb_url");
            p2.a_2.d(this).k().S0(thumbUrl).E0(this.thumbTarget);
            String title = AppUtils.parseNisLinks(getIntent().getStringExtra("caption")).getName();
            this.videoTitle.setText(title);
            String summary = getIntent().getStringExtra("summary");
            this.videoSummary.setText(summary);
            this.originalTitle = title;
            this.originalSummary = summary;
            setSubmitEnabled(false);
        }
        // Repost mode: the author row shows only when the preference allows it, and the photo and
        // badge need both a photo URL and verified status. The thumbnail is sized before it is
        // requested.
        if (this.isRepost) {
            String thumbUrl = getIntent().getStringExtra("thumb_url");
            String authorPhoto = getIntent().getStringExtra("author_photo");
            String authorName = getIntent().getStringExtra("author_name");
            boolean isVerified = getIntent().getBooleanExtra("is_verified", false);
            int verifiedValue = getIntent().getIntExtra("verified_value", 0);
            String title = AppUtils.parseNisLinks(getIntent().getStringExtra("caption")).getName();
            this.repostVideoTitle.setText(title);
            if (MainApplication.getPreferences().isRepostAuthorEnabled()) {
                this.repostAuthorDetails.setVisibility(0);
                this.repostAuthorNameTv.setText(authorName);
                if (!TextUtils.isEmpty(authorPhoto) && isVerified) {
                    this.repostUserIcon.setVisibility(0);
                    this.repostVerifiedBadge.setVisibility(0);
                    ActivityUtils.setTickBadge(this.repostVerifiedBadge, verifiedValue);
                    if (!TextUtils.isEmpty(authorPhoto)) {
                        this.repostUserIcon.setVisibility(0);
                        p2.a_2.c(MainApplication.getInstance().getApplicationContext()).y(authorPhoto)
                                .a(new e2.f_2().s0(new n1.c_2<>(new k_2())))
                                .c0(R.drawable.ic_send).H0(this.repostUserIcon);
                    } else {
                        this.repostUserIcon.setVisibility(8);
                    }
                } else {
                    this.repostUserIcon.setVisibility(8);
                    this.repostVerifiedBadge.setVisibility(8);
                }
            } else {
                this.repostAuthorDetails.setVisibility(8);
            }
            updateRepostThumbnailSize();
            p2.a_2.d(this).k().S0(thumbUrl).E0(this.thumbTarget);
        }
        this.suggestedHashTags = getIntent().getStringArrayExtra(UserRecordActivity2.EXTRA_HASH_TAGS);
        this.isProxyPost = getIntent().getBooleanExtra(UserRecordActivity2.EXTRA_IS_PROXY_POST, false);
        if (this.isProxyPost) {
            this.proxyName = getIntent().getStringExtra(UserRecordActivity2.EXTRA_PROXY_NAME);
        }
        this.channelId = getIntent().getStringExtra(UserRecordActivity2.EXTRA_CHANNEL_ID);
        // Both paths start equal; videoPath changes later if the video is edited.
        this.originalVideoPath = this.videoPath = getIntent().getStringExtra("video_path");
        this.deleteSourceFile = getIntent().getBooleanExtra("DELETE_FILE", false);
        this.isGalleryVideo = getIntent().getBooleanExtra("IS_GALLERY_VIDEO", false);
        this.uploadId = getIntent().getStringExtra("UPLOAD_ID");
        this.requiresEdit = getIntent().getBooleanExtra(UserRecordActivity2.EXTRA_REQUIRES_EDIT, false);
        this.recordType = getIntent().getStringExtra(UserRecordActivity2.EXTRA_RECORD_TYPE);
        if (getIntent().getBooleanExtra("IS_FROM_NOTIFICATION", false)) {
            this.videoTitle.setText(getIntent().getStringExtra("raw_title"));
        }
        // A preset client needs both an id and a name; otherwise the promotional row stays unset.
        String clientId = getIntent().getStringExtra("promotional_client_id");
        String clientName = getIntent().getStringExtra("promotional_client_name");
        if (clientId != null && clientName != null) {
            this.promotionalClientId = clientId;
            this.isPromotionalVideo = true;
            this.promotionalVideoSubtitle.setText(clientName);
            this.promotionalVideoSubtitleWrapper.setVisibility(0);
            this.promotionalVideoTitle.setTextColor(ContextCompat.getColor(this, R.color.secondary_text_disabled_material_light));
        }
        // The interview flag is preset from the intent here, and updateInterviewNewsVisibility
        // reads the same extra again.
        this.isInterviewNews = getIntent().getBooleanExtra("interview_news", false);
        updateInterviewNewsIcon();
    }

    /**
     * Registers the Truecaller callback. A failure of any type other than 2 falls back to the
     * phone screen (request 159), and every failure is logged; a required verification always
     * falls back. On success the phone status goes into preferences, and the stored session is
     * cleared and refreshed with this activity as listener, so onLoginResult continues the submit.
     */
    private void setupTruecaller() {
        ITrueCallback callback = new ITrueCallback() {
            @Override
            public void onFailureProfileShared(@NonNull TrueError trueError) {
                if (trueError != null && trueError.getErrorType() != 2) {
                    CreatePostActivity.this.startActivityForResult(new Intent(CreatePostActivity.this, VerifyPhoneNumberActivity.class), 159);
                }
                AnalyticsLogger.logPhoneVerificationFailed("truecaller", trueError != null ? String.valueOf(trueError.getErrorType()) : "");
            }

            @Override
            public void onSuccessProfileShared(@NonNull TrueProfile trueProfile) {
                ActivityUtils.showDialogFragment(CreatePostActivity.this, AppUtils.getLocalizedString(CreatePostActivity.this, R.string.phone_num_add_message));
                MainApplication.getPreferences().setTruecallerVerified(true);
                MainApplication.getPreferences().setPhoneVerified(true);
                if (!TextUtils.isEmpty(trueProfile.phoneNumber)) {
                    MainApplication.getPreferences().setPhoneNumber(trueProfile.phoneNumber);
                }
                MainApplication.getPreferences().setPhoneVerificationStatus(-1);
                AnalyticsLogger.logPhoneVerificationSuccess("truecaller");
                CreatePostActivity.this.clearSession();
                UserDataHelper.updateUserSession(null, CreatePostActivity.this);
            }

            @Override
            public void onVerificationRequired(TrueError trueError) {
                CreatePostActivity.this.startActivityForResult(new Intent(CreatePostActivity.this, VerifyPhoneNumberActivity.class), 159);
            }
        };
        TruecallerSDK.init(new TruecallerSdkScope.Builder(this, callback).consentMode(4).consentTitleOption(3).footerType(2).build());
    }

    /**
     * One adapter serves both user and tag results. onLoadMore fetches a next page only when
     * searchOffset is non-empty, for whichever search suggestionType names, and marks loading so
     * the listener waits for the callback.
     */
    private void setupUserSuggestions() {
        this.searchUsersAdapter = new SearchUsersAdapter(this);
        this.recyclerView.addItemDecoration(new VerticalSpacingDecoration(AppUtils.dpToPx(6)));
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setItemAnimator(null);
        this.recyclerView.setAdapter(this.searchUsersAdapter);
        PaginationListener listener = this.recyclerView.addPaginationListener(new LoadMoreCallback() {
            @Override
            public void onLoadMore(Object item) {
                try {
                    if (!TextUtils.isEmpty(CreatePostActivity.this.searchOffset)) {
                        CreatePostActivity.this.paginationListener.isLoading = true;
                        if (CreatePostActivity.this.suggestionType == 0) {
                            CreatePostActivity.this.searchUsers(false);
                        } else if (CreatePostActivity.this.suggestionType == 1) {
                            CreatePostActivity.this.searchTags(false);
                        }
                    }
                } catch (Exception e) {
                    AppLogger.log(e);
                }
            }
        });
        this.paginationListener = listener;
        listener.isLoading = false;
    }

    /**
     * Shows the remaining characters for title and summary; for example, a title maximum of 100
     * with 30 characters typed shows 70. The summary count passes through a string and back to an
     * integer, but the result is the same length.
     */
    private void updateCharCounts() {
        StringBuilder sb;
        this.charLeft.setText(AppUtils.getLocalizedFormattedString(this, R.string.category_all_news_label_or, Integer.valueOf(MainApplication.getPreferences().getTitleMaxLength() - (TextUtils.isEmpty(this.videoTitle.getText().toString()) ? 0 : this.videoTitle.getText().toString().length()))));
        TextView textView = this.charLeftSummary;
        Object[] objArr = new Object[1];
        int maxLength = MainApplication.getPreferences().getSummaryMaxLength();
        if (TextUtils.isEmpty(this.videoSummary.getText().toString())) {
            sb = new StringBuilder();
            sb.append("");
            sb.append(0);
        } else {
            sb = new StringBuilder();
            sb.append("");
            sb.append(this.videoSummary.getText().toString().length());
        }
        objArr[0] = Integer.valueOf(maxLength - Integer.valueOf(sb.toString()).intValue());
        textView.setText(AppUtils.getLocalizedFormattedString(this, R.string.category_all_news_label_or, objArr));
    }

    /**
     * For today's date the label shows the time plus a localized word. Any other date shows
     * 'HH:mm, day/month/year' plus a weekday suffix, with the month shifted up from Calendar's
     * 0-based value. An unpicked hour shows as 00, and hour 9, minute 5, day 7, month index 2
     * gives "09:05, 7/3/" followed by the year and weekday. The title colour is reset, which
     * clears any date error tint.
     */
    private void updateEventDateText(int dayOfWeek) {
        if (this.eventYear == this.calendarYear && this.eventMonth == this.calendarMonth && this.eventDay == this.calendarDay) {
            TextView textView = this.eventDateText;
            StringBuilder sb = new StringBuilder();
            sb.append(String.format("%02d", Integer.valueOf(this.eventHour == -1 ? 0 : this.eventHour))).append(":");
            sb.append(String.format("%02d", Integer.valueOf(this.eventMinute))).append(", ");
            sb.append(AppUtils.getLocalizedString(this, R.string.successfully_changed_te));
            textView.setText(sb);
        } else {
            TextView textView2 = this.eventDateText;
            StringBuilder sb2 = new StringBuilder();
            sb2.append(String.format("%02d", Integer.valueOf(this.eventHour == -1 ? 0 : this.eventHour))).append(":");
            sb2.append(String.format("%02d", Integer.valueOf(this.eventMinute))).append(", ").append(this.eventDay).append("/").append(this.eventMonth + 1).append("/").append(this.eventYear);
            sb2.append(buildEventDateSuffix(this, dayOfWeek));
            textView2.setText(sb2);
        }
        this.eventDateText.setVisibility(0);
        this.eventDateTitle.setTextColor(ContextCompat.getColor(this, R.color.switch_thumb_normal_material_light));
    }

    /**
     * The selected state uses ic_bell_grey and the unselected state ic_bell_red, the same pair as
     * the coverage rows.
     */
    private void updateInterviewNewsIcon() {
        if (this.isInterviewNews) {
            this.interviewNewsCheckbox.setImageDrawable(d.a_2.b(this, R.drawable.ic_bell_grey));
        } else {
            this.interviewNewsCheckbox.setImageDrawable(d.a_2.b(this, R.drawable.ic_bell_red));
        }
    }

    /**
     * Marks the video as edited in the voice row and drops the background music, which was mixed
     * from the previous file.
     */
    private void onVideoEdited() {
        this.voiceRecordTextTv.setText(AppUtils.getLocalizedString(this, R.string.privacy_policy_updated_ml));
        resetBgMusic();
    }

    /**
     * Used by the coverage click handlers; passing true opens the place picker after the change.
     */
    private void refreshLocationChecks() {
        updateLocationCheckboxes(true);
    }

    /**
     * Returns the music row to its empty state; callers clear editLevels[1] separately where
     * needed.
     */
    private void resetBgMusic() {
        this.musicVideoPath = null;
        this.selectedMusicPosition = -1;
        this.bgMusicTextTv.setText(AppUtils.getLocalizedString(this, R.string.add_bg_music));
        this.bgMusicRightArrow.setVisibility(8);
    }

    /**
     * Returns the ad row to its picker state and forgets the booking id.
     */
    private void resetSelectedAd() {
        this.selectedAdId = null;
        this.selectAdContainer.setVisibility(0);
        this.selectedAdDetailContainer.setVisibility(8);
    }

    /**
     * The tag is the real enabled flag that submitPost reads. The button stays clickable and only
     * its colour changes, so the checks still run and show messages while it looks disabled.
     */
    private void setSubmitEnabled(boolean enabled) {
        this.submitButton.setTag(Boolean.valueOf(enabled));
        this.submitButton.setTextColor(ContextCompat.getColor(this, enabled ? R.color.colorAccent : R.color.button_disable));
    }

    /**
     * '#' and '@' always take positions 0 and 1, followed by any intent hash tags, and
     * onSuggestionClicked relies on those positions.
     */
    private void setupTitleSuggestions() {
        this.hashTagAdapter = new HashTagSuggestionAdapter(this);
        HorizontalSpacingDecoration decoration = new HorizontalSpacingDecoration(AppUtils.dpToPx(20));
        this.titleSuggestionsRecyclerView.addItemDecoration(decoration);
        this.titleSuggestionsRecyclerView.setLayoutManager(new LinearLayoutManager(this, 0, false));
        new bn.a_2(new cn.b_2(this.titleSuggestionsRecyclerView), 3.0f, 1.0f, -5.0f);
        this.titleSuggestionsRecyclerView.setAdapter(this.hashTagAdapter);
        ArrayList arrayList = new ArrayList();
        String[] hashTags = this.suggestedHashTags;
        if (hashTags != null && hashTags.length > 0) {
            Collections.addAll(arrayList, hashTags);
        }
        if (arrayList.size() > 0) {
            arrayList.add(0, "#");
            arrayList.add(1, "@");
        } else {
            arrayList.add("#");
            arrayList.add("@");
        }
        this.hashTagAdapter.setSuggestions(arrayList);
    }

    /**
     * Applies the current mode to labels and optional rows, then takes the date and time snapshot
     * used by the event pickers.
     */
    private void setupViews() {
        updateAuthorName();
        updateLocationView();
        updateBreakingNewsVisibility();
        updateInterviewNewsVisibility();
        this.videoSummaryContainer.setVisibility(MainApplication.getPreferences().isSummaryEnabled() ? 0 : 8);
        this.videoTitle.setHint(AppUtils.getLocalizedString(this, R.string.booking_self_made_as));
        this.videoSummary.setHint(AppUtils.getLocalizedString(this, R.string.show_advertisement_kn));
        this.headerTv.setText(AppUtils.getLocalizedString(this, this.isEditPost ? R.string.document_upload_as : this.isRepost ? R.string.reply_success_sub_text_pa : this.isProxyPost ? R.string.user_blocked_like_id : R.string.mtrl_picker_text_input_date_hint));
        this.changeButton.setText(AppUtils.getLocalizedString(this, R.string.cash_collected_ask_kn));
        this.repostText.setText(AppUtils.getLocalizedString(this, R.string.notif_alert_title_mr));
        this.promotionalVideoTitle.setText(AppUtils.getLocalizedString(this, R.string.post_type_question_or));
        this.eventDateTitle.setText(AppUtils.getLocalizedString(this, R.string.edit_pa));
        this.districtCheckboxText.setText(AppUtils.getLocalizedString(this, R.string.payment_request_heading_ta));
        this.subdistrictCheckboxText.setText(AppUtils.getLocalizedString(this, R.string.settings_terms_label_pa));
        this.stateCheckboxText.setText(AppUtils.getLocalizedString(this, R.string.settings_rate_app_label_mr));
        this.nationalCheckboxText.setText(AppUtils.getLocalizedString(this, R.string.message_su));
        this.locationChangeTextLayout.setVisibility(MainApplication.getPreferences().isLocationCoverageEnabled() ? 8 : 0);
        if (this.isEditPost) {
            this.submitButton.setText(AppUtils.getLocalizedString(this, R.string.targetframerate));
            this.voiceRecordView.setVisibility(8);
            this.backgroundMusicView.setVisibility(8);
        }
        if (MainApplication.getPreferences().isAdSelectionEnabled() && !MainApplication.getPreferences().isAdSelectionRestricted() && UserDataHelper.isLoggedIn() && !this.isEditPost && !this.isRepost) {
            this.selectAdvertisementView.setVisibility(0);
            this.selectAdText.setText(AppUtils.getLocalizedString(this, R.string.bio_kn));
            this.selectedAdText.setText(AppUtils.getLocalizedString(this, R.string.bio_kn));
        } else {
            this.selectAdvertisementView.setVisibility(8);
        }
        if (this.isRepost) {
            this.promotionalVideoView.setVisibility(8);
        }
        if (this.isRepost) {
            this.submitButton.setText(AppUtils.getLocalizedString(this, R.string.share_mr));
            this.voiceRecordView.setVisibility(8);
            this.backgroundMusicView.setVisibility(8);
            this.thumbContainer.setVisibility(8);
            this.repostView.setVisibility(0);
            this.locationView.setVisibility(8);
        }
        if (hasGroup()) {
            this.groupNameTv.setText("" + this.groupName);
            VectorDrawableCompat forwardIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_forward, getTheme());
            this.groupNameTv.setCompoundDrawablesWithIntrinsicBounds(forwardIcon, null, null, null);
            this.groupNameTv.setVisibility(0);
        } else {
            this.groupNameTv.setVisibility(8);
        }
        this.voiceRecordTextTv.setText(AppUtils.getLocalizedString(this, R.string.add_media_link_error_ta));
        // Calendar fields 1, 2, 5, 11 and 12 are YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY and
        // MINUTE.
        Calendar calendar = Calendar.getInstance();
        this.eventCalendar = calendar;
        this.calendarYear = calendar.get(1);
        this.calendarMonth = this.eventCalendar.get(2);
        this.calendarDay = this.eventCalendar.get(5);
        this.calendarMinute = this.eventCalendar.get(12);
        this.calendarHour = this.eventCalendar.get(11);
        // -1 marks the date and hour as unpicked for the pickers, the cancel listeners and the
        // submit checks.
        this.eventHour = -1;
        this.eventDay = -1;
        this.eventDateView.setVisibility(MainApplication.getPreferences().isEventDateEnabled() ? 0 : 8);
    }

    /**
     * Three states: logged out, where the login label shows and the author line is INVISIBLE (4)
     * so it keeps its space; logged in but missing a required phone number; and ready. Proxy posts
     * show a localized prefix with proxyName instead of the user name, and newlines in names
     * become spaces.
     */
    private void updateAuthorName() {
        if (!UserDataHelper.isLoggedIn()) {
            this.submitButton.setText(AppUtils.getLocalizedString(this, R.string.location_alert_title_ta));
            this.authorNameTv.setVisibility(4);
            this.headerTv.setVisibility(8);
        } else if (TextUtils.isEmpty(UserDataHelper.getPhoneNumber()) && RemoteConfigManager.getInstance().getFlag("ask_phone_number")) {
            this.submitButton.setText(AppUtils.getLocalizedString(this, R.string.upload_documents_as));
            if (!this.isProxyPost) {
                String userName = MainApplication.getPreferences().getUserName();
                if (!TextUtils.isEmpty(userName)) {
                    this.authorNameTv.setText("@" + userName.replaceAll("\n", " "));
                }
            } else {
                this.authorNameTv.setText(AppUtils.getLocalizedString(this, R.string.codec) + this.proxyName);
            }
            this.authorNameTv.setVisibility(0);
            this.headerTv.setVisibility(8);
        } else {
            this.submitButton.setText(AppUtils.getLocalizedString(this, R.string.share_mr));
            if (!this.isProxyPost) {
                String userName = MainApplication.getPreferences().getUserName();
                if (!TextUtils.isEmpty(userName)) {
                    this.authorNameTv.setText("@" + userName.replaceAll("\n", " "));
                }
            } else {
                this.authorNameTv.setText(AppUtils.getLocalizedString(this, R.string.codec) + this.proxyName);
            }
            this.authorNameTv.setVisibility(0);
            this.headerTv.setVisibility(0);
        }
    }

    private void updateBreakingNewsIcon() {
        if (this.isBreakingNews) {
            this.breakingNewsCheckbox.setImageDrawable(d.a_2.b(this, R.drawable.ic_bell_grey));
        } else {
            this.breakingNewsCheckbox.setImageDrawable(d.a_2.b(this, R.drawable.ic_bell_red));
        }
    }

    /**
     * Hidden for edits, reposts or when disabled; otherwise it always starts unselected.
     */
    private void updateBreakingNewsVisibility() {
        if (this.isEditPost || this.isRepost || !MainApplication.getPreferences().isBreakingNewsEnabled()) {
            this.breakingNewsView.setVisibility(8);
            return;
        }
        this.isBreakingNews = false;
        updateBreakingNewsIcon();
        this.breakingNewsText.setText(AppUtils.getLocalizedString(this, R.string.booking_regenerate_generating_bn));
        this.breakingNewsView.setVisibility(0);
    }

    /**
     * Hidden only for reposts or when disabled, so edits can change it, and the preset comes from
     * the intent again.
     */
    private void updateInterviewNewsVisibility() {
        if (this.isRepost || !MainApplication.getPreferences().isInterviewNewsEnabled()) {
            this.interviewNewsView.setVisibility(8);
            return;
        }
        this.isInterviewNews = getIntent().getBooleanExtra("interview_news", false);
        updateInterviewNewsIcon();
        this.interviewNewsText.setText(AppUtils.getLocalizedString(this, R.string.gst_address_hi));
        this.interviewNewsView.setVisibility(0);
    }

    /**
     * Resets all four icons and selectedPlace, marks the one chosen level, builds a name-only
     * place for national, refreshes the label and optionally opens the picker.
     */
    private void updateLocationCheckboxes(boolean openPicker) {
        this.subDistrictCheckboxCheck.setImageDrawable(d.a_2.b(this, R.drawable.ic_bell_red));
        this.districtCheckboxCheck.setImageDrawable(d.a_2.b(this, R.drawable.ic_bell_red));
        this.stateCheckboxCheck.setImageDrawable(d.a_2.b(this, R.drawable.ic_bell_red));
        this.nationalCheckboxCheck.setImageDrawable(d.a_2.b(this, R.drawable.ic_bell_red));
        this.selectedPlace = null;
        if (this.isSubDistrictSelected) {
            this.subDistrictCheckboxCheck.setImageDrawable(d.a_2.b(this, R.drawable.ic_bell_grey));
        } else if (this.isDistrictSelected) {
            this.districtCheckboxCheck.setImageDrawable(d.a_2.b(this, R.drawable.ic_bell_grey));
        } else if (this.isStateSelected) {
            this.stateCheckboxCheck.setImageDrawable(d.a_2.b(this, R.drawable.ic_bell_grey));
        } else if (this.isNationalSelected) {
            this.nationalCheckboxCheck.setImageDrawable(d.a_2.b(this, R.drawable.ic_bell_grey));
            PlaceModel placeModel = new PlaceModel();
            this.selectedPlace = placeModel;
            placeModel.setName(getString(R.string.groups_members_su));
        }
        updateLocationView();
        if (openPicker) {
            openLocationPicker();
        }
    }

    /**
     * Label precedence: the picked place name, then the intent's location name in edit mode, then
     * a localized prompt. The colour reset clears a location error tint.
     */
    private void updateLocationView() {
        String name;
        this.locationCoverageWrapper.setVisibility(MainApplication.getPreferences().isLocationCoverageEnabled() ? 0 : 8);
        PlaceModel placeModel = this.selectedPlace;
        if (placeModel != null && !TextUtils.isEmpty(placeModel.getName())) {
            name = this.selectedPlace.getName();
        } else if (this.isEditPost) {
            name = this.locationName;
        } else {
            name = AppUtils.getLocalizedString(this, R.string.repost_unavailable_title_as);
        }
        this.locationTextTv.setText(name);
        this.locationTextTv.setTextColor(ContextCompat.getColor(this, R.color.switch_thumb_normal_material_light));
    }

    /**
     * If AppUtils.clampScale changes hwRatio, the height falls back to 35.7% of the screen height;
     * otherwise it is the screen width times the ratio. For example, a width of 1080 with an
     * unchanged 1.15 gives 1242, and a clamped ratio on a 2000-pixel-tall screen gives 714. The
     * width is always the full screen width.
     */
    private void updateRepostThumbnailSize() {
        ViewGroup.LayoutParams layoutParams = this.repostVideoThumbnail.getLayoutParams();
        double ratio = AppUtils.clampScale(this.hwRatio);
        if (ratio != this.hwRatio) {
            layoutParams.height = (int) Math.ceil(MainApplication.getScreenHeight() * 0.357d);
        } else {
            layoutParams.height = (int) Math.ceil(MainApplication.getScreenWidth() * ratio);
        }
        layoutParams.width = MainApplication.getScreenWidth();
        this.repostVideoThumbnail.setLayoutParams(layoutParams);
    }

    /**
     * The limit messages fill in the matching preference value, here the title maximum.
     */
    private void showLogoutMessage() {
        showErrorMessage(AppUtils.getLocalizedFormattedString(this, R.string.logging_out_su, Integer.valueOf(MainApplication.getPreferences().getTitleMaxLength())));
    }

    private void showLoginWithNumberMessage() {
        showErrorMessage(AppUtils.getLocalizedFormattedString(this, R.string.login_with_number_ta, Integer.valueOf(MainApplication.getPreferences().getSummaryMinLength())));
    }

    /**
     * Date and time errors also tint the event date title with the accent colour, and
     * updateEventDateText resets it.
     */
    private void showDateError() {
        showErrorMessage(AppUtils.getLocalizedString(this, R.string.edit_profile_header_gu));
        this.eventDateTitle.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }

    private void showTimeError() {
        showErrorMessage(AppUtils.getLocalizedString(this, R.string.empty_hi));
        this.eventDateTitle.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }

    private void showInvalidDateError() {
        showErrorMessage(AppUtils.getLocalizedString(this, R.string.edit_profile_or));
        this.eventDateTitle.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }

    /**
     * Location errors tint the location label, and updateLocationView resets it.
     */
    private void showLocationError() {
        showErrorMessage(AppUtils.getLocalizedString(this, R.string.new_leave_text_pa));
        this.locationTextTv.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }

    private void showLocationCoverageError() {
        showErrorMessage(AppUtils.getLocalizedString(this, R.string.location_alert_cancel_su));
        this.locationTextTv.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }

    private void showLiveCommentError() {
        showErrorMessage(AppUtils.getLocalizedString(this, R.string.live_comment_hint_bn));
        this.eventDateTitle.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }

    private void showLoginMessage() {
        showErrorMessage(AppUtils.getLocalizedFormattedString(this, R.string.login_btn_text_as, Integer.valueOf(MainApplication.getPreferences().getSummaryMaxLength())));
    }

    private void showLoginToReportMessage() {
        showErrorMessage(AppUtils.getLocalizedFormattedString(this, R.string.login_to_report_ta, Integer.valueOf(MainApplication.getPreferences().getTitleMinLength())));
    }

    /**
     * Clears stored sessions through the repository's session DAO before the Truecaller success
     * refreshes the session.
     */
    private void clearSession() {
        MainApplication.getInstance().getRepository().getSessionDao().clear();
    }

    /**
     * If the banner is fully visible, the new message is not shown and only another hide is
     * scheduled a second later. Otherwise any pending hide is cancelled and the text is set. The
     * banner then slides down from above its own bottom edge, or from 1000 pixels when not yet
     * laid out, while fading in, and it fades out one second after the animation ends.
     */
    private void showErrorMessage(String message) {
        if (this.titleErrorView.getAlpha() == 1.0f) {
            if (this.titleErrorView.getHandler() != null) {
                this.titleErrorView.getHandler().postDelayed(this.hideErrorRunnable, 1000L);
            }
            return;
        }
        if (this.titleErrorView.getHandler() != null) {
            this.titleErrorView.getHandler().removeCallbacks(this.hideErrorRunnable);
        }
        this.titleErrorView.setAlpha(0.0f);
        this.titleErrorView.setText(message);
        this.titleErrorView.setVisibility(0);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(this.titleErrorView, View.ALPHA, this.titleErrorView.getAlpha(), 1.0f);
        TextView textView = this.titleErrorView;
        int bottom = textView.getBottom() == 0 ? 1000 : this.titleErrorView.getBottom();
        float[] fArr = new float[2];
        fArr[0] = -bottom;
        fArr[1] = 0.0f;
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(textView, View.TRANSLATION_Y, fArr);
        AnimatorSet animatorSet = new AnimatorSet();
        this.errorAnimator = animatorSet;
        animatorSet.playTogether(slideIn, fadeIn);
        this.errorAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (CreatePostActivity.this.titleErrorView != null) {
                    CreatePostActivity.this.titleErrorView.getHandler().postDelayed(CreatePostActivity.this.hideErrorRunnable, 1000L);
                }
            }
        });
        this.errorAnimator.start();
    }

    /**
     * Custom dialog without a title bar and with a transparent window. center_text cancels and
     * logs NO, while chain submits, then closes and logs YES.
     */
    private void showConfirmDialog() {
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.design_navigation_menu);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView textView = (TextView) dialog.findViewById(R.id.center_view);
        TextView textView2 = (TextView) dialog.findViewById(R.id.center_text);
        TextView textView3 = (TextView) dialog.findViewById(R.id.chain);
        textView.setText(AppUtils.getLocalizedString(this, R.string.comment_loading_as));
        textView3.setText(AppUtils.getLocalizedString(this, R.string.comment_mr));
        textView2.setText(AppUtils.getLocalizedString(this, R.string.comment_hide_gu));
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AnalyticsLogger.logLabelButtonClick("CONFIRM_POP_UP_NO");
            }
        });
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreatePostActivity.this.submitPost();
                dialog.dismiss();
                AnalyticsLogger.logLabelButtonClick("CONFIRM_POP_UP_YES");
            }
        });
        dialog.show();
        AnalyticsLogger.logConfirmationPopupShown();
    }

    private void submitPost() {
        String userId;
        if (((Boolean) this.submitButton.getTag()).booleanValue() || this.isRepost) {
            setSubmitEnabled(false);
            hideKeyboard();
            String charSequence = this.videoTitle.getText().toString();
            Matcher matcher = Pattern.compile("@\\w[\\w.]+\\w|#\\w[\\w.]*\\w|#[a-zA-Z0-9]").matcher(charSequence);
            StringBuffer stringBuffer = new StringBuffer();
            while (matcher.find()) {
                String group = matcher.group();
                String substring = group.substring(1, group.length());
                if (startsWithHash(group)) {
                    matcher.appendReplacement(stringBuffer, AppUtils.buildTagLink(substring));
                } else {
                    // Mentions that were never picked from the list get an empty id.
                    if (TextUtils.isEmpty(this.mentionedUserIds.get(substring))) {
                        userId = "";
                    } else {
                        userId = this.mentionedUserIds.get(substring);
                    }
                    matcher.appendReplacement(stringBuffer, AppUtils.buildUserLink(userId, substring));
                }
            }
            matcher.appendTail(stringBuffer);
            this.caption = stringBuffer.toString();
            if (this.isEditPost) {
                submitEditedVideo();
            } else if (this.isRepost) {
                submitRepost();
            } else {
                // New posts save the thumbnail first, and SaveThumbnailTask then calls
                // uploadVideo.
                ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.phone_num_add_message));
                new SaveThumbnailTask().execute(new Void[0]);
            }
        }
    }

    /**
     * Edit path: the same outcome handling as submitRepost, with its own success message.
     */
    private void submitEditedVideo() {
        ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.phone_num_add_message));
        UpdatePostModel updatePostModel = buildPlaceUploadData();
        new VideoUpdateRequest(this.cardId, updatePostModel, new ApiCallback<Object>() {
            @Override
            public void onResult(boolean isSuccess, Object error) {
                if (!isSuccess) {
                    CreatePostActivity.this.setSubmitEnabled(true);
                }
                ActivityUtils.dismissDialogFragment(CreatePostActivity.this);
                CreatePostActivity createPostActivity = CreatePostActivity.this;
                ActivityUtils.showToast(createPostActivity, AppUtils.getLocalizedString(createPostActivity,
                        isSuccess ? R.string.poll_delete_failed_as : R.string.covid_tracker_deaths_bn));
                MainApplication.getPreferences().setFeedRefreshRequired(true);
                if (isSuccess) {
                    CreatePostActivity.this.finish();
                }
            }
        }).start();
    }

    /**
     * Hands a new post to the upload service, then returns to the home screen and closes. Any
     * exception is only logged, which leaves this screen and its progress dialog up.
     */
    private void uploadVideo(String thumbPath) {
        String sourcePath;
        try {
            if (TextUtils.isEmpty(this.musicVideoPath)) {
                sourcePath = this.videoPath;
            } else {
                sourcePath = this.musicVideoPath;
            }
            Intent intent = new Intent(this, PublicVideoUploadService.class);
            // The event fields may still be -1 or 0 here when no event date was picked. The post
            // type is sent as its enum name, or empty when none was chosen.
            UploadVideoModel uploadVideoModel = new UploadVideoModel(this.uploadId, sourcePath, this.caption, !TextUtils.isEmpty(this.videoTitle.getText()) ? this.videoTitle.getText().toString() : "", this.isGalleryVideo, thumbPath, this.isProxyPost, this.recordType, this.selectedPlace, this.channelId, this.proxyName, this.originalVideoPath, this.isBreakingNews, this.isInterviewNews, this.requiresEdit.booleanValue(), this.groupId, this.selectedAdId, this.isPromotionalVideo, getPromotionalClientId(), AppUtils.toTimeMillis(this.eventYear, this.eventMonth, this.eventDay, this.eventHour, this.eventMinute), hasEditLevel(), this.postType == null ? "" : this.postType.toString(), getLocationCoverage(), getSummaryText());
            // The record is saved before the service starts, and the intent carries only upload_id
            // alongside it.
            RealmHelper.getInstance().saveUploadVideo(uploadVideoModel);
            intent.putExtra("upload_id", this.uploadId);
            ContextCompat.startForegroundService(this, intent);
            Intent intent2 = new Intent(this, HomeActivity.class);
            // 67108864 is FLAG_ACTIVITY_CLEAR_TOP, so an existing HomeActivity comes to the front
            // and the screens above it close.
            intent2.setFlags(67108864);
            startActivity(intent2);
            ActivityUtils.dismissDialogFragment(this);
            finish();
        } catch (Exception e) {
            AppLogger.log(e);
        }
    }

    /**
     * Sets editLevels[1] so hasEditLevel counts music as an edit.
     */
    private void setBgMusic(String title) {
        this.selectedMusicTitle = title;
        this.editLevels[1] = true;
        this.bgMusicTextTv.setText(this.selectedMusicTitle);
        this.bgMusicRightArrow.setVisibility(0);
    }

    /**
     * Always edits originalVideoPath, so a second edit starts again from the recording instead of
     * building on the previous result; the result is request 160.
     */
    public void openVoiceOverlay() {
        Intent intent = new Intent(this, EditVideoActivity.class);
        intent.putExtra("video_path", this.originalVideoPath);
        intent.putExtra(UserRecordActivity2.EXTRA_IS_PROXY_POST, false);
        intent.putExtra(UserRecordActivity2.EXTRA_RECORD_TYPE, this.recordType);
        intent.putExtra("IS_GALLERY_VIDEO", this.isGalleryVideo);
        startActivityForResult(intent, 160);
    }

    /**
     * True when the post confirmation preference is on and this is not a repost;
     * onSubmitButtonClicked then shows the confirmation dialog instead of submitting directly.
     */
    private boolean canEditVideo() {
        return MainApplication.getPreferences().isPostConfirmationEnabled() && !this.isRepost;
    }

    /**
     * Returns the first set level in the order sub-district, district, state, national, or an
     * empty string when none is set.
     */
    private String getLocationCoverage() {
        if (this.isSubDistrictSelected) {
            return "subDistrict";
        }
        if (this.isDistrictSelected) {
            return "district";
        }
        if (this.isStateSelected) {
            return "state";
        }
        if (this.isNationalSelected) {
            return "national";
        }
        return "";
    }

    /**
     * Maps Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, to ", " plus a localized
     * string. Any other value gives an empty string with no comma.
     */
    public static String buildEventDateSuffix(Context context, int dayOfWeek) {
        StringBuilder sb = new StringBuilder();
        sb.append(", ");
        switch (dayOfWeek) {
            case 1:
                sb.append(AppUtils.getLocalizedString(context, R.string.show_mr));
                return sb.toString();
            case 2:
                sb.append(AppUtils.getLocalizedString(context, R.string.made_poll_as));
                return sb.toString();
            case 3:
                sb.append(AppUtils.getLocalizedString(context, R.string.swipe_pug_text_hi));
                return sb.toString();
            case 4:
                sb.append(AppUtils.getLocalizedString(context, R.string.video));
                return sb.toString();
            case 5:
                sb.append(AppUtils.getLocalizedString(context, R.string.stream_time_mm_ss));
                return sb.toString();
            case 6:
                sb.append(AppUtils.getLocalizedString(context, R.string.following_ta));
                return sb.toString();
            case 7:
                sb.append(AppUtils.getLocalizedString(context, R.string.reporter_submit_bn));
                return sb.toString();
            default:
                return "";
        }
    }

    /**
     * Edit request body: place fields only when a new place was picked, plus caption, summary and
     * event time.
     */
    private UpdatePostModel buildPlaceUploadData() {
        UpdatePostModel updatePostModel = new UpdatePostModel();
        PlaceModel placeModel = this.selectedPlace;
        if (placeModel != null) {
            updatePostModel.setLatitude(String.valueOf(placeModel.getLatitude()));
            updatePostModel.setLongitude(String.valueOf(this.selectedPlace.getLongitude()));
            updatePostModel.setLocality(String.valueOf(this.selectedPlace.getLocality()));
            updatePostModel.setAdminArea(String.valueOf(this.selectedPlace.getAdminArea()));
            updatePostModel.setSubAdminArea(String.valueOf(this.selectedPlace.getSubAdminArea()));
            updatePostModel.setPostalCode(String.valueOf(this.selectedPlace.getPostalCode()));
            updatePostModel.setSubDistrict(String.valueOf(this.selectedPlace.getSubDistrict()));
            updatePostModel.setLocationName(String.valueOf(this.selectedPlace.getName()));
            updatePostModel.setLocationId(String.valueOf(this.selectedPlace.getId()));
            updatePostModel.setLocationPlusCode(String.valueOf(this.selectedPlace.getPlusCode()));
            updatePostModel.setLocationAddress(String.valueOf(this.selectedPlace.getAddress()));
        }
        updatePostModel.setCaption(this.caption);
        updatePostModel.setSummary(getSummaryText());
        updatePostModel.setEventDateUnix(AppUtils.toTimeMillis(this.eventYear, this.eventMonth, this.eventDay, this.eventHour, this.eventMinute));
        return updatePostModel;
    }

    /**
     * Repost body: place fields when a place is set, including the sub-district code as the
     * user-selected location. It also carries the repost card type, the parent card id, an MD5 of
     * the video URL, a new upload id and the caption.
     */
    private CardDetails buildRepostRequest() {
        CardDetails repostModel = new CardDetails();
        PlaceModel placeModel = this.selectedPlace;
        if (placeModel != null) {
            repostModel.setLatitude(String.valueOf(placeModel.getLatitude()));
            repostModel.setLongitude(String.valueOf(this.selectedPlace.getLongitude()));
            repostModel.setLocality(String.valueOf(this.selectedPlace.getLocality()));
            repostModel.setAdminArea(String.valueOf(this.selectedPlace.getAdminArea()));
            repostModel.setSubAdminArea(String.valueOf(this.selectedPlace.getSubAdminArea()));
            repostModel.setPostalCode(String.valueOf(this.selectedPlace.getPostalCode()));
            repostModel.setSubDistrict(String.valueOf(this.selectedPlace.getSubDistrict()));
            repostModel.setUserSelectedLocation(String.valueOf(this.selectedPlace.getSubDistrictCode()));
            repostModel.setLocationName(String.valueOf(this.selectedPlace.getName()));
            repostModel.setLocationId(String.valueOf(this.selectedPlace.getId()));
            repostModel.setLocationPlusCode(String.valueOf(this.selectedPlace.getPlusCode()));
            repostModel.setLocationAddress(String.valueOf(this.selectedPlace.getAddress()));
        }
        repostModel.setCardType(Constants.CardType.UGC_REPOST.toString());
        repostModel.setParentId(this.cardId);
        repostModel.setSourceMd5(String.valueOf(AppUtils.md5(this.videoUrl)));
        repostModel.setUploadId(AppUtils.generateUploadId());
        repostModel.setCaption(this.caption);
        return repostModel;
    }
}
