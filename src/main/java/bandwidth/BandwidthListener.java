package bandwidth;

import android.net.NetworkInfo;

import app.network.NetworkCallback;
import app.network.request.NetworkRequest;

/**
 * Feeds each finished transfer's byte count and duration into the meter. Failed transfers record
 * nothing.
 */
public class BandwidthListener implements NetworkCallback {
    BandwidthMeter meter;

    public BandwidthListener(BandwidthMeter meter) {
        this.meter = meter;
    }

    /**
     * Called to notify that a transfer has finished.
     */
    @Override
    public void onNetworkChange(NetworkInfo networkInfo, NetworkRequest networkRequest) {
        // recordSample treats this difference as milliseconds and ignores it when it is zero.
        long time = (networkRequest.endTime - networkRequest.startTime);
        meter.recordSample(networkRequest.bytes, time);
    }

    /**
     * Called to notify that an error occured during a data transfer.
     */
    @Override
    public void onNetworkFailure(NetworkInfo networkInfo, NetworkRequest networkRequest, Exception exception) {

    }
}
