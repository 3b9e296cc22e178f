/*
 * Shows one row of a document-upload list: two text lines plus a status area that switches between
 * an upload button, an arrow, a progress bar and a tick. The host calls setData first to fill the
 * texts and set the document type. It then calls setStatus, whose branches read that type, so the
 * order matters. Tapping the upload button opens the system image chooser when the storage
 * permissions are held, and otherwise asks the hosting activity to request them. The picked image
 * goes back to the activity with a request code derived from the document type.
 */
package com.daltavex.video_public.ui.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.ui.activity.BankDetailsUploadActivity;
import com.daltavex.video_public.ui.activity.DocumentUploadActivity;
import com.daltavex.video_public.ui.activity.PanDetailsUploadActivity;

import app.media.PermissionUtils;

public class DocumentUploadCustomView extends RelativeLayout {

	/**
	 * Ordinal of a Constants.DocumentType value, set by setData. It selects the request code and
	 * the retry message, and decides whether the row uses the arrow (bank and PAN) or the upload
	 * button.
	 */
	private int documentType;
	/**
	 * Last non-empty status passed to setStatus. It stays null until one arrives, and an empty
	 * status does not reset it.
	 */
	private String status;
	@BindView(R.id.line1)
	TextView line1Tv;
	@BindView(R.id.line2)
	TextView line2Tv;
	@BindView(R.id.upload_progress)
	ProgressBar progressBar;
	@BindView(R.id.upload_tick)
	ImageView uploadTick;
	@BindView(R.id.upload_bt)
	TextView uploadBt;
	@BindView(R.id.arrow_icon)
	ImageView arrowIcon;
	/**
	 * Kept so setRejectedView can restore the original second line after a retry message has
	 * replaced it.
	 */
	private String line2Text;
	private String line1Text;

