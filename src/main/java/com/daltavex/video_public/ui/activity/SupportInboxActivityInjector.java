/*
 * Static setter that injects the given ServiceHolder into a SupportInboxActivity's apiProvider
 * field.
 */
package com.daltavex.video_public.ui.activity;

import app.cards.services.ServiceHolder;

public final class SupportInboxActivityInjector {
  public static void setInboxCallback(SupportInboxActivity instance,
                                      ServiceHolder apiProvider) {
    instance.apiProvider = apiProvider;
  }
}
