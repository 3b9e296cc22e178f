package presenter;

import android.content.Context;

import app.ui.base.ContextViewModel;

/**
 * Presenter of the plan summary screen; the screen runs its own cancellation request.
 */
public class PlanSummaryPresenter extends ContextViewModel<PlanSummaryView> {

    public PlanSummaryPresenter(PlanSummaryView view, Context context) {
        super(view, context);
    }
}