	public DocumentUploadCustomView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Fires ACTION_GET_CONTENT for any image type through a chooser. The context is cast to
	 * Activity, so this view must live inside an activity. PRESS_ID yields 6871, PAN_DETAILS 6872,
	 * and every other type 6873.
	 */
	private void startFilePicker() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// the request code tells the activity which document the picked image belongs to
		((Activity) getContext()).startActivityForResult(Intent.createChooser(intent, "Select Picture"), 
				documentType == Constants.DocumentType.PRESS_ID.ordinal() ? 6871 :
						((documentType == Constants.DocumentType.PAN_DETAILS.ordinal()) ? 6872 :
								6873));
	}

	private void initView() {

		// Inflating with attachToRoot true makes the layout's views children of this
		// RelativeLayout. The bind call after it needs those children to exist. The button text
		// comes from a localized string rather than from the layout.
		LayoutInflater.from(getContext()).inflate(R.layout.document_upload_custom_view, this, true);
		ButterKnife.bind(this);
		uploadBt.setText(AppUtils.getLocalizedString(getContext(), R.string.document_upload));
	}

	private String getLine2() {
		return line2Text;
	}

	/**
	 * Checks press ID first, then PAN, then bank, and falls back to a default message. The result
	 * is a string resource id that setRejectedView resolves.
	 */
	private int getRetryMsg() {
		if (AppUtils.isPressIdDocument(documentType))
			return R.string.document_retry_msg_press_id;
		else if (AppUtils.isPanDocument(documentType))
			return R.string.document_retry_msg_pan_id;
		else if (AppUtils.isBankDocument(documentType))
			return R.string.document_retry_msg_bank_id;
		else
			return R.string.document_retry_msg_default;

	}

	private void setIndex(int index) {
		this.documentType = index;
	}

	public void selectDocument() {
		startFilePicker();
	}

	/**
	 * Resets the row to a neutral state: every indicator hidden and both texts shown. Call it
	 * before setStatus, because setStatus reads the document type stored here.
	 */
	public void setData(int index, String line1Text, String line2Text) {
		this.line1Text = line1Text;
		this.line2Text = line2Text;
		line1Tv.setText(line1Text);
		line2Tv.setText(line2Text);
		progressBar.setVisibility(GONE);
		uploadTick.setVisibility(GONE);
		uploadBt.setVisibility(GONE);
		arrowIcon.setVisibility(GONE);
		setIndex(index);
	}

	public void setStatus(String status) {
		// An empty or null status hides every indicator, restores the normal second line and shows
		// a generic error toast. The stored status is left unchanged.
		if (TextUtils.isEmpty(status)) {
			uploadBt.setVisibility(View.GONE);
			arrowIcon.setVisibility(GONE);
			progressBar.setVisibility(View.GONE);
			uploadTick.setVisibility(View.GONE);
			setRejectedView(false);
			ActivityUtils.showToast(getContext(), AppUtils.getLocalizedString(getContext(), R.string.default_error_message));
			return;
		}
		this.status = status;
		// Matching ignores case, so "accepted" and "PENDING" both show the tick. A string that
		// matches no branch is still stored, but the views stay as they were.
		if (status.equalsIgnoreCase("Accepted") || status.equalsIgnoreCase("Pending")) {
			uploadBt.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			uploadTick.setVisibility(View.VISIBLE);
			setRejectedView(false);
			arrowIcon.setVisibility(GONE);

		} else if (status.equalsIgnoreCase("Rejected")) {
			// Bank and PAN rows show the arrow instead of the upload button. For example, a
			// rejected press-ID row shows the upload button plus the press-ID retry message in the
			// reject color.
			uploadBt.setVisibility(AppUtils.isBankDocument(documentType) || AppUtils.isPanDocument(documentType) ? View.GONE : View.VISIBLE);
			arrowIcon.setVisibility(AppUtils.isBankDocument(documentType) || AppUtils.isPanDocument(documentType) ? VISIBLE : GONE);
			progressBar.setVisibility(View.GONE);
			uploadTick.setVisibility(View.GONE);
			setRejectedView(true);

		} else if (status.equalsIgnoreCase("NA")) {
			// Same button and arrow split as Rejected, but the second line keeps its original text
			// and color.
			uploadBt.setVisibility(AppUtils.isBankDocument(documentType) || AppUtils.isPanDocument(documentType) ? GONE : VISIBLE);
			arrowIcon.setVisibility(AppUtils.isBankDocument(documentType) || AppUtils.isPanDocument(documentType) ? VISIBLE : GONE);
			progressBar.setVisibility(View.GONE);
			uploadTick.setVisibility(View.GONE);
			setRejectedView(false);

		} else if (status.equalsIgnoreCase("Uploading")) {
			uploadBt.setVisibility(GONE);
			progressBar.setVisibility(View.VISIBLE);
			uploadTick.setVisibility(View.GONE);
			setRejectedView(false);
			arrowIcon.setVisibility(GONE);
		}
	}

	public String getStatus() {
		return status;
	}

	@OnClick(R.id.upload_bt)
	public void uploadBtClicked() {

		// The permission set always comes from DocumentUploadActivity, whichever activity hosts
		// the view. Without the permissions, the host is asked to request them and is passed the
		// document type. A host outside the three listed activities gets no call.
		if (PermissionUtils.hasPermissions(DocumentUploadActivity.permissions)) {
			startFilePicker();

		} else if (getContext() instanceof DocumentUploadActivity) {
			((DocumentUploadActivity)getContext()).requestStoragePermission(documentType);

		} else if(getContext() instanceof BankDetailsUploadActivity) {
			((BankDetailsUploadActivity)getContext()).requestStoragePermission(documentType);

		} else if(getContext() instanceof PanDetailsUploadActivity) {
			((PanDetailsUploadActivity)getContext()).requestStoragePermission(documentType);

		}

	}

	private void setRejectedView(boolean isReject) {

		// On reject the second line shows the type-specific retry message; otherwise it shows the
		// text saved by setData. The color switches between the reject color and the normal color.
		line2Tv.setText(isReject ? AppUtils.getLocalizedString(getContext(), getRetryMsg()) : getLine2());

		if (isReject)
			line2Tv.setTextColor(ContextCompat.getColor(getContext(), R.color.perfupto10));
		else
			line2Tv.setTextColor(ContextCompat.getColor(getContext(), R.color.dusk_black));

	}
}
