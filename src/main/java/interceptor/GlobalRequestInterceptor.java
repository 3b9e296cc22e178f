/*
 * Stamps each request that passes through the OkHttp client with five identity headers read from
 * the PostalSdk singleton at that moment. intercept copies the request, adds the headers through
 * valueOrEmpty, and sends the copy down the chain.
 */
package interceptor;

import com.taptap.postal.PostalSdk;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the inbox user's identity, taken from PostalSdk, to every request of the inbox client.
 */
public class GlobalRequestInterceptor implements Interceptor {

    /**
     * OkHttp rejects a null header value, so a missing value is sent as an empty header instead.
     */
    private static String valueOrEmpty(String value) {
        return value == null ? "" : value;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The singleton is read anew per request, so identity changes apply from the next call on.
        PostalSdk sdk = PostalSdk.getINSTANCE();
        Request request = chain.request().newBuilder()
                .addHeader("x-user-id", valueOrEmpty(sdk.getUserId()))
                .addHeader("x-child-user-id", valueOrEmpty(sdk.getChildUserId()))
                .addHeader("x-device-id", valueOrEmpty(sdk.getDeviceId()))
                .addHeader("x-user-token", valueOrEmpty(sdk.getUserToken()))
                .addHeader("x-auth-token", valueOrEmpty(sdk.getAuthToken()))
                .build();
        return chain.proceed(request);
    }
}
