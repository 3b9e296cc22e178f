package vip;

/**
 * The screen of {@link VipPaymentPresenter}, as the presenter sees it.
 */
public interface VipPaymentView {
}
