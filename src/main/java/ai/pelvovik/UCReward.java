package ai.pelvovik;

import androidx.annotation.Keep;

import java.util.List;

/** The UserCenter reward orders the publisher may pay out (RewardAds.queryUCRewards). */
@Keep
public class UCReward {
    private final List<UCOrder> orders;

    public UCReward(List<UCOrder> orders) {
        this.orders = orders;
    }

    public List<UCOrder> getOrders() {
        return orders;
    }

    @Override
    public String toString() {
        return "UCReward{orders=" + orders + "}";
    }

    /** One order: its number, the reward it pays and the publisher's extra text. */
    @Keep
    public static class UCOrder {
        private final String orderId;
        private final String rewardId;
        private final String extra;

        public UCOrder(String orderId, String rewardId, String extra) {
            this.orderId = orderId;
            this.rewardId = rewardId;
            this.extra = extra;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getRewardId() {
            return rewardId;
        }

        public String getExtra() {
            return extra;
        }
    }
}
