/*
 * Static setter that injects the given ServiceHolder into a SupportIncidentActivity's apiProvider
 * field.
 */
package com.daltavex.video_public.ui.activity;

import app.cards.services.ServiceHolder;

public final class SupportIncidentActivityInjector {
  public static void setIncidentCallback(SupportIncidentActivity instance,
                                         ServiceHolder apiProvider) {
    instance.apiProvider = apiProvider;
  }
}
