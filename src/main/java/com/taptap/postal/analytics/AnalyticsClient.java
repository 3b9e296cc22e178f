/*
 * Callbacks the host app supplies for event tracking, opening a user profile and blocking a user.
 */
package com.taptap.postal.analytics;

import android.content.Context;
import android.os.Bundle;

public interface AnalyticsClient {
  public void trackEvent(String name, Bundle attributes, boolean batchLock);

  public void openUserProfile(Context context, String userId, String userName);

  public void blockUser(String userId, boolean block, listeners.ActionListener callback);
}
