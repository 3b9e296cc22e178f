/*
 * Declares what the home screen offers to the code driving it: choosing and looking up tabs,
 * setting up and closing the bottom bar, scrolling, playing and resetting the feed, hiding the
 * loader, starting intents for a result with an animation resource, and immediate or flexible
 * in-app updates through the Play Core update classes.
 */
package com.daltavex.video_public.ui.activity.Home;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.daltavex.video_public.ui.fragments.VideoFeed.VideoFeedFragment;

public interface HomeView {
    void showDefaultTab();

    Fragment getTabFragment(HomeActivity.ViewTab tab);

    void closeBottomView();

    void finish();

    HomeActivity.ViewTab getCurrentTab();

    void startImmediateUpdate(com.google.android.play.core.appupdate.AppUpdateInfo info, com.google.android.play.core.appupdate.AppUpdateManager listener);

    void hideLoader();

    VideoFeedFragment getVideoFeedFragment();

    void startFlexibleUpdate(com.google.android.play.core.appupdate.AppUpdateInfo info, com.google.android.play.core.appupdate.AppUpdateManager listener);

    void startIntentForResult(Intent intent, int requestCode, int animationResId);

    void onStateCleared();

    void scrollToFeedCard(String cardId);

    void playNextVideo();

    void resetFeedSearch();

    void configureBottomBar();

    void resumeFeedPlayback();

    void stopFeedPlayback();
}
