package vipsummary;

import android.content.Context;

import app.ui.base.ContextViewModel;

/**
 * Presenter of the VIP package summary screen; the screen reads the stored package itself.
 */
public class VipPackageSummaryPresenter extends ContextViewModel<VipPackageSummaryView> {

    public VipPackageSummaryPresenter(VipPackageSummaryView view, Context context) {
        super(view, context);
    }
}
