/*
 * Screen where a user writes a caption and an optional summary, attaches a gallery image or video,
 * and picks a location, an event time, news flags, an ad and a promotional client, then creates a
 * new post, edits an existing card or reposts one. onCreate binds the views, reads the launch
 * intent into the mode flags (edit, repost, copied video) and wires text watchers that turn @ and
 * # typing into user and tag searches shown in one list. Other screens report back through
 * onActivityResult by request code and update shared fields such as videoPath, musicPath,
 * selectedPlace and adId. onSubmitButtonClicked runs validation, login and phone checks in a fixed
 * order. submitPost then rewrites mentions and tags as links and routes to an edit request, a
 * repost request, a text-post API call, or a thumbnail followed by the upload service.
 */
package com.daltavex.video_public.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.PublicVideoUploadService;
import com.daltavex.video_public.helpers.UploadQueue;
import com.daltavex.video_public.models.EditPostModel;
import com.daltavex.video_public.models.HashTagModel;
import com.daltavex.video_public.models.MediaModel;
import com.daltavex.video_public.models.PlaceModel;
import com.daltavex.video_public.models.CardDetails;
import com.daltavex.video_public.models.SearchQueryModel;
import com.daltavex.video_public.models.TagSearchResult;
import com.daltavex.video_public.models.TextPostModel;
import com.daltavex.video_public.models.UploadVideoModel;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.models.UserSearchResult;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.networks.models.networks.BookingsModel;
import com.daltavex.video_public.networks.models.networks.PromotionalClientModel;
import com.daltavex.video_public.ui.activity.selectAdvertisement.SelectAdvertisementActivity;
import com.daltavex.video_public.ui.adapter.HashTagSuggestionAdapter;
import com.daltavex.video_public.ui.adapter.SearchUsersAdapter;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;
import com.daltavex.video_public.ui.customviews.DiscardAlertView;
import com.daltavex.video_public.ui.customviews.GalleryMediaSelection;
import com.daltavex.video_public.ui.customviews.LoadMoreListener;
import com.daltavex.video_public.ui.customviews.PaginationScrollListener;
import com.daltavex.video_shorts.helpers.FFMpegHelper;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.FirebaseAuth;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;
import com.truecaller.android.sdk.TruecallerSDK;
import com.truecaller.android.sdk.TruecallerSdkScope;

import e2.f_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import listeners.ApiCallback;
import listeners.LoginListener;
import listeners.MediaSelectionListener;
import listeners.SuggestionClickListener;
import listeners.TagSearchCallback;
import listeners.UserSearchCallback;
import listeners.UserSelectionListener;

import org.jetbrains.annotations.NotNull;

import tasks.DeleteFileRequest;
import tasks.RepostRequest;
import tasks.TagSearchRequest;
import tasks.UserSearchRequest;
import tasks.VideoUpdateRequest;

import app.media.RemoteConfigManager;
import utils.AppPreferences;
import app.media.UserDataHelper;
import utils.EditTextWatcher;
import app.media.AppLogger;
import utils.GeoUtils;
import utils.HorizontalSpaceDecoration;
import utils.IntentLauncher;
import utils.PermissionUtils;
import utils.VerticalSpaceDecoration;

import w1.k_2;

/**
 * Implements four listener interfaces so the user search list, the hashtag suggestion strip, the
 * gallery dialog and the login helper can call back into the activity. All working state lives in
 * the fields below. Part of it survives recreation through onSaveInstanceState and
 * onRestoreInstanceState; the rest is rebuilt from the launch intent.
 */
