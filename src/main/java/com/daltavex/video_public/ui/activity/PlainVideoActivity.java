/*
 * Plays a single video full screen from the video_url extra. onCreate builds looping player data
 * and gives the VideoPlayer this activity as playback checker and listener. It also supplies a
 * factory that builds the ExoPlayer and drives the volume button, then starts playback. The player
 * reports back through the PlayerControls and CardPlayerCallback methods, and only a few of them
 * act: progress max and position, play/pause button state, and the onShowControls signal.
 * Lifecycle methods pause and resume the player, set isInBackground for seek checks, and claim or
 * release focus.
 */
package com.daltavex.video_public.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.ui.videoplayer.VideoPlayer;
import com.daltavex.video_public.ui.videoplayer.YoutubeNativeVideoView;
import com.google.android.exoplayer2.SimpleExoPlayer;

import app.cards.callbacks.CardPlayerCallback;
import app.cards.callbacks.PlayerControls;
import app.cards.callbacks.VideoPlayerFactory;

import com.google.android.exoplayer2.trackselection.TrackSelector;

import app.media.FeedDimensions;
import app.media.ActiveState;

import app.video.player.VideoPlayerData;

import app.texture.TextureMeasurer;

import org.greenrobot.eventbus.EventBus;

import com.google.android.exoplayer2.LoadControl;

public class PlainVideoActivity extends AppCompatActivity implements PlayerControls, CardPlayerCallback {

  static {
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
  }

  @BindView(R.id.progress_bar)
  ProgressBar progessBar;

  @BindView(R.id.video_player_view)
  VideoPlayer videoPlayer;

  @BindView(R.id.volume_bt)
  ImageView volumeBt;

  @BindView(R.id.play_pause_button)
  ImageView playPauseBt;

  /**
   * False until the player calls onShowControls. While it is false, setControlsEnabled changes
   * only the play/pause icon without fading the button in, and a tap on the screen hides the
   * button.
   */
  private boolean isAdPlaying;

  private TimeInterpolator interpolator = new AccelerateInterpolator();

  /**
   * Posted by fadeInPlayPauseButton and removed by updatePlayPauseState, so at most one delayed
   * hide is pending after each state change.
   */
  Runnable hidePlayPauseRunnable = new Runnable() {
    @Override
    public void run() {
      hidePlayPauseAfterDelay(PlainVideoActivity.this);
    }
  };

  private static void hidePlayPauseAfterDelay(PlainVideoActivity plainVideoActivity) {
    plainVideoActivity.fadeOutPlayPauseButton();
  }

  /**
   * Runs for 200 ms with an accelerating curve. The listener sets the button GONE on end or
   * cancel, so the button stops taking taps once it has faded.
   */
  private void fadeOutPlayPauseButton() {
    playPauseBt.animate()
        .alpha(0f)
        .setDuration(200)
        .setInterpolator(interpolator)
        .setListener(hideAnimatorListener)
        .start();
  }

  Animator.AnimatorListener hideAnimatorListener = new AnimatorListenerAdapter() {
    @Override
    public void onAnimationCancel(Animator animation) {
      playPauseBt.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
      playPauseBt.setVisibility(View.GONE);
    }
  };

  private void fadeInPlayPauseButton(boolean runFadeOut) {
    // Starting at alpha 0 makes the button fade in from invisible, even if a fade-out left it
    // partly visible.
    playPauseBt.setAlpha(0f);
    playPauseBt.setVisibility(View.VISIBLE);

    // Only a playing state schedules the hide: 1000 ms later the 200 ms fade-out starts. A paused
    // state leaves the play icon on screen.
    if (runFadeOut) {
      playPauseBt.postDelayed(hidePlayPauseRunnable, 1000);
    }

    // Clearing the listener keeps the GONE listener of an earlier fade-out from hiding the button
    // when this fade-in ends.
    playPauseBt.animate()
        .alpha(1f)
        .setDuration(200)
        .setInterpolator(interpolator)
        .setListener(null)
        .start();
  }

  @Override
  public SimpleExoPlayer getAdVideoPlayer() {
    return null;
  }

  @Override
  public void onHideControls() {

  }

  @Override
  public void onShowControls() {
    isAdPlaying = true;
  }

  /**
   * True between onPause and onResume; isSeekAllowed refuses seeks while it is set.
   */
  private boolean isInBackground;

  @Override
  public boolean isSeekAllowed(long position) {
    return !isInBackground;
  }

  public void updatePlayPauseState(boolean isPlaying, boolean shouldFadeOut) {
    // Cancelling the pending hide first stops an old timer from fading the button out after a new
    // state arrives.
    playPauseBt.removeCallbacks(hidePlayPauseRunnable);
    if (isPlaying) {
      playPauseBt.setImageResource(R.drawable.ic_pause_icon);
    } else {
      playPauseBt.setImageResource(R.drawable.ic_play_icon);
    }

    // With shouldFadeOut true, only the icon changes. For example, setControlsEnabled(true) before
    // onShowControls passes shouldFadeOut true, so the pause icon is set but the button is not
    // shown.
    if (!shouldFadeOut) {
      fadeInPlayPauseButton(isPlaying);
    }
  }

  @OnClick(R.id.close_bt)
  public void closeButton() {
    finish();
  }

  @Override
  public void setProgress2(int max) {
    progessBar.setMax(max);
  }

  @Override
  public void setControlsEnabled(boolean isPlaying) {
    // The ad flag decides whether the button is faded in or only has its icon updated.
    updatePlayPauseState(isPlaying, !isAdPlaying);
  }

