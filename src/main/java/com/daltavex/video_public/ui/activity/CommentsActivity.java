/*
 * Shows the comment panel for a card that arrives as a sticky CardPosition event on the default
 * EventBus. The activity is registered only while resumed, and because the subscriber is sticky,
 * an event posted before registration is still delivered when onResume registers. After the card
 * is bound, the sticky event is removed so later registrations do not replay it. Closing the panel
 * resets the view, clears the stored comments card in settings and leaves through onBackPressed,
 * which plays the custom exit animation.
 */
package com.daltavex.video_public.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.ui.customviews.CommentView;

import app.media.CardPosition;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentsActivity extends AppCompatActivity {
  @BindView(R.id.comment_view) CommentView commentView;

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Set after super.onBackPressed so the transition applies to the finish it triggers.
    overridePendingTransition(R.anim.scale_up_xy, R.anim.pull_out_to_bottom);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_comments);
    ButterKnife.bind(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // greenrobot EventBus throws if a subscriber registers twice, so registration is checked
    // first.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void openCommentsView(CardPosition cardPosition) {
    commentView.bindCard(cardPosition.getCard(), cardPosition.getPosition(),
        new CommentView.CloseListener() {
          @Override
          public void close() {
            commentView.reset();
            MainApplication.getSettings().setCommentsCard(null);
            onBackPressed();
          }
        });
    EventBus.getDefault().removeStickyEvent(cardPosition);
  }
}
