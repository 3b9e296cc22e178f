/*
 * Tracks how long each feed card stays in view and reports it. The feed calls onCardSelected,
 * onCardChanged or onCardPageChanged as the visible card moves. Each of these first closes the
 * previous view through reportViewEvent, then opens the new one in startCardView, which stamps
 * startTime and records screen views and click-tracking hits. stopCardView and resumeCardView
 * bracket pauses on the same card, and setWatchStats supplies the playback figures that the next
 * report reads. Ids of news cards seen in view collect in pendingCardIds until flushPendingCards
 * hands them to the read-later store, which flushAndPrefetch does as scrolling nears the end of
 * the loaded cards.
 */
package com.daltavex.video_public.helpers;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.cards.AdCard;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.NewsCard;
import com.daltavex.video_public.networks.models.overlay.ImageOverlay;

import app.ads.AdManagerBaseItem;
import app.ads.BaseItem;
import app.ads.CustomFormatBaseItem;
import app.ads.NativeBaseItem;
import analytics.AnalyticsData;
import app.cards.callbacks.CardListPresenter;
import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import app.media.AppPreferences;
import app.media.ShareHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CardViewTracker {
    // Current view state
    private Card currentCard;
    /**
     * -1 means no card is being tracked; reportViewEvent and startCardView both treat a negative
     * index as nothing to do.
     */
    private int currentIndex = -1;
    /**
     * Zero or less marks the view clock as stopped, so reportViewEvent logs nothing until
     * startCardView or a paused stopCardView sets it again.
     */
    private long startTime = 0;
    private float viewportRatio;
    private long playbackPosition;
    private long totalDuration;
    private int cardsViewed;

    // Context
    private CardListPresenter feedHost;
    private Activity activity;
    private boolean trackingEnabled;
    private AppPreferences analyticsHelper;

    // Card ids waiting to be flushed
    List<String> pendingCardIds = new ArrayList<>();

    /**
     * Source of the card service used to post click-tracking hits.
     */
    ServiceHolder trackerProvider;

    public CardViewTracker(Activity activity, CardListPresenter host, boolean enabled) {
        this.activity = activity;
        this.feedHost = host;
        this.trackingEnabled = enabled;
        this.analyticsHelper = MainApplication.getSettings();
        this.trackerProvider = MainApplication.getInstance().getAppComponent().getServiceHolder();
        this.currentCard = null;
        this.currentIndex = -1;
        this.startTime = 0;
    }

    @Nullable
    private AnalyticsData getOverlayAnalytics(int position) {
        ImageOverlay entry = feedHost.getOverlayAt(position);
        return entry != null ? entry.getAnalyticsData() : null;
    }

    /**
     * Runs the hit on the io scheduler and turns any error into completion, so a failed tracking
     * call never reaches the subscriber; nothing is sent until the Completable is subscribed.
     */
    private io.reactivex.rxjava3.core.Completable postHitTracking(final Map<String, String> refData, String url) {
        return trackerProvider.getCardService().hitTracker(refData, url)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .onErrorComplete();
    }

    private io.reactivex.rxjava3.core.Completable forwardHitTracking(Map refData, String url) {
        return postHitTracking(refData, url);
    }

    /**
     * Always asks the host to refresh. It then flushes pending ids (if tracking is on) and asks
     * for more cards only when the position lies inside the loaded range and fewer than
     * Constants.maxItems cards remain after it. For example, with 20 cards loaded and position 18
     * the gap is 2, which triggers once maxItems is above 2. Position 0 never triggers.
     */
    private void flushAndPrefetch(int position) {
        int total = feedHost.getTotalCardsInMemory();
        feedHost.onRefresh();
        if (position > 0 && position <= total && total - position < Constants.maxItems) {
            if (trackingEnabled) {
                flushPendingCards();
            }
            feedHost.onScrollEnd();
        }
    }

    /**
     * Same threshold check as flushAndPrefetch, but without flushing pending card ids.
     */
    private void prefetchCards(int position) {
        int total = feedHost.getTotalCardsInMemory();
        feedHost.onRefresh();
        if (position > 0 && position <= total && total - position < Constants.maxItems) {
            feedHost.onScrollEnd();
        }
    }

    private void reportViewEvent(boolean focusChanged, boolean hasSlideUp) {
        // Nothing is reported unless a card is being tracked and its clock is running.
        if (currentIndex == -1 || startTime <= 0 || currentCard == null) {
            return;
        }
        long elapsedMs = System.currentTimeMillis() - startTime;
        // Views no longer than the configured minimum are dropped, and longer ones are capped at
        // the configured maximum, so with a cap of 30000 ms a 45000 ms view is logged as 30000.
        if (elapsedMs <= MainApplication.getSettings().getAnalyticsMinTimespent()) {
            return;
        }
        long durationMs = Math.min(elapsedMs, MainApplication.getSettings().getAnalyticsMaxTimespent());
        if (currentCard.getInternalType() == Card.Type.NEWS) {
            GenericCard genericCard = ((NewsCard) currentCard).getCard();
            if (genericCard == null) {
                return;
            }
            if (trackingEnabled) {
                addPendingCard(genericCard);
            }

            // Viewport ratio per second of viewing; for example, a ratio of 3 over 6000 ms gives
            // 0.5.
            float scrollProgress = viewportRatio / (durationMs / 1000f);
            AnalyticsData overlayAnalytics = getOverlayAnalytics(currentIndex);

            // Cards that carry a notification type get it appended to the feed type after an
            // underscore, so they can be told apart from plain feed views.
            String feedSource = AppUtils.isNullOrEmpty(genericCard.getNotificationType())
                    ? analyticsHelper.getCardMetaFeedType()
                    : analyticsHelper.getCardMetaFeedType() + "_" + genericCard.getNotificationType();

            AnalyticsLogger.logCardView(genericCard, currentIndex, durationMs, focusChanged, hasSlideUp,
                    scrollProgress, playbackPosition, totalDuration, cardsViewed,
                    overlayAnalytics, MainApplication.getSettings().shouldAutoPlay(),
                    MainApplication.isAppVisible(), MainApplication.isLargeScreen(),
                    feedHost.isPlayableAt(currentIndex),
                    feedHost.getIndexAt(currentIndex),
                    feedHost.getRankAt(currentIndex),
                    feedHost.getUrlAt(currentIndex),
                    feedHost.getCaptionAt(currentIndex),
                    feedSource);

        } else if (currentCard.getInternalType() == Card.Type.AD) {
            BaseItem adItem = ((AdCard) currentCard).getAd();
            if (adItem == null) {
                return;
            }
            String adSource = null;
            String customFormatId = null;
            String campaignId = null;

            // The checks run in this order, so an item matching more than one type gets the first
            // label; unknown types fall back to "custom".
            if (adItem instanceof NativeBaseItem) {
                adSource = "unified";
            } else if (adItem instanceof CustomFormatBaseItem) {
                CustomFormatBaseItem customAd = (CustomFormatBaseItem) adItem;
                customFormatId = customAd.getCustomFormatId();
                campaignId = customAd.getCampaign();
                adSource = "custom";
            } else if (adItem instanceof AdManagerBaseItem) {
                adSource = "banner";
            } else {
                adSource = "custom";
            }
            AnalyticsLogger.logFullPageAdView(durationMs, adItem.getPosition(),
                    adItem.getPlacementAd().getPlacementId(), adSource, customFormatId, campaignId, adItem.getKey());
            // After logging, the shown ad is passed to each of these five app components.
            MainApplication.getInstance().getFeedRepository().onAdShown(adItem);
            MainApplication.getInstance().getUserRepo().onAdShown(adItem);
            MainApplication.getInstance().getPrefsHelper().onAdShown(adItem);
            MainApplication.getInstance().getServerApi().onAdShown(adItem);
            MainApplication.getInstance().getSharedHelper().onAdShown(adItem);
        }
    }

    private void startCardView(int index, Card newCard, boolean userInitiated, boolean markSeen) {
        // An invalid index or a null card leaves the previous state untouched and also skips the
        // card count.
        if (index < 0 || newCard == null) {
            return;
        }
        // The clock and current card are set before any type check, so cards that are neither news
        // nor ad are still timed, though reportViewEvent logs nothing for them.
        startTime = System.currentTimeMillis();
        currentIndex = index;
        currentCard = newCard;

        if (currentCard.getInternalType() == Card.Type.NEWS) {
            GenericCard genericCard = ((NewsCard) currentCard).getCard();
            if (genericCard != null) {
                if (trackingEnabled) {
                    // Only a view the user caused becomes the last open card, while every tracked
                    // view updates the open time.
                    if (userInitiated) {
                        analyticsHelper.setLastOpenCard(genericCard.getId());
                    }
                    analyticsHelper.recordLastCardOpenTime();
                }

                // The click-tracking URL fires on every start, including resumes through
                // resumeCardView.
                if (!AppUtils.isNullOrEmpty(genericCard.getClickTrackUrl())) {
                    trackClickUrl(genericCard.getClickTrackUrl());
                }

                if (userInitiated && markSeen) {
                    MainApplication.getSettings().addInpixReadCardId(genericCard.getId());
                }

                AnalyticsLogger.logScreenView(activity, genericCard.getId() + ":" + genericCard.getTitle());
            }

        } else if (currentCard.getInternalType() == Card.Type.AD) {
            BaseItem adItem = ((AdCard) currentCard).getAd();
            if (adItem != null) {
                if (trackingEnabled) {
                    if (userInitiated) {
                        analyticsHelper.setLastOpenCard(adItem.getKey());
                    }
                    analyticsHelper.recordLastCardOpenTime();
                }

                String screenName = "";
                if (adItem instanceof CustomFormatBaseItem) {
                    screenName = "AdCustom:" + (String) AppUtils.firstNonNull(((CustomFormatBaseItem) adItem).getCampaign(), "");
                } else if (adItem instanceof NativeBaseItem) {
                    screenName = "AdUnified";
                } else if (adItem instanceof AdManagerBaseItem) {
                    screenName = "AdBanner";
                }

                AnalyticsLogger.logScreenView(activity, screenName);
            }
        }
        // Runs for every valid card, resumes included, so a pause and resume on one card counts it
        // twice.
        analyticsHelper.incrementCardCount();
    }

    private void trackClickUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        List<String> urlList = new ArrayList<>();
        urlList.add(url);
        // Each URL reaches postHitTracking through forwardHitTracking; AppUtils.trackAll decides
        // when the returned Completable runs.
        AppUtils.trackAll(urlList, (refData, postUrl) -> forwardHitTracking(refData, postUrl));
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void addPendingCard(GenericCard genericCard) {
        // Null cards and cards with empty ids are ignored; duplicate ids are kept.
        if (genericCard == null || TextUtils.isEmpty(genericCard.getId())) {
            return;
        }
        pendingCardIds.add(genericCard.getId());
    }

    public void flushPendingCards() {
        try {
            // The last open card is added to the pending ids, so it is also marked read later.
            if (!TextUtils.isEmpty(MainApplication.getSettings().getLastOpenCard())) {
                pendingCardIds.add(MainApplication.getSettings().getLastOpenCard());
            }
            if (!AppUtils.isCollectionEmpty(pendingCardIds)) {
                // The list is cleared only after marking succeeds; if marking throws, the ids,
                // including the added last open card, stay in the list for the next flush.
                RealmHelper.getInstance().markReadLater(pendingCardIds.toArray(new String[pendingCardIds.size()]));
                pendingCardIds.clear();
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public void stopCardView(boolean paused) {
        // Feed-tab news cards are remembered as last open at stop time, comparing the feed id with
        // the tab name case-insensitively.
        if (currentCard != null && currentCard.getInternalType() == Card.Type.NEWS) {
            GenericCard genericCard = ((NewsCard) currentCard).getCard();
            if (genericCard != null && trackingEnabled) {
                if (Constants.CategoryTab.FEED_TAB.toString().equalsIgnoreCase(genericCard.getFeedId())) {
                    analyticsHelper.setLastOpenCard(genericCard.getId());
                    analyticsHelper.recordLastCardOpenTime();
                }
            }
        }

        reportViewEvent(false, paused);

        // A plain stop zeroes the clock, so a second stop reports nothing. A pause restarts the
        // clock now, so the next report covers only the time after the pause.
        if (!paused) {
            startTime = 0;
        } else {
            startTime = System.currentTimeMillis();
        }
    }

    public void resumeCardView() {
        // Restarts timing on the same card as a non-user view; after resetCardView this does
        // nothing because the index is -1.
        startCardView(currentIndex, currentCard, false, false);
    }

    public void resetCardView() {
        currentCard = null;
        currentIndex = -1;
        startTime = 0;
    }

    public void onCardSelected(int index, boolean userInitiated, Card newCard, boolean replay) {
        // Reselecting the same card keeps its clock running, and the last open card is updated
        // either way, even with tracking disabled.
        if (currentCard == null || !Card.isSame(newCard, currentCard)) {
            onCardChanged(index, userInitiated, newCard, replay);
        }
        analyticsHelper.setLastOpenCard(Card.getCardId(newCard));
    }

    public void onCardChanged(int index, boolean userInitiated, Card newCard, boolean replay) {
        reportViewEvent(userInitiated, replay);
        startCardView(index, newCard, userInitiated, false);
        flushAndPrefetch(index);
    }

    /**
     * markSeen both records the card as read in settings for user-initiated views and skips
     * flushing pending ids before the prefetch.
     */
    public void onCardPageChanged(int index, boolean userInitiated, Card newCard, boolean replay, boolean markSeen) {
        reportViewEvent(userInitiated, replay);
        startCardView(index, newCard, userInitiated, markSeen);
        if (markSeen) {
            prefetchCards(index);
        } else {
            flushAndPrefetch(index);
        }
    }

    /**
     * These values are kept until the next reportViewEvent reads them and are never cleared
     * between cards, so a card without fresh stats reports the previous values.
     */
    public void setWatchStats(float viewportRatio, long playbackPosition, long totalDuration, int cardsViewed) {
        this.viewportRatio = viewportRatio;
        this.playbackPosition = playbackPosition;
        this.totalDuration = totalDuration;
        this.cardsViewed = cardsViewed;
    }

    // ---- Sharing ----

    public void shareCard(Activity activity, GenericCard card, int index, String focusType, boolean multiPage) {
        if (card == null) {
            return;
        }
        try {
            String shareText = card.getShareText();
            String videoPath = card.getShareMedia();

            Intent sharingIntent;
            // Without share media the text alone is shared. Otherwise a cached copy of an existing
            // file is preferred, and a missing file is replaced by "sample.mp4" in the video cache
            // directory.
            if (TextUtils.isEmpty(videoPath)) {
                sharingIntent = ShareHelper.createPlainTextIntent(activity, shareText);
            } else {
                if (AppUtils.fileExists(videoPath)) {
                    String cached = AppUtils.getCachedVideoPath(videoPath);
                    if (TextUtils.isEmpty(cached)) {
                        cached = videoPath;
                    }
                    videoPath = cached;
                } else {
                    videoPath = new File(MainApplication.getInstance().getVideoCacheDir(), "sample.mp4").getPath();
                }
                sharingIntent = ShareHelper.createShareIntent(activity, new File(videoPath));
                sharingIntent.setType("video/mp4");
            }

            AnalyticsLogger.logShareEvent(card, index);

            // Multi-page shares limit the target to one fixed package instead of every app the
            // chooser would offer.
            if (multiPage) {
                sharingIntent.setPackage("com.whatsapp");
            }
            activity.startActivity(Intent.createChooser(sharingIntent, AppUtils.getLocalizedString(activity, R.string.share)));
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
