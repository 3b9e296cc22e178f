/*
 * Screen where the user supplies three documents (press ID, PAN, bank account), each shown by a
 * DocumentUploadCustomView whose status string decides what a tap does. onCreate binds views,
 * registers on the EventBus and starts a background status fetch that fills all three views;
 * onDestroy cancels that fetch and unregisters. Picked images come back through onActivityResult,
 * are saved locally and handed to DocumentUploadService, while bus events later move a view to
 * Pending on success or NA on failure. A permission request stores the chosen document in
 * pendingDocumentType so the permission result can resume that selection.
 */
package com.daltavex.video_public.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.DocumentUploadService;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.KycDocumentStatus;
import com.daltavex.video_public.ui.customviews.DocumentUploadCustomView;

import app.cards.callbacks.ResultCallback;
import app.media.AppLogger;
import app.media.CountHolder;
import app.media.FeedbackIntents;
import app.media.DocumentUploadFailedEvent;
import app.media.KeyHolder;
import app.media.NetworkUtils;
import app.media.TextHolder;

import org.greenrobot.eventbus.Subscribe;

import tasks.DocumentStatusTask;

import org.greenrobot.eventbus.ThreadMode;

public class DocumentUploadActivity extends AppCompatActivity implements View.OnClickListener {
   @BindView(R.id.bank_id_view)
   DocumentUploadCustomView bankIDView;
   DocumentStatusTask documentStatusFetcher;
   @BindView(R.id.crossButton)
   ImageView crossButton;
   @BindView(R.id.document_upload_header)
   TextView documentUploadHeaderTv;
   @BindView(R.id.pan_id_view)
   DocumentUploadCustomView panIDView;
   @BindView(R.id.permissionSettings)
   TextView permissionSettings;
   @BindView(R.id.permissionText)
   TextView permissionText;
   @BindView(R.id.permissionView)
   RelativeLayout permissionView;
   @BindView(R.id.press_id_view)
   DocumentUploadCustomView pressIDView;
   /**
    * Document waiting on the permission result: 0 resumes press ID, 1 resumes PAN, and the
    * starting -1 resumes nothing; only requestStoragePermission sets it.
    */
   private int pendingDocumentType = -1;


   static {
      AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
   }

   private void setupDocumentTexts() {
      this.documentUploadHeaderTv.setText(AppUtils.getLocalizedString(this, R.string.document_upload_page_header));
      // Each view receives its DocumentType ordinal as an id plus two localized lines of text.
      this.pressIDView.setData(Constants.DocumentType.PRESS_ID.ordinal(), AppUtils.getLocalizedString(this, R.string.press_id_line1), AppUtils.getLocalizedString(this, R.string.press_id_line2));
      this.panIDView.setData(Constants.DocumentType.PAN_DETAILS.ordinal(), AppUtils.getLocalizedString(this, R.string.pan_id_line1), AppUtils.getLocalizedString(this, R.string.pan_id_line2));
      this.bankIDView.setData(Constants.DocumentType.BANK_ACC_DETAILS.ordinal(), AppUtils.getLocalizedString(this, R.string.bank_acc_line1), AppUtils.getLocalizedString(this, R.string.bank_acc_line2));
   }

   private void resetDocumentStates() {
      this.permissionView.setVisibility(View.GONE);
      int documentType = this.pendingDocumentType;
      // Besides hiding the settings panel, this resumes the pending selection: 0 calls
      // selectDocument on the press ID view, 1 on the PAN view, and any other value, including the
      // initial -1, selects nothing.
      if(documentType != 0) {
         if(documentType == 1) {
            this.panIDView.selectDocument();
         }
      } else {
         this.pressIDView.selectDocument();
      }

   }

   private void showPermissionView() {
      this.permissionView.setVisibility(View.VISIBLE);
   }

   // 6871 is the press ID request, 6872 the PAN request
   private void markDocumentUploading(int requestCode) {
      // Any other request code leaves every view unchanged.
      if(requestCode == 6871) {
         this.pressIDView.setStatus("Uploading");
      } else if(requestCode == 6872) {
         this.panIDView.setStatus("Uploading");
      }

   }

