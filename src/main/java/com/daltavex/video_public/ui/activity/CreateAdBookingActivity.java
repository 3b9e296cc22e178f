/*
 * Runs the ad-booking form screen from template choice to submission. A template arrives in one of
 * four ways: fetched by id, picked from a group hierarchy, sent through sticky EventBus events, or
 * built locally for self ads. setTemplate then turns its rank-sorted fields into one card per
 * field in formAdapter. Cards and pickers write back into shared maps keyed by field id, chiefly
 * fieldValues for strings, extraValues for objects and fieldPositions for the card index used to
 * refresh a single card. Every write re-runs validation, and templates with autogen enabled are
 * re-rendered as a preview bitmap that is uploaded. Saving goes to PreviewAdActivity; an OK result
 * calls submitAd, which may upload text images first, and then submitCreateAd posts the AdBooking
 * and opens CreateBookingActivity.
 */
package com.daltavex.video_public.ui.activity;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.AdBooking;
import com.daltavex.video_public.models.AdBookingFieldsModel;
import com.daltavex.video_public.models.AdBookingPhotoModel;
import com.daltavex.video_public.models.AdBookingVideoModel;
import com.daltavex.video_public.models.BookingAdCreativeInfo;
import com.daltavex.video_public.models.BookingTemplateFields;
import com.daltavex.video_public.models.BookingTemplateGroups;
import com.daltavex.video_public.models.BookingTemplateInfo;
import com.daltavex.video_public.models.ButtonGroup;
import com.daltavex.video_public.models.CheckboxSelectGroup;
import com.daltavex.video_public.models.ClassifiedPreviewGroup;
import com.daltavex.video_public.models.DropdownSelectGroup;
import com.daltavex.video_public.models.GridVideoListGroup;
import com.daltavex.video_public.models.ImageShowGroup;
import com.daltavex.video_public.models.TextBoxGroup;
import com.daltavex.video_public.models.UploadImagesGroup;
import com.daltavex.video_public.models.UploadVideoGroup;
import com.daltavex.video_public.models.ValuesModel;
import com.daltavex.video_public.models.VideoShowGroup;
import com.daltavex.video_public.models.recyclerViewCardLists.CardItem;
import com.daltavex.video_public.models.recyclerViewCardLists.CardItemFactory;
import com.daltavex.video_public.models.recyclerViewCardLists.CardListAdapter;
import com.daltavex.video_public.networks.models.ClassifiedAd;
import com.daltavex.video_public.ui.activity.CreateAdBookingItems.BookingGroupNameItemView;
import com.daltavex.video_public.ui.activity.CreateAdBookingItems.ButtonItemView;
import com.daltavex.video_public.ui.activity.CreateAdBookingItems.CheckBoxItemView;
import com.daltavex.video_public.ui.activity.CreateAdBookingItems.CheckboxSelectItemView;
import com.daltavex.video_public.ui.activity.CreateAdBookingItems.ClassifiedPreviewItemView;
import com.daltavex.video_public.ui.activity.CreateAdBookingItems.DropdownSelectItemView;
import com.daltavex.video_public.ui.activity.CreateAdBookingItems.GridVideoListItemView;
import com.daltavex.video_public.ui.activity.CreateAdBookingItems.ImageShowItemView;
import com.daltavex.video_public.ui.activity.CreateAdBookingItems.TextBoxItemView;
import com.daltavex.video_public.ui.activity.CreateAdBookingItems.UploadImagesItemView;
import com.daltavex.video_public.ui.activity.CreateAdBookingItems.UploadVideoItemView;
import com.daltavex.video_public.ui.activity.CreateAdBookingItems.VideoShowItemView;
import com.daltavex.video_public.ui.adapter.AdBookingTemplateAdapter;
import com.daltavex.video_public.ui.adapter.BottomViewItemsAdapter;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;

import tasks.FetchTemplatesTask;
import tasks.TemplateByIdTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import app.cards.callbacks.IntentLauncher;
import app.cards.callbacks.PhotoLauncher;
import app.cards.callbacks.VideoLauncher;
import app.cards.callbacks.PhotoListCallback;

import app.media.EmptyMarker;
import app.media.AdPhotoLoader;
import app.media.StatusEvent;
import app.media.FirstItemSpacingDecoration;
import app.media.FlaggedText;
import app.media.TemplateChosenEvent;
import app.cards.callbacks.ResultCallback;
import app.media.BookingTemplateHolder;
import app.media.VideoFetchCompletedEvent;
import app.media.AppLogger;
import app.media.IntentKeys;
import app.media.AdCreativeHolder;
import app.media.CommandCompletedEvent;

import app.garrilio.FfmpegCommands;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import items.BookingGroupItem;
import items.ButtonItem;
import items.CheckboxSelectItem;
import items.ClassifiedPreviewItem;
import items.DropdownSelectItem;
import items.GridVideoListItem;
import items.ImageShowItem;
import items.TextBoxItem;
import items.UploadImagesItem;
import items.UploadVideoItem;
import items.VideoShowItem;

public class CreateAdBookingActivity extends AppCompatActivity {
    /**
     * Static, so one value is shared by every instance of the screen in the process. It is reset
     * to creative_url only when the class loads. buildCreateAdForm changes it when a preview_
     * STATIC field exists, and onMessageEvent changes it when a restored creative has a preview
     * image, so a later screen can start with the id left by an earlier one.
     */
    public static String previewFieldId;

    static {
        // Runs once at class load and turns on AppCompat vector drawables from resources for the
        // whole process, not just this screen.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        previewFieldId = "creative_url";
    }

    /**
     * Maps field types to the type sent in buildFieldModels. The three video-related types
     * collapse to VIDEO, so a FILTERS field named filter_1 is sent as VIDEO, while TEXT, IMAGE and
     * every other type pass through unchanged. Switching on a String requires a non-null type.
     */
    private String normalizeFieldType(String fieldType) {
        switch (fieldType) {
            case "VIDEO_GENERATED":
            case "FILTERS":
            case "VIDEO_UPLOAD":
                return "VIDEO";
            default:
                return fieldType;
        }
    }

    /**
     * Slide-up sheet moved by openBottomView and closeBottomView; its rows come from
     * bottomAdapter.
     */
    @BindView(R.id.bottom_view)
    LinearLayout bottomView;

    @BindView(R.id.bottom_view_recycler_view)
    AppRecyclerView bottomViewRecyclerView;

    @BindView(R.id.bottom_view_title)
    TextView bottomViewTitle;

    @BindView(R.id.cancel_bt)
    TextView cancelButton;

    /**
     * Registered in onCreate. onSaveBtClicked launches PreviewAdActivity through it, and the
     * result goes to onPickerResult, which submits only on RESULT_OK.
     */
    private ActivityResultLauncher<Intent> activityLauncher;

    /**
     * List that holds the booking form. Cards in it are refreshed one at a time by position, taken
     * from fieldPositions.
     */
    @BindView(R.id.create_ad_view_recycler_view)
    RecyclerView createAdRecyclerView;
    /**
     * Holds one card per form field in rank order. Partial refreshes pass payloads that
     * CreateAdItemAdapter.onBindViewHolder interprets.
     */
    CardListAdapter formAdapter;
    /**
     * Rows of the bottom sheet, replaced by setupBottomMenu or showBottomMenu.
     */
    BottomViewItemsAdapter bottomAdapter;
    AdBookingTemplateAdapter templateAdapter;

    @BindView(R.id.empty_list_view)
    RelativeLayout emptyListView;

    @BindView(R.id.error_view)
    TextView errorView;

    @BindView(R.id.header)
    TextView headerTv;

    /**
     * Chooses the built-in field list when no template is set: VIDEO gives the single creative_url
     * field, and IMAGE gives the three default fields. onMessageEvent switches it to VIDEO when a
     * restored creative contains a VIDEO field.
     */
    private AdShowPageType showPageType = AdShowPageType.IMAGE;

    /**
     * Fields of the form currently on screen. buildCreateAdForm sorts them by rank, and validation
     * and buildFieldModels walk this same list.
     */
    List<BookingTemplateFields> templateFields;

    CardListAdapter templateGroupAdapter;

    /**
     * Parallel to imageFieldIds. Index i holds the id of the description field right after the
     * i-th image field, or an empty id when that image has none, so applyPhotosToFields can pair
     * photo i with both lists.
     */
    List<String> descriptionFieldIds;

    /**
     * Ids whose preview contribution is drawn from extraValues as photos. regeneratePreview never
     * draws these fields as text.
     */
    private HashSet<String> mediaFieldIds;

    /**
     * Photos picked for image fields, in pick order. Photo i feeds imageFieldIds i in
     * applyPhotosToFields. It is replaced whole by onPhotosSelected and onMessageEvent, and
     * appended to by the image picker result.
     */
    List<AdBookingPhotoModel> selectedPhotos;

    /**
     * Filled only by the upload callback in submitAd when sendTextImage is true. submitCreateAd
     * then merges it into photosById.
     */
    List<AdBookingPhotoModel> uploadedPhotos;

    /**
     * Null until setTemplate runs. Most validation and submission branches first check whether it
     * is set and then check its id against defaultTemplateId or user_self_creative.
     */
    BookingTemplateInfo selectedTemplate;

    /**
     * placeholder_1 values from description fields, appended in collectImageFields only when
     * present, so its length may differ from descriptionFieldIds.
     */
    List<String> placeholderTexts;

    /**
     * Per-field enabled flag read through isFieldEnabled, where an id missing from the map reads
     * as disabled. buildCreateAdForm sets false for every field in SHOW mode, and
     * onCommandCompleted disables the generate button and filter after a successful overlay.
     */
    HashMap<String, Boolean> fieldEnabled;

    /**
     * Photos keyed by id. getPhotoUrl reads the uploaded url from here for TEXT fields in
     * buildFieldModels, and submitAd uploads its values when sendTextImage is set.
     */
    HashMap<String, AdBookingPhotoModel> photosById;

    /**
     * Rendered bitmaps keyed by field id and served by getPreviewBitmap. The preview id holds
     * either the raw template image or the latest composed render.
     */
    HashMap<String, Bitmap> previewBitmaps;

    /**
     * Non-string field values, such as a list of photos or a single photo. Writing through
     * putExtraValue always re-renders the preview.
     */
    HashMap<String, Object> extraValues;

    /**
     * String value of each field by id. getFieldValue turns a missing id into an empty string, but
     * buildFieldModels and areRequiredFieldsFilled test containsKey, so a field never written
     * differs from one written empty.
     */
    HashMap<String, String> fieldValues;

    /**
     * Set by onFilterSelected. startVideoOverlay needs both this and videoModel before it runs the
     * overlay.
     */
    ValuesModel selectedFilter;

    @BindView(R.id.loading_view)
    RelativeLayout loadingView;

    /**
     * Only the null guard in the text-limit lookups reads it. onCreate sets it to an empty list,
     * and the limits themselves come from templateValues.
     */
    private List<ValuesModel> textLimitValues;
    /**
     * Layout entries of the autogen preview, such as position, size, colours and text limits. They
     * come from the value list of the preview_ STATIC field and are read by regeneratePreview,
     * getPreviewSize and the text-limit lookups.
     */
    private List<ValuesModel> templateValues;

    @BindView(R.id.group_main_container)
    FrameLayout templateGroupMainContainer;

    @BindView(R.id.template_group_recycler_view)
    AppRecyclerView templateGroupRecyclerView;

    @BindView(R.id.template_group_view)
    LinearLayout templateGroupView;

    private int selectedIndex = -1;

    @BindView(R.id.template_recycler_view)
    AppRecyclerView templateRecyclerView;

    /**
     * Pagination listener returned by addPaginationListener. Its isLoading flag is set in
     * onLoadMore and reset once in onCreate.
     */
    private com.daltavex.video_public.ui.customviews.EndlessScrollListener templateScrollHandler;

    @BindView(R.id.template_view)
    LinearLayout templateView;

    /**
     * Ids of IMAGE fields that are not STATIC, in rank order, appended by collectImageFields after
     * buildCreateAdForm clears the list.
     */
    List<String> imageFieldIds;

    /**
     * ACTION intent extra, always compared without regard to case. SELF_AD builds a local
     * template, SHOW makes the form read-only and hides save, EDIT prefills for an existing
     * booking, and any other value starts the template fetch flow.
     */
    private String action;

    /**
     * Result of the last updateSaveButton. onSaveBtClicked recomputes it before reading it, so it
     * is never stale at save time.
     */
    private boolean saveEnabled;

    /**
     * Media limit per field id. The ad_media entry caps picked photos in onActivityResult, and in
     * isMediaFieldValid it sets the exact photo count required when positive.
     */
    HashMap<String, Integer> mediaLimits;

    @BindView(R.id.shadow)
    View shadowView;

    /**
     * History of group lists shown while browsing templates. handleBack pops it to step up one
     * level.
     */
    private Stack<List<BookingTemplateGroups.BookingGroup>> groupStack;

