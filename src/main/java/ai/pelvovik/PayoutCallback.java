package ai.pelvovik;

import androidx.annotation.Keep;

/** Result of RewardAds.payout: the amount paid out, or the error. */
@Keep
public interface PayoutCallback {
    void onPayoutSuccess(int amount);

    void onPayoutError(GError error);
}