   private void fetchDocumentStatuses() {
      // Kept in a field so onDestroy can cancel it if the screen closes before the result arrives.
      this.documentStatusFetcher = new DocumentStatusTask(new ResultCallback<KycDocumentStatus>() {
         @Override
         public void onResult(boolean success, KycDocumentStatus status) {
            // A failed or empty result leaves the views untouched and only picks a toast:
            // no-internet when the device is offline, the generic error otherwise.
            if(success && status != null) {
               DocumentUploadActivity.this.pressIDView.setStatus(status.getPressIDUploadStatus());
               DocumentUploadActivity.this.panIDView.setStatus(status.getPanIDUploadStatus());
               DocumentUploadActivity.this.bankIDView.setStatus(status.getBankIDUploadStatus());
            } else if(!NetworkUtils.isConnected(DocumentUploadActivity.this)) {
               DocumentUploadActivity activity = DocumentUploadActivity.this;
               ActivityUtils.showToast(activity, AppUtils.getLocalizedString(activity, R.string.no_internet_msg));
            } else {
               DocumentUploadActivity activity = DocumentUploadActivity.this;
               ActivityUtils.showToast(activity, AppUtils.getLocalizedString(activity, R.string.default_error_message));
            }

         }
      });
      this.documentStatusFetcher.executeOnNetworkIO();
   }

   private void startDocumentUploadService(String imageUrl, String documentType) {
      Intent intent = new Intent(this, DocumentUploadService.class);
      intent.putExtra("image_url", imageUrl);
      intent.putExtra("document_type", documentType);
      this.startService(intent);
   }

