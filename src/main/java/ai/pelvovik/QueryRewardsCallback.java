/*
 * Delivers either the queried GReward or the GError for the failure.
 */
package ai.pelvovik;

import androidx.annotation.Keep;

/** Result of RewardAds.queryRewards. */
@Keep
public interface QueryRewardsCallback {
    void onQueryRewards(GReward reward);

    void onQueryRewardsError(GError error);
}
