/*
 * Drives an advertisement booking form in three modes chosen by intent extras: new, edit and
 * read-only view. The extras also set the ad type and decide which address, pincode, service and
 * package fields appear. Each edit calls updateSaveButton, which folds the is...Valid checks into
 * saveEnabled. submitBooking re-checks formats, builds a ServiceBooking and starts the booking
 * task, whose listener opens the payment link or finishes the screen. Prices, a loaded booking and
 * web-view requests arrive as EventBus events, and these are received only between onResume and
 * onPause. Picked locations and release-order files come back through activity results.
 */
package com.daltavex.video_public.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.FocusAnimation;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.GstDetails;
import com.daltavex.video_public.models.PlaceModel;
import com.daltavex.video_public.models.ServiceBooking;
import com.daltavex.video_public.models.AdBookingPhotoModel;
import com.daltavex.video_public.networks.models.networks.BookingsModel;
import com.daltavex.video_public.ui.adapter.BookingAddressAdapter;
import com.daltavex.video_public.ui.adapter.ServiceOptionsAdapter;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;
import com.daltavex.video_public.ui.customviews.CustomTabFragment;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.cards.callbacks.UploadCallback;

import app.media.AppLogger;
import app.media.BookingsHolder;
import app.media.FeedbackIntents;
import app.media.Holder;
import app.media.Listener;
import app.media.PackageSelectedEvent;
import app.media.PaddingDecoration;
import app.media.PermissionUtils;
import app.media.CloseFullStoryEvent;

import com.bumptech.glide.Glide;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Most fields are views bound by ButterKnife in onCreate, so they are null until ButterKnife.bind
 * has run. Listeners created in the constructor may refer to them, but must not run before that
 * point.
 */
public class CreateBookingActivity extends AppCompatActivity {

    @BindView(R.id.name)
    TextInputLayout nameTv;
    @BindView(R.id.name_text)
    TextInputEditText nameEt;

    @BindView(R.id.phone)
    TextInputLayout phoneNumberTv;
    @BindView(R.id.phone_text)
    TextInputEditText phoneNumberEt;

    @BindView(R.id.address)
    TextView addressTv;

    @BindView(R.id.plain_address)
    TextInputLayout plainAddressTv;
    @BindView(R.id.plain_address_text)
    TextInputEditText plainAddressEt;

    @BindView(R.id.pincode)
    TextInputLayout pincodeTv;
    @BindView(R.id.pincode_text)
    TextInputEditText pincodeEt;

    @BindView(R.id.service_period_text)
    TextInputEditText servicePeriodEt;
    @BindView(R.id.service_type_text)
    TextInputEditText serviceText;
    @BindView(R.id.service_period)
    TextInputLayout servicePeriodTv;

    @BindView(R.id.booking_form_container)
    LinearLayout bookingFormContainer;
    @BindView(R.id.amount)
    TextInputLayout amountTv;
    @BindView(R.id.amount_text)
    TextInputEditText amountEt;

    @BindView(R.id.header)
    TextView headerTv;
    @BindView(R.id.save_bt)
    TextView saveBt;
    @BindView(R.id.cancel_bt)
    TextView cancelBt;
    @BindView(R.id.ad_type_name)
    TextView adTypeNameTv;
    @BindView(R.id.selected_ad_image_wrap)
    CardView selectedAdImageWrap;
    @BindView(R.id.selected_ad_image)
    ImageView selectedAdImage;
    @BindView(R.id.selected_ad_play_icon)
    ImageView selectedAdPlayIcon;
    @BindView(R.id.service_text)
    TextView serviceTitleTv;
    @BindView(R.id.service_type)
    TextInputLayout serviceTypeTv;

    @BindView(R.id.service_recycler_view)
    AppRecyclerView serviceRecyclerView;
    @BindView(R.id.service_wrapper)
    ConstraintLayout serviceWrapper;
    @BindView(R.id.service_wrapper_divider)
    View serviceWrapperDivider;
    @BindView(R.id.download_invoice)
    TextView downloadInvoice;

    @BindView(R.id.gst_bill_layout)
    LinearLayout gstBillLayout;
    @BindView(R.id.gst_buttons_layout)
    LinearLayout gstButtonsLayout;
    @BindView(R.id.gst_form_layout)
    LinearLayout gstFormLayout;
    @BindView(R.id.gst_title)
    TextView gstTitle;
    @BindView(R.id.gst_yes)
    Button gstYesBt;
    @BindView(R.id.gst_no)
    Button gstNoBt;

    @BindView(R.id.gst_name)
    TextInputLayout gstName;
    @BindView(R.id.gst_name_text)
    TextInputEditText gstNameEt;

    @BindView(R.id.gst_number)
    TextInputLayout gstNumber;
    @BindView(R.id.gst_number_text)
    TextInputEditText gstNumberEt;

    @BindView(R.id.gst_pincode)
    TextInputLayout gstPincode;
    @BindView(R.id.gst_pincode_text)
    TextInputEditText gstPincodeEt;

    @BindView(R.id.gst_address)
    TextInputLayout gstAddress;
    @BindView(R.id.gst_address_text)
    TextInputEditText gstAddressEt;

    @BindView(R.id.discard_warning)
    TextView discardWarning;
    @BindView(R.id.discard_bt)
    TextView discardBt;
    @BindView(R.id.save_ad_bt)
    TextView saveAdBt;
    @BindView(R.id.save_exit_wrapper)
    LinearLayout saveExitWrapper;

    @BindView(R.id.coverage_text)
    TextView coverageText;
    @BindView(R.id.coverage_state)
    TextView coverageState;
    @BindView(R.id.coverage_district)
    TextView coverageDistrict;
    @BindView(R.id.coverage_subdistrict)
    TextView coverageSubdistrict;

    @BindView(R.id.coverage_wrapper)
    LinearLayout coverageWrapper;

    @BindView(R.id.bottom_view)
    LinearLayout bottomView;

    @BindView(R.id.error_view)
    TextView errorView;

    @BindView(R.id.shadow)
    View shadow;
    /**
     * Used by every hide animation of the bottom sheet. It sets the shadow and the sheet to GONE
     * on both end and cancel, so an interrupted hide still leaves them hidden. It is built in
     * onCreate, so toggleBottomView(false) must not run earlier.
     */
    private Animator.AnimatorListener hideBottomListener;

    @BindView(R.id.full_story_container)
    FrameLayout fullStoryContainer;

    @BindView(R.id.address_list)
    AppRecyclerView addressListTv;

    /**
     * Registered in setupAddressList during onCreate, because activity result launchers must be
     * registered before the activity starts. Its results go to onLocationResult.
     */
    ActivityResultLauncher<Intent> locationLauncher;
    /**
     * Launches PreviewAdActivity. It is registered in onCreate, and onPreviewResult ignores what
     * comes back.
     */
    private ActivityResultLauncher<Intent> previewLauncher;
    BookingAddressAdapter bookingAddressAdapter;
    ServiceOptionsAdapter serviceOptionsAdapter;

    @Nullable
    CustomTabsIntent customTabsIntent;

    /**
     * Out-animation name remembered from the last FocusAnimation event. dismissFullStory uses it
     * when called with an empty type, and falls back to SLIDE_DOWN_OUT when it is null.
     */
    private String animOutType;
    /**
     * True while the web view fragment fills fullStoryContainer. While it is true, back presses
     * close that fragment and further FocusAnimation events are ignored.
     */
    private boolean fullStoryShown;

    @BindView(R.id.start_date)
    TextInputLayout startDateTv;
    @BindView(R.id.start_date_text)
    TextInputEditText startDateEt;
    @BindView(R.id.end_date)
    TextInputLayout endDateTv;
    @BindView(R.id.end_date_text)
    TextInputEditText endDateEt;
    @BindView(R.id.service_field)
    LinearLayout serviceField;

    /**
     * Comes from the SAVE_AD_BTN_DISABLED extra. When true, the save-and-exit button on the bottom
     * sheet is hidden.
     */
    private boolean saveAdBtnDisabled;

    /**
     * From the ACTION extra: EDIT, SHOW, or any other value for a new booking, compared without
     * case in onCreate. It is also passed unchanged to the booking task.
     */
    private String action;
    /**
     * Empty or null for a new booking. When it is set, the service summary row stays visible and
     * the save button reads as save-and-pay.
     */
    private String bookingId;
    /**
     * Ad type code, for example ASTON, PROMO, FULL_PAGE, FULL_PAGE_VIDEO or CLASSIFIED. onCreate
     * turns a null extra into an empty string, and a loaded booking may overwrite it. CLASSIFIED
     * switches the form to start and end dates.
     */
    private String adTypeId = "";
    private String adTypeTitle = "";
    /**
     * These three flags come from intent extras. updateAddressVisibility and the validity checks
     * use them to decide which of the address, pincode and service-choice fields exist and must be
     * filled.
     */
    private boolean pincodeEnabled;
    private boolean plainAddressEnabled;
    private boolean serviceSelectionEnabled;
    /**
     * Cached result of the last updateSaveButton. submitBooking with payNow refuses to continue
     * while it is false, even though the button itself stays clickable.
     */
    private boolean saveEnabled;
    /**
     * Creative image URL. It is read from the intent and replaced by the loaded booking's creative
     * URL when that URL is non-empty. Empty text hides the preview card.
     */
    private String adPreviewUrl = "";
    private BookingsModel booking = null;
    /**
     * Server codes for the service chips, in the same order as the localized labels built in
     * onCreate, so a chip index maps straight to its code.
     */
    String[] serviceTypes = new String[] {"ASTON", "PROMO", "FULL_PAGE", "FULL_PAGE_VIDEO"};
    /**
     * Index into serviceTypes of the chosen chip, or -1 while none is chosen. The validity checks,
     * submitBooking and the price scheduling all test for -1 before indexing.
     */
    int selectedServiceIndex = -1;

    @BindView(R.id.service_amount_container)
    LinearLayout serviceAmountContainer;
    @BindView(R.id.service_amount_error_container)
    LinearLayout serviceAmountErrorContainer;
    @BindView(R.id.service_amount_error_text)
    TextView serviceAmountErrorTv;
    @BindView(R.id.service_amount_amount)
    TextView serviceAmount;
    @BindView(R.id.service_amount_service_id)
    TextView serviceAmountServiceId;
    @BindView(R.id.service_amount_service_period)
    TextView serviceAmountServicePeriod;

