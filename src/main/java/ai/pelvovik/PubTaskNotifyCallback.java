/*
 * Both outcomes carry the task id, so one callback instance can tell several notifications apart.
 */
package ai.pelvovik;

import androidx.annotation.Keep;

/** Result of RewardAds.notifyPubTaskCompleted. */
@Keep
public interface PubTaskNotifyCallback {
    void onPubTaskNotifySuccess(String taskId);

    void onPubTaskNotifyError(String taskId, GError error);
}
