/*
 * Supplies FeedLoadTask with the payment feed request for one user between a start and an end
 * cursor, using full card lookup and resolving replies. The payment info in the response becomes
 * the callback's result.
 */
package tasks;

import retrofit2.Call;
import android.text.TextUtils;

import app.cards.callbacks.GenericMapCallback;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.networks.models.CardGroup;
import com.daltavex.video_public.networks.models.PaymentInfo;
import com.daltavex.video_public.networks.models.PaymentInfoFeed;

import java.util.ArrayList;

public class PaymentFeedTask extends FeedLoadTask<PaymentInfoFeed, PaymentInfo> {

  private final String userId;
  private String startCursor, endCursor;

  public PaymentFeedTask(String userId, String startCursor, String endCursor, GenericMapCallback<PaymentInfo> callback) {
    super(callback);
    this.userId = userId;
    this.startCursor = startCursor;
    this.endCursor = endCursor;
  }

  @Override
  protected String getFeedId() {
    return Constants.CategoryTab.PAYMENT_FEED.toString();
  }

  @Override
  protected String getCursor() {
    // An empty cursor means FeedLoadTask adds no extra card id to its batch fetch; paging uses
    // startCursor and endCursor in the request instead.
    return "";
  }

  @Override
  protected boolean isMetaOnly() {
    return false;
  }

  @Override
  protected boolean includeReplies() {
    return true;
  }

  @Override
  protected Call<PaymentInfoFeed> buildRequest() {
    // Requests full data, since isMetaOnly is false, with an empty card group; userId is not sent
    // and only gates the load through isEnabled.
    return api.getCardService().fetchPaymentPostsWithInfo(
        AppUtils.getCurrentTenantName(), isMetaOnly(), startCursor, endCursor,
        new CardGroup(new ArrayList<>()));
  }

  @Override
  protected boolean isEnabled() {
    // A null or empty user id, or the literal text null in any case, stops the load before any
    // request and reports false.
    return !TextUtils.isEmpty(userId) && !userId.equalsIgnoreCase("null");
  }

  @Override
  protected PaymentInfo toResult(PaymentInfoFeed res) {
    return res.getPaymentInfo();
  }
}
