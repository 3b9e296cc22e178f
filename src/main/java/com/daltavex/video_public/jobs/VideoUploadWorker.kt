package com.daltavex.video_public.jobs

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import androidx.work.ForegroundInfo
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.daltavex.video_public.R
import com.daltavex.video_public.helpers.CrashLogger
import com.daltavex.video_public.helpers.LocalStore
import com.daltavex.video_public.helpers.NotificationUtils
import com.daltavex.video_public.ui.activity.Home.HomeActivity
import compat.ColorCompat
import notifications.NotificationBuilder
import services.AppServices
import upload.VideoUploader

class VideoUploadWorker(context: Context, params: WorkerParameters) :
    Worker(context, params) {

    private val uploader: VideoUploader = VideoUploader(applicationContext)

    override fun doWork(): Result {
        val uploadId = inputData.getString("upload_id")

        // Covers null too, so the `?: ""` fallbacks below never supply the empty string.
        if (TextUtils.isEmpty(uploadId)) {
            return Result.Failure()
        }

        try {
            // Foreground is requested before the record check. buildForegroundInfo handles a
            // missing record with a generic title.
            val notification = buildForegroundInfo(uploadId ?: "")
            setForegroundAsync(notification)

            // No stored upload record means nothing to upload.
            if (LocalStore.getUploadVideo(uploadId ?: "") == null) {
                return Result.Failure()
            }

            // Uploader exceptions become a plain failure and are not logged. The outer catch logs
            // only foreground or store errors.
            val success = try {
                uploader.upload(uploadId ?: "")
            } catch (e: Exception) {
                false
            }
            return if (success) Result.success() else Result.Failure()
        } catch (e: Exception) {
            CrashLogger.logException(e)
            return Result.Failure()
        }
    }

    fun buildForegroundInfo(uploadId: String): ForegroundInfo {
        val uploadInfo = LocalStore.getUploadVideo(uploadId)

        val uploadStatus: String
        // Falls back to the generic "uploading" string when there is no record or its title is
        // empty.
        if (uploadInfo == null || TextUtils.isEmpty(uploadInfo.videoRawTitle)) {
            uploadStatus = applicationContext.resources.getString(R.string.ntf_uploading)
        } else {
            val title = uploadInfo.videoRawTitle
            uploadStatus = if (title != null) title else ""
        }

        NotificationUtils.ensureChannel(applicationContext, "public", "Public")
        val mIntent = Intent(applicationContext, HomeActivity::class.java)
        // Tapping opens HomeActivity. FLAG_IMMUTABLE sets the mutability that Android 12 and later
        // require on every PendingIntent.
        val cancelPendingIntent = PendingIntent.getActivity(
            applicationContext, 1629, mIntent,
            PendingIntent.FLAG_IMMUTABLE
        )

        val mBuilder = NotificationBuilder(applicationContext, "public")
        mBuilder.notification.icon =
            if (AppServices.getInstance().useAlternateIcon()) R.drawable.ic_noti else R.drawable.ic_noti_default
        mBuilder.contentTitle = NotificationBuilder.limitLength(uploadStatus)
        mBuilder.contentText = NotificationBuilder.limitLength(
            NotificationUtils.getLocalizedString(
                applicationContext,
                R.string.ntf_upload_progress_text
            )
        )
        // Indeterminate bar, because no byte count is tracked here, so max and progress stay 0.
        mBuilder.progressMax = 0
        mBuilder.progress = 0
        mBuilder.progressIndeterminate = true
        mBuilder.color = ColorCompat.getColor(applicationContext, R.color.colorPrimary)
        mBuilder.setFlag(8, true)
        mBuilder.setFlag(16, false)
        mBuilder.setFlag(2, true)
        mBuilder.contentIntent = cancelPendingIntent

        val notification = mBuilder.build()
        // Differs from NotificationWorker's 682929, so an upload and a push notification can be
        // shown at the same time.
        val UPLOAD_NOTIFICATION_ID = 162916

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ForegroundInfo(UPLOAD_NOTIFICATION_ID, notification, 1)
        } else {
            ForegroundInfo(UPLOAD_NOTIFICATION_ID, notification, 0)
        }
    }
}
