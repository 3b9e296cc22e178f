/*
 * Collects a name, a PAN number and a document image, then hands the image to
 * DocumentUploadService. Each text change and each picked image calls updateSaveButton, which sets
 * canSave and the save button's colour. Save is allowed only when both fields are non-empty and an
 * image was stored. On save, the text goes into the app settings, the upload service starts, an
 * "Uploading" TextHolder is posted on EventBus, and the screen closes. Storage permission goes
 * through requestStoragePermission with request code 6693. The result either shows a settings
 * prompt, asks again, or hides the prompt and reopens document selection for the pending type.
 */
package com.daltavex.video_public.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.DocumentUploadService;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.ui.customviews.DocumentUploadCustomView;

import app.media.AppLogger;
import app.media.FeedbackIntents;
import app.media.TextHolder;

public class PanDetailsUploadActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.header)
    TextView headerTv;

    @BindView(R.id.pan_title)
    TextView panTitleTv;

    @BindView(R.id.pan_text)
    AppCompatEditText panEt;

    @BindView(R.id.pan_number_title)
    TextView panNumberTitleTv;

    @BindView(R.id.pan_number_text)
    AppCompatEditText panNumberEt;

    @BindView(R.id.crossButton)
    ImageView crossButton;

    @BindView(R.id.pan_id_view)
    DocumentUploadCustomView panIdView;

    @BindView(R.id.error_view)
    TextView errorView;

    @BindView(R.id.save_bt)
    TextView saveBt;

    @BindView(R.id.permissionText)
    TextView permissionText;

    @BindView(R.id.permissionSettings)
    TextView permissionSettings;

    @BindView(R.id.permissionView)
    RelativeLayout permissionView;
    /**
     * Set only after onActivityResult has stored a picked file; nothing resets it while the screen
     * is open.
     */
    private boolean imageSelected;
    private String imagePath;
    /**
     * Mirrors the save button's colour; onSaveBtClicked trusts this flag rather than checking the
     * fields again.
     */
    private boolean canSave;

    // document type waiting for the storage permission
    private int pendingDocumentType = -1;

    /**
     * Holds a single permission chosen by SDK level: READ_MEDIA_IMAGES on API 33 and up,
     * READ_EXTERNAL_STORAGE below. It is filled when the class loads.
     */
    public static String[] permissionList = null;

    static {
        // Lets AppCompat load vector drawables from resources for the whole process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        permissionList = new String[]{
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? android.Manifest.permission.READ_MEDIA_IMAGES
                        : android.Manifest.permission.READ_EXTERNAL_STORAGE,
        };
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pandetails);

        // Binding must follow setContentView, because the lookups search the inflated layout.
        ButterKnife.bind(this);

        permissionText.setText(AppUtils.getLocalizedString(this, R.string.record_permissions_text));
        permissionSettings.setText(AppUtils.getLocalizedString(this, R.string.record_permissions_settings_text));
        permissionView.setOnClickListener(this);
        crossButton.setOnClickListener(this);
        permissionSettings.setOnClickListener(this);

        // Only "Rejected", in any letter case, marks the document view as rejected. A null, empty
        // or other status shows "NA".
        String status = getIntent().getStringExtra("status");

        panIdView.setData(Constants.DocumentType.PAN_ID.ordinal(), AppUtils.getLocalizedString(this, R.string.pan_id_line1),
                AppUtils.getLocalizedString(this, R.string.pan_id_line2));

        if(!TextUtils.isEmpty(status) && status.equalsIgnoreCase("Rejected")){
            panIdView.setStatus("Rejected");
        }
        else {
            panIdView.setStatus("NA");
        }

        headerTv.setText(AppUtils.getLocalizedString(this, R.string.pan_id_line1));
        panTitleTv.setText(AppUtils.getLocalizedString(this, R.string.name));
        panNumberTitleTv.setText(AppUtils.getLocalizedString(this, R.string.pan_number));
        saveBt.setText(AppUtils.getLocalizedString(this, R.string.save_text));

        // Each watcher passes the new text of its own field and reads the other field directly, so
        // both values are current. An empty sequence is passed as "".
        panEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onPanInputChanged(PanDetailsUploadActivity.this, TextUtils.isEmpty(s)?"":s.toString(), panNumberEt.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        panNumberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onPanInputChanged(PanDetailsUploadActivity.this, panEt.getText().toString(), TextUtils.isEmpty(s)?"":s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void showPermissionPrompt(){
        permissionView.setVisibility(View.VISIBLE);
    }

    /**
     * Selection resumes only when the pending type is 3; the initial -1 and any other value just
     * hide the prompt.
     */
    private void hidePermissionPrompt(){
        permissionView.setVisibility(View.GONE);
        if (pendingDocumentType == 3){
            panIdView.selectDocument();
        }
    }

    /**
     * Only the cross and settings views have branches here. permissionView is also registered, but
     * its taps match nothing and are consumed with no effect.
     */
    @Override
    public void onClick(View v) {
        if(v == crossButton){
            permissionView.setVisibility(View.GONE);
        }
        else if(v == permissionSettings){
            FeedbackIntents.openAppSettings(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        boolean showPromptForStorage = false;

        boolean showPromptForStorageDeny = false;

        if (requestCode == 6693) {
            if (grantResults.length > 0) {
                for (int iterator=0; iterator<grantResults.length; iterator++) {
                    String permission = permissions[iterator];
                    switch (permission) {
                        case android.Manifest.permission.READ_EXTERNAL_STORAGE:
                        case android.Manifest.permission.READ_MEDIA_IMAGES:
                            // Logs the raw result code as text: 0 for granted, -1 for denied.
                            AnalyticsLogger.logPermissionEvent(String.valueOf(grantResults[iterator]));
                            break;
                    }

                    // When a permission is denied and the system offers no rationale, the dialog
                    // will not appear again, so the user is sent to the settings prompt instead.
                    if (grantResults[iterator] == PackageManager.PERMISSION_DENIED &&
                            !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[iterator])) {
                        showPromptForStorage = true;
                    } else if (grantResults[iterator] == PackageManager.PERMISSION_DENIED) {
                        showPromptForStorageDeny = true;
                    }
                }

            }
        }

        if (showPromptForStorage) {
            showPermissionPrompt();
        } else if (showPromptForStorageDeny) {
            // An ordinary denial asks again at once with the same pending type, so the dialog
            // repeats until the user grants or permanently denies.
            requestStoragePermission(pendingDocumentType);
        } else {
            hidePermissionPrompt();
        }
    }

    /**
     * The type is stored before the request so that the result handler can resume the same
     * selection. The code 6693 must match the check in onRequestPermissionsResult.
     */
    public void requestStoragePermission(int pendingDocumentType) {
        this.pendingDocumentType = pendingDocumentType;
        ActivityCompat.requestPermissions(this, permissionList, 6693);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data!=null){
            String path = AppUtils.saveDocumentFromUri(this, data.getData());
            if(TextUtils.isEmpty(path)){
                ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.default_error_message));
                AppLogger.logException(new Exception("Image path is null in document upload"));
                return;
            }

            imageSelected = true;

            imagePath = path;

            panIdView.setStatus("Accepted");

            // The image is now present, so the save state is recomputed from the current field
            // text.
            updateSaveButton(panEt.getText().toString(), panNumberEt.getText().toString());
        }
    }

    /**
     * Example: name "A", number "" and an image selected gives the disabled colour and canSave
     * false. All three present gives the accent colour and canSave true.
     */
    private void updateSaveButton(String pan, String panNumber){
        if(TextUtils.isEmpty(pan) || TextUtils.isEmpty(panNumber) || imageSelected == false){
            saveBt.setTextColor(ContextCompat.getColor(this, R.color.button_disable));
            canSave = false;
        }
        else {
            saveBt.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            canSave = true;
        }
    }

    @OnClick(R.id.save_bt)
    public void onSaveBtClicked(){
        // Instead of saving, a failed check flashes an error.
        if(canSave == false){
            showFillDetailsError();
            return;
        }

        MainApplication.getSettings().setPanName(panEt.getText().toString());
        MainApplication.getSettings().setPanNumber(panNumberEt.getText().toString());

        // The upload is tagged with the PAN_DETAILS name, while the document view was set up with
        // the PAN_ID ordinal.
        uploadDocument(imagePath, Constants.DocumentType.PAN_DETAILS.name());

        org.greenrobot.eventbus.EventBus.getDefault().post(new TextHolder("Uploading"));

        finish();
    }

    private void showFillDetailsError(){
        showError(AppUtils.getLocalizedString(this, R.string.please_fill_pan_details));
    }

    /**
     * Fades the error to transparent but leaves it VISIBLE. showError treats an alpha of exactly
     * 1.0 as "currently shown".
     */
    Runnable hideErrorRunnable = new Runnable() {
        @Override
        public void run() {
            errorView.animate().alpha(0.0f).start();
        }
    };

    private void showError(String message){
        // When the error is already fully shown, this only queues another fade after one second
        // and keeps the old message. During a fade-out, when alpha is between 0 and 1, the full
        // show animation restarts.
        if(errorView.getAlpha() == 1.0f) {
            // getHandler is null when the view is detached, and then no fade is scheduled.
            if(errorView.getHandler()!=null) {
                errorView.getHandler().postDelayed(hideErrorRunnable, 1000);
            }
            return;
        }

        if(errorView.getHandler()!=null) {
            // Any queued fade is cancelled so it cannot cut short the new animation.
            errorView.getHandler().removeCallbacks(hideErrorRunnable);
        }

        errorView.setAlpha(0.0f);
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);

        // The slide distance is the view's bottom edge. Before layout the bottom is 0, so 1000 px
        // is used. For example, a bottom of 240 starts the view at translationY -240.
        int itemHeight = (errorView.getBottom() != 0) ? errorView.getBottom() : 1000;

        AnimatorSet set  = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(errorView, View.ALPHA, errorView.getAlpha(), 1.0f);
        ObjectAnimator moveIn = ObjectAnimator.ofFloat(errorView, View.TRANSLATION_Y, -itemHeight , 0);
        set.playTogether(moveIn, animator);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The fade is scheduled only after the slide-in ends, so the message stays fully
                // shown for one second.
                if(errorView.getHandler()!=null) {
                    errorView.getHandler().postDelayed(hideErrorRunnable, 1000);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        set.start();
    }

    /**
     * The second argument is used as the document_type extra; the service receives the stored file
     * path and that type string.
     */
    private void uploadDocument(String imagePath, String panDetails) {
        Intent intent = new Intent(this, DocumentUploadService.class);
        intent.putExtra("image_url", imagePath);
        intent.putExtra("document_type", panDetails);
        startService(intent);
    }

    /**
     * Called by both text watchers; the activity is passed in explicitly because the method is
     * static.
     */
    static void onPanInputChanged(PanDetailsUploadActivity activity, String pan, String panNumber){
        activity.updateSaveButton(pan, panNumber);
    }

    @OnClick(R.id.back_icon)
    public void onBackClicked(){
        finish();
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Focus is set in onResume and cleared here, so the DOCUMENT_UPLOAD_SCREEN focus holds
        // only while this screen is in the foreground.
        FocusHelper.getInstance().clearFocus();
    }

    @Override
    protected void onResume(){
        super.onResume();
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.DOCUMENT_UPLOAD_SCREEN);
    }
}
