package payment;

import android.content.Context;

import app.ui.base.ContextViewModel;

/**
 * Presenter of the payment screen; the screen runs the plan, order and payment steps itself.
 */
public class PaymentPresenter extends ContextViewModel<PaymentView> {

    public PaymentPresenter(PaymentView view, Context context) {
        super(view, context);
    }
}
