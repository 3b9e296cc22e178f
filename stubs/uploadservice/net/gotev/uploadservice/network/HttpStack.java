// Stand-in for Android Upload Service 4.x (net.gotev:uploadservice 4.x, not served here): the HTTP
// client the uploads are sent through (UploadServiceConfig.httpStack).
package net.gotev.uploadservice.network;

import okhttp3.Call;
import okhttp3.Request;

public interface HttpStack {
    Call newCall(Request request);
}