    @BindView(R.id.package_heading)
    TextView packageHeading;
    @BindView(R.id.package_description)
    TextView packageDes;
    @BindView(R.id.package_title)
    TextView packageMainTitle;
    @BindView(R.id.package_amount)
    TextView packageTotalAmount;
    @BindView(R.id.package_main_container)
    LinearLayout packageMainContainer;

    @BindView(R.id.release_order_layout)
    LinearLayout releaseOrderLayout;
    @BindView(R.id.release_order_file_name)
    TextView releaseOrderFileName;
    /**
     * Release order chosen by the user. The upload callback replaces it with the model it returns,
     * and it counts as valid only once that model's uploaded URL is non-empty.
     */
    private AdBookingPhotoModel releaseOrderFile;

    @BindView(R.id.package_amount_heading)
    TextView packageAmountHeading;

    private String packageId;
    private String packageTitle;
    private String packageDescription;
    private String packageAmount;

    /**
     * GST choice: 0 before the user answers, 1 after Yes, -1 after No. isGstValid treats 0 as
     * incomplete, so saving stays disabled until one of the two buttons is pressed.
     */
    private int gstOption = 0;
    /**
     * Price in effect for the booking, or -1 while unknown. It is set from the
     * PACKAGE_BOOKING_AMOUNT extra, from a PackageSelectedEvent or from a conflict response, and
     * reset to -1 when the service period is cleared.
     */
    private float packageBookingAmount = -1;

    /**
     * Coverage level picked on the bottom sheet: state, district or subdistrict, in lower case.
     * Empty means no level was chosen, which makes the address invalid when the place list is in
     * use.
     */
    private String publishType = "";

    private DatePickerDialog.OnDateSetListener startDateListener;
    private DatePickerDialog.OnDateSetListener endDateListener;

    public static String[] storagePermissions;

    static {
        // Enables AppCompat loading of vector drawables from resources for the whole process. It
        // runs once, when the class is loaded.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        storagePermissions = new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    /**
     * Builds the date and cancel listeners and the error-hiding runnable. They only hold a
     * reference to this activity, so no bound view is touched until they actually run after
     * onCreate.
     */
    public CreateBookingActivity() {
        startDateListener = (view, year, monthOfYear, dayOfMonth) -> onStartDateSet(view,year, monthOfYear, dayOfMonth);
        endDateListener = (view, year, monthOfYear, dayOfMonth) -> onEndDateSet(view, year, monthOfYear, dayOfMonth);
        dialogCancelListener = dialog -> onDatePickerCancelled(dialog);

        hideErrorRunnable = new Runnable() {
            @Override
            public void run() {
                // Only fades the banner out; it stays VISIBLE at alpha 0. showError reads that
                // alpha to decide whether a fresh show animation is needed.
                errorView.animate().alpha(0).start();
            }
        };
    }

    /**
     * Cancel listener for both date dialogs. onDatePickerCancelled has an empty body, so
     * cancelling leaves both date fields and the period as they were.
     */
    private DialogInterface.OnCancelListener dialogCancelListener;

    private void requestStoragePermission() {
        // Request code 751 is matched in onRequestPermissionsResult, which then either starts the
        // invoice download or reports the denial.
        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 751);
    }