   public void requestStoragePermission(int documentType) {
      this.pendingDocumentType = documentType;
      // 6693 is the code onRequestPermissionsResult checks before it inspects the grant results.
      ActivityCompat.requestPermissions(this, permissions, 6693);
   }
   /**
    * Devices on API 33 or later ask for READ_MEDIA_IMAGES, older ones for READ_EXTERNAL_STORAGE;
    * the array always holds exactly one permission.
    */
   public static String[] permissions = {Build.VERSION.SDK_INT >= 33
           ? Manifest.permission.READ_MEDIA_IMAGES
           : Manifest.permission.READ_EXTERNAL_STORAGE};
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Handled whenever data is present, whatever resultCode is; a null data intent does nothing.
      if(data != null) {
         Uri imageUri = data.getData();
         String imagePath = AppUtils.saveDocumentFromUri(this, imageUri);
         // When the picked image cannot be saved to a path, the user sees the generic error and
         // the URI, data string and result code are logged.
         if(TextUtils.isEmpty(imagePath)) {
            ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.default_error_message));
            AppLogger.logException(new Exception("Image path is null in document upload " + imageUri + " " + data.getDataString() + " " + resultCode));
         } else {
            Constants.DocumentType documentType;
            // Only 6871 maps to PRESS_ID; every other request code is sent as PAN_DETAILS, though
            // markDocumentUploading changes a view only for 6871 or 6872.
            if(requestCode == 6871) {
               documentType = Constants.DocumentType.PRESS_ID;
            } else {
               documentType = Constants.DocumentType.PAN_DETAILS;
            }

            // The service is started before the view shows Uploading; the final Pending or NA
            // status arrives later as a bus event.
            this.startDocumentUploadService(imagePath, documentType.name());
            this.markDocumentUploading(requestCode);
         }
      }

   }

   @OnClick(R.id.back_icon)
   public void onBackClicked() {
      this.finish();
   }

   @OnClick(R.id.bank_id_view)
   public void onBankAccViewClicked() {
      // A null status ignores the tap, and Accepted, Pending or Uploading in any letter case block
      // it; any other status, such as NA after a failed upload, opens the bank details screen with
      // the current status passed as the status extra.
      if(this.bankIDView.getStatus() != null) {
         if(!this.bankIDView.getStatus().equalsIgnoreCase("Accepted") && !this.bankIDView.getStatus().equalsIgnoreCase("Pending") && !this.bankIDView.getStatus().equalsIgnoreCase("Uploading")) {
            Intent intent = new Intent(this, BankDetailsUploadActivity.class);
            intent.putExtra("status", this.bankIDView.getStatus());
            this.startActivity(intent);
         }

      }
   }

   @Override
   public void onClick(View view) {
      // The permission panel itself is also registered here but matches neither branch, so a tap
      // on the panel's background does nothing.
      if(view == this.crossButton) {
         this.permissionView.setVisibility(View.GONE);
      } else if(view == this.permissionSettings) {
         FeedbackIntents.openAppSettings(this);
      }

   }

   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_document_upload);
      // Must come before the text setup below, since every @BindView field is null until bind
      // runs.
      ButterKnife.bind(this);
      this.permissionText.setText(AppUtils.getLocalizedString(this, R.string.record_permissions_text));
      this.permissionSettings.setText(AppUtils.getLocalizedString(this, R.string.record_permissions_settings_text));
      this.permissionView.setOnClickListener(this);
      this.crossButton.setOnClickListener(this);
      this.permissionSettings.setOnClickListener(this);
      // Registered before the status fetch starts and unregistered in onDestroy, so upload events
      // reach the screen for its whole life.
      org.greenrobot.eventbus.EventBus.getDefault().register(this);
      this.setupDocumentTexts();
      this.fetchDocumentStatuses();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      if(this.documentStatusFetcher != null) {
         // Cancelled and cleared because the anonymous callback holds a reference to this
         // activity.
         this.documentStatusFetcher.cancel(true);
         this.documentStatusFetcher = null;
      }
      org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
   }

   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public void onDocumentUploadedEvent(CountHolder event) {
      // The position is tested against press ID, PAN and bank in that order; the first match turns
      // that view to Pending, and an unmatched position changes nothing.
      if(AppUtils.isPressIdDocument(event.getPosition())) {
         this.pressIDView.setStatus("Pending");
      } else if(AppUtils.isPanDocument(event.getPosition())) {
         this.panIDView.setStatus("Pending");
      } else if(AppUtils.isBankDocument(event.getPosition())) {
         this.bankIDView.setStatus("Pending");
      }

   }

   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public void onDocumentUploadedEvent(DocumentUploadFailedEvent event) {
      // The toast is chosen by current connectivity, and the failed document's view is then reset
      // to NA, which the click handlers treat as ready to upload again.
      if(!NetworkUtils.isConnected(this)) {
         ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.no_internet_msg));
      } else {
         ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.default_error_message));
      }

      if(AppUtils.isPressIdDocument(event.getValue())) {
         this.pressIDView.setStatus("NA");
      } else if(AppUtils.isPanDocument(event.getValue())) {
         this.panIDView.setStatus("NA");
      } else if(AppUtils.isBankDocument(event.getValue())) {
         this.bankIDView.setStatus("NA");
      }

   }

   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public void onPanDetailsFilled(TextHolder event) {
      // Any TextHolder event on the bus marks PAN as Uploading, which makes onPanViewClicked
      // ignore taps until a later event sets Pending or NA.
      this.panIDView.setStatus("Uploading");
   }

   @OnClick(R.id.pan_id_view)
   public void onPanViewClicked() {
      if(this.panIDView.getStatus() != null) {
         // Same gate as the bank view: only a status outside Accepted, Pending and Uploading opens
         // the PAN details screen.
         if(!this.panIDView.getStatus().equalsIgnoreCase("Accepted") && !this.panIDView.getStatus().equalsIgnoreCase("Pending") && !this.panIDView.getStatus().equalsIgnoreCase("Uploading")) {
            Intent intent = new Intent(this, PanDetailsUploadActivity.class);
            intent.putExtra("status", this.panIDView.getStatus());
            this.startActivity(intent);
         }

      }
   }

   @Override
   protected void onPause() {
      super.onPause();
      // Paired with setFocus in onResume, so FocusHelper holds this screen only while it is in the
      // foreground.
      FocusHelper.getInstance().clearFocus();
   }

   // A denial without rationale shows the settings hint, a denial with rationale asks again,
   // otherwise the pending document selection goes on.
   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissionNames, int[] grantResults) {
      boolean permanentlyDenied = false;
      boolean deniedWithRationale = false;
      // Results for any other request code, or an empty result array, skip the loop and fall
      // through to resetDocumentStates.
      if(requestCode == 6693 && grantResults.length > 0) {
         for(int index = 0; index < grantResults.length; index++) {
            String permission = permissionNames[index];
            if(permission.equals("android.permission.READ_EXTERNAL_STORAGE") || permission.equals("android.permission.READ_MEDIA_IMAGES")) {
               // Each storage or media-image entry is logged with its raw result as a string, for
               // example "0" for granted and "-1" for denied.
               AnalyticsLogger.logPermissionEvent(String.valueOf(grantResults[index]));
            }

            // -1 is a denial. A permanent denial anywhere in the array wins over a rationale
            // denial elsewhere, because permanentlyDenied is checked first after the loop.
            if(grantResults[index] == -1 && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissionNames[index])) {
               permanentlyDenied = true;
            } else if(grantResults[index] == -1) {
               deniedWithRationale = true;
            }
         }
      }

      if(permanentlyDenied) {
         this.showPermissionView();
      } else if(deniedWithRationale) {
         this.requestStoragePermission(this.pendingDocumentType);
      } else {
         this.resetDocumentStates();
      }

   }

   @Override
   protected void onResume() {
      super.onResume();
      FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.DOCUMENT_UPLOAD_SCREEN);
   }

   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public void onbankDetailsFilled(KeyHolder event) {
      // Any KeyHolder event marks the bank view Uploading, blocking onBankAccViewClicked until
      // Pending or NA arrives.
      this.bankIDView.setStatus("Uploading");
   }
}
