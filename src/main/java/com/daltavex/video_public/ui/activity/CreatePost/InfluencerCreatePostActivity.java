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
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.daltavex.video_public.models.CardUploadRequest;
import com.daltavex.video_public.models.GalleryMedia;
import com.daltavex.video_public.models.UploadedMediaInfo;
import com.daltavex.video_public.models.PlaceModel;
import com.daltavex.video_public.models.SearchRequest2;
import com.daltavex.video_public.models.SearchTag;
import com.daltavex.video_public.models.UploadVideoModel;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.networks.models.networks.BookingsModel;
import com.daltavex.video_public.networks.models.networks.PromotionalClientModel;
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
import com.daltavex.video_public.ui.customviews.GalleryMediaSelection;
import com.daltavex.video_public.ui.customviews.LoadMoreListener;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.truecaller.android.sdk.TruecallerSDK;

import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;
import app.ui.base.ViewModelActivity;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import app.cards.callbacks.HostCallback;
import app.cards.callbacks.ModelListener;
import app.cards.callbacks.GalleryMediaCallback;
import app.cards.callbacks.StringResultCallback;
import me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator;
import app.garrilio.FfmpegCommands;
import bandwidth.HeaderInterceptor;
import io.reactivex.rxjava3.disposables.Disposable;
import io.realm.RealmList;
import app.login.LoginFlowListener;
import app.login.TruecallerLoginPresenter;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.media.AppLogger;
import app.media.AppPreferences;
import app.media.DebouncedTextWatcher;
import app.media.FeedbackIntents;
import app.media.FirstItemSpacingDecoration;
import app.media.GeoMath;
import app.media.ItemOffsetDecoration;
import app.media.PermissionUtils;
import app.media.RemoteConfigManager;
import app.media.UserDataHelper;
import com.bumptech.glide.request.RequestOptions;
import compat.resources.ResourceCompat;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.google.gson.Gson;
import tasks.DeleteFileTask;
import tasks.EditPostTask;
import tasks.HashTagSearchTask;
import tasks.RepostTask;
import tasks.UserSearchTask;
import com.bumptech.glide.load.MultiTransformation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

/**
 * The viewModel, a TruecallerLoginPresenter, starts Truecaller login and supplies day names for
 * the event date label. The implemented interfaces bring search picks, results from the screens
 * this activity launches, gallery picks and login events back into the methods below.
 */