  @Override
  public YoutubeNativeVideoView getYoutubePlayer() {
    return null;
  }

  @Override
  public void setAdVideoPlayer(SimpleExoPlayer exoPlayer) {

  }

  @Override
  public boolean isPlaying() {
    return false;
  }

  @Override
  public void onCardChanged(int max, boolean isStarCard, Card cardModel) {

  }

  @Override
  public void onSeekStart() {

  }

  @Override
  public void onSeekEnd() {

  }

  @Override
  public void onPlayClick() {

  }

  @Override
  public void onPauseClick() {

  }

  @Override
  public void onCardPlay(GenericCard card, int position, String cardVideoSourceText) {

  }

  @Override
  public boolean isPlayingAt(int startCount) {
    return false;
  }

  @Override
  public void onItemPause(CardWrapper item, int position) {

  }

  @Override
  public void onSeekTo(long positionMs) {
    // The position is narrowed to int to fit the ProgressBar, whose max comes from setProgress2.
    progessBar.setProgress((int) positionMs);
  }

  @Override
  public void onItemChanged(boolean isfocusLost, CardWrapper item, int position, boolean isSwipe) {

  }

  @Override
  public void onPlayerReady() {

  }

  @Override
  public void onPlayerRelease() {

  }

  @Override
  public void onPlayerStop() {

  }

  @Override
  public void onItemPlay(CardWrapper item, boolean isFocusGained, int position) {

  }

  @OnClick(R.id.container)
  public void onClickViewClicked() {
    onPlayPauseButtonClicked();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_plainvideo);

    ButterKnife.bind(this);

    ActivityUtils.setSecureScreen(this, true);

    String url = getIntent().getStringExtra("video_url");
    // hw_ratio defaults to 0.56 when the extra is absent, and it feeds the texture measurement
    // below.
    float hwRatio = getIntent().getFloatExtra("hw_ratio", 0.56f);
    VideoPlayerData videoPlayerData =
        new VideoPlayerData.Builder().withLoop(true).withPosition(0).withParentItemId(6877L)
            .withCardId("star_card_tutorial").withVideoSourceText("")
            .withVideoUri(Uri.parse(url)).build();

    // Settings are chained on the bound data; this activity is passed as both the playback checker
    // and the listener.
    videoPlayer.bindVideoData(videoPlayerData)
        .withPlaybackChecker(this)
        .withListener(this)
        .withDimensHelper(new FeedDimensions(this))
        .withMeasureData(new TextureMeasurer.MeasureData(hwRatio));

    // The factory builds the ExoPlayer from the track selector and load control that the player
    // supplies, and maps the volume callbacks onto volumeBt.
    videoPlayer.withVideoCallback(new VideoPlayerFactory() {
      @Override
      public SimpleExoPlayer createPlayer(TrackSelector mediaSourceData,
          LoadControl dataSourceFactory) {
        return new SimpleExoPlayer.Builder(PlainVideoActivity.this).setTrackSelector(mediaSourceData)
            .setLoadControl(dataSourceFactory)
            .build();
      }

      @Override
      public void setVolumeBtVisibility(boolean isVisible) {
        volumeBt.setVisibility(isVisible ? View.VISIBLE : View.GONE);
      }

      @Override
      public void setVolumeIconStatus(boolean isActive) {
        volumeBt.setImageResource(
            isActive ? R.drawable.ic_volume_on_xml : R.drawable.ic_volume_off_xml);
      }
    });
    // Both start calls run at creation, and onResume calls resumeNow again once the activity is in
    // front.
    videoPlayer.playNow();
    videoPlayer.resumeNow();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // stopState runs after super.onDestroy.
    videoPlayer.stopState();
  }

  @Override
  protected void onPause() {
    super.onPause();
    isInBackground = true;
    videoPlayer.pauseNow();
    FocusHelper.getInstance().clearFocus();
  }

  @OnClick(R.id.play_pause_button)
  public void onPlayPauseButtonClicked() {
    // While the ad flag is false, the button is hidden and its icon set to pause without a fade;
    // the player is asked to pause either way.
    if (!isAdPlaying) {
      playPauseBt.setVisibility(View.GONE);
      updatePlayPauseState(true, true);
    }

    videoPlayer.pauseOnDetach();
  }

  @Override
  protected void onResume() {
    super.onResume();
    isInBackground = false;
    videoPlayer.resumeNow();
    FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.STAR_CARD_VIDEO_SCREEN);
  }

  @OnClick(R.id.volume_bt)
  public void onVolumeClick(View view) {
    // Taps are ignored while the player is missing or buffering.
    if (videoPlayer == null || videoPlayer.isBuffering()) {
      return;
    }

    // The event carries the same negated flag that muteNow takes below.
    EventBus.getDefault().post(new ActiveState(!MainApplication.isAppVisible()));

    // The stored app-visible flag serves as the mute state and flips on each tap. With it false,
    // muteNow is true, the player is muted and the flag becomes true. On the next tap muteNow is
    // false, so the music stream is raised to its maximum, the player is unmuted and false is
    // stored.
    boolean muteNow = !MainApplication.isAppVisible();
    // When unmuting, raise the music stream to its maximum volume
    if (!muteNow) {
      AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
      if (audioManager != null) {
        // Flag 0 changes the volume without showing the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
            audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
      }
    }

    MainApplication.setAppVisible(muteNow);
    videoPlayer.setMute(muteNow);
  }

  @Override
  public void onMuteChanged(boolean isMuted) {

  }
}
