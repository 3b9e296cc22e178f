// Stand-in for Android Upload Service 4.x (net.gotev:uploadservice 4.x, not served here): the
// library's settings an app sets at start; here the HTTP stack every upload is sent through (by
// default a plain OkHttpClient, as the library's default stack has no interceptors).
package net.gotev.uploadservice;

import net.gotev.uploadservice.network.HttpStack;
import net.gotev.uploadservice.okhttp.OkHttpStack;

public final class UploadServiceConfig {
    private static volatile HttpStack httpStack = new OkHttpStack();

    private UploadServiceConfig() {
    }

    public static HttpStack getHttpStack() {
        return httpStack;
    }

    public static void setHttpStack(HttpStack stack) {
        httpStack = stack;
    }
}
