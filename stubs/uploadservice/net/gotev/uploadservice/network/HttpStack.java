// Stand-in for Android Upload Service 4.x (net.gotev:uploadservice 4.x, not served here): the HTTP
// client uploads are sent with.
package net.gotev.uploadservice.network;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public interface HttpStack {
    Response execute(Request request) throws IOException;
}
