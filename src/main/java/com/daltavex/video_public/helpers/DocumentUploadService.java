/*
 * Uploads an identity or bank document image in the background. Each intent supplies an image path
 * and a document type. The image is first rescaled to 1080p into a cache file, and the original
 * path is used if that fails. A multipart upload request is then handed to the upload-service
 * library with progress, success, error and cancel notifications. An empty image path or any
 * exception while preparing the request posts a DocumentUploadFailedEvent. Intents are handled one
 * at a time on the IntentService worker, so the per-intent fields are not shared between
 * concurrent uploads.
 */
package com.daltavex.video_public.helpers;

import app.media.AppLogger;

import org.greenrobot.eventbus.EventBus;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.networks.apis.ApiBaseUrl;
import com.daltavex.video_public.ui.activity.DocumentUploadActivity;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;

import java.io.File;
import java.util.ArrayList;

import app.media.DocumentUploadFailedEvent;
import app.garrilio.FfmpegCommands;

import net.gotev.uploadservice.data.UploadNotificationAction;
import net.gotev.uploadservice.data.UploadNotificationConfig;
import net.gotev.uploadservice.data.UploadNotificationStatusConfig;
import net.gotev.uploadservice.protocols.multipart.MultipartUploadRequest;

public class DocumentUploadService extends IntentService {

	/**
	 * Derived only from the document type, so two uploads of the same type share one id.
	 */
	public String uploadId;

	private String imageUrl;
	private File documentFile;
	private String documentType;

	public DocumentUploadService() {
		super("PublicDocumentUploadService");
	}

	private boolean prepareFile() {
		try
		{
			// For example, type PAN_ID gives "document_file_PAN_ID_<millis>.jpg" in the video
			// cache directory.
			documentFile = new File(MainApplication.getInstance().getVideoCacheDir(), "document_file_" + documentType + "_" + System.currentTimeMillis() + ".jpg");
			// Only a return code of 0 counts as success; anything else falls back to the original
			// image.
			if (FfmpegCommands.scaleTo1080p(imageUrl, documentFile.getPath()) == 0) {
				return true;
			}
		}
		catch (Exception ex)
		{
			AppLogger.logException(ex);
		}

		return false;
	}

	private UploadNotificationConfig buildNotificationConfig() {
		Intent tapIntend = new Intent(this, DocumentUploadActivity.class);
		tapIntend.putExtra("event_name", "VIDEO_UPLOAD_NOTIFICATION");
		tapIntend.putExtra("upload_id", uploadId);
		// The fixed request code with FLAG_UPDATE_CURRENT means each build rewrites the same
		// pending intent's extras. Error, retry and cancel taps all open DocumentUploadActivity.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 290016, tapIntend, AppUtils.addFlagImmutable(PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		UploadNotificationAction retryAction = new UploadNotificationAction(R.drawable.ic_refresh_accent_24dp, "Retry", pendingIntent);

		ArrayList<UploadNotificationAction> errorActions = new ArrayList<>(3);
		errorActions.add(retryAction);

		boolean clearOnAction = AppUtils.isPermittedDevice();

		// The icon switches between launcher and app notification icon according to settings.
		UploadNotificationStatusConfig progress = new UploadNotificationStatusConfig("Public Document",
				AppUtils.getLocalizedString(this, R.string.document_uploading),
				MainApplication.getSettings().useLauncherIconForNotifications() ? R.drawable.ic_launcher : R.drawable.ic_public_app_notification_icon,
				getResources().getColor(R.color.colorAccent));

		Intent tapIntentSuccess = new Intent(this, HomeActivity.class);
		PendingIntent pendingIntentSuccess = PendingIntent.getActivity(this, 291616, tapIntentSuccess, AppUtils.addFlagImmutable(PendingIntent.FLAG_IMMUTABLE));
		UploadNotificationStatusConfig completed = new UploadNotificationStatusConfig("Public Document",
				AppUtils.getLocalizedString(this, R.string.document_upload_successfull),
				MainApplication.getSettings().useLauncherIconForNotifications() ? R.drawable.ic_launcher : R.drawable.ic_public_app_notification_icon,
				getResources().getColor(R.color.colorAccent), null, pendingIntentSuccess, new ArrayList<UploadNotificationAction>(3), true);
		UploadNotificationStatusConfig error = new UploadNotificationStatusConfig("Public Document",
				AppUtils.getLocalizedString(this, R.string.document_upload_error),
				MainApplication.getSettings().useLauncherIconForNotifications() ? R.drawable.ic_launcher : R.drawable.ic_public_app_notification_icon,
				getResources().getColor(R.color.colorAccent), null, pendingIntent, errorActions, false);
		UploadNotificationStatusConfig cancelled = new UploadNotificationStatusConfig("Public Document",
				AppUtils.getLocalizedString(this, R.string.document_cancelled),
				MainApplication.getSettings().useLauncherIconForNotifications() ? R.drawable.ic_launcher : R.drawable.ic_public_app_notification_icon,
				getResources().getColor(R.color.colorAccent), null, pendingIntent, new ArrayList<UploadNotificationAction>(3), false);

		return new UploadNotificationConfig(
					"public",
					clearOnAction,
					progress,
					completed,
					error,
					cancelled
				);
	}

	/**
	 * Both parameters are ignored, and the config is built from the service's current fields.
	 */
	private UploadNotificationConfig getNotificationConfig(Context context, final String uploadId) {
		return buildNotificationConfig();
	}

	private void postUploadStatus() {
		// The document type is recovered from uploadId rather than from the documentType field.
		EventBus.getDefault().post(new DocumentUploadFailedEvent(AppUtils.getDocumentType(uploadId)));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// With redelivery, an intent whose handling is interrupted by process death is delivered
		// again.
		setIntentRedelivery(true);
	}

	@Override
	protected void onHandleIntent(@Nullable Intent intent) {
		imageUrl = intent.getStringExtra("image_url");
		documentType = intent.getStringExtra("document_type");

		uploadId = "DocumentUpload " + documentType;
		try
		{
			if (TextUtils.isEmpty(imageUrl)) {
				postUploadStatus();
				return;
			}

			final boolean fileExists = prepareFile();

			// The request goes to the user API base plus "v1/user/upload_image" under the field
			// "image_file", retried up to 2 times. Only exceptions thrown while building or
			// starting the request reach the catch below.
			new MultipartUploadRequest(MainApplication.getInstance(), ApiBaseUrl.USER_API_ENDPOINT.getUrl() + "v1/user/upload_image")
					.setUploadID(uploadId)
					.addFileToUpload(fileExists ? documentFile.getPath() : imageUrl, "image_file")
					.setNotificationConfig((context, uploadId) -> getNotificationConfig(context, uploadId))
					.setMaxRetries(2)
					.startUpload();
		}
		catch (Exception ex) {
			AppLogger.logException(ex);
			postUploadStatus();
		}

	}

}
