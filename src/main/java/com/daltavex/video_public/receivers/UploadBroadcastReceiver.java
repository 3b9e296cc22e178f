/*
 * Receives upload-service broadcasts and splits each one by upload id into a document flow or a
 * video/card flow. Document uploads never report progress; on HTTP 200 the response is parsed for
 * a photo URL and a task chosen by document type is started, and any failure is posted as a
 * DocumentUploadFailedEvent only when something subscribes to it. Every other upload posts sticky
 * UploadResult events with PROGRESS, COMPLETED or ERROR status. It also clears the in-progress
 * preference on error, completion and cancel, and logs analytics through the UploadVideoModel that
 * UploadManager holds for the id.
 */
package com.daltavex.video_public.receivers;

import org.greenrobot.eventbus.EventBus;

import android.app.NotificationManager;
import android.content.Context;


import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.EventBusEvents$UploadStatus;
import com.daltavex.video_public.helpers.UploadAnalytics;
import com.daltavex.video_public.helpers.UploadManager;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Utils;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.PhotoResponse;
import com.daltavex.video_public.models.UploadVideoModel;

import kf.Gson;

import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadServiceBroadcastReceiver;

import app.media.AppLogger;
import app.media.UploadResult;
import common.DocumentUploadFailedEvent;

public  class UploadBroadcastReceiver extends UploadServiceBroadcastReceiver {

