package vip;

import android.content.Context;

import app.ui.base.ContextViewModel;

/**
 * Presenter of the VIP payment screen; the screen runs the plan, order and payment steps itself.
 */
public class VipPaymentPresenter extends ContextViewModel<VipPaymentView> {

    public VipPaymentPresenter(VipPaymentView view, Context context) {
        super(view, context);
    }
}
