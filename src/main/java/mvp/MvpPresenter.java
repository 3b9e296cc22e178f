package mvp;

import android.content.Context;

import app.ui.base.ContextViewModel;

/**
 * Presenter of the add-source-link screen; the screen handles its input itself.
 */
public class MvpPresenter extends ContextViewModel<MvpView> {

    public MvpPresenter(MvpView view, Context context) {
        super(view, context);
    }
}