    // Document uploads carry this marker in their upload id
    private boolean isDocumentUpload(String uploadId) {
        return uploadId.contains("DocumentUpload");
    }

    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {
        // Progress is broadcast only for non-document uploads.
        if(isDocumentUpload(uploadInfo.getUploadId())) {
            return;
        }
        // A sticky post keeps only the latest UploadResult, so a subscriber that registers later
        // still gets the current state of the upload.
        EventBus.getDefault().postSticky(new UploadResult(uploadInfo.getUploadId(), EventBusEvents$UploadStatus
                .PROGRESS, uploadInfo.getProgress()));
    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo,
                        ServerResponse serverResponse, Exception exception) {
        // The summary message uses "0" when there is no server response; the original exception is
        // logged separately on the next line.
        AppLogger.logException(new Exception("Upload Failed ONERROR " + (exception != null ? exception.getMessage() : "")
                + " " + (serverResponse != null ? serverResponse.getHttpCode() : "0") ));
        AppLogger.logException(exception);
        if(uploadInfo!=null && isDocumentUpload(uploadInfo.getUploadId())){
            int id = AppUtils.getDocumentType(uploadInfo.getUploadId());
            // The event is posted only when a subscriber exists, so a document failure with no
            // listener is dropped.
            if(EventBus.getDefault().hasSubscriberForEvent(DocumentUploadFailedEvent.class)) {
                EventBus.getDefault().post(new DocumentUploadFailedEvent(id));
            }
            // Returning here keeps document failures from touching the upload-in-progress flag and
            // the sticky UploadResult.
            return;
        }
        if(uploadInfo != null && !isDocumentUpload(uploadInfo.getUploadId())) {
            MainApplication.getPreferences().setUploadInProgress(false);
            // A progress of -1 marks this result as a failure rather than a real percentage.
            EventBus.getDefault().postSticky(new UploadResult(uploadInfo.getUploadId(), EventBusEvents$UploadStatus.ERROR, -1));
            if (uploadInfo.getUploadId() != null) {
                MainApplication.getPreferences().clearUploadNotification(uploadInfo.getNotificationId());
                // This stays -1 when no server response exists, for example after a network
                // exception, and analytics then records -1.
                int errorCode = -1;
                if (serverResponse != null) {
                    errorCode = serverResponse.getHttpCode();
                    Utils.handleUploadError(serverResponse.getHttpCode(), null);
                }

                // When no model is registered for this upload id, failure analytics are skipped.
                UploadVideoModel cardUpload = UploadManager.getInstance().getUploadVideoModel(uploadInfo.getUploadId());
                if (cardUpload != null) {
                    UploadAnalytics.logUploadFailure(cardUpload.isReply(), cardUpload.getUploadId(), cardUpload.getParentId(), errorCode, exception != null ? exception.getMessage() : "");
                }

            }
        }
    }

    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo,
                            ServerResponse serverResponse) {
        if(isDocumentUpload(uploadInfo.getUploadId())) {
            // Only HTTP 200 counts as success for a document; any other code posts a failure
            // event.
            if(serverResponse.getHttpCode()==200) {
                // The response body is read as PhotoResponse JSON to get the stored URL.
                String url = new Gson().fromJson(serverResponse.getBodyAsString(), PhotoResponse.class).getPhotoUrl();
                int documentId = AppUtils.getDocumentType(uploadInfo.getUploadId());
                // Photo documents use the current user's id and name, video documents use the
                // reply user's id and name, and any other type stores the URL in UploadManager
                // before its upload task starts.
                if (Utils.isPhotoDocument(documentId)) {
                    MainApplication.getInstance().getAppComponent().getTaskManager().startDocumentTask
                            (documentId, url, MainApplication.getPreferences().getUserId(), MainApplication.getPreferences().getUserName());
                }
                else if (Utils.isVideoDocument(documentId)){
                    MainApplication.getInstance().getAppComponent().getTaskManager().startDocumentTask
                            (documentId, url, MainApplication.getPreferences().getReplyUserId(), MainApplication.getPreferences().getReplyUserName());
                }
                else {
                    UploadManager.getInstance().updateDocumentUrl(url, documentId);
                    MainApplication.getInstance().getAppComponent().getTaskManager().startDocumentUploadTask(url, documentId);
                }
            }
            else {
                int id = AppUtils.getDocumentType(uploadInfo.getUploadId());
                if(EventBus.getDefault().hasSubscriberForEvent(DocumentUploadFailedEvent.class)) {
                    EventBus.getDefault().post(new DocumentUploadFailedEvent(id));
                }
            }
            return;
        }
        // These flags are set before the status check, so both the success and failure branches
        // reset them.
        MainApplication.getPreferences().setUploadInProgress(false);
        MainApplication.getPreferences().setShouldRefresh(true);
        // Success needs exactly 200 and a non-null body; a 201, for example, falls through to the
        // error branch.
        if (serverResponse != null && serverResponse.getHttpCode() == 200 && serverResponse.getBodyAsString() != null) {
            Gson gson = new Gson();
            MainApplication.getPreferences().setLastUploadTime(0L);

            // The body is parsed as a GenericCard; if parsing yields null, analytics record
            // "empty_card" instead of a card id.
            GenericCard card = gson.fromJson(serverResponse.getBodyAsString(), GenericCard.class);
            UploadVideoModel cardUpload = UploadManager.getInstance().getUploadVideoModel(uploadInfo.getUploadId());
            if (cardUpload != null) {
                if (cardUpload.isReply()) {
                    // A reply upload refetches the parent's replies so the new reply can appear.
                    MainApplication.getInstance().getAppComponent().getTaskManager().startFetchRepliesTask(cardUpload.getParentId(), "");
                }
                UploadAnalytics.logUploadSuccess(cardUpload.isReply(), card == null ? "empty_card" : card.getId(), cardUpload.getParentId());
            }

            EventBus.getDefault().postSticky(new UploadResult(uploadInfo.getUploadId(), EventBusEvents$UploadStatus.COMPLETED, uploadInfo.getProgress()));
        } else {
            AppLogger.logException(new Exception("Upload Failed ONCOMPLETE " + " " + (serverResponse == null ? "0" : serverResponse.getHttpCode())));
            // On failure the notification is cancelled directly through NotificationManager, and
            // only when the upload has a notification id.
            EventBus.getDefault().postSticky(new UploadResult(uploadInfo.getUploadId(), EventBusEvents$UploadStatus.ERROR, uploadInfo.getProgress()));

            if (uploadInfo.getNotificationId() != null) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService
                        (Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(uploadInfo.getNotificationId());
            }
        }
    }

    @Override
    public void onCancelled(Context context, UploadInfo uploadInfo) {
        // This log entry is written for every cancel, including document uploads.
        AppLogger.logException(new Exception("Upload Failed ONCANCELLED"));
        if(uploadInfo!=null && isDocumentUpload(uploadInfo.getUploadId())){
            int id = AppUtils.getDocumentType(uploadInfo.getUploadId());
            if(EventBus.getDefault().hasSubscriberForEvent(DocumentUploadFailedEvent.class)) {
                EventBus.getDefault().post(new DocumentUploadFailedEvent(id));
            }
            return;
        }
        MainApplication.getPreferences().setUploadInProgress(false);
        if(uploadInfo!=null) {
            MainApplication.getPreferences().clearUploadNotification(uploadInfo.getNotificationId());
        }
        // An empty id is posted when uploadInfo is null, so subscribers still receive an ERROR
        // result.
        EventBus.getDefault().postSticky(new UploadResult(uploadInfo == null ? "" : uploadInfo.getUploadId(), EventBusEvents$UploadStatus.ERROR, -1));
    }
}
