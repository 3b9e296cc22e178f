/*
 * Receives connectivity changes and network failures, each paired with the NetworkRequest it
 * concerns.
 */
package app.network;

import android.net.NetworkInfo;

import app.network.request.NetworkRequest;

public interface NetworkCallback {
    void onNetworkChange(NetworkInfo netWorkInfo, NetworkRequest req);
    void onNetworkFailure(NetworkInfo netWorkInfo, NetworkRequest req, Exception e);
}
