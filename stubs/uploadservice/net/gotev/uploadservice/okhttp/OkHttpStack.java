// Stand-in for Android Upload Service 4.x's OkHttp stack (net.gotev:uploadservice-okhttp, not served
// here): uploads sent through the OkHttpClient it is given, with that client's interceptors.
package net.gotev.uploadservice.okhttp;

import net.gotev.uploadservice.network.HttpStack;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpStack implements HttpStack {
    private final OkHttpClient client;

    public OkHttpStack() {
        this(new OkHttpClient());
    }

    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Call newCall(Request request) {
        return client.newCall(request);
    }
}
