package tasks;

import app.cards.services.ServiceHolder;

public final class PaymentTaskInjector {
  public static void injectApi(PaymentLinkTask target, ServiceHolder source) {
    // Sets apiClient of the given PaymentLinkTask, which runInBackground calls into.
    target.apiClient = source;
  }
}