    /**
     * Adds the picked place to the address chips only when the picker returned RESULT_OK with
     * data, so a cancelled picker changes nothing. The save state is recomputed because
     * isAddressValid depends on the list.
     */
    private void onLocationResult(ActivityResult result) {
        if(result.getResultCode()==RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                PlaceModel place = data.getParcelableExtra(LocationNewActivity.placeInfoKey);
                bookingAddressAdapter.addPlace(place);
                updateSaveButton();
            }
        }
    }

    /**
     * Opens the bottom sheet in coverage mode. The save-and-exit section is hidden, so only the
     * state, district and subdistrict choices show. The arguments from the adapter are not used.
     */
    private void showCoverageForm(Void v, int pos) {
        saveExitWrapper.setVisibility(View.GONE);
        coverageWrapper.setVisibility(View.VISIBLE);
        toggleBottomView(true);
    }

    /**
     * A tapped place chip is removed. If the list becomes empty, the address turns invalid and
     * save is disabled again.
     */
    private void onPlaceClicked(PlaceModel place, int position) {
        bookingAddressAdapter.removePlace(position);
        updateSaveButton();
    }

    /**
     * Posts a FocusAnimation of web-view type. While this activity is registered, its own
     * onMessageEvent(FocusAnimation) receives it and shows the URL in a CustomTabFragment.
     */
    private void openWebView(String url) {
        EventBus.getDefault().post(new FocusAnimation(url,null,null,52,"",FocusHelper.FocusType.WEB_VIEW_OPEN));
    }

    /**
     * Name and phone are each checked only when the app config marks them required, and then only
     * for non-empty text. The phone format is checked later, in submitBooking.
     */
    private boolean isNameAndPhoneValid() {
        boolean isNameValid = true;
        boolean isPhoneValid = true;

        if(MainApplication.getAppConfig().isNameRequired() && TextUtils.isEmpty(nameEt.getText().toString()))
            isNameValid = false;

        if(MainApplication.getAppConfig().isPhoneRequired() && TextUtils.isEmpty(phoneNumberEt.getText().toString()))
            isPhoneValid = false;

        return isNameValid && isPhoneValid;
    }

    /**
     * In plain-address mode any non-empty text passes. Otherwise at least one picked place and a
     * chosen coverage level are both needed. A place restored from a saved booking brings its
     * publish type with it.
     */
    private boolean isAddressValid() {
        if (plainAddressEnabled) {
            return !TextUtils.isEmpty(plainAddressEt.getText().toString());
        } else return bookingAddressAdapter.hasPlaces() && !TextUtils.isEmpty(publishType);
    }

    /**
     * Only checks that a pincode is present. Its format is checked in submitBooking when paying.
     */
    private boolean isPincodeFilled() {
        if (pincodeEnabled) {
            return !TextUtils.isEmpty(pincodeEt.getText().toString());
        } else return true;
    }

    /**
     * A package booking needs only a known price. Otherwise, with server pricing, a period and a
     * fetched price are needed, plus a chosen chip when service selection is on; without server
     * pricing the typed amount must be non-empty. For example, with service selection and pricing
     * on, chip 1 chosen and period 5 but a price still at -1, the result is false until a price
     * arrives.
     */
    private boolean isAmountValid() {
        if(!AppUtils.isNullOrEmpty(packageId)){
            if(packageBookingAmount != -1){
                return true;
            }else return false;
        }else if (serviceSelectionEnabled) {
            if (MainApplication.getAppConfig().isServicePricingEnabled()) {
                if (selectedServiceIndex == -1 || TextUtils.isEmpty(servicePeriodEt.getText()) || packageBookingAmount == -1) {
                    return false;
                }
            } else if (selectedServiceIndex == -1 || TextUtils.isEmpty(amountEt.getText().toString())) {
                return false;
            }
            return true;
        } else {
            if (MainApplication.getAppConfig().isServicePricingEnabled()) {
                return !TextUtils.isEmpty(servicePeriodEt.getText()) && packageBookingAmount != -1;
            }
            return (!TextUtils.isEmpty(amountEt.getText().toString()));
        }

    }
    
    /**
     * A release order is needed only when the config says so. It must then have finished
     * uploading, because only the uploaded URL is checked.
     */
    private boolean isReleaseOrderValid() {
        if (MainApplication.getAppConfig().isReleaseOrderRequired()) {
            if (releaseOrderFile == null || TextUtils.isEmpty(releaseOrderFile.getUploadedUrl())) {
                return false;
            }
        } return true;
    }

    /**
     * After Yes, all four GST fields must be non-empty. Their formats are checked separately in
     * submitBooking.
     */
    private boolean isGstValid() {
        if(gstOption == -1)
            return true;
        else if(gstOption == 1) {
            if(TextUtils.isEmpty(gstNameEt.getText().toString())
                    || TextUtils.isEmpty(gstNumberEt.getText().toString())
                    || TextUtils.isEmpty(gstPincodeEt.getText().toString())
                    || TextUtils.isEmpty(gstAddressEt.getText().toString())) {
                return false;
            } else return true;
        } else return false;
    }

    /**
     * Sizes both the card and the image inside it. The casts rely on the card sitting in a
     * ConstraintLayout and on the image sitting in the card, which as a FrameLayout hands out
     * FrameLayout params.
     */
    private void setAdImageSize(int w, int h) {
        ViewGroup.MarginLayoutParams p = (ConstraintLayout.LayoutParams)selectedAdImageWrap.getLayoutParams();
        p.width = w;
        p.height = h;
        selectedAdImageWrap.setLayoutParams(p);
        FrameLayout.LayoutParams px = (FrameLayout.LayoutParams)selectedAdImage.getLayoutParams();
        px.width = w;
        px.height = h;
        selectedAdImage.setLayoutParams(px);
    }

    /**
     * Shows either the free-text address or the place chips, and the pincode field only when it is
     * enabled. When service selection is off, the chip row is replaced by the read-only service
     * summary, whose divider is hidden for package bookings.
     */
    private void updateAddressVisibility() {
        if (plainAddressEnabled) {
            plainAddressTv.setVisibility(View.VISIBLE);
            addressListTv.setVisibility(View.GONE);
            addressTv.setVisibility(View.GONE);
        } else {
            plainAddressTv.setVisibility(View.GONE);
            addressListTv.setVisibility(View.VISIBLE);
            addressTv.setVisibility(View.VISIBLE);
        }

        if (pincodeEnabled)
            pincodeTv.setVisibility(View.VISIBLE);
        else pincodeTv.setVisibility(View.GONE);

        if (serviceSelectionEnabled) {
            serviceTypeTv.setVisibility(View.VISIBLE);
            serviceRecyclerView.setVisibility(View.VISIBLE);
            serviceWrapper.setVisibility(View.GONE);
            serviceWrapperDivider.setVisibility(View.GONE);
        } else {
            serviceTypeTv.setVisibility(View.GONE);
            serviceRecyclerView.setVisibility(View.GONE);
            serviceWrapper.setVisibility(View.VISIBLE);
            if (AppUtils.isNullOrEmpty(packageId))
                serviceWrapperDivider.setVisibility(View.VISIBLE);
            else serviceWrapperDivider.setVisibility(View.GONE);
        }
    }

    /**
     * CLASSIFIED bookings take start and end dates, from which the period is computed, and hide
     * the state and subdistrict coverage choices. Every other type has the period typed in
     * directly and offers all three coverage levels. The period label is hidden for packages, but
     * its text field stays visible.
     */
    private void updateServiceVisibility() {
        if ("CLASSIFIED".equalsIgnoreCase(adTypeId)){
            servicePeriodTv.setVisibility(View.GONE);
            servicePeriodEt.setVisibility(View.GONE);
            startDateTv.setVisibility(View.VISIBLE);
            startDateEt.setVisibility(View.VISIBLE);
            endDateTv.setVisibility(View.VISIBLE);
            endDateEt.setVisibility(View.VISIBLE);
            coverageSubdistrict.setVisibility(View.GONE);
            coverageState.setVisibility(View.GONE);
        } else {
            startDateTv.setVisibility(View.GONE);
            startDateEt.setVisibility(View.GONE);
            endDateTv.setVisibility(View.GONE);
            endDateEt.setVisibility(View.GONE);
            if(!AppUtils.isNullOrEmpty(packageId)) {
                servicePeriodTv.setVisibility(View.GONE);
            } else {
                servicePeriodTv.setVisibility(View.VISIBLE);
            }
            servicePeriodEt.setVisibility(View.VISIBLE);
            coverageSubdistrict.setVisibility(View.VISIBLE);
            coverageState.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs after either date is picked and does nothing until both dates are set as
     * day/month/year. Example: a start on day 5 and an end on day 7 of the same month differ by
     * two days of milliseconds, giving 2 + 1 = 3, so both ends are counted. An end before the
     * start gives 0 or less, which only shows a toast and keeps the old period.
     */
    private void computeServicePeriod() {
        String startStr = startDateEt.getText().toString();
        String endStr = endDateEt.getText().toString();
        if (!TextUtils.isEmpty(startStr) && !TextUtils.isEmpty(endStr)) {
            String[] startParts = startStr.split("/");
            String[] endParts = endStr.split("/");
            if (startParts.length == 3 && endParts.length == 3) {
                Calendar start = Calendar.getInstance();
                // The month is stored 1-based, so 1 is subtracted again for Calendar's 0-based
                // month. Both calendars share one time of day, so it cancels out in the
                // difference.
                start.set(Integer.parseInt(startParts[2]), Integer.parseInt(startParts[1])-1, Integer.parseInt(startParts[0]));
                Calendar end = (Calendar) start.clone();
                end.set(Integer.parseInt(endParts[2]), Integer.parseInt(endParts[1])-1, Integer.parseInt(endParts[0]));
                long diff = end.getTimeInMillis() - start.getTimeInMillis();
                long days = (diff/(24*60*60*1000)) + 1;
                if (days <= 0) {
                        ActivityUtils.showToast(CreateBookingActivity.this, AppUtils.getLocalizedString(this, R.string.booking_end_date_error));
                        return;
                }
                // Setting the text also fires the period watcher added in onCreate, which
                // schedules its own fetch for the same period alongside the explicit call below.
                servicePeriodEt.setText(String.valueOf(days));
                scheduleServiceAmountFetch(String.valueOf(days));
            }
        }
    }

    /**
     * Parses the period field. Empty or non-numeric text gives -1, and that is the value
     * ServiceBooking receives when no period was entered.
     */
    private int getServicePeriod() {
        try {
            String str = servicePeriodEt.getText().toString();
            if (!TextUtils.isEmpty(str)) {
                return Integer.parseInt(str);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
            return -1;
        }
        return -1;
    }

    /**
     * The adapter's first callback opens the coverage sheet, and its second removes the tapped
     * place.
     */
    private void setupAddressList() {
        locationLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onLocationResult(result));
        bookingAddressAdapter = new BookingAddressAdapter((v, pos) -> showCoverageForm(v, pos), (place, pos) -> onPlaceClicked(place, pos));
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        // 1 and 0 are the Flexbox wrap and row settings, so chips run left to right and wrap onto
        // new lines.
        layoutManager.setFlexWrap(1);
        layoutManager.setFlexDirection(0);
        addressListTv.setLayoutManager(layoutManager);
        // With no item animator, adding or removing a chip redraws at once.
        addressListTv.setItemAnimator(null);
        addressListTv.setAdapter(bookingAddressAdapter);
    }

    /**
     * The checks run in a fixed order, and && stops at the first one that fails. Only the text
     * colour and saveEnabled change here; whether a submit proceeds is decided in submitBooking.
     */
    private void updateSaveButton() {
        if(isNameAndPhoneValid() && isAmountValid() && isReleaseOrderValid() && isGstValid() && isAddressValid() && isPincodeFilled()) {
            saveBt.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            saveEnabled = true;
        } else {
            saveBt.setTextColor(ContextCompat.getColor(this, R.color.button_disable));
            saveEnabled = false;
        }
    }

    private void showPermissionDenied() {
        ActivityUtils.showToast(CreateBookingActivity.this, AppUtils.getLocalizedString(this, R.string.record_permissions_text));
    }

    private void showDetailsIncomplete() {
        showError(AppUtils.getLocalizedString(this, R.string.details_incomplete));
    }

    @OnClick(R.id.cancel_bt)
    public void cancelBottomView(){
        toggleBottomView(false);
    }

    /**
     * Each coverage button stores its level in publishType before opening the picker. That way the
     * place returned to onLocationResult is paired with the level chosen here.
     */
    @OnClick(R.id.coverage_subdistrict)
    public void onSubdistrictChosen() {
        AnalyticsLogger.logLabelButtonClick("CREATE_BOOKING_LOCATION_SUBDISTRICT_CLICKED");
        publishType = "subdistrict";
        openLocationPicker();
    }

    @OnClick(R.id.coverage_district)
    public void onDistrictChosen() {
        AnalyticsLogger.logLabelButtonClick("CREATE_BOOKING_LOCATION_DISTRICT_CLICKED");
        publishType = "district";
        openLocationPicker();
    }

    @OnClick(R.id.coverage_state)
    public void onStateChosen() {
        AnalyticsLogger.logLabelButtonClick("CREATE_BOOKING_LOCATION_STATE_CLICKED");
        publishType = "state";
        openLocationPicker();
    }

    /**
     * Passes the coverage level and calling-activity code 3 to LocationActivity, whose result
     * arrives in onLocationResult. The sheet is closed straight away, so it is already gone when
     * the picker returns.
     */
    public void openLocationPicker() {
        Intent intent = new Intent(CreateBookingActivity.this, LocationActivity.class);
        intent.putExtra("location_coverage", publishType);
        intent.putExtra(LocationActivity.SHOW_ONLY_SUB_DISTRICTS_KEY, false);
        intent.putExtra(LocationNewActivity.callingActivityKey, 3);
        locationLauncher.launch(intent);
        toggleBottomView(false);
    }

    /**
     * Choosing No sets gstOption to -1, which makes isGstValid pass whatever the hidden fields
     * hold. The two buttons swap styles to show the choice.
     */
    @OnClick(R.id.gst_no)
    public void hideGstForm() {
        gstFormLayout.setVisibility(View.GONE);
        gstTitle.setText(AppUtils.getLocalizedString(this, R.string.gst_bill_title)+"*");
        gstOption = -1;
        gstNoBt.setBackgroundResource(R.drawable.accent_round_background_8);
        gstNoBt.setTextColor(Color.WHITE);
        gstYesBt.setBackgroundResource(R.drawable.grey_rectangle_with_border);
        gstYesBt.setTextColor(AppUtils.getColor(R.color.perf_black));
        updateSaveButton();
    }

    /**
     * Choosing Yes sets gstOption to 1, so the four GST fields become required. The text watchers
     * on those fields keep the save state current as they are typed.
     */
    @OnClick(R.id.gst_yes)
    public void showGstForm() {
        gstFormLayout.setVisibility(View.VISIBLE);
        gstOption = 1;
        gstYesBt.setBackgroundResource(R.drawable.accent_round_background_8);
        gstYesBt.setTextColor(Color.WHITE);
        gstNoBt.setBackgroundResource(R.drawable.grey_rectangle_with_border);
        gstNoBt.setTextColor(AppUtils.getColor(R.color.perf_black));
        updateSaveButton();
    }

    @OnClick(R.id.shadow)
    public void onShadowClicked() {
        toggleBottomView(false);
    }

    /**
     * Save-and-pay path: all format checks run, and payment opens when the save succeeds.
     */
    @OnClick(R.id.save_bt)
    public void onSaveBtClicked() {
        submitBooking(true);
    }

    /**
     * Save-and-exit path: the format checks are skipped, and the screen finishes after the save.
     */
    @OnClick(R.id.save_ad_bt)
    public void onSaveAdAndExit() {
        submitBooking(false);
    }

    @OnClick(R.id.release_order_upload)
    public void onReleaseOrderUploadBtClicked() {
        AnalyticsLogger.logLabelButtonClick("RELEASE_ORDER_UPLOAD");

        pickReleaseOrderFile();
    }

    /**
     * Accepts images and PDFs through a chooser. The result comes back to onActivityResult under
     * request code 7921.
     */
    private void pickReleaseOrderFile() {
        Intent intent = new Intent();
        intent.setType("*/*");
        String[] mimeTypes = {"image/*", "application/pdf"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, AppUtils.getLocalizedString(this, R.string.gallery)), 7921);
    }

    /**
     * With payNow, the cached saveEnabled must be true, and the phone, pincode, GST pincode and
     * GST number must also match their formats. Each failure shows one message and stops. Without
     * payNow only the service choice is checked, so incomplete data can still be saved. The wait
     * dialog stays up until the task listener dismisses it.
     */
    public void submitBooking(boolean payNow) {
        AnalyticsLogger.logLabelButtonClick(payNow ? "CREATE_BOOKING_SUBMIT" : "CREATE_BOOKING_SAVE");

        if(payNow) {
            if(!saveEnabled) {
                showDetailsIncomplete();
                return;
            }
            if (!isPhoneValid()) {
                showError("Please enter a valid mobile number");
                return;
            }
            if (pincodeEnabled) {
                if (!isPincodeFormatValid(pincodeEt.getText().toString())) {
                    showError("Please enter a valid pin-code");
                    return;
                }
            }
            if (serviceSelectionEnabled) {
                if (selectedServiceIndex == -1) {
                    showError("Please select a service type");
                    return;
                }
            }
            if (gstOption == 1) {
                if (!isPincodeFormatValid(gstPincodeEt.getText().toString())) {
                    showError("Please enter a valid (GST) pin-code");
                    return;
                }
                if (!isGstNumberValid()) {
                    showError("Please enter a valid GST number");
                    return;
                }
            }
        }
        // Checked on both paths because serviceTypes[selectedServiceIndex] below would fail on -1.
        if (serviceSelectionEnabled && selectedServiceIndex == -1) {
            showError("Please select a service type");
            return;
        }
        ActivityUtils.showDialogFragment(CreateBookingActivity.this, AppUtils.getLocalizedString(this, R.string.please_wait));

        // The GST fields are read whatever gstOption is, and gstOption is passed next to them.
        GstDetails gstDetails = new GstDetails(gstNumberEt.getText().toString(), gstNameEt.getText().toString(), gstAddressEt.getText().toString(), gstPincodeEt.getText().toString());

        String serviceType;
        // A package booking always reports the service type "PACKAGE". Otherwise the chosen
        // service is used when service selection is on, else the ad type. selectedServiceIndex has
        // been checked against -1 above.
        if(AppUtils.isNullOrEmpty(packageId)) {
            serviceType = serviceSelectionEnabled ? serviceTypes[selectedServiceIndex] : adTypeId;
        } else {
            serviceType = "PACKAGE";
        }
        // The amount comes from getBookingAmount and the period from getServicePeriod, each -1
        // when unknown. The release order URL is empty when no file was chosen. When service
        // selection is on, false is passed in place of payNow.
        final ServiceBooking serviceBooking = new ServiceBooking(nameEt.getText().toString(),
                serviceType,
                getBookingAmount(),
                phoneNumberEt.getText().toString(),
                false,
                pincodeEt.getText().toString(),
                (releaseOrderFile != null) ? releaseOrderFile.getUploadedUrl() : "",
                gstOption == 1,
                gstOption,
                gstDetails,
                getServicePeriod(),
                serviceSelectionEnabled ? false : payNow,
                !TextUtils.isEmpty(bookingId),
                serviceSelectionEnabled,
                packageId,
                packageTitle,
                packageDescription);

        // Plain-address mode sends only the text. Otherwise the first picked place supplies both
        // the location code (its subdistrict code) and the address name, but only when that code
        // and a coverage level both exist. Any later places in the list are not sent.
        if (plainAddressEnabled) {
            serviceBooking.setAddress(plainAddressEt.getText().toString());
        } else if (bookingAddressAdapter.getFirstPlace() != null && !TextUtils.isEmpty(bookingAddressAdapter.getFirstPlace().getSubDistrictCode()) && !TextUtils.isEmpty(publishType)) {
            serviceBooking.setLocCode(bookingAddressAdapter.getFirstPlace().getSubDistrictCode());
            serviceBooking.setAddress(bookingAddressAdapter.getFirstPlace().getName());
            // The subdistrict level is sent as CITY. State and district are sent upper-cased, so
            // district becomes DISTRICT.
            if(publishType.equalsIgnoreCase("subdistrict")) {
                serviceBooking.setPublishType("CITY");
            } else serviceBooking.setPublishType(publishType.toUpperCase());
        }


        // Classified bookings also carry the two date strings, in the day/month/year form written
        // by the date listeners.
        if ("CLASSIFIED".equalsIgnoreCase(adTypeId)) {
            serviceBooking.setServiceStartDate(startDateEt.getText().toString());
            serviceBooking.setServiceEndDate(endDateEt.getText().toString());
        }

        // The listener dismisses the wait dialog first, whichever branch follows.
        MainApplication.getInstance().getAppComponent().getTaskManager().startBookingTask(bookingId, action, serviceBooking, new Listener() {
            @Override
            public void onResult(Holder holder) {
                ActivityUtils.dismissDialogFragment(CreateBookingActivity.this);
                // When isLoading() is true, the holder's source value is taken as the saved
                // booking. A null value keeps whatever booking was held before.
                if(holder.isLoading()) {
                    BookingsModel model = (BookingsModel) holder.getSource().getValue();
                    if(model != null) {
                        booking = model;
                    }

                    // An expired payment link is regenerated first. Only on success does the flow
                    // go on to payment or finish, so a failed regeneration leaves the screen open.
                    if(booking != null && booking.getPaymentLinkExpired()) {
                        MainApplication.getInstance().getAppComponent().getTaskManager().startPaymentLinkTask(booking.getId(), (success, updatedBooking) -> {
                            if (success) {
                                try {
                                    booking = updatedBooking;
                                    if (payNow) {
                                        launchPayment();
                                    } else finish();
                                } catch (Exception e) {
                                    AppLogger.logException(e);
                                }
                            }
                        });
                        AnalyticsLogger.logLabelButtonClick("BOOKING_REGENERATE_PAYMENT_LINK");
                    } else if(payNow && booking != null){
                        launchPayment();
                    } else {
                        finish();
                    }

                } else {
                    // With server pricing, a result whose getPosition() equals HTTP_CONFLICT (409)
                    // and carries a booking supplies a new amount. That amount is stored and shown
                    // with an error, and the save state is recomputed so the user can submit again
                    // at that price.
                    if (MainApplication.getAppConfig().isServicePricingEnabled()) {
                        if (holder.getResult() != null && holder.getResult().getPosition() == HttpURLConnection.HTTP_CONFLICT) {
                            // This local booking only supplies the amount; the booking field is
                            // left as it was.
                            BookingsModel booking = holder.getResult().getBookingResponse();
                            if (booking != null) {
                                packageBookingAmount = booking.getAmount();
                                serviceAmount.setText(AppUtils.getLocalizedString(CreateBookingActivity.this, R.string.booking_total_amount).concat(" : ").concat(String.valueOf(packageBookingAmount)));
                                serviceAmountErrorContainer.setVisibility(View.VISIBLE);
                                serviceAmountErrorTv.setText(AppUtils.getLocalizedString(CreateBookingActivity.this, R.string.booking_amount_error));
                                ActivityUtils.showToast(CreateBookingActivity.this, AppUtils.getLocalizedString(CreateBookingActivity.this, R.string.default_error_message));
                                updateSaveButton();
                            }
                        } else
                            ActivityUtils.showToast(CreateBookingActivity.this, AppUtils.getLocalizedString(CreateBookingActivity.this, R.string.default_error_message));
                    } else {
                        ActivityUtils.showToast(CreateBookingActivity.this, AppUtils.getLocalizedString(CreateBookingActivity.this, R.string.default_error_message));
                    }
                }
            }
        });

    }

    /**
     * openPaymentLink catches and logs its own failures, so the click is logged even when no page
     * opens.
     */
    private void launchPayment() {
        openPaymentLink(this);
        AnalyticsLogger.logLabelButtonClick("BOOKING_PAYMENT_PAY_NOW");
    }

    /**
     * 998 and 999 are dialog ids that onCreateDialog maps to the start and end listeners.
     * showDialog creates each dialog once and reuses it afterwards.
     */
    @OnClick({R.id.start_date, R.id.start_date_text})
    public void onServiceStartDateClicked() {
        showDialog(998);
    }

    @OnClick({R.id.end_date, R.id.end_date_text})
    public void onServiceEndDateClicked() {
        showDialog(999);
    }

    /**
     * For country code IN the number must be exactly 15 characters: two digits, five capital
     * letters, four digits, one capital letter, a digit 1 to 9 or a capital letter, a literal Z,
     * and then a digit or capital letter. Lower-case input fails. Other countries accept anything.
     */
    private boolean isGstNumberValid() {
        if (MainApplication.getAppConfig().getCountryCode().equalsIgnoreCase("IN")) {
            Pattern gst_pattern = Pattern.compile("^[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z]{1}[1-9A-Z]{1}Z[0-9A-Z]{1}$");
            String gstNumber = gstNumberEt.getText().toString();
            if (gstNumber == null) return false;
            return gst_pattern.matcher(gstNumber).matches();
        } else {
            return true;
        }
    }

    /**
     * For IN the pincode needs six digits with at most one whitespace after the third, and a first
     * digit other than 0, so forms with and without the space both pass. Other countries accept
     * anything, including empty text.
     */
    private boolean isPincodeFormatValid(String pincode) {
        if (MainApplication.getAppConfig().getCountryCode().equalsIgnoreCase("IN")) {
            Pattern pin_pattern = Pattern.compile("^[1-9]{1}[0-9]{2}\\s{0,1}[0-9]{3}$");
            if (pincode == null) return false;
            return pin_pattern.matcher(pincode).matches();
        } else {
            return true;
        }
    }

    /**
     * Skipped when the phone is not required. Otherwise the number must be exactly ten digits
     * starting with 5 to 9. A ten-digit string starting with 4, or a number with a leading + or
     * country code, fails.
     */
    private boolean isPhoneValid() {
        if(!MainApplication.getAppConfig().isPhoneRequired())
            return true;

        if(phoneNumberEt == null || phoneNumberEt.getText() == null)
            return false;

        Pattern phone_pattern = Pattern.compile("^[5-9][0-9]{9}$");
        String phoneNumber = phoneNumberEt.getText().toString();

        if(TextUtils.isEmpty(phoneNumber))
            return false;

        else if(phoneNumber.length() != 10)
            return false;

        return phone_pattern.matcher(phoneNumber).matches();
    }

    /**
     * With server pricing, -1 is passed through when no price is known. Without it, the typed
     * amount is parsed as entered, and -1 is returned when it is empty or not a number.
     */
    private float getBookingAmount() {
        if (MainApplication.getAppConfig().isServicePricingEnabled()){
            if (packageBookingAmount == -1) {
                return -1; // Invalid State
            }
            return packageBookingAmount;
        } else {
            try {
                // Float.parseFloat trims surrounding whitespace, and a typed 250.50 is sent as
                // 250.5.
                return Float.parseFloat(amountEt.getText().toString());
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }

    /**
     * Discard button on the bottom sheet: leaves the screen without saving.
     */
    @OnClick(R.id.discard_bt)
    public void exitActivity() {
        AnalyticsLogger.logLabelButtonClick("CREATE_BOOKING_CLOSE");
        finish();
    }

    /**
     * Fades the error banner out. showError posts it one second after the banner finishes
     * appearing.
     */
    private Runnable hideErrorRunnable;

    /**
     * If the banner is already fully shown, another hide is only scheduled and the new text is
     * dropped, so the message on screen stays. Otherwise pending hides are removed, the text is
     * set, and the banner slides down while fading in. Once that animation ends, the fade-out is
     * scheduled one second later.
     */
    private void showError(String error) {
        if(errorView.getAlpha() == 1) {
            if (errorView.getHandler() != null) {
                errorView.getHandler().postDelayed(hideErrorRunnable, 1000);
            }
            return;
        }

        if (errorView.getHandler() != null) {
            errorView.getHandler().removeCallbacks(hideErrorRunnable);
        }
        errorView.setAlpha(0);
        errorView.setText(error);
        errorView.setVisibility(View.VISIBLE);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(errorView, View.ALPHA, errorView.getAlpha(), 1);
        // Before layout getBottom() is 0, so a 1000 px offset is used to start the banner
        // off-screen.
        ObjectAnimator translate = ObjectAnimator.ofFloat(errorView, View.TRANSLATION_Y, -(errorView.getBottom() == 0 ? 1000 : errorView.getBottom()), 0);
        AnimatorSet animation = new AnimatorSet();
        animation.playTogether(translate, alpha);
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                errorView.getHandler().postDelayed(hideErrorRunnable,1000);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animation.start();
    }

    private static void onDatePickerCancelled(DialogInterface dialog) {

    }

    /**
     * System back goes through the same logic as the toolbar back icon, so it does not finish the
     * activity directly.
     */
    @Override
    public void onBackPressed() {
        onBackClicked();
    }

    /**
     * An open web view is closed first. Otherwise back toggles the bottom sheet: it opens the
     * sheet in save-and-exit mode, with coverage hidden, when the sheet is gone, and closes it
     * when it is showing. From the form itself, back therefore only offers the discard and save
     * choices.
     */
    @OnClick(R.id.back_icon)
    public void onBackClicked() {
        if(fullStoryShown) {
            dismissFullStory(animOutType);
            fullStoryShown = false;
        } else if (bottomView.getVisibility() == View.GONE) {
            saveExitWrapper.setVisibility(View.VISIBLE);
            coverageWrapper.setVisibility(View.GONE);
            toggleBottomView(true);
        } else
            toggleBottomView(false);
    }

    /**
     * An empty type falls back to the type of the last opened web view, then to SLIDE_DOWN_OUT.
     * When the out-animation ends, the web view is cleared, the container hidden and focus moved
     * back. The activity then finishes, so closing the payment page also closes this screen.
     */
    public void dismissFullStory(String animOutType) {
        if(TextUtils.isEmpty(animOutType)) {
            animOutType = this.animOutType != null ? this.animOutType  : "SLIDE_DOWN_OUT";
        }

        Animator.AnimatorListener listener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                Fragment fragment = getSupportFragmentManager().findFragmentByTag("CUSTOM_WEBVIEW_FRAGMENT");
                if (fragment != null && fragment instanceof CustomTabFragment) {
                    ((CustomTabFragment)fragment).clearWebView();
                }

                fullStoryContainer.setVisibility(View.GONE);
                // A listener set through the view's animate() stays attached for later animate()
                // calls, so it is cleared here to stop this end handler from running again.
                fullStoryContainer.animate().setListener(null);
                fullStoryShown = false;
                FocusHelper.getInstance().clearFocus();
                FocusHelper.getInstance().setFocus(CreateBookingActivity.this, FocusHelper.FocusType.BOOKING_SCREEN);
                if(getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        };
        animateView(fullStoryContainer, animOutType, true, listener);
    }

    /**
     * Sets a start state before each animation so that a half-finished earlier one does not carry
     * over. The named types are SHRINK_IN, GROW_OUT, FADE_IN, FADE_OUT, SLIDE_UP_IN and
     * SLIDE_DOWN_OUT, compared without case. Any other name resets scale, translation and rotation
     * and then does a plain fade: out when pOut is true, in otherwise. animType must not be null.
     */
    public void animateView(View vx, String animType, boolean pOut, Animator.AnimatorListener listener) {
        if (animType.equalsIgnoreCase("SHRINK_IN")) {
            // SHRINK_IN starts a third of the screen height above its place, at double size and
            // nearly transparent, and settles into place. GROW_OUT is its reverse.
            vx.setTranslationY(-(ActivityUtils.getScreenHeight(this)/3f));
            vx.setScaleX(2f);
            vx.setScaleY(2f);
            vx.setAlpha(0.1f);
            vx.setVisibility(View.VISIBLE);
            vx.animate().alpha(1f).scaleX(1f).scaleY(1f).translationY(0).setListener(listener);
        } else if (animType.equalsIgnoreCase("GROW_OUT")) {
            float offset = ActivityUtils.getScreenHeight(this)/3f;
            vx.setTranslationY(0);
            vx.setScaleX(1f);
            vx.setScaleY(1f);
            vx.setAlpha(0.5f);
            vx.setVisibility(View.VISIBLE);
            vx.animate().alpha(0).scaleX(2f).scaleY(2f).translationY(-offset).setListener(listener);
        } else if (animType.equalsIgnoreCase("FADE_IN")) {
            vx.setVisibility(View.VISIBLE);
            vx.setAlpha(0);
            vx.animate().alpha(1).setDuration(400).setListener(listener);
        } else if (animType.equalsIgnoreCase("FADE_OUT")) {
            vx.setVisibility(View.VISIBLE);
            vx.setAlpha(1);
            vx.animate().alpha(0).setListener(listener);
        } else if (animType.equalsIgnoreCase("SLIDE_UP_IN")) {
            // SLIDE_UP_IN starts one full screen height below. SLIDE_DOWN_OUT moves back down by
            // the same distance.
            vx.setTranslationY(ActivityUtils.getScreenHeight(this));
            vx.setScaleX(1f);
            vx.setScaleY(1f);
            vx.setAlpha(1f);
            vx.setVisibility(View.VISIBLE);
            vx.animate().translationY(0).setListener(listener);
        } else if (animType.equalsIgnoreCase("SLIDE_DOWN_OUT")) {
            float offset = ActivityUtils.getScreenHeight(this);
            vx.setTranslationY(0);
            vx.setScaleX(1f);
            vx.setScaleY(1f);
            vx.setAlpha(1f);
            vx.setVisibility(View.VISIBLE);
            vx.animate().translationY(offset).setListener(listener);
        } else if (pOut) {
            vx.setAlpha(1f);
            vx.setScaleX(1f);
            vx.setScaleY(1f);
            vx.setTranslationX(0);
            vx.setTranslationY(0);
            vx.setRotation(0);
            vx.setRotationX(0);
            vx.setRotationY(0);
            vx.setVisibility(View.VISIBLE);
            vx.animate().alpha(0f).setListener(listener);
        } else {
            vx.setAlpha(0f);
            vx.setScaleX(1f);
            vx.setScaleY(1f);
            vx.setTranslationX(0);
            vx.setTranslationY(0);
            vx.setRotation(0);
            vx.setRotationX(0);
            vx.setRotationY(0);
            vx.setVisibility(View.VISIBLE);
            vx.animate().alpha(1f).setListener(listener);
        }
    }

    /**
     * Opens the preview only when the loaded booking has a creative URL; the preview URL from the
     * intent alone is not enough.
     */
    @OnClick(R.id.selected_ad_image_wrap)
    public void onCreativeImageClick() {
        AnalyticsLogger.logLabelButtonClick("CREATE_BOOKING_PREVIEW_AD_CLICKED");
        if (booking != null && booking.getAdCreativeInfo() != null && !TextUtils.isEmpty(booking.getAdCreativeInfo().getAdCreativeUrl())) {
            Intent intent = new Intent(this, PreviewAdActivity.class);
            intent.putExtra("AD_TYPE_ID", adTypeId);
            intent.putExtra("NEXT_BTN_TYPE", "done");
            intent.putExtra("AD_URL", booking.getAdCreativeInfo().getAdCreativeUrl());
            previewLauncher.launch(intent);
        }
    }

    /**
     * The card is hidden when either the URL or the ad type is empty. Otherwise it is sized from
     * the type's dimensions and the image is loaded with Glide, and a failed load hides the card
     * again. PROMO and FULL_PAGE_VIDEO also show a play icon.
     */
    public void refreshAdPreview() {
        getAdTypeIconRes();

        if (TextUtils.isEmpty(adPreviewUrl) || TextUtils.isEmpty(adTypeId)) {
            selectedAdImageWrap.setVisibility(View.GONE);
        } else {
            if (adTypeId.equalsIgnoreCase("PROMO") || adTypeId.equalsIgnoreCase("FULL_PAGE_VIDEO")) {
                selectedAdPlayIcon.setVisibility(View.VISIBLE);
            }
            // Element 0 of the dimensions is used as the width and element 1 as the height, each
            // converted from dp to pixels.
            setAdImageSize(AppUtils.dpToPxFromInt(AppUtils.getAdDimensions(adTypeId).get(0)), AppUtils.dpToPxFromInt(AppUtils.getAdDimensions(adTypeId).get(1)));
            selectedAdImageWrap.setVisibility(View.VISIBLE);
            Glide.with(this).load(adPreviewUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                            selectedAdImageWrap.setVisibility(View.GONE);
                            // Returning false lets Glide continue with its normal failure handling
                            // after the card is hidden.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(selectedAdImage);
        }
    }

    /**
     * Maps an ad type to its icon, ignoring case. Empty or unknown types get the full-page video
     * icon.
     */
    private int getAdTypeIconRes() {
        int resId = R.drawable.ic_full_page_video_banner;
        if (TextUtils.isEmpty(adTypeId)) {
            resId = R.drawable.ic_full_page_video_banner;
        } else if (adTypeId.equalsIgnoreCase("ASTON")) {
            resId = R.drawable.ic_aston_band;
        } else if (adTypeId.equalsIgnoreCase("PROMO")) {
            resId = R.drawable.ic_promo_video;
        } else if (adTypeId.equalsIgnoreCase("FULL_PAGE")) {
            resId = R.drawable.ic_full_page_banner;
        } else if (adTypeId.equalsIgnoreCase("FULL_PAGE_VIDEO")) {
            resId = R.drawable.ic_full_page_video_banner;
        }
        else if(adTypeId.equalsIgnoreCase("CLASSIFIED")) {
            resId = R.drawable.ic_classified;
        }
        return resId;
    }

    public void refreshAdTypeName() {
        adTypeNameTv.setText(adTypeTitle);
    }

    /**
     * Views are bound before any of them is touched, and intent extras are read before the
     * visibility code that depends on them. Both result launchers are registered here because
     * registration must come before the activity starts. Visibility is set over several passes,
     * and updateAddressVisibility and updateServiceVisibility run last so their choices take
     * effect.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_booking);
        ButterKnife.bind(this);

        bookingId = getIntent().getStringExtra("BOOKING_ID");
        action = getIntent().getStringExtra("ACTION");
        adTypeId = getIntent().getStringExtra("AD_TYPE_ID");
        pincodeEnabled = getIntent().getBooleanExtra("IS_PINCODE_ENABLED", false);
        plainAddressEnabled = getIntent().getBooleanExtra("IS_PLAIN_ADDRESS_ENABLED", false);
        serviceSelectionEnabled = getIntent().getBooleanExtra("IS_SERVICE_SELECTION_ENABLED", false);
        saveAdBtnDisabled = getIntent().getBooleanExtra("SAVE_AD_BTN_DISABLED", false);

        packageId = getIntent().getStringExtra("PACKAGE_ID");
        packageTitle = getIntent().getStringExtra("PACKAGE_TITLE");
        packageDescription = getIntent().getStringExtra("PACKAGE_DESCRIPTION");
        packageAmount = getIntent().getStringExtra("PACKAGE_AMOUNT");

        // A package booking shows its summary card and hides the service fields. Its fixed price
        // from PACKAGE_BOOKING_AMOUNT makes isAmountValid pass at once, or stays -1 when the extra
        // is missing.
        if(!AppUtils.isNullOrEmpty(packageId)){
            packageMainContainer.setVisibility(View.VISIBLE);
            serviceWrapperDivider.setVisibility(View.GONE);
            serviceField.setVisibility(View.GONE);
            servicePeriodTv.setVisibility(View.GONE);
            packageMainTitle.setText(packageTitle);
            packageDes.setText(packageDescription);
            packageTotalAmount.setText(packageAmount);
            packageBookingAmount = getIntent().getFloatExtra("PACKAGE_BOOKING_AMOUNT", -1);
        } else{
            packageMainContainer.setVisibility(View.GONE);
            serviceField.setVisibility(View.VISIBLE);
            servicePeriodTv.setVisibility(View.VISIBLE);
            serviceWrapperDivider.setVisibility(View.VISIBLE);
        }

        // Normalized to empty so that later equalsIgnoreCase calls on adTypeId do not meet null.
        if (adTypeId == null) {
            adTypeId = "";
        }

        // A new booking has no service summary yet, so that row and its divider are hidden.
        if(TextUtils.isEmpty(bookingId)) {
            serviceWrapper.setVisibility(View.GONE);
            serviceWrapperDivider.setVisibility(View.GONE);
        }
        adTypeTitle = getIntent().getStringExtra("AD_TYPE_TITLE");
        adPreviewUrl = getIntent().getStringExtra("AD_PREVIEW_URL");

        hideBottomListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                shadow.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                shadow.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };

        // These only need the ad type, title and preview URL read above.
        refreshAdPreview();
        refreshAdTypeName();

        setupAddressList();

        previewLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onPreviewResult(result));

        // Cleared so that only a BookingsHolder event or a save result sets it.
        booking = null;

        serviceTitleTv.setText(AppUtils.getLocalizedString(this, R.string.booking_service));
        serviceTypeTv.setHint(AppUtils.getLocalizedString(this, R.string.booking_service));
        headerTv.setText(AppUtils.getLocalizedString(this, R.string.booking_new));
        // Required fields get an asterisk. Name and phone get one only when the config requires
        // them, matching isNameAndPhoneValid.
        nameTv.setHint(AppUtils.getLocalizedString(this, R.string.ad_name) + (MainApplication.getAppConfig().isNameRequired() ? "*" : ""));
        phoneNumberTv.setHint(AppUtils.getLocalizedString(this, R.string.ad_phone_number) + (MainApplication.getAppConfig().isPhoneRequired() ? "*" : ""));
        addressTv.setText(AppUtils.getLocalizedString(this, R.string.booking_address) + "*");
        plainAddressTv.setHint(AppUtils.getLocalizedString(this, R.string.booking_address) + "*");
        amountTv.setHint(AppUtils.getLocalizedString(this, R.string.booking_amount) + "*");
        pincodeTv.setHint(AppUtils.getLocalizedString(this, R.string.booking_pin_code) + "*");
        servicePeriodTv.setHint(AppUtils.getLocalizedString(this, R.string.booking_service_period_label) + "*");
        startDateTv.setHint(AppUtils.getLocalizedString(this, R.string.start_date) + "*");
        endDateTv.setHint(AppUtils.getLocalizedString(this, R.string.end_date) + "*");
        downloadInvoice.setText(AppUtils.getLocalizedString(this, R.string.booking_download_invoice));
        gstTitle.setText(AppUtils.getLocalizedString(this, R.string.gst_bill_title)+"*");
        gstName.setHint(AppUtils.getLocalizedString(this, R.string.gst_name)+"*");
        gstNumber.setHint(AppUtils.getLocalizedString(this, R.string.gst_number)+"*");
        gstPincode.setHint(AppUtils.getLocalizedString(this, R.string.gst_pincode)+"*");
        gstAddress.setHint(AppUtils.getLocalizedString(this, R.string.gst_address)+"*");
        discardWarning.setText(AppUtils.getLocalizedString(this, R.string.booking_discard_warning));
        discardBt.setText(AppUtils.getLocalizedString(this, R.string.go_back));

        saveAdBt.setText(AppUtils.getLocalizedString(this, R.string.save_ad));
        if (saveAdBtnDisabled) {
            saveAdBt.setVisibility(View.GONE);
        } else saveAdBt.setVisibility(View.VISIBLE);

        coverageText.setText(AppUtils.getLocalizedString(this, R.string.location_coverage_error));
        coverageState.setText(AppUtils.getLocalizedString(this, R.string.state));
        coverageDistrict.setText(AppUtils.getLocalizedString(this, R.string.district));
        coverageSubdistrict.setText(AppUtils.getLocalizedString(this, R.string.subDistrict));

        cancelBt.setText(AppUtils.getLocalizedString(this, R.string.cancel));
        gstYesBt.setText(AppUtils.getLocalizedString(this, R.string.yes));
        gstNoBt.setText(AppUtils.getLocalizedString(this, R.string.no));

        packageHeading.setText("विज्ञापन का प्रकार");
        packageAmountHeading.setText("विज्ञापन का अमाउंट (रुपये में)*");

        // The release order section appears only when the config requires one, matching
        // isReleaseOrderValid.
        releaseOrderLayout.setVisibility(MainApplication.getAppConfig().isReleaseOrderRequired() ? View.VISIBLE : View.GONE);

        // Server pricing hides the amount field and uses the period instead. Without it, the user
        // types the amount and the period fields are hidden.
        if(MainApplication.getAppConfig().isServicePricingEnabled()){
            if(!AppUtils.isNullOrEmpty(packageId)){
                servicePeriodTv.setVisibility(View.GONE);
            }
            else{
                servicePeriodTv.setVisibility(View.VISIBLE);
            }
            servicePeriodEt.setVisibility(View.VISIBLE);
            amountTv.setVisibility(View.GONE);
            amountEt.setVisibility(View.GONE);
        } else {
            servicePeriodTv.setVisibility(View.GONE);
            servicePeriodEt.setVisibility(View.GONE);
            amountTv.setVisibility(View.VISIBLE);
            amountEt.setVisibility(View.VISIBLE);
        }
        // The GST choice starts unanswered, with its form hidden. gstOption is still 0 here, so
        // save stays disabled until Yes or No is pressed.
        gstBillLayout.setVisibility(View.VISIBLE);
        gstButtonsLayout.setVisibility(View.VISIBLE);
        gstFormLayout.setVisibility(View.GONE);

        // EDIT keeps name and phone editable but locks the amount. SHOW hides save and locks name,
        // phone, amount and the GST fields for viewing. Any other action is a new booking, where
        // the button reads save, or save-and-pay when a booking id is present.
        if ("EDIT".equalsIgnoreCase(action)) {
            headerTv.setVisibility(View.GONE);
            saveBt.setText(AppUtils.getLocalizedString(this, R.string.save_and_pay));
            saveBt.setVisibility(View.VISIBLE);
            nameEt.setEnabled(true);
            phoneNumberEt.setEnabled(true);
            amountEt.setEnabled(false);
        } else if ("SHOW".equalsIgnoreCase(action)) {
            headerTv.setVisibility(View.GONE);
            saveBt.setText(AppUtils.getLocalizedString(this, R.string.save_and_pay));
            saveBt.setVisibility(View.GONE);
            nameEt.setEnabled(false);
            phoneNumberEt.setEnabled(false);
            amountEt.setEnabled(false);
            gstAddressEt.setEnabled(false);
            gstNameEt.setEnabled(false);
            gstNumberEt.setEnabled(false);
            gstPincodeEt.setEnabled(false);
        } else {
            headerTv.setVisibility(View.VISIBLE);
            saveBt.setText(AppUtils.getLocalizedString(this, TextUtils.isEmpty(bookingId) ? R.string.save : R.string.save_and_pay));
            saveBt.setVisibility(View.VISIBLE);
            nameEt.setEnabled(true);
            phoneNumberEt.setEnabled(true);
            amountEt.setEnabled(true);
        }

        // Reset to the same four codes. The label list below must keep this order so that chip
        // indices match.
        serviceTypes = new String[] {"ASTON", "PROMO", "FULL_PAGE", "FULL_PAGE_VIDEO"};
        final List<String> serviceTypeList = new ArrayList<>();
        serviceTypeList.add(AppUtils.getLocalizedString(this, R.string.service_aston));
        serviceTypeList.add(AppUtils.getLocalizedString(this, R.string.service_promo));
        serviceTypeList.add(AppUtils.getLocalizedString(this, R.string.service_full_page));
        serviceTypeList.add(AppUtils.getLocalizedString(this, R.string.service_full_page_video));

        serviceText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        // The callback also receives the label list, so onServiceSelected can copy the chosen
        // label into the text field.
        serviceOptionsAdapter = new ServiceOptionsAdapter((serviceName, index) -> onServiceSelected(serviceTypeList, serviceName, index));
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(0);
        serviceRecyclerView.setLayoutManager(layoutManager);
        serviceRecyclerView.addItemDecoration(new PaddingDecoration(AppUtils.dpToPxFromInt(10)));
        // selectedServiceIndex is still -1 here, so no chip starts selected.
        serviceOptionsAdapter.setItems(serviceTypeList, false);
        serviceOptionsAdapter.setSelectedIndex(selectedServiceIndex);
        serviceRecyclerView.setAdapter(serviceOptionsAdapter);

        // Each form field below recomputes the save state on every keystroke. The period field
        // instead drives the price fetch.
        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateSaveButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        phoneNumberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateSaveButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        amountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateSaveButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        gstAddressEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateSaveButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        gstNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateSaveButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        gstNumberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateSaveButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        gstPincodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateSaveButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        servicePeriodEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Clearing the period forgets the price and hides the summary. Any other change
            // schedules a new price request after the delay. This watcher does not call
            // updateSaveButton.
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    serviceAmountContainer.setVisibility(View.GONE);
                    packageBookingAmount = -1;
                } else
                    scheduleServiceAmountFetch(editable.toString());
            }
        });

        // Run after all flags and the action are settled, overriding visibility set earlier in
        // this method.
        updateAddressVisibility();
        updateServiceVisibility();
    }

    /**
     * Acts only with server pricing and a non-empty period. With a chosen chip, that service is
     * priced with the pincode; otherwise the ad type is priced without one. The 650 ms delay runs
     * on the main thread, and each call posts its own request instead of replacing an earlier one.
     */
    private void scheduleServiceAmountFetch(String period) {
        if (MainApplication.getAppConfig().isServicePricingEnabled() && !period.isEmpty()){
            if(serviceSelectionEnabled && selectedServiceIndex != -1) {
                new Handler(getMainLooper()).postDelayed(() -> requestPriceWithPincode(period), 650);
            } else {
                new Handler(getMainLooper()).postDelayed(() -> requestPriceWithoutPincode(period), 650);
            }
        }
    }

    /**
     * No result comes back to this call. packageBookingAmount changes only through the
     * PackageSelectedEvent handler, the conflict response or the package extra.
     */
    private void requestPriceWithPincode(String period) {
        MainApplication.getInstance().getAppComponent().getTaskManager().startBookingAmountTask(serviceTypes[selectedServiceIndex], Integer.parseInt(period), pincodeEt.getText().toString());
    }

    private void requestPriceWithoutPincode(String period) {
        MainApplication.getInstance().getAppComponent().getTaskManager().startBookingAmountTask(adTypeId, Integer.parseInt(period), "");
    }

    /**
     * Id 998 gets the start-date listener, and any other id gets the end-date listener. Both
     * dialogs open on today's date with the dark Holo theme.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_DARK,
                id == 998 ? startDateListener : endDateListener,
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.setOnCancelListener(dialogCancelListener);
        return dialog;
    }

    /**
     * The picker's month is 0-based, so 1 is added. The text is day/month/year without zero
     * padding, and computeServicePeriod splits it on the slashes.
     */
    private void onStartDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        startDateEt.setText(dayOfMonth + "/" + (monthOfYear+1) + "/" + year);
        computeServicePeriod();
        updateSaveButton();
    }

    private void onEndDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        endDateEt.setText(dayOfMonth + "/" + (monthOfYear+1) + "/" + year);
        computeServicePeriod();
        updateSaveButton();
    }

    /**
     * Handles only the release-order chooser, request code 7921. For a multi-item result each item
     * overwrites releaseOrderFile, so only the last item's copy remains. A null copy path shows a
     * toast and stops. Otherwise the file name after the last slash is shown and the upload
     * starts; save stays disabled until onUploadResult stores a model with an uploaded URL.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && requestCode == 7921) {
            ClipData clipData = data.getClipData();
            if (clipData != null && clipData.getItemCount() > 0) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    if (item != null && item.getUri() != null) {
                        String filePath = AppUtils.saveDocumentFromUri(this, item.getUri());
                        releaseOrderFile = filePath != null ? new AdBookingPhotoModel("", filePath, "", "", "") : null;
                    }
                }
            } else {
                Uri fileUri = data.getData();
                if (fileUri != null) {
                    String filePath = AppUtils.saveDocumentFromUri(this, fileUri);
                    releaseOrderFile = filePath != null ? new AdBookingPhotoModel("", filePath, "", "", "") : null;
                }
            }
            if (releaseOrderFile == null) {
                ActivityUtils.showToast(CreateBookingActivity.this, AppUtils.getLocalizedString(this, R.string.default_error_message));
                AppLogger.logException(new Exception("Document path is null in document upload"));
                return;
            }

            UploadCallback callback = (s, o) -> onUploadResult(s, o);
            if (releaseOrderFile != null) {
                releaseOrderFileName.setText(releaseOrderFile.getPath().substring(releaseOrderFile.getPath().lastIndexOf("/") + 1));
                MainApplication.getInstance().getAppComponent().getTaskManager().startUploadFileTask(releaseOrderFile, callback);
            }
            updateSaveButton();
        }
    }

    /**
     * Stores whatever model the upload returns, whatever success is, and re-checks save.
     * isReleaseOrderValid then decides by the uploaded URL.
     */
    private void onUploadResult(boolean success, AdBookingPhotoModel file) {
        releaseOrderFile = file;
        updateSaveButton();
    }

    private static void onPreviewResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            // Do nothing
        }
    }

    /**
     * A position of -1 is ignored. Otherwise the chip and the text field show the choice, and the
     * price is fetched again for the current period, because the priced service has changed.
     */
    private void onServiceSelected(List<String> serviceTypeList, String serviceName, int position) {
        if (position != -1) {
            selectedServiceIndex = position;
            serviceOptionsAdapter.setSelectedIndex(position);
            serviceText.setText(serviceTypeList.get(selectedServiceIndex));
            serviceOptionsAdapter.notifyDataSetChanged();
            scheduleServiceAmountFetch(servicePeriodEt.getText().toString());
        }
    }

    /**
     * Hides the keyboard, then animates the shadow and the sheet together over 150 ms. Showing
     * starts both from transparent, with the sheet one measured height below (3000 px before it is
     * measured). Hiding slides the sheet down by its height, and hideBottomListener sets both
     * views to GONE at the end.
     */
    public void toggleBottomView(boolean show) {
        ActivityUtils.hideKeyboard(CreateBookingActivity.this);
        if(show) {
            shadow.setAlpha(0);
            bottomView.setAlpha(0f);
            shadow.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
            ObjectAnimator alphaShadow = ObjectAnimator.ofFloat(shadow, View.ALPHA, shadow.getAlpha(), 1);
            ObjectAnimator positionAnimator = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y, bottomView.getMeasuredHeight() == 0 ? 3000 : bottomView.getMeasuredHeight(), 0);
            ObjectAnimator alphaBottom = ObjectAnimator.ofFloat(bottomView, View.ALPHA, bottomView.getAlpha(), 1);
            AnimatorSet animation = new AnimatorSet();
            animation.playTogether(positionAnimator, alphaShadow, alphaBottom);
            animation.setDuration(150);
            animation.start();
        } else {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(shadow, View.ALPHA, shadow.getAlpha(), 0);
            ObjectAnimator positionAnimator = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y, 0,
                    bottomView.getMeasuredHeight());
            AnimatorSet animation = new AnimatorSet();
            animation.playTogether(positionAnimator, alpha);
            animation.addListener(hideBottomListener);
            animation.setDuration(150);
            animation.start();
        }
    }

    /**
     * While a finger moves outside the focused text field, that field loses focus and the keyboard
     * closes. Any exception during dispatch is logged, and the event is reported as unhandled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                View v = getCurrentFocus();
                if (v instanceof TextInputEditText) {
                    Rect outRect = new Rect();
                    v.getGlobalVisibleRect(outRect);
                    if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                        v.clearFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
            return super.dispatchTouchEvent(event);
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
        return false;
    }

    /**
     * Sticky, so a booking posted before this screen registers in onResume is still delivered. The
     * form is filled from it, and the sticky event is removed so that a later onResume does not
     * refill the form over the user's edits.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BookingsHolder holder) {
        BookingsModel booking = null;
        if (holder != null) {
            booking = holder.getBookings();
        }
        if(booking != null) {
            this.booking = booking;
            nameEt.setText(booking.getName());
            phoneNumberEt.setText(booking.getPhoneNumber());
            // The amount is copied even when server pricing hides the amount field.
            amountEt.setText(String.valueOf(booking.getAmount()));
            if (booking.getServiceDays() != -1) {
                servicePeriodEt.setText(String.valueOf(booking.getServiceDays()));
            }
            // The booking's service overrides the intent's ad type, and the date or period fields
            // switch to match it.
            if (!TextUtils.isEmpty(booking.getService())) {
                adTypeId = booking.getService();
                adTypeTitle = AppUtils.getAdTypeTitle(this, booking.getService());
                updateServiceVisibility();
            }
            if ("CLASSIFIED".equalsIgnoreCase(adTypeId)) {
                startDateEt.setText(booking.getServiceStartDate());
                endDateEt.setText(booking.getServiceEndDate());
            }
            if (booking.getAdCreativeInfo() != null && !TextUtils.isEmpty(booking.getAdCreativeInfo().getAdCreativeUrl())) {
                adPreviewUrl = booking.getAdCreativeInfo().getAdCreativeUrl();
            }
            refreshAdPreview();
            refreshAdTypeName();

            if(booking.getPaymentInfo() != null && !TextUtils.isEmpty(booking.getPaymentInfo().getInvoiceLink())) {
                downloadInvoice.setVisibility(View.VISIBLE);
                bookingFormContainer.setPadding(bookingFormContainer.getPaddingLeft(), bookingFormContainer.getPaddingTop(), bookingFormContainer.getPaddingRight(),
                        AppUtils.dpToPxFromInt(160));
            } else {
                downloadInvoice.setVisibility(View.GONE);
            }
            // A saved address becomes a single place chip that carries its location code, and the
            // adapter's hideAddButton is called.
            if(!TextUtils.isEmpty(booking.getAddress())) {

                publishType = booking.getPublishType();
                bookingAddressAdapter.addPlace(new PlaceModel(booking.getAddress(), "", "", "", booking.getLocCode()));
                bookingAddressAdapter.hideAddButton();
            }
            // A value of 1 restores the Yes form with each non-empty saved GST value. Any other
            // non-zero value selects No. A value of 0 leaves the choice unanswered.
            if(booking.getIsGstSelected()!=0) {
                if(booking.getIsGstSelected()==1) {
                    showGstForm();
                    if(booking.getGstDetails() != null) {
                        if(!TextUtils.isEmpty(booking.getGstDetails().getGstClientName())) {
                            gstNameEt.setText(booking.getGstDetails().getGstClientName());
                        }
                        if(!TextUtils.isEmpty(booking.getGstDetails().getGstAddress())) {
                            gstAddressEt.setText(booking.getGstDetails().getGstAddress());
                        }
                        if(!TextUtils.isEmpty(booking.getGstDetails().getGstNumber())) {
                            gstNumberEt.setText(booking.getGstDetails().getGstNumber());
                        }
                        if(!TextUtils.isEmpty(booking.getGstDetails().getGstPinCode())) {
                            gstPincodeEt.setText(booking.getGstDetails().getGstPinCode());
                        }
                    }
                } else {
                    hideGstForm();
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(holder);
    }

    /**
     * Applied only with server pricing, a selected package and a non-empty period. The amount is
     * stored and the summary is filled with the localized service name, falling back to the raw
     * code for unknown types. The event is removed in every case, so it is not delivered again on
     * the next register.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PackageSelectedEvent event) {
        if (MainApplication.getAppConfig().isServicePricingEnabled() && event != null && event.isSelected() && !TextUtils.isEmpty(servicePeriodEt.getText())) {
            packageBookingAmount = event.getAmount();
            String serviceText = event.getServiceType();

            // getServiceType() must not be null here, because toUpperCase is called on it.
            switch (event.getServiceType().toUpperCase()) {
                case "ASTON":
                    serviceText = AppUtils.getLocalizedString(this, R.string.service_aston);
                    break;
                case "PROMO":
                    serviceText = AppUtils.getLocalizedString(this, R.string.service_promo);
                    break;
                case "FULL_PAGE":
                    serviceText = AppUtils.getLocalizedString(this, R.string.service_full_page);
                    break;
                case "FULL_PAGE_VIDEO":
                    serviceText = AppUtils.getLocalizedString(this, R.string.service_full_page_video);
                    break;
                case "CLASSIFIED":
                    serviceText = AppUtils.getLocalizedString(this, R.string.service_classified);
                    break;
                default:
                    break;
            }
            serviceAmount.setText(AppUtils.getLocalizedString(this, R.string.booking_total_amount).concat(" : ").concat(AppUtils.getCurrencySymbol(MainApplication.getAppConfig().getCountryCode())).concat(String.valueOf(packageBookingAmount)));
            serviceAmountServiceId.setText(AppUtils.getLocalizedString(this, R.string.booking_service).concat(" : ").concat(serviceText));
            serviceAmountServicePeriod.setText(AppUtils.getLocalizedString(this, R.string.booking_service_period).concat(" : ").concat(String.valueOf(event.getServiceDays())).concat(" ").concat(AppUtils.getLocalizedString(this, R.string.days)));
            serviceAmountContainer.setVisibility(View.VISIBLE);
            updateSaveButton();
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Below Android 13, writing the file needs the storage permission. If it is missing, the
     * permission result continues the download in onRequestPermissionsResult. From Android 13 on,
     * the check is skipped.
     */
    @OnClick(R.id.download_invoice)
    public void onDownloadInvoiceClicked() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !PermissionUtils.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestStoragePermission();
                return;
            }
            if (booking != null && booking.getPaymentInfo() != null && !TextUtils.isEmpty(booking.getPaymentInfo().getInvoiceLink())) {
                AnalyticsLogger.logLabelButtonClick("BOOKING_DOWNLOAD_INVOICE");
                AppUtils.downloadFile(this, "Invoice_" + booking.getId(), "Invoice", "Invoice " + booking.getName(), booking.getPaymentInfo().getInvoiceLink());
                ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.booking_downloading_invoice));
            }
        } catch (Exception e) {
            ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.error_try_again));
            AppLogger.logException(e);
        }
    }

    /**
     * Chooses how to open the payment link from four optional flags. Open-outside uses an external
     * browser, preferring Chrome when asked. Otherwise a Custom Tab is used unless it is disabled,
     * and any failure while opening it falls back to the in-app web view. With Custom Tabs
     * disabled, only the prepared trusted intent or the web view remains. Other failures, such as
     * a missing booking, are only logged.
     */
    private void openPaymentLink(Context context) {
        try {
            String paymentLink = booking.getPaymentInfo().getPaymentLink();
            if (TextUtils.isEmpty(paymentLink)) {
                return;
            }
            // firstNonNull turns a missing flag into false. enableCustomTab is its negation, so
            // Custom Tabs are on unless explicitly disabled.
            boolean openOutside = AppUtils.firstNonNull(booking.getPaymentInfo().getOpenOutside(), Boolean.FALSE);
            boolean preferChrome = AppUtils.firstNonNull(booking.getPaymentInfo().getPreferChrome(), Boolean.FALSE);
            boolean enableCustomTab = !AppUtils.firstNonNull(booking.getPaymentInfo().getDisableCustomTab(), Boolean.FALSE);
            boolean trustedWebActivity = AppUtils.firstNonNull(booking.getPaymentInfo().getTrustedWebActivity(), Boolean.FALSE);
            if (openOutside) {
                if (preferChrome) {
                    Intent chromeIntent = FeedbackIntents.viewIntent(paymentLink);
                    chromeIntent.setPackage("com.android.chrome");
                    Intent intent = FeedbackIntents.viewIntent(paymentLink);
                    // findResolvableIntent is given Chrome first and the generic intent second.
                    // When it returns null, the generic intent is started directly.
                    Intent resolvedIntent = FeedbackIntents.findResolvableIntent((Activity) context, Arrays.asList(chromeIntent, intent));

                    if (resolvedIntent == null) {
                        context.startActivity(intent);
                    } else {
                        context.startActivity(resolvedIntent);
                    }
                } else {
                    FeedbackIntents.openIntentUri(context, paymentLink);
                }
            } else if (enableCustomTab) {
                try {
                    if (trustedWebActivity && customTabsIntent != null) {
                        customTabsIntent.launchUrl(context, Uri.parse(paymentLink));
                    } else {
                        Uri params = Uri.parse(paymentLink);
                        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

                        int colorInt = ContextCompat.getColor(context, R.color.colorAccent);
                        builder.setDefaultColorSchemeParams(new CustomTabColorSchemeParams.Builder()
                                .setToolbarColor(colorInt)
                                .setNavigationBarColor(colorInt)
                                .build());

                        builder.setStartAnimations(context, R.anim.scale_up, R.anim.left_to_right_end);
                        builder.setExitAnimations(context, R.anim.left_to_right_start, R.anim.scale_down);
                        builder.setShareState(1);
                        builder.setShowTitle(true);

                        CustomTabsIntent tabsIntent = builder.build();
                        // NO_HISTORY keeps the tab out of the back stack once the user leaves it.
                        // The tab is started for a result under request code 6822.
                        tabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                        tabsIntent.intent.setData(params);
                        ((Activity) context).startActivityForResult(tabsIntent.intent, 6822);
                    }
                } catch (Exception e) {
                    openWebView(paymentLink);
                }
            } else if (trustedWebActivity && customTabsIntent != null) {
                customTabsIntent.launchUrl(context, Uri.parse(paymentLink));
            } else {
                openWebView(paymentLink);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * For request 751 each result is logged by permission. A denial for which the system no longer
     * offers a rationale only shows a message. Otherwise the invoice download is attempted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean showRationale = false;
        if (requestCode == 751) {
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    switch (permissions[i]) {
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            AnalyticsLogger.logWritePermission(String.valueOf(grantResults[i]));
                            break;
                        case Manifest.permission.READ_EXTERNAL_STORAGE:
                        case Manifest.permission.READ_MEDIA_IMAGES:
                            AnalyticsLogger.logPermissionEvent(String.valueOf(grantResults[i]));
                            break;
                    }
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]))
                        showRationale = true;
                }
            }
        }
        if (showRationale)
            showPermissionDenied();
        else {
            downloadInvoiceFile();
        }
    }

    /**
     * Uses the same guard and download as the button handler, and runs after the permission
     * prompt.
     */
    private void downloadInvoiceFile() {
        if(booking != null && booking.getPaymentInfo() != null && !TextUtils.isEmpty(booking.getPaymentInfo().getInvoiceLink())) {
            AppUtils.downloadFile(this, "Invoice_" + booking.getId(), "Invoice", "Invoice " + booking.getName(), booking.getPaymentInfo().getInvoiceLink());
            ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.booking_downloading_invoice));
        }
    }

    /**
     * Because of this unregister, non-sticky events posted while paused, such as FocusAnimation,
     * are missed, and only sticky ones arrive on resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        FocusHelper.getInstance().clearFocus();
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.CREATE_BOOKING_SCREEN);
        EventBus.getDefault().register(this);
    }

    /**
     * Closes the web view using the animation type carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseFullStoryEvent holder) {
        if(holder != null)
            dismissFullStory(holder.getValue());
    }

    /**
     * Ignored while a web view is already shown. An existing CustomTabFragment is told to load the
     * new URL; otherwise a new one is created with url, height (taken from getDuration) and
     * animOut arguments, and added to the back stack. commitAllowingStateLoss avoids an exception
     * if state was already saved. The container then animates in, with SLIDE_UP_IN by default, and
     * focus tracking records the card id and URL.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FocusAnimation event) {
        if(fullStoryShown || event == null) {
            return;
        }
        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag("CUSTOM_WEBVIEW_FRAGMENT");
        String url = event.getName();
        int duration = event.getDuration();
        String animOutType = event.getOutAnimation();
        if (fragment == null) {
            fragment = new CustomTabFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putInt("height", duration);
            bundle.putString("animOut", animOutType);
            fragment.setArguments(bundle);
            fragmentTransaction.addToBackStack("CUSTOM_WEBVIEW_FRAGMENT");
        } else {
            if (fragment instanceof CustomTabFragment) {
                ((CustomTabFragment)fragment).loadUrl(url, duration, animOutType);
            }
        }
        fragmentTransaction.replace(R.id.full_story_container, fragment, "CUSTOM_WEBVIEW_FRAGMENT");
        fragmentTransaction.commitAllowingStateLoss();


        fullStoryShown = true;
        this.animOutType = event.getOutAnimation();
        animateView(fullStoryContainer, TextUtils.isEmpty(event.getInAnimation()) ? "SLIDE_UP_IN" : event.getInAnimation(), false, null);
        FocusHelper.getInstance().clearFocus();
        Bundle bundle = new Bundle();
        bundle.putString("card_id",event.getLabel());
        bundle.putString("url",event.getName());
        FocusHelper.getInstance().setFocusWithExtras(this, event.getFocusType(), bundle);
    }
}