public class InfluencerCreatePostActivity extends AppCompatActivity
        implements UserSelectionListener, SuggestionClickListener, MediaSelectionListener, LoginListener {
    /**
     * Display title of the chosen background track. It is passed back to BackgroundMusicActivity
     * so the picker can show the current choice, and it is saved across recreation.
     */
    private String backgroundMusicTitle;
    /**
     * True when the selected gallery item was a still image, which is converted to an mp4 before
     * use. isMediaEdited consults changedFlags only in this case.
     */
    private Boolean mediaIsImage = false;
    private String groupName;
    private String groupId;
    private UserSearchRequest userSearchTask;
    private TagSearchRequest tagSearchTask;
    /**
     * Paging cursor from the last search response. Null or empty means there is no further page,
     * and onLoadMore then requests nothing.
     */
    private String searchOffset;
    private SearchUsersAdapter usersAdapter;
    /**
     * Snapshot of the current time taken once in setupViews. The calendar* int fields are its
     * parts and serve both as picker defaults and as "now" for the event-date check, so they do
     * not advance while the screen stays open.
     */
    private Calendar calendar;
    private int calendarYear;
    private int calendarMonth;
    private int calendarDay;
    private int calendarHour;
    private PaginationScrollListener scrollListener;
    private int calendarMinute;
    @BindView(R.id.add_bt)
    ImageView addImageIcon;
    @BindView(R.id.add_bt_view)
    TextView addMediaNote;
    @BindView(R.id.arrow_indicator)
    TextView authorNameTv;
    /**
     * Local path of the media to upload. After EditVideoActivity returns, it holds the edited
     * file, while originalPath keeps the unedited source that the editor is always reopened with.
     */
    private String videoPath;
    /**
     * Text typed after the last # or @, without the prefix. It is the search query, and
     * insertMention uses its length to know how many characters to replace.
     */
    private String tagQuery;
    /**
     * Parts of the chosen event date and time. eventDay and eventHour are set to -1 in setupViews
     * to mean "not chosen", while eventYear, eventMonth and eventMinute start at 0, which
     * onCreateDialog also treats as unset.
     */
    private int eventYear;
    @BindView(R.id.bell_bottom)
    Group backgroundMusicGroup;
    @BindView(R.id.beginOnFirstDraw)
    ImageView bgMusicRightArrow;
    @BindView(R.id.bell_tab_view)
    TextView bgMusicTextTv;
    @BindView(R.id.bottom_options)
    ImageView breakingNewsCheckbox;
    @BindView(R.id.bottom_space)
    Group breakingNewsGroup;
    @BindView(R.id.bottom_tv)
    TextView breakingNewsText;
    /**
     * Path of the video mixed with background music, if any. When set, it takes precedence over
     * videoPath for the upload, the preview and hasMedia.
     */
    private String musicPath;
    private int eventMonth;
    @BindView(R.id.center)
    TextView changeButton;
    @BindView(R.id.center_horizontal)
    TextView charLeftCount;
    @BindView(R.id.center_line)
    TextView charLeftSummary;
    /**
     * When true and videoPath is non-empty, discarding the post starts a background request to
     * delete the file at videoPath.
     */
    private boolean deleteVideoOnDiscard;
    private String caption;
    private int eventDay;
    @BindView(R.id.covid_tracker_view)
    ImageView discardAdButton;
    @BindView(R.id.design_menu_item_action_area_stub)
    DiscardAlertView discardAlertView;
    @BindView(R.id.dimensions)
    ImageView districtCheckboxCheck;
    @BindView(R.id.direct)
    TextView districtCheckboxText;
    private EditTextWatcher titleWatcher;
    private int eventHour;
    @BindView(R.id.email_footer_tos_and_pp_text)
    TextView eventDateText;
    @BindView(R.id.email_layout)
    TextView eventDateTitle;
    @BindView(R.id.email_tos_and_pp_text)
    View eventDateView;
    private EditTextWatcher summaryWatcher;
    private String[] strings;
    private int eventMinute;
    private HashTagSuggestionAdapter hashTagAdapter;
    @BindView(R.id.full_story_container)
    TextView groupNameTv;
    /**
     * Identifier linking the queued UploadVideoModel to the upload service. It comes from the
     * UPLOAD_ID extra, or is generated when that extra is absent.
     */
    private String uploadId;
    private boolean promotionalVideo;
    @BindView(R.id.gst_address_text)
    TextView headerTv;
    private boolean isGalleryVideo;
    /**
     * One of four location coverage levels. The checkbox handlers keep at most one of
     * subDistrictSelected, districtSelected, stateSelected and nationalSelected true.
     */
    private boolean subDistrictSelected;
    @BindView(R.id.verified_report_right_icon)
    RadioButton imageYesTv;
    @BindView(R.id.imageOverlay)
    ImageView interviewNewsCheckbox;
    @BindView(R.id.imageView)
    Group interviewNewsGroup;
    @BindView(R.id.image_bg)
    TextView interviewNewsText;
    private String videoSource;
    private boolean districtSelected;
    private String originalPath;
    private boolean stateSelected;
    /**
     * Place returned by the location picker, or a name-only placeholder when national coverage is
     * chosen. Null means no place was picked in this session, which edit and repost modes accept
     * as "keep the existing location".
     */
    private PlaceModel selectedPlace;
    private boolean nationalSelected;
    @BindView(R.id.left_view)
    LinearLayout locationCoverageWrapper;
    @BindView(R.id.left_wrapper)
    Group locationGroup;
    @BindView(R.id.light_grey_separator)
    TextView locationTextTv;
    /**
     * Set once a new place is picked while editing. The text watchers then keep submit enabled
     * even when the caption and summary match their originals.
     */
    private boolean placeChanged;
    private boolean needsVideoCopy;
    /**
     * Caption and summary as loaded in edit mode. The watchers compare the current text against
     * them to decide whether submit is enabled.
     */
    private String originalTitle;
    @BindView(R.id.month_navigation_fragment_toggle)
    ImageView nationalCheckboxCheck;
    @BindView(R.id.month_navigation_next)
    TextView nationalCheckboxText;
    @BindView(R.id.name_details)
    RadioButton noBtTv;
    private String customAuthorName;
    private String originalSummary;
    private String searchSource;
    private String adId;
    @BindView(R.id.panel)
    TextView permissionSettingsTv;
    @BindView(R.id.parallax)
    TextView permissionTextTv;
    @BindView(R.id.places_autocomplete_back_button)
    Group postTypeGroup;
    @BindView(R.id.places_autocomplete_clear_button)
    TextView postTypeHeaderTv;
    @BindView(R.id.places_autocomplete_edit_text)
    TextView postTypeNoteTv;
    @BindView(R.id.places_autocomplete_error)
    TextView postTypeQuestionTv;
    @BindView(R.id.popup_container)
    TextView promotionalVideoSubtitle;
    @BindView(R.id.position)
    LinearLayout promotionalVideoSubtitleWrapper;
    @BindView(R.id.possible_income_title)
    TextView promotionalVideoTitle;
    @BindView(R.id.postLayout)
    Group promotionalVideoView;
    /**
     * Mode flags from the launch intent. isEditPost updates an existing card, isRepost shares
     * cardId as a new card, and when both are false a new post is created.
     */
    private boolean isEditPost;
    private GalleryMediaSelection galleryDialog;
    private boolean isRepost;
    /**
     * Handles of the running media-conversion chain and the posting chain. onDestroy calls i() on
     * each one that was started.
     */
    private fj.b_2 mediaLoadSubscription;
    @BindView(R.id.profile_image)
    AppRecyclerView recyclerView;
    @BindView(R.id.progress_horizontal)
    ImageView removeMediaIcon;
    @BindView(R.id.react_view_wrapper)
    Group repostAuthorDetails;
    @BindView(R.id.record_action_layout)
    TextView repostAuthorNameTv;
    @BindView(R.id.record_bt)
    Group repostGroup;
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
    private String videoUrl;
    private fj.b_2 postSubscription;
    @BindView(R.id.row1_recovered)
    LinearLayout selectAdContainer;
    @BindView(R.id.row1_total)
    TextView selectAdText;
    @BindView(R.id.rupee_icon_ads)
    LinearLayout selectedAdContainer;
    @BindView(R.id.rupee_icon_news)
    ImageView selectedAdImage;
    @BindView(R.id.rvDecks)
    TextView selectedAdText;
    @BindView(R.id.rvExploreMore)
    TextView selectedAdvertisementTitle;
    @BindView(R.id.rvImages)
    Group selectingAdvertisementGroup;
    @BindView(R.id.save_view)
    View sep1;
    @BindView(R.id.search_recycler_view)
    View settingsView;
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
    private String cardId;
    Spannable titleText;
    @BindView(R.id.tabs)
    ImageView thumbView;
    @BindView(R.id.tags_tab_icon)
    TextView titleErrorView;
    @BindView(R.id.stream_settings)
    RecyclerView titleSuggestionsRecyclerView;
    private String locationName;
    @BindView(R.id.top_separator)
    ImageView userIcon;
    private float hwRatio;
    @BindView(R.id.tvSubtitle)
    EditText videoSummary;
    @BindView(R.id.tvSwipeUp)
    LinearLayout videoSummaryContainer;
    @BindView(R.id.tv_share)
    EditText videoTitle;
    @BindView(R.id.verified_report_tv)
    RadioButton videoYesTv;
    @BindView(R.id.uniform)
    Group voiceRecordGroup;
    @BindView(R.id.unlabeled)
    TextView voiceRecordTextTv;
    /**
     * Flags sent with the upload. Each is flipped by a tap on its row and drawn by its checkbox
     * updater.
     */
    private boolean breakingNews;
    private boolean interviewNews;
    /**
     * Whether a post-type radio button is checked. When post types are enabled, a new post is
     * blocked until this is true. onSaveInstanceState stores postType's ordinal only when it is
     * true.
     */
    boolean postTypeChosen;
    Constants.PostTypeChooser postType;
    /**
     * Kind of search in progress: 0 for users (@), 1 for tags (#), and -2 before any search. The
     * pagination listener uses it to repeat the same kind of request.
     */
    private int mentionType = -2;
    /**
     * Maps each user name inserted from the suggestion list to that user's id, so submitPost can
     * build a user link. Names typed by hand have no entry and get an empty id. Picking the same
     * name again keeps the latest id.
     */
    private Map<String, String> mentionedUserIds = new HashMap<>();
    kf.d_2 converter = new kf.d_2();
    /**
     * Index of the chosen music track, or -1 when none is chosen. onRestoreInstanceState uses a
     * non-negative value to decide whether to restore musicPath and the title.
     */
    private int selectedMusicPos = -1;
    /**
     * Index 0 is set after the video was edited, and index 1 after background music was chosen.
     * For an image post, isMediaEdited reports true only if either one is set.
     */
    private boolean[] changedFlags = new boolean[2];
    /**
     * An empty string means no promotional client. It is set from the intent or the client picker
     * and cleared again by onPromotionalClientReset.
     */
    private String promotionalClientId = "";
    /**
     * Fades the error banner out. showError posts it one second after a message is fully shown,
     * and removes it before showing a new message.
     */
    Runnable hideErrorRunnable = new Runnable() {
        @Override
        public void run() {
            titleErrorView.animate().alpha(0.0F).start();
        }
    };
    /**
     * Stores the picked date and then opens the time picker (dialog 998). On a first pick
     * eventHour is still -1, so updateEventDateText shows the time-required error and writes no
     * text; the label appears once a time is set. calendar.get(7) is Calendar.DAY_OF_WEEK for the
     * picked date.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int year, int month, int day) {
            calendar.set(year, month, day);
            eventYear = year;
            eventMonth = month;
            eventDay = day;
            updateEventDateText(calendar.get(7));
            showDialog(998);
        }
    };
    /**
     * Cancelling the date picker warns only when no day was ever chosen. Cancelling after an
     * earlier choice keeps that earlier date.
     */
    private DialogInterface.OnCancelListener dateCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            if (eventDay == -1) {
                showDateRequiredError();
            }
        }
    };
    /**
     * The weekday passed to updateEventDateText comes from calendar, which dateSetListener already
     * moved to the picked date.
     */
    private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker picker, int hour, int minute) {
            eventHour = hour;
            eventMinute = minute;
            updateEventDateText(calendar.get(7));
        }
    };
    /**
     * Same rule as the date cancel listener, applied to the hour: a warning appears only if no
     * time was ever set.
     */
    private DialogInterface.OnCancelListener timeCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            if (eventHour == -1) {
                showTimeRequiredError();
            }
        }
    };

    static {
        // Runs once when the class loads and turns on AppCompat's support for vector drawables
        // referenced from resources, before any instance inflates its layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * The row is shown only for new posts, and only when the preference allows it. The flag is
     * reset to false each time the row is set up, so every new post starts unflagged.
     */
    private void setupBreakingNews() {
        if (!isEditPost && !isRepost && MainApplication.getPrefs().isBreakingNewsEnabled()) {
            breakingNews = false;
            updateBreakingNewsCheckbox();
            breakingNewsText.setText(AppUtils.getLocalizedString(this, R.string.booking_regenerate_generating_bn));
            breakingNewsGroup.setVisibility(0);
        } else {
            breakingNewsGroup.setVisibility(8);
        }
    }

    /**
     * Shows the characters left as limit minus current length. For example, a title limit of 150
     * with 40 characters typed shows 110. The title limit follows getMaxTitleLength, so the count
     * changes when media is attached.
     */
    private void updateCharCounts() {
        charLeftCount.setText(AppUtils.getLocalizedFormattedString(this, R.string.category_all_news_label_or,
                Integer.valueOf(getMaxTitleLength()
                - (TextUtils.isEmpty(videoTitle.getText().toString()) ? 0 : videoTitle.getText().toString().length()))));
        charLeftSummary.setText(AppUtils.getLocalizedFormattedString(this, R.string.category_all_news_label_or,
                Integer.valueOf(MainApplication.getPrefs().getMaxSummaryLength()
                - (TextUtils.isEmpty(videoSummary.getText().toString()) ? 0
                : videoSummary.getText().toString().length()))));
    }

    /**
     * Sends the edited fields for cardId with a progress dialog. The feed refresh flag is set
     * whatever the outcome. On failure submit is re-enabled so the user can retry; on success the
     * screen closes.
     */
    private void updatePost() {
        ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.phone_num_add_message));
        EditPostModel model = buildEditModel();
        new VideoUpdateRequest(cardId, model, new ApiCallback<Object>() {
            @Override
            public void onComplete(boolean success, Object result) {
                if (!success) {
                    setSubmitEnabled(true);
                }
                ActivityUtils.dismissDialogFragment(InfluencerCreatePostActivity.this);
                InfluencerCreatePostActivity activity = InfluencerCreatePostActivity.this;
                ActivityUtils.showToast(activity, AppUtils.getLocalizedString(activity,
                        success ? R.string.poll_delete_failed_as : R.string.covid_tracker_deaths_bn));
                MainApplication.getPrefs().setFeedRefreshNeeded(true);
                if (success) {
                    finish();
                }
            }
        }).start();
    }

    /**
     * Copies launch extras into fields and fills the views for edit and repost modes. onCreate
     * calls it before setupViews, which reads the mode flags set here, and onNewIntent calls it
     * again after replacing the intent.
     */
    private void readIntentExtras() {
        isEditPost = getIntent().getBooleanExtra("is_edit_post", false);
        groupId = getIntent().getStringExtra(UserRecordActivity2.GROUP_ID);
        groupName = getIntent().getStringExtra(UserRecordActivity2.GROUP_NAME);
        isRepost = getIntent().getBooleanExtra("is_repost", false);
        cardId = getIntent().getStringExtra("card_id");
        videoUrl = getIntent().getStringExtra("video_url");
        locationName = getIntent().getStringExtra("location_name");
        hwRatio = getIntent().getFloatExtra("hw_ratio", 1.15F);
        // Edit mode prefills the caption and summary and remembers both, so the watchers can tell
        // when something changed. Submit starts disabled until then.
        if (isEditPost) {
            String thumbUrl = getIntent().getStringExtra("thumb_url");
            p2.a_2.d(this).y(thumbUrl).H0(thumbView);
            // Only the text part of the parsed caption is shown for editing.
            String title = AppUtils.parseCaption(getIntent().getStringExtra("caption")).getText();
            videoTitle.setText(title);
            String summary = getIntent().getStringExtra("summary");
            videoSummary.setText(summary);
            originalTitle = title;
            originalSummary = summary;
            setSubmitEnabled(false);
        }
        if (isRepost) {
            String thumbUrl = getIntent().getStringExtra("thumb_url");
            String authorPhoto = getIntent().getStringExtra("author_photo");
            String authorName = getIntent().getStringExtra("author_name");
            boolean isVerified = getIntent().getBooleanExtra("is_verified", false);
            int verifiedValue = getIntent().getIntExtra("verified_value", 0);
            String title = AppUtils.parseCaption(getIntent().getStringExtra("caption")).getText();
            repostVideoTitle.setText(title);
            // Author details appear only when the preference allows. The photo and tick badge
            // appear only for a verified author who has a photo, and the badge level comes from
            // verified_value.
            if (MainApplication.getPrefs().showRepostAuthor()) {
                repostAuthorDetails.setVisibility(0);
                repostAuthorNameTv.setText(authorName);
                if (!TextUtils.isEmpty(authorPhoto) && isVerified) {
                    repostUserIcon.setVisibility(0);
                    repostVerifiedBadge.setVisibility(0);
                    ActivityUtils.setTickBadge(repostVerifiedBadge, verifiedValue);
                    if (!TextUtils.isEmpty(authorPhoto)) {
                        repostUserIcon.setVisibility(0);
                        p2.a_2.c(MainApplication.getInstance().getApplicationContext()).y(authorPhoto)
                                .a(new f_2().s0(new n1.c_2<>(new k_2()))).c0(R.drawable.ic_send).H0(repostUserIcon);
                    } else {
                        repostUserIcon.setVisibility(8);
                    }
                } else {
                    repostUserIcon.setVisibility(8);
                    repostVerifiedBadge.setVisibility(8);
                }
            } else {
                repostAuthorDetails.setVisibility(8);
            }
            // The thumbnail view is sized before the image is requested, so the image lays out at
            // its final height.
            resizeRepostThumbnail();
            p2.a_2.d(this).y(thumbUrl).H0(repostVideoThumbnail);
        }
        strings = getIntent().getStringArrayExtra(UserRecordActivity2.HASH_TAGS);
        needsVideoCopy = getIntent().getBooleanExtra(UserRecordActivity2.NEEDS_VIDEO_COPY, false);
        if (needsVideoCopy) {
            customAuthorName = getIntent().getStringExtra(UserRecordActivity2.AUTHOR_NAME);
        }
        searchSource = getIntent().getStringExtra(UserRecordActivity2.SEARCH_SOURCE);
        videoPath = getIntent().getStringExtra("video_path");
        originalPath = videoPath;
        isGalleryVideo = getIntent().getBooleanExtra("IS_GALLERY_VIDEO", false);
        uploadId = getIntent().getStringExtra("UPLOAD_ID");
        // Generates an upload id when the caller did not supply one.
        if (TextUtils.isEmpty(uploadId)) {
            uploadId = AppUtils.generateUploadId();
        }
        videoSource = getIntent().getStringExtra(UserRecordActivity2.VIDEO_SOURCE);
        if (getIntent().getBooleanExtra("IS_FROM_NOTIFICATION", false)) {
            videoTitle.setText(getIntent().getStringExtra("raw_title"));
        }
        String clientId = getIntent().getStringExtra("promotional_client_id");
        String clientName = getIntent().getStringExtra("promotional_client_name");
        // A promotional client is preselected only when both its id and its name are present. The
        // title is then dimmed, matching what the client picker result does.
        if (clientId != null && clientName != null) {
            promotionalClientId = clientId;
            promotionalVideoSubtitle.setText(clientName);
            promotionalVideoSubtitleWrapper.setVisibility(0);
            promotionalVideoTitle.setTextColor(ContextCompat.getColor(this,
                    R.color.secondary_text_disabled_material_light));
        }
        // In onCreate, setupViews runs afterwards and resets interviewNews to false whenever the
        // interview row is shown. Only when the row is hidden, or when this runs from onNewIntent,
        // does the intent value stand.
        interviewNews = getIntent().getBooleanExtra("interview_news", false);
        updateInterviewNewsCheckbox();
    }

    /**
     * Same flow as updatePost, but it posts a repost card built by buildRepostModel and shows its
     * own success message.
     */
    private void submitRepost() {
        ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.phone_num_add_message));
        CardDetails model = buildRepostModel();
        new RepostRequest(cardId, model, new ApiCallback<Object>() {
            @Override
            public void onComplete(boolean success, Object result) {
                if (!success) {
                    setSubmitEnabled(true);
                }
                ActivityUtils.dismissDialogFragment(InfluencerCreatePostActivity.this);
                InfluencerCreatePostActivity activity = InfluencerCreatePostActivity.this;
                ActivityUtils.showToast(activity, AppUtils.getLocalizedString(activity,
                        success ? R.string.reply_too_short_kn : R.string.covid_tracker_deaths_bn));
                MainApplication.getPrefs().setFeedRefreshNeeded(true);
                if (success) {
                    finish();
                }
            }
        }).start();
    }

    /**
     * Hidden for reposts or when the preference is off. Otherwise the flag is cleared and the row
     * is shown.
     */
    private void setupInterviewNews() {
        if (!isRepost && MainApplication.getPrefs().isInterviewNewsEnabled()) {
            interviewNews = false;
            updateInterviewNewsCheckbox();
            interviewNewsText.setText(AppUtils.getLocalizedString(this, R.string.gst_address_hi));
            interviewNewsGroup.setVisibility(0);
        } else {
            interviewNewsGroup.setVisibility(8);
        }
    }

    /**
     * Called after Truecaller verification succeeds. It empties the feed store held by the data
     * manager.
     */
    private void clearFeedState() {
        MainApplication.getInstance().getDataManager().getFeedStore().clear();
    }

    /**
     * The label comes, in order of precedence, from the picked place's name, then in edit mode
     * from the location_name extra, and otherwise from a generic prompt. The text colour is reset
     * from the error accent back to normal. The coverage checkboxes are shown only when location
     * coverage is enabled.
     */
    private void updateLocationText() {
        locationCoverageWrapper.setVisibility(MainApplication.getPrefs().isLocationCoverageEnabled() ? 0 : 8);
        String name = selectedPlace != null && !TextUtils.isEmpty(selectedPlace.getName()) ? selectedPlace.getName()
                : isEditPost ? locationName : AppUtils.getLocalizedString(this, R.string.repost_unavailable_title_as);
        locationTextTv.setText(name);
        locationTextTv.setTextColor(ContextCompat.getColor(this, R.color.switch_thumb_normal_material_light));
    }

    /**
     * The grey bell marks the selected state and the red bell the unselected one. The location
     * coverage marks use the same pair.
     */
    private void updateBreakingNewsCheckbox() {
        if (breakingNews) {
            breakingNewsCheckbox.setImageDrawable(d.a_2.b(this, R.drawable.ic_bell_grey));
        } else {
            breakingNewsCheckbox.setImageDrawable(d.a_2.b(this, R.drawable.ic_bell_red));
        }
    }

    /**
     * When clampScale leaves hwRatio unchanged, the height is screen width times the ratio; for
     * example, a 1080 px width and the default 1.15 give 1242 px. When the ratio is clamped, the
     * height becomes 35.7% of the screen height instead. Width always matches the screen.
     */
    private void resizeRepostThumbnail() {
        ViewGroup.LayoutParams layoutParams = repostVideoThumbnail.getLayoutParams();
        double ratio = AppUtils.clampScale(hwRatio);
        if (ratio != hwRatio) {
            layoutParams.height = (int) Math.ceil(MainApplication.getScreenHeight() * 0.357);
        } else {
            layoutParams.height = (int) Math.ceil(MainApplication.getScreenWidth() * ratio);
        }
        layoutParams.width = MainApplication.getScreenWidth();
        repostVideoThumbnail.setLayoutParams(layoutParams);
    }

    /**
     * Shared by the four coverage checkboxes. It redraws the marks and then runs the picker path.
     */
    private void refreshLocationCoverage() {
        updateLocationCoverage(true);
    }

    /**
     * Registers callbacks for Truecaller profile sharing. onCreate calls it only when the
     * use_true_caller_verification flag is on. Failures, and cases where verification is required,
     * fall back to VerifyPhoneNumberActivity under request code 159, whose result onActivityResult
     * handles.
     */
    private void initTruecaller() {
        ITrueCallback callback = new ITrueCallback() {
            @Override
            public void onFailureProfileShared(@NonNull TrueError trueError) {
                // An error of type 2 does not open the fallback screen. Every failure is logged
                // with its type, or with an empty string when no error object is given.
                if (trueError != null && trueError.getErrorType() != 2) {
                    startActivityForResult(new Intent(InfluencerCreatePostActivity.this,
                            VerifyPhoneNumberActivity.class), 159);
                }
                AnalyticsLogger.logPhoneVerificationFailed("truecaller",
                        trueError != null ? String.valueOf(trueError.getErrorType()) : "");
            }

            @Override
            public void onSuccessProfileShared(@NonNull TrueProfile trueProfile) {
                // Marks the phone as verified through Truecaller, stores the number if one was
                // shared, and sets the reminder count to -1. It then clears the feed store and
                // refreshes the user session with this activity.
                InfluencerCreatePostActivity activity = InfluencerCreatePostActivity.this;
                ActivityUtils.showDialogFragment(activity, AppUtils.getLocalizedString(activity, R.string.phone_num_add_message));
                MainApplication.getPrefs().setPhoneVerified(true);
                MainApplication.getPrefs().setTruecallerVerified(true);
                if (!TextUtils.isEmpty(trueProfile.phoneNumber)) {
                    MainApplication.getPrefs().setPhoneNumber(trueProfile.phoneNumber);
                }
                MainApplication.getPrefs().setPhoneReminderCount(-1);
                AnalyticsLogger.logPhoneVerificationSuccess("truecaller");
                clearFeedState();
                UserDataHelper.updateUserSession(null, InfluencerCreatePostActivity.this);
            }

            @Override
            public void onVerificationRequired(TrueError trueError) {
                startActivityForResult(new Intent(InfluencerCreatePostActivity.this,
                        VerifyPhoneNumberActivity.class), 159);
            }
        };
        TruecallerSDK.init(new TruecallerSdkScope.Builder(this, callback).consentMode(4).consentTitleOption(3)
                .footerType(2).build());
    }

    /**
     * Clears all four marks and selectedPlace, then greys the mark of the single selected level.
     * National coverage needs no map pick, so a name-only PlaceModel is created; because
     * selectedPlace is then non-null, openLocationPicker returns without opening anything. For the
     * other levels the picker opens when openPicker is true.
     */
    private void updateLocationCoverage(boolean openPicker) {
        subDistrictCheckboxCheck.setImageDrawable(d.a_2.b(this, R.drawable.ic_bell_red));
        districtCheckboxCheck.setImageDrawable(d.a_2.b(this, R.drawable.ic_bell_red));
        stateCheckboxCheck.setImageDrawable(d.a_2.b(this, R.drawable.ic_bell_red));
        nationalCheckboxCheck.setImageDrawable(d.a_2.b(this, R.drawable.ic_bell_red));
        selectedPlace = null;
        if (subDistrictSelected) {
            subDistrictCheckboxCheck.setImageDrawable(d.a_2.b(this, R.drawable.ic_bell_grey));
        } else if (districtSelected) {
            districtCheckboxCheck.setImageDrawable(d.a_2.b(this, R.drawable.ic_bell_grey));
        } else if (stateSelected) {
            stateCheckboxCheck.setImageDrawable(d.a_2.b(this, R.drawable.ic_bell_grey));
        } else if (nationalSelected) {
            nationalCheckboxCheck.setImageDrawable(d.a_2.b(this, R.drawable.ic_bell_grey));
            selectedPlace = new PlaceModel();
            selectedPlace.setName(getString(R.string.groups_members_su));
        }
        updateLocationText();
        if (openPicker) {
            openLocationPicker();
        }
    }

    /**
     * Reposts are never confirmed. Other modes show the confirmation dialog when the preference is
     * on.
     */
    private boolean shouldConfirmPost() {
        return MainApplication.getPrefs().isPostConfirmationEnabled() && !isRepost;
    }

    private void updateInterviewNewsCheckbox() {
        if (interviewNews) {
            interviewNewsCheckbox.setImageDrawable(d.a_2.b(this, R.drawable.ic_bell_grey));
        } else {
            interviewNewsCheckbox.setImageDrawable(d.a_2.b(this, R.drawable.ic_bell_red));
        }
    }

    /**
     * Records a chosen track. It sets changedFlags[1], so an image post counts as edited, and
     * shows the arrow, which is one of the views that reopen the music picker.
     */
    private void setBackgroundMusic(String title) {
        backgroundMusicTitle = title;
        changedFlags[1] = true;
        bgMusicTextTv.setText(title);
        bgMusicRightArrow.setVisibility(0);
    }

    /**
     * Builds the label as HH:mm followed by either a fixed localized string, when the date equals
     * the snapshot date, or day/month/year plus the weekday text. The month is stored 0-based, so
     * eventMonth 2 prints as 3, and hour 9 with minute 5 prints as 09:05. Without an hour it shows
     * the time error and leaves the label unchanged.
     */
    private void updateEventDateText(int dayOfWeek) {
        if (eventHour == -1) {
            showTimeRequiredError();
            return;
        }
        if (eventYear == calendarYear && eventMonth == calendarMonth && eventDay == calendarDay) {
            eventDateText.setText(new StringBuilder()
                    .append(String.format("%02d", eventHour == -1 ? 0 : eventHour)).append(":")
                    .append(String.format("%02d", Integer.valueOf(eventMinute))).append(", ")
                    .append(AppUtils.getLocalizedString(this, R.string.successfully_changed_te)));
        } else {
            eventDateText.setText(new StringBuilder()
                    .append(String.format("%02d", eventHour == -1 ? 0 : eventHour)).append(":")
                    .append(String.format("%02d", Integer.valueOf(eventMinute))).append(", ").append(eventDay)
                    .append("/").append(eventMonth + 1).append("/").append(eventYear)
                    .append(CreatePostActivity.getDayOfWeekText(this, dayOfWeek)));
        }
        eventDateText.setVisibility(0);
        eventDateTitle.setTextColor(ContextCompat.getColor(this, R.color.switch_thumb_normal_material_light));
    }

    /**
     * Reapplies the title's length filter and the watcher's limit after media is attached, because
     * media posts and text posts have separate maximums. The counters are refreshed only once the
     * watcher exists, that is, after onCreate has built it.
     */
    private void updateTitleLimit() {
        videoTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getMaxTitleLength())});
        if (titleWatcher != null) {
            titleWatcher.updateMaxLength(getMaxTitleLength());
            updateCharCounts();
        }
    }

    /**
     * Like the time, invalid-date and coverage errors, this error highlights the event date title
     * in the accent colour. A later successful date or time pick resets that colour.
     */
    private void showDateRequiredError() {
        showError(AppUtils.getLocalizedString(this, R.string.edit_profile_header_gu));
        eventDateTitle.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }

    // True when the character before the cursor ends or starts a tag, updating the mention type for # and @
    private boolean isAtSearchBoundary() {
        String text = videoTitle.getText().toString();
        int index = videoTitle.getSelectionEnd() - 1;
        if (index >= 0 && index < text.length()) {
            if (text.charAt(index) != ' ' && text.charAt(index) != '\n') {
                if (text.charAt(index) == '#') {
                    mentionType = 1;
                    return true;
                }
                if (text.charAt(index) == '@') {
                    mentionType = 0;
                    return true;
                }
                return false;
            }
            return true;
        }
        return false;
    }

    private void showTimeRequiredError() {
        showError(AppUtils.getLocalizedString(this, R.string.empty_hi));
        eventDateTitle.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }

    /**
     * Cancels both search tasks before hiding the list, so a search of either kind that is still
     * running is abandoned.
     */
    private void hideSuggestions() {
        if (userSearchTask != null) {
            userSearchTask.cancel(true);
        }
        if (tagSearchTask != null) {
            tagSearchTask.cancel(true);
        }
        recyclerView.setVisibility(8);
    }

    private void showInvalidEventDateError() {
        showError(AppUtils.getLocalizedString(this, R.string.edit_profile_or));
        eventDateTitle.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }

    /**
     * Videos always count as edited. For an image the answer is true only when the converted video
     * was edited or music was added, as recorded in changedFlags.
     */
    private boolean isMediaEdited() {
        if (mediaIsImage) {
            boolean[] flags = changedFlags;
            int length = flags.length;
            for (int i = 0; i < length; i++) {
                if (flags[i]) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    private void showLocationRequiredError() {
        showError(AppUtils.getLocalizedString(this, R.string.new_leave_text_pa));
        locationTextTv.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }

    /**
     * The deletion runs as a background request. Nothing happens unless deleteVideoOnDiscard is
     * set and a path exists.
     */
    private void deleteTempVideo() {
        if (deleteVideoOnDiscard && !TextUtils.isEmpty(videoPath)) {
            new DeleteFileRequest(videoPath).start();
        }
    }

    private void showLocationOutOfRangeError() {
        showError(AppUtils.getLocalizedString(this, R.string.location_alert_cancel_su));
        locationTextTv.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }

    /**
     * With media, the add icon becomes a check, the thumbnail is loaded from videoPath and the
     * remove icon appears. Without media, the placeholder gradient and the add icon come back.
     */
    private void showMediaSelected(boolean selected) {
        if (selected) {
            addImageIcon.setImageResource(R.drawable.ic_mtrl_chip_checked_circle);
            p2.a_2.d(this).y(videoPath).H0(thumbView);
            removeMediaIcon.setVisibility(0);
        } else {
            addImageIcon.setImageResource(R.drawable.header_inshorts_name_logo);
            p2.a_2.d(this).Q(R.drawable.gradient_deck_explore_more).H0(thumbView);
            removeMediaIcon.setVisibility(8);
        }
    }

    private void showPermissionSettings() {
        settingsView.setVisibility(0);
    }

    /**
     * The enabled state is stored as a Boolean tag that submitPost reads. The button stays
     * clickable and only its colour changes, so onSubmitButtonClicked's validation still runs when
     * it looks disabled.
     */
    private void setSubmitEnabled(boolean enabled) {
        submitButton.setTag(Boolean.valueOf(enabled));
        submitButton.setTextColor(ContextCompat.getColor(this, enabled ? R.color.colorAccent : R.color.button_disable));
    }

    /**
     * A dialog without a title bar on a transparent background. Yes calls submitPost directly,
     * after the checks onSubmitButtonClicked has already run; No only closes the dialog. Both
     * choices are logged.
     */
    private void showConfirmDialog() {
        Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.design_navigation_menu);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView messageView = (TextView) dialog.findViewById(R.id.center_view);
        TextView noButton = (TextView) dialog.findViewById(R.id.center_text);
        TextView yesButton = (TextView) dialog.findViewById(R.id.chain);
        messageView.setText(AppUtils.getLocalizedString(this, R.string.comment_loading_as));
        yesButton.setText(AppUtils.getLocalizedString(this, R.string.comment_mr));
        noButton.setText(AppUtils.getLocalizedString(this, R.string.comment_hide_gu));
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AnalyticsLogger.logLabelButtonClick("CONFIRM_POP_UP_NO");
            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPost();
                dialog.dismiss();
                AnalyticsLogger.logLabelButtonClick("CONFIRM_POP_UP_YES");
            }
        });
        dialog.show();
        AnalyticsLogger.logConfirmationPopupShown();
    }

    /**
     * Scans left from the cursor through the current word and returns the index of its '#'. It
     * returns -1 when a space, the start of the text or an '@' comes first; a newline does not
     * stop the scan. For example, in "go #ma" with the cursor at the end it returns 3.
     */
    private int findHashtagStart(String text) {
        for (int i = videoTitle.getSelectionEnd() - 1; i >= 0 && i < text.length() && text.charAt(i) != ' '; i--) {
            if (text.charAt(i) == '#') {
                return i;
            }
            if (text.charAt(i) == '@') {
                break;
            }
        }
        return -1;
    }

    private void showCoverageRequiredError() {
        showError(AppUtils.getLocalizedString(this, R.string.live_comment_hint_bn));
        eventDateTitle.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }

    private int findMentionStart(String text) {
        for (int i = videoTitle.getSelectionEnd() - 1; i >= 0 && i < text.length() && text.charAt(i) != ' '; i--) {
            if (text.charAt(i) == '@') {
                return i;
            }
        }
        return -1;
    }

    /**
     * The message includes the configured maximum summary length, formatted into the localized
     * string.
     */
    private void showSummaryLimitError() {
        showError(AppUtils.getLocalizedFormattedString(this, R.string.login_btn_text_as,
                MainApplication.getPrefs().getMaxSummaryLength()));
    }

    /**
     * Maps the selected level to the name sent to the location picker and to the upload. For
     * example, with only stateSelected it gives "state", and with nothing selected it gives "".
     * The checkbox handlers keep at most one level set, so only one word is produced.
     */
    private String getLocationCoverage() {
        String coverage;
        if (subDistrictSelected) {
            coverage = "subDistrict";
        } else {
            coverage = "";
        }
        if (districtSelected) {
            coverage = coverage + "district";
        } else if (stateSelected) {
            coverage = coverage + "state";
        } else if (nationalSelected) {
            coverage = coverage + "national";
        }
        return coverage;
    }

    private void showSummaryTooShortError() {
        showError(AppUtils.getLocalizedFormattedString(this, R.string.login_with_number_ta,
                MainApplication.getPrefs().getMinSummaryLength()));
    }

    /**
     * Place fields are copied through String.valueOf, so a null field becomes the text "null".
     * With no new place, the location fields stay unset. The caption must already hold the linked
     * form that submitPost builds. The event time is converted from the stored parts, including
     * the -1 sentinels when no date was picked.
     */
    private EditPostModel buildEditModel() {
        EditPostModel model = new EditPostModel();
        if (selectedPlace != null) {
            model.setLatitude(String.valueOf(selectedPlace.getLatitude()));
            model.setLongitude(String.valueOf(selectedPlace.getLongitude()));
            model.setLocality(String.valueOf(selectedPlace.getLocality()));
            model.setAdminArea(String.valueOf(selectedPlace.getAdminArea()));
            model.setSubAdminArea(String.valueOf(selectedPlace.getSubAdminArea()));
            model.setPostalCode(String.valueOf(selectedPlace.getPostalCode()));
            model.setSubDistrict(String.valueOf(selectedPlace.getSubDistrict()));
            model.setLocationName(String.valueOf(selectedPlace.getName()));
            model.setLocationId(String.valueOf(selectedPlace.getId()));
            model.setLocationPlusCode(String.valueOf(selectedPlace.getPlusCode()));
            model.setLocationAddress(String.valueOf(selectedPlace.getAddress()));
        }
        model.setCaption(caption);
        model.setSummary(getSummaryText());
        model.setInterviewNews(interviewNews);
        model.setPromotionalVideo(promotionalVideo);
        model.setEventDateUnix(AppUtils.toTimeMillis(eventYear, eventMonth, eventDay, eventHour, eventMinute));
        return model;
    }

    /**
     * If a message is already fully visible, it is not replaced; only another hide is scheduled
     * one second later. Otherwise any pending hide is cancelled, the new text fades in from
     * transparent, and the hide is posted one second after the fade ends.
     */
    private void showError(String message) {
        if (titleErrorView.getAlpha() == 1.0F) {
            if (titleErrorView.getHandler() != null) {
                titleErrorView.getHandler().postDelayed(hideErrorRunnable, 1000L);
            }
            return;
        }
        if (titleErrorView.getHandler() != null) {
            titleErrorView.getHandler().removeCallbacks(hideErrorRunnable);
        }
        titleErrorView.setAlpha(0.0F);
        titleErrorView.setText(message);
        titleErrorView.setVisibility(0);
        ObjectAnimator animator = ObjectAnimator.ofFloat(titleErrorView, View.ALPHA,
                new float[]{titleErrorView.getAlpha(), 1.0F});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                titleErrorView.getHandler().postDelayed(hideErrorRunnable, 1000L);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}

            @Override
            public void onAnimationStart(Animator animation) {}
        });
        animatorSet.start();
    }

    /**
     * Builds a repost card with cardId as its parent, an MD5 of the source video URL and a new
     * upload id on every call. Unlike the edit model, it also sends the sub-district code as the
     * user-selected location.
     */
    private CardDetails buildRepostModel() {
        CardDetails model = new CardDetails();
        if (selectedPlace != null) {
            model.setLatitude(String.valueOf(selectedPlace.getLatitude()));
            model.setLongitude(String.valueOf(selectedPlace.getLongitude()));
            model.setLocality(String.valueOf(selectedPlace.getLocality()));
            model.setAdminArea(String.valueOf(selectedPlace.getAdminArea()));
            model.setSubAdminArea(String.valueOf(selectedPlace.getSubAdminArea()));
            model.setPostalCode(String.valueOf(selectedPlace.getPostalCode()));
            model.setSubDistrict(String.valueOf(selectedPlace.getSubDistrict()));
            model.setUserSelectedLocation(String.valueOf(selectedPlace.getSubDistrictCode()));
            model.setLocationName(String.valueOf(selectedPlace.getName()));
            model.setLocationId(String.valueOf(selectedPlace.getId()));
            model.setLocationPlusCode(String.valueOf(selectedPlace.getPlusCode()));
            model.setLocationAddress(String.valueOf(selectedPlace.getAddress()));
        }
        model.setCardType(Constants.CardType.UGC_REPOST.toString());
        model.setParentId(cardId);
        model.setSourceMd5(String.valueOf(AppUtils.md5(videoUrl)));
        model.setUploadId(AppUtils.generateUploadId());
        model.setCaption(caption);
        return model;
    }

    /**
     * The message includes the current title limit, which depends on whether media is attached.
     */
    private void showCharLimitError() {
        showError(AppUtils.getLocalizedFormattedString(this, R.string.logging_out_su, getMaxTitleLength()));
    }

    /**
     * An empty summary field yields "", so the models never carry the field's text object itself.
     */
    private String getSummaryText() {
        return !TextUtils.isEmpty(videoSummary.getText()) ? videoSummary.getText().toString() : "";
    }

    private void showTitleTooShortError() {
        showError(AppUtils.getLocalizedFormattedString(this, R.string.login_to_report_ta, getMinTitleLength()));
    }

    /**
     * Media posts and text posts use separate preference limits. hasMedia counts either a video
     * path or a music-mixed path, so removing media switches back to the text limit the next time
     * this is read.
     */
    private int getMaxTitleLength() {
        if (hasMedia()) {
            return MainApplication.getPrefs().getMaxMediaCaptionLength();
        }
        return MainApplication.getPrefs().getMaxTextCaptionLength();
    }

    /**
     * Uploads the music mix if there is one, otherwise the video, together with every form field,
     * the event time, the coverage name and whether an image post was edited. After queueing it
     * starts the foreground service, returns to HomeActivity and closes this screen.
     */
    private void startUploadService(String thumbnailPath) {
        try {
            String path = TextUtils.isEmpty(musicPath) ? videoPath : musicPath;
            Intent intent = new Intent(this, PublicVideoUploadService.class);
            UploadVideoModel model = new UploadVideoModel(uploadId, path, caption,
                    !TextUtils.isEmpty(videoTitle.getText()) ? videoTitle.getText().toString() : "", isGalleryVideo,
                    thumbnailPath, needsVideoCopy, videoSource, selectedPlace, searchSource, customAuthorName,
                    originalPath, breakingNews, interviewNews, mediaIsImage.booleanValue(), groupId, adId,
                    promotionalVideo, promotionalClientId,
                    AppUtils.toTimeMillis(eventYear, eventMonth, eventDay, eventHour, eventMinute), isMediaEdited(),
                    postType == null ? "" : postType.toString(), getLocationCoverage(), getSummaryText());
            // The service receives only the upload id in its intent. The full model travels
            // through UploadQueue, so it is queued before the service starts.
            UploadQueue.getInstance().add(model);
            intent.putExtra("upload_id", uploadId);
            ContextCompat.startForegroundService(this, intent);
            Intent homeIntent = new Intent(this, HomeActivity.class);
            // 67108864 is FLAG_ACTIVITY_CLEAR_TOP, so any screens stacked above an existing
            // HomeActivity are removed.
            homeIntent.setFlags(67108864);
            startActivity(homeIntent);
            ActivityUtils.dismissDialogFragment(this);
            finish();
        } catch (Exception e) {
            AppLogger.log(e);
        }
    }

    private int getMinTitleLength() {
        if (hasMedia()) {
            return MainApplication.getPrefs().getMinMediaCaptionLength();
        }
        return MainApplication.getPrefs().getMinTextCaptionLength();
    }

    /**
     * Drops the paging cursor and the listed items, so the next search starts from its first page.
     */
    private void clearSearchResults() {
        searchOffset = null;
        if (usersAdapter != null) {
            usersAdapter.clearItems();
        }
    }

    /**
     * Restores the voice-record label and drops any music mix. It runs after the video is edited
     * or removed.
     */
    private void resetMediaSelection() {
        voiceRecordTextTv.setText(AppUtils.getLocalizedString(this, R.string.privacy_policy_updated_ml));
        clearBackgroundMusic();
    }

    /**
     * Applies labels and visibility by mode. Edit and repost hide the voice and music rows and the
     * add-media controls; repost also shows the original card and hides location. The ad row needs
     * the feature on and not blocked, a logged-in user and a non-edit post.
     */
    private void setupViews() {
        updateUserViews();
        updateLocationText();
        setupBreakingNews();
        setupInterviewNews();
        videoSummaryContainer.setVisibility(MainApplication.getPrefs().isSummaryEnabled() ? 0 : 8);
        videoSummary.setHint(AppUtils.getLocalizedString(this, R.string.show_advertisement_kn));
        videoTitle.setHint(AppUtils.getLocalizedString(this, R.string.booking_self_made_as));
        // The header text depends on the mode: edit, then repost, then a copied video, and
        // otherwise a new post.
        headerTv.setText(AppUtils.getLocalizedString(this,
                isEditPost ? R.string.document_upload_as
                : isRepost ? R.string.reply_success_sub_text_pa
                : needsVideoCopy ? R.string.user_blocked_like_id : R.string.mtrl_picker_text_input_date_hint));
        // With coverage enabled, the change button has no text, because the coverage checkboxes
        // drive the choice of location.
        changeButton.setText(MainApplication.getPrefs().isLocationCoverageEnabled() ? ""
                : AppUtils.getLocalizedString(this, R.string.cash_collected_ask_kn));
        repostText.setText(AppUtils.getLocalizedString(this, R.string.notif_alert_title_mr));
        districtCheckboxText.setText(AppUtils.getLocalizedString(this, R.string.payment_request_heading_ta));
        subdistrictCheckboxText.setText(AppUtils.getLocalizedString(this, R.string.settings_terms_label_pa));
        stateCheckboxText.setText(AppUtils.getLocalizedString(this, R.string.settings_rate_app_label_mr));
        nationalCheckboxText.setText(AppUtils.getLocalizedString(this, R.string.message_su));
        if (isEditPost) {
            submitButton.setText(AppUtils.getLocalizedString(this, R.string.targetframerate));
            voiceRecordGroup.setVisibility(8);
            backgroundMusicGroup.setVisibility(8);
        }
        if (isRepost) {
            submitButton.setText(AppUtils.getLocalizedString(this, R.string.share_mr));
            voiceRecordGroup.setVisibility(8);
            backgroundMusicGroup.setVisibility(8);
            repostGroup.setVisibility(0);
            locationGroup.setVisibility(8);
        }
        if (hasGroup()) {
            groupNameTv.setText("" + groupName);
            VectorDrawableCompat forwardIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_forward,
                    getTheme());
            groupNameTv.setCompoundDrawablesWithIntrinsicBounds(forwardIcon, null, null, null);
            groupNameTv.setVisibility(0);
        } else {
            groupNameTv.setVisibility(8);
        }
        promotionalVideoTitle.setText(AppUtils.getLocalizedString(this, R.string.post_type_question_or));
        eventDateTitle.setText(AppUtils.getLocalizedString(this, R.string.edit_pa));
        voiceRecordTextTv.setText(AppUtils.getLocalizedString(this, R.string.add_media_link_error_ta));
        if (isEditPost || isRepost) {
            addMediaNote.setVisibility(8);
            addImageIcon.setVisibility(8);
        }
        if (isRepost) {
            thumbView.setVisibility(8);
        }
        if (MainApplication.getPrefs().isAdSelectionEnabled() && !MainApplication.getPrefs().isAdSelectionBlocked()
                && UserDataHelper.isLoggedIn() && !isEditPost) {
            selectingAdvertisementGroup.setVisibility(0);
            selectAdText.setText(AppUtils.getLocalizedString(this, R.string.bio_kn));
            selectedAdText.setText(AppUtils.getLocalizedString(this, R.string.bio_kn));
        } else {
            selectingAdvertisementGroup.setVisibility(8);
        }
        if (isRepost) {
            promotionalVideoView.setVisibility(8);
        }
        loadUserIcon();
        // The Calendar field numbers 1, 2, 5, 11 and 12 are YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY
        // and MINUTE. Setting eventHour and eventDay to -1 marks both as not yet chosen.
        calendar = Calendar.getInstance();
        calendarYear = calendar.get(1);
        calendarMonth = calendar.get(2);
        calendarDay = calendar.get(5);
        calendarMinute = calendar.get(12);
        calendarHour = calendar.get(11);
        eventHour = -1;
        eventDay = -1;
        // The event date row appears only when the preference enables it; onSubmitButtonClicked
        // checks the event date only in that case too.
        eventDateView.setVisibility(!MainApplication.getPrefs().isEventDateEnabled() ? 8 : 0);
    }

    /**
     * Sets up a horizontal strip whose first two entries are always "#" and "@", followed by any
     * hashtags passed in the intent. For example, ["#rain"] becomes ["#", "@", "#rain"].
     * onSuggestionClicked relies on this order to decide which entries get a trailing space.
     */
    private void setupTagSuggestions() {
        hashTagAdapter = new HashTagSuggestionAdapter(this);
        HorizontalSpaceDecoration decoration = new HorizontalSpaceDecoration(AppUtils.dpToPx(20));
        titleSuggestionsRecyclerView.addItemDecoration(decoration);
        titleSuggestionsRecyclerView.setLayoutManager(new LinearLayoutManager(this, 0, false));
        new bn.a_2(new cn.b_2(titleSuggestionsRecyclerView), 3.0F, 1.0F, -5.0F);
        titleSuggestionsRecyclerView.setAdapter(hashTagAdapter);
        List<String> suggestions = new ArrayList<>();
        if (strings != null && strings.length > 0) {
            Collections.addAll(suggestions, strings);
        }
        if (suggestions.size() > 0) {
            suggestions.add(0, "#");
            suggestions.add(1, "@");
        } else {
            suggestions.add("#");
            suggestions.add("@");
        }
        hashTagAdapter.setSuggestions(suggestions);
    }

    /**
     * One list serves both user and tag results. The pagination listener asks for the next page
     * only when searchOffset is non-empty, marks loading until a response arrives, and repeats the
     * kind of search recorded in mentionType without resetting the list.
     */
    private void setupUserSearch() {
        usersAdapter = new SearchUsersAdapter(this);
        recyclerView.addItemDecoration(new VerticalSpaceDecoration(AppUtils.dpToPx(6)));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(usersAdapter);
        scrollListener = recyclerView.addPaginationListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(Object item) {
                try {
                    if (!TextUtils.isEmpty(searchOffset)) {
                        scrollListener.isLoading = true;
                        if (mentionType == 0) {
                            searchUsers(false);
                        } else if (mentionType == 1) {
                            searchTags(false);
                        }
                    }
                } catch (Exception e) {
                    AppLogger.log(e);
                }
            }
        });
        scrollListener.isLoading = false;
    }

    private boolean hasGroup() {
        return !TextUtils.isEmpty(groupId);
    }

    /**
     * Expects a non-empty tag. submitPost passes only regex matches, which always start with '@'
     * or '#'.
     */
    private boolean isHashtag(String tag) {
        return tag.charAt(0) == '#';
    }

    /**
     * Edits and reposts that keep their location pass. The distance limit applies only when the
     * preference is positive and the stored user position is not 0,0; places with a sub-district
     * code skip it. The kilometre limit is multiplied by 1000 before comparing, so 50 km allows a
     * distance below 50000.
     */
    private boolean isWithinDeliveryRange() {
        if (selectedPlace == null && (isEditPost || isRepost)) {
            return true;
        }
        AppPreferences prefs = MainApplication.getPrefs();
        if (prefs.getMaxPostDistanceKm() > 0 && (prefs.getUserLatitude() != 0.0 || prefs.getUserLongitude() != 0.0)) {
            if (selectedPlace == null || TextUtils.isEmpty(selectedPlace.getSubDistrictCode())) {
                return GeoUtils.distance(prefs.getUserLatitude(), selectedPlace.getLatitude(), prefs.getUserLongitude(),
                        selectedPlace.getLongitude(), 0.0, 0.0) < prefs.getMaxPostDistanceKm() * 1000;
            }
        }
        return true;
    }

    /**
     * True when either the video path or the music-mixed path is non-empty.
     */
    private boolean hasMedia() {
        return !TextUtils.isEmpty(videoPath) || !TextUtils.isEmpty(musicPath);
    }

    /**
     * Accepts, in order: an edit or repost that keeps its location, a place with a sub-district
     * code, national coverage, or a named place whose latitude and longitude are both non-null and
     * non-zero.
     */
    private boolean isLocationSet() {
        if (selectedPlace == null && (isEditPost || isRepost)) {
            return true;
        }
        if (selectedPlace != null && !TextUtils.isEmpty(selectedPlace.getSubDistrictCode())) {
            return true;
        }
        if (nationalSelected) {
            return true;
        }
        return selectedPlace != null && !TextUtils.isEmpty(selectedPlace.getName())
                && selectedPlace.getLatitude() != null && selectedPlace.getLongitude() != null
                && selectedPlace.getLatitude().doubleValue() != 0.0
                && selectedPlace.getLongitude().doubleValue() != 0.0;
    }

    /**
     * Click handler for the discard button next to a selected ad. onActivityResult attaches it
     * once an ad is chosen.
     */
    private void onDiscardAdClicked(View view) {
        clearAdSelection();
    }

    /**
     * Copies the picked item into the cache. Images are then converted into an mp4 in the media
     * directory, named with the current time. A non-zero converter result raises an exception,
     * which reaches onVideoError. Videos are returned as the copied path.
     */
    private String convertImageToVideo(MediaModel media) throws Throwable {
        String path = AppUtils.copyUriToCache(this, media.getUri());
        if (media.isImage()) {
            File file = new File(MainApplication.getInstance().getMediaDir(),
                    "video_" + System.currentTimeMillis() + ".mp4");
            int result = FFMpegHelper.imageToVideo(path, file.getPath());
            if (result != 0) {
                throw new Exception("FFmpeg image2video conversion failed result = " + result);
            }
            return file.getPath();
        }
        return path;
    }

    /**
     * Stores the path as both the current and the original video, shows the thumbnail, and
     * switches the title to the media limits before closing the gallery. An empty path changes
     * nothing.
     */
    private void onVideoReady(String path) throws Throwable {
        if (!TextUtils.isEmpty(path)) {
            ActivityUtils.dismissDialogFragment(this);
            videoPath = path;
            originalPath = path;
            showMediaSelected(true);
            updateTitleLimit();
            galleryDialog.dismiss();
        }
    }

    /**
     * Only logs the error and dismisses the progress dialog; the gallery stays open and no media
     * is set.
     */
    private void onVideoError(Throwable throwable) throws Throwable {
        ActivityUtils.dismissDialogFragment(this);
        AppLogger.log(throwable);
    }

    /**
     * Runs only while the submit tag is true, though reposts bypass that check. It clears the tag
     * first so repeated taps cannot post twice; the failure callbacks set it back.
     */
    private void submitPost() {
        if ((Boolean) submitButton.getTag() || isRepost) {
            setSubmitEnabled(false);
            hideKeyboard();
            String title = videoTitle.getText().toString();
            // Replace hashtags and mentions in the title with their tagged forms
            Matcher matcher = Pattern.compile("@\\w[\\w.]+\\w|#\\w[\\w.]*\\w|#[a-zA-Z0-9]").matcher(title);
            // Mentions need at least three characters after @, and tags at least one. For example,
            // in "#a and @ab and @abc" only "#a" and "@abc" are rewritten; "@ab" stays plain text.
            StringBuffer buffer = new StringBuffer();
            String userId;
            while (true) {
                boolean found = matcher.find();
                // userId is reset on every pass, so it is empty once the loop exits. The text post
                // below uses it as the post type when no post type was chosen.
                userId = "";
                if (!found) {
                    break;
                }
                String tag = matcher.group();
                String name = tag.substring(1, tag.length());
                if (isHashtag(tag)) {
                    matcher.appendReplacement(buffer, AppUtils.buildTagLink(name));
                    continue;
                }
                // A mention picked from the list gets its stored id. A typed name gets an empty
                // id.
                if (!TextUtils.isEmpty(mentionedUserIds.get(name))) {
                    userId = mentionedUserIds.get(name);
                }
                matcher.appendReplacement(buffer, AppUtils.buildUserLink(userId, name));
            }
            matcher.appendTail(buffer);
            caption = buffer.toString();
            if (isEditPost) {
                updatePost();
                return;
            }
            if (isRepost) {
                submitRepost();
                return;
            }
            // Without media this becomes a text post, except in the copied-video flow, which stops
            // with a toast instead.
            if (!hasMedia()) {
                if (needsVideoCopy) {
                    ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.permission_rationale_msg));
                    return;
                }
                TextPostModel model = new TextPostModel();
                model.setCardType(Constants.CardType.UGC_TEXT.toString());
                model.setUploadID(AppUtils.generateUploadId());
                model.setCaption(caption);
                model.setPostType(postType != null ? postType.toString() : userId);
                model.setGroupId(groupId);
                model.setLocationLat(String.valueOf(selectedPlace.getLatitude()));
                model.setLocationLong(String.valueOf(selectedPlace.getLongitude()));
                model.setLocationLocality(selectedPlace.getLocality());
                model.setLocationAdminArea(selectedPlace.getAdminArea());
                model.setLocationSubAdminArea(selectedPlace.getSubAdminArea());
                model.setLocationPostalCode(selectedPlace.getPostalCode());
                model.setLocationSubDistrict(selectedPlace.getSubDistrict());
                model.setLocationAddress(selectedPlace.getAddress());
                model.setLocationSubDistrictCode(selectedPlace.getSubDistrictCode());
                model.setLocationPlusCode(selectedPlace.getPlusCode());
                ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.phone_num_add_message));
                // The handle is kept so onDestroy can call i() on it. The outcome is routed to
                // onTextPostSuccess or onTextPostError.
                postSubscription = MainApplication.getInstance().getDataManager().getNetworkClient().getApi()
                        .createTextPost(model).H(vj.a_2.b()).z(dj.b_2.c())
                        .E(response -> onTextPostSuccess(response), error -> onTextPostError(error));
                return;
            }
            ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.phone_num_add_message));
            // Media posts first make a thumbnail from videoPath, then hand its path to
            // startUploadService. The handle is kept for onDestroy.
            postSubscription = ej.f_2.x(videoPath).y(path -> createThumbnail(path)).H(vj.a_2.b()).z(dj.b_2.c())
                    .E(file -> onThumbnailSaved(file), error -> onThumbnailError(error));
        }
    }

    /**
     * The feed is flagged for refresh before the screen closes.
     */
    private void onTextPostSuccess(nn.s_2 response) throws Throwable {
        ActivityUtils.dismissDialogFragment(this);
        ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.ticket_delete_note));
        MainApplication.getPrefs().setFeedRefreshNeeded(true);
        finish();
    }

    /**
     * Re-enables submit, so the user can retry after the failure message.
     */
    private void onTextPostError(Throwable throwable) throws Throwable {
        setSubmitEnabled(true);
        ActivityUtils.dismissDialogFragment(this);
        ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.earning_header_ads_pa));
        AppLogger.log(throwable);
    }

    /**
     * Saves a 240 by 240 bitmap of the media at path as a PNG in the media directory, named with
     * the current time. Any failure is logged and null is returned, and the upload then goes ahead
     * with a null thumbnail path.
     */
    private File createThumbnail(String path) throws Throwable {
        try {
            File file = new File(MainApplication.getInstance().getMediaDir(), System.currentTimeMillis() + ".png");
            UserDataHelper.saveBitmapAsPng(p2.a_2.d(this).k().S0(path).X0(240, 240).get(), file);
            return file;
        } catch (Exception e) {
            AppLogger.log(e);
            return null;
        }
    }

    private void onThumbnailSaved(File file) throws Throwable {
        startUploadService(file != null ? file.getPath() : null);
    }

    private void onThumbnailError(Throwable throwable) throws Throwable {
        setSubmitEnabled(true);
        ActivityUtils.dismissDialogFragment(this);
        AppLogger.log(throwable);
    }

    /**
     * Prefers the profile image URL. Only when that is empty does it fall back to the local
     * profile picture file; with neither, the view keeps what it had.
     */
    private void loadUserIcon() {
        File file = UserDataHelper.getProfilePictureFile(this);
        if (!TextUtils.isEmpty(UserDataHelper.getProfileImageUrl())) {
            p2.a_2.d(this).y(UserDataHelper.getProfileImageUrl()).c0(R.drawable.ic_send).H0(userIcon);
        } else if (file != null) {
            p2.a_2.d(this).P(file).c0(R.drawable.ic_send).H0(userIcon);
        }
    }

    /**
     * Hides the permission-settings hint, creates the gallery dialog once and reuses it, and
     * registers this activity for its selection callback.
     */
    private void openGallery() {
        settingsView.setVisibility(8);
        if (galleryDialog == null) {
            galleryDialog = GalleryMediaSelection.newInstance(this);
            galleryDialog.setListener(this);
        }
        galleryDialog.show(getSupportFragmentManager(), GalleryMediaSelection.class.getCanonicalName());
    }

    /**
     * Walks left from the cursor to the matching prefix, or to a space, and replaces the prefix
     * plus tagQuery's characters with the mention and a space. For example, for "hi #pu" with
     * tagQuery "pu", the scan stops at 3 and characters 3 to 6 become "#pune ", giving "hi #pune
     * ". If the scan runs off the start, nothing is inserted.
     */
    private void insertMention(char prefix, String mention) {
        String text = videoTitle.getText().toString();
        int start;
        for (start = videoTitle.getSelectionEnd() - 1; start >= 0 && start < text.length() && text.charAt(start) != ' '
                && (prefix != '#' || text.charAt(start) != '#') && (prefix != '@' || text.charAt(start) != '@');
                start--) {}
        String replacement = mention + " ";
        if (start >= 0) {
            videoTitle.getText().replace(start, tagQuery.length() + start + 1, replacement, 0, replacement.length());
        }
    }

    /**
     * Asks for READ_MEDIA_IMAGES on API 33 and above, otherwise READ_EXTERNAL_STORAGE. The answer
     * arrives in onRequestPermissionsResult under code 755.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Build.VERSION.SDK_INT >= 33
                ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.READ_EXTERNAL_STORAGE"}, 755);
    }

    /**
     * Forgets the mix and the track position and restores the "add music" label with the arrow
     * hidden. changedFlags is left as it is.
     */
    private void clearBackgroundMusic() {
        musicPath = null;
        selectedMusicPos = -1;
        bgMusicTextTv.setText(AppUtils.getLocalizedString(this, R.string.add_bg_music));
        bgMusicRightArrow.setVisibility(8);
    }

    /**
     * Forgets the chosen ad and swaps the selected-ad card back for the "select ad" row.
     */
    private void clearAdSelection() {
        adId = null;
        selectAdContainer.setVisibility(0);
        selectedAdContainer.setVisibility(8);
    }

    /**
     * Handles three states. Logged out: submit shows a login label, the author name is invisible
     * but keeps its space, and the header is gone. Logged in without a phone number while
     * ask_phone_number is on: a phone label, and the header is gone. Otherwise the normal share
     * label. Newlines in the user name become spaces.
     */
    private void updateUserViews() {
        if (!UserDataHelper.isLoggedIn()) {
            submitButton.setText(AppUtils.getLocalizedString(this, R.string.location_alert_title_ta));
            authorNameTv.setVisibility(4);
            headerTv.setVisibility(8);
        } else if (TextUtils.isEmpty(UserDataHelper.getPhoneNumber())
                && RemoteConfigManager.getInstance().getFlag("ask_phone_number")) {
            submitButton.setText(AppUtils.getLocalizedString(this, R.string.upload_documents_as));
            if (!needsVideoCopy) {
                String userName = MainApplication.getPrefs().getUserName();
                if (!TextUtils.isEmpty(userName)) {
                    String singleLine = userName.replaceAll("\n", " ");
                    authorNameTv.setText("@" + singleLine);
                }
            } else {
                authorNameTv.setText(AppUtils.getLocalizedString(this, R.string.codec) + customAuthorName);
            }
            authorNameTv.setVisibility(0);
            headerTv.setVisibility(8);
        } else {
            submitButton.setText(AppUtils.getLocalizedString(this, R.string.share_mr));
            if (!needsVideoCopy) {
                String userName = MainApplication.getPrefs().getUserName();
                if (!TextUtils.isEmpty(userName)) {
                    String singleLine = userName.replaceAll("\n", " ");
                    authorNameTv.setText("@" + singleLine);
                }
            } else {
                authorNameTv.setText(AppUtils.getLocalizedString(this, R.string.codec) + customAuthorName);
            }
            authorNameTv.setVisibility(0);
            headerTv.setVisibility(0);
        }
    }

    /**
     * Shows the loader only for an empty list or a reset, cancels the previous tag request, and
     * tags this one with a random id. A response is applied only if it carries that same id. Reset
     * replaces the items instead of appending, and more pages are flagged when an offset came
     * back.
     */
    private void searchTags(boolean reset) {
        mentionType = 1;
        if (usersAdapter.getItemCount() == 0 || reset) {
            recyclerView.setVisibility(0);
            usersAdapter.showLoader();
        }
        if (tagSearchTask != null) {
            tagSearchTask.cancel(true);
        }
        String requestId = UUID.randomUUID().toString();
        SearchQueryModel query = new SearchQueryModel(tagQuery, searchOffset, searchSource);
        tagSearchTask = new TagSearchRequest(requestId, query, new TagSearchCallback() {
            @Override
            public void onResult(boolean success, String responseId, TagSearchResult result) {
                if (!responseId.equalsIgnoreCase(requestId)) {
                    return;
                }
                scrollListener.isLoading = false;
                if (success && result != null && result.getTagsResponse() != null) {
                    searchOffset = result.getTagsResponse().getOffset();
                    usersAdapter.addItems(reset, result.getTagsResponse().getSearchItems(),
                            !TextUtils.isEmpty(searchOffset));
                } else {
                    usersAdapter.onLoadFailed();
                }
                recyclerView.setVisibility(0);
            }
        });
        tagSearchTask.start();
    }

    /**
     * The same flow as searchTags, run against the user search and recording mentionType 0.
     */
    private void searchUsers(boolean reset) {
        mentionType = 0;
        if (usersAdapter.getItemCount() == 0 || reset) {
            usersAdapter.showLoader();
            recyclerView.setVisibility(0);
        }
        if (userSearchTask != null) {
            userSearchTask.cancel(true);
        }
        String requestId = UUID.randomUUID().toString();
        SearchQueryModel query = new SearchQueryModel(tagQuery, searchOffset, searchSource);
        userSearchTask = new UserSearchRequest(requestId, query, new UserSearchCallback() {
            @Override
            public void onResult(boolean success, String responseId, UserSearchResult result) {
                if (!responseId.equalsIgnoreCase(requestId)) {
                    return;
                }
                scrollListener.isLoading = false;
                if (success && result != null && result.getUserResponse() != null) {
                    searchOffset = result.getUserResponse().getOffset();
                    usersAdapter.addItems(reset, result.getUserResponse().getSearchItems(),
                            !TextUtils.isEmpty(searchOffset));
                } else {
                    usersAdapter.onLoadFailed();
                }
                recyclerView.setVisibility(0);
            }
        });
        userSearchTask.start();
    }

    /**
     * Called when a login started from onActivityResult finishes. On success it resubmits straight
     * through submitPost, without the confirmation dialog.
     */
    @Override
    public void onLoginResult(boolean success, boolean isNewUser, String message) {
        ActivityUtils.dismissDialogFragment(this);
        if (success) {
            submitPost();
        } else {
            ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.earning_header_ads_pa));
        }
    }

    /**
     * Always opens the editor on originalPath, so each edit starts from the unedited source. The
     * result comes back under request code 160.
     */
    public void openEditVideo() {
        Intent intent = new Intent(this, EditVideoActivity.class);
        intent.putExtra("video_path", originalPath);
        intent.putExtra(UserRecordActivity2.NEEDS_VIDEO_COPY, false);
        intent.putExtra(UserRecordActivity2.VIDEO_SOURCE, videoSource);
        intent.putExtra("IS_GALLERY_VIDEO", isGalleryVideo);
        startActivityForResult(intent, 160);
    }

    /**
     * Rejects a suggestion that would take the title past its limit; for example, 95 characters
     * plus "#cricket" exceeds 100. Positions 0 and 1 are the bare "#" and "@" prefixes and are
     * inserted without a space so the user can keep typing; later hashtags get one.
     */
    @Override
    public void onSuggestionClicked(String suggestion, int position) {
        if (videoTitle.getText().length() + suggestion.length() > getMaxTitleLength()) {
            showCharLimitError();
            return;
        }
        int selectionEnd = videoTitle.getSelectionEnd();
        if (selectionEnd < 0) {
            return;
        }
        videoTitle.getText().toString();
        String text = position > 1 ? suggestion + " " : suggestion;
        videoTitle.getText().insert(selectionEnd, text);
    }

    /**
     * With coverage levels enabled, a level must be chosen first, and no picker opens once a place
     * exists, such as the national placeholder. The search-based picker is used only when coverage
     * is off and the picker type preference is not 2. The result returns under request code 161.
     */
    public void openLocationPicker() {
        boolean coverageEnabled = MainApplication.getPrefs().isLocationCoverageEnabled();
        if (coverageEnabled) {
            if (!subDistrictSelected && !districtSelected && !stateSelected && !nationalSelected) {
                showCoverageRequiredError();
                return;
            }
            if (selectedPlace != null) {
                return;
            }
        }
        Intent intent;
        if (!coverageEnabled && MainApplication.getPrefs().getLocationPickerType() != 2) {
            intent = new Intent(this, GooglePlaceSearchActivity.class);
        } else {
            intent = new Intent(this, LocationActivity.class);
        }
        if (coverageEnabled) {
            intent.putExtra("location_coverage", getLocationCoverage());
            intent.putExtra(LocationActivity.SHOW_SEARCH, false);
        } else {
            intent.putExtra(LocationActivity.SHOW_SEARCH, true);
        }
        intent.putExtra("place_name", selectedPlace == null ? "" : selectedPlace.getName());
        intent.putExtra(LocationNewActivity.LOCATION_MODE, 1);
        startActivityForResult(intent, 161);
    }

    public void hideKeyboard() {
        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(videoTitle.getWindowToken(), 0);
    }

    /**
     * Dialog 999 is the date picker built in onCreateDialog. Choosing a date chains on to the time
     * picker.
     */
    @OnClick(R.id.email)
    public void changeEventDate() {
        showDialog(999);
    }

    @OnClick(R.id.coverage_right_icon)
    public void crossButtonClicked() {
        AnalyticsLogger.logLabelButtonClick("USER_RECORD_CROSS");
        finish();
    }

    /**
     * Clicking the selected level clears it and leaves none selected; clicking another level
     * selects it alone. Either way the marks are redrawn and the picker path runs, which shows the
     * coverage error when nothing is selected. The other three level handlers follow the same
     * rule.
     */
    @OnClick(R.id.dialogsList)
    public void districtCheckBoxClicked() {
        if (districtSelected) {
            districtSelected = false;
        } else {
            subDistrictSelected = false;
            districtSelected = true;
            stateSelected = false;
            nationalSelected = false;
        }
        refreshLocationCoverage();
    }

    /**
     * Selecting national creates a name-only place, so no picker opens afterwards.
     */
    @OnClick(R.id.month_navigation_bar)
    public void nationalCheckBoxClicked() {
        if (nationalSelected) {
            nationalSelected = false;
        } else {
            subDistrictSelected = false;
            districtSelected = false;
            stateSelected = false;
            nationalSelected = true;
        }
        refreshLocationCoverage();
    }

    /**
     * Replaces the typed #query with the full tag and closes the list. A null model or tag is
     * ignored.
     */
    @Override
    public void onHashTagSelected(HashTagModel hashTag) {
        videoTitle.getText().toString();
        if (hashTag != null && hashTag.getTag() != null) {
            insertMention('#', "#" + hashTag.getTag());
            hideSuggestions();
        }
    }

    /**
     * Dispatches on the request code each launcher used: 200 login, 159 phone verification, 160
     * video editor, 161 location picker, 169 background music, 189 ad selection, 100 Truecaller
     * and 143 promotional client. A result code of -1 is RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            IdpResponse response = IdpResponse.fromResultIntent(data);
            if (resultCode == -1) {
                // When f().W1() is empty and ask_phone_number is on, the user is logged in without
                // a listener and sent to phone verification: Truecaller if it is usable and
                // enabled, otherwise the verify screen. Otherwise login passes this activity as
                // its LoginListener, which leads to onLoginResult.
                if (TextUtils.isEmpty(FirebaseAuth.getInstance().f().W1())
                        && RemoteConfigManager.getInstance().getFlag("ask_phone_number")) {
                    MainApplication.getPrefs().setLoggedIn(true);
                    MainApplication.getPrefs().setLoginToken(response.n());
                    UserDataHelper.loginUser(this, null);
                    updateUserViews();
                    if (TruecallerSDK.getInstance().isUsable()
                            && RemoteConfigManager.getInstance().getFlag("use_true_caller_verification")) {
                        TruecallerSDK.getInstance().getUserProfile(this);
                    } else {
                        startActivityForResult(new Intent(this, VerifyPhoneNumberActivity.class), 159);
                    }
                } else {
                    ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.phone_num_add_message));
                    MainApplication.getPrefs().setLoggedIn(true);
                    MainApplication.getPrefs().setLoginToken(response.n());
                    UserDataHelper.loginUser(this, this);
                    updateUserViews();
                    ActivityUtils.dismissDialogFragment(this);
                }
            } else {
                // The failure code comes from the response's error object, or is -1 when there is
                // none.
                AnalyticsLogger.logLoginFail(getClass().getCanonicalName(),
                        response != null && response.j() != null ? response.j().a() : -1);
                ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.performance_screen_header));
            }
        } else if (requestCode == 159) {
            if (resultCode == -1) {
                ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.phone_num_add_message));
                if (UserDataHelper.isLoggedIn()) {
                    MainApplication.getPrefs().setPhoneNumber(FirebaseAuth.getInstance().f().W1());
                }
                MainApplication.getPrefs().setPhoneReminderCount(-1);
                UserDataHelper.updateUserSession(null, this);
            } else {
                ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.upload_hi));
            }
            // Runs after both success and cancel, so the submit label and author line reflect
            // whether a phone number is now set.
            updateUserViews();
        } else if (requestCode == 160) {
            if (resultCode == -1) {
                // The edited file becomes the current video while originalPath keeps the source.
                // Music is dropped because musicPath, which the upload and preview prefer, was
                // mixed from the earlier video.
                videoPath = data.getStringExtra("edited_path");
                changedFlags[0] = true;
                resetMediaSelection();
            }
        } else if (requestCode == 161) {
            if (resultCode == -1) {
                selectedPlace = (PlaceModel) data.getParcelableExtra(LocationNewActivity.PLACE);
                updateLocationText();
                // In edit mode a new place is a change in its own right, so submit is enabled and
                // placeChanged stops the watchers from disabling it again.
                if (isEditPost) {
                    setSubmitEnabled(true);
                    placeChanged = true;
                }
            } else {
                // Cancelling the picker clears every coverage level and redraws the marks without
                // calling the picker path again.
                subDistrictSelected = false;
                districtSelected = false;
                stateSelected = false;
                nationalSelected = false;
                updateLocationCoverage(false);
            }
        } else if (requestCode == 169) {
            if (resultCode == -1) {
                musicPath = data.getStringExtra(BackgroundMusicActivity.OUTPUT_PATH);
                selectedMusicPos = data.getIntExtra(BackgroundMusicActivity.MUSIC_POSITION, -1);
                // Position -1 means the music was removed, so the music flag is cleared as well.
                if (selectedMusicPos == -1) {
                    changedFlags[1] = false;
                    clearBackgroundMusic();
                } else {
                    setBackgroundMusic(data.getStringExtra(BackgroundMusicActivity.MUSIC_TITLE));
                }
            }
        } else if (requestCode == 189) {
            if (resultCode == -1) {
                // The discard button's listener is attached when an ad is chosen. The creative
                // image appears only when its URL is non-null and non-empty.
                BookingsModel booking = (BookingsModel) data.getSerializableExtra(SelectAdvertisementActivity.BOOKING);
                if (booking != null) {
                    adId = booking.getId();
                    selectAdContainer.setVisibility(8);
                    discardAdButton.setOnClickListener(view -> onDiscardAdClicked(view));
                    selectedAdvertisementTitle.setText(booking.getName());
                    if (booking.getAdCreativeInfo() != null
                            && booking.getAdCreativeInfo().getAdCreativeUrl() != null
                            && !booking.getAdCreativeInfo().getAdCreativeUrl().isEmpty()) {
                        selectedAdImage.setVisibility(0);
                        Glide.with(this).load(booking.getAdCreativeInfo().getAdCreativeUrl()).e().into(selectedAdImage);
                    } else {
                        selectedAdImage.setVisibility(8);
                    }
                    selectedAdContainer.setVisibility(0);
                }
            }
        } else if (requestCode == 100) {
            // Truecaller's result is forwarded only when the SDK is usable and its flag is on.
            if (TruecallerSDK.getInstance().isUsable()
                    && RemoteConfigManager.getInstance().getFlag("use_true_caller_verification")) {
                TruecallerSDK.getInstance().onActivityResultObtained(this, requestCode, resultCode, data);
            }
        } else if (requestCode == 143 && data != null && resultCode == -1) {
            PromotionalClientModel client = (PromotionalClientModel) data
                    .getSerializableExtra(SelectPromotionalVideoClientActivity.PROMOTIONAL_CLIENT);
            if (client != null) {
                promotionalClientId = client.getId();
                promotionalVideo = true;
                promotionalVideoSubtitle.setText(client.getName());
                promotionalVideoSubtitleWrapper.setVisibility(0);
                promotionalVideoTitle.setTextColor(ContextCompat.getColor(this,
                        R.color.secondary_text_disabled_material_light));
            }
        }
    }

    /**
     * Back closes, in order of priority, the discard alert, then an open suggestion list, and only
     * then asks whether to discard the post.
     */
    @OnClick(R.id.auto_play_timer_bg_shadow)
    public void onBackArrowClicked() {
        if (discardAlertView.isAlertShown()) {
            discardAlertView.hideAlert();
            return;
        }
        if (recyclerView.getVisibility() == 0) {
            recyclerView.setVisibility(8);
            return;
        }
        AnalyticsLogger.logLabelButtonClick("CREATE_BACK");
        hideKeyboard();
        discardAlertView.showAlert();
    }

    @Override
    public void onBackPressed() {
        onBackArrowClicked();
    }

    /**
     * Requires media. It passes the current and mixed paths with the previous title and position
     * so the picker can show the current choice; the result returns under 169.
     */
    @OnClick({R.id.bell_tab_view, R.id.beginOnFirstDraw, R.id.bell_icon})
    public void onBackgroundMusicViewClicked() {
        if (!hasMedia()) {
            ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.permission_rationale_msg));
            return;
        }
        AnalyticsLogger.logLabelButtonClick("BACKGROUND_MUSIC");
        Intent intent = new Intent(this, BackgroundMusicActivity.class);
        intent.putExtra("video_path", videoPath);
        intent.putExtra(BackgroundMusicActivity.MUSIC_VIDEO_PATH, musicPath);
        intent.putExtra(BackgroundMusicActivity.MUSIC_TITLE, backgroundMusicTitle);
        intent.putExtra(BackgroundMusicActivity.MUSIC_POSITION, selectedMusicPos);
        startActivityForResult(intent, 169);
    }

    @OnClick({R.id.bottom_options, R.id.bottom_tv, R.id.bottom_to_top})
    public void onBreakingNewsViewClicked() {
        // breakingNews ^= true flips the flag, and its new value selects the label that is logged.
        AnalyticsLogger.logLabelButtonClick((breakingNews ^= true) ? "BREAKING_NEWS_SELECTED" : "BREAKING_NEWS_UNSELECTED");
        updateBreakingNewsCheckbox();
    }

    /**
     * Views are bound before anything touches them, and readIntentExtras runs before setupViews
     * because setupViews depends on the mode flags. The title and summary then get length filters,
     * scrolling and watchers that update the counters, the edit-mode submit state and the @ and #
     * searches.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_groups);
        ButterKnife.bind(this);
        setSubmitEnabled(true);
        if (MainApplication.getPrefs().isBackgroundMusicEnabled()) {
            backgroundMusicGroup.setVisibility(0);
            bgMusicTextTv.setText(AppUtils.getLocalizedString(this, R.string.add_bg_music));
        } else {
            backgroundMusicGroup.setVisibility(8);
        }
        // On API 21 and below, the voice and music rows are hidden whatever the preference says.
        if (Build.VERSION.SDK_INT <= 21) {
            voiceRecordGroup.setVisibility(8);
            backgroundMusicGroup.setVisibility(8);
        }
        // While a finger is on the title field, the parent is told not to intercept touches so the
        // field can scroll its own text. ACTION_UP (action code 1) releases this.
        videoTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (view.getId() == R.id.tv_share) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & 0xff) == 1) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
        readIntentExtras();
        setupViews();
        setupUserSearch();
        setupTagSuggestions();
        MainApplication.getPrefs().getUserName();
        videoTitle.requestFocus();
        UserDataHelper.updateUserSession(null, null);
        ((InputMethodManager) getSystemService("input_method")).toggleSoftInput(2, 0);
        updateCharCounts();
        titleText = videoTitle.getText();
        // The filter length is taken here from the media state at creation; updateTitleLimit
        // refreshes it.
        videoTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getMaxTitleLength())});
        videoTitle.setMovementMethod(new ScrollingMovementMethod());
        videoSummary.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(MainApplication.getPrefs().getMaxSummaryLength())});
        videoSummary.setMovementMethod(new ScrollingMovementMethod());
        permissionTextTv.setText(AppUtils.getLocalizedString(this, R.string.promo_warning_dialog_text_pa));
        permissionSettingsTv.setText(AppUtils.getLocalizedString(this, R.string.profile_header_you_pa));
        // New posts get one pair of discard texts, while edits and reposts get another; the third
        // text is shared.
        discardAlertView.setTexts(
                !isEditPost && !isRepost ? R.string.detailed_feedback_other_8_mr : R.string.detailed_feedback_other_5_hi,
                !isEditPost && !isRepost ? R.string.detailed_feedback_other_5_as
                        : R.string.no_opinions_user_posted_text_ml,
                R.string.booking_self_made_ad_confirmation_ml);
        // In edit mode, submit is enabled when the summary differs from the original or a new
        // place was picked. The title watcher applies the same rule to the title; each watcher
        // looks only at its own field.
        summaryWatcher = EditTextWatcher.of(videoSummary).setThreshold(10)
                .setMaxLength(MainApplication.getPrefs().getMaxSummaryLength(), new EditTextWatcher.LimitListener() {
                    @Override
                    public void onLimitReached() {
                        showSummaryLimitError();
                    }
                }).setTextChangeListener(new EditTextWatcher.TextChangeListener() {
                    @Override
                    public void onTextChanged(@NonNull String text) {
                        if (isEditPost) {
                            if (!text.equals(originalSummary)) {
                                setSubmitEnabled(true);
                            } else if (placeChanged) {
                                setSubmitEnabled(true);
                            } else {
                                setSubmitEnabled(false);
                            }
                        }
                        updateCharCounts();
                    }
                });
        // The title watcher fires its text listener with a delay value of 200, so searches start
        // only after typing pauses rather than on every keystroke.
        titleWatcher = EditTextWatcher.of(videoTitle).setThreshold(6)
                .setMaxLength(getMaxTitleLength(), new EditTextWatcher.LimitListener() {
                    @Override
                    public void onLimitReached() {
                        showCharLimitError();
                    }
                }).setDebouncedTextChangeListener(new EditTextWatcher.TextChangeListener() {
                    boolean triggered = false;

                    @Override
                    public void onTextChanged(@NonNull String text) {
                        if (isEditPost) {
                            if (!text.equals(originalTitle)) {
                                setSubmitEnabled(true);
                            } else if (placeChanged) {
                                setSubmitEnabled(true);
                            } else {
                                setSubmitEnabled(false);
                            }
                        }
                        updateCharCounts();
                        // A space, newline or bare prefix just before the cursor ends the previous
                        // token, so old results are cleared and the list is hidden.
                        if (isAtSearchBoundary()) {
                            clearSearchResults();
                            hideSuggestions();
                        }
                        // A '#' word takes priority over '@'. The token runs from the prefix to
                        // the cursor; for example, "go #ma" gives "#ma" and the query "ma". A
                        // search starts only for a non-empty query made of letters, digits, '_'
                        // and '.'; any other character leaves the list as it is.
                        int hashtagStart = findHashtagStart(text);
                        if (hashtagStart != -1) {
                            String token = videoTitle.getText().toString()
                                    .substring(hashtagStart, videoTitle.getSelectionEnd());
                            if (!TextUtils.isEmpty(token)) {
                                String query = token.replace("#", "");
                                if (TextUtils.isEmpty(query) || query.matches("[a-zA-Z0-9_.]*")) {
                                    tagQuery = query;
                                    if (!TextUtils.isEmpty(tagQuery)) {
                                        searchTags(true);
                                    }
                                }
                            } else {
                                hideSuggestions();
                            }
                        } else {
                            int mentionStart = findMentionStart(text);
                            if (mentionStart != -1) {
                                String token = videoTitle.getText().toString()
                                        .substring(mentionStart, videoTitle.getSelectionEnd());
                                if (!TextUtils.isEmpty(token)) {
                                    String query = token.replace("@", "");
                                    if (TextUtils.isEmpty(query) || query.matches("[a-zA-Z0-9_.]*")) {
                                        tagQuery = query;
                                        if (!TextUtils.isEmpty(tagQuery)) {
                                            searchUsers(true);
                                        }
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
        // Truecaller is set up only behind its remote flag. onSubmitButtonClicked and
        // onActivityResult check the same flag before using it.
        if (RemoteConfigManager.getInstance().getFlag("use_true_caller_verification")) {
            initTruecaller();
        }
        postTypeHeaderTv.setText(AppUtils.getLocalizedString(this, R.string.poll_rejected_su));
        postTypeNoteTv.setText(AppUtils.getLocalizedString(this, R.string.poll_rejected_title_pa));
        postTypeQuestionTv.setText(AppUtils.getLocalizedString(this, R.string.poll_title_hint_pa));
        imageYesTv.setText(AppUtils.getLocalizedString(this, R.string.poll_under_moderation_sub_title_pa));
        videoYesTv.setText(AppUtils.getLocalizedString(this, R.string.poll_under_moderation_title_pa));
        noBtTv.setText(AppUtils.getLocalizedString(this, R.string.native_error_message_back_ta));
        postTypeGroup.setAlpha(1.0F);
        // The post-type question appears only for new posts when the preference enables it, and
        // onSubmitButtonClicked then requires an answer.
        if (!isEditPost && !isRepost && MainApplication.getPrefs().isPostTypeEnabled()) {
            postTypeGroup.setVisibility(0);
        }
    }

    /**
     * Builds the dialogs that showDialog requests: 999 is the date picker and 998 a 24-hour time
     * picker. Unset parts fall back to the snapshot taken at setup, with year 0, month 0, day -1,
     * hour -1 and minute 0 all treated as unset.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            Dialog dialog = new DatePickerDialog(this, 2, dateSetListener,
                    eventYear == 0 ? calendarYear : eventYear,
                    eventMonth == 0 ? calendarMonth : eventMonth,
                    eventDay == -1 ? calendarDay : eventDay);
            dialog.setOnCancelListener(dateCancelListener);
            return dialog;
        }
        if (id == 998) {
            Dialog dialog = new TimePickerDialog(this, 2, timeSetListener,
                    eventHour == -1 ? calendarHour : eventHour,
                    eventMinute == 0 ? calendarMinute : eventMinute, true);
            dialog.setOnCancelListener(timeCancelListener);
            return dialog;
        }
        return null;
    }

    /**
     * Clears the Truecaller SDK state, releases the discard alert, calls i() on both chains if
     * they were started, and destroys the title watcher.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        TruecallerSDK.clear();
        discardAlertView.release();
        if (mediaLoadSubscription != null) {
            mediaLoadSubscription.i();
        }
        if (postSubscription != null) {
            postSubscription.i();
        }
        if (titleWatcher != null) {
            titleWatcher.destroy();
        }
    }

    /**
     * The log label depends on the mode. Any temporary video is deleted before the screen closes.
     */
    @OnClick(R.id.design_navigation_view)
    public void onDiscardButtonClicked() {
        AnalyticsLogger.logLabelButtonClick(isEditPost ? "REVERT_EDIT" : isRepost ? "DISCARD_REPOST" : "DISCARD_POST");
        deleteTempVideo();
        finish();
    }

    @OnClick({R.id.imageOverlay, R.id.image_bg, R.id.image_ad})
    public void onInterviewNewsViewClicked() {
        AnalyticsLogger.logLabelButtonClick((interviewNews ^= true) ? "INTERVIEW_NEWS_SELECTED" : "INTERVIEW_NEWS_UNSELECTED");
        updateInterviewNewsCheckbox();
    }

    @OnClick({R.id.center, R.id.light_grey_separator, R.id.live_count_container})
    public void onLocationViewClicked() {
        AnalyticsLogger.logLabelButtonClick("SELECT_LOCATION");
        openLocationPicker();
    }

    /**
     * Replaces the stored intent first, so readIntentExtras reads the new extras. Views that
     * setupViews configured are not rebuilt.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readIntentExtras();
    }

    /**
     * Stops the FocusHelper session that onResume starts, and hides the keyboard.
     */
    @Override
    protected void onPause() {
        super.onPause();
        FocusHelper.getInstance().stop();
        hideKeyboard();
    }

    @OnClick(R.id.panel)
    public void onPermissionSettingsClicked() {
        IntentLauncher.openAppSettings(this);
    }

    /**
     * A new post without media opens the media picker instead. The preview of a new post uses the
     * music mix when present, while edits and reposts preview the remote URL with its
     * height-to-width ratio.
     */
    @OnClick({R.id.tabs, R.id.add_bt})
    public void onPlayIconClicked() {
        hideKeyboard();
        if (!isEditPost && !isRepost && TextUtils.isEmpty(videoPath)) {
            selectMedia();
            return;
        }
        AnalyticsLogger.logLabelButtonClick("PLAY_PREVIEW");
        Intent intent = new Intent(this, PreviewActivity.class);
        if (!isEditPost && !isRepost) {
            intent.putExtra("video_path", TextUtils.isEmpty(musicPath) ? videoPath : musicPath);
        } else {
            intent.putExtra("video_url", videoUrl);
            intent.putExtra("hw_ratio", hwRatio);
        }
        intent.putExtra(UserRecordActivity2.NEEDS_VIDEO_COPY, false);
        intent.putExtra(UserRecordActivity2.VIDEO_SOURCE, videoSource);
        intent.putExtra("IS_GALLERY_VIDEO", isGalleryVideo);
        startActivity(intent);
    }

    /**
     * Maps radio ids to post types: name_details to N, verified_report_right_icon to AI and
     * verified_report_tv to Y. postTypeChosen mirrors the clicked button's checked state.
     */
    public void onPostTypeClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        postTypeChosen = checked;
        switch (view.getId()) {
            case R.id.name_details:
                if (checked) {
                    AnalyticsLogger.logLabelButtonClick("POST_TYPE_NO");
                    postType = Constants.PostTypeChooser.N;
                }
                break;
            case R.id.verified_report_right_icon:
                if (checked) {
                    AnalyticsLogger.logLabelButtonClick("POST_TYPE_ACTUAL_IMAGE");
                    postType = Constants.PostTypeChooser.AI;
                }
                break;
            case R.id.verified_report_tv:
                if (checked) {
                    AnalyticsLogger.logLabelButtonClick("POST_TYPE_YES");
                    postType = Constants.PostTypeChooser.Y;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears the chosen promotional client and restores the title's normal colour. The
     * promotionalVideo flag is left as it is.
     */
    @OnClick(R.id.cpu)
    public void onPromotionalClientReset() {
        AnalyticsLogger.logLabelButtonClick("PROMOTIONAL_VIDEO_CANCELLED");
        promotionalClientId = "";
        promotionalVideoSubtitle.setText("");
        promotionalVideoSubtitleWrapper.setVisibility(8);
        promotionalVideoTitle.setTextColor(ContextCompat.getColor(this, R.color.switch_thumb_normal_material_light));
    }

    /**
     * Passes the current client id so the picker can preselect it. The result returns under 143.
     */
    @OnClick(R.id.popular_users_view)
    public void onPromotionalVideoViewClicked() {
        AnalyticsLogger.logLabelButtonClick("PROMOTIONAL_VIDEO");
        Intent intent = new Intent(this, SelectPromotionalVideoClientActivity.class);
        intent.putExtra(SelectPromotionalVideoClientActivity.PROMOTIONAL_CLIENT, promotionalClientId);
        startActivityForResult(intent, 143);
    }

    /**
     * Tapping the repost card previews the original video, exactly as the play icon does.
     */
    @OnClick({R.id.recycler_view_option_item, R.id.recyclerview, R.id.record_action_layout})
    public void onRepostViewClicked() {
        onPlayIconClicked();
    }

    /**
     * For code 755, a grant opens the gallery; a denial the system will still explain asks again;
     * a denial without that option shows the settings hint. A grantResults value of -1 is
     * PERMISSION_DENIED. Any other code, or an empty result, falls through to opening the gallery.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull @NotNull String[] permissions,
            @NonNull @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean showSettings = true;
        boolean requestAgain = false;
        if (requestCode == 755 && grantResults.length > 0) {
            AnalyticsLogger.logWritePermission(String.valueOf(grantResults[0]));
            if (grantResults[0] != -1 || ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                showSettings = false;
                if (grantResults[0] == -1) {
                    requestAgain = true;
                }
            }
        } else {
            showSettings = false;
        }
        if (showSettings) {
            showPermissionSettings();
        } else if (requestAgain) {
            requestStoragePermission();
        } else {
            openGallery();
        }
    }

    /**
     * Rebuilds the state that onSaveInstanceState wrote. The stored post-type number follows
     * PostTypeChooser ordinals, so 0 is Y, 1 is N and 2 is AI, and -1 means none was chosen. Each
     * restored value also redraws its view.
     */
    @Override
    protected void onRestoreInstanceState(@NonNull @NotNull Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        String title = bundle.getString("video_title");
        videoTitle.setText("" + title);
        videoPath = bundle.getString("video_path");
        originalPath = bundle.getString("original_path");
        if (originalPath != null) {
            showMediaSelected(true);
        }
        // The flags array is adopted as saved. When the video had been edited, the music row is
        // reset just as after an edit.
        boolean[] editLevel = bundle.getBooleanArray("edit_level");
        changedFlags = editLevel;
        if (editLevel != null && editLevel[0]) {
            resetMediaSelection();
        }
        // A non-negative music position means a mix existed, so its path and title are restored as
        // well.
        selectedMusicPos = bundle.getInt("selected_music_pos");
        if (selectedMusicPos >= 0) {
            musicPath = bundle.getString("video_path_with_music");
            setBackgroundMusic(bundle.getString("selected_music_title"));
        }
        selectedPlace = (PlaceModel) bundle.getParcelable("place");
        updateLocationText();
        breakingNews = bundle.getBoolean("breaking_news");
        updateBreakingNewsCheckbox();
        interviewNews = bundle.getBoolean("interview_news");
        updateInterviewNewsCheckbox();
        int savedPostType = bundle.getInt("post_type");
        if (savedPostType >= 0) {
            postTypeChosen = true;
            if (savedPostType == 0) {
                postType = Constants.PostTypeChooser.Y;
                videoYesTv.setChecked(true);
            } else if (savedPostType == 1) {
                postType = Constants.PostTypeChooser.N;
                noBtTv.setChecked(true);
            } else if (savedPostType == 2) {
                postType = Constants.PostTypeChooser.AI;
                imageYesTv.setChecked(true);
            }
        }
    }

    /**
     * Starts the FocusHelper session for this screen; onPause stops it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        FocusHelper.getInstance().start(this, FocusHelper.FocusType.INFLUENCER_POST_CREATE_SCREEN);
    }

    /**
     * Saves the typed title, the media and music paths, the edit flags, the place, the news flags
     * and the chosen post type. The summary, event date, ad and promotional client are not saved.
     */
    @Override
    protected void onSaveInstanceState(@NonNull @NotNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString("video_title", videoTitle.getText().toString());
        bundle.putBooleanArray("edit_level", changedFlags);
        bundle.putString("video_path", videoPath);
        bundle.putString("original_path", originalPath);
        bundle.putInt("selected_music_pos", selectedMusicPos);
        bundle.putString("selected_music_title", backgroundMusicTitle);
        bundle.putString("video_path_with_music", musicPath);
        bundle.putParcelable("place", selectedPlace);
        bundle.putBoolean("breaking_news", breakingNews);
        bundle.putBoolean("interview_news", interviewNews);
        // postType's ordinal is stored only when one was chosen, and -1 otherwise.
        bundle.putInt("post_type", postTypeChosen ? postType.ordinal() : -1);
    }

    @OnClick(R.id.row1_recovered)
    public void onSelectAdvertisementViewClicked() {
        AnalyticsLogger.logLabelButtonClick("SELECT_ADVERTISEMENT");
        // The result returns under 189, where a chosen booking fills the selected-ad card.
        startActivityForResult(new Intent(this, SelectAdvertisementActivity.class), 189);
    }

    /**
     * Checks, in order: title length, summary length, event date and time, whether a location is
     * set, the distance limit, the post type, login, then the phone number. It then either
     * confirms or submits, and stops at the first failing check with its own message.
     */
    @OnClick(R.id.splash_get_started)
    public void onSubmitButtonClicked() {
        AnalyticsLogger.logLabelButtonClick(isEditPost ? "UPDATE_VIDEO" : isRepost ? "SUBMIT_REPOST " : "SUBMIT_VIDEO");
        if (videoTitle.getText().length() < getMinTitleLength()) {
            showTitleTooShortError();
            return;
        }
        if (MainApplication.getPrefs().isSummaryEnabled()
                && videoSummary.getText().length() < MainApplication.getPrefs().getMinSummaryLength()) {
            showSummaryTooShortError();
            return;
        }
        if (MainApplication.getPrefs().isEventDateEnabled()) {
            if (eventDateText.getText().length() == 0) {
                showDateRequiredError();
                return;
            }
            if (eventDay == -1) {
                showDateRequiredError();
                return;
            }
            if (eventHour == -1) {
                showTimeRequiredError();
                return;
            }
            // The value returned by minutesBetween must be -5 or less. For example, -3 is rejected
            // as an invalid date, while -10 is accepted.
            if (AppUtils.minutesBetween(eventYear, eventMonth, eventDay, eventHour, eventMinute, calendarYear,
                    calendarMonth, calendarDay, calendarHour, calendarMinute) > -5L) {
                showInvalidEventDateError();
                return;
            }
        }
        if (!isLocationSet()) {
            showLocationRequiredError();
            return;
        }
        // National coverage skips the distance check.
        if (!nationalSelected && !isWithinDeliveryRange()) {
            showLocationOutOfRangeError();
            return;
        }
        if (!isRepost && !isEditPost && MainApplication.getPrefs().isPostTypeEnabled() && !postTypeChosen) {
            hideKeyboard();
            showError(AppUtils.getLocalizedString(this, R.string.phone_num_add_button_ta));
            return;
        }
        if (!UserDataHelper.isLoggedIn()) {
            // Login is started from here. When it succeeds through the listener path,
            // onLoginResult resubmits the post.
            AppUtils.startLoginFlow(this, UserAction.CREATE_POST.getString());
            return;
        }
        if (TextUtils.isEmpty(UserDataHelper.getPhoneNumber()) && RemoteConfigManager.getInstance().getFlag("ask_phone_number")) {
            // Truecaller is used only on API 22 and above, when the SDK is usable and its flag is
            // on. Otherwise the verify screen opens under code 159.
            if (Build.VERSION.SDK_INT >= 22 && TruecallerSDK.getInstance().isUsable()
                    && RemoteConfigManager.getInstance().getFlag("use_true_caller_verification")) {
                TruecallerSDK.getInstance().getUserProfile(this);
            } else {
                startActivityForResult(new Intent(this, VerifyPhoneNumberActivity.class), 159);
            }
            return;
        }
        if (shouldConfirmPost()) {
            showConfirmDialog();
            return;
        }
        submitPost();
    }

    @OnClick({R.id.unlabeled, R.id.unknown})
    public void onVoiceRecordClicked() {
        // The voice overlay works by opening the video editor, so media is required first.
        if (!hasMedia()) {
            ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.permission_rationale_msg));
            return;
        }
        AnalyticsLogger.logLabelButtonClick("VOICE_OVERLAY");
        openEditVideo();
    }

    @Override
    public void onMediaSelected(MediaModel media) {
        // Gallery media is never marked for deletion on discard. Submit is enabled, and only
        // images show a progress dialog, since they need conversion; onVideoReady and onVideoError
        // dismiss it.
        deleteVideoOnDiscard = false;
        isGalleryVideo = true;
        mediaIsImage = media.isImage();
        setSubmitEnabled(true);
        if (mediaIsImage) {
            ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.phone_num_add_message));
        }
        mediaLoadSubscription = ej.f_2.x(media).y(item -> convertImageToVideo(item)).H(vj.a_2.b()).z(dj.b_2.c())
                .E(path -> onVideoReady(path), error -> onVideoError(error));
    }

    /**
     * Clears every media path and the music, restores the labels and the placeholder, and marks
     * the item as not an image. The title limit keeps the value last set by updateTitleLimit.
     */
    @OnClick(R.id.progress_horizontal)
    public void removeMedia() {
        videoPath = null;
        originalPath = null;
        musicPath = null;
        clearBackgroundMusic();
        resetMediaSelection();
        voiceRecordTextTv.setText(AppUtils.getLocalizedString(this, R.string.add_media_link_error_ta));
        showMediaSelected(false);
        mediaIsImage = Boolean.FALSE;
    }

    @OnClick(R.id.setup_subtitle)
    public void stateCheckBoxClicked() {
        if (stateSelected) {
            stateSelected = false;
        } else {
            subDistrictSelected = false;
            districtSelected = false;
            stateSelected = true;
            nationalSelected = false;
        }
        refreshLocationCoverage();
    }

    @OnClick(R.id.space_evenly)
    public void subDistrictCheckBoxClicked() {
        if (subDistrictSelected) {
            subDistrictSelected = false;
        } else {
            subDistrictSelected = true;
            districtSelected = false;
            stateSelected = false;
            nationalSelected = false;
        }
        refreshLocationCoverage();
    }

    /**
     * Does nothing in edit or repost mode. Otherwise it opens the gallery when the storage
     * permission for this API level is held, and requests it when it is not.
     */
    public void selectMedia() {
        if (!isEditPost && !isRepost) {
            if (PermissionUtils.hasPermission(Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                    : "android.permission.READ_EXTERNAL_STORAGE")) {
                openGallery();
            } else {
                requestStoragePermission();
            }
        }
    }

    @Override
    public void onUserSelected(UserProfile userInfo) {
        if (userInfo != null && userInfo.getUserName() != null) {
            String userName = userInfo.getUserName();
            if (!TextUtils.isEmpty(userName)) {
                userName = userName.replaceAll("\n", "");
            }
            if (TextUtils.isEmpty(userName)) {
                return;
            }
            insertMention('@', "@" + userName);
            mentionedUserIds.put(userName, userInfo.getId());
            hideSuggestions();
        }
    }
}
