package com.daltavex.video_public.ui.activity;

import android.view.View;

/**
 * SavedContentActivity's layout is the common feed part alone (no header, no back button).
 */
public class SavedContentActivity_ViewBinding extends FeedScreenActivity_ViewBinding {
  public SavedContentActivity_ViewBinding(SavedContentActivity target, View source) {
    super(target, source);
  }
}
