package ai.pelvovik.sdk.code;

/**
 * Whether the optional reward module (ai.pelvovik.RewardAds) is part of the app, and whether init
 * has turned it on.
 */
public final class RewardAdsState {
    public static volatile Boolean rewardModuleEnabled;
    private static Boolean available;

    private RewardAdsState() {
    }

    public static synchronized boolean isRewardModuleAvailable() {
        if (available == null) {
            try {
                Class.forName("ai.pelvovik.RewardAds");
                available = Boolean.TRUE;
            } catch (Throwable e) {
                available = Boolean.FALSE;
            }
        }
        return available;
    }
}
