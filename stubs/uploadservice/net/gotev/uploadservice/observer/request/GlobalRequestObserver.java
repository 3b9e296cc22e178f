// Stand-in for Android Upload Service 4.x (net.gotev:uploadservice 4.x, not served here): an
// observer of every upload of the application, registered when it is created.
package net.gotev.uploadservice.observer.request;

import android.app.Application;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GlobalRequestObserver {
    private static final List<RequestObserverDelegate> DELEGATES = new CopyOnWriteArrayList<>();

    private final RequestObserverDelegate delegate;

    public GlobalRequestObserver(Application application, RequestObserverDelegate delegate) {
        this.delegate = delegate;
        DELEGATES.add(delegate);
    }

    public void unregister() {
        DELEGATES.remove(delegate);
    }

    public static List<RequestObserverDelegate> delegates() {
        return DELEGATES;
    }
}