    /**
     * Field id to the adapter index its card had when added. Several ids can point at one card, as
     * an image field and its description field do. buildCreateAdForm overwrites entries but does
     * not clear the map.
     */
    HashMap<String, Integer> fieldPositions;

    /**
     * Id of the template that uses the fixed ad_text, ad_notes and photo list shape instead of
     * generic field models, and gets defaultFields when it arrives without fields.
     */
    private String defaultTemplateId = "5";

    @BindView(R.id.save_bt)
    TextView saveBt;

    /**
     * AD_TYPE_ID intent extra. It decides isVideoType, the self-ad preview sizes in getPreviewSize
     * and the classified extras added on save.
     */
    private String adTypeId;

    private String adTypeName = "";

    /**
     * Label sent with the autogen preview in submitCreateAd. addAutogenPreview sets it from the
     * preview field.
     */
    private String previewLabel = "Preview";

    /**
     * Last video chosen through the REQUEST_DOCUMENT picker. Its path is the overlay source and
     * the preview url for self-creative video ads.
     */
    AdBookingVideoModel videoModel;

    /**
     * Fallback image limit used by isMediaFieldValid when mediaLimits has no ad_media entry.
     * collectImageFields sets it to 0 for the default template and otherwise to the template's own
     * limit.
     */
    private int mediaLimit = 0;

    int currentPage;

    /**
     * FETCH_TEMPLATE_ID intent extra. When non-empty in the default flow the template is fetched
     * by id, and onTemplateFetched also requires it to be non-empty before accepting a result.
     */
    private String fetchTemplateId;

    /**
     * Hides the shadow and the sheet when closeBottomView's animation ends or is cancelled, so the
     * sheet does not stay laid out while invisible.
     */
    private Animator.AnimatorListener bottomAnimatorListener;

    private boolean pendingSave = false;

    /**
     * Passed to addTemplates and checked in onLoadMore. The shown code assigns it no other value.
     */
    private boolean isScrolling;

    /**
     * Mirrors selectedTemplate's id. updateSaveButton refuses to enable save while it is empty,
     * and it is the template id sent in every AdBooking.
     */
    private String templateId;

    /**
     * This activity, kept for use inside the crop-result Runnable.
     */
    private Context activityContext;

    /**
     * Replaced by startPhotoDownload on each call. resolvePendingDownloads reads it, so it must be
     * set first.
     */
    private AdPhotoLoader photoDownloader;

    /**
     * Task cancelled by onLoadMore when scrolling triggers a new page.
     */
    private FetchTemplatesTask pendingTask;

    /**
     * Field id of the card that started a video pick. onActivityResult refreshes that card with
     * the new video model.
     */
    private String pendingUploadKey = "";

    /**
     * Passed to the AdBooking constructors as it stands.
     */
    private boolean withImages;

    /**
     * When true, submitAd uploads the photos in photosById before creating the booking. It is set
     * from the template in EDIT mode and from restored creative info.
     */
    private boolean sendTextImage = false;

    /**
     * True for the PROMO and FULL_PAGE_VIDEO ad types, ignoring case. It turns the self-ad form
     * into a single video upload and picks the video path as the preview url.
     */
    private boolean isVideoType = false;

