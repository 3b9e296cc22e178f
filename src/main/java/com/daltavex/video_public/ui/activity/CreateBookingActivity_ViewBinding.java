/*
 * Connects a CreateBookingActivity to the views of its layout and to its click handlers, and later
 * undoes that connection. The constructor looks up each id under the given source view, casts the
 * result to the type of the matching activity field and assigns it there. For each clickable view
 * it attaches a debouncing listener that forwards to one method of the activity. Those clickable
 * views are also kept in this object's own fields, because unbind needs them to detach the
 * listeners. Construction must come first and unbind may run only once; the target field is the
 * only state the two steps share.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the bound activity plus one reference for each view that received a click listener,
 * eighteen in all; views that only fill a field need no reference here, because unbind clears them
 * through the activity itself.
 */
public class CreateBookingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null means the bindings are gone, and unbind's
     * guard relies on exactly that.
     */
    private CreateBookingActivity target;

    /**
     * Kept only so unbind can remove this view's click listener; each of the other View fields
     * below serves the same purpose for one other listener.
     */
    private View selectedAdImageWrapView;

    private View saveBtView;

    /**
     * The start date layout and its inner text each get their own reference, because both carry a
     * listener even though both call the same handler.
     */
    private View startDateView;

    private View startDateTextView;

    private View endDateView;

    private View endDateTextView;

    private View downloadInvoiceView;

    private View gstYesView;

    private View gstNoView;

    /**
     * Stored as a plain View, like the activity's shadow field, since no cast is made for it.
     */
    private View shadowView;

    private View discardBtView;

    private View saveAdBtView;

    private View coverageStateView;

    private View coverageDistrictView;

    private View coverageSubdistrictView;

    private View cancelBtView;

    /**
     * This view and the back icon are bound to a method only, so these references are the only
     * place the binding keeps them.
     */
    private View releaseOrderUploadView;

    private View backIconView;

    /**
     * source is the root searched for every id. Each lookup is required: the library throws if an
     * id is absent or the view has the wrong type, and the message includes the quoted
     * description. A failure stops binding partway, leaving the fields already assigned on the
     * activity set and the rest untouched.
     */
    public CreateBookingActivity_ViewBinding(final CreateBookingActivity target, View source) {
        this.target = target;

        // Scratch variable reused by every clickable view: the view is fetched once as a plain
        // View, cast for the activity field, stored in this object's own field and then given its
        // listener, so all three refer to the same object.
        View view;
        // Views with no handler are found and cast in one call, and nothing about them is stored
        // in this object.
        target.serviceTitleTv = Utils.findRequiredViewAsType(source, R.id.service_text, "field 'serviceTitleTv'", TextView.class);
        target.serviceTypeTv = Utils.findRequiredViewAsType(source, R.id.service_type, "field 'serviceTypeTv'", TextInputLayout.class);
        target.adTypeNameTv = Utils.findRequiredViewAsType(source, R.id.ad_type_name, "field 'adTypeNameTv'", TextView.class);
        // The description names both the field and the handler, so a failed lookup reports both.
        view = Utils.findRequiredView(source, R.id.selected_ad_image_wrap, "field 'selectedAdImageWrap' and method 'onCreativeImageClick'");
        target.selectedAdImageWrap = Utils.castView(view, R.id.selected_ad_image_wrap, "field 'selectedAdImageWrap'", CardView.class);
        selectedAdImageWrapView = view;
        // The library's debouncing listener ignores further clicks until the main thread has run
        // the re-enable it posts after a click, so a quick double tap on the card calls
        // onCreativeImageClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // This uses the final constructor parameter captured by the anonymous class, not
                // this.target, so the call would still reach the activity after unbind nulls the
                // field; that is why unbind must also remove the listener.
                target.onCreativeImageClick();
            }
        });
        target.selectedAdImage = Utils.findRequiredViewAsType(source, R.id.selected_ad_image, "field 'selectedAdImage'", ImageView.class);
        target.selectedAdPlayIcon = Utils.findRequiredViewAsType(source, R.id.selected_ad_play_icon, "field 'selectedAdPlayIcon'", ImageView.class);
        // The save view is cast to TextView, so the activity field must be declared as TextView or
        // a supertype, or the cast fails at bind time.
        view = Utils.findRequiredView(source, R.id.save_bt, "field 'saveBt' and method 'onSaveBtClicked'");
        target.saveBt = Utils.castView(view, R.id.save_bt, "field 'saveBt'", TextView.class);
        saveBtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSaveBtClicked();
            }
        });
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTv'", TextInputLayout.class);
        target.phoneNumberTv = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneNumberTv'", TextInputLayout.class);
        target.addressTv = Utils.findRequiredViewAsType(source, R.id.address, "field 'addressTv'", TextView.class);
        target.addressListTv = Utils.findRequiredViewAsType(source, R.id.address_list, "field 'addressListTv'", AppRecyclerView.class);
        target.plainAddressTv = Utils.findRequiredViewAsType(source, R.id.plain_address, "field 'plainAddressTv'", TextInputLayout.class);
        target.plainAddressEt = Utils.findRequiredViewAsType(source, R.id.plain_address_text, "field 'plainAddressEt'", TextInputEditText.class);
        target.pincodeTv = Utils.findRequiredViewAsType(source, R.id.pincode, "field 'pincodeTv'", TextInputLayout.class);
        target.pincodeEt = Utils.findRequiredViewAsType(source, R.id.pincode_text, "field 'pincodeEt'", TextInputEditText.class);
        target.amountTv = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amountTv'", TextInputLayout.class);
        target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameEt'", TextInputEditText.class);
        target.phoneNumberEt = Utils.findRequiredViewAsType(source, R.id.phone_text, "field 'phoneNumberEt'", TextInputEditText.class);
        target.amountEt = Utils.findRequiredViewAsType(source, R.id.amount_text, "field 'amountEt'", TextInputEditText.class);
        target.servicePeriodTv = Utils.findRequiredViewAsType(source, R.id.service_period, "field 'servicePeriodTv'", TextInputLayout.class);
        target.servicePeriodEt = Utils.findRequiredViewAsType(source, R.id.service_period_text, "field 'servicePeriodEt'", TextInputEditText.class);
        // Both the start date layout and its edit text call onServiceStartDateClicked, so tapping
        // the box or the text inside it leads to the same handler.
        view = Utils.findRequiredView(source, R.id.start_date, "field 'startDateTv' and method 'onServiceStartDateClicked'");
        target.startDateTv = Utils.castView(view, R.id.start_date, "field 'startDateTv'", TextInputLayout.class);
        startDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onServiceStartDateClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.start_date_text, "field 'startDateEt' and method 'onServiceStartDateClicked'");
        target.startDateEt = Utils.castView(view, R.id.start_date_text, "field 'startDateEt'", TextInputEditText.class);
        startDateTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onServiceStartDateClicked();
            }
        });
        // The end date pair follows the same pattern, with both views calling
        // onServiceEndDateClicked.
        view = Utils.findRequiredView(source, R.id.end_date, "field 'endDateTv' and method 'onServiceEndDateClicked'");
        target.endDateTv = Utils.castView(view, R.id.end_date, "field 'endDateTv'", TextInputLayout.class);
        endDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onServiceEndDateClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.end_date_text, "field 'endDateEt' and method 'onServiceEndDateClicked'");
        target.endDateEt = Utils.castView(view, R.id.end_date_text, "field 'endDateEt'", TextInputEditText.class);
        endDateTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onServiceEndDateClicked();
            }
        });
        target.serviceRecyclerView = Utils.findRequiredViewAsType(source, R.id.service_recycler_view, "field 'serviceRecyclerView'", AppRecyclerView.class);
        target.serviceText = Utils.findRequiredViewAsType(source, R.id.service_type_text, "field 'serviceText'", TextInputEditText.class);
        target.headerTv = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerTv'", TextView.class);
        target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", TextView.class);
        // The invoice view becomes both a field and a click target; its handler takes no
        // arguments, so the activity cannot tell from the call which view was tapped.
        view = Utils.findRequiredView(source, R.id.download_invoice, "field 'downloadInvoice' and method 'onDownloadInvoiceClicked'");
        target.downloadInvoice = Utils.castView(view, R.id.download_invoice, "field 'downloadInvoice'", TextView.class);
        downloadInvoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onDownloadInvoiceClicked();
            }
        });
        target.bookingFormContainer = Utils.findRequiredViewAsType(source, R.id.booking_form_container, "field 'bookingFormContainer'", LinearLayout.class);
        target.releaseOrderFileName = Utils.findRequiredViewAsType(source, R.id.release_order_file_name, "field 'releaseOrderFileName'", TextView.class);
        target.releaseOrderLayout = Utils.findRequiredViewAsType(source, R.id.release_order_layout, "field 'releaseOrderLayout'", LinearLayout.class);
        target.gstBillLayout = Utils.findRequiredViewAsType(source, R.id.gst_bill_layout, "field 'gstBillLayout'", LinearLayout.class);
        target.gstButtonsLayout = Utils.findRequiredViewAsType(source, R.id.gst_buttons_layout, "field 'gstButtonsLayout'", LinearLayout.class);
        target.gstFormLayout = Utils.findRequiredViewAsType(source, R.id.gst_form_layout, "field 'gstFormLayout'", LinearLayout.class);
        target.serviceAmountErrorTv = Utils.findRequiredViewAsType(source, R.id.service_amount_error_text, "field 'serviceAmountErrorTv'", TextView.class);
        target.serviceAmountErrorContainer = Utils.findRequiredViewAsType(source, R.id.service_amount_error_container, "field 'serviceAmountErrorContainer'", LinearLayout.class);
        target.serviceAmountContainer = Utils.findRequiredViewAsType(source, R.id.service_amount_container, "field 'serviceAmountContainer'", LinearLayout.class);
        target.serviceAmount = Utils.findRequiredViewAsType(source, R.id.service_amount_amount, "field 'serviceAmount'", TextView.class);
        target.serviceAmountServiceId = Utils.findRequiredViewAsType(source, R.id.service_amount_service_id, "field 'serviceAmountServiceId'", TextView.class);
        target.serviceAmountServicePeriod = Utils.findRequiredViewAsType(source, R.id.service_amount_service_period, "field 'serviceAmountServicePeriod'", TextView.class);
        target.gstTitle = Utils.findRequiredViewAsType(source, R.id.gst_title, "field 'gstTitle'", TextView.class);
        target.gstName = Utils.findRequiredViewAsType(source, R.id.gst_name, "field 'gstName'", TextInputLayout.class);
        target.gstNameEt = Utils.findRequiredViewAsType(source, R.id.gst_name_text, "field 'gstNameEt'", TextInputEditText.class);
        target.gstNumber = Utils.findRequiredViewAsType(source, R.id.gst_number, "field 'gstNumber'", TextInputLayout.class);
        target.gstNumberEt = Utils.findRequiredViewAsType(source, R.id.gst_number_text, "field 'gstNumberEt'", TextInputEditText.class);
        target.gstAddress = Utils.findRequiredViewAsType(source, R.id.gst_address, "field 'gstAddress'", TextInputLayout.class);
        target.gstAddressEt = Utils.findRequiredViewAsType(source, R.id.gst_address_text, "field 'gstAddressEt'", TextInputEditText.class);
        target.gstPincode = Utils.findRequiredViewAsType(source, R.id.gst_pincode, "field 'gstPincode'", TextInputLayout.class);
        target.gstPincodeEt = Utils.findRequiredViewAsType(source, R.id.gst_pincode_text, "field 'gstPincodeEt'", TextInputEditText.class);
        // The two GST buttons call two separate methods; the binding only routes the clicks, and
        // any change to the form happens inside the activity.
        view = Utils.findRequiredView(source, R.id.gst_yes, "field 'gstYesBt' and method 'showGstForm'");
        target.gstYesBt = Utils.castView(view, R.id.gst_yes, "field 'gstYesBt'", Button.class);
        gstYesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.showGstForm();
            }
        });
        view = Utils.findRequiredView(source, R.id.gst_no, "field 'gstNoBt' and method 'hideGstForm'");
        target.gstNoBt = Utils.castView(view, R.id.gst_no, "field 'gstNoBt'", Button.class);
        gstNoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.hideGstForm();
            }
        });
        // No cast is done because the shadow field is typed as View, so any view type with this id
        // is accepted.
        view = Utils.findRequiredView(source, R.id.shadow, "field 'shadow' and method 'onShadowClicked'");
        target.shadow = view;
        shadowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onShadowClicked();
            }
        });
        target.bottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'bottomView'", LinearLayout.class);
        target.saveExitWrapper = Utils.findRequiredViewAsType(source, R.id.save_exit_wrapper, "field 'saveExitWrapper'", LinearLayout.class);
        target.coverageWrapper = Utils.findRequiredViewAsType(source, R.id.coverage_wrapper, "field 'coverageWrapper'", LinearLayout.class);
        target.fullStoryContainer = Utils.findRequiredViewAsType(source, R.id.full_story_container, "field 'fullStoryContainer'", FrameLayout.class);
        target.discardWarning = Utils.findRequiredViewAsType(source, R.id.discard_warning, "field 'discardWarning'", TextView.class);
        // The discard and save-ad views each get their own handler, exitActivity and
        // onSaveAdAndExit respectively.
        view = Utils.findRequiredView(source, R.id.discard_bt, "field 'discardBt' and method 'exitActivity'");
        target.discardBt = Utils.castView(view, R.id.discard_bt, "field 'discardBt'", TextView.class);
        discardBtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.exitActivity();
            }
        });
        view = Utils.findRequiredView(source, R.id.save_ad_bt, "field 'saveAdBt' and method 'onSaveAdAndExit'");
        target.saveAdBt = Utils.castView(view, R.id.save_ad_bt, "field 'saveAdBt'", TextView.class);
        saveAdBtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSaveAdAndExit();
            }
        });
        target.coverageText = Utils.findRequiredViewAsType(source, R.id.coverage_text, "field 'coverageText'", TextView.class);
        // The state, district and subdistrict views each call their own handler; the binding
        // imposes no order among them, so any order rules must be enforced by the activity.
        view = Utils.findRequiredView(source, R.id.coverage_state, "field 'coverageState' and method 'onStateChosen'");
        target.coverageState = Utils.castView(view, R.id.coverage_state, "field 'coverageState'", TextView.class);
        coverageStateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onStateChosen();
            }
        });
        view = Utils.findRequiredView(source, R.id.coverage_district, "field 'coverageDistrict' and method 'onDistrictChosen'");
        target.coverageDistrict = Utils.castView(view, R.id.coverage_district, "field 'coverageDistrict'", TextView.class);
        coverageDistrictView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onDistrictChosen();
            }
        });
        view = Utils.findRequiredView(source, R.id.coverage_subdistrict, "field 'coverageSubdistrict' and method 'onSubdistrictChosen'");
        target.coverageSubdistrict = Utils.castView(view, R.id.coverage_subdistrict, "field 'coverageSubdistrict'", TextView.class);
        coverageSubdistrictView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSubdistrictChosen();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel_bt, "field 'cancelBt' and method 'cancelBottomView'");
        target.cancelBt = Utils.castView(view, R.id.cancel_bt, "field 'cancelBt'", TextView.class);
        cancelBtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.cancelBottomView();
            }
        });
        target.serviceWrapper = Utils.findRequiredViewAsType(source, R.id.service_wrapper, "field 'serviceWrapper'", ConstraintLayout.class);
        // The divider is also kept as a plain View, so it is found without a type check.
        target.serviceWrapperDivider = Utils.findRequiredView(source, R.id.service_wrapper_divider, "field 'serviceWrapperDivider'");
        target.packageMainContainer = Utils.findRequiredViewAsType(source, R.id.package_main_container, "field 'packageMainContainer'", LinearLayout.class);
        target.packageHeading = Utils.findRequiredViewAsType(source, R.id.package_heading, "field 'packageHeading'", TextView.class);
        target.packageMainTitle = Utils.findRequiredViewAsType(source, R.id.package_title, "field 'packageMainTitle'", TextView.class);
        target.packageDes = Utils.findRequiredViewAsType(source, R.id.package_description, "field 'packageDes'", TextView.class);
        target.packageAmountHeading = Utils.findRequiredViewAsType(source, R.id.package_amount_heading, "field 'packageAmountHeading'", TextView.class);
        target.packageTotalAmount = Utils.findRequiredViewAsType(source, R.id.package_amount, "field 'packageTotalAmount'", TextView.class);
        target.serviceField = Utils.findRequiredViewAsType(source, R.id.service_field, "field 'serviceField'", LinearLayout.class);
        // Only the handler name is described, because the activity has no field for this view; the
        // view is held only by this binding and unbind clears nothing on the target for it.
        view = Utils.findRequiredView(source, R.id.release_order_upload, "method 'onReleaseOrderUploadBtClicked'");
        releaseOrderUploadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onReleaseOrderUploadBtClicked();
            }
        });
        // The back icon works the same way: it is bound to onBackClicked and stored only here.
        view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackClicked'");
        backIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBackClicked();
            }
        });
    }

    /**
     * Must be called once after construction. It reads the activity into a local before nulling
     * the field, so the remaining clears still reach it.
     */
    @Override
    public void unbind() {
        CreateBookingActivity target = this.target;
        // A second call throws instead of passing silently, because the target is already null
        // from the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before anything else, so even a call that fails later leaves this
        // binding marked as cleared.
        this.target = null;

        // Nulls every activity field the constructor assigned, so the activity stops holding the
        // view tree; the upload and back views have no entry because no field was set for them.
        target.serviceTitleTv = null;
        target.serviceTypeTv = null;
        target.adTypeNameTv = null;
        target.selectedAdImageWrap = null;
        target.selectedAdImage = null;
        target.selectedAdPlayIcon = null;
        target.saveBt = null;
        target.nameTv = null;
        target.phoneNumberTv = null;
        target.addressTv = null;
        target.addressListTv = null;
        target.plainAddressTv = null;
        target.plainAddressEt = null;
        target.pincodeTv = null;
        target.pincodeEt = null;
        target.amountTv = null;
        target.nameEt = null;
        target.phoneNumberEt = null;
        target.amountEt = null;
        target.servicePeriodTv = null;
        target.servicePeriodEt = null;
        target.startDateTv = null;
        target.startDateEt = null;
        target.endDateTv = null;
        target.endDateEt = null;
        target.serviceRecyclerView = null;
        target.serviceText = null;
        target.headerTv = null;
        target.errorView = null;
        target.downloadInvoice = null;
        target.bookingFormContainer = null;
        target.releaseOrderFileName = null;
        target.releaseOrderLayout = null;
        target.gstBillLayout = null;
        target.gstButtonsLayout = null;
        target.gstFormLayout = null;
        target.serviceAmountErrorTv = null;
        target.serviceAmountErrorContainer = null;
        target.serviceAmountContainer = null;
        target.serviceAmount = null;
        target.serviceAmountServiceId = null;
        target.serviceAmountServicePeriod = null;
        target.gstTitle = null;
        target.gstName = null;
        target.gstNameEt = null;
        target.gstNumber = null;
        target.gstNumberEt = null;
        target.gstAddress = null;
        target.gstAddressEt = null;
        target.gstPincode = null;
        target.gstPincodeEt = null;
        target.gstYesBt = null;
        target.gstNoBt = null;
        target.shadow = null;
        target.bottomView = null;
        target.saveExitWrapper = null;
        target.coverageWrapper = null;
        target.fullStoryContainer = null;
        target.discardWarning = null;
        target.discardBt = null;
        target.saveAdBt = null;
        target.coverageText = null;
        target.coverageState = null;
        target.coverageDistrict = null;
        target.coverageSubdistrict = null;
        target.cancelBt = null;
        target.serviceWrapper = null;
        target.serviceWrapperDivider = null;
        target.packageMainContainer = null;
        target.packageHeading = null;
        target.packageMainTitle = null;
        target.packageDes = null;
        target.packageAmountHeading = null;
        target.packageTotalAmount = null;
        target.serviceField = null;

        // Each listener is removed before the reference is dropped, because the listener keeps a
        // reference to the activity and would otherwise still call into it on a later click.
        selectedAdImageWrapView.setOnClickListener(null);
        selectedAdImageWrapView = null;
        saveBtView.setOnClickListener(null);
        saveBtView = null;
        startDateView.setOnClickListener(null);
        startDateView = null;
        startDateTextView.setOnClickListener(null);
        startDateTextView = null;
        endDateView.setOnClickListener(null);
        endDateView = null;
        endDateTextView.setOnClickListener(null);
        endDateTextView = null;
        downloadInvoiceView.setOnClickListener(null);
        downloadInvoiceView = null;
        gstYesView.setOnClickListener(null);
        gstYesView = null;
        gstNoView.setOnClickListener(null);
        gstNoView = null;
        shadowView.setOnClickListener(null);
        shadowView = null;
        discardBtView.setOnClickListener(null);
        discardBtView = null;
        saveAdBtView.setOnClickListener(null);
        saveAdBtView = null;
        coverageStateView.setOnClickListener(null);
        coverageStateView = null;
        coverageDistrictView.setOnClickListener(null);
        coverageDistrictView = null;
        coverageSubdistrictView.setOnClickListener(null);
        coverageSubdistrictView = null;
        cancelBtView.setOnClickListener(null);
        cancelBtView = null;
        // These last two views are reachable only through this binding, so this is the only place
        // their listeners can be removed.
        releaseOrderUploadView.setOnClickListener(null);
        releaseOrderUploadView = null;
        backIconView.setOnClickListener(null);
        backIconView = null;
    }
}
