/*
 * Drives a two-page ad creation screen. The first page lists ad types, some of them shown only
 * when app settings allow. The second page shows one upload option for the chosen type, plus
 * either template groups or, for PACKAGE, a list of price packages. Picked media is copied locally
 * and uploaded through the task manager; its uploaded URL is kept in previewUrl before
 * PreviewAdActivity opens. Accepting the preview saves an ad booking, after which the screen
 * finishes and, outside edit mode, opens CreateBookingActivity. showCurrentPage rebuilds the page
 * from pageState each time it changes, and template choices travel to CreateAdBookingActivity as
 * sticky EventBus events.
 */
package com.daltavex.video_public.ui.activity;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.AdBooking;
import com.daltavex.video_public.models.AdBookingPhotoModel;
import com.daltavex.video_public.models.AdBookingVideoModel;
import com.daltavex.video_public.models.AdPackage;
import com.daltavex.video_public.models.AdType;
import com.daltavex.video_public.models.BookingTemplateFields;
import com.daltavex.video_public.models.BookingTemplateGroups;
import com.daltavex.video_public.models.BookingTemplateInfo;
import com.daltavex.video_public.models.ValuesModel;
import com.daltavex.video_public.ui.adapter.AdTypesListAdapter;
import com.daltavex.video_public.ui.adapter.TemplateGroupAdapter;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;
import com.google.android.flexbox.FlexboxLayoutManager;

import tasks.FetchTemplatesTask;
import tasks.PackagesFetchTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.media.FirstItemSpacingDecoration;
import app.media.IntentKeys;
import app.media.TemplateChosenEvent;
import app.media.BookingTemplateHolder;

public class CreateAdActivity extends AppCompatActivity {

