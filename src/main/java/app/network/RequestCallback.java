/*
 * Reports a NetworkRequest's outcome: success, a general failure, or an I/O failure, where the
 * exception may be null.
 */
package app.network;

import androidx.annotation.Nullable;

import app.network.request.NetworkRequest;

import java.io.IOException;

public interface RequestCallback {
    void onSuccess(NetworkRequest request);
    void onFailure(NetworkRequest request, @Nullable Exception e);
    void onIoFailure(NetworkRequest request, @Nullable IOException e);
}