    /**
     * Refreshes only the classified preview card. The Boolean payload makes the bind take the
     * payload path, where the ClassifiedPreviewItemView branch rebuilds the preview from the
     * current field values. Posting defers the refresh to a later main-thread turn, so it does not
     * run inside an ongoing bind or layout pass.
     */
    public void refreshClassifiedPreview() {
        createAdRecyclerView.post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (fieldPositions.containsKey("classified_preview")) {
                            formAdapter.notifyItemChanged(
                                    fieldPositions.get("classified_preview"),
                                    Boolean.TRUE);
                        }
                    }
                });
    }

    /**
     * Set once a CLASSIFIED_PREVIEW card is built, and nothing in this class sets it back to
     * false. While set, regeneratePreview only refreshes that card and skips bitmap composition
     * and upload.
     */
    private boolean hasClassifiedPreview = false;

    /**
     * Which built-in field set buildCreateAdForm uses when no template is selected.
     */
    enum AdShowPageType {
        IMAGE,
        VIDEO
    }

    /**
     * Card factory for the template-group list. Group rows use BookingGroupNameItemView and open
     * showTemplateGroup when tapped; any other view type is left to the base factory.
     */
    protected class BookingGroupAdapter extends CardItemFactory {
        public BookingGroupAdapter(@NonNull Context context) {
            super(context);
        }

        @NonNull
        @Override
        protected View createItemView(@NonNull Context context, int viewType) {
            if (R.layout.ad_booking_group_list_item == viewType) {
                return new BookingGroupNameItemView(context);
            } else {
                return super.createItemView(context, viewType);
            }
        }

        private void onGroupClicked(BookingTemplateGroups.BookingGroup itemData, View view) {
            showTemplateGroup(itemData);
        }

        /**
         * The click listener is set on every bind, so a recycled row opens the group it currently
         * shows rather than the one it first showed.
         */
        @Override
        protected void onBindViewHolder(
                @NonNull View view,
                @Nullable CardItem cardItem,
                int position) {
            super.onBindViewHolder(view, cardItem, position);
            int viewType = cardItem.getViewType();
            if (viewType == R.layout.ad_booking_group_list_item) {
                BookingTemplateGroups.BookingGroup data = (BookingTemplateGroups.BookingGroup) cardItem.getData();
                view.setOnClickListener(v -> {
                    onGroupClicked(data, v);
                });
            }
        }
    }

    /**
     * Card factory for the booking form. It maps each layout id to its card view, and its payload
     * bind applies partial updates without rebuilding the card.
     */
    protected class CreateAdItemAdapter extends CardItemFactory {

        public CreateAdItemAdapter(@NonNull Context context) {
            super(context);
        }

        @NonNull
        @Override
        protected View createItemView(@NonNull Context context, int viewType) {
            switch (viewType) {
                case R.layout.upload_images_layout:
                    return new UploadImagesItemView(context);
                case R.layout.text_box_layout:
                    return new TextBoxItemView(context);
                case R.layout.ad_button_layout:
                    return new ButtonItemView(context);
                case R.layout.upload_video_layout:
                    return new UploadVideoItemView(context);
                case R.layout.grid_video_list_layout:
                    return new GridVideoListItemView(context);
                case R.layout.video_show_layout:
                    return new VideoShowItemView(context);
                case R.layout.image_show_layout:
                    return new ImageShowItemView(context);
                case R.layout.checkbox_select_layout:
                    return new CheckboxSelectItemView(context);
                case R.layout.check_box_layout:
                    return new CheckBoxItemView(context);
                case R.layout.dropdown_select_layout:
                    return new DropdownSelectItemView(context);
                case R.layout.classified_preview_layout:
                    return new ClassifiedPreviewItemView(context);
                default:
                    return super.createItemView(context, viewType);
            }
        }

        /**
         * Reacts to the payload given to notifyItemChanged. A photo model adds that photo, a
         * Boolean tells an image card to reload photos from the activity, and no payload shows a
         * single image. A video model rebinds a video card, and a classified card rebuilds its
         * preview for any payload. For example, the image picker result passes true, which leads
         * to loadPhotosFromActivity.
         */
        @Override
        protected void onBindViewHolder(
                @NonNull View view,
                @Nullable CardItem cardItem,
                @NonNull List<Object> payloads) {
            super.onBindViewHolder(view, cardItem, payloads);
            if (payloads == null) return;

            // Checkbox cards always refresh their selection state first and then also take a photo
            // when one is the first payload.
            if (view instanceof CheckboxSelectItemView) {
                CheckboxSelectItemView checkboxView = (CheckboxSelectItemView) view;
                checkboxView.notifySelectionChanged();
                if (payloads.size() > 0 && payloads.get(0) instanceof AdBookingPhotoModel) {
                    checkboxView.addPhoto((AdBookingPhotoModel) payloads.get(0));
                }
            } else if (view instanceof UploadImagesItemView) {
                if (payloads.size() > 0) {
                    if (payloads.get(0) instanceof AdBookingPhotoModel) {
                        ((UploadImagesItemView) view).addPhoto((AdBookingPhotoModel) payloads.get(0));
                    } else if (payloads.get(0) instanceof Boolean) {
                        ((UploadImagesItemView) view).loadPhotosFromActivity();
                    }
                } else {
                    ((UploadImagesItemView) view).notifySingleImage();
                }
            } else if (view instanceof UploadVideoItemView) {
                if (payloads.size() > 0 && payloads.get(0) instanceof AdBookingVideoModel) {
                    ((UploadVideoItemView) view).bindVideo((AdBookingVideoModel) payloads.get(0));
                }
            } else if (view instanceof ClassifiedPreviewItemView) {
                ((ClassifiedPreviewItemView) view).showPreview(buildClassifiedPreview());
            }
        }
    }

    private void hideLoadingView() {
        loadingView.setVisibility(GONE);
    }

    /**
     * Fades the error banner to invisible. showErrorMessage schedules it one second after the
     * banner appears and removes pending copies before showing a new message.
     */
    Runnable hideErrorRunnable =
            new Runnable() {
                @Override
                public void run() {
                    errorView.animate().alpha(0f).start();
                }
            };

    private void hideTemplateGroupContainer() {
        templateGroupMainContainer.setVisibility(GONE);
    }

    /**
     * Rebuilds the whole form from the current template, or from the built-in fields when none is
     * set. The callback objects route card events back into activity state, each ending in
     * revalidation and, where the preview depends on them, a re-render. Positions are recorded in
     * fieldPositions just before each card is added, and image fields absorb a following
     * description field into the same card.
     */
    private void buildCreateAdForm() {
        createAdRecyclerView.setVisibility(VISIBLE);
        // The image, description and placeholder lists are cleared because collectImageFields
        // appends to them. Without clearing, a second build would double them and shift the
        // photo-to-field pairing.
        formAdapter.clear(false);

        imageFieldIds.clear();
        descriptionFieldIds.clear();
        placeholderTexts.clear();

        // Launcher for image cards. onLaunch copies the current photos into their fields and
        // revalidates, and onPhotosSelected replaces the selection through the activity method of
        // the same name.
        PhotoLauncher photoLauncher =
                new PhotoLauncher() {
                    @Override
                    public void startActivityForResult(Intent intent, int requestCode) {
                        CreateAdBookingActivity.this.startActivityForResult(intent, requestCode);
                    }

                    @Override
                    public void onLaunch() {
                        applyPhotosToFields();
                        updateSaveButton();
                    }

                    @Override
                    public void onPhotosSelected(List<AdBookingPhotoModel> photos) {
                        CreateAdBookingActivity.this.onPhotosSelected(photos);
                    }
                };

        // Launcher for video upload cards. The uploaded url is stored under the card's own field
        // id, and save validity is rechecked even when the model is null.
        VideoLauncher videoLauncher =
                new VideoLauncher() {
                    @Override
                    public void startActivityForResult(Intent intent, int requestCode) {
                        CreateAdBookingActivity.this.startActivityForResult(intent, requestCode);
                    }

                    @Override
                    public void onVideoSelected(String fieldId, AdBookingVideoModel model) {
                        if (model != null) {
                            putFieldValue(fieldId, model.getUploadedUrl());
                        }
                        updateSaveButton();
                    }
                };

        // Every text update is stored, revalidated and re-rendered into the preview. getValue lets
        // a card read back the stored value, with an empty string for a field never written.
        TextBoxGroup.ValueListener textValueListener =
                new TextBoxGroup.ValueListener() {
                    @Override
                    public void notifyDataUpdated(String id, String text) {
                        putFieldValue(id, text);
                        updateSaveButton();
                        regeneratePreview();
                    }

                    @Override
                    public String getValue(String id) {
                        return getFieldValue(id);
                    }
                };

        // The button card has one action, starting the filter overlay on the chosen video.
        ButtonGroup.ButtonClickListener buttonClickListener =
                new ButtonGroup.ButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        startVideoOverlay();
                    }
                };

        // Used by selection cards. onLaunch re-renders the preview, and startActivityForResult
        // routes launches through this activity so results arrive in onActivityResult.
        IntentLauncher intentLauncher =
                new IntentLauncher() {
                    @Override
                    public void onLaunch() {
                        regeneratePreview();
                    }

                    @Override
                    public void startActivityForResult(Intent intent, int requestCode) {
                        CreateAdBookingActivity.this.startActivityForResult(intent, requestCode);
                    }
                };

        // Chooses the field source. A template uses its own fields. Without one, the VIDEO page
        // type gives the single creative_url field and the IMAGE type gives ad_media, ad_text and
        // ad_notes.
        templateFields =
                selectedTemplate != null
                        ? selectedTemplate.getFields()
                        : showPageType.equals(AdShowPageType.VIDEO)
                                ? defaultVideoFields()
                                : defaultFields();

        // Autogen templates load their preview image through Glide as a bitmap, and the result
        // arrives later on the main thread. Until then autogenBitmap can be null,
        // regeneratePreview only logs the failure inside its try block, and the first real render
        // starts from onResourceReady.
        if (selectedTemplate != null && selectedTemplate.getAutogenEnabled()) {
            Glide.with(this)
                    .asBitmap()
                    .load(selectedTemplate.getPreviewImageUrl())
                    .into(
                            new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(
                                        @NonNull Bitmap resource,
                                        @Nullable Transition<? super Bitmap> transition) {
                                    autogenBitmap = resource;
                                    previewBitmaps.put(previewFieldId, autogenBitmap);

                                    // Checked before posting and again inside the Runnable,
                                    // because the field map can change between the two moments.
                                    if (fieldPositions.containsKey(previewFieldId)) {
                                        createAdRecyclerView.post(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (fieldPositions.containsKey(
                                                                previewFieldId)) {
                                                            formAdapter.notifyItemChanged(
                                                                    fieldPositions.get(
                                                                            previewFieldId));
                                                        }
                                                    }
                                                });
                                    }
                                    regeneratePreview();
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }
                            });
        }

        // In EDIT mode the template decides whether text images are uploaded on submit.
        if (selectedTemplate != null && "EDIT".equalsIgnoreCase(action)) {
            sendTextImage = selectedTemplate.isSendTextImage();
        }

        // Sorts ascending by rank, so fields ranked 3, 1, 2 become 1, 2, 3. The order matters
        // because an image field is paired only with the field placed directly after it.
        Collections.sort(templateFields, (v1, v2) -> Integer.compare(v1.getRank(), v2.getRank()));

        // Runs after sorting so imageFieldIds and descriptionFieldIds follow the same order as the
        // cards. The default template id is passed when no template is set.
        collectImageFields(templateFields, selectedTemplate != null ? selectedTemplate.getId() : defaultTemplateId);

        for (int index = 0; index < templateFields.size(); index++) {
            BookingTemplateFields field = templateFields.get(index);

            // A preview_ field of type STATIC gets no card of its own. It becomes the autogen
            // preview card, which is added only for autogen templates, and its value list becomes
            // templateValues, the layout used by regeneratePreview.
            if (field.getId().startsWith("preview_")
                    && field.getField_type().equals("STATIC")) {
                previewFieldId = field.getId();
                addAutogenPreview(field.getLabel());

                if (field.getValue() != null) {
                    templateValues = field.getValue();
                }

            } else {
                // The current item count is the index the next card will receive. With two cards
                // already added, this field maps to 2.
                fieldPositions.put(field.getId(), formAdapter.getItemCount());
                mediaLimits.put(field.getId(), field.getMediaLimit());
                // SHOW mode disables every regular field. Description fields set below stay
                // enabled regardless.
                fieldEnabled.put(field.getId(), !"SHOW".equalsIgnoreCase(action));

                // Image fields are media for the preview, and can absorb the description field
                // that follows them.
                if ("IMAGE".equals(field.getType())) {

                    mediaFieldIds.add(field.getId());

                    String descriptionFieldId = "";
                    String placeholder = "";

                    // Look ahead: is the NEXT field its description field?
                    int nextIndex = index + 1;
                    if (nextIndex < templateFields.size()) {
                        BookingTemplateFields next = templateFields.get(nextIndex);
                        if ("TEXT".equals(next.getType())
                                && next.getId().startsWith("image_description")) {

                            descriptionFieldId = next.getId();

                            if (next.getValue() != null) {
                                for (ValuesModel value : next.getValue()) {
                                    if ("placeholder_1".equals(value.getId())) {
                                        placeholder = value.getValue();
                                    }
                                }
                            }

                            // No card is added between the two writes, so the description field
                            // maps to the same position as its image card, and a refresh for
                            // either id redraws that one card.
                            fieldPositions.put(
                                    next.getId(), formAdapter.getItemCount());
                            fieldEnabled.put(next.getId(), true);
                        }
                    }

                    // The photo limit is the field's own limit when the field is ad_media or the
                    // limit is non-zero, otherwise 1. For example, ad_media with limit 0 passes 0,
                    // while another image field with limit 0 passes 1. The flag before the ids is
                    // false for SELF_AD screens and autogen templates, and the last flag is true
                    // in SHOW and EDIT modes.
                    formAdapter.addItem(
                            new UploadImagesItem(
                                    new UploadImagesGroup(
                                            field.getLabel(),
                                            !"SHOW".equalsIgnoreCase(
                                                    action),
                                            photoLauncher,
                                            !(selectedTemplate != null
                                                    && ("SELF_AD"
                                                                    .equalsIgnoreCase(
                                                                            action)
                                                            || selectedTemplate
                                                                    .getAutogenEnabled())),
                                            field.getId(),
                                            descriptionFieldId,
                                            placeholder,
                                            (field.getId().equals("ad_media")
                                                            || field.getMediaLimit()
                                                                    != 0)
                                                    ? field.getMediaLimit()
                                                    : 1,
                                            "SHOW".equalsIgnoreCase(
                                                            action)
                                                    || "EDIT"
                                                            .equalsIgnoreCase(action))));

                    // Skips the absorbed description field so the loop does not also build a
                    // separate text card for it.
                    if (!descriptionFieldId.isEmpty()) {
                        index++;
                    }
                } else if ("TEXT".equals(field.getType())) {
                    // A star is appended to compulsory labels. isFieldCompulsory needs a selected
                    // template, so the built-in fields without a template never get one.
                    formAdapter.addItem(
                            new TextBoxItem(
                                    new TextBoxGroup(
                                            field.getId(),
                                            field.getLabel()
                                                    + (isFieldCompulsory(field.getId()) ? "*" : ""),
                                            getFieldValue(field.getId()),
                                            textValueListener,
                                            !"SHOW".equalsIgnoreCase(action),
                                            field.getValue(), sendTextImage)));
                } else if ("VIDEO_UPLOAD".equals(field.getType())) {
                    // Video upload cards always use the fixed label Video rather than the field's
                    // label.
                    formAdapter.addItem(
                            new UploadVideoItem(
                                    new UploadVideoGroup(
                                            field.getId(),
                                            "Video",
                                            videoLauncher,
                                            !"SHOW".equalsIgnoreCase(
                                                    action))));

                } else if ("FILTERS".equals(field.getType())) {
                    formAdapter.addItem(
                            new GridVideoListItem(
                                    new GridVideoListGroup(
                                            field.getId(),
                                            field.getLabel(),
                                            field.getValue())));
                } else if ("BUTTON".equals(field.getType())) {
                    formAdapter.addItem(
                            new ButtonItem(
                                    new ButtonGroup(
                                            field.getId(),
                                            field.getLabel(),
                                            buttonClickListener)));

                } else if ("VIDEO".equals(field.getType())) {
                    formAdapter.addItem(
                            new VideoShowItem(
                                    new VideoShowGroup(
                                            field.getId(),
                                            field.getLabel())));
                } else if ("SELECTION".equals(field.getType())) {
                    // Selection values become photo models for the card. The id joins
                    // mediaFieldIds so the preview draws its selected photos from extraValues
                    // instead of drawing text.
                    formAdapter.addItem(
                            new CheckboxSelectItem(
                                    new CheckboxSelectGroup(
                                            field.getId(),
                                            field.getLabel(),
                                            intentLauncher,
                                            toPhotoModels(field.getValue()),
                                            field.getSelectionLimit(),
                                            field.isEditable())));
                    mediaFieldIds.add(field.getId());
                } else if ("DROPDOWN".equals(field.getType())) {
                    // The stored value is passed so an edited or restored booking shows its
                    // choice. Adding the id to mediaFieldIds keeps its text out of the composed
                    // preview.
                    formAdapter.addItem(
                            new DropdownSelectItem(
                                    new DropdownSelectGroup(
                                            field.getId(),
                                            field.getLabel(),
                                            field.getLabel(),
                                            field.getValue(),
                                            getFieldValue(field.getId()))));
                    mediaFieldIds.add(field.getId());
                } else if ("CLASSIFIED_PREVIEW".equals(field.getType())) {
                    // buildClassifiedPreview also copies classified_ad_image into creative_url, so
                    // building this card changes what save uses as the preview url.
                    ClassifiedAd previewAd = buildClassifiedPreview();
                    formAdapter.addItem(
                            new ClassifiedPreviewItem(
                                    new ClassifiedPreviewGroup(
                                            field.getId(),
                                            field.getLabel(),
                                            previewAd.getTitle(),
                                            previewAd.getPhotoUrl(),
                                            previewAd.getTypeTitle(this))));
                    mediaFieldIds.add(field.getId());
                    // From here on regeneratePreview only refreshes this card.
                    hasClassifiedPreview = true;
                }
            }
        }

        // Attached after all cards are added, so the list first lays out the full form.
        createAdRecyclerView.setAdapter(formAdapter);
    }

    /**
     * Case-insensitive linear scan of the current fields, where the first match decides. It
     * returns false without a template, with an empty id or when no field matches.
     */
    private boolean isFieldCompulsory(String fieldId) {
        if (selectedTemplate != null
                && !AppUtils.isCollectionEmpty(templateFields)
                && !TextUtils.isEmpty(fieldId)) {
            for (BookingTemplateFields field : templateFields) {
                if (fieldId.equalsIgnoreCase(field.getId())) {
                    return field.isCompulsory();
                }
            }
        }
        return false;
    }

    /**
     * Accepts only a non-empty result while a fetch id is set, and then uses the first template
     * returned. A failure or an empty list shows the empty view instead of the form.
     */
    private void onTemplateFetched(boolean success, boolean forcedLoad, List<BookingTemplateInfo> templates) {
        hideLoadingView();
        if (success) {
            if (!TextUtils.isEmpty(fetchTemplateId) && templates != null && !templates.isEmpty()) {
                setTemplate(templates.get(0));
            } else {
                showEmptyView();
            }
        } else {
            showEmptyView();
        }
    }

    /**
     * Stores the uploaded filtered video as creative_url. A failed upload leaves state unchanged
     * and shows nothing, because onCommandCompleted has already dismissed the dialog.
     */
    private void onFilteredVideoReady(boolean success, AdBookingVideoModel model) {
        if (success) {
            if (model != null) {
                putFieldValue("creative_url", model.getUploadedUrl());
            }
            updateSaveButton();
        }
    }

    /**
     * A cancelled preview returns the user to the form without submitting.
     */
    private void onPickerResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            submitAd();
        }
    }

    /**
     * Discarding an edit and declining a delete both end in onDiscardButtonClicked, which logs and
     * finishes.
     */
    private void onDiscardEditClicked(Void v, int position) {
        onDiscardButtonClicked();
    }

    private void onDeleteBookingClicked(Void v, int position) {
        onDiscardButtonClicked();
    }

    /**
     * Receives the upload of the rendered preview file from regeneratePreview. The url goes under
     * both the preview id and creative_url, which is what isAutogenValid and onSaveBtClicked read.
     * A successful result is expected to carry a model.
     */
    private void onVideoUploaded(boolean success, AdBookingVideoModel model) {
        if (success) {
            putFieldValue(previewFieldId, model.getUploadedUrl());
            putFieldValue("creative_url", model.getUploadedUrl());
            updateSaveButton();
        }
    }

    /**
     * A null or empty selection counts as uploaded. Otherwise the first photo without an uploaded
     * url ends the check, so for urls [set, empty, set] it returns false at index 1.
     */
    private boolean allImagesUploaded() {
        if (AppUtils.isCollectionEmpty(selectedPhotos)) {
            return true;
        }

        for (int index = 0; index < selectedPhotos.size(); index++) {
            AdBookingPhotoModel photo = selectedPhotos.get(index);
            if (TextUtils.isEmpty(photo.getUploadedUrl())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows a wait dialog that the create-booking callback dismisses. With sendTextImage the
     * photos in photosById are uploaded first and submitCreateAd runs from the upload callback;
     * otherwise it runs at once.
     */
    private void submitAd() {
        ActivityUtils.showDialogFragment(
                this,
                AppUtils.getLocalizedString(this, R.string.please_wait));

        if (sendTextImage) {
            // A separate list is built from the map values, so later map writes do not change what
            // is handed to the upload task.
            List<AdBookingPhotoModel> photos = new ArrayList<>(photosById.values());
            MainApplication.getInstance()
                    .getAppComponent()
                    .getTaskManager()
                    .startUploadBookingPhotosTask(
                            photos,
                            new PhotoListCallback() {
                                // Only onPhotosSelected continues the submission; this callback
                                // does nothing.
                                @Override
                                public void onPhotosLoaded(
                                        boolean success,
                                        List<AdBookingPhotoModel> newPhotos,
                                        int nextPage) {
                                }

                                @Override
                                public void onPhotosSelected(
                                        List<AdBookingPhotoModel> selected) {
                                    uploadedPhotos = selected;
                                    submitCreateAd();
                                }
                            });
            // Returning here means submitCreateAd runs once, from the upload callback, instead of
            // also running right away.
            return;
        }
        submitCreateAd();
    }

    /**
     * Fills the confirmation sheet used by handleBack. EDIT offers to discard the edit, other
     * modes offer to delete the booking, and both rows lead to finishing the screen.
     */
    private void setupBottomMenu() {
        if ("EDIT".equalsIgnoreCase(action)) {
            bottomViewTitle.setText(
                    AppUtils.getLocalizedString(
                            this, R.string.discard_edit_warning));
            bottomAdapter.setItems(
                    Collections.singletonList(
                            new BottomViewItemsAdapter.BottomViewItem(
                                    "discard",
                                    AppUtils.getLocalizedString(this, R.string.discard),
                                    true,
                                    (v, position) -> onDiscardEditClicked(v, position))));
        } else {
            bottomViewTitle.setText(
                    AppUtils.getLocalizedString(
                            this, R.string.booking_delete_text));
            bottomAdapter.setItems(
                    Collections.singletonList(
                            new BottomViewItemsAdapter.BottomViewItem(
                                    "discard",
                                    AppUtils.getLocalizedString(this, R.string.booking_delete_yes),
                                    true,
                                    (v, position) -> onDeleteBookingClicked(v, position))));
        }
        cancelButton.setText(
                AppUtils.getLocalizedString(this, R.string.booking_delete_no));
    }

    /**
     * A group with templates is a leaf: it shows the template list and does not push onto
     * groupStack. A group without templates pushes its subgroups and lists them, so handleBack can
     * later tell the two states apart by which view is visible.
     */
    private void showTemplateGroup(BookingTemplateGroups.BookingGroup parent) {
        if (parent.getTemplates() != null) {
            templateView.setVisibility(VISIBLE);
            templateGroupView.setVisibility(GONE);
            headerTv.setText(parent.getName());
            headerTv.setVisibility(VISIBLE);
            templateGroupAdapter.clear();
            templateAdapter.clear();
            templateAdapter.addTemplates(parent.getTemplates(), isScrolling);
        } else {
            groupStack.add(parent.getSubGroups());
            templateView.setVisibility(GONE);
            templateGroupView.setVisibility(VISIBLE);
            templateGroupAdapter.clear();
            headerTv.setText(parent.getName());
            headerTv.setVisibility(VISIBLE);
            for (BookingTemplateGroups.BookingGroup subGroup : parent.getSubGroups()) {
                templateGroupAdapter.addItem(new BookingGroupItem(subGroup));
            }
        }
    }

    /**
     * Save is hidden in SHOW mode because the form is read-only there.
     */
    private void showFormView() {
        headerTv.setVisibility(VISIBLE);
        saveBt.setVisibility("SHOW".equalsIgnoreCase(action) ? GONE : VISIBLE);
        buildCreateAdForm();
    }

    private void showLoading() {
        headerTv.setVisibility(GONE);
        saveBt.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        emptyListView.setVisibility(GONE);
    }

    private void showEmptyView() {
        headerTv.setVisibility(GONE);
        saveBt.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        emptyListView.setVisibility(VISIBLE);
    }

    /**
     * Always pushes the list it shows, so the list on screen is the top of groupStack. handleBack
     * relies on this when it pops a list and passes it back here.
     */
    private void showTemplateGroupList(List<BookingTemplateGroups.BookingGroup> groups, boolean isBack) {
        groupStack.add(groups);
        headerTv.setVisibility(VISIBLE);
        saveBt.setVisibility(GONE);
        templateGroupMainContainer.setVisibility(VISIBLE);
        templateView.setVisibility(GONE);
        templateGroupView.setVisibility(VISIBLE);
        templateGroupAdapter.clear();
        for (BookingTemplateGroups.BookingGroup group : groups) {
            templateGroupAdapter.addItem(new BookingGroupItem(group));
        }
    }

    /**
     * Only autogen templates get a preview card. Its position, enabled flag and current base
     * bitmap are recorded before the card is added, and the bitmap may still be null while Glide
     * is loading. The last argument is true only for the FULL_PAGE_AD_TEMPLATE template type.
     */
    private void addAutogenPreview(String label) {
        if (selectedTemplate != null && selectedTemplate.getAutogenEnabled()) {
            previewLabel = label;
            fieldPositions.put(previewFieldId, formAdapter.getItemCount());
            fieldEnabled.put(previewFieldId, true);
            previewBitmaps.put(previewFieldId, autogenBitmap);

            formAdapter.addItem(
                    new ImageShowItem(
                            new ImageShowGroup(
                                    previewFieldId,
                                    label,
                                    selectedTemplate.getTemplateType() != null
                                            && selectedTemplate
                                                    .getTemplateType()
                                                    .equals("FULL_PAGE_AD_TEMPLATE"))));
        }
    }

    /**
     * If the banner is fully visible, only a new hide is scheduled one second out, and the new
     * message is not shown. Otherwise pending hides are removed and the banner slides down while
     * fading in over 300 ms. It starts above its spot by its bottom edge, so a bottom of 120
     * starts at a translation of -120, or -1000 before layout.
     */
    private void showErrorMessage(String message) {
        if (errorView.getAlpha() == 1f) {
            if (errorView.getHandler() != null) {
                errorView.getHandler().postDelayed(hideErrorRunnable, 1000);
            }
        } else {
            if (errorView.getHandler() != null) {
                errorView.getHandler().removeCallbacks(hideErrorRunnable);
            }
            errorView.setAlpha(0);
            errorView.setText(message);
            errorView.setVisibility(VISIBLE);

            ObjectAnimator fadeIn =
                    ObjectAnimator.ofFloat(errorView, View.ALPHA, errorView.getAlpha(), 1f)
                            .setDuration(300);
            ObjectAnimator moveAnimator =
                    ObjectAnimator.ofFloat(
                                    errorView,
                                    View.TRANSLATION_Y,
                                    -(errorView.getBottom() == 0
                                            ? 1000
                                            : errorView.getBottom()),
                                    0)
                            .setDuration(300);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(moveAnimator, fadeIn);

            animatorSet.addListener(
                    new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            errorView.getHandler()
                                    .postDelayed(hideErrorRunnable, 1000);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });

            animatorSet.start();
        }
    }

    /**
     * With a template: an open sheet, where the shadow is fully opaque, is closed; otherwise
     * non-SHOW modes ask for discard confirmation and SHOW just finishes. Without a template, back
     * walks groupStack while it holds more than one list and finishes at the root.
     */
    private void handleBack() {
        if (selectedTemplate != null) {
            if (shadowView.getAlpha() == 1f) {
                closeBottomView();
            } else {
                if (!"SHOW".equalsIgnoreCase(action)) {
                    hideKeyboard();
                    setupBottomMenu();
                    openBottomView();
                } else {
                    finish();
                }
            }
        } else {
            if (!groupStack.isEmpty()
                    && groupStack.size() > 1) {
                // With stack [root, subs] and a group list visible, two pops return to root, which
                // showTemplateGroupList pushes again, leaving [root]. When a leaf's template list
                // is visible, nothing was pushed for it, so one pop reshows subs.
                if (templateGroupView.getVisibility() == VISIBLE) {
                    groupStack.pop();
                }
                showTemplateGroupList(groupStack.pop(), false);
            } else {
                finish();
            }
        }
    }

    /**
     * Slides the sheet down by its measured height and fades the shadow to 0 over 150 ms. The
     * listener then hides both, and the zero shadow alpha is how handleBack knows the sheet is
     * closed.
     */
    public void closeBottomView() {
        ObjectAnimator fadeOut =
                ObjectAnimator.ofFloat(shadowView, View.ALPHA, shadowView.getAlpha(), 0f);
        ObjectAnimator moveDown =
                ObjectAnimator.ofFloat(
                        bottomView,
                        View.TRANSLATION_Y,
                        0,
                        bottomView.getMeasuredHeight());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(moveDown, fadeOut);
        animatorSet.addListener(bottomAnimatorListener);
        animatorSet.setDuration(150);
        animatorSet.start();
    }

    private void showIncompleteError() {
        showErrorMessage(
                AppUtils.getLocalizedString(
                        this, R.string.details_incomplete));
    }

    /**
     * The default template checks only ad_text and ad_notes. A compulsory one that was never
     * written fails at once, and one written empty fails after the loop. Other templates check
     * every field through isFieldValid, and no template passes.
     */
    private boolean areRequiredFieldsFilled() {
        if (selectedTemplate != null) {
            if (selectedTemplate
                    .getId()
                    .equals(defaultTemplateId)) {

                // A mutable copy of the two fixed ids, read only by the loop below.
                List<String> ids =
                        new ArrayList<>(
                                Arrays.asList(
                                        "ad_text",
                                        "ad_notes"));

                boolean allValid = true;

                for (String id : ids) {
                    if (isFieldCompulsory(id)) {
                        if (fieldValues.containsKey(id)) {
                            boolean hasValue =
                                    !TextUtils.isEmpty(getFieldValue(id));

                            allValid = allValid && hasValue;

                        } else {
                            return false;
                        }
                    }
                }
                return allValid;
            } else {
                boolean allValid = true;
                // Validity is folded over every field, so one compulsory field left empty makes
                // the whole result false.
                for (BookingTemplateFields field : templateFields) {
                    String fieldId = field.getId();
                    String fieldValue = getFieldValue(fieldId);
                    allValid = allValid && isFieldValid(fieldId, fieldValue);
                }
                return allValid;
            }
        }

        return true;
    }

    /**
     * Builds and sends the booking. Photos are first copied into their fields, and the default and
     * self-creative templates send ad_text, ad_notes and selectedPhotos directly, while other
     * templates send buildFieldModels. On success CreateBookingActivity opens with the booking id,
     * ad type and, when one is found, a preview url.
     */
    private void submitCreateAd() {

        // Refreshes image and description values from the current photos, so the field models
        // below use the latest uploaded urls.
        applyPhotosToFields();

        if (sendTextImage) {
            for (AdBookingPhotoModel photo : uploadedPhotos) {
                // Entries are keyed by photo id, while buildFieldModels looks TEXT urls up by
                // field id, so an upload is found only where a photo's id equals a field id.
                photosById.put(photo.getId(), photo);
            }
        }

        AdBooking adBooking;
        if (selectedTemplate != null
                && (selectedTemplate
                                .getId()
                                .equals(defaultTemplateId)
                        || selectedTemplate
                                .getId()
                                .equals("user_self_creative"))) {
            adBooking =
                    new AdBooking(
                            templateId,
                            getFieldValue("ad_text"),
                            getFieldValue("ad_notes"),
                            selectedPhotos,
                            withImages,
                            true,
                            adTypeId);
            // Autogen templates also carry the preview under its own id and label, with the url
            // stored by onVideoUploaded.
            if (selectedTemplate != null && selectedTemplate.getAutogenEnabled()) {
                adBooking.addPreviewData(
                        new AdBookingFieldsModel(
                                previewFieldId, previewLabel, "IMAGE", getFieldValue(previewFieldId)));
            }
        } else {
            adBooking =
                    new AdBooking(
                            templateId, buildFieldModels(), withImages, true, adTypeId);
        }

        if ("EDIT".equalsIgnoreCase(action)) {
            // Edits carry the booking id from the launching intent, so the task updates that
            // booking.
            adBooking.setBookingId(getIntent().getStringExtra("BOOKING_ID"));
        }
        MainApplication.getInstance()
                .getAppComponent()
                .getTaskManager()
                .startCreateAdBookingTask(
                        adBooking,
                        new ResultCallback<String>() {
                            @Override
                            public void onResult(boolean success, String bookingId) {
                                ActivityUtils.dismissDialogFragment(
                                        CreateAdBookingActivity.this);
                                // In EDIT mode the screen finishes whatever the outcome. On
                                // success the next screen is still started below.
                                if ("EDIT".equalsIgnoreCase(action)) {
                                    finish();
                                }
                                if (success) {

                                    Intent intent =
                                            new Intent(
                                                    CreateAdBookingActivity.this,
                                                    CreateBookingActivity.class);

                                    intent.putExtra("ACTION", "CREATE");

                                    intent.putExtra("BOOKING_ID", bookingId);

                                    intent.putExtra("AD_TYPE_ID", adTypeId);

                                    intent.putExtra(
                                            "AD_TYPE_TITLE", adTypeName);

                                    // The preview url for self creatives is the local video path
                                    // for video ad types, or else the first photo's local path.
                                    // Other templates use creative_url when set, and without any
                                    // of these the extra is left off.
                                    if (selectedTemplate
                                            .getId()
                                            .equals("user_self_creative")) {
                                        if (isVideoType) {
                                            intent.putExtra(
                                                    "AD_PREVIEW_URL",
                                                    videoModel.getPath());
                                        } else if (!AppUtils.isCollectionEmpty(selectedPhotos)) {
                                            intent.putExtra(
                                                    "AD_PREVIEW_URL",
                                                    selectedPhotos.get(0).getPath());
                                        }
                                    } else if (!TextUtils.isEmpty(
                                            getFieldValue("creative_url"))) {
                                        intent.putExtra(
                                                "AD_PREVIEW_URL",
                                                getFieldValue("creative_url"));
                                    }

                                    startActivity(intent);
                                    finish();
                                } else {
                                    ActivityUtils.showToast(
                                            CreateAdBookingActivity.this,
                                            AppUtils.getLocalizedString(
                                                    CreateAdBookingActivity.this,
                                                    R.string.default_error_message));
                                }
                            }
                        });
    }

    /**
     * Handles only ad_media; any other id is invalid. Without a field list, it is valid only when
     * no ad_media card exists. When every photo is uploaded and the field is compulsory, a
     * positive limit needs exactly that many photos, so a limit of 3 with 2 photos fails, and a
     * limit of 0 needs at least one. Otherwise every selected photo must be uploaded, and an empty
     * selection passes.
     */
    private boolean isMediaFieldValid(String fieldId) {

        switch (fieldId) {
            case "ad_media":
                if (templateFields != null) {
                    if (allImagesUploaded() && isFieldCompulsory("ad_media")) {
                        int imageLimit = mediaLimit;
                        if (mediaLimits.containsKey("ad_media")) {
                            imageLimit = mediaLimits.get("ad_media");
                        }
                        if (selectedPhotos != null && selectedTemplate != null) {
                            if (imageLimit > 0) {
                                return (imageLimit == selectedPhotos.size());
                            }
                            return (selectedPhotos != null && selectedPhotos.size() > 0);
                        }
                        return selectedPhotos != null && selectedPhotos.size() > 0;
                    }
                    return allImagesUploaded();
                }
                return !fieldPositions.containsKey("ad_media");
            default:
                return false;
        }
    }

    /**
     * Autogen templates are valid only after the rendered preview has been uploaded and its url
     * stored under the preview id by onVideoUploaded. Other templates always pass.
     */
    private boolean isAutogenValid() {

        if (selectedTemplate != null && selectedTemplate.getAutogenEnabled()) {
            return !TextUtils.isEmpty(getFieldValue(previewFieldId));
        }

        return true;
    }

    /**
     * Optional fields always pass. Compulsory fields need a non-empty stored string, which
     * includes media fields whose url was stored as text.
     */
    private boolean isFieldValid(String fieldId, String value) {
        if (isFieldCompulsory(fieldId)) {
            return !TextUtils.isEmpty(value);
        }
        return true;
    }

    /**
     * One photo model per value, in order, carrying the value's id, name, url and selected flag
     * for the selection card.
     */
    private List<AdBookingPhotoModel> toPhotoModels(List<ValuesModel> values) {
        List<AdBookingPhotoModel> items = new ArrayList<>();
        for (ValuesModel value : values) {
            items.add(
                    new AdBookingPhotoModel(
                            value.getId(),
                            "",
                            value.getName(),
                            value.getUrl(),
                            value.isSelected()));
        }
        return items;
    }

    /**
     * Shows the template's name, or the choose-template prompt when there is no named template,
     * and revalidates because the template decides the rules.
     */
    private void showTemplateHeader() {
        if (selectedTemplate != null && !TextUtils.isEmpty(selectedTemplate.getTemplateName())) {
            headerTv.setText(selectedTemplate.getTemplateName());
        } else {
            headerTv.setText(
                    AppUtils.getLocalizedString(this, R.string.choose_ad_template));
        }
        updateSaveButton();
    }

    // Copies the selected photos' urls and descriptions into the template's image fields
    private void applyPhotosToFields() {
        // The default and self-creative templates send selectedPhotos directly, so they skip field
        // mapping.
        if (selectedTemplate == null) return;

        if (selectedTemplate.getId().equals(defaultTemplateId)
                || selectedTemplate
                        .getId()
                        .equals("user_self_creative"))
            return;

        // With 2 photos and 3 image fields, fields 0 and 1 get urls and field 2 is cleared to an
        // empty value. Photos beyond the number of fields are ignored, and writes to empty
        // description ids are dropped by putFieldValue.
        int photoIndex = 0;
        while (photoIndex < selectedPhotos.size()) {
            if (photoIndex < imageFieldIds.size()) {
                putFieldValue(imageFieldIds.get(photoIndex), selectedPhotos.get(photoIndex).getUploadedUrl());
            }

            if (photoIndex < descriptionFieldIds.size()) {
                putFieldValue(
                        descriptionFieldIds.get(photoIndex),
                        selectedPhotos.get(photoIndex).getDescription());
            }
            photoIndex++;
        }

        for (int index = photoIndex; index < imageFieldIds.size(); index++) {
            putFieldValue(imageFieldIds.get(index), "");
        }
        for (int index = photoIndex; index < descriptionFieldIds.size(); index++) {
            putFieldValue(descriptionFieldIds.get(index), "");
        }
    }

    /**
     * Untouched base image for composition. regeneratePreview draws on a copy, so earlier text and
     * photos do not pile up across renders.
     */
    Bitmap autogenBitmap;

    /**
     * Created once per screen and overwritten by each render, so every upload sends the same path
     * with new content.
     */
    File previewFile;

    /**
     * Runs the lookup through executeOnNetworkIO, and the result comes back through
     * onTemplateFetched.
     */
    private void fetchTemplate() {
        final CreateAdBookingActivity self = this;
        new TemplateByIdTask(fetchTemplateId, "", (s, f, l) -> self.onTemplateFetched(s, f, l)).executeOnNetworkIO();
    }

    /**
     * Needs both a filter and a video. The EmptyMarker post is handled by onStartOverlayVideo on a
     * background thread, and the wait dialog shown here is dismissed in onCommandCompleted.
     * Missing inputs give a toast that names which one is missing.
     */
    private void startVideoOverlay() {
        if (selectedFilter != null && videoModel != null) {
            ActivityUtils.showDialogFragment(
                    this,
                    AppUtils.getLocalizedString(this, R.string.please_wait));
            EventBus.getDefault().post(new EmptyMarker());
        } else if (videoModel != null) {
            ActivityUtils.showToast(
                    this,
                    AppUtils.getLocalizedString(
                            this, R.string.missing_filter));
        } else {
            ActivityUtils.showToast(
                    this,
                    AppUtils.getLocalizedString(
                            this, R.string.missing_video));
        }
    }

    /**
     * The built-in fields for the default template or a screen without a template: an image field
     * ad_media, then ad_text and ad_notes, ranked 1 to 3.
     */
    private List<BookingTemplateFields> defaultFields() {
        return new ArrayList<>(
                Arrays.asList(
                        new BookingTemplateFields(
                                "ad_media",
                                "Add Images",
                                "IMAGE",
                                1,
                                true,
                                0),
                        new BookingTemplateFields(
                                "ad_text",
                                AppUtils.getLocalizedString(
                                        this, R.string.booking_copy_of_advertisement),
                                "TEXT",
                                2,
                                true),
                        new BookingTemplateFields(
                                "ad_notes",
                                AppUtils.getLocalizedString(this, R.string.booking_note),
                                "TEXT",
                                3,
                                false)));
    }

    /**
     * The parameter shadows the templateId field, and buildCreateAdForm passes defaultTemplateId
     * when no template is set. For [img_a, image_description_1, img_b] the result is image ids
     * [img_a, img_b] and description ids [image_description_1, empty]. The empty entry keeps both
     * lists the same length.
     */
    private void collectImageFields(List<BookingTemplateFields> fields, String templateId) {
        for (int index = 0; index < fields.size(); index++) {
            BookingTemplateFields field = fields.get(index);
            if (!field.getType().equals("IMAGE")
                    || (field.getField_type() != null
                            && field.getField_type()
                                    .equals("STATIC"))) continue;

            imageFieldIds.add(field.getId());

            if (index + 1 < fields.size()
                    && fields.get(index + 1)
                            .getId()
                            .startsWith("image_description")) {
                descriptionFieldIds.add(fields.get(index + 1).getId());
                if (fields.get(index + 1).getValue() != null) {
                    for (ValuesModel value : fields.get(index + 1).getValue()) {
                        switch (value.getId()) {
                            case "placeholder_1":
                                placeholderTexts.add(value.getValue());
                                break;
                            default:
                        }
                    }
                }
            } else {
                descriptionFieldIds.add("");
            }
        }

        // Any id other than the default reads the limit from selectedTemplate, so a template must
        // be set in that case.
        if (templateId.equals(defaultTemplateId)) {
            mediaLimit = 0;
        } else {
            mediaLimit = selectedTemplate.getMediaLimit();
        }
    }

    /**
     * Sticky, so a creative posted before this screen registers in onResume is still delivered.
     * Photo-based creatives restore ad_text, ad_notes and photos. Field-based ones restore every
     * value, turn IMAGE fields into photos or a preview card and switch to video mode on VIDEO
     * fields. The event is removed at the end so it is applied only once.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AdCreativeHolder creativeHolder) {
        BookingAdCreativeInfo creativeInfo =
                creativeHolder != null ? creativeHolder.getCreativeInfo() : null;
        List<AdBookingPhotoModel> creativePhotos = new ArrayList<>();
        boolean needsAdPreview = false;
        if (creativeInfo != null) {
            sendTextImage = creativeInfo.isSendTextImage();
            if (!AppUtils.isCollectionEmpty(creativeInfo.getPhotos())) {
                putFieldValue("ad_text", creativeInfo.getAdText());
                putFieldValue("ad_notes", creativeInfo.getAdNotes());
                selectedPhotos = creativeInfo.getPhotos();
            } else if (creativeInfo.getFieldsModels() != null) {
                boolean previewAdded = false;
                for (int index = 0; index < creativeInfo.getFieldsModels().size(); index++) {
                    AdBookingFieldsModel fieldsModel = creativeInfo.getFieldsModels().get(index);
                    putFieldValue(fieldsModel.getId(), fieldsModel.getValue());
                    // A single VIDEO field is enough to rebuild the form with the video field set
                    // when no template follows.
                    if (fieldsModel.getType().equals("VIDEO")) {
                        needsAdPreview = true;
                        showPageType = AdShowPageType.VIDEO;
                    }
                    if (fieldsModel.getType().equals("IMAGE")) {
                        // Only the first preview_ or creative_url image becomes the preview card
                        // and the new preview id. If needsAdPreview later triggers
                        // buildCreateAdForm, that rebuild clears the adapter, including this card.
                        if (fieldsModel.getId().startsWith("preview_") || fieldsModel.getId().equals("creative_url")) {
                            if (!previewAdded) {
                                previewAdded = true;
                                previewFieldId = fieldsModel.getId();
                                formAdapter.addItem(new ImageShowItem(new ImageShowGroup(fieldsModel.getId(), fieldsModel.getLabel(), fieldsModel.getValue())));
                            }
                        } else {
                            AdBookingPhotoModel photo = new AdBookingPhotoModel(fieldsModel.getId(), "", "", fieldsModel.getValue(), "");

                            // A description is taken only from the field directly after the image,
                            // matching the pairing rule in buildCreateAdForm.
                            if ((index + 1) < creativeInfo.getFieldsModels().size()) {
                                AdBookingFieldsModel nextFieldsModel = creativeInfo.getFieldsModels().get(index + 1);
                                if (nextFieldsModel.getType().equals("TEXT") && nextFieldsModel.getId().startsWith("image_description")) {
                                    photo.setDescription(nextFieldsModel.getValue());
                                }
                            }
                            creativePhotos.add(photo);
                        }
                    }
                }
                selectedPhotos = creativePhotos;
            }
            if (creativeInfo.getTemplateDetails() != null) {
                needsAdPreview = true;
                BookingTemplateInfo templateInfo = creativeInfo.getTemplateDetails();
                // SELF_CLASSIFIED creatives get the classified field list built by
                // CreateAdActivity in place of the fields that came with them.
                if (creativeInfo.getTemplateId().equalsIgnoreCase("SELF_CLASSIFIED")) {
                    templateInfo.setFields(CreateAdActivity.buildClassifiedTemplateFields(this));
                }
                setTemplate(templateInfo);
            }

            // Posted so the full refresh runs after this event handler returns.
            createAdRecyclerView.post(
                    new Runnable() {

                        @Override
                        public void run() {
                            formAdapter.notifyDataSetChanged();
                        }
                    });
        }

        // Set by VIDEO fields or template details. When a template was applied, setTemplate has
        // already built the form once, and it is built again here after the photo download starts.
        if (needsAdPreview) {
            startPhotoDownload("", selectedPhotos);
            buildCreateAdForm();
            updateSaveButton();
        }
        EventBus.getDefault().removeStickyEvent(creativeHolder);
    }

    /**
     * Prefers the filter's video url and falls back to its plain url, storing it under the given
     * field id. The filter itself is kept for startVideoOverlay.
     */
    public void onFilterSelected(String id, ValuesModel value) {
        selectedFilter = value;
        if (!AppUtils.isNullOrEmpty(value.getVideoUrl())) {
            putFieldValue(id, value.getVideoUrl());
        } else {
            putFieldValue(id, value.getUrl());
        }
        updateSaveButton();
    }

    /**
     * Self-ad fields: a single VIDEO_UPLOAD field for video ad types, or a single ad_media IMAGE
     * field. List.of is immutable, so it is wrapped in an ArrayList that buildCreateAdForm can
     * sort in place.
     */
    private List<BookingTemplateFields> defaultMediaFields() {
        if (isVideoType) {
            return new ArrayList<>(
                    List.of(
                            new BookingTemplateFields(
                                    "original_video_1",
                                    AppUtils.getLocalizedString(
                                            this, R.string.add_video_text),
                                    "VIDEO_UPLOAD",
                                    1,
                                    true)));
        } else {
            return new ArrayList<>(
                    List.of(
                                    new BookingTemplateFields(
                                            "ad_media",
                                            AppUtils.getLocalizedString(this, R.string.upload_image),
                                            "IMAGE",
                                            1,
                                            false,
                                            1)));
        }
    }

    /**
     * onActivityResult tells the three picker results apart by these request codes.
     */
    private static final int REQUEST_DOCUMENT = 6971;
    private static final int REQUEST_IMAGES = 6871;
    private static final int REQUEST_IMAGE_CROP = 1456;

    /**
     * Used when no template is set and the page type is VIDEO: one creative_url field that only
     * shows the video.
     */
    private List<BookingTemplateFields> defaultVideoFields() {
        return new ArrayList<>(
                Arrays.asList(
                        new BookingTemplateFields(
                                "creative_url",
                                "",
                                "VIDEO",
                                1,
                                true)));
    }

    /**
     * Photos whose uploaded url already has a non-empty local file get that path set in place. The
     * rest are returned for download, so of 3 photos with 1 cached, 2 come back and the cached one
     * now has a path.
     */
    private List<AdBookingPhotoModel> resolvePendingDownloads(List<AdBookingPhotoModel> photos) {
        List<AdBookingPhotoModel> result = new ArrayList<>();
        for (AdBookingPhotoModel photo : photos) {
            if (AppUtils.isFileNonEmpty(
                    photoDownloader.getPhotoFile(photo.getUploadedUrl()))) {
                photo.setPath(
                        AppUtils.getFilePath(photoDownloader.getPhotoFile(photo.getUploadedUrl())));
            } else {
                result.add(photo);
            }
        }
        return result;
    }

    /**
     * The position indexes descriptionFieldIds, and the templateValues entry with that id supplies
     * the limit. For position 1 with image_description_2 and an entry whose limit is 40, it
     * returns 40. It returns -1 when the position is out of range or no entry matches.
     */
    public int getTextLimitForPosition(int position) {
        if (descriptionFieldIds != null
                && position >= 0
                && position < descriptionFieldIds.size()
                && textLimitValues != null) {
            String targetId = descriptionFieldIds.get(position);
            for (ValuesModel option : templateValues) {
                if (option.getId().equals(targetId)) {
                    return option.getTextLimit();
                }
            }
        }
        return -1;
    }

    /**
     * Same lookup by field id, returning -1 when no layout entry has that id.
     */
    public int getTextLimitForId(String targetId) {
        if (textLimitValues != null) {
            for (ValuesModel option : templateValues) {
                if (option.getId().equals(targetId)) {
                    return option.getTextLimit();
                }
            }
        }
        return -1;
    }

    /**
     * Copies classified_ad_image into creative_url as a side effect, so every preview refresh also
     * updates the url used on save. The type text comes from toString of the classified_ad_type
     * extra, or is empty when none was set.
     */
    public ClassifiedAd buildClassifiedPreview() {
        Object selectedTypes = getExtraValue("classified_ad_type");
        putFieldValue(
                "creative_url",
                getFieldValue("classified_ad_image"));
        return new ClassifiedAd(
                "classified_preview",
                getFieldValue("classified_ad_title"),
                0,
                getFieldValue("classified_ad_image"),
                selectedTypes != null ? selectedTypes.toString() : "");
    }

    /**
     * Nothing is hidden when no view has focus, because the window token comes from the focused
     * view.
     */
    public void hideKeyboard() {
        InputMethodManager imm =
                (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
        // Find the currently focused view, so we can grab the correct window token from it.
        View view = getCurrentFocus();
        if (view == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Builds a local template with id user_self_creative, named after the ad type and holding the
     * self-ad field set, so submission takes the direct-photo path.
     */
    public void startSelfAd() {
        AnalyticsLogger.logLabelButtonClick("CREATE_SELF_AD_BOOKING");
        setTemplate(
                new BookingTemplateInfo(
                        "user_self_creative",
                        "",
                        adTypeName,
                        1,
                        defaultMediaFields()));
    }

    /**
     * Keeps the list as given rather than copying it, copies urls into fields, revalidates and
     * re-renders.
     */
    public void onPhotosSelected(List<AdBookingPhotoModel> selected) {
        selectedPhotos = selected;
        applyPhotosToFields();
        updateSaveButton();
        regeneratePreview();
    }

    public void setPendingUploadKey(String id) {
        this.pendingUploadKey = id;
    }

    /**
     * Save is enabled only when there is a template id, the required fields are filled, ad_media
     * is valid and any autogen preview is uploaded. The button stays clickable either way; only
     * the colour and saveEnabled change, and onSaveBtClicked checks the flag.
     */
    public void updateSaveButton() {
        if (!TextUtils.isEmpty(templateId) && areRequiredFieldsFilled() && isMediaFieldValid("ad_media") && isAutogenValid()) {
            saveBt.setTextColor(
                    ContextCompat.getColor(
                            this, R.color.colorAccent));
            saveEnabled = true;
        } else {
            saveBt.setTextColor(
                    ContextCompat.getColor(
                            this, R.color.button_disable));
            saveEnabled = false;
        }
    }

    /**
     * A null template is allowed; the form then falls back to the built-in fields. The default
     * template gets defaultFields when it arrives without fields. The header, the hidden group
     * container and the form are then set up in that order.
     */
    public void setTemplate(BookingTemplateInfo template) {
        selectedTemplate = template;
        templateId = selectedTemplate != null ? selectedTemplate.getId() : null;

        if (templateId != null
                && AppUtils.isCollectionEmpty(selectedTemplate.getFields())
                && templateId.equals(defaultTemplateId)) {
            selectedTemplate.setFields(defaultFields());
        }

        showTemplateHeader();
        hideTemplateGroupContainer();
        showFormView();
    }

    /**
     * Fills the sheet with caller-supplied rows and labels, then opens it.
     */
    public void showBottomMenu(
            String title,
            String cancel,
            List<BottomViewItemsAdapter.BottomViewItem> items) {
        bottomViewTitle.setText(title);
        bottomAdapter.setItems(items);
        cancelButton.setText(cancel);
        openBottomView();
    }

    /**
     * Only fields with a stored value are sent. TEXT fields carry the uploaded text-image url
     * stored under the same id. creative_url is appended as an IMAGE holding its own value.
     */
    public List<AdBookingFieldsModel> buildFieldModels() {
        List<AdBookingFieldsModel> fieldModels = new ArrayList<>();
        if (selectedTemplate != null) {
            for (BookingTemplateFields field : templateFields) {
                // Only ids present in fieldValues are sent, even if their value is empty, so a
                // FILTERS field filter_1 with a stored url is sent with type VIDEO and no photo
                // url.
                if (fieldValues.containsKey(field.getId())) {
                    fieldModels.add(
                            new AdBookingFieldsModel(
                                    field.getId(),
                                    field.getLabel(),
                                    normalizeFieldType(field.getType()),
                                    getFieldValue(field.getId()),
                                    field.getType().equals("TEXT") ? getPhotoUrl(field.getId()) : ""));
                }
            }
            if (fieldValues.containsKey("creative_url")) {
                fieldModels.add(
                        new AdBookingFieldsModel(
                                "creative_url", "Creative From App", "IMAGE", getFieldValue("creative_url")));
            }
        }
        return fieldModels;
    }

    /**
     * Resets both views to transparent and then animates the sheet up from below by its measured
     * height, or 3000 px before the first measure, while both fade in over 150 ms. The shadow
     * reaching alpha 1 is what handleBack reads as open.
     */
    public void openBottomView() {
        bottomView.setAlpha(0f);
        bottomView.setVisibility(VISIBLE);
        shadowView.setAlpha(0f);
        shadowView.setVisibility(VISIBLE);
        ObjectAnimator fadeIn =
                ObjectAnimator.ofFloat(shadowView, View.ALPHA, shadowView.getAlpha(), 1f);
        ObjectAnimator moveUp =
                ObjectAnimator.ofFloat(
                        bottomView,
                        View.TRANSLATION_Y,
                        bottomView.getMeasuredHeight() == 0
                                ? 3000
                                : bottomView.getMeasuredHeight(),
                        0);
        ObjectAnimator fadeInBottom =
                ObjectAnimator.ofFloat(bottomView, View.ALPHA, bottomView.getAlpha(), 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(moveUp, fadeIn, fadeInBottom);
        animatorSet.setDuration(150);
        animatorSet.start();
    }

    /**
     * Logs and finishes; nothing typed on the form is kept.
     */
    public void onDiscardButtonClicked() {
        AnalyticsLogger.logLabelButtonClick("DISCARD_AD");
        finish();
    }

    /**
     * A new loader is made on each call. Cached photos get paths at once, the rest download behind
     * a progress dialog, and when nothing is pending the dialog is dismissed. The preview is
     * re-rendered right away with whatever paths exist.
     */
    public void startPhotoDownload(String tag, List<AdBookingPhotoModel> photos) {
        photoDownloader = new AdPhotoLoader();
        List<AdBookingPhotoModel> pendingPhotos = resolvePendingDownloads(photos);
        if (!AppUtils.isCollectionEmpty(pendingPhotos)) {
            ActivityUtils.showDialogFragment(
                    this,
                    AppUtils.getLocalizedString(this, R.string.downloading_text));
            photoDownloader.setPhotos(pendingPhotos);
            photoDownloader.setTag(tag);
            photoDownloader.start();
        } else {
            ActivityUtils.dismissDialogFragment(this);
        }
        regeneratePreview();
    }

    /**
     * Classified screens only refresh their card. Autogen templates draw on a copy of the base
     * image: photo entries from extraValues and text entries from fieldValues, each placed by its
     * templateValues layout. The result is then shown, written to previewFile and uploaded. The
     * upload result reaches onVideoUploaded, which makes isAutogenValid pass. Any exception
     * outside the per-entry catch aborts the render and is logged.
     */
    public void regeneratePreview() {
        if (hasClassifiedPreview) {
            refreshClassifiedPreview();
            return;
        }
        if (selectedTemplate != null && selectedTemplate.getAutogenEnabled()) {
            try {
                // A mutable copy, so each render starts from the clean template image.
                Bitmap baseBitmap = autogenBitmap.copy(autogenBitmap.getConfig(), true);

                Iterator<ValuesModel> modelIterator = templateValues.iterator();
                while (true) {
                    if (!modelIterator.hasNext()) break;
                    ValuesModel element = modelIterator.next();

                    // Media entries always continue before the text branch, so their values are
                    // never drawn as text, even when no extra value is set.
                    if (mediaFieldIds.contains(element.getId())) {
                        try {
                            Object extra = getExtraValue(element.getId());
                            if (extra instanceof ArrayList) {
                                // The list is read as photo models. Each selected photo needs a
                                // local path, because it is opened as a file Uri.
                                List<AdBookingPhotoModel> photos = (List<AdBookingPhotoModel>) extra;
                                int currentLeftClearance = element.getLeftClearance();

                                // Only selected photos are drawn and only they advance the
                                // position. With a start of 20, a step of 110 and selections [yes,
                                // no, yes], photos are drawn at 20 and 130.
                                for (int i = 0; i < photos.size(); i++) {
                                    AdBookingPhotoModel photo = photos.get(i);
                                    if (photo.isSelected()) {
                                        Uri imageUri = Uri.fromFile(new File(photo.getPath()));
                                        baseBitmap =
                                                ActivityUtils.mergeBitmapFromUri(
                                                        getContentResolver(),
                                                        baseBitmap,
                                                        imageUri,
                                                        element.getSizeAsList(element.getSize()).get(0),
                                                        element.getSizeAsList(element.getSize()).get(1),
                                                        currentLeftClearance,
                                                        element.getBottomClearance(),
                                                        element.getShape() != null && element.getShape().equals("oval"));
                                        currentLeftClearance += element.getIncrementalLeftClearance();
                                    }
                                }
                                continue;

                            } else if (extra instanceof AdBookingPhotoModel) {
                                AdBookingPhotoModel photo = (AdBookingPhotoModel) extra;
                                Uri imageUri = Uri.fromFile(new File(photo.getPath()));
                                baseBitmap =
                                        ActivityUtils.mergeBitmapFromUri(
                                                getContentResolver(),
                                                baseBitmap,
                                                imageUri,
                                                element.getSizeAsList(element.getSize()).get(0),
                                                element.getSizeAsList(element.getSize()).get(1),
                                                element.getLeftClearance(),
                                                element.getBottomClearance(),
                                                element.getShape() != null && element.getShape().equals("oval"));
                            }
                            continue;

                        } catch (Exception error) {
                            AppLogger.logException(error);
                            continue;
                        }
                    }

                    // Fields that are empty or never written draw nothing.
                    String fieldValue = getFieldValue(element.getId());

                    if (fieldValue.length() > 0) {
                        String textToDraw = fieldValue;
                        String textAlign = element.getTextAlign();
                        String size = element.getSize();
                        String color = element.getColor();
                        String offsetColor = element.getOffsetColor();

                        int leftClearance  = element.getLeftClearance();
                        int bottomClearance = element.getBottomClearance();

                        // Override with threshold values if text reaches the threshold limit
                        if (element.getTextThresholdLimit() > 0 && textToDraw.length() >= element.getTextThresholdLimit()) {
                            textAlign = AppUtils.firstNonNull(element.getTextThresholdAlign(), textAlign);
                            size = AppUtils.firstNonNull(element.getTextThresholdSize(), size);

                            // With a threshold of 20 and a 25-character text, the threshold align,
                            // size and colour replace the normal ones where they are non-null, and
                            // the clearances are replaced only when the threshold values are above
                            // 0.
                            if (element.getTextThresholdLeftClearance() > 0) {
                                leftClearance = element.getTextThresholdLeftClearance();
                            }
                            if (element.getTextThresholdBottomClearance() > 0) {
                                bottomClearance = element.getTextThresholdBottomClearance();
                            }
                            color = AppUtils.firstNonNull(element.getTextThresholdColor(), color);
                        }

                        // The text bitmap is built at the entry's size and then overlaid at the
                        // clearances chosen above. The entry's text size is used, with 24 given as
                        // the firstNonNull fallback.
                        baseBitmap = ActivityUtils.overlayBitmap(
                                baseBitmap,
                                ActivityUtils.createTextBitmap(
                                        textToDraw,
                                        AppUtils.firstNonNull(element.getTextSize(), 24),
                                        element.getColorConverted(color),
                                        element.getAlignment(textAlign),
                                        element.getSizeAsList(size).get(0),
                                        element.getSizeAsList(size).get(1),
                                        element.getTextLimit(),
                                        element.getFontFromStyle(this),
                                        element.getColorConverted(offsetColor)),
                                leftClearance,
                                bottomClearance);
                    }
                }

                // The composed image replaces the stored preview and its card is refreshed on a
                // later main-thread turn.
                previewBitmaps.put(previewFieldId, baseBitmap);
                createAdRecyclerView.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (fieldPositions.containsKey(previewFieldId)) {
                                    formAdapter.notifyItemChanged(fieldPositions.get(previewFieldId));
                                }
                            }
                        });
                // The file name is made once from the current time, and later renders reuse the
                // same file.
                if (previewFile == null) {
                    previewFile = new File(MainApplication.getInstance().getImageDirectory(), System.currentTimeMillis() + "_preview.png");
                }

                // The upload's callback stores the preview url, and the save button becomes valid
                // only after that.
                ActivityUtils.saveBitmapAsJpeg(baseBitmap, previewFile);
                MainApplication.getInstance().getAppComponent().getTaskManager().startUploadMediaTask(new AdBookingVideoModel(previewFile.getPath(), "", "", ""),
                        (success, model) -> CreateAdBookingActivity.this.onVideoUploaded(success, model), true);
            } catch (Exception e2) {
                AppLogger.logException(e2);
            }
        }
    }

    /**
     * Empty ids are dropped, so writes for image fields without a description field do nothing.
     * Storing a value does not revalidate or re-render; callers do that.
     */
    public void putFieldValue(String id, String value) {
        if (TextUtils.isEmpty(id)) {
            return;
        }

        fieldValues.put(id, value);
    }

    /**
     * Every extra value write triggers a full preview render.
     */
    public void putExtraValue(String key, Object value) {
        extraValues.put(key, value);
        regeneratePreview();
    }

    public void putPhoto(String id, AdBookingPhotoModel photo) {
        photosById.put(id, photo);
    }

    /**
     * A null data intent, as on cancel, is ignored for every request, including the crop case.
     * Each result type then refreshes only the card it affects through fieldPositions before
     * revalidating.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        switch (requestCode) {
            case REQUEST_DOCUMENT:
                ClipData mClipData = data.getClipData();
                if (mClipData != null && mClipData.getItemCount() > 0) {
                    // Each item is saved locally, and the last item picked becomes videoModel, so
                    // with three items the third one is kept.
                    for (int index = 0; index < mClipData.getItemCount(); index++) {

                        ClipData.Item item = mClipData.getItemAt(index);
                        if (item == null || item.getUri() == null) continue;
                        videoModel = new AdBookingVideoModel(AppUtils.saveDocumentFromUri(
                                        this, item.getUri()), "", "", "");
                    }
                } else {
                    Uri path = data.getData();
                    if (path != null) {
                        videoModel =
                                new AdBookingVideoModel(AppUtils.saveDocumentFromUri(this, path), "", "", "");
                    }
                }
                if (videoModel != null) {
                    // Only the card that started the pick is refreshed, with the video model as
                    // payload so it binds the new video.
                    if (!TextUtils.isEmpty(pendingUploadKey)) {
                        createAdRecyclerView.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (fieldPositions.containsKey(
                                                pendingUploadKey)) {
                                            formAdapter.notifyItemChanged(
                                                    fieldPositions.get(
                                                            pendingUploadKey),
                                                    videoModel);
                                        }
                                    }
                                });
                    }
                    updateSaveButton();
                } else {
                    ActivityUtils.showToast(
                            this,
                            AppUtils.getLocalizedString(
                                    this,
                                    R.string
                                            .default_error_message));
                    AppLogger.logException(new Exception("Video path is null in document upload"));
                }
                break;
            case REQUEST_IMAGES:
                // New picks are appended to the existing selection rather than replacing it.
                if (selectedPhotos == null) {
                    selectedPhotos = new ArrayList<>();
                }
                ClipData mClipData2 = data.getClipData();
                if (mClipData2 != null && mClipData2.getItemCount() > 0) {
                    for (int index = 0; index < mClipData2.getItemCount(); index++) {

                        ClipData.Item item = mClipData2.getItemAt(index);
                        if (item == null || item.getUri() == null) continue;
                        selectedPhotos.add(new AdBookingPhotoModel(AppUtils.saveDocumentFromUri(
                                        this, item.getUri()), "", "", ""));
                    }
                } else {
                    Uri path = data.getData();
                    if (path != null) {
                        selectedPhotos.add(
                                        new AdBookingPhotoModel(AppUtils.saveDocumentFromUri(this, path), "", "", ""));
                    }
                }
                if (!AppUtils.isCollectionEmpty(selectedPhotos)) {
                    // The cap is the positive ad_media limit, or 500 without one. With a limit of
                    // 4, three held photos plus three new ones give six; the first four are kept
                    // and a toast is shown. subList returns a view of the longer list.
                    int limit = 500;
                    if (mediaLimits.containsKey("ad_media") && mediaLimits.get("ad_media") > 0) {
                        limit = mediaLimits.get("ad_media");
                    }
                    if (selectedPhotos.size() > limit) {
                        selectedPhotos =
                                selectedPhotos.subList(0, limit);
                        ActivityUtils.showToast(
                                this,
                                AppUtils.getLocalizedString(
                                        this,
                                        R
                                                .string
                                                .image_limit_error));
                        AppLogger.logException(new Exception("Image limit reached"));
                    }
                    // Each IMAGE card, and ad_media, is refreshed with the true payload, which
                    // makes image cards reload photos from the activity.
                    for (BookingTemplateFields field : templateFields) {
                        if (field.getType().equals("IMAGE")) {
                            formAdapter.notifyItemChanged(fieldPositions.get(field.getId()), true);
                        }
                    }
                    if (fieldPositions.containsKey("ad_media")) {
                        formAdapter.notifyItemChanged(fieldPositions.get("ad_media"), true);
                    }
                    updateSaveButton();
                    regeneratePreview();
                } else {
                    ActivityUtils.showToast(
                            this,
                            AppUtils.getLocalizedString(
                                    this,
                                    R.string
                                            .default_error_message));
                    AppLogger.logException(new Exception("Image path is null in document upload"));
                }
                break;
            case REQUEST_IMAGE_CROP:
                if (data.getData() != null) {
                    // The returned data is turned into a file path, and the id extra picks the
                    // card that receives the cropped photo as its payload.
                    Uri croppedUri = Uri.fromFile(new File(data.getData().toString()));
                    if (data.getExtras() != null && data.getExtras().containsKey(IntentKeys.idKey)) {
                        final String id = data.getStringExtra(IntentKeys.idKey);
                        if (!TextUtils.isEmpty(id)) {
                            createAdRecyclerView.post(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            if (fieldPositions.containsKey(id)) {
                                                formAdapter.notifyItemChanged(fieldPositions.get(id), new AdBookingPhotoModel("", AppUtils.saveDocumentFromUri(activityContext, croppedUri), "", "", false, true));
                                            }
                                        }
                                    });
                        }
                    }
                }
                updateSaveButton();
                regeneratePreview();
                break;
        }
    }

    /**
     * The back icon and the system back button share one back behaviour.
     */
    @OnClick(R.id.back_icon)
    public void onBackClicked() {
        handleBack();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @OnClick(R.id.cancel_bt)
    public void onCancelButtonClicked() {
        closeBottomView();
    }

    /**
     * Result of the background overlay run. A non-zero code, including the -1 left when the run
     * threw, shows an error. On success the file moves to the public Downloads folder, the
     * generate button and filter_1 are disabled, and the video is uploaded, with its url reaching
     * onFilteredVideoReady.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommandCompleted(CommandCompletedEvent event) {
        ActivityUtils.dismissDialogFragment(this);
        if (event.getResultCode() != 0) {
            AppLogger.logException(new Exception("OverlayVideo FFmpeg failed for result " + event.getResultCode()));
            ActivityUtils.showToast(
                    this,
                    AppUtils.getLocalizedString(this, R.string.default_error_message));
        } else {
            String publicDownloadPath =
                    "" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File file =
                    AppUtils.moveFile(
                            event.getFolderPath() + "/",
                            event.getFileName(),
                            publicDownloadPath + "/");

            AppUtils.addDownloadCompleted(this, file, true);
            fieldEnabled.put("generate_button", false);
            fieldEnabled.put("filter_1", false);

            if (fieldPositions.containsKey("generate_button")) {

                createAdRecyclerView.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (fieldPositions.containsKey("generate_button")) {
                                    formAdapter.notifyItemChanged(fieldPositions.get("generate_button"));
                                }
                            }
                        });
            }
            MainApplication.getInstance()
                    .getAppComponent()
                    .getTaskManager()
                    .startUploadMediaTask(
                            new AdBookingVideoModel(file.getPath(), "", "", ""),
                            (success, model) -> CreateAdBookingActivity.this.onFilteredVideoReady(success, model),
                            true);
        }
    }

    /**
     * Views are bound before anything reads them, and every map and list is created before the
     * action branches, because setTemplate and buildCreateAdForm write into them. The
     * ActivityResult launcher is registered here, since registration must happen before the
     * activity is started.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_ad_booking);
        ButterKnife.bind(this);
        adTypeId = getIntent().getStringExtra("AD_TYPE_ID");
        action = getIntent().getStringExtra("ACTION");
        fetchTemplateId = getIntent().getStringExtra("FETCH_TEMPLATE_ID");
        selectedPhotos = new ArrayList<>();
        fieldValues = new HashMap<>();
        previewBitmaps = new HashMap<>();
        fieldEnabled = new HashMap<>();
        fieldPositions = new HashMap<>();
        mediaLimits = new HashMap<>();
        imageFieldIds = new ArrayList<>();
        descriptionFieldIds = new ArrayList<>();
        placeholderTexts = new ArrayList<>();
        textLimitValues = new ArrayList<>();
        templateValues = new ArrayList<>();
        templateFields = new ArrayList<>();
        mediaFieldIds = new HashSet<>();
        extraValues = new HashMap<>();
        photosById = new HashMap<>();
        groupStack = new Stack<>();
        bottomAdapter = new BottomViewItemsAdapter();
        activityContext = this;
        adTypeName = getIntent().getStringExtra("AD_TYPE_NAME");
        // Ignores case, so promo also counts as a video type.
        isVideoType =
                !TextUtils.isEmpty(adTypeId)
                        && (adTypeId.equalsIgnoreCase("PROMO")
                                || adTypeId.equalsIgnoreCase("FULL_PAGE_VIDEO"));

        // The save label reads next or submit depending on the SHOW_NEXT_BUTTON extra.
        saveBt.setText(
                getIntent().getBooleanExtra("SHOW_NEXT_BUTTON", false)
                        ? AppUtils.getLocalizedString(
                                this, R.string.next)
                        : AppUtils.getLocalizedString(
                                this, R.string.submit_button));
        headerTv.setText(
                AppUtils.getLocalizedString(this, R.string.choose_ad_template));
        // Fills the sheet early so back presses before any template change have rows to show.
        setupBottomMenu();
        templateRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        templateRecyclerView.setItemAnimator(null);
        templateRecyclerView.addItemDecoration(new FirstItemSpacingDecoration(AppUtils.dpToPxFromInt(6)));
        templateAdapter = new AdBookingTemplateAdapter();
        templateGroupRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        templateGroupRecyclerView.setItemAnimator(null);
        templateGroupRecyclerView.addItemDecoration(
                new FirstItemSpacingDecoration(AppUtils.dpToPxFromInt(2)));
        templateGroupAdapter = new CardListAdapter(new BookingGroupAdapter(this));
        createAdRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        formAdapter = new CardListAdapter(new CreateAdItemAdapter(this));
        bottomViewRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        bottomViewRecyclerView.setItemAnimator(null);
        bottomViewRecyclerView.setAdapter(bottomAdapter);
        // onLoadMore acts only while isScrolling is true, cancelling any pending task and marking
        // the handler as loading.
        templateScrollHandler =
                templateRecyclerView.addPaginationListener(
                        new com.daltavex.video_public.ui.customviews.LoadMoreListener() {
                            @Override
                            public void onLoadMore(Object arg) {
                                try {
                                    if (isScrolling) {
                                        if (pendingTask != null) {
                                            pendingTask.cancel(true);
                                        }
                                        templateScrollHandler.isLoading = true;
                                    }
                                } catch (Exception e) {
                                    AppLogger.logException(e);
                                }
                            }
                        });
        templateScrollHandler.isLoading = false;
        templateRecyclerView.setAdapter(templateAdapter);
        templateGroupRecyclerView.setAdapter(templateGroupAdapter);
        currentPage = 0;
        // SELF_AD builds the local template at once. SHOW builds the form without a template, to
        // be filled by the sticky creative event. EDIT shows the form, and other actions show a
        // loader and fetch by id when one is given; otherwise they wait for the sticky template
        // events.
        if ("SELF_AD".equalsIgnoreCase(action)) {
            saveBt.setVisibility(VISIBLE);
            startSelfAd();
        } else if ("SHOW".equalsIgnoreCase(action)) {
            headerTv.setVisibility(VISIBLE);
            buildCreateAdForm();
            saveBt.setVisibility(GONE);
            headerTv.setText(
                    AppUtils.getLocalizedString(
                            this, R.string.booking_advertisement));
        } else if ("EDIT".equalsIgnoreCase(action)) {
            headerTv.setText(
                    AppUtils.getLocalizedString(
                            this, R.string.booking_advertisement));
            showFormView();
        } else {
            saveBt.setVisibility(VISIBLE);
            headerTv.setText(
                    AppUtils.getLocalizedString(
                            this, R.string.booking_advertisement));
            hideTemplateGroupContainer();
            showLoading();
            if (!TextUtils.isEmpty(fetchTemplateId)) {
                fetchTemplate();
            }
        }

        bottomAnimatorListener =
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        shadowView.setVisibility(GONE);
                        bottomView.setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        shadowView.setVisibility(GONE);
                        bottomView.setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                };
        activityLauncher =
                registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        result -> onPickerResult(result));
    }

    /**
     * The event message is a field id, and only that card is refreshed on success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterFetchCompleted(StatusEvent event) {
        ActivityUtils.dismissDialogFragment(this);
        if (!event.isSuccess()) {
            ActivityUtils.showToast(
                    this,
                    AppUtils.getLocalizedString(
                            this, R.string.error_try_again));
        } else {
            createAdRecyclerView.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (fieldPositions.containsKey(event.getMessage())) {
                                formAdapter.notifyItemChanged(fieldPositions.get(event.getMessage()));
                            }
                        }
                    });
        }
    }

    /**
     * The event text is a field id whose card is refreshed, and the preview is re-rendered with
     * the newly fetched image. Exceptions are logged instead of thrown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageFetchCompleted(FlaggedText event) {
        try {
            ActivityUtils.dismissDialogFragment(this);
            if (!event.isFlag()) {
                ActivityUtils.showToast(
                        this,
                        AppUtils.getLocalizedString(
                                this, R.string.error_try_again));
            } else {
                if (!TextUtils.isEmpty(event.getText())) {
                    createAdRecyclerView.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (fieldPositions.containsKey(event.getText())) {
                                        formAdapter.notifyItemChanged(fieldPositions.get(event.getText()));
                                    }
                                }
                            });
                }
                regeneratePreview();
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * The event name is the field id of the card to refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoFetchCompleted(VideoFetchCompletedEvent event) {
        ActivityUtils.dismissDialogFragment(this);
        if (!event.isEnabled()) {
            ActivityUtils.showToast(
                    this,
                    AppUtils.getLocalizedString(
                            this, R.string.error_try_again));
        } else {
            createAdRecyclerView.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (fieldPositions.containsKey(event.getName())) {
                                formAdapter.notifyItemChanged(fieldPositions.get(event.getName()));
                            }
                        }
                    });
        }
    }

    /**
     * Events are delivered only between onResume and onPause. Sticky events posted while paused
     * arrive on the next register.
     */
    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        FocusHelper.getInstance().clearFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.CREATE_AD_BOOKING_SCREEN);
    }

    /**
     * Revalidates before checking, and incomplete forms show the error banner. Otherwise the
     * preview url is chosen the same way as in submitCreateAd. When none exists, PreviewAdActivity
     * is skipped and submitAd runs directly; otherwise the OK result from the preview submits.
     */
    @OnClick(R.id.save_bt)
    public void onSaveBtClicked() {
        AnalyticsLogger.logLabelButtonClick("CREATE_AD_BOOKING_SUBMIT");
        updateSaveButton();
        if (!saveEnabled) {
            showIncompleteError();
            return;
        }
        Intent intent = new Intent(this, PreviewAdActivity.class);
        intent.putExtra("AD_TYPE_ID", adTypeId);
        if (selectedTemplate.getId().equals("user_self_creative")) {
            if (isVideoType) {
                intent.putExtra("AD_URL", videoModel.getPath());
            } else if (!AppUtils.isCollectionEmpty(selectedPhotos)) {
                intent.putExtra("AD_URL", selectedPhotos.get(0).getPath());
            } else {
                submitAd();
                return;
            }
        } else if (!TextUtils.isEmpty(getFieldValue("creative_url"))) {
            intent.putExtra("AD_URL", getFieldValue("creative_url"));
        } else {
            submitAd();
            return;
        }
        // Classified ads also send their title and type to the preview screen.
        if ("CLASSIFIED".equalsIgnoreCase(adTypeId)) {
            intent.putExtra(
                    "AD_TITLE",
                    getFieldValue("classified_ad_title"));
            intent.putExtra(
                    "AD_CLASSIFIED_TYPE",
                    getFieldValue("classified_ad_type"));
        }
        intent.putExtra("NEXT_BTN_TYPE", "next");
        activityLauncher.launch(intent);
    }

    @OnClick(R.id.shadow)
    public void onShadowClicked() {
        closeBottomView();
    }

    /**
     * Runs on an EventBus background thread because the overlay blocks. The finally block always
     * posts CommandCompletedEvent, so the dialog shown by startVideoOverlay is dismissed even when
     * the command throws, in which case the code is -1.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onStartOverlayVideo(EmptyMarker event) {
        String destinationFileName = System.currentTimeMillis() + "_dest.mp4";
        String destinationPath = "" + MainApplication.getInstance().getVideoDirectory();
        File file = new File(destinationPath, destinationFileName);
        String tempDestinationFile = file.getPath();
        int returnCode = -1;
        try {
            returnCode =
                    FfmpegCommands.overlayGifOnVideo(
                            videoModel.getPath(),
                            selectedFilter.getSavedFilePath(),
                            tempDestinationFile,
                            selectedFilter.getOffsetColor());
        } catch (Exception e) {
            AppLogger.logException(e);
        } finally {
            EventBus.getDefault()
                    .post(new CommandCompletedEvent(file, destinationFileName, destinationPath, returnCode));
        }
    }

    /**
     * Sticky event carrying a chosen template. It hides the group browser, shows the form and is
     * removed so it applies once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onTemplateGroupsFetched(BookingTemplateHolder event) {
        ActivityUtils.dismissDialogFragment(this);
        hideLoadingView();
        if (event.getBookingTemplate() != null) {
            headerTv.setVisibility(VISIBLE);
            saveBt.setVisibility(VISIBLE);
            templateGroupMainContainer.setVisibility(GONE);
            templateView.setVisibility(VISIBLE);
            templateGroupView.setVisibility(GONE);
            setTemplate(event.getBookingTemplate());
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Sticky event carrying groups and a selected index. It opens the group at that index in the
     * browser and is removed so it applies once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onTemplateGroupsFetched(TemplateChosenEvent event) {
        ActivityUtils.dismissDialogFragment(this);
        hideLoadingView();
        if (event.getGroups() != null && !event.getGroups().isEmpty()) {
            headerTv.setVisibility(VISIBLE);
            saveBt.setVisibility(GONE);
            templateGroupMainContainer.setVisibility(VISIBLE);
            templateView.setVisibility(GONE);
            templateGroupView.setVisibility(VISIBLE);
            showTemplateGroup((BookingTemplateGroups.BookingGroup) event.getGroups().get(event.getSelectedIndex()));
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * SELF_AD screens use a fixed size pair for each ad type, and need adTypeId to be set. Other
     * cases start at 300 by 300 and use the templateValues entry for imageFieldIds at the index
     * when one matches. An unknown self-ad type also falls through to that lookup.
     */
    public List<Integer> getPreviewSize(int index) {
        List<Integer> result = new ArrayList<>();
        if ("SELF_AD".equalsIgnoreCase(action)) {
            if (adTypeId.equalsIgnoreCase("ASTON")) {
                result.add(1200);
                result.add(530);
                return result;
            } else if (adTypeId.equalsIgnoreCase("FULL_PAGE")) {
                result.add(1080);
                result.add(2345);
                return result;
            } else if (adTypeId.equalsIgnoreCase("CLASSIFIED")) {
                result.add(100);
                result.add(100);
                return result;
            }
        }
        result.add(300);
        result.add(300);
        if (index >= 0 && index < imageFieldIds.size()) {
            String targetId = imageFieldIds.get(index);
            for (ValuesModel option : templateValues) {
                if (option.getId().equals(targetId)) {
                    return option.getSizeAsList(option.getSize());
                }
            }
        }
        return result;
    }

    /**
     * Ids never registered read as disabled.
     */
    public boolean isFieldEnabled(String fieldId) {
        if (fieldEnabled != null && fieldEnabled.containsKey(fieldId)) {
            return fieldEnabled.get(fieldId);
        }
        return false;
    }

    /**
     * Skips null photos and photos without ids, and returns the first match or null.
     */
    public AdBookingPhotoModel findPhotoById(String photoId) {
        for (AdBookingPhotoModel photo : selectedPhotos) {
            if (photo != null && !TextUtils.isEmpty(photo.getId())) {
                if (photo.getId().equals(photoId)) {
                    return photo;
                }
            }
        }
        return null;
    }

    /**
     * Missing ids read as an empty string, so callers can test results with TextUtils.isEmpty.
     */
    public String getFieldValue(String id) {
        if (fieldValues.containsKey(id)) {
            return fieldValues.get(id);
        }
        return "";
    }

    public Object getExtraValue(String id) {
        if (extraValues.containsKey(id)) {
            return extraValues.get(id);
        }
        return null;
    }

    /**
     * Empty when no photo is stored for the id.
     */
    public String getPhotoUrl(String photoId) {
        if (photosById.containsKey(photoId)) {
            return photosById.get(photoId).getUploadedUrl();
        }
        return "";
    }

    /**
     * Null until a bitmap is stored for the id.
     */
    public Bitmap getPreviewBitmap(String photoId) {
        if (previewBitmaps.containsKey(photoId)) {
            return previewBitmaps.get(photoId);
        }
        return null;
    }

    /**
     * Returns the activity's own list, so callers see later changes and their changes affect
     * validation and submission.
     */
    public List<AdBookingPhotoModel> getSelectedPhotos() {
        return selectedPhotos;
    }
}
