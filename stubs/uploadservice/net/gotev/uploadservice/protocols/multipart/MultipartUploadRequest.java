// Stand-in for Android Upload Service 4.x (net.gotev:uploadservice 4.x, not served here): a
// multipart/form-data upload of files and parameters, sent through UploadServiceConfig's HTTP stack.
package net.gotev.uploadservice.protocols.multipart;

import android.content.Context;
import android.webkit.MimeTypeMap;

import net.gotev.uploadservice.HttpUploadRequest;
import net.gotev.uploadservice.UploadServiceConfig;
import net.gotev.uploadservice.network.ServerResponse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Builds an OkHttp multipart form body from the parameters and then the files, typing each file by
 * its extension or as application/octet-stream. It wraps the body so that each write reports
 * running bytes against the body's length. It then sends the request, with the stored method and
 * headers, through the configured HTTP stack. A missing file throws an IOException before anything
 * is sent, and the base class retries that attempt.
 */
public class MultipartUploadRequest extends HttpUploadRequest<MultipartUploadRequest> {
    private final List<String[]> files = new ArrayList<>();

    public MultipartUploadRequest(Context context, String serverUrl) {
        super(context, serverUrl);
    }

    public MultipartUploadRequest addFileToUpload(String filePath, String parameterName) {
        files.add(new String[]{filePath, parameterName});
        return this;
    }

    @Override
    protected ServerResponse upload(ProgressListener listener) throws IOException {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String[] p : parameters) {
            body.addFormDataPart(p[0], p[1]);
        }
        for (String[] f : files) {
            File file = new File(f[0]);
            if (!file.exists()) {
                throw new IOException("File to upload does not exist: " + f[0]);
            }
            String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            String mime = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            body.addFormDataPart(f[1], file.getName(),
                    RequestBody.create(file, MediaType.parse(mime == null ? "application/octet-stream" : mime)));
        }
        RequestBody counted = new Counting(body.build(), listener);
        Request.Builder request = new Request.Builder().url(serverUrl).method(method, counted);
        for (String[] h : headers) {
            request.addHeader(h[0], h[1]);
        }
        try (Response response = UploadServiceConfig.getHttpStack().newCall(request.build()).execute()) {
            ResponseBody responseBody = response.body();
            return new ServerResponse(response.code(), responseBody == null ? null : responseBody.bytes());
        }
    }

    /** Reports the bytes written as the body goes out. */
    private static final class Counting extends RequestBody {
        private final RequestBody delegate;
        private final ProgressListener listener;

        Counting(RequestBody delegate, ProgressListener listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    listener.onBytes(written, total);
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
