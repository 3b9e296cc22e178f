package vipcoupon;

import android.app.Activity;

import app.ui.base.ContextViewModel;

/**
 * Presenter of the VIP coupon sheet, bound to the activity that opened it; the sheet sends the
 * coupon request itself.
 */
public class VipCouponPresenter extends ContextViewModel<Activity> {

    public VipCouponPresenter(Activity activity) {
        super(activity, activity);
    }
}
