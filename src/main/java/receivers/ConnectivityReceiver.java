package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

import app.media.NetworkUtils;
import app.media.NetworkAvailableEvent;

/**
 * Registered by screens for connectivity changes: when the network is back it posts a
 * NetworkAvailableEvent, which the home screen takes as "network available".
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            EventBus.getDefault().post(new NetworkAvailableEvent());
        }
    }
}
