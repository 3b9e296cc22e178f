/*
 * Turns upload lifecycle callbacks from the upload service into logging, preference updates,
 * follow-up tasks and EventBus posts. Each callback splits uploads by id: ids containing
 * DocumentUpload take the document path, and every other id takes the video path. Video uploads
 * report through UploadResult events carrying the upload id, a status and a progress value, and
 * they clear the upload-in-progress preference on success or error. Document uploads report
 * failure through a sticky DocumentUploadFailedEvent and, on a 200 response, hand the returned
 * photo url to the task manager.
 */
package app.media;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.util.Log;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.EventBusEvents;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.PhotoModel;
import com.daltavex.video_public.models.UploadVideoModel;
import com.google.firebase.crashlytics.FirebaseCrashlytics;


import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.exceptions.UploadError;
import net.gotev.uploadservice.exceptions.UserCancelledUploadException;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import com.google.gson.Gson;

public class UploadReceiver implements RequestObserverDelegate {

    /**
     * A case-sensitive substring test, so an id such as DocumentUpload_2 matches wherever the text
     * appears; a null id throws.
     */
    private boolean isDocumentUpload(String id) {
        return id.contains("DocumentUpload");
    }

    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo) {
        // Only logs; no event or preference change happens here.
        Log.e("RECEIVER", "Completed: " + uploadInfo);
    }

    @Override
    public void onCompletedWhileNotObserving() {
        Log.e("RECEIVER", "Completed while not observing");
    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo, Throwable exception) {
        // Cancelled uploads are logged but, unlike the other two branches, are not sent to
        // Crashlytics.
        if (exception instanceof UserCancelledUploadException) {

            AppLogger.log("User cancelled upload: " + uploadInfo.toString(), Log.VERBOSE);
            AppLogger.log("User cancelled upload: " + uploadInfo.toString(), Log.ERROR);
            Log.e("RECEIVER_751", "Error, user cancelled upload: " + uploadInfo);

        } else if (exception instanceof UploadError) {
            // The cast exposes the server response so that it can be logged.
            UploadError uploadError = (UploadError) exception;

            AppLogger.log("User cancelled upload: " + uploadError.getServerResponse(), Log.VERBOSE);
            Log.e("RECEIVER_751", "Error, upload error: " + uploadError.getServerResponse());

            FirebaseCrashlytics.getInstance().recordException(exception);

        } else {
            AppLogger.log("User cancelled upload: " + uploadInfo.toString(), Log.VERBOSE);

            Log.e("RECEIVER_751", "Error: " + uploadInfo, exception);
            AppLogger.log("User cancelled upload: " + uploadInfo.toString(), Log.ERROR);

            FirebaseCrashlytics.getInstance().recordException(exception);
        }
        // These two calls run for every error type, after the branch-specific logging.
        AppLogger.logException(exception);
        AppLogger.logException(new Exception("Upload Failed ONCANCELLED"));
        // The null check also decides the path: a missing uploadInfo is handled as a video upload.
        if (uploadInfo != null && isDocumentUpload(uploadInfo.getUploadId())) {
            int docType = AppUtils.getDocumentType(uploadInfo.getUploadId());
            // Posted only when something is subscribed; because the event is sticky, it stays on
            // the bus for subscribers that register later.
            if (EventBus.getDefault().hasSubscriberForEvent(DocumentUploadFailedEvent.class)) {
                EventBus.getDefault().postSticky(new DocumentUploadFailedEvent(docType));
            }
        } else {
            // Marks the video upload as no longer in progress, as onSuccess also does.
            MainApplication.getAppPreferences().setUploadInProgress(false);
            if (uploadInfo != null) {
                // The notification is removed only when uploadInfo exists.
                MainApplication.getAppPreferences().removeUploadNotification(121);
            }
            // An error carries progress -1 instead of a percentage; a null uploadInfo gives an
            // empty upload id.
            EventBus.getDefault().post(new UploadResult((uploadInfo == null ? "" : uploadInfo.getUploadId()), EventBusEvents.UploadStatus.ERROR, -1));
        }
    }

    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {
        // Document uploads post no progress; video uploads forward the service's percentage on
        // each call.
        if (isDocumentUpload(uploadInfo.getUploadId())) {
        } else {
            EventBus.getDefault().post(new UploadResult(uploadInfo.getUploadId(), EventBusEvents.UploadStatus.PROGRESS, uploadInfo.getProgressPercent()));
        }
    }

    @Override
    public void onSuccess(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
        AppLogger.log("User successful upload: " + uploadInfo.toString(), Log.VERBOSE);
        if (isDocumentUpload(uploadInfo.getUploadId())) {
            // A document response other than 200 ends here with no event and no task.
            if (serverResponse.getCode() == 200) {
                // The body is parsed as a PhotoModel, and its photo url is what every branch below
                // passes on.
                PhotoModel photoModel = new Gson().fromJson(serverResponse.getBodyString(), PhotoModel.class);
                int docType = AppUtils.getDocumentType(uploadInfo.getUploadId());
                // PAN documents send the stored name and number, bank documents the account number
                // and IFSC, in the order DocumentUrls takes them. Any other type is saved to Realm
                // first and then sent without them.
                if (AppUtils.isPanDocument(docType))
                    MainApplication.getInstance().getAppComponent().getTaskManager().startDocumentTask(docType, photoModel.getPhotoUrl(), MainApplication.getAppPreferences().getIdentityDocName(), MainApplication.getAppPreferences().getIdentityDocNumber());
                else if (AppUtils.isBankDocument(docType))
                    MainApplication.getInstance().getAppComponent().getTaskManager().startDocumentTask(docType, photoModel.getPhotoUrl(), MainApplication.getAppPreferences().getAddressDocNumber(), MainApplication.getAppPreferences().getAddressDocName());
                else {
                    // Stores the url and document type in Realm before starting the upload task.
                    RealmHelper.getInstance().saveDocumentUpload(photoModel.getPhotoUrl(), docType);
                    MainApplication.getInstance().getAppComponent().getTaskManager().startDocumentUploadTask(photoModel.getPhotoUrl(), docType);
                }
            }
        } else {

            // Both flags are set before the response code is checked, so they change even when the
            // server rejected the upload.
            MainApplication.getAppPreferences().setUploadInProgress(false);
            MainApplication.getAppPreferences().setUploadFinished(true);

            // Success needs code 200 and a non-null body; any other response is reported as an
            // error below.
            if (serverResponse != null && serverResponse.getCode() == 200 && serverResponse.getBodyString() != null) {
                Gson gson = new Gson();
                // The stored upload timestamp is reset to 0 only on this success path.
                MainApplication.getAppPreferences().setUploadTimestamp(0);
                // Gson returns null for an empty body, which the analytics call below reports as
                // empty_card.
                GenericCard genericCard = gson.fromJson(serverResponse.getBodyString(), GenericCard.class);

                // The Realm record for this upload id tells whether it was a reply and to which
                // parent; without a record, neither the replies fetch nor the analytics call
                // happens.
                UploadVideoModel uploadVideoModel = RealmHelper.getInstance().getUploadVideo(uploadInfo.getUploadId());
                if (uploadVideoModel != null) {
                    if (uploadVideoModel.isReply()) {
                        // Starts a fetch of the parent's replies, with an empty second argument.
                        MainApplication.getInstance().getAppComponent().getTaskManager().startFetchRepliesTask(uploadVideoModel.getParentId(), "");
                    }
                    AnalyticsLogger.logCommentReply(uploadVideoModel.isReply(), genericCard == null ? "empty_card" : genericCard.getId(), uploadVideoModel.getParentId());
                }
                EventBus.getDefault().post(new UploadResult(uploadInfo.getUploadId(), EventBusEvents.UploadStatus.COMPLETED, uploadInfo.getProgressPercent()));
            } else {
                // The message ends with the response code, or 0 when there is no response; a 500
                // response, for example, logs Upload Failed ONCOMPLETE  500.
                AppLogger.logException(new Exception("Upload Failed ONCOMPLETE  " + (serverResponse == null ? "0" : serverResponse.getCode())));
                EventBus.getDefault().post(new UploadResult(uploadInfo.getUploadId(), EventBusEvents.UploadStatus.ERROR, uploadInfo.getProgressPercent()));
            }
        }
    }
}
