// Stand-in for Android Upload Service 4.x (net.gotev:uploadservice 4.x, not served here): an upload
// started in the background. Each attempt runs on a worker thread; the observers registered through
// GlobalRequestObserver are told of progress, success or error and completion on the main thread.
// A failed attempt that never reached the server is retried up to the given number of times.
package net.gotev.uploadservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.data.UploadNotificationConfig;
import net.gotev.uploadservice.exceptions.UploadError;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.GlobalRequestObserver;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class UploadRequest<B extends UploadRequest<B>> {

    /** Builds the notifications of one upload from its context and upload id. */
    public interface NotificationConfigFactory {
        UploadNotificationConfig create(Context context, String uploadId);
    }

    private static final ExecutorService WORKER = Executors.newCachedThreadPool();

    protected final Context context;
    protected final String serverUrl;
    protected String uploadId = UUID.randomUUID().toString();
    protected int maxRetries = 3;
    protected NotificationConfigFactory notificationConfig;

    protected UploadRequest(Context context, String serverUrl) {
        this.context = context;
        this.serverUrl = serverUrl;
    }

    @SuppressWarnings("unchecked")
    protected B self() {
        return (B) this;
    }

    public B setUploadID(String uploadId) {
        this.uploadId = uploadId;
        return self();
    }

    public B setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return self();
    }

    public B setNotificationConfig(NotificationConfigFactory notificationConfig) {
        this.notificationConfig = notificationConfig;
        return self();
    }

    /** Sends the upload in the background and returns its id at once. */
    public String startUpload() {
        final String id = uploadId;
        WORKER.execute(() -> run(id));
        return id;
    }

    /** One attempt: the bytes sent, then the server's answer. */
    protected abstract ServerResponse upload(ProgressListener listener) throws IOException;

    protected interface ProgressListener {
        void onBytes(long uploaded, long total);
    }

    private void run(String id) {
        final long[] last = {0, 0};
        ProgressListener listener = (uploaded, total) -> {
            last[0] = uploaded;
            last[1] = total;
            UploadInfo info = new UploadInfo(id, uploaded, total);
            tell(delegate -> delegate.onProgress(context, info));
        };
        IOException failure = null;
        for (int attempt = 0; attempt <= maxRetries; attempt++) {
            try {
                ServerResponse response = upload(listener);
                UploadInfo info = new UploadInfo(id, last[0], last[1]);
                if (response.getCode() >= 200 && response.getCode() < 400) {
                    tell(delegate -> delegate.onSuccess(context, info, response));
                } else {
                    UploadError error = new UploadError(response);
                    tell(delegate -> delegate.onError(context, info, error));
                }
                tell(delegate -> delegate.onCompleted(context, info));
                return;
            } catch (IOException e) {
                failure = e;
            }
        }
        UploadInfo info = new UploadInfo(id, last[0], last[1]);
        final IOException error = failure;
        tell(delegate -> delegate.onError(context, info, error));
        tell(delegate -> delegate.onCompleted(context, info));
    }

    private interface Call {
        void on(RequestObserverDelegate delegate);
    }

    private static void tell(Call call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (RequestObserverDelegate delegate : GlobalRequestObserver.delegates()) {
                call.on(delegate);
            }
        });
    }
}