public class InfluencerCreatePostActivity extends
        ViewModelActivity<TruecallerLoginPresenter>
        implements ModelListener, StringResultCallback, HostCallback, GalleryMediaCallback,
        LoginFlowListener {

    /**
     * Request codes handed to startActivityForResult and to the permission request; they only need
     * to differ from one another so each result can be matched to the screen or request that
     * produced it.
     */
    private static final int LOCATION_REQUEST_CODE = 161;
    private static final int GET_USER_PHONE_NUMBER_REQUEST_CODE = 159;
    private static final int EDIT_VIDEO_REQUEST_CODE = 160;
    private static final int CHOOSE_PROMOTION_CLIENT_REQUEST_CODE = 143;
    private static final int CHOOSE_BG_MUSIC_REQUEST_CODE = 169;
    /**
     * Matched in onRequestPermissionsResult to tell the media permission result apart from any
     * other permission request.
     */
    private static final int READ_STORAGE_PERMISSIONS_REQUEST = 755;
    /**
     * Ids for the activity's managed dialogs: showDialog with one of them reaches onCreateDialog,
     * which builds the date picker for EVENT_DATE_ID and the time picker for EVENT_TIME_ID.
     */
    private static final int EVENT_DATE_ID = 999;
    private static final int EVENT_TIME_ID = 998;
    private static final int SELECT_ADVERTISEMENT_REQUEST_CODE = 179;

    static {
        // Lets AppCompat inflate vector drawables referenced from resources; the static block runs
        // once when the class is loaded, before any instance sets its content.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Content types for the multipart parts in uploadMedia. Every image part, whether a picked
     * image or a generated thumbnail, is labelled PNG, and every video part MP4, whatever the
     * file's own format.
     */
    private static final MediaType VIDEO_MEDIA_TYPE = MediaType.parse("video/mp4");
    private static final MediaType IMAGE_MEDIA_TYPE = MediaType.parse("image/png");

    /**
     * Read from the intent and forwarded to the gallery dialog, each media tile, the upload model
     * and both preview screens, so they all agree on single or multiple selection.
     */
    private boolean isMultiSelect;

    @BindView(7588)
    ImageView addImageIcon;

    @BindView(7586)
    ImageView addImageFullscreenIcon;

    @BindView(R.id.add_media_note)
    TextView addMediaNote;

    @BindView(8721)
    TextView authorNameTv;

    @BindView(9885)
    Group backgroundMusicGroup;

    @BindView(10135)
    ImageView bgMusicRightArrow;

    @BindView(10136)
    TextView bgMusicTextTv;

    @BindView(10212)
    ImageView breakingNewsCheckbox;

    @BindView(10213)
    Group breakingNewsGroup;

    @BindView(10214)
    TextView breakingNewsText;

    @BindView(10312)
    TextView changeButton;

    @BindView(10344)
    TextView charLeftCount;

    @BindView(10346)
    TextView charLeftSummary;

    @BindView(10652)
    ImageView discardAdButton;

    @BindView(10794)
    DiscardAlertView discardAlertView;

    @BindView(11171)
    ImageView districtCheckboxCheck;

    @BindView(11172)
    TextView districtCheckboxText;

    @BindView(11361)
    TextView eventDateText;

    @BindView(11366)
    TextView eventDateTitle;

    @BindView(11370)
    View eventDateView;

    @BindView(11859)
    TextView groupNameTv;

    @BindView(12074)
    TextView headerTv;

    @BindView(12617)
    ConstraintLayout imageVideoUploadGroup;

    @BindView(12718)
    RadioButton imageYesTv;

    @BindView(12792)
    ImageView interviewNewsCheckbox;

    @BindView(12793)
    Group interviewNewsGroup;

    @BindView(12794)
    TextView interviewNewsText;

    @BindView(13409)
    LinearLayout locationCoverageWrapper;

    @BindView(13452)
    Group locationGroup;

    @BindView(13458)
    TextView locationTextTv;

    @BindView(13565)
    LinearLayout mediaLinkContainer;

    @BindView(6059)
    EditText mediaLinkText;

    @BindView(15121)
    ImageView nationalCheckboxCheck;

    @BindView(15122)
    TextView nationalCheckboxText;

    @BindView(15161)
    RadioButton noBtTv;

    @BindView(15600)
    TextView permissionSettingsTv;

    @BindView(15604)
    TextView permissionTextTv;

    @BindView(15942)
    Group postTypeGroup;

    @BindView(15943)
    TextView postTypeHeaderTv;

    @BindView(15944)
    TextView postTypeNoteTv;

    @BindView(15945)
    TextView postTypeQuestionTv;

    @BindView(15985)
    TextView promotionalVideoSubtitle;

    @BindView(15986)
    LinearLayout promotionalVideoSubtitleWrapper;

    @BindView(15987)
    TextView promotionalVideoTitle;

    @BindView(15988)
    Group promotionalVideoView;

    /**
     * List that shows user and hashtag search results below the caption; its pagination listener,
     * set in setupUserSuggestions, loads further pages, and a back press hides it before anything
     * else.
     */
    @BindView(15998)
    AppRecyclerView recyclerView;

    @BindView(16104)
    ImageView removeMediaFullscreenIcon;

    @BindView(16106)
    ImageView removeMediaIcon;

    @BindView(16584)
    Group repostAuthorDetails;

    @BindView(16586)
    TextView repostAuthorNameTv;

    @BindView(16588)
    Group repostGroup;

    @BindView(16649)
    TextView repostText;

    @BindView(16663)
    ImageView repostUserIcon;

    @BindView(16690)
    ImageView repostVerifiedBadge;

    @BindView(16691)
    ImageView repostVideoThumbnail;

    @BindView(16692)
    TextView repostVideoTitle;

    /**
     * Created on the first openGalleryPicker call and reused afterwards; it stays null when media
     * arrives only as a shared card, which is why handleSharedCardFile checks it before
     * dismissing.
     */
    private GalleryMediaSelection galleryDialog;

    @BindView(17468)
    LinearLayout selectAdContainer;

    @BindView(17469)
    TextView selectAdText;

    @BindView(17522)
    LinearLayout selectedAdContainer;

    @BindView(17523)
    ImageView selectedAdImage;

    @BindView(17526)
    TextView selectedAdText;

    @BindView(17529)
    TextView selectedAdvertisementTitle;

    @BindView(17530)
    Group selectingAdvertisementGroup;

    @BindView(R.id.sep1)
    View sep1;

    @BindView(17690)
    View settingsView;

    @BindView(18031)
    LinearLayout showImageContainer;

    @BindView(18032)
    HorizontalScrollView showImageView;

    @BindView(19032)
    LinearLayout sourceUrlContainer;

    @BindView(19033)
    TextView sourceUrlSubHeader;

    @BindView(19035)
    EditText sourceUrlText;

    @BindView(19508)
    ImageView stateCheckboxCheck;

    @BindView(19509)
    TextView stateCheckboxText;

    @BindView(R.id.subdistrict_checkbox_check)
    ImageView subDistrictCheckboxCheck;

    @BindView(19527)
    TextView subHeader;

    @BindView(19611)
    TextView subdistrictCheckboxText;

    /**
     * Besides the label, the view's tag holds a Boolean written by updateSubmitButton;
     * onVerificationSucceeded casts that tag, so it must be set before the first submit, which
     * onCreate does first thing.
     */
    @BindView(19638)
    TextView submitButton;

    @BindView(19658)
    ImageView thumbFullscreenView;

    @BindView(19659)
    ImageView thumbView;

    /**
     * Single error banner for every validation message on the screen; showError fades it in and
     * hideErrorRunnable fades it out again.
     */
    @BindView(19896)
    TextView titleErrorView;

    /**
     * Horizontal chip row whose first two entries are always "#" and "@", followed by any tags
     * passed in the intent.
     */
    @BindView(19900)
    RecyclerView titleSuggestionsRecyclerView;

    @BindView(20207)
    ImageView userIcon;

    @BindView(20230)
    EditText videoSummary;

    @BindView(20237)
    LinearLayout videoSummaryContainer;

    @BindView(20239)
    EditText videoTitle;

    @BindView(20249)
    RadioButton videoYesTv;

    @BindView(20507)
    Group voiceRecordGroup;

    @BindView(20508)
    TextView voiceRecordTextTv;

    /**
     * hasPostType follows whether the last tapped post-type radio button was checked;
     * postTypeChooser keeps the chosen value and is saved across recreation by its ordinal.
     */
    private boolean hasPostType;
    private Constants.PostTypeChooser postTypeChooser;

    /**
     * Chosen place, or a synthetic place when national coverage is ticked; null means nothing
     * chosen. Toggling any coverage box sets it back to null through updateLocationCheckboxes.
     */
    private PlaceModel selectedPlace;
    /**
     * Debounced watchers on the title and summary fields; the title watcher drives the suggestion
     * searches and is unbound in onDestroy.
     */
    private DebouncedTextWatcher titleWatcher;
    private DebouncedTextWatcher summaryWatcher;
    /**
     * Metadata of the chosen background track; sent with edits, reposts and uploads and saved
     * across recreation.
     */
    private String bgMusicTitle, bgMusicId, bgMusicUrl;
    /**
     * uploadId comes from the intent or is generated; it is sent as request_id with every media
     * upload and keys both the saved upload model and the upload service extra. searchTag is the
     * text typed after the trigger, used as the search query and as the length of text replaced
     * when a suggestion is picked. searchOffset is the pagination cursor of the current search;
     * null or empty means no further page.
     */
    private String captionText, videoPath, groupId, groupName, uploadId, searchTag, searchOffset, mediaLinkUrl, sourceVideoId, cardId, uploadedMediaId;
    /**
     * needsMediaUpload is cleared by every pick, and scheduleCleanup deletes videoPath only while
     * it is true. isVideoMedia takes GalleryMedia.isImage() on a gallery pick and the card type on
     * a shared card; hasSelectedFiles, prepareSharedCardFile and the progress dialog branch on it.
     */
    private boolean isEditPost, isVideoReply, isGalleryVideo, isLocationChanged, isStateSelected, isSubDistrictSelected, isDistrictSelected, isRepost, isNationalSelected, isBreakingNews, isInterviewNews, needsMediaUpload, isVideoMedia;
    /**
     * -1 means no track is chosen; onRestoreInstanceState restores music only when the saved value
     * is 0 or more.
     */
    private int selectedMusicPos = -1;
    /**
     * Height-to-width ratio of the source post, 1.15 when the intent has none; it sizes the repost
     * thumbnail and goes to the preview screen. prepareMediaFile computes its own local ratio and
     * leaves this field alone.
     */
    private float hwRatio;
    /**
     * Path of the media as first picked or passed in, before edits; the voice editor always starts
     * from it, and on restore a non-null value brings the thumbnail back.
     */
    private String originalPath;
    private Uri sharedCardUri;

    private Spannable mSpannable;
    /**
     * Index 0 is set when an edited video comes back and index 1 while a background track is
     * chosen; hasSelectedFiles reports true if either is set. The array is saved and restored with
     * the instance state.
     */
    private boolean[] editLevel = new boolean[2];
    private HashTagSuggestionAdapter hashtagAdapter;
    /**
     * Tags passed in the intent, shown after "#" and "@" in the chip row.
     */
    private ArrayList<String> tagSuggestionList;
    /**
     * suggestionType is 0 while searching users, 1 while searching hashtags and -2 before any
     * search; onLoadMore uses it to fetch the next page of the right kind. eventDay and eventHour
     * are -1 until picked, set so in setupViews, and months are 0-based as in Calendar. The
     * current* fields are a snapshot taken once in setupViews.
     */
    private int suggestionType = -2, eventDay, eventYear, eventMonth, currentDay, currentYear, currentMonth, eventHour, eventMinute, currentHour, currentMinute;
    /**
     * An empty string means no promotional client is chosen.
     */
    private String promotionalClientId = "";
    /**
     * Created in setupViews; the date listener writes the picked date into it so the day of the
     * week can be read back for the label.
     */
    private Calendar eventCalendar;
    /**
     * Second media slot, filled by a pick only when fullscreen media is enabled and the main slot
     * is already taken.
     */
    private String fullscreenVideoPath;
    private String fullscreenEditedPath;
    /**
     * Image-source mode from the intent: each pick is uploaded at once and shown as a removable
     * tile instead of filling the main thumbnail.
     */
    private boolean isImageSource;

    /**
     * Set only when a client comes back from the client picker; a client passed in the intent
     * fills promotionalClientId alone.
     */
    boolean isPromotionalVideo;

    /**
     * Callers pass regex matches from onVerificationSucceeded, which always start with # or @ and
     * are at least two characters long, so charAt(0) cannot fail there.
     */
    private boolean isHashtag(String s) {
        return s.charAt(0) == '#';
    }

    /**
     * Adapter shared by user and hashtag results; the scroll listener's isLoading flag blocks a
     * second page request until the running search answers.
     */
    private SearchUsersAdapter userAdapter;
    private EndlessScrollListener userSearchScroll;
    /**
     * Kept so that a new search or cancelSearches can cancel the task still in flight.
     */
    private HashTagSearchTask tagSearchTask;
    private UserSearchTask userSearchTask;
    /**
     * Fades the error banner out; showError posts it one second after the banner is fully shown.
     */
    Runnable hideErrorRunnable = new Runnable() {
        @Override
        public void run() {
            titleErrorView.animate().alpha(0).start();
        }
    };

    /**
     * Stores the picked date in eventCalendar and the event fields, then opens the time picker at
     * once, so a date choice is always followed by a time choice.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            eventCalendar.set(year, month, day);
            eventYear = year;
            eventMonth = month;
            eventDay = day;

            // On a first pick eventHour is still -1, so updateEventDateText shows the
            // time-not-selected error and returns; the label appears only once the time is set.
            updateEventDateText(eventCalendar.get(Calendar.DAY_OF_WEEK));
            showDialog(EVENT_TIME_ID);
        }
    };

    // Shows an error when the date picker is dismissed before a day was picked.
    private DialogInterface.OnCancelListener dateCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            // eventDay stays -1 only if no date was ever picked; cancelling after an earlier pick
            // keeps that date and shows no error.
            if (eventDay == -1) {
                showEventDateNotSelected();
            }
        }
    };

    /**
     * Stores hour and minute only; eventCalendar keeps just the date, which is all the label needs
     * to read the day of the week.
     */
    private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timePicker, int hour, int minute) {
            eventHour = hour;
            eventMinute = minute;

            updateEventDateText(eventCalendar.get(Calendar.DAY_OF_WEEK));
        }
    };

    // Shows an error when the time picker is dismissed before an hour was picked.
    private DialogInterface.OnCancelListener timeCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (eventHour == -1) {
                showEventTimeNotSelected();
            }
        }
    };

    /**
     * Releases the Truecaller SDK state and the discard view's listener, and disposes both Rx
     * subscriptions so a pick or text post finishing later does not call back into this destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        TruecallerSDK.clear();
        discardAlertView.clearTransitionListener();
        if (titleDisposable != null) titleDisposable.dispose();
        if (postDisposable != null) postDisposable.dispose();
        if (titleWatcher != null) titleWatcher.unbind();
    }


    /**
     * Inserts a picked name at the cursor, refusing when it would pass the caption limit. With a
     * limit of 100 and 95 characters typed, a 6-character name gives 101, so the max-caption error
     * shows and nothing is inserted.
     */
    @Override
    public void onHostAction(String username, int suggestionType) {
        if (videoTitle.getText().length() + username.length() > getTitleMaxLength()) {
            showMaxCaptionError();
            return;
        }

        int start = videoTitle.getSelectionEnd();

        // getSelectionEnd is -1 when the field has no cursor, and insert would reject that index.
        if (start < 0) return;

        videoTitle.getText().toString();

        // suggestionType values above 1 get a trailing space so typing can continue straight after
        // the inserted text.
        if (suggestionType > 1) username = username + " ";

        videoTitle.getText().insert(start, username);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_influencer_create_post;
    }

    /**
     * Three outcomes: denied with no rationale to show, the usual sign the system will no longer
     * prompt, brings up the settings prompt; denied with a rationale asks again; anything else,
     * including a grant or an empty result array, opens the gallery picker.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull @NotNull String[] permissions, @NonNull @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean permissionDenied = false;
        boolean showRationale = false;

        if (requestCode == READ_STORAGE_PERMISSIONS_REQUEST && grantResults.length > 0) {
            // Logs the raw grant result, 0 for granted and -1 for denied.
            AnalyticsLogger.logPermissionEvent(String.valueOf(grantResults[0]));
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);

                if (!showRationale) {
                    permissionDenied = true;
                }
            }
        }

        if (permissionDenied) {
            showSettingsView();
        } else if (showRationale) {
            requestStoragePermission();
        } else {
            openGalleryPicker();
        }
    }


    /**
     * Sets the submit label and the author and header rows for three states: logged out, logged in
     * but still needing a phone number when the remote flag asks for one, and ready to submit. In
     * the last two the author line shows "@" plus the user name with newlines turned into spaces,
     * or the comment-to text plus replyToName for replies; only the ready state shows the header.
     */
    @Override
    public void onSignInComplete() {
        if (!UserDataHelper.isLoggedIn()) {
            submitButton.setText(AppUtils.getLocalizedString(this, R.string.login_and_submit));
            authorNameTv.setVisibility(View.INVISIBLE);
            headerTv.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(UserDataHelper.getPhoneNumber()) && RemoteConfigManager.getInstance().getFlag("ask_phone_number")) {
                submitButton.setText(AppUtils.getLocalizedString(this, R.string.verify_and_submit));

                if (!isVideoReply) {
                    String userName = MainApplication.getSettings().getUserName();

                    if (!TextUtils.isEmpty(userName)) {
                        String trimmedNewlineUserName = userName.replaceAll("\n", " ");
                        authorNameTv.setText("@" + trimmedNewlineUserName);
                    }
                } else {
                    authorNameTv.setText(AppUtils.getLocalizedString(this, R.string.comment_to) + replyToName);
                }
                authorNameTv.setVisibility(View.VISIBLE);
                headerTv.setVisibility(View.GONE);
            } else {
                submitButton.setText(AppUtils.getLocalizedString(this, R.string.submit_button));

                if (!isVideoReply) {
                    String userName = MainApplication.getSettings().getUserName();

                    if (!TextUtils.isEmpty(userName)) {
                        String trimmedNewlineUserName = userName.replaceAll("\n", " ");
                        authorNameTv.setText("@" + trimmedNewlineUserName);
                    }
                } else {
                    authorNameTv.setText(AppUtils.getLocalizedString(this, R.string.comment_to) + replyToName);
                }

                authorNameTv.setVisibility(View.VISIBLE);
                headerTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Gathers what uploadMedia needs. For a video it reads duration, width, height and rotation;
     * any failure, including a missing value that makes the number parsing throw, is logged and
     * nothing is uploaded. For an image it decodes only the bounds, so no pixels are allocated,
     * and sends a zero duration and no thumbnail.
     */
    public void prepareMediaFile(String mediaPath, boolean isImage) throws IOException {
        if (mediaPath == null) {
            Log.e("Upload", "Media path not found!");
            return;
        }

        File mediaFile = new File(mediaPath);

        if (!isImage) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            Long duration;
            float hwRatio;
            try {
                retriever.setDataSource(mediaPath);

                duration = Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                String rotationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

                // A zero or unreadable width gives -1 instead of dividing by zero.
                if (width > 0) {
                    hwRatio = (float) height / width;
                } else {
                    hwRatio = -1;
                }

                // Rotated videos report swapped dimensions
                if (rotationStr != null && (rotationStr.equals("90") || rotationStr.equals("270"))) {
                    // For example, a stream 1920 wide and 1080 high tagged with 90 degrees gives
                    // 1080/1920 = 0.5625, which becomes 1/0.5625 ≈ 1.78, the ratio as shown on
                    // screen.
                    hwRatio = 1f / hwRatio;
                }
            } catch (Exception e) {
                Log.e("Upload", "Failed to retrieve video metadata", e);
                return;
            } finally {
                retriever.release();
            }

            File thumbnailFile = new File(MainApplication.getInstance().getVideosDir(), System.currentTimeMillis() + ".png");

            Long finalDuration = duration;
            float finalHwRatio = hwRatio;
            // Thumbnail extraction blocks on Glide, so it runs on a fresh single-thread executor;
            // shutdown lets the queued task finish and only stops the executor from taking new
            // work.
            ExecutorService thumbnailExecutor = Executors.newSingleThreadExecutor();
            thumbnailExecutor.execute(() ->
                    uploadVideoWithThumbnail(mediaPath, thumbnailFile, mediaFile, finalHwRatio, finalDuration));
            thumbnailExecutor.shutdown();
            return;
        }

        // Get image dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mediaPath, options);

        // outWidth and outHeight are -1 when the file could not be decoded, so the ratio falls
        // back to 1.0.
        int width = options.outWidth;
        int height = options.outHeight;

        uploadMedia(mediaFile, null, width > 0 ? (float) height / width : 1.0f, 0L, true);
    }

    /**
     * Runs on the executor thread, where Glide's blocking get is allowed. A frame scaled to fit
     * 240 by 240 is saved as PNG in the videos folder; if any step throws, the error is logged and
     * the video is not uploaded.
     */
    private void uploadVideoWithThumbnail(String mediaPath, File thumbnailFile, File mediaFile, float hwRatio, Long duration) {
        try {
            Bitmap bitmap = Glide.with(this)
                    .asBitmap()
                    .load(mediaPath).submit(240, 240).get();

            UserDataHelper.saveBitmapAsPng(bitmap, thumbnailFile);
            uploadMedia(mediaFile, thumbnailFile, hwRatio, duration, false);
        } catch (Exception e) {
            Log.e("Upload", "Thumbnail generation failed", e);
        }
    }


    /**
     * Posts one media file, an optional thumbnail, the ratio, uploadId and the duration as a
     * multipart form. A new client is built for each call with a HeaderInterceptor made from the
     * app preferences, and Firebase Performance wraps the enqueue to record the request.
     */
    private void uploadMedia(File mediaFile, @Nullable File thumbnailFile, float aspectRatio, Long durationMs, boolean isImage) {

        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("media_file", mediaFile.getName(),
                        RequestBody.create(mediaFile, isImage ? IMAGE_MEDIA_TYPE : VIDEO_MEDIA_TYPE))
                .addFormDataPart("hw_ratio", String.valueOf(aspectRatio))
                .addFormDataPart("request_id", uploadId)
                .addFormDataPart("duration", String.valueOf(durationMs));

        if (thumbnailFile != null) {

            bodyBuilder.addFormDataPart("thumbnail_file", thumbnailFile.getName(),
                    RequestBody.create(thumbnailFile, IMAGE_MEDIA_TYPE));
        }


        MultipartBody requestBody = bodyBuilder.build();

        Request request = new Request.Builder()
                .url("https://upload.example/v2/upload_media")
                .post(requestBody)
                .build();

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor(new AppPreferences(this)))
                .build();

        // OkHttp calls back on its own thread. The map update and the progress dismissal are
        // moved to the UI thread.
        FirebasePerfOkHttpClient.enqueue(client.newCall(request), new Callback() {
            // Closes the progress dialog opened before the media work began; it is called on every
            // outcome of the call.
            private void dismissProgress() {
                ActivityUtils.dismissDialogFragment(InfluencerCreatePostActivity.this);
            }

            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                // Network failures are only logged; the media gets no id and is not added to
                // mentionMap.
                Log.e("Upload", "Upload failed: " + e.getMessage());
                runOnUiThread(this::dismissProgress);
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body of a successful response is parsed as UploadedMediaInfo. Its media id is
                    // what later reaches the upload model.
                    String responseBody = response.body().string();
                    UploadedMediaInfo mediaInfo = gson.fromJson(responseBody, UploadedMediaInfo.class);

                    // mentionMap keys are uploaded media ids and its values are the local file
                    // paths. onMediaRemoved takes the entry out again, by the tile's file path,
                    // when the tile is deleted.
                    // The progress dialog is dismissed on success, on failure and on an HTTP
                    // error alike.
                    runOnUiThread(() -> {
                        mentionMap.put(mediaInfo.getMediaId(), mediaFile.getAbsolutePath());
                        uploadedMediaId = mediaInfo.getMediaId();
                        dismissProgress();
                    });
                } else {
                    Log.e("Upload", "Upload failed: " + response.message());
                    // The body of an unsuccessful response is never read, so it is closed here to
                    // release the connection.
                    response.close();
                    runOnUiThread(this::dismissProgress);
                }
            }
        });
    }


    /**
     * Runs after a voice edit replaces videoPath: any music mix was made from the old file, so it
     * is dropped and the label invites a re-record.
     */
    private void resetVoiceRecord() {
        voiceRecordTextTv.setText(AppUtils.getLocalizedString(this, R.string.re_record_voice));
        clearBgMusic();
    }

    /**
     * Name shown after the comment-to text in the author line and stored in the upload model; read
     * only for replies.
     */
    private String replyToName;
    private Gson gson = new Gson();
    /**
     * Caption and summary as first loaded in edit mode; the watchers compare against them to
     * decide whether the update button is enabled.
     */
    private String originalCaption, originalSummary;
    private String selectedAdId;
    /**
     * Remote URL of the post being edited or reposted; used for the preview and hashed into the
     * repost's source checksum.
     */
    private String sourceVideoUrl;
    private String fullscreenVideoUrl;
    /**
     * Video with the chosen music mixed in; when set, it is uploaded and previewed instead of
     * videoPath.
     */
    private String musicVideoPath;
    /**
     * recordedPath holds the cached copy of a picked image when image cards are enabled; the pick
     * handlers check it before anything else, and it is sent in the upload model.
     */
    private String uploadSource, sourceUrl, recordedPath;
    /**
     * Location name passed in for edit mode, shown while no new place has been chosen.
     */
    private String locationNameExtra;
    /**
     * titleDisposable holds the latest media-pick chain and postDisposable the latest submit
     * chain; both are disposed in onDestroy.
     */
    private Disposable titleDisposable;
    private Disposable postDisposable;

    /**
     * Runs on an io thread inside the Rx map. The picked URI is copied into the cache first; an
     * image with image cards disabled is then turned into a looped MP4 by FFmpeg, where result 0
     * means success and anything else throws to onPickError. Otherwise the cached path is
     * returned, and with image cards enabled it is also kept in recordedPath for
     * handlePickedVideo.
     */
    private String prepareVideoFile(GalleryMedia galleryMedia) throws Throwable {
        String originalPath = AppUtils.copyUriToCache(this, galleryMedia.getUri());
        if (galleryMedia.isImage() && !MainApplication.getSettings().getEnableImageCard()) {
            File videoFile = new File(MainApplication.getInstance().getVideosDir(), "video_" + System.currentTimeMillis() + ".mp4");
            int result = FfmpegCommands.imageToLoopedVideo(originalPath, videoFile.getPath());
            if (result == 0) return videoFile.getPath();
            else throw new Exception("FFmpeg image2video conversion failed result = " + result);
        } else {
            if (MainApplication.getSettings().getEnableImageCard())
                recordedPath = originalPath;
            return originalPath;
        }

    }

    /**
     * Runs on the main thread with the path from prepareVideoFile. An image-card copy in
     * recordedPath is handled first; otherwise the path fills the main slot when it is empty, else
     * the fullscreen slot when that feature is on and free, and in any other case the pick is
     * dropped and only the dialog closes.
     */
    private void handlePickedVideo(String fileFromUri) throws Throwable {
        if (!TextUtils.isEmpty(recordedPath)) {
            // In image-source mode the file is uploaded and shown as a removable tile;
            // recordedPath is cleared so the next pick is handled the same way.
            if (isImageSource) {
                try {
                    prepareMediaFile(recordedPath, true);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                ShowImageItemView showImage = new ShowImageItemView(this);
                showImage.setOnRemoveClickListener(this::onMediaRemoved);
                showImage.bindData(null, musicVideoPath, sourceVideoId, isGalleryVideo, isMultiSelect, recordedPath, recordedPath);
                showImageContainer.addView(showImage);
                showImageView.setVisibility(View.VISIBLE);

                recordedPath = null;
            } else {
                addImageIcon.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                removeMediaIcon.setVisibility(View.VISIBLE);
                Bitmap thumbBitmap =
                        BitmapFactory.decodeFile(recordedPath);
                thumbView.setImageBitmap(thumbBitmap);
                addMediaNote.setVisibility(View.GONE);
                ActivityUtils.dismissDialogFragment(this);
            }

            galleryDialog.dismiss();
            // Voice and music edits apply to video, so their rows are hidden for an image card.
            voiceRecordGroup.setVisibility(View.GONE);
            backgroundMusicGroup.setVisibility(View.GONE);

        } else if (!TextUtils.isEmpty(fileFromUri)) {
            // In image-source mode videoPath is set only long enough to upload and build the tile,
            // then cleared, so every further pick comes back into this branch.
            if (TextUtils.isEmpty(videoPath)) {
                videoPath = fileFromUri; originalPath = fileFromUri;
                if (isImageSource) {
                    try {
                        prepareMediaFile(fileFromUri, false);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }

                    ShowImageItemView showImage = new ShowImageItemView(this);
                    showImage.setOnRemoveClickListener(this::onMediaRemoved);
                    showImage.bindData(videoPath, musicVideoPath, sourceVideoId, isGalleryVideo, isMultiSelect, videoPath, null);
                    showImageContainer.addView(showImage);
                    showImageView.setVisibility(View.VISIBLE);

                    videoPath = null;
                } else {
                    ActivityUtils.dismissDialogFragment(this);
                }

                // refreshCounters runs after the slot is filled because the caption limits depend
                // on hasSelectedContent; the limit switches from the text-card maximum to the
                // media maximum here.
                updateMediaThumb(true);
                refreshCounters();
            } else if (MainApplication.getSettings().isFullscreenMediaEnabled() && TextUtils.isEmpty(fullscreenVideoPath)) {
                fullscreenVideoPath = fileFromUri;
                updateFullscreenMedia(true);
            }

            galleryDialog.dismiss();
        }
    }

    /**
     * Any failure while copying or converting ends here: the progress dialog closes and the error
     * is logged, leaving the screen as it was.
     */
    private void onPickError(Throwable throwable) throws Throwable {
        ActivityUtils.dismissDialogFragment(this);
        AppLogger.logException(throwable);
    }

    /**
     * Shared-card counterpart of prepareVideoFile, run on an io thread; it copies from the
     * sharedCardUri field and branches on isVideoMedia, which loadSharedCard set from the card
     * type.
     */
    private String prepareSharedCardFile(Uri uri) throws Throwable {
        String originalPath = AppUtils.copyUriToCache(this, sharedCardUri);
        if (isVideoMedia && !MainApplication.getSettings().getEnableImageCard()) {
            File videoFile = new File(MainApplication.getInstance().getVideosDir(), "video_" + System.currentTimeMillis() + ".mp4");
            int result = FfmpegCommands.imageToLoopedVideo(originalPath, videoFile.getPath());
            if (result == 0) return videoFile.getPath();
            else throw new Exception("FFmpeg image2video conversion failed result = " + result);
        } else {
            if (MainApplication.getSettings().getEnableImageCard())
                recordedPath = originalPath;
            return originalPath;
        }
    }

    /**
     * Shared-card counterpart of handlePickedVideo with the same branches. It can run from
     * readIntentExtras during onCreate, before any gallery dialog exists, hence the null checks.
     */
    private void handleSharedCardFile(String fileFromUri) throws Throwable {
        if (!TextUtils.isEmpty(recordedPath)) {
            if (isImageSource) {
                try {
                    prepareMediaFile(recordedPath, true);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                ShowImageItemView showImage = new ShowImageItemView(this);
                showImage.setOnRemoveClickListener(this::onMediaRemoved);
                showImage.bindData(null, musicVideoPath, sourceVideoId, isGalleryVideo, isMultiSelect, recordedPath, recordedPath);
                showImageContainer.addView(showImage);
                showImageView.setVisibility(View.VISIBLE);

                recordedPath = null;
            } else {
                addImageIcon.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                removeMediaIcon.setVisibility(View.VISIBLE);
                Bitmap thumbBitmap =
                        BitmapFactory.decodeFile(recordedPath);
                thumbView.setImageBitmap(thumbBitmap);
                addMediaNote.setVisibility(View.GONE);
                ActivityUtils.dismissDialogFragment(this);
            }

            if (galleryDialog != null) galleryDialog.dismiss();
            voiceRecordGroup.setVisibility(View.GONE);
            backgroundMusicGroup.setVisibility(View.GONE);

        } else if (!TextUtils.isEmpty(fileFromUri)) {
            if (TextUtils.isEmpty(videoPath)) {
                videoPath = fileFromUri; originalPath = fileFromUri;
                if (isImageSource) {
                    try {
                        prepareMediaFile(fileFromUri, false);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }

                    ShowImageItemView showImage = new ShowImageItemView(this);
                    showImage.setOnRemoveClickListener(this::onMediaRemoved);
                    showImage.bindData(videoPath, musicVideoPath, sourceVideoId, isGalleryVideo, isMultiSelect, videoPath, null);
                    showImageContainer.addView(showImage);
                    showImageView.setVisibility(View.VISIBLE);

                    videoPath = null;
                } else {
                    ActivityUtils.dismissDialogFragment(this);
                }

                updateMediaThumb(true);
                refreshCounters();
            } else if (MainApplication.getSettings().isFullscreenMediaEnabled() && TextUtils.isEmpty(fullscreenVideoPath)) {
                fullscreenVideoPath = fileFromUri;
                updateFullscreenMedia(true);
            }

            if (galleryDialog != null) galleryDialog.dismiss();
        }
    }


    /**
     * Wired to the discard button once an ad has been chosen.
     */
    private void onAdDiscardClicked(View v) {
        clearSelectedAd();
    }

    /**
     * Sets the feed-refresh flag so the feed reloads with the new post, then closes the screen.
     */
    private void onTextPostSuccess(retrofit2.Response<Object> apiResponse) throws Throwable {
        ActivityUtils.dismissDialogFragment(this);
        ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.upload_success_sub_text));
        MainApplication.getSettings().setFeedRefreshRequired(true);
        finish();
    }

    /**
     * Turns the submit button back on so the user can retry after the error toast.
     */
    private void onTextPostError(Throwable e) throws Throwable {
        updateSubmitButton(true);
        ActivityUtils.dismissDialogFragment(this);
        ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.error_try_again));
        AppLogger.logException(e);
    }

    /**
     * Only logs; the error consumer in onVerificationSucceeded then starts the upload without a
     * thumbnail.
     */
    private static void logThumbnailError(Throwable throwable) throws Throwable {
        AppLogger.logException(throwable);
    }

    /**
     * Runs on an io thread and blocks on Glide for a 240 by 240 frame saved as PNG. On failure it
     * returns null, which RxJava 3 does not accept from map, so the chain reaches the error
     * consumer, which still starts the upload with no thumbnail.
     */
    private File saveThumbnail(String mediaPath) throws Throwable {
        File thumbnailFile;
        try {
            thumbnailFile = new File(MainApplication.getInstance().getVideosDir(), System.currentTimeMillis() + ".png");

            Bitmap bitmap = Glide.with(this)
                    .asBitmap()
                    .load(mediaPath).submit(240, 240).get();

            UserDataHelper.saveBitmapAsPng(bitmap, thumbnailFile);
        } catch (Exception e) {
            thumbnailFile = null;
            AppLogger.logException(e);
        }

        return thumbnailFile;
    }

    private void submitWithThumbnail(File thumbnailFile) throws Throwable {
        startVideoUpload(thumbnailFile != null ? thumbnailFile.getPath() : null);
    }

    /**
     * Prefers the remote profile image, falls back to the local profile file, and otherwise leaves
     * the icon as laid out.
     */
    private void loadUserAvatar() {
        File userProfileImage = UserDataHelper.getProfilePictureFile(this);

        if (!TextUtils.isEmpty(UserDataHelper.getProfileImageUrl())) {
            Glide.with(this)
                    .load(UserDataHelper.getProfileImageUrl())
                    .placeholder(R.drawable.ic_user)
                    .into(userIcon);
        } else if (userProfileImage != null) {
            Glide.with(this)
                    .load(userProfileImage)
                    .placeholder(R.drawable.ic_user)
                    .into(userIcon);
        }
    }

    /**
     * Hides the permission prompt, since reaching here means access is available. The dialog is
     * created once with this activity as its filter, and multi-select is applied again before
     * every show.
     */
    private void openGalleryPicker() {
        settingsView.setVisibility(View.GONE);

        if (galleryDialog == null) {
            galleryDialog = GalleryMediaSelection.newInstance(this);
            galleryDialog.setFilter(this);
        }

        galleryDialog.setMultiSelect(isMultiSelect);
        galleryDialog.show(getSupportFragmentManager(), GalleryMediaSelection.class.getCanonicalName());
    }

    /**
     * Hands the post to the background upload service. The ids in mentionMap, in upload order,
     * become the item list, and the music mix is preferred over videoPath. On any exception the
     * progress closes, submit is enabled again and an error toast appears.
     */
    private void startVideoUpload(String thumbnailPath) {
        try {
            RealmList<String> items = new RealmList<>();
            // Only the keys, the media ids returned by the upload server, go into the model; the
            // local paths stay behind.
            for (Map.Entry<String, String> entry : mentionMap.entrySet()) {
                items.add(entry.getKey());
            }

            // Schedule the video upload in background
            // 1. Create an upload model
            String uploadPath = TextUtils.isEmpty(musicVideoPath) ? videoPath : musicVideoPath;
            Intent uploadService = new Intent(this, PublicVideoUploadService.class);

            // The model carries both captionText, already rewritten with links, and the raw title
            // text.
            UploadVideoModel model = new UploadVideoModel(uploadId, uploadPath, fullscreenVideoPath, captionText,
                    !TextUtils.isEmpty(videoTitle.getText()) ? videoTitle.getText().toString()
                            : "",
                    isGalleryVideo, thumbnailPath, isVideoReply, sourceVideoId, selectedPlace,
                    uploadSource, replyToName, originalPath, isBreakingNews, isInterviewNews, isVideoMedia,
                    groupId, selectedAdId, isPromotionalVideo, promotionalClientId,
                    AppUtils.toMillis(eventYear, eventMonth, eventDay, eventHour, eventMinute),
                    hasSelectedFiles(), postTypeChooser == null ? "" : postTypeChooser.toString(), buildLocationCoverage(),
                    getSummaryText(),
                    bgMusicId, bgMusicTitle, bgMusicUrl, sourceUrl, recordedPath, mediaLinkUrl, isMultiSelect,
                    items);

            // Saving comes before the service starts, and the service intent carries nothing but
            // the upload id.
            RealmHelper.getInstance().saveUploadVideo(model);

            // 2. Now start upload service
            uploadService.putExtra("upload_id", uploadId);
            // A foreground-service start is needed to launch the upload from the foreground on
            // Android 8 and later.
            ContextCompat.startForegroundService(this, uploadService);

            // 3. Finally exit entire stack and go to HomeActivity
            Intent goHome = new Intent(this, HomeActivity.class);
            // CLEAR_TOP brings an existing HomeActivity to the front and closes the screens above
            // it.
            goHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(goHome);

            ActivityUtils.dismissDialogFragment(this);
            finish();
        } catch (Exception e) {
            AppLogger.logException(e);
            ActivityUtils.dismissDialogFragment(this);
            updateSubmitButton(true);
            ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.error_try_again));
        }
    }

    /**
     * Shows or clears the fullscreen slot: the thumbnail is loaded from the local path, or the
     * grey placeholder, add icon and fixed prompt text come back.
     */
    private void updateFullscreenMedia(boolean isSet) {
        if (isSet) {
            addImageFullscreenIcon.setImageResource(R.drawable.ic_play_arrow_white_24dp);
            Glide.with(this).load(fullscreenVideoPath).into(thumbFullscreenView);
            removeMediaFullscreenIcon.setVisibility(View.VISIBLE);
            addMediaNote.setVisibility(View.GONE);
        } else {
            addImageFullscreenIcon.setImageResource(R.drawable.ic_add);
            Glide.with(this).load(R.drawable.grey_bg_8dp).into(thumbFullscreenView);
            removeMediaFullscreenIcon.setVisibility(View.GONE);
            addMediaNote.setVisibility(View.VISIBLE);
            addMediaNote.setText("\u092a\u0942\u0930\u094d\u0923 \u0938\u094d\u0915\u094d\u0930\u0940\u0928 \u0907\u092e\u0947\u091c \u0935 \u0935\u0940\u0921\u093f\u092f\u094b \u091c\u094b\u095c\u0947");
        }
    }

    /**
     * In image-source mode the main thumbnail stays empty on set because picks appear as tiles.
     * When fullscreen media is enabled the note stays visible with a fixed prompt inviting the
     * second slot; clearing restores the add icon, the grey placeholder and the fixed add-media
     * prompt.
     */
    private void updateMediaThumb(boolean isSet) {
        if (isSet) {
            if (!isImageSource) {
                addImageIcon.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                Glide.with(this).load(videoPath).into(thumbView);
                removeMediaIcon.setVisibility(View.VISIBLE);
            }
            if (MainApplication.getSettings().isFullscreenMediaEnabled()) {
                addMediaNote.setVisibility(View.VISIBLE);
                addMediaNote.setText("\u092a\u0942\u0930\u094d\u0923 \u0938\u094d\u0915\u094d\u0930\u0940\u0928 \u0907\u092e\u0947\u091c \u0935 \u0935\u0940\u0921\u093f\u092f\u094b \u091c\u094b\u095c\u0947");
            } else if (!isImageSource) {
                addMediaNote.setVisibility(View.GONE);
            }
        } else {
            addImageIcon.setImageResource(R.drawable.ic_add);
            Glide.with(this).load(R.drawable.grey_bg_8dp).into(thumbView);
            removeMediaIcon.setVisibility(View.GONE);
            addMediaNote.setVisibility(View.VISIBLE);
            addMediaNote.setText("\u0907\u092e\u0947\u091c \u0935 \u0935\u0940\u0921\u093f\u092f\u094b \u091c\u094b\u095c\u0947");
        }
    }

    /**
     * Marks editLevel[1] so hasSelectedFiles treats the media as changed, and shows the track
     * title with the arrow.
     */
    private void setBgMusic(String title, String id, String url) {
        bgMusicTitle = title;
        bgMusicId = id;
        bgMusicUrl = url;
        editLevel[1] = true;
        bgMusicTextTv.setText(title);
        bgMusicRightArrow.setVisibility(View.VISIBLE);
    }

    /**
     * In coverage mode a coverage box must be ticked first, and while a place is already chosen
     * the picker does not open; ticking a box clears the place before calling here, so the picker
     * opens again. LocationActivity is used in coverage mode or when the search type setting is 2,
     * otherwise the place search screen; the answer returns under LOCATION_REQUEST_CODE.
     */
    public void openLocationPicker() {
        boolean isBetaSearchEnabled = MainApplication.getSettings().isLocationCoverageEnabled();

        if (isBetaSearchEnabled) {
            if (!(isDistrictSelected || isSubDistrictSelected || isStateSelected || isNationalSelected)) {
                showLocationCoverageError();
                return;
            } else if (selectedPlace != null) return;
        }

        Intent intent;
        if (isBetaSearchEnabled || MainApplication.getSettings().getLocationSearchType() == 2) {
            intent = new Intent(this, LocationActivity.class);
        } else {
            intent = new Intent(this, GooglePlaceSearchActivity.class);
        }

        if (isBetaSearchEnabled) {
            // Coverage mode passes the chosen level and allows every level; otherwise only
            // sub-districts are offered.
            intent.putExtra("location_coverage", buildLocationCoverage());
            intent.putExtra(LocationActivity.SHOW_ONLY_SUB_DISTRICTS_KEY, false);
        } else {
            intent.putExtra(LocationActivity.SHOW_ONLY_SUB_DISTRICTS_KEY, true);
        }

        intent.putExtra("place_name", selectedPlace == null ? "" : selectedPlace.getName());
        intent.putExtra(LocationNewActivity.callingActivityKey, 1);
        startActivityForResult(intent, LOCATION_REQUEST_CODE);
    }

    /**
     * Drops the mix so uploads and previews fall back to videoPath; -1 tells the music picker and
     * saved state that no track is chosen.
     */
    private void clearBgMusic() {
        musicVideoPath = null;
        selectedMusicPos = -1;
        bgMusicTextTv.setText(AppUtils.getLocalizedString(this, R.string.add_bg_music));
        bgMusicRightArrow.setVisibility(View.GONE);
    }

    /**
     * Forgets the chosen ad and swaps the chosen-ad card back to the select button.
     */
    private void clearSelectedAd() {
        selectedAdId = null;
        selectAdContainer.setVisibility(View.VISIBLE);
        selectedAdContainer.setVisibility(View.GONE);
    }

    /**
     * Refreshes the ticks, clears the place and always opens the picker.
     */
    private void resetLocationSelection() {
        updateLocationCheckboxes(true);
    }

    /**
     * Remaining characters are the limit minus the current length: with a caption limit of 100 and
     * 30 characters typed, the title label shows 70.
     */
    private void updateCharLeftLabels() {
        TextView textView = charLeftCount;
        String localizedFormattedString = AppUtils.getLocalizedFormattedString(this, R.string.char_left,
                getTitleMaxLength() - (TextUtils.isEmpty(videoTitle.getText().toString()) ? 0 : videoTitle.getText().toString().length()));
        textView.setText(localizedFormattedString);
        TextView textView2 = charLeftSummary;
        String localizedFormattedString2 = AppUtils.getLocalizedFormattedString(this, R.string.char_left,
                MainApplication.getSettings().getMaxSummaryLength() - (TextUtils.isEmpty(videoSummary.getText().toString()) ? 0 : videoSummary.getText().toString().length()));
        textView2.setText(localizedFormattedString2);
    }

    /**
     * The tag is the gate read in onVerificationSucceeded; the colour only mirrors it.
     */
    private void updateSubmitButton(boolean shouldSet) {
        submitButton.setTag(shouldSet);
        submitButton.setTextColor(ContextCompat
                .getColor(this, shouldSet ? R.color.colorAccent : R.color.button_disable));
    }

    /**
     * Cancels both searches in flight and hides the list; a result that still arrives is also
     * dropped by its request-id check.
     */
    private void cancelSearches() {
        if (userSearchTask != null) userSearchTask.cancel(true);
        if (tagSearchTask != null) tagSearchTask.cancel(true);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * A null offset makes the next search start from the first page.
     */
    private void clearUserSearchState() {
        searchOffset = null;
        if (userAdapter != null) userAdapter.clearItems();
    }

    /**
     * Clears every tick, then ticks only the first selected level in the order sub-district,
     * district, state, national. Only national needs no picker, so it creates a place with empty
     * codes and a name from the string resources; the others leave the place null until the picker
     * returns one.
     */
    private void updateLocationCheckboxes(boolean goOpen) {
        subDistrictCheckboxCheck.setImageDrawable(ResourceCompat.getDrawable(this, R.drawable.ic_box_without_tick));
        districtCheckboxCheck.setImageDrawable(ResourceCompat.getDrawable(this, R.drawable.ic_box_without_tick));
        stateCheckboxCheck.setImageDrawable(ResourceCompat.getDrawable(this, R.drawable.ic_box_without_tick));
        nationalCheckboxCheck.setImageDrawable(ResourceCompat.getDrawable(this, R.drawable.ic_box_without_tick));

        selectedPlace = null;

        if (isSubDistrictSelected) {
            subDistrictCheckboxCheck.setImageDrawable(ResourceCompat.getDrawable(this, R.drawable.ic_box_with_tick));
        } else if (isDistrictSelected) {
            districtCheckboxCheck.setImageDrawable(ResourceCompat.getDrawable(this, R.drawable.ic_box_with_tick));
        } else if (isStateSelected) {
            stateCheckboxCheck.setImageDrawable(ResourceCompat.getDrawable(this, R.drawable.ic_box_with_tick));
        } else if (isNationalSelected) {
            nationalCheckboxCheck.setImageDrawable(ResourceCompat.getDrawable(this, R.drawable.ic_box_with_tick));
            selectedPlace = new PlaceModel("", "", "", "", "");
            selectedPlace.setName(getString(R.string.india));
        }

        updateLocationText();
        if (goOpen) openLocationPicker();
    }

    /**
     * Starts or continues a hashtag search. The loading row shows only for a fresh search or an
     * empty list. Each run gets a random request id and the callback ignores any other id, so a
     * late answer from a cancelled task cannot overwrite newer results. A non-empty offset in the
     * answer tells the adapter that more pages exist.
     */
    private void searchHashtags(boolean clearExisting) {
        // Set first so onLoadMore keeps paging hashtags rather than users.
        suggestionType = 1;
        if (userAdapter.getItemCount() == 0 || clearExisting) {
            recyclerView.setVisibility(View.VISIBLE);
            userAdapter.showLoadingState();
        }
        if (tagSearchTask != null) tagSearchTask.cancel(true);

        String requestId = UUID.randomUUID().toString();
        SearchRequest2 searchRequest = new SearchRequest2(searchTag, searchOffset, uploadSource);
        tagSearchTask = new HashTagSearchTask(requestId, searchRequest, (success, taskRequestId, wrapper) -> {
            if (!taskRequestId.equalsIgnoreCase(requestId)) return;

            userSearchScroll.isLoading = false;

            if (success && wrapper != null && wrapper.getTagsResponse() != null) {
                searchOffset = wrapper.getTagsResponse().getOffset();
                userAdapter.setUsers(clearExisting, wrapper.getTagsResponse().getSearchItems(),
                        !TextUtils.isEmpty(searchOffset));
            } else {
                userAdapter.hideLoadingState();
            }

            recyclerView.setVisibility(View.VISIBLE);
        });
        tagSearchTask.executeOnNetworkIO();
    }


    /**
     * Hidden for reposts, edits or when the feature is off. Showing it resets the flag to
     * unticked; onRestoreInstanceState runs after onCreate, so a restored tick still wins.
     */
    private void updateBreakingNewsVisibility() {
        if (isRepost || isEditPost || !MainApplication.getSettings().isBreakingNewsEnabled()) {
            breakingNewsGroup.setVisibility(View.GONE);
            return;
        }

        isBreakingNews = false;
        updateBreakingNewsCheckbox();
        breakingNewsText.setText(AppUtils.getLocalizedString(this, R.string.breaking_news));
        breakingNewsGroup.setVisibility(View.VISIBLE);
    }

    /**
     * The initial tick comes from the interview_news intent extra.
     */
    private void updateInterviewNewsVisibility() {
        if (isRepost || !MainApplication.getSettings().isInterviewNewsEnabled()) {
            interviewNewsGroup.setVisibility(View.GONE);
            return;
        }

        isInterviewNews = getIntent().getBooleanExtra("interview_news", false);
        updateInterviewNewsCheckbox();
        interviewNewsText.setText(AppUtils.getLocalizedString(this, R.string.interview_news));
        interviewNewsGroup.setVisibility(View.VISIBLE);
    }

    /**
     * User-search counterpart of searchHashtags with the same request-id and paging rules;
     * suggestionType 0 makes onLoadMore continue with users.
     */
    private void searchUsers(boolean clearExisting) {
        suggestionType = 0;
        if (userAdapter.getItemCount() == 0 || clearExisting) {
            userAdapter.showLoadingState();
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (userSearchTask != null) userSearchTask.cancel(true);

        String requestId = UUID.randomUUID().toString();
        SearchRequest2 searchRequest = new SearchRequest2(searchTag, searchOffset, uploadSource);
        userSearchTask = new UserSearchTask(requestId, searchRequest, (success, taskRequestId, wrapper) -> {
            if (!taskRequestId.equalsIgnoreCase(requestId)) return;

            userSearchScroll.isLoading = false;

            if (success && wrapper != null && wrapper.getUserResponse() != null) {
                searchOffset = wrapper.getUserResponse().getOffset();
                userAdapter.setUsers(clearExisting, wrapper.getUserResponse().getSearchItems(),
                        !TextUtils.isEmpty(searchOffset));
            } else {
                userAdapter.hideLoadingState();
            }

            recyclerView.setVisibility(View.VISIBLE);
        });
        userSearchTask.executeOnNetworkIO();
    }

    /**
     * Text-only posts use the text-card limits; once media is selected the media caption limits
     * apply, so both limits shift as media is added or removed.
     */
    private int getTitleMinLength() {
        if (hasSelectedContent()) {
            return MainApplication.getSettings().getMinCaptionLimit();
        }

        return MainApplication.getSettings().getTextCardMinCaptionLimit();
    }

    private int getTitleMaxLength() {
        if (hasSelectedContent()) {
            return MainApplication.getSettings().getMaxCaptionLimit();
        }

        return MainApplication.getSettings().getTextCardMaxCaptionLimit();
    }

    private void updateBreakingNewsCheckbox() {
        if (isBreakingNews) {
            breakingNewsCheckbox.setImageDrawable(ResourceCompat.getDrawable(this, R.drawable.ic_box_with_tick));
        } else {
            breakingNewsCheckbox.setImageDrawable(ResourceCompat.getDrawable(this, R.drawable.ic_box_without_tick));
        }
    }

    private void updateInterviewNewsCheckbox() {
        if (isInterviewNews) {
            interviewNewsCheckbox.setImageDrawable(ResourceCompat.getDrawable(this, R.drawable.ic_box_with_tick));
        } else {
            interviewNewsCheckbox.setImageDrawable(ResourceCompat.getDrawable(this, R.drawable.ic_box_without_tick));
        }
    }

    private boolean isGroupPost() {
        return !TextUtils.isEmpty(groupId);
    }

    /**
     * Reads every extra that shapes the screen; it runs from onCreate and again from onNewIntent.
     * A shared card starts loading here, but its result is delivered through the main-thread
     * scheduler after this method returns, so videoPath, read further down, is already set when
     * handleSharedCardFile runs.
     */
    private void readIntentExtras() {
        isEditPost = getIntent().getBooleanExtra("is_edit_post", false);
        groupId = getIntent().getStringExtra(UserRecordActivity2.EXTRA_GROUP_ID);
        groupName = getIntent().getStringExtra(UserRecordActivity2.EXTRA_GROUP_NAME);
        isRepost = getIntent().getBooleanExtra("is_repost", false);
        cardId = getIntent().getStringExtra("card_id");
        sourceVideoUrl = getIntent().getStringExtra("video_url");
        fullscreenVideoUrl = getIntent().getStringExtra("video_fullscreen_url");
        locationNameExtra = getIntent().getStringExtra("location_name");
        // 1.15 is used when the sender passed no ratio.
        hwRatio = getIntent().getFloatExtra("hw_ratio", 1.15F);
        isMultiSelect = getIntent().getBooleanExtra(UserRecordActivity2.MULTI_SELECT_KEY, false);
        isImageSource = getIntent().getBooleanExtra(UserRecordActivity2.IMAGE_SOURCE_KEY, false);
        String uri = getIntent().getStringExtra("inpix_card_url");
        String uriType = getIntent().getStringExtra("inpix_card_type");

        if (uri != null) sharedCardUri = Uri.parse(uri);
        else sharedCardUri = null;
        if (sharedCardUri != null && !AppUtils.isNullOrEmpty(sharedCardUri.toString())) {
            loadSharedCard(sharedCardUri, uriType);
        }

        String headline = getIntent().getStringExtra("pre_headline_text");


        if (MainApplication.getSettings().isSourceUrlEnabled()) {
            sourceUrlContainer.setVisibility(View.VISIBLE);
        } else {
            sourceUrlContainer.setVisibility(View.GONE);
        }


        // A pre-filled headline only fills an empty title, so typed text survives a new intent.
        if (videoTitle.getText().length() == 0) {
            videoTitle.setText(headline);
        }

        // Edit mode shows the existing thumbnail, caption and summary, keeps the originals for
        // comparison, and starts with submit disabled until something changes.
        if (isEditPost) {
            String thumbUrl = getIntent().getStringExtra("thumb_url");
            Glide.with(this).load(thumbUrl).into(thumbView);

            String editCaption = AppUtils.parseNisLinks(getIntent().getStringExtra("caption")).getName();
            videoTitle.setText(editCaption);

            String editSummary = getIntent().getStringExtra("summary");
            videoSummary.setText(editSummary);

            originalCaption = editCaption;
            originalSummary = editSummary;

            updateSubmitButton(false);
        }

        if (isRepost) {
            String thumbUrl = getIntent().getStringExtra("thumb_url");
            String authorPhotoUri = getIntent().getStringExtra("author_photo");
            String authorName = getIntent().getStringExtra("author_name");
            boolean isVerified = getIntent().getBooleanExtra("is_verified", false);
            int verifiedTag = getIntent().getIntExtra("verified_value", 0);

            String repostCaption = AppUtils.parseNisLinks(getIntent().getStringExtra("caption")).getName();
            repostVideoTitle.setText(repostCaption);

            if (MainApplication.getSettings().isRepostAuthorEnabled()) {
                repostAuthorDetails.setVisibility(View.VISIBLE);
                repostAuthorNameTv.setText(authorName);

                // The author photo and badge appear only when there is a photo and the author is
                // verified; otherwise both are hidden and the name stands alone.
                if (TextUtils.isEmpty(authorPhotoUri) || !isVerified) {
                    repostUserIcon.setVisibility(View.GONE);
                    repostVerifiedBadge.setVisibility(View.GONE);
                } else {
                    repostUserIcon.setVisibility(View.VISIBLE);
                    repostVerifiedBadge.setVisibility(View.VISIBLE);
                    ActivityUtils.setTickBadge(repostVerifiedBadge, verifiedTag);

                    if (!TextUtils.isEmpty(authorPhotoUri)) {
                        repostUserIcon.setVisibility(View.VISIBLE);
                        Glide.with(MainApplication.getInstance().getApplicationContext())
                                .load(authorPhotoUri)
                                .apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop())))
                                .placeholder(R.drawable.ic_user)
                                .into(repostUserIcon);

                    } else {
                        repostUserIcon.setVisibility(View.GONE);
                    }
                }
            } else {
                repostAuthorDetails.setVisibility(View.GONE);
            }

            resizeRepostThumbnail();
            Glide.with(this).load(thumbUrl).into(repostVideoThumbnail);
        }

        tagSuggestionList = getIntent().getStringArrayListExtra(UserRecordActivity2.EXTRA_TAGS);
        isVideoReply = getIntent().getBooleanExtra(UserRecordActivity2.EXTRA_IS_REPLY, false);
        if (isVideoReply) {
            replyToName = getIntent().getStringExtra(UserRecordActivity2.EXTRA_AUTHOR_NAME);
        }
        uploadSource = getIntent().getStringExtra(UserRecordActivity2.UPLOAD_SOURCE_KEY);
        videoPath = getIntent().getStringExtra("video_path");
        originalPath = videoPath;
        isGalleryVideo = getIntent().getBooleanExtra("IS_GALLERY_VIDEO", false);
        uploadId = getIntent().getStringExtra("UPLOAD_ID");
        // Reused when the sender passed one, so a retried upload keeps its id; otherwise a new one
        // is generated.
        if (TextUtils.isEmpty(uploadId))
            uploadId = AppUtils.generateUploadId();

        sourceVideoId = getIntent().getStringExtra(UserRecordActivity2.SOURCE_VIDEO_ID_KEY);

        if (getIntent().getBooleanExtra("IS_FROM_NOTIFICATION", false))
            videoTitle.setText(getIntent().getStringExtra("raw_title"));


        String promotionalClientIdExtra = getIntent().getStringExtra("promotional_client_id");
        String promotionalClientName = getIntent().getStringExtra("promotional_client_name");

        // Both id and name must be present; a client passed this way fills promotionalClientId and
        // the subtitle but leaves isPromotionalVideo as it was.
        if (promotionalClientIdExtra != null && promotionalClientName != null) {
            this.promotionalClientId = promotionalClientIdExtra;
            promotionalVideoSubtitle.setText(promotionalClientName);
            promotionalVideoSubtitleWrapper.setVisibility(View.VISIBLE);
            promotionalVideoTitle.setTextColor(ContextCompat.getColor(this, R.color.shady_grey_alpha));
        }

        isInterviewNews = getIntent().getBooleanExtra("interview_news", false);
        updateInterviewNewsCheckbox();
    }

    /**
     * True once any media is chosen: a main file, a music mix, or at least one uploaded media id.
     */
    private boolean hasSelectedContent() {
        return !TextUtils.isEmpty(videoPath) || !TextUtils.isEmpty(musicVideoPath) || !mentionMap.isEmpty();
    }

    /**
     * Edits and reposts without a new place pass. The check applies only when a maximum distance
     * above 0 is set and a user position is known, with either coordinate non-zero; otherwise
     * everything passes. A place with a sub-district code passes; any other place must lie closer
     * than the limit in metres, so a 50 km limit allows up to 50000 m. With the check active and
     * no place chosen, the result stays false.
     */
    private boolean isWithinRadius() {
        if (selectedPlace == null && (isEditPost || isRepost)) return true;

        boolean result = false;

        AppPreferences appPreferences = MainApplication.getSettings();
        if (appPreferences.getMaxLocationDistanceKm() > 0 && (appPreferences.getUserLatitude() != 0 || appPreferences.getUserLongitude() != 0)) {
            if (selectedPlace != null && !TextUtils.isEmpty(selectedPlace.getSubDistrictCode())) {
                result = true;
            } else if (selectedPlace != null) {
                if (GeoMath.distance(appPreferences.getUserLatitude(), selectedPlace.getLatitude(), appPreferences.getUserLongitude(),
                        selectedPlace.getLongitude(), 0.0, 0.0) < appPreferences.getMaxLocationDistanceKm() * 1000) {
                    result = true;
                }
            }
        } else {
            return true;
        }

        return result;
    }

    /**
     * Gates the confirmation dialog shown before a submit.
     */
    private boolean isAdEnabled() {
        return MainApplication.getSettings().isPostConfirmationEnabled() && !isRepost;
    }

    /**
     * These helpers put a message in the error banner and tint a title in the accent colour to
     * point at the field.
     */
    private void showEventDateNotSelected() {
        showError(AppUtils.getLocalizedString(this, R.string.event_date_not_selected_error));
        eventDateTitle.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }

    private void showEventTimeNotSelected() {
        showError(AppUtils.getLocalizedString(this, R.string.event_time_not_selected_error));
        eventDateTitle.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }

    private void showEventTimeIncorrect() {
        showError(AppUtils.getLocalizedString(this, R.string.event_time_incorrect_error));
        eventDateTitle.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }

    private void showLocationCoverageError() {
        showError(AppUtils.getLocalizedString(this, R.string.location_coverage_error));
        eventDateTitle.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }

    /**
     * Builds "HH:mm, today" when the event falls on the snapshot day, or "HH:mm, day/month/year"
     * plus the day name otherwise; the month is shown +1 because Calendar months start at 0. For
     * example eventHour 9, eventMinute 5, eventDay 3 and eventMonth 1 give "09:05, 3/2/" followed
     * by the year and the day name. A missing hour shows the time error instead.
     */
    private void updateEventDateText(int currentDayOfWeek) {
        if (eventHour == -1) {
            showEventTimeNotSelected();
            return;
        }

        if (currentYear == eventYear && eventMonth == currentMonth && eventDay == currentDay) {
            eventDateText.setText(new StringBuilder().append(String.format("%02d", eventHour == -1 ? 0 : eventHour))
                    .append(":").append(String.format("%02d", eventMinute)).append(", ")
                    .append(AppUtils.getLocalizedString(this, R.string.today)));
        } else {
            eventDateText.setText(new StringBuilder().append(String.format("%02d", eventHour == -1 ? 0 : eventHour))
                    .append(":").append(String.format("%02d", eventMinute)).append(", ").append(eventDay).append("/")
                    .append(eventMonth + 1).append("/").append(eventYear).append(viewModel.dayName(this, currentDayOfWeek)));
        }

        eventDateText.setVisibility(View.VISIBLE);
        eventDateTitle.setTextColor(ContextCompat.getColor(this, R.color.title_text_color));
    }

    /**
     * Width always spans the shorter screen side. If clampScale changes the ratio, the height is
     * fixed at 35.7% of the longer side; otherwise it is the shorter side times the ratio, so 1080
     * px and 1.15 give ceil(1242.0) = 1242 px.
     */
    private void resizeRepostThumbnail() {
        ViewGroup.LayoutParams params = repostVideoThumbnail.getLayoutParams();

        double validRatio = AppUtils.clampScale(hwRatio);
        if (validRatio != hwRatio) {
            params.height = (int) Math.ceil(MainApplication.getScreenMaxPx() * 0.357);
        } else {
            params.height = (int) Math.ceil(MainApplication.getScreenMinPx() * validRatio);
        }

        params.width = MainApplication.getScreenMinPx();

        repostVideoThumbnail.setLayoutParams(params);
    }

    /**
     * Deletes the working video only while needsMediaUpload is set; every pick clears that flag,
     * so picked media is left on disk.
     */
    private void scheduleCleanup() {
        if (needsMediaUpload && !TextUtils.isEmpty(videoPath)) {
            new DeleteFileTask(videoPath).executeOnNetworkIO();
        }
    }

    /**
     * Edit and repost keep their original media, so no picker opens. From API 33 the image
     * permission is READ_MEDIA_IMAGES, before that READ_EXTERNAL_STORAGE; requestStoragePermission
     * makes the same choice.
     */
    public void checkMediaPermission() {
        if (isEditPost || isRepost) return;

        String permission = (Build.VERSION.SDK_INT >= 33) ?
                android.Manifest.permission.READ_MEDIA_IMAGES
                : android.Manifest.permission.READ_EXTERNAL_STORAGE;

        if (!PermissionUtils.hasPermissions(permission)) {
            requestStoragePermission();
        } else {
            openGalleryPicker();
        }
    }

    private void showNoLocationError() {
        showError(AppUtils.getLocalizedString(this, R.string.no_location_error));
        locationTextTv.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }

    private void showLocationTooFarError() {
        showError(AppUtils.getLocalizedString(this, R.string.location_too_far_error));
        locationTextTv.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }

    /**
     * Shows the prompt whose settings link leads to the app settings; openGalleryPicker hides it
     * again.
     */
    private void showSettingsView() {
        settingsView.setVisibility(View.VISIBLE);
    }

    private void requestStoragePermission() {
        // Request the same permission that checkMediaPermission() checks for
        String permission = (Build.VERSION.SDK_INT >= 33) ?
                android.Manifest.permission.READ_MEDIA_IMAGES
                : android.Manifest.permission.READ_EXTERNAL_STORAGE;
        ActivityCompat.requestPermissions(this, new String[]{permission}, READ_STORAGE_PERMISSIONS_REQUEST);
    }

    /**
     * Sends the edited caption, summary, music, location and event time for cardId. A failure
     * turns submit back on; either way the progress closes, a toast reports the outcome and the
     * feed-refresh flag is set, and only success closes the screen.
     */
    private void submitEdit() {
        ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.please_wait));
        CardMetadata postRequest = buildPostRequest();
        new EditPostTask(cardId, postRequest, (success, result) -> {
            if (!success) {
                updateSubmitButton(true);
            }
            ActivityUtils.dismissDialogFragment(this);
            ActivityUtils.showToast(this,
                    AppUtils.getLocalizedString(this,
                            success ? R.string.post_edit_success : R.string.default_error_message));
            MainApplication.getSettings().setFeedRefreshRequired(true);
            if (success) {
                finish();
            }
        }).executeOnNetworkIO();
    }

    /**
     * Same flow as submitEdit for a repost, using a CardDetails request built from the source
     * card.
     */
    private void submitRepost() {
        ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.please_wait));
        CardDetails repostRequest = buildRepostRequest();
        new RepostTask(cardId, repostRequest, (success, result) -> {
            if (!success) {
                updateSubmitButton(true);
            }
            ActivityUtils.dismissDialogFragment(this);
            ActivityUtils.showToast(this,
                    AppUtils.getLocalizedString(this,
                            success ? R.string.repost_success : R.string.default_error_message));
            MainApplication.getSettings().setFeedRefreshRequired(true);
            if (success) {
                finish();
            }
        }).executeOnNetworkIO();
    }

    /**
     * For isVideoMedia the media counts as selected only after an edit or a chosen track:
     * editLevel {false, false} gives false and {true, false} gives true. In every other case the
     * answer is true.
     */
    private boolean hasSelectedFiles() {
        if (isVideoMedia) {
            for (boolean b : editLevel) if (b) return true;
            return false;
        } else {
            return true;
        }
    }

    /**
     * Uses captionText, which onVerificationSucceeded has just rewritten with links, and fills
     * location fields only when a place is chosen.
     */
    private CardMetadata buildPostRequest() {
        CardMetadata postRequest = new CardMetadata();

        if (selectedPlace != null) {
            postRequest.setLatitude(String.valueOf(selectedPlace.getLatitude()));
            postRequest.setLongitude(String.valueOf(selectedPlace.getLongitude()));
            postRequest.setLocality(String.valueOf(selectedPlace.getLocality()));
            postRequest.setAdminArea(String.valueOf(selectedPlace.getAdminArea()));
            postRequest.setSubAdminArea(String.valueOf(selectedPlace.getSubAdminArea()));
            postRequest.setPostalCode(String.valueOf(selectedPlace.getPostalCode()));
            postRequest.setSubDistrict(String.valueOf(selectedPlace.getSubDistrict()));
            postRequest.setLocationName(String.valueOf(selectedPlace.getName()));
            postRequest.setLocationId(String.valueOf(selectedPlace.getId()));
            postRequest.setLocationPlusCode(String.valueOf(selectedPlace.getPlusCode()));
            postRequest.setLocationAddress(String.valueOf(selectedPlace.getAddress()));
        }

        postRequest.setCaption(captionText);
        postRequest.setBgMusicId(bgMusicId);
        postRequest.setBgMusicTitle(bgMusicTitle);
        postRequest.setBgMusicUrl(bgMusicUrl);
        postRequest.setSummary(getSummaryText());
        postRequest.setInterviewNews(isInterviewNews);
        postRequest.setPromotionalVideo(isPromotionalVideo);
        postRequest.setEventDateUnix(AppUtils.toMillis(eventYear, eventMonth, eventDay, eventHour, eventMinute));

        return postRequest;
    }

    /**
     * The checkbox handlers keep at most one level true, so the result is one of "subDistrict",
     * "district", "state", "national" or an empty string.
     */
    private String buildLocationCoverage() {
        String locationCoverage = "";
        if (isSubDistrictSelected) locationCoverage += "subDistrict";

        if (isDistrictSelected) locationCoverage += "district";

        else if (isStateSelected) locationCoverage += "state";
        else if (isNationalSelected) locationCoverage += "national";

        return locationCoverage;
    }

    /**
     * Links the repost to cardId, sends a checksum of the source video URL, and generates a fresh
     * upload id on each build.
     */
    private CardDetails buildRepostRequest() {
        CardDetails repostRequest = new CardDetails();

        if (selectedPlace != null) {
            repostRequest.setLatitude(String.valueOf(selectedPlace.getLatitude()));
            repostRequest.setLongitude(String.valueOf(selectedPlace.getLongitude()));
            repostRequest.setLocality(String.valueOf(selectedPlace.getLocality()));
            repostRequest.setAdminArea(String.valueOf(selectedPlace.getAdminArea()));
            repostRequest.setSubAdminArea(String.valueOf(selectedPlace.getSubAdminArea()));
            repostRequest.setPostalCode(String.valueOf(selectedPlace.getPostalCode()));
            repostRequest.setSubDistrict(String.valueOf(selectedPlace.getSubDistrict()));
            repostRequest.setUserSelectedLocation(String.valueOf(selectedPlace.getSubDistrictCode()));
            repostRequest.setLocationName(String.valueOf(selectedPlace.getName()));
            repostRequest.setLocationId(String.valueOf(selectedPlace.getId()));
            repostRequest.setLocationPlusCode(String.valueOf(selectedPlace.getPlusCode()));
            repostRequest.setLocationAddress(String.valueOf(selectedPlace.getAddress()));
        }

        repostRequest.setCardType(Constants.CardType.UGC_REPOST.toString());
        repostRequest.setParentId(cardId);
        repostRequest.setSourceMd5(String.valueOf(AppUtils.md5HashCode(sourceVideoUrl)));
        repostRequest.setUploadId(AppUtils.generateUploadId());
        repostRequest.setCaption(captionText);
        repostRequest.setBgMusicId(bgMusicId);
        repostRequest.setBgMusicTitle(bgMusicTitle);
        repostRequest.setBgMusicUrl(bgMusicUrl);

        return repostRequest;
    }

    /**
     * Passes for edits and reposts without a new place, for a place with a sub-district code, and
     * for national coverage. Any other place needs a name and a latitude and longitude that are
     * both present and non-zero, so a place at latitude 0 is rejected.
     */
    private boolean hasValidLocation() {
        if (selectedPlace == null && (isEditPost || isRepost)) return true;

        if (selectedPlace != null && !TextUtils.isEmpty(selectedPlace.getSubDistrictCode())) return true;
        else if (isNationalSelected) return true;

        return (selectedPlace != null && !TextUtils.isEmpty(selectedPlace.getName()) &&
                selectedPlace.getLatitude() != null && selectedPlace.getLongitude() != null &&
                selectedPlace.getLatitude() != 0 && selectedPlace.getLongitude() != 0);
    }

    /**
     * Keys are uploaded media ids and values local paths; LinkedHashMap keeps upload order, which
     * is the order the ids reach the upload model. Any entry makes hasSelectedContent true.
     */
    private LinkedHashMap<String, String> mentionMap = new LinkedHashMap<>();


    /**
     * Maps a user name without the "@" to the id of the picked user; the caption rewrite looks
     * names up here, and a mention typed without picking a suggestion gets an empty id.
     */
    private Map<String, String> mentionUserIds = new HashMap<>();

    /**
     * Confirm submits through onVerificationSucceeded; cancel only closes, leaving the submit tag
     * untouched so the user can submit again.
     */
    private void showConfirmDialog() {
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm_post);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView mTitle = dialog.findViewById(R.id.chat_alert_title);
        TextView mCancel = dialog.findViewById(R.id.chat_alert_no);
        TextView mConfirm = dialog.findViewById(R.id.chat_alert_yes);


        mTitle.setText(AppUtils.getLocalizedString(this, R.string.confirm_dialog_text));
        mConfirm.setText(AppUtils.getLocalizedString(this, R.string.confirm_dialog_yes));
        mCancel.setText(AppUtils.getLocalizedString(this, R.string.confirm_dialog_no));

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AnalyticsLogger.logLabelButtonClick("CONFIRM_POP_UP_NO");
            }
        });

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onVerificationSucceeded();
                dialog.dismiss();
                AnalyticsLogger.logLabelButtonClick("CONFIRM_POP_UP_YES");
            }
        });

        dialog.show();
        AnalyticsLogger.logConfirmationPopupShown();
    }

    /**
     * Shows the chosen place's name, else the passed-in name while editing, else the prompt; it
     * also resets the colour the location errors set.
     */
    private void updateLocationText() {
        locationCoverageWrapper.setVisibility(MainApplication.getSettings().isLocationCoverageEnabled() ? View.VISIBLE : View.GONE);

        String locationString;

        if (selectedPlace != null && !TextUtils.isEmpty(selectedPlace.getName())) {
            locationString = selectedPlace.getName();
        } else if (isEditPost) {
            locationString = locationNameExtra;
        } else {
            locationString = AppUtils.getLocalizedString(this, R.string.select_location);
        }

        locationTextTv.setText(locationString);
        locationTextTv.setTextColor(ContextCompat.getColor(this, R.color.title_text_color));
    }

    /**
     * Looks at the character just before the cursor. A space or newline ends the current word, and
     * "#" or "@" starts a new one and sets suggestionType; in each of these cases the caller
     * resets the search. For "hi #" with the cursor at 4, index 3 is "#".
     */
    private boolean isTypingHashOrAt() {
        String captionText = videoTitle.getText().toString();
        int selectionEnd = videoTitle.getSelectionEnd() - 1;
        if (selectionEnd < 0 || selectionEnd >= captionText.length()) return false;

        if (captionText.charAt(selectionEnd) == ' ' ||
                captionText.charAt(selectionEnd) == '\n') {
            return true;
        } else if (captionText.charAt(selectionEnd) == '#') {
            suggestionType = 1;
            return true;
        } else if (captionText.charAt(selectionEnd) == '@') {
            suggestionType = 0;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Always opens from originalPath, so a repeated voice edit starts from the unedited media
     * rather than the last result.
     */
    public void openVoiceEditor() {
        Intent voiceEditor = new Intent(this, EditVideoActivity.class);
        voiceEditor.putExtra("video_path", originalPath);
        voiceEditor.putExtra(UserRecordActivity2.EXTRA_IS_REPLY, false);
        voiceEditor.putExtra(UserRecordActivity2.SOURCE_VIDEO_ID_KEY, sourceVideoId);
        voiceEditor.putExtra("IS_GALLERY_VIDEO", isGalleryVideo);
        startActivityForResult(voiceEditor, EDIT_VIDEO_REQUEST_CODE);
    }

    /**
     * Runs after readIntentExtras, whose flags decide most of the visibility set here.
     */
    private void setupViews() {
        onSignInComplete();
        updateLocationText();
        updateBreakingNewsVisibility();
        updateInterviewNewsVisibility();

        videoSummaryContainer.setVisibility(MainApplication.getSettings().isSummaryEnabled() ? View.VISIBLE : View.GONE);
        locationGroup.setVisibility(MainApplication.getSettings().isLocationEnabled() ? View.VISIBLE : View.GONE);

        if (!MainApplication.getSettings().isPromotionalVideoEnabled()) {
            voiceRecordGroup.setVisibility(View.GONE);
            promotionalVideoView.setVisibility(View.GONE);
        }

        videoSummary.setHint(AppUtils.getLocalizedString(this, R.string.summary_hint));
        videoTitle.setHint(AppUtils.getLocalizedString(this, R.string.caption_hint));
        headerTv.setText(AppUtils.getLocalizedString(this, isEditPost ? R.string.edit_opinion
                : isRepost ? R.string.repost
                : isVideoReply ? R.string.video_reply
                : R.string.new_opinion));
        changeButton.setText(MainApplication.getSettings().isLocationCoverageEnabled() ? "" :
                AppUtils.getLocalizedString(this, R.string.change_button));
        repostText.setText(AppUtils.getLocalizedString(this, R.string.original_post));
        districtCheckboxText.setText(AppUtils.getLocalizedString(this, R.string.performance_report_tab_2_title));
        subdistrictCheckboxText.setText(AppUtils.getLocalizedString(this, R.string.subDistrict));
        stateCheckboxText.setText(AppUtils.getLocalizedString(this, R.string.state));
        nationalCheckboxText.setText(AppUtils.getLocalizedString(this, R.string.national));
        sourceUrlText.setHint(AppUtils.getLocalizedString(this, R.string.add_source_url_hint));

        subHeader.setText(AppUtils.getLocalizedString(this, R.string.add_media_link_title));
        mediaLinkText.setHint(AppUtils.getLocalizedString(this, R.string.add_media_link_hint));
        sourceUrlSubHeader.setText(AppUtils.getLocalizedString(this, R.string.add_source_url_empty_msg));

        if (MainApplication.getSettings().isMediaLinkEnabled()) {
            mediaLinkContainer.setVisibility(View.VISIBLE);
            mediaLinkText.requestFocus();
        } else {
            mediaLinkContainer.setVisibility(View.GONE);
        }

        // As the link is typed, a link that normalizes to a URL is copied into the source URL
        // field, otherwise that field is emptied. The upload, voice and music rows hide when the
        // link normalizes to a URL or ends in jpeg, jpg, webp or png, and show otherwise, so
        // "photo.jpg" hides them. Emptying the link brings the rows back and clears the source
        // URL.
        mediaLinkText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int length, int charSequence2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int start, int length) {
                if (charSequence.length() > 0) {
                    // getFileExtensionFromUrl returns an empty string, not null, when there is no
                    // extension, so the equals calls below always have a string to work on.
                    String type = MimeTypeMap.getFileExtensionFromUrl(mediaLinkText.getText().toString());


                    if (!AppUtils.isNullOrEmpty(normalizeSourceUrl(mediaLinkText.getText().toString())))
                        sourceUrlText.setText(mediaLinkText.getText().toString());

                    else sourceUrlText.getText().clear();

                    if (AppUtils.isNullOrEmpty(normalizeSourceUrl(mediaLinkText.getText().toString())) &&
                            !(type.equals("jpeg") || type.equals("jpg") || type.equals("webp") || type.equals("png"))) {
                        imageVideoUploadGroup.setVisibility(View.VISIBLE);
                        voiceRecordGroup.setVisibility(View.VISIBLE);
                        backgroundMusicGroup.setVisibility(View.VISIBLE);
                    } else {
                        imageVideoUploadGroup.setVisibility(View.GONE);
                        voiceRecordGroup.setVisibility(View.GONE);
                        backgroundMusicGroup.setVisibility(View.GONE);
                    }
                } else {
                    imageVideoUploadGroup.setVisibility(View.VISIBLE);
                    voiceRecordGroup.setVisibility(View.VISIBLE);
                    backgroundMusicGroup.setVisibility(View.VISIBLE);
                    sourceUrlText.getText().clear();
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Edits keep their media, so the voice and music rows are hidden and the button reads
        // update.
        if (isEditPost) {
            submitButton.setText(AppUtils.getLocalizedString(this, R.string.update));
            voiceRecordGroup.setVisibility(View.GONE);
            backgroundMusicGroup.setVisibility(View.GONE);
        }

        // A repost shows the source card and has no media or location to change.
        if (isRepost) {
            submitButton.setText(AppUtils.getLocalizedString(this, R.string.submit_button));
            voiceRecordGroup.setVisibility(View.GONE);
            backgroundMusicGroup.setVisibility(View.GONE);
            repostGroup.setVisibility(View.VISIBLE);
            locationGroup.setVisibility(View.GONE);
        }

        if (isGroupPost()) {
            groupNameTv.setText("" + groupName);
            VectorDrawableCompat iconDrawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_groups_icon_grey,
                    getTheme());
            groupNameTv.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
            groupNameTv.setVisibility(View.VISIBLE);
        } else {
            groupNameTv.setVisibility(View.GONE);
        }

        promotionalVideoTitle.setText(AppUtils.getLocalizedString(this, R.string.promotional_video));
        eventDateTitle.setText(AppUtils.getLocalizedString(this, R.string.event_date));
        voiceRecordTextTv.setText(AppUtils.getLocalizedString(this, R.string.add_your_voice));

        if (isEditPost || isRepost) {
            addMediaNote.setVisibility(View.GONE);
            addImageIcon.setVisibility(View.GONE);
            addImageFullscreenIcon.setVisibility(View.GONE);
        }

        if (isRepost) {
            thumbView.setVisibility(View.GONE);
        }

        // Ads can be attached only when booking is enabled and not blocked, the user is logged in
        // and this is not an edit.
        if (MainApplication.getSettings().isAdBookingEnabled() && !MainApplication.getSettings().isAdBookingBlocked() &&
                UserDataHelper.isLoggedIn() && !isEditPost) {
            selectingAdvertisementGroup.setVisibility(View.VISIBLE);
            selectAdText.setText(AppUtils.getLocalizedString(this, R.string.booking_advertisement));
            selectedAdText.setText(AppUtils.getLocalizedString(this, R.string.booking_advertisement));
        } else {
            selectingAdvertisementGroup.setVisibility(View.GONE);
        }

        if (isRepost) {
            promotionalVideoView.setVisibility(View.GONE);
        }

        loadUserAvatar();

        // The current* snapshot is taken once here, so "today" in the label and the time check in
        // onSubmitButtonClicked compare against the moment the screen was set up.
        eventCalendar = Calendar.getInstance();
        currentYear = eventCalendar.get(Calendar.YEAR);
        currentMonth = eventCalendar.get(Calendar.MONTH);
        currentDay = eventCalendar.get(Calendar.DAY_OF_MONTH);

        currentMinute = eventCalendar.get(Calendar.MINUTE);
        currentHour = eventCalendar.get(Calendar.HOUR_OF_DAY);

        // -1 marks day and hour as not picked; validation and the cancel listeners test for it.
        eventHour = -1;
        eventDay = -1;

        eventDateView.setVisibility(MainApplication.getSettings().isEventDateEnabled() ? View.VISIBLE : View.GONE);

        if (MainApplication.getSettings().isFullscreenMediaEnabled()) {
            addImageFullscreenIcon.setVisibility(View.VISIBLE);
            thumbFullscreenView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared-card counterpart of onGalleryMediaSelected. A type of "video", in any case, sets
     * isVideoMedia to false and any other type to true; the progress dialog shows when
     * isVideoMedia is set or in image-source mode. Copying runs on an io thread and the result
     * reaches handleSharedCardFile on the main thread.
     */
    public void loadSharedCard(Uri sharedUri, String sharedType) {
        mediaLinkContainer.setVisibility(View.GONE);
        needsMediaUpload = false;
        isGalleryVideo = true;
        if (sharedType.equalsIgnoreCase("video")) isVideoMedia = false;
        else isVideoMedia = true;
        updateSubmitButton(true);
        if (isVideoMedia || isImageSource) {
            ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.please_wait));
        }
        titleDisposable = Observable.just(sharedUri)
                .map(this::prepareSharedCardFile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleSharedCardFile, this::onUploadError);
    }

    /**
     * Reapplies the current caption limit to the title watcher and refreshes both counters once
     * the selected media changes, since getTitleMaxLength depends on it.
     */
    private void refreshCounters() {
        if (titleWatcher != null) {
            titleWatcher.setMinLength(getTitleMaxLength());
            updateCharLeftLabels();
        }
    }

    /**
     * Fills the chip row with "#" and "@" first and the intent's tags after them, with a bounce
     * effect when scrolled past either end.
     */
    private void setupTitleSuggestions() {
        hashtagAdapter = new HashTagSuggestionAdapter(this);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(AppUtils.dpToPx(20));
        titleSuggestionsRecyclerView.addItemDecoration(itemDecoration);

        RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        titleSuggestionsRecyclerView.setLayoutManager(layoutManager);

        new HorizontalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(titleSuggestionsRecyclerView), 3, 1, -5);

        titleSuggestionsRecyclerView.setAdapter(hashtagAdapter);
        ArrayList<String> hashtagList = new ArrayList<>();


        if (tagSuggestionList != null && tagSuggestionList.size() > 0)
            hashtagList = tagSuggestionList;
        if (hashtagList.size() > 0) {
            hashtagList.add(0, "#");
            hashtagList.add(1, "@");
        } else {
            hashtagList.add("#");
            hashtagList.add("@");
        }


        hashtagAdapter.setSuggestions(hashtagList);
    }

    /**
     * The pagination listener asks for another page only while searchOffset is non-empty, and sets
     * isLoading before the request so further scrolling cannot start a second one; the search
     * callback clears it.
     */
    private void setupUserSuggestions() {
        userAdapter = new SearchUsersAdapter(this);
        FirstItemSpacingDecoration itemDecor = new FirstItemSpacingDecoration(AppUtils.dpToPx(6));
        recyclerView.addItemDecoration(itemDecor);

        RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);

        recyclerView.setAdapter(userAdapter);
        userSearchScroll = recyclerView.addPaginationListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(Object object) {
                try {
                    if (!TextUtils.isEmpty(searchOffset)) {
                        userSearchScroll.isLoading = true;

                        if (suggestionType == 0) {
                            searchUsers(false);
                        } else if (suggestionType == 1) {
                            searchHashtags(false);
                        }
                    }
                } catch (Exception ignore) {
                    AppLogger.logException(ignore);
                }
            }
        });
        // Starts cleared so the first scroll to the end can load.
        userSearchScroll.isLoading = false;
    }

    /**
     * Each of these formats a localized message with the current limit and sends it to the banner.
     */
    private void showMinCaptionError() {
        showError(AppUtils.getLocalizedFormattedString(this, R.string.min_caption_error, getTitleMinLength()));
    }

    private void showMaxCaptionError() {
        showError(AppUtils.getLocalizedFormattedString(this, R.string.max_caption_error, getTitleMaxLength()));
    }

    private void showMinSummaryError() {
        showError(AppUtils.getLocalizedFormattedString(this, R.string.min_summary_error, MainApplication.getSettings().getMinSummaryLength()));
    }

    private void showMaxSummaryError() {
        showError(AppUtils.getLocalizedFormattedString(this, R.string.max_summary_error, MainApplication.getSettings().getMaxSummaryLength()));
    }

    private void showSourceUrlEmpty() {
        showError(AppUtils.getLocalizedString(this, R.string.add_source_url_empty_msg));
    }

    private void showSourceUrlError() {
        showError(AppUtils.getLocalizedString(this, R.string.add_source_url_error));
    }


    /**
     * While the banner is fully shown, a new message does not replace it; only another hide is
     * scheduled a second later. Otherwise any pending hide is removed, the text set, the alpha
     * restarted from 0, and the hide posted a second after the fade-in ends. So of two quick
     * errors, the second replaces the first mid-fade, but a first one already fully shown stays.
     */
    private void showError(String text) {
        if (titleErrorView.getAlpha() == 1) {
            if (titleErrorView.getHandler() != null) {
                titleErrorView.getHandler().postDelayed(hideErrorRunnable, 1000);
            }
            return;
        } else if (titleErrorView.getHandler() != null) {
            titleErrorView.getHandler().removeCallbacks(hideErrorRunnable);
        }

        titleErrorView.setAlpha(0);
        titleErrorView.setText(text);
        titleErrorView.setVisibility(View.VISIBLE);

        ObjectAnimator fadeIn =
                ObjectAnimator.ofFloat(titleErrorView, View.ALPHA, titleErrorView.getAlpha(), 1f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(fadeIn);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                titleErrorView.getHandler()
                        .postDelayed(hideErrorRunnable, 1000);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        set.start();
    }


    /**
     * Runs once the login and phone checks pass. The tag gate, bypassed for reposts, is closed at
     * once so a second tap cannot submit twice. Mentions become user links and hashtags tag links
     * in captionText, then the branch picks an edit, a repost, a text-only post, or the media
     * upload path.
     */
    @Override
    public void onVerificationSucceeded() {
        if ((boolean) submitButton.getTag() || isRepost) {
            updateSubmitButton(false);
            hideKeyboard();

            String newsContentPostApi, newString = videoTitle.getText().toString();

            // A mention needs at least three characters after "@", a word character, then word
            // characters or dots, ending in a word character; a hashtag needs two such characters,
            // or a single letter or digit. In "Rain #city @ab.cd", "#city" becomes a tag link for
            // "city" and "@ab.cd" a user link for "ab.cd", while "@ab" would stay plain text.
            String PATTERN = "@\\w[\\w.]+\\w|#\\w[\\w.]*\\w|#[a-zA-Z0-9]";
            StringBuffer stringBuffer = new StringBuffer();

            Pattern r = Pattern.compile(PATTERN);
            Matcher m = r.matcher(newString);

            while (m.find()) {
                String matchedWord = m.group();
                String replacementWord = matchedWord.substring(1, matchedWord.length());
                if ((isHashtag(matchedWord))) {
                    // The link text passes through appendReplacement, where "$" and backslash are
                    // read as group references and escapes.
                    m.appendReplacement(stringBuffer, AppUtils.buildTagLink(replacementWord));
                } else {
                    String userId = "";
                    if (!TextUtils.isEmpty(mentionUserIds.get(replacementWord))) {
                        userId = mentionUserIds.get(replacementWord);
                    }
                    m.appendReplacement(stringBuffer, AppUtils.buildUserLink(userId, replacementWord));
                }
            }
            m.appendTail(stringBuffer);
            newsContentPostApi = stringBuffer.toString();
            captionText = newsContentPostApi;

            if (isEditPost) {
                submitEdit();

            } else if (isRepost) {
                submitRepost();

            } else if (!hasSelectedContent() && AppUtils.isNullOrEmpty(mediaLinkUrl) && AppUtils.isNullOrEmpty(recordedPath)) {
                if (isVideoReply) {
                    ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.please_select_media_file));

                } else {
                    // A text post goes straight to the user service with a fresh upload id, and
                    // its success and error handlers close the progress.
                    CardUploadRequest cardUploadRequest = new CardUploadRequest();
                    cardUploadRequest.setCardType(Constants.CardType.UGC_TEXT.toString());
                    cardUploadRequest.setUploadID(AppUtils.generateUploadId());
                    cardUploadRequest.setCaption(captionText);
                    cardUploadRequest.setPostType(postTypeChooser != null ? postTypeChooser.toString() : "");
                    cardUploadRequest.setGroupId(groupId);

                    if (selectedPlace != null) {
                        cardUploadRequest.setLocationLat(String.valueOf(selectedPlace.getLatitude()));
                        cardUploadRequest.setLocationLong(String.valueOf(selectedPlace.getLongitude()));
                        cardUploadRequest.setLocationLocality(selectedPlace.getLocality());
                        cardUploadRequest.setLocationAdminArea(selectedPlace.getAdminArea());
                        cardUploadRequest.setLocationSubAdminArea(selectedPlace.getSubAdminArea());
                        cardUploadRequest.setLocationPostalCode(selectedPlace.getPostalCode());
                        cardUploadRequest.setLocationSubDistrict(selectedPlace.getSubDistrict());
                        cardUploadRequest.setLocationAddress(selectedPlace.getAddress());
                        cardUploadRequest.setLocationSubDistrictCode(selectedPlace.getSubDistrictCode());
                        cardUploadRequest.setLocationPlusCode(selectedPlace.getPlusCode());
                    }

                    ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.please_wait));
                    postDisposable = MainApplication.getInstance().getAppComponent().getServiceHolder().getUserService()
                            .textPost(cardUploadRequest)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::onTextPostSuccess, this::onTextPostError);
                }
            } else {
                ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.please_wait));

                // A thumbnail is made only for a plain local video; recordings, media links and
                // uploaded items go straight to the upload without one.
                if ((AppUtils.isNullOrEmpty(recordedPath) && AppUtils.isNullOrEmpty(mediaLinkUrl) && mentionMap.isEmpty())) {
                    postDisposable = Observable.just(videoPath)
                            .map(this::saveThumbnail)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::submitWithThumbnail, throwable -> {
                                logThumbnailError(throwable);
                                startVideoUpload(null);
                            });
                } else {
                    startVideoUpload(null);
                }
            }
        }
    }

    /**
     * Hides the keyboard using the title's window token.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(videoTitle.getWindowToken(), 0);
    }

    /**
     * Closes the progress and logs when preparing a shared card fails.
     */
    private void onUploadError(Throwable e) throws Throwable {
        ActivityUtils.dismissDialogFragment(this);
        AppLogger.logException(e);
    }

    /**
     * Returns an empty string for null or empty input, so callers can test the result with
     * isNullOrEmpty alone.
     */
    public String normalizeSourceUrl(String url) {
        if (url != null && !TextUtils.isEmpty(url)) {
            return AppUtils.normalizeUrl(url);
        }
        return "";
    }

    /**
     * RESULT_OK stores the returned place, and in edit mode a new place counts as a change and
     * enables the update button. Any other code clears every coverage level and the ticks, passing
     * false so the picker is not reopened right after the user left it.
     */
    @Override
    public void onResultWithCode(int code, Intent data) {
        switch (code) {
            case Activity.RESULT_OK:
                selectedPlace = data.getParcelableExtra(LocationNewActivity.placeInfoKey);
                updateLocationText();
                if (isEditPost) {
                    updateSubmitButton(true);
                    isLocationChanged = true;
                }
                break;
            default:
                isSubDistrictSelected = false;
                isDistrictSelected = false;
                isStateSelected = false;
                isNationalSelected = false;
                updateLocationCheckboxes(false);
                break;
        }
    }

    /**
     * A position of -1 means the track was removed, so editLevel[1] is cleared along with the mix;
     * otherwise the returned mix path and track details are kept.
     */
    @Override
    public void onBackgroundMusicResult(Intent data) {
        musicVideoPath = data.getStringExtra(BackgroundMusicActivity.EXTRA_EDITED_PATH);
        selectedMusicPos = data.getIntExtra(BackgroundMusicActivity.EXTRA_SELECTED_POS, -1);

        if (selectedMusicPos == -1) {
            editLevel[1] = false;
            clearBgMusic();
        } else {
            setBgMusic(data.getStringExtra(BackgroundMusicActivity.EXTRA_TITLE),
                    data.getStringExtra(BackgroundMusicActivity.EXTRA_ID),
                    data.getStringExtra(BackgroundMusicActivity.EXTRA_URL));
        }
    }

    /**
     * The edited file replaces videoPath while originalPath keeps the unedited source for later
     * voice edits.
     */
    @Override
    public void onEditedVideoResult(Intent data) {
        videoPath = data.getStringExtra("edited_path");
        editLevel[0] = true;
        resetVoiceRecord();
    }

    /**
     * Result of phone verification: success continues the submit, failure shows an error toast.
     */
    @Override
    public void onStringResult(boolean isSuccess, boolean fetchUserProfile, String phoneNumber) {
        ActivityUtils.dismissDialogFragment(InfluencerCreatePostActivity.this);

        if (isSuccess) {
            onVerificationSucceeded();
        } else {
            ActivityUtils.showToast(InfluencerCreatePostActivity.this, AppUtils.getLocalizedString(this, R.string.error_try_again));
        }
    }

    /**
     * A client chosen here also sets isPromotionalVideo, which the upload model and edit request
     * carry.
     */
    @Override
    public void onPromotionalClientResult(Intent data) {
        PromotionalClientModel promotionalClientModel = (PromotionalClientModel) data.getSerializableExtra(SelectPromotionalVideoClientActivity.EXTRA_PROMOTIONAL_CLIENT);

        if (promotionalClientModel != null) {
            promotionalClientId = promotionalClientModel.getId();
            isPromotionalVideo = true;
            promotionalVideoSubtitle.setText(promotionalClientModel.getName());
            promotionalVideoSubtitleWrapper.setVisibility(View.VISIBLE);
            promotionalVideoTitle.setTextColor(ContextCompat.getColor(this, R.color.shady_grey_alpha));
        }
    }

    /**
     * A picked hashtag replaces the typed fragment and closes the search list.
     */
    @Override
    public void onModelUpdated(SearchTag model) {
        videoTitle.getText().toString();
        if (model == null || model.getTag() == null) return;

        replaceMentionOrTag('#', "#" + model.getTag());
        cancelSearches();
    }

    /**
     * Walks back from the character before the cursor to the trigger c, stopping at a space, then
     * replaces the trigger plus searchTag's length with the replacement and a space. For "hello
     * #ca" with the cursor at 9 and searchTag "ca", the walk stops at index 6 and range 6 to 9
     * becomes "#cat ".
     */
    private void replaceMentionOrTag(char c, String replacement) {
        String videoTitleText = videoTitle.getText().toString();
        int currentPosition = videoTitle.getSelectionEnd() - 1;

        while (currentPosition >= 0 && currentPosition < videoTitleText.length() &&
                videoTitleText.charAt(currentPosition) != ' ') {

            if (c == '#' && videoTitleText.charAt(currentPosition) == '#') break;
            if (c == '@' && videoTitleText.charAt(currentPosition) == '@') break;

            currentPosition--;

        }

        replacement += " ";
        // When the walk hit the start of the text or a space without finding the trigger, the
        // text is left as typed.
        if (currentPosition >= 0 && videoTitleText.charAt(currentPosition) == c) {
            videoTitle.getText().replace(currentPosition,
                    currentPosition + searchTag.length() + 1, replacement,
                    0, replacement.length());
        }
    }

    /**
     * A picked user replaces the typed mention. Newlines are removed from the name, and the name
     * without "@", the form the caption rewrite looks up, is mapped to the user's id.
     */
    @Override
    public void onNetworkModelUpdated(UserProfile userProfile) {
        if (userProfile == null || userProfile.getUserName() == null) return;

        String userName = userProfile.getUserName();
        if (!TextUtils.isEmpty(userName)) {
            userName = userName.replaceAll("\n", "");
        }

        if (TextUtils.isEmpty(userName)) {
            return;
        }

        replaceMentionOrTag('@', "@" + userName);
        mentionUserIds.put(userName, userProfile.getId());
        cancelSearches();
    }

    /**
     * Keeps the booking id, shows its name and, when a URL exists, its creative image, and swaps
     * the select button for the chosen-ad card.
     */
    @Override
    public void onAdvertisementResult(Intent data) {
        BookingsModel bookingsModel = (BookingsModel) data.getSerializableExtra(SelectAdvertisementActivity.EXTRA_ADVERTISEMENT_DETAIL);

        if (bookingsModel != null) {
            selectedAdId = bookingsModel.getId();
            selectAdContainer.setVisibility(View.GONE);
            discardAdButton.setOnClickListener(InfluencerCreatePostActivity.this::onAdDiscardClicked);

            selectedAdvertisementTitle.setText(bookingsModel.getName());

            if (bookingsModel.getAdCreativeInfo() != null &&
                    bookingsModel.getAdCreativeInfo().getAdCreativeUrl() != null &&
                    !bookingsModel.getAdCreativeInfo().getAdCreativeUrl().isEmpty()) {
                selectedAdImage.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(bookingsModel.getAdCreativeInfo().getAdCreativeUrl())
                        .centerCrop()
                        .into(selectedAdImage);
            } else {
                selectedAdImage.setVisibility(View.GONE);
            }

            selectedAdContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * needsMediaUpload is cleared so discarding keeps the picked file. The progress dialog shows
     * for isVideoMedia or image-source mode, and the handlers close it directly or once the upload
     * answers. Copying and conversion run on an io thread and the result reaches handlePickedVideo
     * on the main thread.
     */
    @Override
    public void onGalleryMediaSelected(GalleryMedia galleryMedia) {
        mediaLinkContainer.setVisibility(View.GONE);
        needsMediaUpload = false;
        isGalleryVideo = true;
        isVideoMedia = galleryMedia.isImage();
        updateSubmitButton(true);
        if (isVideoMedia || isImageSource) {
            ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.please_wait));
        }
        titleDisposable = Observable.just(galleryMedia)
                .map(this::prepareVideoFile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handlePickedVideo, this::onPickError);
    }

    /**
     * Checks run in this order, and the first failure shows its error and stops: caption length,
     * media link, summary length, event date and time, location, distance, source URL, post type.
     * Then a logged-out user goes to login, a user still owing a phone number goes to Truecaller
     * or the phone screen, and anyone else to the confirmation dialog or straight to
     * onVerificationSucceeded.
     */
    @OnClick(R.id.submit_button)
    public void onSubmitButtonClicked() {
        AnalyticsLogger.logLabelButtonClick(isEditPost ? "UPDATE_VIDEO" : isRepost ? "SUBMIT_REPOST " : "SUBMIT_VIDEO");

        if (videoTitle.getText().length() < getTitleMinLength()) {
            showMinCaptionError();
            return;
        }

        // The media link is needed only when the feature is on and no media, recording or
        // fullscreen item exists; it must normalize to a URL or end in an image extension.
        if (MainApplication.getSettings().isMediaLinkEnabled() && !hasSelectedContent() && AppUtils.isNullOrEmpty(recordedPath)
                && (TextUtils.isEmpty(fullscreenVideoPath) && TextUtils.isEmpty(fullscreenEditedPath))) {
            mediaLinkUrl = mediaLinkText.getText().toString();
            String type = MimeTypeMap.getFileExtensionFromUrl(mediaLinkUrl);

            if ((AppUtils.isNullOrEmpty(normalizeSourceUrl(mediaLinkUrl))) &&
                    !(type.equals("jpeg") || type.equals("jpg") || type.equals("webp") || type.equals("png"))
            ) {
                showError(AppUtils.getLocalizedString(this, R.string.add_media_link_error));
                return;
            }
        }

        if (MainApplication.getSettings().isSummaryEnabled() && videoSummary.getText().length() < MainApplication.getSettings().getMinSummaryLength()) {
            showMinSummaryError();
            return;
        }

        if (MainApplication.getSettings().isEventDateEnabled()) {
            if (eventDateText.getText().length() == 0) {
                showEventDateNotSelected();
                return;
            } else if (eventDay == -1) {
                showEventDateNotSelected();
                return;
            } else if (eventHour == -1) {
                showEventTimeNotSelected();
                return;
            } else {
                long minutesTillEventDate = AppUtils.minutesBetween(eventYear, eventMonth, eventDay, eventHour, eventMinute,
                        currentYear, currentMonth, currentDay, currentHour, currentMinute);
                if (minutesTillEventDate > -5) {
                    showEventTimeIncorrect();
                    return;
                }
            }
        }

        // Location is required only when the location feature is on, while the distance check runs
        // regardless, except for national coverage.
        if (!hasValidLocation() && MainApplication.getSettings().isLocationEnabled()) {
            showNoLocationError();
            return;
        }

        if (!isNationalSelected && !isWithinRadius()) {
            showLocationTooFarError();
            return;
        }

        if (MainApplication.getSettings().isSourceUrlEnabled()) {
            sourceUrl = sourceUrlText.getText().toString();
            if (AppUtils.isNullOrEmpty(sourceUrl)) {
                showSourceUrlEmpty();
                return;
            } else if (!URLUtil.isValidUrl(sourceUrl)) {
                showSourceUrlError();
                return;
            }
        }

        if (!isRepost && !isEditPost && MainApplication.getSettings().isPostTypeEnabled() && !hasPostType) {
            hideKeyboard();
            showError(AppUtils.getLocalizedString(this, R.string.please_select_post_type));
            return;
        }

        if (!UserDataHelper.isLoggedIn()) {
            AppUtils.startLoginFlow(this, UserAction.CREATE_POST.getString());
        } else {
            // A phone number is required only when the remote ask_phone_number flag is on.
            // Truecaller is tried when usable and its own flag is on; otherwise the phone screen
            // opens and answers under GET_USER_PHONE_NUMBER_REQUEST_CODE.
            if (!TextUtils.isEmpty(UserDataHelper.getPhoneNumber()) || !RemoteConfigManager.getInstance().getFlag("ask_phone_number")) {
                if (isAdEnabled()) {
                    showConfirmDialog();
                } else
                    onVerificationSucceeded();
            } else {
                if (TruecallerSDK.getInstance().isUsable() && RemoteConfigManager.getInstance().getFlag("use_true_caller_verification")) {
                    TruecallerSDK.getInstance().getUserProfile(this);
                } else {
                    Intent intent = new Intent(this, VerifyPhoneNumberActivity.class);
                    startActivityForResult(intent, GET_USER_PHONE_NUMBER_REQUEST_CODE);
                }
            }
        }
    }

    /**
     * Removes the tile and drops the media uploaded from its file path, so that media is not sent
     * with the post.
     */
    public void onMediaRemoved(String mediaPath, View v) {
        // removeMedia also clears the main slot and music; values().remove drops only the first
        // entry whose path matches.
        showImageContainer.removeView(v);
        removeMedia();
        mentionMap.values().remove(mediaPath);

    }

    @OnClick(14808)
    public void onPlayIconClicked() {

        // Does nothing while a media link or recording is set. Edits and reposts preview the
        // remote video, and a local video previews the music mix if present; otherwise,
        // image-source mode included, the picker opens after the permission check.
        if (AppUtils.isNullOrEmpty(mediaLinkUrl) && AppUtils.isNullOrEmpty(recordedPath)) {
            hideKeyboard();
            if (isEditPost || isRepost || (!TextUtils.isEmpty(videoPath) && !isImageSource)) {
                AnalyticsLogger.logLabelButtonClick("PLAY_PREVIEW");
                Intent intent = new Intent(this, PreviewActivity.class);
                if (isEditPost || isRepost) {
                    intent.putExtra("video_url", sourceVideoUrl);
                    intent.putExtra("hw_ratio", hwRatio);
                } else {
                    intent.putExtra("video_path", TextUtils.isEmpty(musicVideoPath) ? videoPath : musicVideoPath);
                }

                intent.putExtra(UserRecordActivity2.EXTRA_IS_REPLY, false);
                intent.putExtra(UserRecordActivity2.SOURCE_VIDEO_ID_KEY, sourceVideoId);
                intent.putExtra("IS_GALLERY_VIDEO", isGalleryVideo);
                intent.putExtra(UserRecordActivity2.MULTI_SELECT_KEY, isMultiSelect);
                startActivity(intent);
            } else {
                checkMediaPermission();
            }
        }
    }


    /**
     * Delegates to onPlayIconClicked, so the same preview-or-pick rules apply.
     */
    @OnClick(19659)
    public void onRepostViewClicked() {
        onPlayIconClicked();
    }

    /**
     * Voice editing needs media selected first.
     */
    @OnClick(12228)
    public void onVoiceRecordClicked() {
        if (!hasSelectedContent()) {
            ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.please_select_media_file));
            return;
        }
        AnalyticsLogger.logLabelButtonClick("VOICE_OVERLAY");
        openVoiceEditor();
    }

    /**
     * Passes the base video, the previous mix and the current track so the music picker can show
     * the current choice; the answer arrives in onBackgroundMusicResult.
     */
    @OnClick(20509)
    public void onBackgroundMusicViewClicked() {
        if (!hasSelectedContent()) {
            ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.please_select_media_file));
            return;
        }
        AnalyticsLogger.logLabelButtonClick("BACKGROUND_MUSIC");
        Intent intent = new Intent(this, BackgroundMusicActivity.class);
        intent.putExtra("video_path", videoPath);
        intent.putExtra(BackgroundMusicActivity.EXTRA_PREV_EDITED_PATH, musicVideoPath);
        intent.putExtra(BackgroundMusicActivity.EXTRA_TITLE, bgMusicTitle);
        intent.putExtra(BackgroundMusicActivity.EXTRA_ID, bgMusicId);
        intent.putExtra(BackgroundMusicActivity.EXTRA_URL, bgMusicUrl);
        intent.putExtra(BackgroundMusicActivity.EXTRA_SELECTED_POS, selectedMusicPos);
        startActivityForResult(intent, CHOOSE_BG_MUSIC_REQUEST_CODE);
    }

    @OnClick(14811)
    public void onLocationViewClicked() {
        AnalyticsLogger.logLabelButtonClick("SELECT_LOCATION");
        openLocationPicker();
    }

    /**
     * Fullscreen counterpart of onPlayIconClicked; an edited fullscreen file is previewed in place
     * of the original when there is one.
     */
    @OnClick(14808)
    public void onPlayIconFullscreenClicked() {
        hideKeyboard();
        if (isEditPost || isRepost || (!TextUtils.isEmpty(fullscreenVideoPath))) {
            AnalyticsLogger.logLabelButtonClick("PLAY_PREVIEW");
            Intent intent = new Intent(this, PreviewActivity.class);
            if (isEditPost || isRepost) {
                intent.putExtra("video_url", fullscreenVideoUrl);
                intent.putExtra("hw_ratio", hwRatio);
            } else {
                intent.putExtra("video_path", TextUtils.isEmpty(fullscreenEditedPath) ?
                        fullscreenVideoPath : fullscreenEditedPath);
            }

            intent.putExtra(UserRecordActivity2.EXTRA_IS_REPLY, false);
            intent.putExtra(UserRecordActivity2.SOURCE_VIDEO_ID_KEY, sourceVideoId);
            intent.putExtra("IS_GALLERY_VIDEO", isGalleryVideo);
            intent.putExtra(UserRecordActivity2.MULTI_SELECT_KEY, isMultiSelect);
            startActivity(intent);
        } else {
            checkMediaPermission();
        }
    }

    /**
     * Managed dialogs call onCreateDialog only the first time an id is shown and reuse that dialog
     * afterwards, so the start values are read once.
     */
    @OnClick(12705)
    public void changeEventDate() {
        showDialog(EVENT_DATE_ID);
    }

    /**
     * Closes straight away, without the discard prompt or file cleanup.
     */
    @OnClick(R.id.crossButton)
    public void crossButtonClicked() {
        AnalyticsLogger.logLabelButtonClick("USER_RECORD_CROSS");
        finish();
    }

    /**
     * Back is handled in layers: an open discard prompt closes first, then a visible suggestion
     * list hides, and only then is the discard prompt shown.
     */
    @OnClick(14826)
    public void onBackArrowClicked() {

        if (discardAlertView.isExpanded()) {
            discardAlertView.hide();
        } else if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
        } else {
            AnalyticsLogger.logLabelButtonClick("CREATE_BACK");
            hideKeyboard();
            discardAlertView.show();
        }
    }

    /**
     * Tapping the ticked level unticks it; tapping another makes it the only one ticked. Either
     * way the place is cleared and the picker reopens, so unticking district leaves nothing ticked
     * and, in coverage mode, openLocationPicker shows the coverage error instead of opening.
     */
    @OnClick(11178)
    public void districtCheckBoxClicked() {
        if (isDistrictSelected) isDistrictSelected = false;
        else {
            isSubDistrictSelected = false;
            isDistrictSelected = true;
            isStateSelected = false;
            isNationalSelected = false;
        }
        resetLocationSelection();
    }

    /**
     * Same toggle rule as districtCheckBoxClicked, for the sub-district level.
     */
    @OnClick(19509)
    public void subDistrictCheckBoxClicked() {
        if (isSubDistrictSelected) isSubDistrictSelected = false;
        else {
            isSubDistrictSelected = true;
            isDistrictSelected = false;
            isStateSelected = false;
            isNationalSelected = false;
        }
        resetLocationSelection();
    }


    /**
     * Same toggle rule as districtCheckBoxClicked; ticking national also creates the synthetic
     * place in updateLocationCheckboxes.
     */
    @OnClick(15122)
    public void nationalCheckBoxClicked() {
        if (isNationalSelected) isNationalSelected = false;
        else {
            isSubDistrictSelected = false;
            isDistrictSelected = false;
            isStateSelected = false;
            isNationalSelected = true;
        }
        resetLocationSelection();
    }

    @OnClick(17527)
    public void onSelectAdvertisementViewClicked() {
        AnalyticsLogger.logLabelButtonClick("SELECT_ADVERTISEMENT");
        Intent selectAdvertisement = new Intent(this, SelectAdvertisementActivity.class);
        startActivityForResult(selectAdvertisement, SELECT_ADVERTISEMENT_REQUEST_CODE);
    }

    /**
     * Same toggle rule as districtCheckBoxClicked, for the state level.
     */
    @OnClick(15121)
    public void stateCheckBoxClicked() {
        if (isStateSelected) isStateSelected = false;
        else {
            isSubDistrictSelected = false;
            isDistrictSelected = false;
            isStateSelected = true;
            isNationalSelected = false;
        }
        resetLocationSelection();
    }

    /**
     * Logs which kind of discard it is and removes a working video before closing.
     */
    @OnClick(11538)
    public void onDiscardButtonClicked() {
        AnalyticsLogger.logLabelButtonClick(isEditPost ? "REVERT_EDIT" : isRepost ? "DISCARD_REPOST" : "DISCARD_POST");
        scheduleCleanup();
        finish();
    }

    @OnClick(15012)
    public void onPromotionalVideoViewClicked() {
        AnalyticsLogger.logLabelButtonClick("PROMOTIONAL_VIDEO");
        Intent promotionalVideo = new Intent(this, SelectPromotionalVideoClientActivity.class);
        promotionalVideo.putExtra(SelectPromotionalVideoClientActivity.EXTRA_PROMOTIONAL_CLIENT, promotionalClientId);
        startActivityForResult(promotionalVideo, CHOOSE_PROMOTION_CLIENT_REQUEST_CODE);
    }

    /**
     * Toggles the flag and logs its new state; the checkbox image follows.
     */
    @OnClick(12076)
    public void onBreakingNewsViewClicked() {
        isBreakingNews = !isBreakingNews;
        AnalyticsLogger.logLabelButtonClick(isBreakingNews ? "BREAKING_NEWS_SELECTED" : "BREAKING_NEWS_UNSELECTED");
        updateBreakingNewsCheckbox();
    }

    @OnClick(12795)
    public void onInterviewNewsViewClicked() {
        isInterviewNews = !isInterviewNews;
        AnalyticsLogger.logLabelButtonClick(isInterviewNews ? "INTERVIEW_NEWS_SELECTED" : "INTERVIEW_NEWS_UNSELECTED");
        updateInterviewNewsCheckbox();
    }

    /**
     * Clears every main-slot path and the music, puts the voice label back to its first-time text
     * after resetVoiceRecord changed it, and shows the link and edit rows again. Uploaded tiles
     * and mentionMap are left to onMediaRemoved.
     */
    @OnClick(16108)
    public void removeMedia() {
        videoPath = null;
        originalPath = null;
        musicVideoPath = null;
        recordedPath = null;
        clearBgMusic();
        resetVoiceRecord();
        voiceRecordTextTv.setText(AppUtils.getLocalizedString(this, R.string.add_your_voice));
        updateMediaThumb(false);
        isVideoMedia = false;
        mediaLinkContainer.setVisibility(MainApplication.getSettings().isMediaLinkEnabled() ? View.VISIBLE : View.GONE);
        voiceRecordGroup.setVisibility(View.VISIBLE);
        backgroundMusicGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Clears both the original and edited fullscreen paths, resets the slot and shows the link and
     * edit rows again.
     */
    @OnClick(16105)
    public void removeFullscreenMedia() {
        fullscreenVideoPath = null;
        fullscreenEditedPath = null;
        updateFullscreenMedia(false);
        mediaLinkContainer.setVisibility(MainApplication.getSettings().isMediaLinkEnabled() ? View.VISIBLE : View.GONE);
        voiceRecordGroup.setVisibility(View.VISIBLE);
        backgroundMusicGroup.setVisibility(View.VISIBLE);
    }

    /**
     * An unchecked button clears hasPostType but leaves postTypeChooser as it was.
     * onRestoreInstanceState turns ordinals 0, 1 and 2 back into Y, N and AI, so that mapping must
     * follow the enum's declaration order.
     */
    public void onPostTypeClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        hasPostType = checked;
        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.no_bt:
                if (checked) {
                    AnalyticsLogger.logLabelButtonClick("POST_TYPE_NO");
                    postTypeChooser = Constants.PostTypeChooser.N;
                }
                break;
            case R.id.yes_image_bt:
                if (checked) {
                    AnalyticsLogger.logLabelButtonClick("POST_TYPE_ACTUAL_IMAGE");
                    postTypeChooser = Constants.PostTypeChooser.AI;
                }
                break;
            case R.id.yes_video_bt:
                if (checked) {
                    AnalyticsLogger.logLabelButtonClick("POST_TYPE_YES");
                    postTypeChooser = Constants.PostTypeChooser.Y;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears the client id and subtitle; isPromotionalVideo keeps its value.
     */
    @OnClick(15989)
    public void onPromotionalClientReset() {
        AnalyticsLogger.logLabelButtonClick("PROMOTIONAL_VIDEO_CANCELLED");
        promotionalClientId = "";
        promotionalVideoSubtitle.setText("");
        promotionalVideoSubtitleWrapper.setVisibility(View.GONE);
        promotionalVideoTitle.setTextColor(ContextCompat.getColor(this, R.color.title_text_color));
    }

    private int findMentionStart(String newsContentPostApi) {
        int currentPosition = videoTitle.getSelectionEnd() - 1;

        while (currentPosition >= 0 && currentPosition < newsContentPostApi.length() &&
                newsContentPostApi.charAt(currentPosition) != ' ') {

            if (newsContentPostApi.charAt(currentPosition) == '@') return currentPosition;

            currentPosition--;
        }

        return -1;
    }

    /**
     * Like findMentionStart but for "#", and an "@" met first stops the walk: for "#a@b" with the
     * cursor at the end it returns -1 and the mention search takes over.
     */
    private int findHashtagStart(String newsContentPostApi) {
        int currentPosition = videoTitle.getSelectionEnd() - 1;

        while (currentPosition >= 0 && currentPosition < newsContentPostApi.length() &&
                newsContentPostApi.charAt(currentPosition) != ' ') {

            if (newsContentPostApi.charAt(currentPosition) == '#') {
                return currentPosition;
            } else if (newsContentPostApi.charAt(currentPosition) == '@') {
                break;
            }

            currentPosition--;

        }
        return -1;
    }

    /**
     * Opens the app's system settings page so a blocked permission can be granted there.
     */
    @OnClick(12563)
    public void onPermissionSettingsClicked() {
        FeedbackIntents.openAppSettings(this);
    }

    /**
     * Order matters: the submit tag is set first, readIntentExtras fills the flags that setupViews
     * reads, and the suggestion adapters exist before the title watcher can start a search.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        updateSubmitButton(true);

        if (MainApplication.getSettings().isBackgroundMusicEnabled()) {
            backgroundMusicGroup.setVisibility(View.VISIBLE);
            bgMusicTextTv.setText(AppUtils.getLocalizedString(this, R.string.add_bg_music));
        } else {
            backgroundMusicGroup.setVisibility(View.GONE);
        }

        // While a finger is down on the multi-line title, the parent is told not to intercept
        // touches; lifting the finger gives the parent control back.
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

                return false; // Lets the title scroll inside the parent
            }
        });


        readIntentExtras();
        setupViews();
        setupUserSuggestions();
        setupTitleSuggestions();
        MainApplication.getSettings().getUserName();

        videoTitle.requestFocus();
        UserDataHelper.setPendingAction(null, null);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Forces the keyboard open for the focused title.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        updateCharLeftLabels();
        mSpannable = videoTitle.getText();

        // Caps typing at the length limit known at this point; the summary gets its own cap from
        // the summary limit.
        videoTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getTitleMaxLength())});
        videoTitle.setMovementMethod(new ScrollingMovementMethod());

        videoSummary.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MainApplication.getSettings().getMaxSummaryLength())});
        videoSummary.setMovementMethod(new ScrollingMovementMethod());

        permissionTextTv.setText(AppUtils.getLocalizedString(this, R.string.record_permissions_text));
        permissionSettingsTv.setText(AppUtils.getLocalizedString(this, R.string.record_permissions_settings_text));


        // Edits and reposts get the edit warning with an OK button; new posts get the discard
        // warning.
        discardAlertView.setWarningTexts((isEditPost || isRepost) ? R.string.discard_edit_warning :
                        R.string.discard_warning, (isEditPost || isRepost) ? R.string.ok : R.string.discard,
                R.string.cancel);

        // Up to 10 lines. The clear listener shows the max-summary error at the summary limit, and
        // in edit mode the update button is enabled only when the summary differs from the
        // original or the place changed.
        summaryWatcher = DebouncedTextWatcher.attach(videoSummary)
                .setMaxLines(10)
                .setMinLengthWithListener(MainApplication.getSettings().getMaxSummaryLength(), new DebouncedTextWatcher.ClearListener() {
                    @Override
                    public void onClear() {
                        showMaxSummaryError();
                    }
                }).setListener(new DebouncedTextWatcher.TextCallback() {
                    @Override
                    public void onText(@NonNull String newsContentPostApi) {
                        if (isEditPost) {
                            if (!newsContentPostApi.equals(originalSummary)) {
                                updateSubmitButton(true);
                            } else if (isLocationChanged) {
                                updateSubmitButton(true);
                            } else {
                                updateSubmitButton(false);
                            }
                        }
                        updateCharLeftLabels();
                    }
                });


        // Up to 6 lines, with callbacks debounced by 200 ms. Each callback updates the edit-mode
        // gate and the counters, resets the search when a word boundary or trigger was just typed,
        // then looks for a hashtag before the cursor and, only when none is found, a mention. For
        // "#ne" the query becomes "ne" and a fresh hashtag search starts; a fragment with
        // characters other than letters, digits, underscore and dot starts none and leaves the
        // current list.
        titleWatcher = DebouncedTextWatcher.attach(videoTitle)
                .setMaxLines(6)
                .setMinLengthWithListener(getTitleMaxLength(), new DebouncedTextWatcher.ClearListener() {
                    @Override
                    public void onClear() {
                        showMaxCaptionError();
                    }
                })
                .setListenerWithDelay(new DebouncedTextWatcher.TextCallback() {
                    boolean titleSuggested = false;

                    @Override
                    public void onText(@NonNull String newsContentPostApi) {
                        if (isEditPost) {
                            if (!newsContentPostApi.equals(originalCaption)) {
                                updateSubmitButton(true);
                            } else if (isLocationChanged) {
                                updateSubmitButton(true);
                            } else {
                                updateSubmitButton(false);
                            }
                        }

                        updateCharLeftLabels();

                        if (isTypingHashOrAt()) {
                            clearUserSearchState();
                            cancelSearches();
                        }

                        int startSearchTag = findHashtagStart(newsContentPostApi);
                        if (startSearchTag != -1) {
                            String typedTag = videoTitle.getText().toString()
                                    .substring(startSearchTag, videoTitle.getSelectionEnd());
                            if (!TextUtils.isEmpty(typedTag)) {
                                // Check if it only contains allowed characters
                                String trimmed = typedTag.replace("#", "");
                                if (TextUtils.isEmpty(trimmed) || trimmed.matches("[a-zA-Z0-9_.]*")) {
                                    searchTag = trimmed;
                                    if (!TextUtils.isEmpty(searchTag)) {
                                        searchHashtags(true);
                                    }
                                }
                            } else {
                                cancelSearches();
                            }
                        } else {
                            int startSearchMentions = findMentionStart(newsContentPostApi);
                            if (startSearchMentions != -1) {
                                String typedMention = videoTitle.getText().toString()
                                        .substring(startSearchMentions, videoTitle.getSelectionEnd());
                                if (!TextUtils.isEmpty(typedMention)) {
                                    // Check if it only contains allowed characters
                                    String trimmed = typedMention.replace("@", "");
                                    if (TextUtils.isEmpty(trimmed) || trimmed.matches("[a-zA-Z0-9_.]*")) {
                                        searchTag = trimmed;
                                        if (!TextUtils.isEmpty(searchTag)) {
                                            searchUsers(true);
                                        }
                                    }
                                } else {
                                    cancelSearches();
                                }
                            } else {
                                cancelSearches();
                            }
                        }
                    }
                }, 200);

        // Prepares Truecaller login only when its remote flag is on; onSubmitButtonClicked checks
        // the same flag before using it.
        if (RemoteConfigManager.getInstance().getFlag("use_true_caller_verification"))
            viewModel.startTruecallerLogin();

        postTypeHeaderTv.setText(AppUtils.getLocalizedString(this, R.string.post_type_header));
        postTypeNoteTv.setText(AppUtils.getLocalizedString(this, R.string.post_type_note));
        postTypeQuestionTv.setText(AppUtils.getLocalizedString(this, R.string.post_type_question));
        imageYesTv.setText(AppUtils.getLocalizedString(this, R.string.post_type_yes_image));
        videoYesTv.setText(AppUtils.getLocalizedString(this, R.string.post_type_yes_video));
        noBtTv.setText(AppUtils.getLocalizedString(this, R.string.no));

        // In edit and repost mode with the feature on, visibility stays as the layout set it.
        postTypeGroup.setAlpha(1);
        if (!isEditPost && !isRepost && MainApplication.getSettings().isPostTypeEnabled())
            postTypeGroup.setVisibility(View.VISIBLE);
        else if (!MainApplication.getSettings().isPostTypeEnabled()) {
            postTypeGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the pickers for showDialog; each cancel listener reports a missing value, and the
     * time picker uses a 24-hour clock to match the HH:mm label.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == EVENT_DATE_ID) {
            // An unset day (-1) falls back to today
            Dialog dialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_DARK, dateSetListener, eventYear == 0 ? currentYear : eventYear,
                    eventMonth == 0 ? currentMonth : eventMonth, eventDay <= 0 ? currentDay : eventDay);
            dialog.setOnCancelListener(dateCancelListener);
            return dialog;
        } else if (id == EVENT_TIME_ID) {
            // An unset hour (-1) falls back to the current hour
            Dialog dialog = new TimePickerDialog(this, AlertDialog.THEME_HOLO_DARK, timeSetListener, eventHour <= 0 ? currentHour : eventHour,
                    eventMinute == 0 ? currentMinute : eventMinute, true);
            dialog.setOnCancelListener(timeCancelListener);
            return dialog;
        }
        return null;
    }

    /**
     * The base activity keeps this as viewModel, used here to start Truecaller login and to name
     * the event's day of the week.
     */
    @Override
    public TruecallerLoginPresenter createViewModel() {
        return new TruecallerLoginPresenter(this, this);
    }

    /**
     * Routes the system back button through the same layered handling as the on-screen arrow.
     */
    @Override
    public void onBackPressed() {
        onBackArrowClicked();
    }

    /**
     * setIntent makes getIntent return the new extras; only readIntentExtras runs again, not
     * setupViews.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readIntentExtras();
    }

    /**
     * Clears the focus marker and the keyboard when leaving; onResume sets the marker again for
     * this screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        FocusHelper.getInstance().clearFocus();
        hideKeyboard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.INFLUENCER_POST_CREATE_SCREEN);
    }

    /**
     * Saves the draft: caption, summary, media paths, edit flags, music, place, news flags, post
     * type and source URL. Post type is stored by ordinal, -1 when none is chosen.
     */
    @Override
    protected void onSaveInstanceState(@NonNull @NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("video_title", videoTitle.getText().toString());
        outState.putBooleanArray("edit_level", editLevel);
        outState.putString("video_path", videoPath);
        outState.putString("video_fullscreen_path", fullscreenVideoPath);
        outState.putString("original_path", originalPath);
        outState.putString("video_summary", getSummaryText());

        outState.putInt("selected_music_pos", selectedMusicPos);

        outState.putString("selected_music_title", bgMusicTitle);
        outState.putString("selected_music_id", bgMusicId);
        outState.putString("selected_music_url", bgMusicUrl);

        outState.putString("video_path_with_music", musicVideoPath);
        outState.putParcelable("place", selectedPlace);
        outState.putBoolean("breaking_news", isBreakingNews);
        outState.putBoolean("interview_news", isInterviewNews);
        outState.putInt("post_type", hasPostType ? postTypeChooser.ordinal() : -1);
        outState.putString("source_url", sourceUrl);
    }

    /**
     * Runs after onCreate, so these values replace the defaults set there. The thumbnail returns
     * only when originalPath was saved, and music only with a saved position of 0 or more; the
     * coverage ticks are not part of the saved state.
     */
    @Override
    protected void onRestoreInstanceState(@NonNull @NotNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        videoTitle.setText("" + savedInstanceState.getString("video_title"));
        videoPath = savedInstanceState.getString("video_path");
        fullscreenVideoPath = savedInstanceState.getString("video_fullscreen_path");
        originalPath = savedInstanceState.getString("original_path");
        videoSummary.setText(savedInstanceState.getString("video_summary"));

        sourceUrl = savedInstanceState.getString("source_url");

        if (originalPath != null) updateMediaThumb(true);
        editLevel = savedInstanceState.getBooleanArray("edit_level");

        if (editLevel != null && editLevel[0]) resetVoiceRecord();

        selectedMusicPos = savedInstanceState.getInt("selected_music_pos");

        if (selectedMusicPos >= 0) {
            musicVideoPath = savedInstanceState.getString("video_path_with_music");

            setBgMusic(savedInstanceState.getString("selected_music_title"),
                    savedInstanceState.getString("selected_music_id"),
                    savedInstanceState.getString("selected_music_url"));
        }

        selectedPlace = savedInstanceState.getParcelable("place");
        updateLocationText();
        isBreakingNews = savedInstanceState.getBoolean("breaking_news");
        updateBreakingNewsCheckbox();

        isInterviewNews = savedInstanceState.getBoolean("interview_news");
        updateInterviewNewsCheckbox();

        int postType = savedInstanceState.getInt("post_type");
        if (postType >= 0) {
            hasPostType = true;

            // Each restored value also rechecks its radio button so the view matches the field.
            switch (postType) {
                case 0:
                    postTypeChooser = Constants.PostTypeChooser.Y;
                    videoYesTv.setChecked(true);
                    break;
                case 1:
                    postTypeChooser = Constants.PostTypeChooser.N;
                    noBtTv.setChecked(true);
                    break;
                case 2:
                    postTypeChooser = Constants.PostTypeChooser.AI;
                    imageYesTv.setChecked(true);
                    break;
            }
        }
    }

    /**
     * Returns an empty string for an empty summary, so requests and saved state never carry a null
     * summary.
     */
    private String getSummaryText() {
        return !TextUtils.isEmpty(videoSummary.getText()) ? videoSummary.getText().toString() : "";
    }

}
