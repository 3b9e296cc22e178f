/*
 * Wraps Firebase Remote Config as a single shared instance with typed getters for named
 * parameters. The constructor applies fetch settings and registers in-app defaults from an XML
 * resource; fetchConfig later pulls server values and activates them. Each getter reads the
 * currently active value for one key. Results therefore reflect the defaults until a fetch has
 * succeeded and been activated. When a key has neither a server value nor a default, Firebase
 * returns its static defaults: 0, false or the empty string.
 */
package app.media;

import android.util.Log;

import androidx.annotation.NonNull;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

// Singleton class for using parameters in firebase remote config.
public class RemoteConfigManager {
    /**
     * Used as the log tag when a fetch fails.
     */
    private final String TAG = getClass().getCanonicalName();
    /**
     * Created eagerly when the class is first initialised. JVM class initialisation guarantees
     * this single instance, so getInstance needs no locking.
     */
    private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();

    private FirebaseRemoteConfig remoteConfig;

    private RemoteConfigManager() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // The settings builder has nothing set, so Firebase's standard fetch settings apply.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        // Both calls return tasks that are not awaited, so they complete in the background after
        // the constructor has returned.
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
    }

    public static RemoteConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Remote Config hands numbers back as doubles. The cast to float keeps only float precision.
     */
    public float getRecordedAudioVolume() {
        return (float) remoteConfig.getDouble("recorded_audio_volume");
    }

    public int getRegisterTaskInterval() {
        long registerTaskInterval = remoteConfig.getLong("register_task_interval");
        // intValue keeps only the low 32 bits, so a configured value such as 4294967297 comes back
        // as 1. The other int getters narrow their values the same way.
        return Long.valueOf(registerTaskInterval).intValue();
    }

    public int getReplyPrefetchCount() {
        long replyPrefetchCount = remoteConfig.getLong("reply_prefetch_count");
        return Long.valueOf(replyPrefetchCount).intValue();
    }

    public String getReportCommunityGuidelines() {
        return remoteConfig.getString("report_community_guidelines");
    }

    public long getResetNotificationTime() {
        return remoteConfig.getLong("reset_notification_time");
    }

    public long getSessionTimeoutFirebase() {
        return remoteConfig.getLong("session_timeout_firebase");
    }

    public long getSessionTimeoutFlurry() {
        return remoteConfig.getLong("session_timeout_flurry");
    }

    public boolean getShowDuplicatesInFeed() {
        return remoteConfig.getBoolean("show_duplicates_in_feed");
    }

    public int getThumbnailPrefetchCount() {
        long thumbnailPrefetchCount = remoteConfig.getLong("thumbnail_prefetch_count");
        return Long.valueOf(thumbnailPrefetchCount).intValue();
    }

    public String getTncUrl() {
        return remoteConfig.getString("tnc_url");
    }

    public int getUpdateLimit() {
        long updateLimit = remoteConfig.getLong("update_limit");
        return Long.valueOf(updateLimit).intValue();
    }

    public int getCompressionCrfValue() {
        long crfValue = remoteConfig.getLong("compression_crf_value");
        return Long.valueOf(crfValue).intValue();
    }

    public long getVideoLoaderStartDelayInMillis() {
        return remoteConfig.getLong("video_loader_start_delay_in_millis");
    }

    public String getWelcomeCardId() {
        return remoteConfig.getString("welcome_card_id");
    }

    public boolean isBufferAnalyticsEnabled() {
        return remoteConfig.getBoolean("buffer_analytics_enable");
    }

    public boolean isDelayAnalyticsEnabled() {
        return remoteConfig.getBoolean("delay_analytics_enable");
    }

    public boolean isAlwaysShowBottomView() {
        return remoteConfig.getBoolean("always_show_bottom_view");
    }

    public boolean isEnableSeekButtons() {
        return remoteConfig.getBoolean("enable_seek_buttons");
    }

    public boolean isExtendSession() {
        return remoteConfig.getBoolean("extend_session");
    }

    public boolean isEnableFlurry() {
        return remoteConfig.getBoolean("enable_flurry");
    }

    /**
     * The flag only reaches the task manager call. The Firebase fetch below runs whatever its
     * value.
     */
    public void fetchConfig(boolean fetch) {
        MainApplication.getInstance().getAppComponent().getTaskManager().startConfigFetchTask(false, fetch);
        // fetch treats this as a minimum interval in seconds, so within an hour of the last fetch
        // Firebase may answer from its cache instead of the server.
        long cacheExpiration = 3600L;
        remoteConfig.fetch(cacheExpiration).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if(task.isSuccessful()) {
                    // activate also returns a task, so the getters see the fetched values once
                    // that task completes.
                    remoteConfig.activate();
                } else {
                    // After a failure the active values stay as they were, so the getters keep
                    // returning the previous or default values.
                    Log.e(TAG, "Fetch Config Task failed\n" + task.getException());
                }
            }
        });
    }

    public int getAutoplaySeconds() {
        long autoplaySeconds = remoteConfig.getLong("autoplay_seconds");
        return Long.valueOf(autoplaySeconds).intValue();
    }

    public long getFeedAutoRefreshTime() {
        return remoteConfig.getLong("feed_auto_refresh_time");
    }

    public float getBgmAudioVolume() {
        return (float) remoteConfig.getDouble("bgm_audio_volume");
    }

    /**
     * Reads any key as a boolean, for flags that have no dedicated getter.
     */
    public boolean getFlag(String flag) {
        return remoteConfig.getBoolean(flag);
    }

    public String getCardChatPrefix() {
        return remoteConfig.getString("card_chat_prefix");
    }

    public int getCommentSizeLimit() {
        long commentSizeLimit = remoteConfig.getLong("comment_size_limit");
        return Long.valueOf(commentSizeLimit).intValue();
    }

    /**
     * Exposes the underlying instance, so callers can read keys or fetch and activate outside this
     * class.
     */
    public FirebaseRemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    public String getContentRegulationPolicyUrl() {
        return remoteConfig.getString("content_regulation_policy_url");
    }

    public String getDefaultChatTag() {
        return remoteConfig.getString("default_chat_tag");
    }

    public long getDiscoverFeedRefreshTime() {
        return remoteConfig.getLong("discover_feed_refresh_time");
    }

    public long getExoHttpCacheMb() {
        return remoteConfig.getLong("exo_http_cache_mb");
    }

    public String getGcpApiKey() {
        return remoteConfig.getString("gcp_api_key");
    }

    public String getGuidelineCardId() {
        return remoteConfig.getString("guideline_card_id");
    }

    public String getIntellectualPropertyPolicyUrl() {
        return remoteConfig.getString("intellectual_property_policy_url");
    }

    public boolean isOpenPaymentLinkInBrowser() {
        return remoteConfig.getBoolean("open_payment_link_in_browser");
    }

    public float getOriginalVideoVolume() {
        return (float) remoteConfig.getDouble("original_video_volume");
    }

    public int getPlaceSearchCharThreshold() {
        long placeSearchCharThreshold = remoteConfig.getLong("place_search_char_threshold");
        return Long.valueOf(placeSearchCharThreshold).intValue();
    }

    public int getPrefetchCount() {
        long prefetchCount = remoteConfig.getLong("prefetch_count");
        return Long.valueOf(prefetchCount).intValue();
    }

    public String getPrivacyPolicyUrl() {
        return remoteConfig.getString("privacy_policy_url");
    }

    public long getProfileFeedRefreshTime() {
        return remoteConfig.getLong("profile_feed_refresh_time");
    }

    public int getRecordPugmarkShowCount() {
        long pugmarkShowCount = remoteConfig.getLong("record_pugmark_show_count");
        return Long.valueOf(pugmarkShowCount).intValue();
    }

    public int getLastAbsoluteRank() {
        long lastAbsoluteRank = remoteConfig.getLong("last_absolute_rank");
        return Long.valueOf(lastAbsoluteRank).intValue();
    }

    /**
     * Marks whether the fetched values have been taken in since the feed was set up.
     */
    private boolean configLoaded;

    public void setConfigLoaded(boolean configLoaded) {
        this.configLoaded = configLoaded;
    }
}
