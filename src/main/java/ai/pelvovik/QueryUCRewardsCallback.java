/*
 * Delivers the UCReward holding the UserCenter orders, or the GError on failure.
 */
package ai.pelvovik;

import androidx.annotation.Keep;

/** Result of RewardAds.queryUCRewards. */
@Keep
public interface QueryUCRewardsCallback {
    void onGetUCRewards(UCReward reward);

    void onGetUCRewardsError(GError error);
}
