/*
 * Collects a bank account number, an IFSC code and a picked document image. On save it stores the
 * two numbers in app settings and starts DocumentUploadService with the image path. Save becomes
 * active only when both fields are non-empty and a document has been picked; the two TextWatchers
 * and onActivityResult re-check this through refreshSaveButton. Storage permission uses request
 * code 6693: a permanent denial shows an overlay with a settings link, a plain denial asks again,
 * and a grant hides the overlay.
 */
package com.daltavex.video_public.ui.activity;

import android.Manifest.permission;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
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

import app.media.AppLogger;
import app.media.FeedbackIntents;
import app.media.KeyHolder;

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

public class BankDetailsUploadActivity extends AppCompatActivity implements View.OnClickListener
{

	static{AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);}
	/**
	 * These views are bound by ButterKnife.bind in onCreate and stay null until it runs.
	 */
	@BindView(R.id.bank_id_view)
	DocumentUploadCustomView bankIdView;
	@BindView(R.id.bank_acc_text)
	AppCompatEditText bankAccEt;
	@BindView(R.id.bank_ifsc_text)
	AppCompatEditText bankIfscEt;
	@BindView(R.id.header)
	TextView headerTv;
	@BindView(R.id.save_bt)
	TextView saveBt;
	@BindView(R.id.error_view)
	TextView errorView;
	@BindView(R.id.permissionView)
	RelativeLayout permissionView;
	@BindView(R.id.permissionText)
	TextView    permissionText;
	@BindView(R.id.permissionSettings)
	TextView    permissionSettings;
	@BindView(R.id.crossButton)
	ImageView   crossButton;
	@BindView(R.id.bank_acc_title)
	TextView    bankAccTitleTv;
	@BindView(R.id.bank_ifsc_title)
	TextView    bankIfscTitleTv;

	/**
	 * Fixed once at class load: READ_MEDIA_IMAGES on API 33 and above, otherwise
	 * READ_EXTERNAL_STORAGE.
	 */
	public static String[] permissions = new String[] { Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
			permission.READ_MEDIA_IMAGES : permission.READ_EXTERNAL_STORAGE};

	private String imagePath;
	private boolean imageSelected;
	/**
	 * Stays -1 until requestStoragePermission records a type. Only type 3 makes a grant call
	 * selectDocument.
	 */
	private int documentType = -1;
	/**
	 * Set only by refreshSaveButton; decides whether a tap on save uploads or shows the
	 * fill-details error.
	 */
	private boolean canSave;

	private void onPermissionGranted() {
		permissionView.setVisibility(View.GONE);
		if (documentType == 3) {
			bankIdView.selectDocument();
			}
	}

	/**
	 * Colours the button and sets canSave together, so the look and the gate always agree.
	 */
	private void refreshSaveButton(String bankAcc, String bankIfsc) {
		if(!TextUtils.isEmpty(bankAcc) && !TextUtils.isEmpty(bankIfsc) && imageSelected){
			saveBt.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
			canSave = true;
		}else{
			saveBt.setTextColor(ContextCompat.getColor(this, R.color.button_disable));
			canSave = false;
		}
	}

	private void showPermissionView() {
		permissionView.setVisibility(View.VISIBLE);
	}

	/**
	 * Fades the error to alpha 0 but leaves it VISIBLE. The alpha check in showError depends on
	 * this.
	 */
	Runnable hideErrorRunnable = new Runnable() {
		@Override
		public void run() {
			errorView.animate().alpha(0).start();
		}
	};

	/**
	 * If the error is already fully shown, its text is not replaced and only another hide is
	 * scheduled 1 s later. Otherwise a pending hide is cancelled and the new text slides in by the
	 * view's bottom coordinate while fading in; a bottom of 180 starts it at -180 px, and 1000 px
	 * is used before layout. A hide follows 1 s after the animation ends. No hide is scheduled
	 * while the view has no Handler.
	 */
	private void showError(String text) {
		if (errorView.getAlpha() == 1) {
			if (errorView.getHandler() != null)
				errorView.getHandler().postDelayed(hideErrorRunnable, 1000);
		} else {
			if (errorView.getHandler() != null)
				errorView.getHandler().removeCallbacks(hideErrorRunnable);
			errorView.setAlpha(0);
			errorView.setText(text);
			errorView.setVisibility(View.VISIBLE);

			ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(errorView, View.ALPHA, errorView.getAlpha(), 1);
			ObjectAnimator moveUpAnim = ObjectAnimator.ofFloat(errorView, View.TRANSLATION_Y,
					-(errorView.getBottom()==0 ? 1000 : errorView.getBottom()), 0);

			AnimatorSet animSet = new AnimatorSet();
			animSet.playTogether(moveUpAnim, fadeAnim);
			animSet.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					if (errorView.getHandler() != null)
						errorView.getHandler().postDelayed(hideErrorRunnable, 1000);
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});

			animSet.start();
		}
	}

	private void showFillDetailsError() {
		showError(AppUtils.getLocalizedString(BankDetailsUploadActivity.this,
				R.string.pleasee_fill_document_details));
	}

	/**
	 * The service receives the path and the document type's name as the "image_url" and
	 * "document_type" extras.
	 */
	private void uploadDocument(String imagePath, String documentType) {
		Intent uploadIntent = new Intent(this, DocumentUploadService.class);
		uploadIntent.putExtra("image_url", imagePath);
		uploadIntent.putExtra("document_type", documentType);
		startService(uploadIntent);
	}

	/**
	 * Remembers the document type so that both the retry and the grant handler in
	 * onRequestPermissionsResult can use it.
	 */
	public void requestStoragePermission(int documentType) {
		this.documentType = documentType;
		ActivityCompat.requestPermissions(this, permissions, 6693);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			Uri fileUri = data.getData();

			String filePath = AppUtils.saveDocumentFromUri(this, fileUri);
			if (!TextUtils.isEmpty(filePath)) {
				imageSelected = true;
				imagePath = filePath;
				// Marks the document as picked and re-checks save with the current field texts.
				bankIdView.setStatus("Accepted");
				refreshSaveButton(bankAccEt.getText().toString(), bankIfscEt.getText().toString());
			} else {
				ActivityUtils.showToast(this,
					AppUtils.getLocalizedString(this, R.string.default_error_message));
				AppLogger.logException(new Exception("Image path is null in document upload"));
			}
		}
	}

	@OnClick(R.id.back_icon)
	public void onBackClicked() {
		finish();
	}

	@Override
	public void onClick(View v) {
		// permissionView also uses this listener but matches no branch, so a tap on the overlay
		// itself does nothing here.
		if (v == crossButton)
		{
			permissionView.setVisibility(View.GONE);
		}
		else if (v == permissionSettings)
		{
			FeedbackIntents.openAppSettings(this);
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bankdetails);
		ButterKnife.bind(this);
		permissionText.setText(AppUtils.getLocalizedString(this, R.string.record_permissions_text));
		permissionSettings.setText(AppUtils.getLocalizedString(this, R.string.record_permissions_settings_text));
		permissionView.setOnClickListener(this);
		crossButton.setOnClickListener(this);
		permissionSettings.setOnClickListener(this);
		// Only a "Rejected" status, in any letter case, shows as rejected; a missing or other
		// value shows "NA".
		String status = getIntent().getStringExtra("status");
		bankIdView.setData(Constants.DocumentType.BANK_ID.ordinal(),
			AppUtils.getLocalizedString(this, R.string.bank_id_line1),
			AppUtils.getLocalizedString(this, R.string.bank_id_line2));
		if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("Rejected")) {
			bankIdView.setStatus("Rejected");
		} else {
			bankIdView.setStatus("NA");
		}

		headerTv.setText(AppUtils.getLocalizedString(this, R.string.bank_acc_line1));
		bankAccTitleTv.setText(AppUtils.getLocalizedString(this, R.string.bank_acc_number));
		bankIfscTitleTv.setText(AppUtils.getLocalizedString(this, R.string.bank_ifsc_code));
		saveBt.setText(AppUtils.getLocalizedString(this, R.string.save_text));

		bankAccEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// s holds the field's new text; the other field is read directly, so save is
				// judged on both current values.
				refreshSaveButton(TextUtils.isEmpty(s) ? "" : s.toString(), bankIfscEt.getText().toString());
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
		});

		bankIfscEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				refreshSaveButton(bankAccEt.getText().toString(), TextUtils.isEmpty(s) ? "" : s.toString());
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the setFocus in onResume, so the focus mark covers only the time the screen
		// is in the foreground.
		FocusHelper.getInstance().clearFocus();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// A permanent denial takes precedence over a plain one. With another request code or an
		// empty result array, both flags stay false and onPermissionGranted runs.
		boolean permissionRejectedPermanently = false;
		boolean permissionsRequired = false;
		if (requestCode == 6693 && grantResults.length > 0) {

			for (int i=0; i < grantResults.length; i++) {
				// Only the two storage permissions log their raw grant result.
				switch (permissions[i]) {
					case permission.READ_EXTERNAL_STORAGE :
					case permission.READ_MEDIA_IMAGES  :
						AnalyticsLogger.logPermissionEvent(String.valueOf(grantResults[i]));
				}
				// A denial for which the system no longer offers a rationale is treated as
				// permanent, so only the settings overlay can help.
				if (grantResults[i] == PackageManager.PERMISSION_DENIED &&
						!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
					permissionRejectedPermanently = true;
				} else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
					permissionsRequired = true;
				}
			}
		}

		if (permissionRejectedPermanently) {
			showPermissionView();
		} else if (permissionsRequired) {
			// A plain denial asks again with the same document type.
			requestStoragePermission(documentType);
		} else {
			onPermissionGranted();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.DOCUMENT_UPLOAD_SCREEN);
	}

	@OnClick(R.id.save_bt)
	public void onSaveBtClicked() {
		// The numbers are stored in settings before the upload starts. A KeyHolder("Uploading")
		// event is posted on the default EventBus, and the screen then closes.
		if (canSave) {

			MainApplication.getSettings().setBankAccountNumber(bankAccEt.getText().toString());
			MainApplication.getSettings().setBankIfscCode(bankIfscEt.getText().toString());
			uploadDocument(imagePath, Constants.DocumentType.BANK_ACC_DETAILS.name());
			org.greenrobot.eventbus.EventBus.getDefault().post(new KeyHolder("Uploading"));
			finish();
		} else {
			showFillDetailsError();
		}
	}
}
