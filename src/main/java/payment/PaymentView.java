package payment;

/**
 * The screen of {@link PaymentPresenter}, as the presenter sees it.
 */
public interface PaymentView {
}
