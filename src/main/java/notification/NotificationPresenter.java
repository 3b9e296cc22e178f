package notification;

import android.app.Activity;
import android.content.Context;

import app.ui.base.HostedViewModel;

/**
 * Presenter of the notifications tab: holds the tab, its context and the home activity.
 */
public class NotificationPresenter extends HostedViewModel<NotificationView> {

    public NotificationPresenter(NotificationView view, Context context, Activity activity) {
        super(view, context, activity);
    }
}
