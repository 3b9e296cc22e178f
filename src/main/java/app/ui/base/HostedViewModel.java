package app.ui.base;

import android.app.Activity;
import android.content.Context;

/**
 * Presenter of a screen part that lives inside a host activity (a fragment's presenter): the
 * screen, its context and the activity that hosts it.
 */
public abstract class HostedViewModel<T> extends ContextViewModel<T> {

    protected Activity activity;

    public HostedViewModel(T model, Context context, Activity activity) {
        super(model, context);
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
