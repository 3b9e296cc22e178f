// Stand-in for Android Upload Service 4.x (net.gotev:uploadservice 4.x, not served here): an upload
// sent as one HTTP request, with its method, headers and parameters.
package net.gotev.uploadservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class HttpUploadRequest<B extends HttpUploadRequest<B>> extends UploadRequest<B> {

    protected String method = "POST";
    protected final List<String[]> headers = new ArrayList<>();
    protected final List<String[]> parameters = new ArrayList<>();
    protected boolean fixedLengthStreamingMode = true;

    protected HttpUploadRequest(Context context, String serverUrl) {
        super(context, serverUrl);
    }

    public B setMethod(String method) {
        this.method = method;
        return self();
    }

    public B addHeader(String name, String value) {
        headers.add(new String[]{name, value});
        return self();
    }

    public B addParameter(String name, String value) {
        parameters.add(new String[]{name, value});
        return self();
    }

    public B setUsesFixedLengthStreamingMode(boolean fixedLength) {
        this.fixedLengthStreamingMode = fixedLength;
        return self();
    }
}
