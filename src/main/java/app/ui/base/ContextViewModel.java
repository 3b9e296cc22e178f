package app.ui.base;

import android.content.Context;
import android.content.Intent;

/**
 * Presenter side of a screen: holds the screen (as the interface it implements) and its context,
 * and follows the lifecycle that {@link ViewModelActivity} forwards to it.
 */
public abstract class ContextViewModel<T> {

    protected T model;
    protected Context context;

    public ContextViewModel(T model, Context context) {
        this.model = model;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
