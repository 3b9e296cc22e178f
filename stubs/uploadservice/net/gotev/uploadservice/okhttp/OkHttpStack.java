// Stand-in for Android Upload Service's OkHttp stack (net.gotev:uploadservice-okhttp 4.x, not
// served here): uploads sent with the given OkHttpClient, with its interceptors.
package net.gotev.uploadservice.okhttp;

import net.gotev.uploadservice.network.HttpStack;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpStack implements HttpStack {
    private final OkHttpClient client;

    public OkHttpStack() {
        this(new OkHttpClient());
    }

    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Response execute(Request request) throws IOException {
        return client.newCall(request).execute();
    }
}
