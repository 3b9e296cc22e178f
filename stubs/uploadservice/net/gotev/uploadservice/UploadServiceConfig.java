// Stand-in for Android Upload Service 4.x (net.gotev:uploadservice 4.x, not served here): the
// library's settings; the HTTP stack that every upload is sent with.
package net.gotev.uploadservice;

import net.gotev.uploadservice.network.HttpStack;
import net.gotev.uploadservice.okhttp.OkHttpStack;

public final class UploadServiceConfig {
    private static HttpStack httpStack = new OkHttpStack();

    private UploadServiceConfig() {
    }

    public static HttpStack getHttpStack() {
        return httpStack;
    }

    public static void setHttpStack(HttpStack stack) {
        httpStack = stack;
    }
}