    /**
     * Intent extra keys read by initFromIntent: EXTRA_EDIT_MODE holds a boolean, EXTRA_PAGE_STATE
     * an ordinal of PAGE_STATE and EXTRA_AD_TYPE_ID an ad type id. EXTRA_AD_TYPE_ID is also the
     * key used when passing the type to PreviewAdActivity.
     */
    public static String EXTRA_EDIT_MODE = "EDIT", EXTRA_PAGE_STATE = "PAGE", EXTRA_AD_TYPE_ID = "AD_TYPE_ID";
    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.template_groups_view)
    LinearLayout templateGroupsView;
    @BindView(R.id.package_container)
    ScrollView packageContainer;
    @BindView(R.id.package_item_container)
    LinearLayout packageItemContainer;

    @BindView(R.id.header)
    TextView headerTv;
    @BindView(R.id.skip_bt)
    TextView skipBt;
    @BindView(R.id.recyclerview)
    AppRecyclerView recyclerView;
    @BindView(R.id.templates_list)
    AppRecyclerView templatesListRv;
    @BindView(R.id.template_title_text)
    TextView templateTitleText;

    TemplateGroupAdapter templateGroupAdapter;

    /**
     * The type chosen on the first page or rebuilt from the intent; it stays null until then, so
     * every method that reads its id must run only after it is set.
     */
    AdType adType;

    AdTypesListAdapter adTypesAdapter;

    ArrayList<AdType> adTypes = new ArrayList<>();

    /**
     * The back action moves through PAGE_STATE by ordinal, so the declared order of the enum is
     * the navigation order.
     */
    PAGE_STATE pageState = PAGE_STATE.CHOOSE_AD_TYPE;

    /**
     * filePath holds the local copy of the picked media and previewUrl its uploaded URL; both are
     * filled after picking and read again when the booking is created.
     */
    String filePath = "", previewUrl = "";
    /**
     * When true, the skip button is never shown, back always closes the screen, and the booking id
     * from the launching intent is attached instead of opening a new booking screen.
     */
    boolean editMode = false;
    /**
     * Both launchers are registered in onCreate: mediaPickerLauncher results feed onMediaPicked
     * and previewLauncher results feed onCreativeSubmitted.
     */
    private ActivityResultLauncher<Intent> previewLauncher;
    private ActivityResultLauncher<Intent> mediaPickerLauncher;

    /**
     * Fetches packages for the current ad type on the network executor; results arrive in
     * onAdPackagesLoaded.
     */
    private void loadAdPackages() {
        new PackagesFetchTask("", adType.getId(), this::onAdPackagesLoaded).executeOnNetworkIO();
    }

    /**
     * Fetches template groups for the current ad type on the network executor; results arrive in
     * onTemplateGroupsLoaded.
     */
    private void loadTemplateGroups() {
        new FetchTemplatesTask("", adType.getId(), this::onTemplateGroupsLoaded).executeOnNetworkIO();
    }

    // Classified ads skip template selection and open the booking form with a built-in template
    public static void openClassifiedTemplate(Context context, String id, String name) {
        // Points at a bundled app resource; saveDocumentFromUri copies it to a local file, and
        // that path is handed to the template info.
        final Uri localUri = Uri.parse("android.resource://" + context.getPackageName() + "/2131231243");
        Intent intent = new Intent(context, CreateAdBookingActivity.class);
        intent.putExtra("AD_TYPE_ID", id);
        intent.putExtra("AD_TYPE_NAME", name);
        intent.putExtra("SHOW_NEXT_BUTTON", true);
        // The booking screen opens in the EDIT action with a next button, the same action used
        // when a template is picked from a list.
        intent.putExtra("ACTION", "EDIT");

        AnalyticsLogger.logLabelButtonClick("CREATE_AD_FROM_TEMPLATE");
        // The built-in template carries the id SELF_CLASSIFIED, the localized classifieds title
        // and the five fields from buildClassifiedTemplateFields.
        final BookingTemplateHolder templateHolder = new BookingTemplateHolder(new BookingTemplateInfo("SELF_CLASSIFIED", AppUtils.saveDocumentFromUri(context, localUri), AppUtils.getLocalizedString(context, R.string.classifieds_title), 1, buildClassifiedTemplateFields(context)));
        // The template is handed over through org.greenrobot.eventbus.EventBus.getDefault().q rather than as an intent extra, and it is
        // posted before the activity is started.
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(templateHolder);

        context.startActivity(intent);
    }

    @NonNull
    private Intent createBookingIntent(String bookingId) {
        // Extras for the booking screen opened after a new booking is saved; AD_PREVIEW_URL
        // carries the uploaded creative URL held in previewUrl.
        Intent intent = new Intent(CreateAdActivity.this, CreateBookingActivity.class);
        intent.putExtra("ACTION", "CREATE");
        intent.putExtra("BOOKING_ID", bookingId);
        intent.putExtra("AD_TYPE_ID", adType.getId());
        intent.putExtra("AD_TYPE_TITLE", adType.getName());
        intent.putExtra("AD_PREVIEW_URL", previewUrl);
        return intent;
    }

    /**
     * Builds the fixed classified form in display order: a category dropdown, an image upload, a
     * title, a link and a preview. The integer after each field type runs 0 to 4 in list order.
     */
    public static List<BookingTemplateFields> buildClassifiedTemplateFields(Context context) {
        // Each dropdown value uses its code "1" to "4" as id and the label from getAdTypeLabel for
        // both text arguments; for example, code "3" gets the business label twice.
        ValuesModel paymentType = new ValuesModel("1", getAdTypeLabel(context, "1"), getAdTypeLabel(context, "1"), true);
        ValuesModel paymentType2 = new ValuesModel("2", getAdTypeLabel(context, "2"), getAdTypeLabel(context, "2"), true);
        ValuesModel paymentType3 = new ValuesModel("3", getAdTypeLabel(context, "3"), getAdTypeLabel(context, "3"), true);
        ValuesModel paymentType4 = new ValuesModel("4", getAdTypeLabel(context, "4"), getAdTypeLabel(context, "4"), true);
        // The double-brace initializer creates an anonymous ArrayList subclass holding the four
        // values in code order.
        final BookingTemplateFields field1 = new BookingTemplateFields("classified_ad_type", AppUtils.getLocalizedString(context, R.string.ad_choose_type), "DROPDOWN", 0, true, new ArrayList<ValuesModel>() {{
            add(paymentType);
            add(paymentType2);
            add(paymentType3);
            add(paymentType4);
        }});

        final BookingTemplateFields field2 = new BookingTemplateFields("classified_ad_image", AppUtils.getLocalizedString(context, R.string.upload_image_ad), "IMAGE", 1, true, 1);
        final BookingTemplateFields field3 = new BookingTemplateFields("classified_ad_title", AppUtils.getLocalizedString(context, R.string.ad_title), "TEXT", 2, true);
        final BookingTemplateFields field4 = new BookingTemplateFields("classified_ad_link_url", AppUtils.getLocalizedString(context, R.string.ad_link_title), "TEXT", 3, true);
        // Only the preview field passes false where the other four pass true.
        final BookingTemplateFields field5 = new BookingTemplateFields("classified_preview", AppUtils.getLocalizedString(context, R.string.preview), "CLASSIFIED_PREVIEW", 4, false);

        return new ArrayList<>(Arrays.asList(
                field1, field2, field3, field4, field5
        ));
    }


    /**
     * Maps a classified category code to its localized label: 1 property, 2 to_sell, 3 business, 4
     * job. Any other code returns an empty string, and a null code throws NullPointerException
     * from the string switch.
     */
    public static String getAdTypeLabel(Context context, String adType) {
        String label = "";
        switch (adType) {
            case "1":
                label = AppUtils.getLocalizedString(context, R.string.property);
                break;
            case "2":
                label = AppUtils.getLocalizedString(context, R.string.to_sell);
                break;
            case "3":
                label = AppUtils.getLocalizedString(context, R.string.business);
                break;
            case "4":
                label = AppUtils.getLocalizedString(context, R.string.job);
                break;
        }

        return label;
    }

    private void initViews() {
        // The ad type list is vertical, with item animations disabled.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new FirstItemSpacingDecoration(AppUtils.dpToPxFromInt(0)));
        adTypesAdapter = new AdTypesListAdapter();
        recyclerView.setAdapter(adTypesAdapter);
        // Renders the default CHOOSE_AD_TYPE page before the intent is read; initFromIntent
        // renders again once editMode, pageState and adType are known. This first pass needs only
        // adTypesAdapter, which is set just above.
        showCurrentPage();

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        // Direction 0 is Flexbox's row direction, so template groups wrap across rows.
        flexboxLayoutManager.setFlexDirection(0);
        templatesListRv.setLayoutManager(flexboxLayoutManager);
        templatesListRv.setItemAnimator(null);
        templatesListRv.addItemDecoration(new FirstItemSpacingDecoration(AppUtils.dpToPxFromInt(2)));
        templateGroupAdapter = new TemplateGroupAdapter();
        templatesListRv.setAdapter(templateGroupAdapter);
    }

    /**
     * Only PROMO and FULL_PAGE_VIDEO count as video, compared case-insensitively; every other id,
     * CLASSIFIED and PACKAGE included, takes the image path.
     */
    private boolean isVideoAdType() {
        return adType.getId().equalsIgnoreCase("PROMO") || adType.getId().equalsIgnoreCase("FULL_PAGE_VIDEO");
    }

    private void onAdPackagesLoaded(boolean success, boolean playPast, List<AdPackage> packages, String prefetchedNext, boolean refreshList) {
        // A failed or empty result leaves whatever package views are already shown.
        if (!success || packages == null || packages.isEmpty()) {
            return;
        }

        // Rebuilds the list from scratch: one title view per package followed by one item view per
        // PackageInfo. For example, two packages with three and one entries give 2 + 4 = 6 child
        // views.
        packageItemContainer.removeAllViews();
        for (AdPackage adPackage : packages) {
            PackageTitleView packageTitleView = new PackageTitleView(this);
            packageTitleView.setPackageTitle(adPackage.getTitle());
            packageItemContainer.addView(packageTitleView);

            for (AdPackage.PackageInfo packageInfo : adPackage.getPackagesInfo()) {
                PackageItemView packageView = new PackageItemView(this);
                packageView.bindPackage(packageInfo.getPackagePoints(), packageInfo.getPackagePrice(), packageInfo.getPackageId(), adPackage.getTitle());
                packageItemContainer.addView(packageView);
            }
        }
    }

    /**
     * Opens the template booking screen. The full group list and the tapped position travel in a
     * sticky EventBus event rather than intent extras, and it is posted before startActivity so
     * the event already exists when that screen starts.
     */
    private void onTemplateSelected(List<BookingTemplateGroups.BookingGroup> groups, BookingTemplateGroups.BookingGroup bookingGroup, int position) {
        AnalyticsLogger.logLabelButtonClick("TEMPLATE_SELECTED");
        Intent intent = new Intent(this, CreateAdBookingActivity.class);
        intent.putExtra("AD_TYPE_ID", adType.getId());
        intent.putExtra("AD_TYPE_NAME", adType.getName());
        intent.putExtra("ACTION", "EDIT");

        AnalyticsLogger.logLabelButtonClick("CREATE_AD_FROM_TEMPLATE");
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new TemplateChosenEvent(groups, position));

        startActivity(intent);
    }

    /**
     * Shows the template section only when the fetch succeeds with at least one group; a failure
     * or empty list hides it. The listener lambda captures this groups list, so taps report
     * positions into the list from the most recent load.
     */
    private void onTemplateGroupsLoaded(boolean success, boolean playPast, List<BookingTemplateGroups.BookingGroup> groups, String prefetchedNext, boolean refreshList) {
        if (success) {
            if (groups != null && !groups.isEmpty()) {
                templateGroupAdapter.setGroups(groups);
                templateGroupAdapter.setListener((bookingGroup, position) -> onTemplateSelected(groups, bookingGroup, position));
                templateGroupsView.setVisibility(View.VISIBLE);
            } else {
                templateGroupsView.setVisibility(View.GONE);
            }
        } else {
            templateGroupsView.setVisibility(View.GONE);
        }
    }

    private void hideProgressDialog() {
        ActivityUtils.dismissDialogFragment(this);
    }

    private void showErrorDialog() {
        ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.default_error_message));
    }

    /**
     * Runs when the video upload ends. Dismissing the dialog and showing errors go through
     * postDelayed on the handler created in onCreate, so they run on that handler's looper. A
     * success with an empty uploaded URL is treated like a failure.
     */
    private void onVideoUploaded(Handler handler, boolean success, AdBookingVideoModel model) {
        handler.postDelayed(this::hideProgressDialog, 1);

        if (success && model != null) {
            if (TextUtils.isEmpty(model.getUploadedUrl())) {
                handler.postDelayed(this::showErrorDialog, 1);
            } else {
                // previewUrl must be set before openPreview, which does nothing while it is empty.
                previewUrl = model.getUploadedUrl();
                openPreview();
            }
        } else {
            handler.postDelayed(this::showErrorDialog, 1);
        }
    }

    /**
     * Handles the chooser or camera result; a cancelled result or missing data does nothing and
     * shows no dialog. Video types save the chosen file and start a media upload, image types save
     * the returned file and start a photo upload, and each upload callback can end in the preview.
     */
    private void onMediaPicked(Handler handler, ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() == RESULT_OK && data != null) {
            // The uploading dialog opens before the branch; it is dismissed by onVideoUploaded or
            // by PhotoUploadListener.
            ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.document_uploading));
            if (isVideoAdType()) {
                ClipData clipData = data.getClipData();
                // With several clip items, each one is saved in turn and filePath keeps the last;
                // without clip data, the single data URI is used.
                if (clipData != null && clipData.getItemCount() > 0) {
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        if (item != null && item.getUri() != null) {
                            filePath = AppUtils.saveDocumentFromUri(CreateAdActivity.this, item.getUri());
                        }
                    }
                } else {
                    Uri uri = data.getData();
                    if (uri != null) {
                        filePath = AppUtils.saveDocumentFromUri(CreateAdActivity.this, uri);
                    }
                }

                // Only the local path is filled in; the uploaded URL comes back on the model
                // passed to onVideoUploaded.
                AdBookingVideoModel adBookingVideoModel = new AdBookingVideoModel(filePath, "", "", "");
                MainApplication.getInstance().getAppComponent().getTaskManager().startUploadMediaTask(adBookingVideoModel, (success, videoModel) -> onVideoUploaded(handler, success, videoModel), true);

            } else {
                if (data.getData() != null) {
                    // The string form of the returned data URI is treated as a file path and
                    // wrapped in a file URI before being copied locally.
                    String exactPath = data.getData().toString();
                    filePath = AppUtils.saveDocumentFromUri(CreateAdActivity.this, Uri.fromFile(new File(exactPath)));

                    // The photo id is the ad type id plus _image, matching the idKey sent to the
                    // camera screen, for example ASTON_image.
                    List<AdBookingPhotoModel> images = Collections.singletonList(new AdBookingPhotoModel(adType.getId() + "_image", filePath));
                    MainApplication.getInstance().getAppComponent().getTaskManager().startUploadBookingPhotosTask(images, new PhotoUploadListener(CreateAdActivity.this, handler));
                }
            }
        }
    }

    private void hideUploadProgress() {
        ActivityUtils.dismissDialogFragment(this);
    }

    private void showUploadError() {
        ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.default_error_message));
    }

    /**
     * On success the screen always finishes; outside edit mode it first opens the booking screen
     * for the returned booking id. On failure the screen stays open and a toast is queued.
     */
    private void onBookingSaved(Handler handler, boolean success, String bookingId) {
        Handler handler2 = handler;
        handler2.postDelayed(this::hideUploadProgress, 1);
        if (success) {
            if (!editMode) {
                Intent intent = createBookingIntent(bookingId);
                startActivity(intent);
            }
            finish();
        } else {
            handler2.postDelayed(this::showUploadError, 1);
        }
    }

    /**
     * Runs when PreviewAdActivity returns; only RESULT_OK saves the creative, and any other result
     * leaves the screen on the upload page.
     */
    private void onCreativeSubmitted(Handler handler, ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            // A single creative built from the local file and the uploaded URL, tagged VIDEO or
            // IMAGE by isVideoAdType.
            List<AdBookingPhotoModel> creatives = Collections.singletonList(new AdBookingPhotoModel(filePath, "", "", previewUrl, isVideoAdType() ? "VIDEO" : "IMAGE"));
            AdBooking adBooking = new AdBooking("user_self_creative", "", "", creatives, false, true, adType.getId());
            if (editMode) {
                // In edit mode the booking carries the id from the launching intent, so the saved
                // booking refers to that existing booking.
                adBooking.setBookingId(getIntent().getStringExtra("BOOKING_ID"));
            }
            MainApplication.getInstance().getAppComponent().getTaskManager().startCreateAdBookingTask(adBooking, (success, bookingId) -> onBookingSaved(handler, success, bookingId));
        }
    }

    /**
     * Stores the tapped type and moves to the second page, which showCurrentPage builds from that
     * type.
     */
    private void onAdTypeSelected(AdType adType, int position) {
        AnalyticsLogger.logLabelButtonClick("SERVICE_SELECTED");
        this.adType = adType;
        this.pageState = PAGE_STATE.CHOOSE_AD_TEMPLATE;
        showCurrentPage();
    }

    /**
     * The second page lists a single upload row, so only position 0 acts: video types open the
     * video chooser and all others open the camera screen.
     */
    private void onUploadOptionSelected(AdType adType, int position) {
        AnalyticsLogger.logLabelButtonClick("SELF_AD_UPLOAD_CLICKED");
        if (position == 0) {
            if (isVideoAdType()) {
                launchGalleryPicker();
            } else {
                launchCameraCapture();
            }
        }
    }

    /**
     * Opens CameraActivity with a target output size per ad type and a fresh temp.png in the app's
     * external Pictures directory; the result returns through mediaPickerLauncher to
     * onMediaPicked.
     */
    private void launchCameraCapture() {
        // Target width and height of the image for the selected ad type
        List<Integer> dimension = new ArrayList<>();
        // Sizes as width then height: ASTON 1200x530, FULL_PAGE 1080x2345, CLASSIFIED 1000x1000,
        // and any other id falls back to 1080x2345. Below, get(0) is sent as width and get(1) as
        // height.
        if (adType.getId().equalsIgnoreCase("ASTON")) {
            dimension.add(1200);
            dimension.add(530);
        } else if (adType.getId().equalsIgnoreCase("FULL_PAGE")) {
            dimension.add(1080);
            dimension.add(2345);
        } else if (adType.getId().equalsIgnoreCase("CLASSIFIED")) {
            dimension.add(1000);
            dimension.add(1000);
        } else {
            dimension.add(1080);
            dimension.add(2345);
        }

        Intent cameraIntent = new Intent(CreateAdActivity.this, CameraActivity.class);
        cameraIntent.putExtra(IntentKeys.fragmentsTypeParam, IntentKeys.fragmentsTypeGallery);
        cameraIntent.putExtra(IntentKeys.outputType, IntentKeys.photoType);
        cameraIntent.putExtra(IntentKeys.outputWidth, dimension.get(0));
        cameraIntent.putExtra(IntentKeys.outputHeight, dimension.get(1));
        cameraIntent.putExtra(IntentKeys.idKey, adType.getId() + "_image");

        File tempFile = new File(MainApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp.png");
        // The old file is deleted and recreated empty, so the camera screen gets a blank file at
        // the same path. A creation failure is only printed, and the path is still passed on.
        if (tempFile.exists()) {
            tempFile.delete();
        }

        try {
            tempFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        cameraIntent.putExtra(IntentKeys.filePath, tempFile.toString());

        mediaPickerLauncher.launch(cameraIntent);
    }

    /**
     * Asks the system for any video through a chooser; the result goes to onMediaPicked.
     */
    private void launchGalleryPicker() {
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        mediaPickerLauncher.launch(Intent.createChooser(intent, AppUtils.getLocalizedString(this, R.string.gallery)));
    }

    /**
     * Rebuilds the visible page from pageState. It resets the list and section visibility, fills
     * adTypes for the current page, swaps in the matching tap listener and hands the list to the
     * adapter.
     */
    private void showCurrentPage() {
        adTypes.clear();
        templateGroupsView.setVisibility(View.GONE);
        packageContainer.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);

        skipBt.setText(AppUtils.getLocalizedString(CreateAdActivity.this, R.string.skip));
        // Skip visibility is only turned on here; the PACKAGE branch is the one place in this
        // method that hides it.
        boolean isAdSkipEnabled = MainApplication.getSettings().isAdSkipEnabled();
        if (isAdSkipEnabled && !editMode) {
            skipBt.setVisibility(View.VISIBLE);
        }

        switch (pageState) {
            case CHOOSE_AD_TYPE:

                headerTv.setText(AppUtils.getLocalizedString(CreateAdActivity.this, R.string.choose_ad_type));

                adTypes.add(new AdType("ASTON", AppUtils.getLocalizedString(this, R.string.ad_aston_title),
                        AppUtils.getLocalizedString(CreateAdActivity.this, R.string.ad_aston_description),
                        R.drawable.ic_aston_band));

                adTypes.add(new AdType("PROMO", AppUtils.getLocalizedString(this, R.string.ad_promo_title),
                        AppUtils.getLocalizedString(CreateAdActivity.this, R.string.ad_promo_description),
                        R.drawable.ic_promo_video));

                adTypes.add(new AdType("FULL_PAGE", AppUtils.getLocalizedString(this, R.string.ad_full_page_title),
                        AppUtils.getLocalizedString(CreateAdActivity.this, R.string.ad_full_page_description), R.drawable.ic_full_page_banner));

                adTypes.add(new AdType("FULL_PAGE_VIDEO", AppUtils.getLocalizedString(this, R.string.ad_full_page_video_title),
                        AppUtils.getLocalizedString(CreateAdActivity.this, R.string.ad_full_page_video_description), R.drawable.ic_full_page_video_banner));

                // CLASSIFIED and PACKAGE are appended after the four fixed types, each only when
                // its settings flag is on.
                boolean isClassifiedsEnabled = MainApplication.getSettings().isClassifiedEnabled();
                if (isClassifiedsEnabled) {
                    adTypes.add(new AdType("CLASSIFIED",
                            AppUtils.getLocalizedString(CreateAdActivity.this, R.string.classifieds_title),
                            AppUtils.getLocalizedString(CreateAdActivity.this, R.string.classifieds_detail),
                            R.drawable.ic_classified));
                }

                if (MainApplication.getSettings().isPackageEnabled()) {
                    adTypes.add(new AdType("PACKAGE",
                            AppUtils.getLocalizedString(CreateAdActivity.this, R.string.package_title),
                            AppUtils.getLocalizedString(CreateAdActivity.this, R.string.package_detail),
                            R.drawable.ic_package));
                }

                // On this page, a tap selects an ad type.
                adTypesAdapter.setListener((adType, position) -> onAdTypeSelected(adType, position));

                break;
            case CHOOSE_AD_TEMPLATE:
                // CLASSIFIED has no second page: it opens the built-in template directly and
                // returns before the list reaches the adapter.
                if (adType.getId().equals("CLASSIFIED")) {
                    AnalyticsLogger.logLabelButtonClick("TEMPLATE_SELECTED");
                    openClassifiedTemplate(this, adType.getId(), adType.getName());
                    return;
                }

                int drawableId = 0, titleText = 0, descriptionText = 0, buttonText = 0;
                // PACKAGE shows the package list in place of the upload list and hides the skip
                // button; every other type loads template groups.
                if (adType.getId().equals("PACKAGE")) {
                    loadAdPackages();
                    packageContainer.setVisibility(View.VISIBLE);
                    container.setVisibility(View.GONE);
                    skipBt.setVisibility(View.GONE);
                } else {
                    loadTemplateGroups();
                }
                headerTv.setText(adType.getName());
                templateTitleText.setText(AppUtils.getLocalizedString(CreateAdActivity.this, R.string.booking_chose_template));

                // Chooses the icon and text resources for the single upload row; a type matching
                // none of these branches leaves all four ids at 0.
                if (adType.getId().equals("ASTON")) {
                    drawableId = R.drawable.ic_upload_ad_aston;
                    titleText = R.string.upload_image_ad;
                    descriptionText = R.string.upload_image_ad_aston;
                    buttonText = R.string.upload_image;

                } else if (adType.getId().equals("PROMO")) {
                    drawableId = R.drawable.ic_upload_ad_promo;
                    titleText = R.string.upload_video_ad;
                    descriptionText = R.string.upload_video_ad_promo;
                    buttonText = R.string.upload_video;

                } else if (adType.getId().equals("FULL_PAGE")) {
                    drawableId = R.drawable.ic_upload_ad_full_page;
                    titleText = R.string.upload_image_ad;
                    descriptionText = R.string.upload_image_ad_full_page;
                    buttonText = R.string.upload_image;

                } else if (adType.getId().equals("FULL_PAGE_VIDEO")) {
                    drawableId = R.drawable.ic_upload_ad_full_page_video;
                    titleText = R.string.upload_video_ad;
                    descriptionText = R.string.upload_video_ad_full_page_video;
                    buttonText = R.string.upload_video;
                } else if (adType.getId().equals("CLASSIFIED")) {
                    drawableId = R.drawable.ic_upload_classified;
                    titleText = R.string.upload_image_ad;
                    descriptionText = R.string.upload_classifieds;
                    buttonText = R.string.upload_image;
                }

                String title = AppUtils.getLocalizedString(CreateAdActivity.this, titleText);
                String description = AppUtils.getLocalizedString(CreateAdActivity.this, descriptionText);
                String button = AppUtils.getLocalizedString(CreateAdActivity.this, buttonText);

                // The second page holds exactly one row, which carries the button label as a fifth
                // argument.
                adTypes.add(new AdType(adType.getId(), title, description, drawableId, button));

                // On this page, taps go to onUploadOptionSelected instead of onAdTypeSelected.
                adTypesAdapter.setListener((adType, position) -> onUploadOptionSelected(adType, position));

                break;

        }

        // The adapter is set again, so the list is rebound with this page's rows.
        adTypesAdapter.setAdTypes(adTypes);
        recyclerView.setAdapter(adTypesAdapter);
    }

    @OnClick(R.id.back_icon)
    public void onBackIconClicked() {
        // Back goes one page earlier only when not on the first page and not in edit mode, for
        // example from CHOOSE_AD_TEMPLATE (ordinal 1) to CHOOSE_AD_TYPE (ordinal 0); otherwise the
        // screen closes.
        if (pageState.ordinal() > 0 && !editMode) {
            pageState = PAGE_STATE.values()[pageState.ordinal() - 1];
            showCurrentPage();
        } else {
            AnalyticsLogger.logLabelButtonClick("CREATING_AD_CLOSED");
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back action follows the same paging rules as the header back icon.
        onBackIconClicked();
    }

    /**
     * Order matters: the back action and EXTRA_PAGE_STATE use ordinals, so 0 is CHOOSE_AD_TYPE and
     * 1 is CHOOSE_AD_TEMPLATE.
     */
    enum PAGE_STATE {
        CHOOSE_AD_TYPE, CHOOSE_AD_TEMPLATE
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_ad);

        // Views must be bound before initViews and initFromIntent touch them.
        ButterKnife.bind(this);
        initViews();
        initFromIntent();
        // The no-argument Handler binds to the current thread's looper, which is the main thread
        // in onCreate; all delayed UI work from the upload callbacks is posted through it.
        final Handler handler = new Handler();

        // registerForActivityResult has to run before the activity is started, which is why both
        // launchers are created here.
        mediaPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (result) -> onMediaPicked(handler, result));
        previewLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (result) -> onCreativeSubmitted(handler, result));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Focus for CREATE_AD_ACTIVITY is held only while the screen is resumed; it is set in
        // onResume and cleared here.
        FocusHelper.getInstance().clearFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.CREATE_AD_ACTIVITY);
    }

    @OnClick(R.id.skip_bt)
    public void onSkipBtnClicked() {
        // Skip opens a general booking screen with address, pincode and service selection enabled
        // and its save-ad button disabled; this screen stays open underneath it.
        Intent intent = new Intent(CreateAdActivity.this, CreateBookingActivity.class);
        intent.putExtra("ACTION", "CREATE");
        intent.putExtra("IS_PLAIN_ADDRESS_ENABLED", true);
        intent.putExtra("IS_PINCODE_ENABLED", true);
        intent.putExtra("IS_SERVICE_SELECTION_ENABLED", true);
        intent.putExtra("SAVE_AD_BTN_DISABLED", true);
        startActivity(intent);
    }

    public void openPreview() {
        // The preview launches only once an uploaded URL exists; its result goes to
        // onCreativeSubmitted.
        if (!TextUtils.isEmpty(previewUrl)) {
            Intent intent = new Intent(CreateAdActivity.this, PreviewAdActivity.class);
            intent.putExtra(EXTRA_AD_TYPE_ID, adType.getId());
            intent.putExtra("NEXT_BTN_TYPE", "next");
            intent.putExtra("AD_URL", previewUrl);
            previewLauncher.launch(intent);
        }
    }

    /**
     * Reads the launch extras and then renders the page. EXTRA_PAGE_STATE indexes PAGE_STATE
     * directly, so only 0 or 1 is valid and any other value throws. When it is 1, EXTRA_AD_TYPE_ID
     * must be present, because the second page reads adType.
     */
    public void initFromIntent() {
        editMode = getIntent().getBooleanExtra(EXTRA_EDIT_MODE, false);
        pageState = PAGE_STATE.values()[getIntent().getIntExtra(EXTRA_PAGE_STATE, 0)];
        String adTypeId = getIntent().getStringExtra(EXTRA_AD_TYPE_ID);

        if (!TextUtils.isEmpty(adTypeId)) {
            String title = "";
            if (adTypeId.equalsIgnoreCase("ASTON")) {
                title = AppUtils.getLocalizedString(CreateAdActivity.this, R.string.ad_aston_title);
            } else if (adTypeId.equalsIgnoreCase("PROMO")) {
                title = AppUtils.getLocalizedString(CreateAdActivity.this, R.string.ad_promo_title);
            } else if (adTypeId.equalsIgnoreCase("FULL_PAGE")) {
                title = AppUtils.getLocalizedString(CreateAdActivity.this, R.string.ad_full_page_title);
            } else if (adTypeId.equalsIgnoreCase("FULL_PAGE_VIDEO")) {
                title = AppUtils.getLocalizedString(CreateAdActivity.this, R.string.ad_full_page_video_title);
            } else if (adTypeId.equalsIgnoreCase("CLASSIFIED")) {
                title = AppUtils.getLocalizedString(CreateAdActivity.this, R.string.classifieds_title);
            }
            // The rebuilt type has only an id and a title; ids outside the five listed, such as
            // PACKAGE, get an empty title.
            adType = new AdType(adTypeId, title, "", 0);
        }

        showCurrentPage();
    }
}
