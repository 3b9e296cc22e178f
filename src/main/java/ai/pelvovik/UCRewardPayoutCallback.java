/*
 * Success carries no data; only the error path reports details, through GError.
 */
package ai.pelvovik;

import androidx.annotation.Keep;

/** Result of RewardAds.payoutUCReward. */
@Keep
public interface UCRewardPayoutCallback {
    void onUCRewardPayoutSuccess();

    void onUCRewardPayoutError(GError error);
}
