/*
 * Keeps the app's settings, counters and cached identifiers in the default SharedPreferences. Each
 * sits behind a typed getter and setter bound to one fixed string key, and the getter returns a
 * default while that key is absent. Reads and writes funnel through generic helpers such as
 * getIntValue and putStringValue, and writes go through apply, so a read right after a write sees
 * the new value. A few keys carry logic: analytics totals that flush to AnalyticsLogger in batches
 * of 100, device ids derived and cached on first read, doubles kept as long bits, and an autoplay
 * rule. Later methods are alternate names that forward to those same keys.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.NotificationUtils;
import com.daltavex.video_public.models.Tenant;

import datadog.DatadogConfig;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class AppPreferences {
    /**
     * Single handle shared by every getter and setter. It points at the app's default preferences
     * file, so separate instances built from any context of the same app read and write the same
     * keys.
     */
    private SharedPreferences prefs;

    /**
     * Only binds the handle. Nothing is read or written here and no key is initialised, so each
     * getter's default stays in force until its setter first runs.
     */
    public AppPreferences(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Shifts the stored offset by one with a read-modify-write that starts from 0 when unset.
     * There is no lower bound, so a decrement from 0 stores -1. Example: stored 2 with isIncrement
     * false stores 1. resetFollowingOffsetCount puts 0 back, and getFollowingOffsetCount,
     * getFollowingCountDelta and getFollowingCountOffset read the result.
     */
    public void adjustFollowingOffsetCount(boolean isIncrement) {
        int count = getIntValue("FOLLOWING_OFFSET_COUNT", 0);
        if (isIncrement) {
            count++;
        } else {
            count--;
        }
        putIntValue("FOLLOWING_OFFSET_COUNT", count);
    }

    /**
     * Same one-step counter as the following offset, on its own key. Example: unset, isIncrement
     * true stores 1, and a second call with false stores 0. setGroupJoined forwards here,
     * getGroupJoinedOffsetCount reads the value and resetGroupJoinedOffsetCount clears it to 0.
     */
    public void adjustGroupJoinedOffsetCount(boolean isIncrement) {
        int count = getIntValue("GROUP_JOINED_OFFSET_COUNT", 0);
        if (isIncrement) {
            count++;
        } else {
            count--;
        }
        putIntValue("GROUP_JOINED_OFFSET_COUNT", count);
    }

    public void addInpixReadCardId(String cardId) {
        // Copies the stored set into a new HashSet before adding. The set SharedPreferences hands
        // back must not be modified in place, and writing the same instance back may not be seen
        // as a change. Adding an id that is already present leaves the contents as they were,
        // though the write still happens.
        Set<String> prevSet = new HashSet<>(getInpixReadCardIdList());
        prevSet.add(cardId);
        putStringSetValue("INPIX_READ_CARD_ID_LIST", prevSet);
    }

    public void addVideoUploadNotificationId(int id) {
        // Same copy-then-write pattern as the read card ids, over the upload notification id set,
        // which defaults to empty when nothing is stored yet.
        Set<String> set = new HashSet<>(getStringSetValue("VIDEO_UPLOAD_NOTIFICATION_IDS", new HashSet<>()));
        // The id is kept as its decimal text, so 42 becomes "42". clearUploadNotification builds
        // the same text with String.valueOf(id), which is how removal finds the entry. The
        // String.valueOf on the next line leaves the text unchanged.
        String stringVal = "" + id;
        set.add(String.valueOf(stringVal));
        putStringSetValue("VIDEO_UPLOAD_NOTIFICATION_IDS", set);
    }

    /**
     * Stores an empty set rather than removing the key. getInpixReadCardIdList then returns that
     * empty set, which a caller cannot tell apart from the unset default.
     */
    public void clearInpixReadCardIdList() {
        putStringSetValue("INPIX_READ_CARD_ID_LIST", new HashSet<>());
    }

    public void clearLastOpenCard() {
        // Passing null to putString removes the key, so getLastOpenCard then falls back to its
        // null default. clearFeedCache, clearFeedPosition, clearFeedState and resetFeedState all
        // end here.
        putStringValue("LAST_OPEN_CARD", null);
    }

    /**
     * Sends the batched card count and summed time to AnalyticsLogger and zeroes both totals. It
     * does so only when a batch exists and either force is set or the count has reached 100.
     * recordCardTimeSpent calls it with force false after every card.
     */
    public void flushCardsSwiped(boolean force) {
        int cards = getIntValue("TOTAL_CARDS_SWIPED", 0);

        // An empty batch is never logged, even when forced, so a forced flush right after another
        // flush does nothing. A negative count also returns here.
        if (cards <= 0) {
            return;
        }

        // Example: with 99 cards and a time total of 5000 stored, recordCardTimeSpent(300) makes
        // 100 cards and 5300, so this branch logs (100, 5300). At 60 cards, only force true logs.
        if (force || cards >= 100) {
            long timespent = getLongValue("TOTAL_CARD_TIME_SPENT", 0L);
            AnalyticsLogger.logBatchCardEvent(cards, timespent);
            // Both totals are reset after logging so the next batch starts from zero. The time
            // total is read only inside this branch, so it keeps growing untouched while the count
            // is under the threshold.
            putIntValue("TOTAL_CARDS_SWIPED", 0);
            putLongValue("TOTAL_CARD_TIME_SPENT", 0L);
        }
    }

    /**
     * Batches notification-shown counts the same way. Nothing happens at 0 or below, and the count
     * is logged and zeroed once force is set or it reaches 100. recordNotificationShown triggers
     * the unforced check after each increment.
     */
    public void flushNotificationShownCount(boolean force) {
        int count = getIntValue("TOTAL_NOTIFICATION_SHOWN_COUNT", 0);

        if (count <= 0) {
            return;
        }

        // Example: the 100th recordNotificationShown brings the count to 100, which is logged, and
        // 0 is stored. A count of 7 is logged only when force is true.
        if (force || count >= 100) {
            AnalyticsLogger.logBatchNotificationShown(count);
            putIntValue("TOTAL_NOTIFICATION_SHOWN_COUNT", 0);
        }
    }

    /**
     * Batches video card initial delays like flushCardsSwiped. The count and summed delay go to
     * AnalyticsLogger.logBatchInitialVideoDelay together and are zeroed together, so the logged
     * pair covers the same samples.
     */
    public void flushVideoCardsSwiped(boolean force) {
        int cards = getIntValue("TOTAL_VIDEO_CARDS_SWIPED", 0);

        if (cards <= 0) {
            return;
        }

        // Example: 100 cards with a summed delay of 42000 logs (100, 42000), then stores 0 in both
        // keys.
        if (force || cards >= 100) {
            long delay = getLongValue("TOTAL_VIDEO_CARD_INITIAL_DELAY", 0L);
            AnalyticsLogger.logBatchInitialVideoDelay(cards, delay);
            putIntValue("TOTAL_VIDEO_CARDS_SWIPED", 0);
            putLongValue("TOTAL_VIDEO_CARD_INITIAL_DELAY", 0L);
        }
    }

    /**
     * Returns the built-in literal default while no provider is stored. setAdProvider(null)
     * removes the key and brings that default back.
     */
    public String getAdProvider() {
        return getStringValue("AD_PROVIDER", "GOOGLE");
    }

    public void setAdProvider(String adProvider) {
        putStringValue("AD_PROVIDER", adProvider);
    }

    /**
     * No fallback value: the result is null until setAdminArea stores something, so callers must
     * handle null.
     */
    public String getAdminArea() {
        return getStringValue("ADMIN_AREA", null);
    }

    public void setAdminArea(String adminArea) {
        putStringValue("ADMIN_AREA", adminArea);
    }

    public boolean getAdSkipEnabled() {
        return getBooleanValue("AD_SKIP_ENABLED", false);
    }

    public void setAdSkipEnabled(boolean enabled) {
        putBooleanValue("AD_SKIP_ENABLED", enabled);
    }

    /**
     * getAddMediaLink and getAddSourceLink back isAddMediaLinkEnabled, isMediaLinkEnabled and
     * isSourceUrlEnabled further down. Both default to false.
     */
    public boolean getAddMediaLink() {
        return getBooleanValue("ADD_MEDIA_LINK", false);
    }

    public void setAddMediaLink(boolean addLink) {
        putBooleanValue("ADD_MEDIA_LINK", addLink);
    }

    public boolean getAddSourceLink() {
        return getBooleanValue("ADD_SOURCE_LINK", false);
    }

    public void setAddSourceLink(boolean addLink) {
        putBooleanValue("ADD_SOURCE_LINK", addLink);
    }

    /**
     * Stored exactly as given. A null id removes the key, and getAdvertisingId returns null again.
     */
    public void setAdvertisingId(String advertisingId) {
        putStringValue("ADVERTISING_ID", advertisingId);
    }

    public String getAdvertisingId() {
        return getStringValue("ADVERTISING_ID", null);
    }

    /**
     * Off by default. isGoLiveEnabled reads this same flag.
     */
    public boolean getAllowIvsLiveStream() {
        return getBooleanValue("ALLOW_IVS_LIVE_STREAM", false);
    }

    public void setAllowIvsLiveStream(boolean allowIvs) {
        putBooleanValue("ALLOW_IVS_LIVE_STREAM", allowIvs);
    }

    /**
     * The default is 12*60*60*1000 = 43,200,000, computed in int arithmetic; it fits below the int
     * maximum of 2,147,483,647 before widening to long. getMaxFocusMinutes divides the stored or
     * default value by 60,000, which gives 720 for the default.
     */
    public long getAnalyticsMaxTimespent() {
        return getLongValue("ANALYTICS_MAX_TIMESPENT", 12 * 60 * 60 * 1000);
    }

    public void setAnalyticsMaxTimespent(long analyticsMaxTimespent) {
        putLongValue("ANALYTICS_MAX_TIMESPENT", analyticsMaxTimespent);
    }

    /**
     * Defaults to 200 until a configured lower bound is stored through the setter below.
     */
    public long getAnalyticsMinTimespent() {
        return getLongValue("ANALYTICS_MIN_TIMESPENT", 200);
    }

    public void setAnalyticsMinTimespent(long timespent) {
        putLongValue("ANALYTICS_MIN_TIMESPENT", timespent);
    }

    /**
     * Returns the platform id cached under ANDROID_ID and looks it up through AppUtils only while
     * nothing is cached. Example: on the first call AppUtils returns "", so "" is cached and null
     * returned. Later calls find "" (not null), skip the lookup and again return null.
     */
    public String getAndroidId() {
        String androidId = prefs.getString("ANDROID_ID", null);
        // Only a missing key triggers the lookup. A cached empty string counts as present, so a
        // device whose id is empty is queried once, not on every call.
        if (androidId == null) {
            androidId = AppUtils.getAndroidId(MainApplication.getInstance());
            // An empty or null lookup result is cached as "" rather than written as null.
            // putString with null would remove the key, and the lookup would then rerun on every
            // call.
            if (TextUtils.isEmpty(androidId)) {
                prefs.edit().putString("ANDROID_ID", "").apply();
            } else {
                prefs.edit().putString("ANDROID_ID", androidId).apply();
            }
        }

        // Both the cached "" and a null lookup result reach callers as null, so callers test for
        // null only. getDeviceId relies on this to choose between deriving and generating its id.
        if (TextUtils.isEmpty(androidId)) {
            return null;
        }

        return androidId;
    }

    /**
     * getShareText and getLocalShareText forward here, so all three return null until a message is
     * stored.
     */
    public String getAppShareMessage() {
        return getStringValue("APP_SHARE_MESSAGE", null);
    }

    public void setAppShareMessage(String appShareMessage) {
        putStringValue("APP_SHARE_MESSAGE", appShareMessage);
    }

    /**
     * Empty string, not null, when unset, so callers can use the result without a null check. The
     * media source getter below behaves the same way.
     */
    public String getAppsflyerCampaign() {
        return getStringValue("APPSFLYER_CAMPAIGN", "");
    }

    public void setAppsflyerCampaign(String value) {
        putStringValue("APPSFLYER_CAMPAIGN", value);
    }

    public String getAppsflyerMediaSource() {
        return getStringValue("APPSFLYER_MEDIA_SOURCE", "");
    }

    public void setAppsflyerMediaSource(String value) {
        putStringValue("APPSFLYER_MEDIA_SOURCE", value);
    }

    /**
     * 0 means no first open has been recorded. recordAppFirstOpenTime writes the current time only
     * while this is 0 or below, and getLastRatingPopUpTime uses it as its default.
     */
    public long getAppFirstOpenTime() {
        return prefs.getLong("APP_FIRST_OPEN_TIME", 0L);
    }

    /**
     * 0 until recordAppFirstRegisterTime or setAppFirstRegisterTime stores a value. Both write
     * this key, and neither checks for a previous value.
     */
    public long getAppFirstRegisterTime() {
        return prefs.getLong("APP_FIRST_REGISTER_TIME", 0L);
    }

    /**
     * Boxed Long around a primitive read, so never null; 0 when unset. The setter unboxes its Long
     * argument, so passing null throws NullPointerException.
     */
    public Long getAppOpenPopLastShownTime() {
        return getLongValue("APP_OPEN_POP_LAST_SHOWN_TIME", 0L);
    }

    public void setAppOpenPopLastShownTime(Long time) {
        putLongValue("APP_OPEN_POP_LAST_SHOWN_TIME", time);
    }

    public String getAppOpenPopUrl() {
        return getStringValue("APP_OPEN_POP_URL", null);
    }

    public void setAppOpenPopUrl(String url) {
        putStringValue("APP_OPEN_POP_URL", url);
    }

    /**
     * Tries APP_TENANT first, then TENANT, then Tenant.HINDI's full name. The inner getStringValue
     * runs on every call, even when APP_TENANT is stored. Example: with APP_TENANT absent and
     * TENANT holding a name n, the result is Tenant.fromFullName(n). getAppLanguage, getLanguage
     * and getUserDetails return this.
     */
    public Tenant getAppTenant() {
        String tenant = getStringValue("APP_TENANT", getStringValue("TENANT", Tenant.HINDI.fullName()));
        return Tenant.fromFullName(tenant);
    }

    /**
     * Ignores a null tenant or a tenant whose fullName is empty, leaving any earlier value in
     * place, so this setter cannot clear the key. setPreferredTenant forwards here.
     */
    public void setAppTenant(Tenant tenant) {
        if (tenant != null && !TextUtils.isEmpty(tenant.fullName())) {
            putStringValue("APP_TENANT", tenant.fullName());
        }
    }

    /**
     * Picks one of two fixed labels from INSHORTS_ICON_SET and stores nothing itself.
     * getAnalyticsLabel, getAppFlavor, getPackageVariant and getAppId all return this result.
     */
    public String getAppVariant() {
        return getInshortsIconSet() ? "inshorts_public" : "public";
    }

    /**
     * The three event-sent flags start false and are switched to true by the matching mark methods
     * near the end of the class. Those mark methods take no argument and only ever write true.
     */
    public boolean getApsalarAppOpenedOnFourteenDayEventSent() {
        return getBooleanValue("APSALAR_APP_OPENED_ON_FOURTEEN_DAY_EVENT_SENT", false);
    }

    public boolean getApsalarAppOpenedOnSecondDayEventSent() {
        return getBooleanValue("APSALAR_APP_OPENED_ON_SECOND_DAY_EVENT_SENT", false);
    }

    public boolean getApsalarAppOpenedOnSeventhDayEventSent() {
        return getBooleanValue("APSALAR_APP_OPENED_ON_SEVENTH_DAY_EVENT_SENT", false);
    }

    /**
     * Null when unset. getAddressDocName reads this same key but defaults to "", so the two can
     * disagree on an unset key.
     */
    public String getBankAccIfsc() {
        return getStringValue("BANK_ACC_IFSC", null);
    }

    public void setBankAccIfsc(String bankAccIfsc) {
        putStringValue("BANK_ACC_IFSC", bankAccIfsc);
    }

    /**
     * Null when unset. getAddressDocNumber reads this key with a "" default, and
     * setBankAccountNumber forwards to the setter below.
     */
    public String getBankAccNum() {
        return getStringValue("BANK_ACC_NUM", null);
    }

    public void setBankAccNum(String bankAccNum) {
        putStringValue("BANK_ACC_NUM", bankAccNum);
    }

    public boolean getBookingHeaderEnabled() {
        return getBooleanValue("BOOKING_HEADER_ENABLED", false);
    }

    public void setBookingHeaderEnabled(boolean bookingHeaderEnabled) {
        putBooleanValue("BOOKING_HEADER_ENABLED", bookingHeaderEnabled);
    }

    public void setBookingDeleteEnabled(boolean bookingDeleteEnabled) {
        putBooleanValue("BOOKING_DELETE_ENABLED", bookingDeleteEnabled);
    }

    /**
     * Generic boolean reader behind most flag getters; def is returned only while the key is
     * absent. If a key was written with another type, getBoolean throws ClassCastException, so
     * each key must keep one value type.
     */
    public boolean getBooleanValue(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    /**
     * Empty string when unset. getDefaultBottomBarAdType forwards here.
     */
    public String getBottomBarAdType() {
        return getStringValue("BOTTOM_BAR_AD_TYPE", "");
    }

    public void setBottomBarAdType(String adType) {
        putStringValue("BOTTOM_BAR_AD_TYPE", adType);
    }

    /**
     * Empty string when unset. getBottomBarAdUnitId, getDefaultAdUnitId and
     * getDefaultBottomBarAdUnit all return this same value.
     */
    public String getBottomBarAdUnit() {
        return getStringValue("BOTTOM_BAR_AD_UNIT", "");
    }

    public void setBottomBarAdUnit(String adUnit) {
        putStringValue("BOTTOM_BAR_AD_UNIT", adUnit);
    }

    /**
     * The Integer is unboxed for putIntValue, so a null height throws NullPointerException.
     * getBottomBarImageAdHeight reads the stored value with a 0 default. The width setter below
     * unboxes the same way.
     */
    public void setBottomBarAdHeight(Integer height) {
        putIntValue("BOTTOM_BAR_AD_HEIGHT", height);
    }

    public void setBottomBarAdWidth(Integer width) {
        putIntValue("BOTTOM_BAR_AD_WIDTH", width);
    }

    /**
     * Stores the given set under one key; the method itself neither copies nor filters it.
     */
    public void setBottomBarAdTemplates(Set<String> templates) {
        putStringSetValue("BOTTOM_BAR_AD_TEMPLATES", templates);
    }

    public void setBottomBarInlineAdaptiveBannerMaxHeight(int maxHeight) {
        putIntValue("BOTTOM_BAR_INLINE_ADAPTIVE_BANNER_MAX_HEIGHT", maxHeight);
    }

    public boolean getCashCollectionEnabled() {
        return getBooleanValue("CASH_COLLECTION_ENABLED", false);
    }

    public void setCashCollectionEnabled(boolean cashCollectionEnabled) {
        putBooleanValue("CASH_COLLECTION_ENABLED", cashCollectionEnabled);
    }

    /**
     * A fraction, 0.85 by default, and getMaxHeightCropPercentage returns this same value. Float
     * keys must be written with putFloatValue, because getFloat on a key of another type throws.
     */
    public float getCardMaxHeightPercent() {
        return getFloatValue("CARD_MAX_HEIGHT_PERCENT", 0.85f);
    }

    public void setCardMaxHeightPercent(float percent) {
        putFloatValue("CARD_MAX_HEIGHT_PERCENT", percent);
    }

    /**
     * 0.50 by default, the lower counterpart of the 0.85 maximum above.
     */
    public float getCardMinHeightPercent() {
        return getFloatValue("CARD_MIN_HEIGHT_PERCENT", 0.50f);
    }

    public void setCardMinHeightPercent(float percent) {
        putFloatValue("CARD_MIN_HEIGHT_PERCENT", percent);
    }

    public String getCardMetaFeedType() {
        return getStringValue("CARD_META_FEED_TYPE", "");
    }

    public void setCardMetaFeedType(String from) {
        putStringValue("CARD_META_FEED_TYPE", from);
    }

    /**
     * Returns a Long boxing a primitive read, so never null. incrementCardCount adds one to this
     * value.
     */
    public Long getCardCount() {
        return prefs.getLong("CARD_COUNT", 0L);
    }

    /**
     * Defaults to true, unlike most flags here. The setter takes a Boolean that is unboxed, so it
     * must not receive null. isServicePricingEnabled reads this flag.
     */
    public boolean getCheckBookingAmount() {
        return getBooleanValue("CHECK_BOOKING_AMOUNT", true);
    }

    public void setCheckBookingAmount(Boolean check) {
        putBooleanValue("CHECK_BOOKING_AMOUNT", check);
    }

    /**
     * The default is built from RemoteConfigManager on every call, even when CHAT_TAG is stored,
     * because Java evaluates the argument before getString runs.
     */
    public String getChatTag() {
        return getStringValue("CHAT_TAG", RemoteConfigManager.getInstance().getDefaultChatTag());
    }

    public void setChatTag(String chatTag) {
        putStringValue("CHAT_TAG", chatTag);
    }

    /**
     * Empty when unset. getReplyUserId and getUserId forward here, and setUserId forwards to the
     * setter, so all of them share CHILD_USER_ID.
     */
    public String getChildUserId() {
        return getStringValue("CHILD_USER_ID", "");
    }

    public void setChildUserId(String id) {
        putStringValue("CHILD_USER_ID", id);
    }

    public boolean getClassifiedBookingEnabled() {
        return getBooleanValue("CLASSIFIED_BOOKING_ENABLED", false);
    }

    public void setClassifiedBookingEnabled(boolean enabled) {
        putBooleanValue("CLASSIFIED_BOOKING_ENABLED", enabled);
    }

    public boolean getClearPayloadQueueFile() {
        return getBooleanValue("CLEAR_PAYLOAD_QUEUE_FILE", false);
    }

    public void setClearPayloadQueueFile(boolean clear) {
        putBooleanValue("CLEAR_PAYLOAD_QUEUE_FILE", clear);
    }

    /**
     * Compression settings are kept as text with a unit suffix and default to "512k". Nothing here
     * parses them, so callers receive exactly the stored string. getVideoBitrate forwards here.
     */
    public String getCompressionBitrate() {
        return getStringValue("COMPRESSION_BITRATE", "512k");
    }

    public void setCompressionBitrate(String compressionBitrate) {
        putStringValue("COMPRESSION_BITRATE", compressionBitrate);
    }

    /**
     * Default "1250k". getVideoBufferSize reads it.
     */
    public String getCompressionBufferSize() {
        return getStringValue("COMPRESSION_BUFFER_SIZE", "1250k");
    }

    public void setCompressionBufferSize(String compressionBufferSize) {
        putStringValue("COMPRESSION_BUFFER_SIZE", compressionBufferSize);
    }

    /**
     * Default 29, as an int. getVideoCrf forwards here.
     */
    public int getCompressionCrf() {
        return getIntValue("COMPRESSION_CRF", 29);
    }

    public void setCompressionCrf(int compressionCrf) {
        putIntValue("COMPRESSION_CRF", compressionCrf);
    }

    /**
     * Default "535k", read by getVideoMaxRate.
     */
    public String getCompressionMaxBitrate() {
        return getStringValue("COMPRESSION_MAX_BITRATE", "535k");
    }

    public void setCompressionMaxBitrate(String compressionMaxBitrate) {
        putStringValue("COMPRESSION_MAX_BITRATE", compressionMaxBitrate);
    }

    /**
     * Default 480. getMaxVideoDimension and getMaxVideoHeight both return this value.
     */
    public int getCompressionMaxResolution() {
        return getIntValue("COMPRESSION_MAX_RESOLUTION", 480);
    }

    public void setCompressionMaxResolution(int compressionMaxResolution) {
        putIntValue("COMPRESSION_MAX_RESOLUTION", compressionMaxResolution);
    }

    /**
     * Empty default, unlike the other bitrate strings, so getVideoMinRate yields "" when no
     * minimum is configured.
     */
    public String getCompressionMinBitrate() {
        return getStringValue("COMPRESSION_MIN_BITRATE", "");
    }

    public void setCompressionMinBitrate(String compressionMinBitrate) {
        putStringValue("COMPRESSION_MIN_BITRATE", compressionMinBitrate);
    }

    /**
     * Default "AUTO_PLAY_USER_SPECIFIED", which makes shouldAutoPlay consult the stored user
     * preference instead of forcing autoplay on or off.
     */
    public String getConfigAutoPlayType() {
        return getStringValue("CONFIG_AUTO_PLAY_TYPE", "AUTO_PLAY_USER_SPECIFIED");
    }

    public void setConfigAutoPlayType(String autoPlayType) {
        putStringValue("CONFIG_AUTO_PLAY_TYPE", autoPlayType);
    }

    public String getConfigBottomBarSlot() {
        return getStringValue("CONFIG_BOTTOM_BAR_SLOT", null);
    }

    public void setConfigBottomBarSlot(String config) {
        putStringValue("CONFIG_BOTTOM_BAR_SLOT", config);
    }

    public int getConfigBottomBarTemplateHeight() {
        return getIntValue("CONFIG_BOTTOM_BAR_TEMPLATE_HEIGHT", 75);
    }

    public void setConfigBottomBarTemplateHeight(int bottomBarTemplateHeight) {
        putIntValue("CONFIG_BOTTOM_BAR_TEMPLATE_HEIGHT", bottomBarTemplateHeight);
    }

    /**
     * Default 5. The full page ads fetch range getter below has the same default but keeps a
     * separate key.
     */
    public int getConfigCustomAdsFetchRange() {
        return getIntValue("CONFIG_CUSTOM_ADS_FETCH_RANGE", 5);
    }

    public void setConfigCustomAdsFetchRange(int fetchRange) {
        putIntValue("CONFIG_CUSTOM_ADS_FETCH_RANGE", fetchRange);
    }

    public String getConfigDfpAdSlots() {
        return getStringValue("CONFIG_DFP_AD_SLOTS", null);
    }

    public void setConfigDfpAdSlots(String slots) {
        putStringValue("CONFIG_DFP_AD_SLOTS", slots);
    }

    /**
     * Reads the store directly with a true default. The setter's Boolean parameter is unboxed, so
     * null must not be passed.
     */
    public boolean getConfigEnableExternalLinks() {
        return prefs.getBoolean("CONFIG_ENABLE_EXTERNAL_LINKS", true);
    }

    public void setConfigEnableExternalLinks(Boolean configEnableExternalLinks) {
        putBooleanValue("CONFIG_ENABLE_EXTERNAL_LINKS", configEnableExternalLinks);
    }

    public int getConfigFullPageAdsFetchRange() {
        return getIntValue("CONFIG_FULL_PAGE_ADS_FETCH_RANGE", 5);
    }

    public void setConfigFullPageAdsFetchRange(int fetchRange) {
        putIntValue("CONFIG_FULL_PAGE_ADS_FETCH_RANGE", fetchRange);
    }

    /**
     * Default 1500 for the full page ads position delay.
     */
    public int getConfigFullPageAdsPositionDelay() {
        return getIntValue("CONFIG_FULL_PAGE_ADS_POSITION_DELAY", 1500);
    }

    public void setConfigFullPageAdsPositionDelay(int delay) {
        putIntValue("CONFIG_FULL_PAGE_ADS_POSITION_DELAY", delay);
    }

    public String getConfigImageHosts() {
        return getStringValue("CONFIG_IMAGE_HOSTS", null);
    }

    public void setConfigImageHosts(String hosts) {
        putStringValue("CONFIG_IMAGE_HOSTS", hosts);
    }

    public String getConfigInterstitialDfp() {
        return getStringValue("CONFIG_INTERSTITIAL_DFP", null);
    }

    public void setConfigInterstitialDfp(String slot) {
        putStringValue("CONFIG_INTERSTITIAL_DFP", slot);
    }

    /**
     * Boxes an int read with default 25, so the result is never null. getMaxActiveNotifications
     * forwards here, and the setter unboxes its Integer argument.
     */
    public Integer getConfigMaxNotificationsCount() {
        return getIntValue("CONFIG_MAX_NOTIFICATIONS_COUNT", 25);
    }

    public void setConfigMaxNotificationsCount(Integer count) {
        putIntValue("CONFIG_MAX_NOTIFICATIONS_COUNT", count);
    }

    public boolean getConfigMessengerEnabled() {
        return getBooleanValue("CONFIG_MESSENGER_ENABLED", false);
    }

    public void setConfigMessengerEnabled(boolean config) {
        putBooleanValue("CONFIG_MESSENGER_ENABLED", config);
    }

    public String getConfigMenuItems() {
        return getStringValue("CONFIG_MENU_ITEMS", "");
    }

    public void setConfigMenuItems(String config) {
        putStringValue("CONFIG_MENU_ITEMS", config);
    }

    /**
     * Returns "" when nothing is stored.
     */
    @Nullable
    public String getConfigOverlayData() {
        return getStringValue("CONFIG_OVERLAY_DATA", "");
    }

    public void setConfigOverlayData(String data) {
        putStringValue("CONFIG_OVERLAY_DATA", data);
    }

    public String getConfigRewardedDfp() {
        return getStringValue("CONFIG_REWARDED_DFP", null);
    }

    public void setConfigRewardedDfp(String value) {
        putStringValue("CONFIG_REWARDED_DFP", value);
    }

    public String getConfigRewardedDfpHome() {
        return getStringValue("CONFIG_REWARDED_DFP_HOME", null);
    }

    public void setConfigRewardedDfpHome(String value) {
        putStringValue("CONFIG_REWARDED_DFP_HOME", value);
    }

    /**
     * Returns the fallback template verbatim while no agent is stored; its brace placeholders are
     * not filled in by this method.
     */
    public String getConfigUserAgent() {
        String fallbackAgent = "Mozilla/5.0 (Linux; Android {release}; {model} {build}) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.6099.43 Mobile Safari/537.36 public(v,{app_version})";
        return prefs.getString("CONFIG_USER_AGENT", fallbackAgent);
    }

    public void setConfigUserAgent(String config) {
        putStringValue("CONFIG_USER_AGENT", config);
    }

    public boolean getContactSyncRequired() {
        return getBooleanValue("CONTACT_SYNC_REQUIRED", false);
    }

    public void setContactSyncRequired(boolean required) {
        putBooleanValue("CONTACT_SYNC_REQUIRED", required);
    }

    public boolean getContactsSynced() {
        return getBooleanValue("CONTACTS_SYNCED", false);
    }

    public void setContactsSynced(boolean contactsSynced) {
        putBooleanValue("CONTACTS_SYNCED", contactsSynced);
    }

    /**
     * Null when unset. getCovidRow1Data forwards here, and getCovidRow2Data forwards to the state
     * getter below.
     */
    public String getCovidAllData() {
        return getStringValue("COVID_ALL_DATA", null);
    }

    public void setCovidAllData(String data) {
        putStringValue("COVID_ALL_DATA", data);
    }

    public String getCovidStateData() {
        return getStringValue("COVID_STATE_DATA", null);
    }

    public void setCovidStateData(String data) {
        putStringValue("COVID_STATE_DATA", data);
    }

    /**
     * getCurrentFeedType and getFeedType read the same FEED_TYPE key with the same default, and
     * both setters write it, so either pair can be used. setFeedTypeInt also lands on this key.
     */
    public int getCurrentFeedType() {
        return getIntValue("FEED_TYPE", 0);
    }

    /**
     * The Integer is unboxed in the call to putIntValue, so null throws NullPointerException. The
     * same holds for setFeedType.
     */
    public void setCurrentFeedType(Integer feedType) {
        putIntValue("FEED_TYPE", feedType);
    }

    public int getFeedType() {
        return getIntValue("FEED_TYPE", 0);
    }

    public void setFeedType(Integer feedType) {
        putIntValue("FEED_TYPE", feedType);
    }

    public String getCurrentScoreId() {
        return getStringValue("CURRENT_SCORE_ID", "");
    }

    public void setCurrentScoreId(String scoreId) {
        putStringValue("CURRENT_SCORE_ID", scoreId);
    }

    /**
     * Defaults to true. isAdSelectionBlocked, isAdSelectionRestricted and isAdBookingBlocked all
     * return this flag.
     */
    public boolean getDisableAdSelectionOption() {
        return getBooleanValue("DISABLE_AD_SELECTION_OPTION", true);
    }

    public void setDisableAdSelectionOption(boolean disable) {
        putBooleanValue("DISABLE_AD_SELECTION_OPTION", disable);
    }

    /**
     * -1 means no card position has been stored yet. The shown count below defaults to 0 instead.
     */
    public int getDiscoverPugmarkCardPos() {
        return getIntValue("DISCOVER_PUGMARK_CARD_POS", -1);
    }

    public int getDiscoverPugmarkCardShown() {
        return getIntValue("DISCOVER_PUGMARK_CARD_SHOWN", 0);
    }

    /**
     * Both pugmark times default to -1, so an unset time can be told apart from 0. They return a
     * boxed Long that is never null.
     */
    public Long getDiscoverPugmarkResetTime() {
        return getLongValue("DISCOVER_PUGMARK_RESET_TIME", -1L);
    }

    public Long getDiscoverPugmarkShownTime() {
        return getLongValue("DISCOVER_PUGMARK_SHOWN_TIME", -1L);
    }

    public boolean getFullscreenPostEnabled() {
        return getBooleanValue("FULLSCREEN_POST_ENABLED", false);
    }

    public void setFullscreenPostEnabled(Boolean enabled) {
        putBooleanValue("FULLSCREEN_POST_ENABLED", enabled);
    }

    public int getManualLocationLevel() {
        return getIntValue("MANUAL_LOCATION_LEVEL", 0);
    }

    /**
     * A null level is stored as 0, which matches the getter's default, so clearing and never
     * setting read the same. setLocationLevel forwards here.
     */
    public void setManualLocationLevel(Integer manualLocationLevel) {
        if (manualLocationLevel == null) {
            putIntValue("MANUAL_LOCATION_LEVEL", 0);
        } else {
            putIntValue("MANUAL_LOCATION_LEVEL", manualLocationLevel);
        }
    }

    /**
     * Written with the current wall-clock time by recordLastAppOpenTime and with any given value
     * by setLastOpenTime; 0 until then.
     */
    public long getLastAppOpenTime() {
        return prefs.getLong("LAST_APP_OPEN_TIME", 0L);
    }

    public long getLastCardOpenTime() {
        return prefs.getLong("LAST_CARD_OPEN_TIME", 0L);
    }

    public long getLastConfigLoadTime() {
        return prefs.getLong("LAST_CONFIG_LOAD_TIME", 0L);
    }

    /**
     * An explicit editor with apply gives the same result as putLongValue. The other direct-editor
     * setters below behave the same way.
     */
    public void setLastConfigLoadTime(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("LAST_CONFIG_LOAD_TIME", time);
        editor.apply();
    }

    public long getLastDatabaseCleanTime() {
        return getLongValue("LAST_DATABASE_CLEAN_TIME", 0L);
    }

    public void setLastDatabaseCleanTime(long time) {
        putLongValue("LAST_DATABASE_CLEAN_TIME", time);
    }

    public long getLastDiscoverFeedLoadTime() {
        return prefs.getLong("LAST_DISCOVER_FEED_LOAD_TIME", 0L);
    }

    public void setLastDiscoverFeedLoadTime(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("LAST_DISCOVER_FEED_LOAD_TIME", time);
        editor.apply();
    }

    /**
     * No getter of the same name reads this key. getLastFeedRefreshTime reads LAST_FEED_LOAD_TIME
     * directly, and setLastFeedRefreshTime and setFeedOpenTime forward here.
     */
    public void setLastFeedLoadTime(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("LAST_FEED_LOAD_TIME", time);
        editor.apply();
    }

    /**
     * 0 until a time is stored. setLastPushReceivedTime forwards to the setter below.
     */
    public long getLastGcmNotificationTime() {
        return getLongValue("LAST_GCM_NOTIFICATION_TIME", 0L);
    }

    public void setLastGcmNotificationTime(long time) {
        putLongValue("LAST_GCM_NOTIFICATION_TIME", time);
    }

    public long getLastGcmPollingTime() {
        return getLongValue("LAST_GCM_POLLING_TIME", 0L);
    }

    public void setLastGcmPollingTime(long time) {
        putLongValue("LAST_GCM_POLLING_TIME", time);
    }

    /**
     * getLastLocationTime reads this. setLastLocationSyncTime, setLastLocationUpdateTime and
     * setLocationFetchTime all write it through the setter below.
     */
    public long getLastLocationRegisterTaskTime() {
        return prefs.getLong("LAST_LOCATION_REGISTER_TASK_TIME", 0L);
    }

    public void setLastLocationRegisterTaskTime(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("LAST_LOCATION_REGISTER_TASK_TIME", time);
        editor.apply();
    }

    public long getLastNotifOpenTime() {
        return prefs.getLong("LAST_NOTIF_OPEN_TIME", 0L);
    }

    /**
     * Decoded from long bits by getDoubleValue, with 0.0 when unset. setLastNetworkSpeed writes
     * it.
     */
    public double getLastNetworkSpeed() {
        return getDoubleValue("LAST_NETWORK_SPEED", 0.0);
    }

    public String getLastOpenCard() {
        return prefs.getString("LAST_OPEN_CARD", null);
    }

    public void setLastOpenCard(String card) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("LAST_OPEN_CARD", card);
        editor.apply();
    }

    /**
     * Empty default. getLastCardId and getLastViewedCardId read it, and setLastCardId and
     * setOpenedCardId write it through the setter below.
     */
    public String getLastOpenFeedCardId() {
        return prefs.getString("LAST_OPEN_FEED_CARD_ID", "");
    }

    public void setLastOpenFeedCardId(String cardId) {
        putStringValue("LAST_OPEN_FEED_CARD_ID", cardId);
    }

    public String getLastOpenFeedHashId() {
        return prefs.getString("LAST_OPEN_FEED_HASH_ID", "");
    }

    public void setLastOpenFeedHashId(String hashId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("LAST_OPEN_FEED_HASH_ID", hashId);
        editor.apply();
    }

    public String getLastOpenFeedHashTag() {
        return prefs.getString("LAST_OPEN_FEED_HASH_TAG", null);
    }

    public void setLastOpenFeedHashTag(String hashTag) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("LAST_OPEN_FEED_HASH_TAG", hashTag);
        editor.apply();
    }

    public String getLastOpenFeedId() {
        return prefs.getString("LAST_OPEN_FEED_ID", null);
    }

    public void setLastOpenFeedId(String feedId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("LAST_OPEN_FEED_ID", feedId);
        editor.apply();
    }

    public long getLastOldFeedTime() {
        return prefs.getLong("LAST_OLD_FEED_TIME", 0L);
    }

    /**
     * getLastProfileFetchTime and getLastProfileUpdateTime both return this value.
     */
    public long getLastProfileFeedLoadTime() {
        return prefs.getLong("LAST_PROFILE_FEED_LOAD_TIME", 0L);
    }

    public void setLastProfileFeedLoadTime(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("LAST_PROFILE_FEED_LOAD_TIME", time);
        editor.apply();
    }

    public void setLastPugmarkShownTime(long time) {
        putLongValue("LAST_PUGMARK_SHOWN_TIME", time);
    }

    /**
     * Falls back to the first open time when no prompt has been recorded, so intervals before the
     * first prompt count from first open. If that is also unset, the result is 0.
     * getRatingLastTime forwards here.
     */
    public long getLastRatingPopUpTime() {
        return getLongValue("LAST_RATING_POP_UP_TIME", getAppFirstOpenTime());
    }

    public void setLastRatingPopUpTime(long time) {
        putLongValue("LAST_RATING_POP_UP_TIME", time);
    }

    /**
     * -1 when unset, and getUpdateType forwards here. A separate UPDATE_STATE key holds the value
     * getUpdateStatus reads.
     */
    public int getLastUpdateType() {
        return getIntValue("LAST_UPDATE_TYPE", -1);
    }

    public void setLastUpdateType(int updateType) {
        putIntValue("LAST_UPDATE_TYPE", updateType);
    }

    public String getLiveScoreData() {
        return getStringValue("LIVE_SCORE_DATA", null);
    }

    public void setLiveScoreData(String data) {
        putStringValue("LIVE_SCORE_DATA", data);
    }

    /**
     * getPlaceName reads this. setLocationOverride and setSubLocality both overwrite it through
     * the setter.
     */
    public String getLocality() {
        return getStringValue("LOCALITY", null);
    }

    public void setLocality(String locality) {
        putStringValue("LOCALITY", locality);
    }

    /**
     * setLocationChanged, setLocationConfirmed, setLocationRegistered and setLocationVerified all
     * write this one flag.
     */
    public boolean getLocationCaptured() {
        return getBooleanValue("LOCATION_CAPTURED", false);
    }

    public void setLocationCaptured(boolean captured) {
        putBooleanValue("LOCATION_CAPTURED", captured);
    }

    /**
     * Default 25. getPlaceSearchRadiusKm returns it.
     */
    public int getLocationBiasDistance() {
        return getIntValue("LOCATION_BIAS_DISTANCE", 25);
    }

    public void setLocationBiasDistance(int distance) {
        putIntValue("LOCATION_BIAS_DISTANCE", distance);
    }

    public boolean getLocationManual() {
        return getBooleanValue("LOCATION_MANUAL", false);
    }

    public void setLocationManual(boolean manual) {
        putBooleanValue("LOCATION_MANUAL", manual);
    }

    /**
     * incrementLocationPermissionAskedCount adds one to this count, and
     * onLocationPermissionRequested calls that increment.
     */
    public int getLocationPermissionAskedCount() {
        return getIntValue("LOCATION_PERMISSION_ASKED_COUNT", 0);
    }

    /**
     * Default 50. getMaxLocationDistanceKm and getMaxPostDistanceKm both return it.
     */
    public int getLocationRestrictionDistance() {
        return getIntValue("LOCATION_RESTRICTION_DISTANCE", 50);
    }

    public void setLocationRestrictionDistance(int distance) {
        putIntValue("LOCATION_RESTRICTION_DISTANCE", distance);
    }

    /**
     * Defaults to true. isLocationEnabled forwards here.
     */
    public boolean getLocationSelectionForUploadEnabled() {
        return getBooleanValue("LOCATION_SELECTION_FOR_UPLOAD_ENABLED", true);
    }

    public void setLocationSelectionForUploadEnabled(boolean enabled) {
        putBooleanValue("LOCATION_SELECTION_FOR_UPLOAD_ENABLED", enabled);
    }

    /**
     * 0 when unset. getLocationPickerType and getLocationSearchType return this same int.
     */
    public int getLocationSelectorService() {
        return getIntValue("LOCATION_SELECTOR_SERVICE", 0);
    }

    public void setLocationSelectorService(int service) {
        putIntValue("LOCATION_SELECTOR_SERVICE", service);
    }

    public String getLoginProviderType() {
        return getStringValue("LOGIN_PROVIDER_TYPE", null);
    }

    public void setLoginProviderType(String providerType) {
        putStringValue("LOGIN_PROVIDER_TYPE", providerType);
    }

    /**
     * -1 means no version has been stored. The minor version below uses the same sentinel.
     */
    public int getMajorAppVersion() {
        return getIntValue("MAJOR_APP_VERSION", -1);
    }

    public void setMajorAppVersion(int version) {
        putIntValue("MAJOR_APP_VERSION", version);
    }

    /**
     * Caption limits default to 120 for the maximum and 24 for the minimum.
     * getMaxMediaCaptionLength, maxCaptionLength and getTitleMaxLength return the maximum.
     */
    public int getMaxCaptionLimit() {
        return getIntValue("MAX_CAPTION_LIMIT", 120);
    }

    public void setMaxCaptionLimit(int limit) {
        putIntValue("MAX_CAPTION_LIMIT", limit);
    }

    /**
     * Poll title limits default to 70 and 1, and option limits to 35 and 2. Each has its own key,
     * and aliases such as getMaxPollTitleLength forward to them.
     */
    public int getMaxPollCaptionLimit() {
        return getIntValue("MAX_POLL_CAPTION_LIMIT", 70);
    }

    public void setMaxPollCaptionLimit(int limit) {
        putIntValue("MAX_POLL_CAPTION_LIMIT", limit);
    }

    public int getMaxPollOptionCaptionLimit() {
        return getIntValue("MAX_POLL_OPTION_CAPTION_LIMIT", 35);
    }

    public void setMaxPollOptionCaptionLimit(int limit) {
        putIntValue("MAX_POLL_OPTION_CAPTION_LIMIT", limit);
    }

    /**
     * Defaults to 300 for the longest recording and 5 for the shortest. The duration aliases
     * further down return these unchanged.
     */
    public int getMaxRecordingTime() {
        return getIntValue("MAX_RECORDING_TIME", 300);
    }

    public void setMaxRecordingTime(int time) {
        putIntValue("MAX_RECORDING_TIME", time);
    }

    public int getMinCaptionLimit() {
        return getIntValue("MIN_CAPTION_LIMIT", 24);
    }

    public void setMinCaptionLimit(int limit) {
        putIntValue("MIN_CAPTION_LIMIT", limit);
    }

    public int getMinRecordingTime() {
        return getIntValue("MIN_RECORDING_TIME", 5);
    }

    public void setMinRecordingTime(int time) {
        putIntValue("MIN_RECORDING_TIME", time);
    }

    public int getMinPollCaptionLimit() {
        return getIntValue("MIN_POLL_CAPTION_LIMIT", 1);
    }

    public void setMinPollCaptionLimit(int limit) {
        putIntValue("MIN_POLL_CAPTION_LIMIT", limit);
    }

    public int getMinPollOptionCaptionLimit() {
        return getIntValue("MIN_POLL_OPTION_CAPTION_LIMIT", 2);
    }

    public void setMinPollOptionCaptionLimit(int limit) {
        putIntValue("MIN_POLL_OPTION_CAPTION_LIMIT", limit);
    }

    public int getMinorAppVersion() {
        return getIntValue("MINOR_APP_VERSION", -1);
    }

    public void setMinorAppVersion(int version) {
        putIntValue("MINOR_APP_VERSION", version);
    }

    public String getMiRegId() {
        return getStringValue("MI_REG_ID", "");
    }

    /**
     * Default 1. getMediaAspectRatio returns the same int.
     */
    public int getNativeAdsMediaAspectRatio() {
        return getIntValue("NATIVE_ADS_MEDIA_ASPECT_RATIO", 1);
    }

    public void setNativeAdsMediaAspectRatio(int ratio) {
        putIntValue("NATIVE_ADS_MEDIA_ASPECT_RATIO", ratio);
    }

    public String getNotificationRegId() {
        return prefs.getString("NOTIFICATION_REG_ID", null);
    }

    public void setNotificationRegId(String registrationRegId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("NOTIFICATION_REG_ID", registrationRegId);
        editor.apply();
    }

    /**
     * Defaults to true. isNotificationEnabled and isNotificationPreferenceEnabled read it, and
     * setPushEnabled writes it through the setter.
     */
    public boolean getNotificationsEnabled() {
        return getBooleanValue("NOTIFICATIONS_ENABLED", true);
    }

    public void setNotificationsEnabled(boolean enabled) {
        putBooleanValue("NOTIFICATIONS_ENABLED", enabled);
    }

    /**
     * Holds a count, not a flag: incrementNotifDeniedOnce adds one per call.
     * getNotificationPromptCount reads it.
     */
    public int getNotifDeniedOnce() {
        return getIntValue("NOTIF_DENIED_ONCE", 0);
    }

    public void incrementNotifDeniedOnce() {
        // Read-modify-write, so a stored 2 becomes 3. markNotificationDenied and
        // setNotificationDenied both call this, so each call from either adds one.
        int value = getNotifDeniedOnce();
        putIntValue("NOTIF_DENIED_ONCE", value + 1);
    }

    public boolean getOnboardingCompleted() {
        return getBooleanValue("ONBOARDING_COMPLETED", false);
    }

    public String getOpenComment() {
        return getStringValue("OPEN_COMMENT", null);
    }

    public void setOpenComment(String id) {
        putStringValue("OPEN_COMMENT", id);
    }

    public String getOpenCommentCardId() {
        return getStringValue("OPEN_COMMENT_CARD_ID", null);
    }

    public void setOpenCommentCardId(String id) {
        putStringValue("OPEN_COMMENT_CARD_ID", id);
    }

    /**
     * The key is the fixed prefix with overlayType appended directly, with no separator, so type
     * "promo" reads "OVERLAY_CLICKED_IDSpromo". The returned set belongs to the store and must be
     * copied before any change, as the add and clear methods near the top do for their sets.
     */
    public Set<String> getOverlayClickedIds(@NonNull String overlayType) {
        return getStringSetValue("OVERLAY_CLICKED_IDS" + overlayType, new HashSet<>());
    }

    public boolean getPackageBookingEnabled() {
        return getBooleanValue("PACKAGE_BOOKING_ENABLED", false);
    }

    public void setPackageBookingEnabled(boolean enabled) {
        putBooleanValue("PACKAGE_BOOKING_ENABLED", enabled);
    }

    /**
     * getIdentityDocName reads PAN_NAME with "" instead of null as its default.
     * getIdentityDocNumber does the same for PAN_NUMBER.
     */
    public String getPanName() {
        return getStringValue("PAN_NAME", null);
    }

    public void setPanName(String panName) {
        putStringValue("PAN_NAME", panName);
    }

    public String getPanNumber() {
        return getStringValue("PAN_NUMBER", null);
    }

    public void setPanNumber(String panNumber) {
        putStringValue("PAN_NUMBER", panNumber);
    }

    public String getPostCommentCardId() {
        return getStringValue("POST_COMMENT_CARD_ID", null);
    }

    public void setPostCommentCardId(String id) {
        putStringValue("POST_COMMENT_CARD_ID", id);
    }

    public String getPostCommentMessage() {
        return getStringValue("POST_COMMENT_MESSAGE", null);
    }

    public void setPostCommentMessage(String message) {
        putStringValue("POST_COMMENT_MESSAGE", message);
    }

    public boolean getPromoWarningEnabled() {
        return getBooleanValue("PROMO_WARNING_ENABLED", false);
    }

    public void setPromoWarningEnabled(boolean promoWarningEnabled) {
        putBooleanValue("PROMO_WARNING_ENABLED", promoWarningEnabled);
    }

    public boolean getPollNotificationDisabled() {
        return getBooleanValue("POLL_NOTIFICATION_DISABLED", false);
    }

    public void setPollNotificationDisabled(boolean isDisabled) {
        putBooleanValue("POLL_NOTIFICATION_DISABLED", isDisabled);
    }

    public long getPollNotificationUrlChangeTime() {
        return getLongValue("POLL_NOTIFICATION_URL_CHANGE_TIME", 0L);
    }

    public void setPollNotificationUrlChangeTime(long val) {
        putLongValue("POLL_NOTIFICATION_URL_CHANGE_TIME", val);
    }

    public String getPollNotificationUrl() {
        return getStringValue("POLL_NOTIFICATION_URL", "");
    }

    public void setPollNotificationUrl(String text) {
        putStringValue("POLL_NOTIFICATION_URL", text);
    }

    /**
     * Default 10. getPinnedCommentDivisor returns it.
     */
    public int getPinnedCommentLengthProportion() {
        return getIntValue("PINNED_COMMENT_LENGTH_PROPORTION", 10);
    }

    public void setPinnedCommentLengthProportion(int proportion) {
        putIntValue("PINNED_COMMENT_LENGTH_PROPORTION", proportion);
    }

    public void setPinnedCommentFetchingTime(int time) {
        putIntValue("PINNED_COMMENT_FETCHING_TIME", time);
    }

    /**
     * -1 when unset, boxed as a non-null Long. The setter unboxes, so a null time throws
     * NullPointerException.
     */
    public Long getPrivacyPolicyUpdateTime() {
        return getLongValue("PRIVACY_POLICY_UPDATE_TIME", -1L);
    }

    public void setPrivacyPolicyUpdateTime(Long time) {
        putLongValue("PRIVACY_POLICY_UPDATE_TIME", time);
    }

    /**
     * isProfileRefreshPending reads this flag, and setProfileRefreshPending and setProfileChanged
     * write it.
     */
    public boolean getProfileDetailsChanged() {
        return getBooleanValue("PROFILE_DETAILS_CHANGED", false);
    }

    public void setProfileDetailsChanged(boolean changed) {
        putBooleanValue("PROFILE_DETAILS_CHANGED", changed);
    }

    /**
     * setProfileUpdated and setProfileRefreshed both write this reset flag.
     */
    public boolean getProfileDetailsReset() {
        return getBooleanValue("PROFILE_DETAILS_RESET", false);
    }

    public void setProfileDetailsReset(boolean reset) {
        putBooleanValue("PROFILE_DETAILS_RESET", reset);
    }

    /**
     * Boxes the int default 24, so the result is never null.
     */
    public Integer getProfilePopTime() {
        return getIntValue("PROFILE_POP_TIME", 24);
    }

    public void setProfilePopTime(Integer time) {
        putIntValue("PROFILE_POP_TIME", time);
    }

    public Long getProfilePopLastShownTime() {
        return getLongValue("PROFILE_POP_LAST_SHOWN_TIME", 0L);
    }

    public void setProfilePopLastShownTime(Long time) {
        putLongValue("PROFILE_POP_LAST_SHOWN_TIME", time);
    }

    public String getProfilePopUrl() {
        return getStringValue("PROFILE_POP_URL", null);
    }

    public void setProfilePopUrl(String url) {
        putStringValue("PROFILE_POP_URL", url);
    }

    public String getRealmMinOffset() {
        return getStringValue("REALM_MIN_OFFSET", null);
    }

    public void setRealmMinOffset(String minOffset) {
        putStringValue("REALM_MIN_OFFSET", minOffset);
    }

    /**
     * Defaults to true, so a fresh install starts with a main feed reload pending.
     * setFeedRefreshNeeded, setFeedRefreshRequired, setNeedsRefresh, setShouldRefresh and
     * setFeedDirty all write this key.
     */
    public boolean getReloadRequiredForMainFeed() {
        return getBooleanValue("RELOAD_REQUIRED_FOR_MAIN_FEED", true);
    }

    public void setReloadRequiredForMainFeed(boolean required) {
        putBooleanValue("RELOAD_REQUIRED_FOR_MAIN_FEED", required);
    }

    public int getRegisterLocationVersion() {
        return getIntValue("REGISTER_LOCATION_VERSION", 0);
    }

    public void setRegisterLocationVersion(int version) {
        putIntValue("REGISTER_LOCATION_VERSION", version);
    }

    /**
     * Default "IN", and getRegionId forwards here. setDetectedRegion writes a separate
     * DETECTED_REGION key that this getter does not read.
     */
    public String getRegion() {
        return getStringValue("REGION", "IN");
    }

    public void setRegion(String region) {
        putStringValue("REGION", region);
    }

    public String getSegmentResetId() {
        return getStringValue("SEGMENT_RESET_ID", null);
    }

    public void setSegmentResetId(String segmentResetId) {
        putStringValue("SEGMENT_RESET_ID", segmentResetId);
    }

    public String getSegmentUsedId() {
        return getStringValue("SEGMENT_USED_ID", null);
    }

    public void setSegmentUsedId(String segmentUsedId) {
        putStringValue("SEGMENT_USED_ID", segmentUsedId);
    }

    public void setShouldAutoFitTitle(Boolean shouldAutoFit) {
        putBooleanValue("SHOULD_AUTO_FIT_TITLE", shouldAutoFit);
    }

    /**
     * isBreakingNewsEnabled reads this flag, and isInterviewNewsEnabled reads the interview flag
     * below; both default to false. Both setters unbox Boolean arguments.
     */
    public boolean getShouldAskBreakingNews() {
        return getBooleanValue("SHOULD_ASK_BREAKING_NEWS", false);
    }

    public void setShouldAskBreakingNews(Boolean hasAsked) {
        putBooleanValue("SHOULD_ASK_BREAKING_NEWS", hasAsked);
    }

    public boolean getShouldAskInterviewNews() {
        return getBooleanValue("SHOULD_ASK_INTERVIEW_NEWS", false);
    }

    public void setShouldAskInterviewNews(Boolean hasAsked) {
        putBooleanValue("SHOULD_ASK_INTERVIEW_NEWS", hasAsked);
    }

    /**
     * Defaults to true. setShowLanguageSelection stores its argument here unchanged, while
     * setLanguageOnboarded stores the negation.
     */
    public boolean getShouldAskLanguage() {
        return getBooleanValue("SHOULD_ASK_LANGUAGE", true);
    }

    public void setShouldAskLanguage(boolean hasAsked) {
        putBooleanValue("SHOULD_ASK_LANGUAGE", hasAsked);
    }

    /**
     * isPostTypeChooserEnabled and isPostTypeEnabled both return this flag.
     */
    public boolean getShouldAskPostType() {
        return getBooleanValue("SHOULD_ASK_POST_TYPE", false);
    }

    public void setShouldAskPostType(Boolean hasAsked) {
        putBooleanValue("SHOULD_ASK_POST_TYPE", hasAsked);
    }

    /**
     * Storing true also copies the show count from RemoteConfigManager into PUGMARK_SHOWN_COUNT.
     * Storing false leaves that count as it was. setRecordHintPending forwards here.
     */
    public void setShouldShowRecordingPugmark(boolean shouldShow) {
        putBooleanValue("SHOULD_SHOW_RECORDING_PUGMARK", shouldShow);
        if (shouldShow) {
            putIntValue("PUGMARK_SHOWN_COUNT", RemoteConfigManager.getInstance().getRecordPugmarkShowCount());
        }
    }

    /**
     * True only when the stored flag is set and NotificationUtils reports the "Sticky" channel
     * enabled. Because && short-circuits, the channel is checked only when the flag is true.
     * isStickyNotificationEnabled forwards here.
     */
    public boolean getShouldStartPublicNotificationService() {
        return getBooleanValue("SHOULD_START_PUBLIC_NOTIFICATION_SERVICE", false) && NotificationUtils.isChannelEnabled("Sticky");
    }

    public void setShouldStartPublicNotificationService(boolean should) {
        putBooleanValue("SHOULD_START_PUBLIC_NOTIFICATION_SERVICE", should);
    }

    public void setShowAnchorAdaptiveBanner(boolean show) {
        putBooleanValue("SHOW_ANCHOR_ADAPTIVE_BANNER", show);
    }

    /**
     * Defaults to true. isAuthorInfoEnabled, showAuthorInfo, isRepostAuthorEnabled and
     * showRepostAuthor all read it.
     */
    public boolean getShowAuthorNames() {
        return getBooleanValue("SHOW_AUTHOR_NAMES", true);
    }

    public void setShowAuthorNames(boolean shouldShow) {
        putBooleanValue("SHOW_AUTHOR_NAMES", shouldShow);
    }

    public boolean getShowAutonextVideoSettings() {
        return getBooleanValue("SHOW_AUTONEXT_VIDEO_SETTINGS", false);
    }

    public void setShowAutonextVideoSettings(boolean should) {
        // Turning the settings off also turns the autoplay timer off, before the flag is written.
        // Turning them on leaves the timer as it was, so isAutoNextEnabled may stay false after
        // re-enabling.
        if (!should) {
            setEnableAutoplayTimer(false);
        }
        putBooleanValue("SHOW_AUTONEXT_VIDEO_SETTINGS", should);
    }

    public boolean getShowConfirmPostAlert() {
        return getBooleanValue("SHOW_CONFIRM_POST_ALERT", false);
    }

    public void setShowConfirmPostAlert(boolean show) {
        putBooleanValue("SHOW_CONFIRM_POST_ALERT", show);
    }

    /**
     * Defaults to true. shouldShowCreatePollPugmark and setShowCreatePollPugmark go through this
     * pair.
     */
    public boolean getShowCreatepollPugmark() {
        return getBooleanValue("SHOW_CREATEPOLL_PUGMARK", true);
    }

    public void setShowCreatepollPugmark(boolean show) {
        putBooleanValue("SHOW_CREATEPOLL_PUGMARK", show);
    }

    /**
     * isInshortsTheme, isInshortsEnabled, useLauncherIcon, useLauncherIconForNotifications and
     * useLauncherNotificationIcon all return this flag. The setter below unboxes a Boolean.
     */
    public boolean getShowInshortsIcon() {
        return getBooleanValue("SHOW_INSHORTS_ICON", false);
    }

    public void setShowInlineAdaptiveBanner(boolean show) {
        putBooleanValue("SHOW_INLINE_ADAPTIVE_BANNER", show);
    }

    public void setShowInshortsIcon(Boolean show) {
        putBooleanValue("SHOW_INSHORTS_ICON", show);
    }

    /**
     * Defaults to true. isInshortsStyle reads it.
     */
    public boolean getShowInshortsLogo() {
        return getBooleanValue("SHOW_INSHORTS_LOGO", true);
    }

    public void setShowInshortsLogo(boolean show) {
        putBooleanValue("SHOW_INSHORTS_LOGO", show);
    }

    public boolean getShowLocationCoverage() {
        return getBooleanValue("SHOW_LOCATION_COVERAGE", false);
    }

    public void setShowLocationCoverage(boolean show) {
        putBooleanValue("SHOW_LOCATION_COVERAGE", show);
    }

    public void setShowPlusbuttonPugmark(boolean show) {
        putBooleanValue("SHOW_PLUSBUTTON_PUGMARK", show);
    }

    public boolean getShowPrivacyPolicyToast() {
        return getBooleanValue("SHOW_PRIVACY_POLICY_TOAST", false);
    }

    public void setShowPrivacyPolicyToast(boolean shouldShow) {
        putBooleanValue("SHOW_PRIVACY_POLICY_TOAST", shouldShow);
    }

    /**
     * Rating prompt defaults are 40 for the count, read by getRatingThreshold, and 3 for the
     * interval, read by getRatingIntervalDays.
     */
    public int getShowRatingPopUpCount() {
        return getIntValue("SHOW_RATING_POP_UP_COUNT", 40);
    }

    public void setShowRatingPopUpCount(int count) {
        putIntValue("SHOW_RATING_POP_UP_COUNT", count);
    }

    public int getShowRatingPopUpInterval() {
        return getIntValue("SHOW_RATING_POP_UP_INTERVAL", 3);
    }

    public void setShowRatingPopUpInterval(int interval) {
        putIntValue("SHOW_RATING_POP_UP_INTERVAL", interval);
    }

    public boolean getShowRewardedAdAlertBox() {
        return getBooleanValue("SHOW_REWARDED_AD_ALERT_BOX", false);
    }

    public void setShowRewardedAdAlertBox(boolean shouldShow) {
        putBooleanValue("SHOW_REWARDED_AD_ALERT_BOX", shouldShow);
    }

    public boolean getShowSettingsPugmark() {
        return getBooleanValue("SHOW_SETTINGS_PUGMARK", true);
    }

    public void setShowSettingsPugmark(boolean show) {
        putBooleanValue("SHOW_SETTINGS_PUGMARK", show);
    }

    public boolean getShowVipPackageBanner() {
        return getBooleanValue("SHOW_VIP_PACKAGE_BANNER", false);
    }

    public void setShowVipPackageBanner(boolean show) {
        putBooleanValue("SHOW_VIP_PACKAGE_BANNER", show);
    }

    /**
     * Read straight from the store. incrementSessionCount adds one to it.
     */
    public int getSessionCount() {
        return prefs.getInt("SESSION_COUNT", 0);
    }

    public long getShareCardsLastCleanTime() {
        return getLongValue("SHARE_CARDS_LAST_CLEAN_TIME", 0L);
    }

    public String getSplashScreenImageUrl() {
        return getStringValue("SPLASH_SCREEN_IMAGE_URL", "");
    }

    public void setSplashScreenImageUrl(String url) {
        putStringValue("SPLASH_SCREEN_IMAGE_URL", url);
    }

    /**
     * Default 1500, as a long. getSplashDuration forwards here.
     */
    public long getSplashScreenTime() {
        return getLongValue("SPLASH_SCREEN_TIME", 1500);
    }

    public void setSplashScreenTime(long splashScreenTime) {
        putLongValue("SPLASH_SCREEN_TIME", splashScreenTime);
    }

    /**
     * Default 0.5f, returned by getSplashDisplayPosition. getSplashDisplayType returns the int
     * type below, which defaults to 0.
     */
    public float getSplashScreenDisplayPosition() {
        return getFloatValue("SPLASH_SCREEN_DISPLAY_POSITION", 0.5f);
    }

    public void setSplashScreenDisplayPosition(float position) {
        putFloatValue("SPLASH_SCREEN_DISPLAY_POSITION", position);
    }

    public int getSplashScreenDisplayType() {
        return getIntValue("SPLASH_SCREEN_DISPLAY_TYPE", 0);
    }

    public void setSplashScreenDisplayType(int typeImage) {
        putIntValue("SPLASH_SCREEN_DISPLAY_TYPE", typeImage);
    }

    public boolean getStartVideoAdsMuted() {
        return getBooleanValue("START_VIDEO_ADS_MUTED", false);
    }

    public void setStartVideoAdsMuted(Boolean muted) {
        putBooleanValue("START_VIDEO_ADS_MUTED", muted);
    }

    /**
     * Generic string reader. def is returned only while the key is absent, since writing null
     * removes the key rather than storing null.
     */
    public String getStringValue(String key, String def) {
        return prefs.getString(key, def);
    }

    public String getSubAdminArea() {
        return getStringValue("SUB_ADMIN_AREA", null);
    }

    public void setSubAdminArea(String subAdminArea) {
        putStringValue("SUB_ADMIN_AREA", subAdminArea);
    }

    public String getSubDistrict() {
        return getStringValue("SUB_DISTRICT", null);
    }

    public void setSubDistrict(String subDistrict) {
        putStringValue("SUB_DISTRICT", subDistrict);
    }

    /**
     * Empty when unset. getDistrictCode, getLocationCode, getLocationKey and getSubDistrictFilter
     * all return this value, and setLocationId writes it.
     */
    public String getSubDistrictCode() {
        return getStringValue("SUB_DISTRICT_CODE", "");
    }

    /**
     * Both summary limits default to 0, and getSummaryMaxLines defaults to 7. The summary length
     * aliases further down forward to these.
     */
    public int getSummaryMaxLimit() {
        return getIntValue("SUMMARY_MAX_LIMIT", 0);
    }

    public void setSummaryMaxLimit(int limit) {
        putIntValue("SUMMARY_MAX_LIMIT", limit);
    }

    public int getSummaryMaxLines() {
        return getIntValue("SUMMARY_MAX_LINES", 7);
    }

    public void setSummaryMaxLines(int lines) {
        putIntValue("SUMMARY_MAX_LINES", lines);
    }

    public int getSummaryMinLimit() {
        return getIntValue("SUMMARY_MIN_LIMIT", 0);
    }

    public void setSummaryMinLimit(int limit) {
        putIntValue("SUMMARY_MIN_LIMIT", limit);
    }

    /**
     * Reads only TENANT, with Tenant.HINDI's full name as fallback, and ignores APP_TENANT, unlike
     * getAppTenant. getSavedTenant, getUserTenant and getTenantConfig return this.
     */
    public Tenant getTenant() {
        return Tenant.fromFullName(getStringValue("TENANT", Tenant.HINDI.fullName()));
    }

    public void setTenant(Tenant tenant) {
        // As with setAppTenant, a null tenant or an empty name leaves the stored value untouched.
        // saveSelectedTenant forwards here.
        if (tenant != null && !TextUtils.isEmpty(tenant.fullName())) {
            putStringValue("TENANT", tenant.fullName());
        }
    }

    public void setTenantList(List<String> tenants) {
        // A null list stores an empty set. Duplicates collapse and list order is not kept: ["a",
        // "b", "a"] stores {"a", "b"}.
        Set<String> set = new HashSet<>();
        if (tenants != null) {
            set.addAll(tenants);
        }
        putStringSetValue("TENANT_LIST", set);
    }

    /**
     * Text card caption limits default to 240 and 48, twice the 120 and 24 media caption defaults.
     */
    public int getTextCardMaxCaptionLimit() {
        return getIntValue("TEXT_CARD_MAX_CAPTION_LIMIT", 240);
    }

    public void setTextCardMaxCaptionLimit(int limit) {
        putIntValue("TEXT_CARD_MAX_CAPTION_LIMIT", limit);
    }

    public int getTextCardMinCaptionLimit() {
        return getIntValue("TEXT_CARD_MIN_CAPTION_LIMIT", 48);
    }

    public void setTextCardMinCaptionLimit(int limit) {
        putIntValue("TEXT_CARD_MIN_CAPTION_LIMIT", limit);
    }

    public int getThemeMode() {
        return getIntValue("THEME_MODE", 0);
    }

    public void setThemeMode(int mode) {
        putIntValue("THEME_MODE", mode);
    }

    /**
     * Running buffering totals, fed by recordBufferingStats and cleared by resetBufferingStats.
     * The two average methods further down divide them.
     */
    public int getTotalBufferingCards() {
        return getIntValue("TOTAL_BUFFERING_CARDS", 0);
    }

    public int getTotalBufferingTime() {
        return getIntValue("TOTAL_BUFFERING_TIME", 0);
    }

    public int getTotalCardTime() {
        return getIntValue("TOTAL_CARD_TIME", 0);
    }

    public void setUnselectedDistrict(String district) {
        putStringValue("UNSELECTED_DISTRICT", district);
    }

    /**
     * Default 30 for both the height and width crop limits. getBlackBoxHeightLimit and
     * getBlackBoxWidthLimit return them.
     */
    public int getVideoHeightCropLimit() {
        return getIntValue("VIDEO_HEIGHT_CROP_LIMIT", 30);
    }

    public void setVideoHeightCropLimit(int limit) {
        putIntValue("VIDEO_HEIGHT_CROP_LIMIT", limit);
    }

    public int getVideoWidthCropLimit() {
        return getIntValue("VIDEO_WIDTH_CROP_LIMIT", 30);
    }

    public void setVideoWidthCropLimit(int limit) {
        putIntValue("VIDEO_WIDTH_CROP_LIMIT", limit);
    }

    /**
     * Defaults to true, one of the few flags here that start enabled.
     */
    public boolean getVerifyPhoneNumber() {
        return getBooleanValue("VERIFY_PHONE_NUMBER", true);
    }

    public void setVerifyPhoneNumber(boolean verify) {
        putBooleanValue("VERIFY_PHONE_NUMBER", verify);
    }

    /**
     * 0 until recordVideosLastCleanTime stores the current time. getLastPictureCacheCleanTime also
     * returns this key.
     */
    public long getVideosLastCleanTime() {
        return getLongValue("VIDEOS_LAST_CLEAN_TIME", 0L);
    }

    /**
     * The VIP package fields default to null, except the banner text, which defaults to "".
     * getVipActiveNow, getVipBookingId, getVipPurchasedOn, getVipValidTill and getVipPackageTitle
     * forward to them.
     */
    public String getVipPackageBookingId() {
        return getStringValue("VIP_PACKAGE_BOOKING_ID", null);
    }

    public void setVipPackageBookingId(String bookingId) {
        putStringValue("VIP_PACKAGE_BOOKING_ID", bookingId);
    }

    public String getVipPackagePlanType() {
        return getStringValue("VIP_PACKAGE_PLAN_TYPE", null);
    }

    public void setVipPackagePlanType(String planType) {
        putStringValue("VIP_PACKAGE_PLAN_TYPE", planType);
    }

    public String getVipPackageProfileBannerText() {
        return getStringValue("VIP_PACKAGE_PROFILE_BANNER_TEXT", "");
    }

    public void setVipPackageProfileBannerText(String vipPackageProfileBannerText) {
        putStringValue("VIP_PACKAGE_PROFILE_BANNER_TEXT", vipPackageProfileBannerText);
    }

    public String getVipPackagePurchasedOn() {
        return getStringValue("VIP_PACKAGE_PURCHASED_ON", null);
    }

    public void setVipPackagePurchasedOn(String purchasedOn) {
        putStringValue("VIP_PACKAGE_PURCHASED_ON", purchasedOn);
    }

    public String getVipPackageValidityDate() {
        return getStringValue("VIP_PACKAGE_VALIDITY_DATE", null);
    }

    public void setVipPackageValidityDate(String date) {
        putStringValue("VIP_PACKAGE_VALIDITY_DATE", date);
    }

    public void setVerticalStoryUploadEnabled(boolean isEnabled) {
        putBooleanValue("VERTICAL_STORY_UPLOAD_ENABLED", isEnabled);
    }

    public boolean getVerticalStoryUploadEnabled() {
        return getBooleanValue("VERTICAL_STORY_UPLOAD_ENABLED", false);
    }

    /**
     * isPromotionalVideoEnabled returns this flag.
     */
    public boolean getVerticalVideoUploadEnabled() {
        return getBooleanValue("VERTICAL_VIDEO_UPLOAD_ENABLED", false);
    }

    public void setVerticalVideoUploadEnabled(boolean isEnabled) {
        putBooleanValue("VERTICAL_VIDEO_UPLOAD_ENABLED", isEnabled);
    }

    public String getVideoUploadDisabledMessage() {
        return getStringValue("VIDEO_UPLOAD_DISABLED_MESSAGE", null);
    }

    public void setVideoUploadDisabledMessage(String message) {
        putStringValue("VIDEO_UPLOAD_DISABLED_MESSAGE", message);
    }

    public String getVideoUploadDisabledUrl() {
        return getStringValue("VIDEO_UPLOAD_DISABLED_URL", null);
    }

    public void setVideoUploadDisabledUrl(String url) {
        putStringValue("VIDEO_UPLOAD_DISABLED_URL", url);
    }

    public String getWebNotificationsUrl() {
        return getStringValue("WEB_NOTIFICATIONS_URL", null);
    }

    public void setWebNotificationsUrl(String url) {
        putStringValue("WEB_NOTIFICATIONS_URL", url);
    }

    public void setWebNotificationsEnabled(boolean enabled) {
        putBooleanValue("WEB_NOTIFICATIONS_ENABLED", enabled);
    }

    /**
     * Default 0.75f. getCameraAspectRatio, getVideoHwRatio, getCropRatio, getVideoCropRatio and
     * getVideoAspectRatio all return this one value. The front ratio setter below writes its own
     * key.
     */
    public float getRecordingHwRatio() {
        return getFloatValue("RECORDING_HW_RATIO", 0.75f);
    }

    public void setRecordingHwRatio(float val) {
        putFloatValue("RECORDING_HW_RATIO", val);
    }

    public void setRecordingFrontHwRatio(float val) {
        putFloatValue("RECORDING_FRONT_HW_RATIO", val);
    }

    /**
     * Generic float reader. Like the other typed readers, it throws ClassCastException if the key
     * holds another type.
     */
    public float getFloatValue(String key, float def) {
        return prefs.getFloat(key, def);
    }

    public String getFaqUrl() {
        return getStringValue("FAQ_URL", null);
    }

    public void setFaqUrl(String url) {
        putStringValue("FAQ_URL", url);
    }

    public String getFcmToken() {
        return getStringValue("FCM_TOKEN", null);
    }

    public void setFcmToken(String token) {
        putStringValue("FCM_TOKEN", token);
    }

    /**
     * The default comes from AppUtils.shouldForceLocation on every call and is used only while
     * nothing is stored. isLocationMandatory and isLocationPermissionRequired read this.
     */
    public boolean getForceLocationPermission() {
        return getBooleanValue("FORCE_LOCATION_PERMISSION", AppUtils.shouldForceLocation());
    }

    public void setForceLocationPermission(boolean force) {
        putBooleanValue("FORCE_LOCATION_PERMISSION", force);
    }

    /**
     * isLoggedInFeatureEnabled and shouldLoginAfterLanguage both return this flag.
     */
    public boolean getForceLogin() {
        return getBooleanValue("FORCE_LOGIN", false);
    }

    public void setForceLogin(boolean force) {
        putBooleanValue("FORCE_LOGIN", force);
    }

    public boolean getForceManualLocation() {
        AppUtils.shouldForceLocation();
        return getBooleanValue("FORCE_MANUAL_LOCATION", false);
    }

    public void setForceManualLocation(boolean force) {
        putBooleanValue("FORCE_MANUAL_LOCATION", force);
    }

    public boolean getForcePhoneNumber() {
        return getBooleanValue("FORCE_PHONE_NUMBER", false);
    }

    public void setForcePhoneNumber(boolean force) {
        putBooleanValue("FORCE_PHONE_NUMBER", force);
    }

    /**
     * getFreshchatRestoreId and getRestoreId read this key, and setFreshchatRestoreId and
     * setRestoreId write it.
     */
    public String getFreshChatRestoreId() {
        return getStringValue("FRESH_CHAT_RESTORE_ID", null);
    }

    public void setFreshChatRestoreId(String restoreId) {
        putStringValue("FRESH_CHAT_RESTORE_ID", restoreId);
    }

    /**
     * Default 1. getGalleryMaxAgeDays, getGalleryVideoMaxAgeDays and getMediaLookbackDays return
     * it.
     */
    public int getGallerySelectionDays() {
        return getIntValue("GALLERY_SELECTION_DAYS", 1);
    }

    public void setGallerySelectionDays(int days) {
        putIntValue("GALLERY_SELECTION_DAYS", days);
    }

    /**
     * The int literal 43200000 widens to long. It is the same number as the analytics maximum
     * default, 12*60*60*1000.
     */
    public long getGcmPushTtlDuration() {
        return getLongValue("GCM_PUSH_TTL_DURATION", 43200000);
    }

    public void setGcmPushTtlDuration(long value) {
        putLongValue("GCM_PUSH_TTL_DURATION", value);
    }

    public int getGroupJoinedOffsetCount() {
        return getIntValue("GROUP_JOINED_OFFSET_COUNT", 0);
    }

    /**
     * Default 10. getImageVideoDuration forwards here.
     */
    public int getImage2videoDuration() {
        return getIntValue("IMAGE2VIDEO_DURATION", 10);
    }

    public void setImage2videoDuration(int imageToVideoDurationCount) {
        putIntValue("IMAGE2VIDEO_DURATION", imageToVideoDurationCount);
    }

    public void setInpixDetailUrl(String url) {
        putStringValue("INPIX_DETAIL_URL", url);
    }

    /**
     * Boxes a primitive read, so the result is never null. isPlanCancelled forwards here.
     */
    public Boolean getInpixPlanCancelled() {
        return getBooleanValue("INPIX_PLAN_CANCELLED", false);
    }

    public void setInpixPlanCancelled(Boolean isCancelled) {
        // Boolean.TRUE.equals maps both null and false to false, so a null argument stores false
        // instead of failing on unboxing.
        putBooleanValue("INPIX_PLAN_CANCELLED", Boolean.TRUE.equals(isCancelled));
    }

    public String getInpixPaymentCardId() {
        return getStringValue("INPIX_PAYMENT_CARD_ID", "");
    }

    public void setInpixPaymentCardId(String cardId) {
        putStringValue("INPIX_PAYMENT_CARD_ID", cardId);
    }

    public void setInpixOrderId(String orderId) {
        putStringValue("INPIX_ORDER_ID", orderId);
    }

    /**
     * getPlanName and getUserPlan read this plan type. getPaymentMethod, getPaymentInfo and
     * getSubscriptionId read the payment mode, source info and subscription id below.
     */
    public String getInpixPlanType() {
        return getStringValue("INPIX_PLAN_TYPE", "");
    }

    public void setInpixPlanType(String inpixPlanType) {
        putStringValue("INPIX_PLAN_TYPE", inpixPlanType);
    }

    public String getInpixPaymentType() {
        return getStringValue("INPIX_PAYMENT_TYPE", "");
    }

    public void setInpixPaymentType(String inpixPaymentType) {
        putStringValue("INPIX_PAYMENT_TYPE", inpixPaymentType);
    }

    /**
     * The returned set belongs to the store. addInpixReadCardId copies it before adding, and any
     * other change must copy it too.
     */
    public Set<String> getInpixReadCardIdList() {
        return getStringSetValue("INPIX_READ_CARD_ID_LIST", new HashSet<>());
    }

    public String getInpixValidityDate() {
        // The getter and setter share this key spelling, so changing it in one place would hide
        // previously stored dates. getPlanValidity reads it.
        return getStringValue("INPIX_VALDITIY_DATE", "");
    }

    public void setInpixValidityDate(String inpixValidityDate) {
        putStringValue("INPIX_VALDITIY_DATE", inpixValidityDate);
    }

    public String getInpixPaymentMode() {
        return getStringValue("INPIX_PAYMENT_MODE", "");
    }

    public void setInpixPaymentMode(String inpixPaymentMode) {
        putStringValue("INPIX_PAYMENT_MODE", inpixPaymentMode);
    }

    public String getInpixPaymentSourceInfo() {
        return getStringValue("INPIX_PAYMENT_SOURCE_INFO", "");
    }

    public void setInpixPaymentSourceInfo(String inpixPaymentSourceInfo) {
        putStringValue("INPIX_PAYMENT_SOURCE_INFO", inpixPaymentSourceInfo);
    }

    public String getInpixSubscriptionId() {
        return getStringValue("INPIX_SUBSCRIPTION_ID", "");
    }

    public void setInpixSubscriptionId(String inpixSubscriptionId) {
        putStringValue("INPIX_SUBSCRIPTION_ID", inpixSubscriptionId);
    }

    /**
     * Floats boxed on return, 480.0f wide and 720.0f high by default. The setters unbox Float, so
     * null must not be passed.
     */
    public Float getInitialLiveStreamWidth() {
        return getFloatValue("INITIAL_LIVE_STREAM_WIDTH", 480.0f);
    }

    public void setInitialLiveStreamWidth(Float width) {
        putFloatValue("INITIAL_LIVE_STREAM_WIDTH", width);
    }

    public Float getInitialLiveStreamHeight() {
        return getFloatValue("INITIAL_LIVE_STREAM_HEIGHT", 720.0f);
    }

    public void setInitialLiveStreamHeight(Float height) {
        putFloatValue("INITIAL_LIVE_STREAM_HEIGHT", height);
    }

    /**
     * Defaults to a bitrate of 100000 and a frame rate of 30 for an initial live stream.
     */
    public int getInitialLiveStreamBitrate() {
        return getIntValue("INITIAL_LIVE_STREAM_BITRATE", 100000);
    }

    public void setInitialLiveStreamBitrate(int bitrate) {
        putIntValue("INITIAL_LIVE_STREAM_BITRATE", bitrate);
    }

    public int getInitialLiveStreamFramerate() {
        return getIntValue("INITIAL_LIVE_STREAM_FRAMERATE", 30);
    }

    public void setInitialLiveStreamFramerate(int framerate) {
        putIntValue("INITIAL_LIVE_STREAM_FRAMERATE", framerate);
    }

    /**
     * getAppVariant, isAlternateAccentEnabled and useInshortsAccent all derive from this flag.
     */
    public boolean getInshortsIconSet() {
        return getBooleanValue("INSHORTS_ICON_SET", false);
    }

    public void setInstallReferrer(String referrer) {
        putStringValue("INSTALL_REFERRER", referrer);
    }

    public void setInstallTime(long time) {
        putLongValue("INSTALL_TIME", time);
    }

    public boolean getInvalidateProfileFeed() {
        return getBooleanValue("INVALIDATE_PROFILE_FEED", false);
    }

    public void setInvalidateProfileFeed(boolean invalidate) {
        putBooleanValue("INVALIDATE_PROFILE_FEED", invalidate);
    }

    /**
     * isAdBookingEnabled and isBookingEnabled return this flag. The name and mobile mandatory
     * flags below back isNameRequired and isPhoneRequired.
     */
    public boolean getIsAdBookingEnabled() {
        return getBooleanValue("IS_AD_BOOKING_ENABLED", false);
    }

    public boolean getIsBookingMobileMandatory() {
        return getBooleanValue("IS_BOOKING_MOBILE_MANDATORY", false);
    }

    public boolean getIsBookingNameMandatory() {
        return getBooleanValue("IS_BOOKING_NAME_MANDATORY", false);
    }

    public boolean getIsCoverageReportEnabled() {
        return getBooleanValue("IS_COVERAGE_REPORT_ENABLED", false);
    }

    /**
     * Defaults to true. isBottomBarAdEnabled reads it.
     */
    public boolean getIsAdsEnabled() {
        return getBooleanValue("IS_ADS_ENABLED", true);
    }

    public void setIsAdsEnabled(boolean isAdsEnabled) {
        putBooleanValue("IS_ADS_ENABLED", isAdsEnabled);
    }
    public boolean getIsChatEnabled() {
        return getBooleanValue("IS_CHAT_ENABLED", false);
    }
    /**
     * The key is lower case, unlike its neighbours, and the setter uses the same spelling.
     * isReplyEnabled reads it.
     */
    public boolean getIsReplyFeatureEnabled() {
        return getBooleanValue("is_reply_feature_enabled", false);
    }

    public boolean getIsCreateAdBookingEnabled() {
        return getBooleanValue("IS_CREATE_AD_BOOKING_ENABLED", false);
    }

    public boolean getIsCreatePollEnabled() {
        return getBooleanValue("IS_CREATE_POLL_ENABLED", false);
    }

    public boolean getIsDocumentUploadEnabled() {
        return getBooleanValue("IS_DOCUMENT_UPLOAD_ENABLED", false);
    }

    /**
     * Defaults to true.
     */
    public boolean getIsEnabledDefaultSplashScreen() {
        return getBooleanValue("IS_ENABLED_DEFAULT_SPLASH_SCREEN", true);
    }

    public void setIsEnabledDefaultSplashScreen(boolean isEnabled) {
        putBooleanValue("IS_ENABLED_DEFAULT_SPLASH_SCREEN", isEnabled);
    }

    /**
     * isPublicHeaderEnabled and isPublicInshortsEnabled both return this flag.
     */
    public boolean getIsEnabledPublicInshortsHeader() {
        return getBooleanValue("IS_ENABLED_PUBLIC_INSHORTS_HEADER", false);
    }

    public boolean getIsEnabledRateMonitor() {
        return getBooleanValue("IS_ENABLED_RATE_MONITOR", false);
    }

    public boolean getIsInpixPlanActive() {
        return getBooleanValue("IS_INPIX_PLAN_ACTIVE", false);
    }

    /**
     * Read and written through the store directly, without the generic helpers; false by default.
     */
    public boolean getIsLoadingOldFeed() {
        return prefs.getBoolean("IS_LOADING_OLD_FEED", false);
    }

    public void setIsLoadingOldFeed(boolean isLoadingNewFeed) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("IS_LOADING_OLD_FEED", isLoadingNewFeed);
        editor.apply();
    }

    public boolean getIsMiui() {
        return getBooleanValue("IS_MIUI", false);
    }

    public boolean getIsMixpanelEnabled() {
        return getBooleanValue("IS_MIXPANEL_ENABLED", false);
    }

    /**
     * isAccountSwitchEnabled and isSwitchAccountEnabled return this.
     */
    public boolean getIsMultipleLoginEnabled() {
        return getBooleanValue("IS_MULTIPLE_LOGIN_ENABLED", false);
    }

    public boolean getIsNewDesignEnabled() {
        return getBooleanValue("IS_NEW_DESIGN_ENABLED", false);
    }

    public boolean getIsNewsTargetEnabled() {
        return getBooleanValue("IS_NEWS_TARGET_ENABLED", false);
    }

    public boolean getIsPerformanceDialogShown() {
        return getBooleanValue("IS_PERFORMANCE_DIALOG_SHOWN", false);
    }

    public boolean getIsPerformanceReportEnabled() {
        return getBooleanValue("IS_PERFORMANCE_REPORT_ENABLED", false);
    }

    public boolean getIsPremiumUser() {
        return getBooleanValue("IS_PREMIUM_USER", false);
    }

    public boolean getIsUserLeaveEnabled() {
        return getBooleanValue("IS_USER_LEAVE_ENABLED", false);
    }

    public boolean getIsVerifiedReportEnabled() {
        return getBooleanValue("IS_VERIFIED_REPORT_ENABLED", false);
    }

    /**
     * Defaults to true. canUploadVideo and isRecordActionEnabled return this flag.
     */
    public boolean getIsVideoUploadEnabled() {
        return getBooleanValue("IS_VIDEO_UPLOAD_ENABLED", true);
    }

    /**
     * markVideoUploadVarReset sets this to true and takes no argument.
     */
    public boolean getIsVideoUploadVarReset() {
        return getBooleanValue("IS_VIDEO_UPLOAD_VAR_RESET", false);
    }

    public boolean getIsVipPackagePlanActive() {
        return getBooleanValue("IS_VIP_PACKAGE_PLAN_ACTIVE", false);
    }

    /**
     * The live stream card id, key and server all default to "" rather than null.
     */
    public String getIvsStreamCardId() {
        return getStringValue("IVS_STREAM_CARD_ID", "");
    }

    public void setIvsStreamCardId(String id) {
        putStringValue("IVS_STREAM_CARD_ID", id);
    }

    public String getIvsStreamKey() {
        return getStringValue("IVS_STREAM_KEY", "");
    }

    public void setIvsStreamKey(String streamKey) {
        putStringValue("IVS_STREAM_KEY", streamKey);
    }

    public String getIvsStreamServer() {
        return getStringValue("IVS_STREAM_SERVER", "");
    }

    public void setIvsStreamServer(String streamServer) {
        putStringValue("IVS_STREAM_SERVER", streamServer);
    }

    public boolean getIsGalleryUploadEnabled(){
        return getBooleanValue("IS_GALLERY_UPLOAD_ENABLED", false);
    }

    /**
     * Many setters below take a Boolean and unbox it, so each must receive a non-null value.
     * setInpixPlanCancelled above instead maps null to false.
     */
    public void setIsPerformanceReportEnabled(Boolean isPerformanceReportEnabled) {
        putBooleanValue("IS_PERFORMANCE_REPORT_ENABLED", isPerformanceReportEnabled);
    }

    public void setIsNewsTargetEnabled(boolean isNewsTargetEnabledFromConfig) {
        putBooleanValue("IS_NEWS_TARGET_ENABLED", isNewsTargetEnabledFromConfig);
    }

    public void setIsNewDesignEnabled(boolean isNewDesignEnabled) {
        putBooleanValue("IS_NEW_DESIGN_ENABLED", isNewDesignEnabled);
    }

    public void setIsVipPackagePlanActive(boolean isActive) {
        putBooleanValue("IS_VIP_PACKAGE_PLAN_ACTIVE", isActive);
    }

    public void setIsPremiumUser(Boolean isPremiumUser) {
        putBooleanValue("IS_PREMIUM_USER", isPremiumUser);
    }

    public void setIsVerifiedReportEnabled(Boolean isVerifiedReportEnabled) {
        putBooleanValue("IS_VERIFIED_REPORT_ENABLED", isVerifiedReportEnabled);
    }

    public void setIsPerformanceDialogShown(boolean isEnabled) {
        putBooleanValue("IS_PERFORMANCE_DIALOG_SHOWN", isEnabled);
    }

    public void setIsCreateAdBookingEnabled(Boolean isEnabled) {
        putBooleanValue("IS_CREATE_AD_BOOKING_ENABLED", isEnabled);
    }

    public void setIsUserLeaveEnabled(boolean enabled) {
        putBooleanValue("IS_USER_LEAVE_ENABLED", enabled);
    }

    public void setDownloadReportEnabled(Boolean isEnabled) {
        putBooleanValue("DOWNLOAD_REPORT_ENABLED", isEnabled);
    }

    public void setInshortsIconSet(Boolean isSet) {
        putBooleanValue("INSHORTS_ICON_SET", isSet);
    }

    public void setIsCoverageReportEnabled(Boolean isCoverageReportEnabled) {
        putBooleanValue("IS_COVERAGE_REPORT_ENABLED", isCoverageReportEnabled);
    }

    public void setIsAdBookingEnabled(Boolean isEnabled) {
        putBooleanValue("IS_AD_BOOKING_ENABLED", isEnabled);
    }

    public void setIsBookingMobileMandatory(boolean isRequired) {
        putBooleanValue("IS_BOOKING_MOBILE_MANDATORY", isRequired);
    }

    public void setIsBookingNameMandatory(boolean isRequired) {
        putBooleanValue("IS_BOOKING_NAME_MANDATORY", isRequired);
    }

    public void setIsEnabledRateMonitor(boolean isEnabled) {
        putBooleanValue("IS_ENABLED_RATE_MONITOR", isEnabled);
    }

    public void setIsEnabledPublicInshortsHeader(Boolean isEnabled) {
        putBooleanValue("IS_ENABLED_PUBLIC_INSHORTS_HEADER", isEnabled);
    }

    public void setIsInpixPlanActive(boolean isActive) {
        putBooleanValue("IS_INPIX_PLAN_ACTIVE", isActive);
    }

    public void setIsChatEnabled(Boolean isEnabled) {
        putBooleanValue("IS_CHAT_ENABLED", isEnabled);
    }

    public void setIsReplyFeatureEnabled(boolean isEnabled) {
        putBooleanValue("is_reply_feature_enabled", isEnabled);
    }

    public void setIsCreatePollEnabled(Boolean isCreatePollEnabled) {
        putBooleanValue("IS_CREATE_POLL_ENABLED", isCreatePollEnabled);
    }

    public void setIsVideoUploadEnabled(Boolean isVideoUploadEnabled) {
        putBooleanValue("IS_VIDEO_UPLOAD_ENABLED", isVideoUploadEnabled);
    }

    public void setIsGalleryUploadEnabled(Boolean isGalleryUploadEnabled) {
        putBooleanValue("IS_GALLERY_UPLOAD_ENABLED", isGalleryUploadEnabled);
    }

    public void setIsDocumentUploadEnabled(Boolean isDocumentUploadEnabled) {
        putBooleanValue("IS_DOCUMENT_UPLOAD_ENABLED", isDocumentUploadEnabled);
    }

    public void setIsMultipleLoginEnabled(Boolean isMultipleLoginEnabled) {
        putBooleanValue("IS_MULTIPLE_LOGIN_ENABLED", isMultipleLoginEnabled);
    }

    public void setIsMixpanelEnabled(boolean isEnabledFromConfig) {
        putBooleanValue( "IS_MIXPANEL_ENABLED", isEnabledFromConfig);
    }

    /**
     * setUploadInProgress forwards here, and setUploadFinished writes the negation.
     */
    public void setIsVideoUploading(boolean isUploading) {
        putBooleanValue("IS_VIDEO_UPLOADING", isUploading);
    }

    public boolean getCommentsEnabled() {
        return getBooleanValue("COMMENTS_ENABLED", false);
    }

    public void setCommentsEnabled(boolean isEnabled) {
        putBooleanValue("COMMENTS_ENABLED", isEnabled);
    }

    public boolean getEnableImage2videoFeature() {
        return getBooleanValue("ENABLE_IMAGE2VIDEO_FEATURE", false);
    }

    public void setEnableImage2videoFeature(boolean shouldEnable) {
        putBooleanValue("ENABLE_IMAGE2VIDEO_FEATURE", shouldEnable);
    }

    /**
     * isAutoNextEnabled and isAutoPlayTimerEnabled read this, and
     * setShowAutonextVideoSettings(false) clears it.
     */
    public boolean getEnableAutoplayTimer() {
        return getBooleanValue("ENABLE_AUTOPLAY_TIMER", false);
    }

    public void setEnableAutoplayTimer(boolean should) {
        putBooleanValue("ENABLE_AUTOPLAY_TIMER", should);
    }

    public boolean getEnableTextPostCreation() {
        return getBooleanValue("ENABLE_TEXT_POST_CREATION", false);
    }

    public void setEnableTextPostCreation(boolean shouldEnable) {
        putBooleanValue("ENABLE_TEXT_POST_CREATION", shouldEnable);
    }

    /**
     * canDeletePosts, isDeleteAllowed and isDeleteEnabled all return this flag.
     */
    public boolean getEnableDeleteCard() {
        return getBooleanValue("ENABLE_DELETE_CARD", false);
    }

    public void setEnableDeleteCard(boolean should) {
        putBooleanValue("ENABLE_DELETE_CARD", should);
    }

    public boolean getEnableScreenshots() {
        return getBooleanValue("ENABLE_SCREENSHOTS", false);
    }

    public void setEnableScreenshots(boolean should) {
        putBooleanValue("ENABLE_SCREENSHOTS", should);
    }

    public boolean getEnableInpixPost() {
        return getBooleanValue("ENABLE_INPIX_POST", false);
    }

    public void setEnableInpixPost(boolean should) {
        putBooleanValue("ENABLE_INPIX_POST", should);
    }

    /**
     * Defaults to true.
     */
    public boolean getEnableMixpanelScreenEvent() {
        return getBooleanValue("ENABLE_MIXPANEL_SCREEN_EVENT", true);
    }

    public void setEnableMixpanelScreenEvent(boolean should) {
        putBooleanValue("ENABLE_MIXPANEL_SCREEN_EVENT", should);
    }

    /**
     * getEnableMixpanelCustomEvents returns this.
     */
    public boolean getEnableMixpanelCustomCardCustomEvent() {
        return getBooleanValue("ENABLE_MIXPANEL_CUSTOM_CARD_CUSTOM_EVENT", false);
    }

    public void setEnableMixpanelCustomCardCustomEvent(boolean should) {
        putBooleanValue("ENABLE_MIXPANEL_CUSTOM_CARD_CUSTOM_EVENT", should);
    }

    /**
     * isAdMissLoggingEnabled, isLogAdNotShownEnabled and shouldLogAdNotShown read this flag.
     */
    public boolean getEnableNoFillErrorEvent() {
        return getBooleanValue("ENABLE_NO_FILL_ERROR_EVENT", false);
    }

    public void setEnableNoFillErrorEvent(boolean should) {
        putBooleanValue("ENABLE_NO_FILL_ERROR_EVENT", should);
    }

    /**
     * isPipAllowed and isPipEnabled return it.
     */
    public boolean getEnablePipMode() {
        return getBooleanValue("ENABLE_PIP_MODE", false);
    }

    public void setEnablePipMode(boolean enablePipMode) {
        putBooleanValue("ENABLE_PIP_MODE", enablePipMode);
    }

    /**
     * Defaults to true. isPostRejectionInfoEnabled reads it.
     */
    public boolean getEnablePostRejectionDialog() {
        return getBooleanValue("ENABLE_POST_REJECTION_DIALOG", true);
    }

    public void setEnablePostRejectionDialog(boolean should) {
        putBooleanValue("ENABLE_POST_REJECTION_DIALOG", should);
    }

    public void setEnablePlusTab(boolean should) {
        putBooleanValue("ENABLE_PLUS_TAB", should);
    }

    /**
     * The plus and discover tabs default to true. isDiscoverEnabled and isSocialTabsEnabled read
     * the discover flag.
     */
    public boolean getEnablePlusTab() {
        return getBooleanValue("ENABLE_PLUS_TAB", true);
    }

    public boolean getEnableDiscoverTab() {
        return getBooleanValue("ENABLE_DISCOVER_TAB", true);
    }

    public void setEnableDiscoverTab(boolean enableDiscoverTab) {
        putBooleanValue("ENABLE_DISCOVER_TAB", enableDiscoverTab);
    }

    /**
     * isSoftwareLayerEnabled, shouldUseSoftwareLayer, isWebViewSoftwareLayerEnabled and
     * useSoftwareWebViewLayer all return this flag.
     */
    public boolean getEnableHardwareAccHack() {
        return getBooleanValue("ENABLE_HARDWARE_ACC_HACK", false);
    }

    public void setEnableHardwareAccHack(boolean should) {
        putBooleanValue("ENABLE_HARDWARE_ACC_HACK", should);
    }

    public void setEnableAdditionalEvent(boolean should) {
        // The key spelling is shared with getEnableAdditionalEvent, so both sides must change
        // together. isAdRequestLoggingEnabled reads it.
        putBooleanValue("ENABLE_ADDITONAL_EVENT", should);
    }

    public void setEnableCardEventBatchInMixpanel(boolean should) {
        putBooleanValue("ENABLE_CARD_EVENT_BATCH_IN_MIXPANEL", should);
    }

    public void setEnableDeviceAnalytics(boolean should) {
        putBooleanValue("ENABLE_DEVICE_ANALYTICS", should);
    }

    public void setEnableAdditionalFieldForUpload(boolean should) {
        putBooleanValue("ENABLE_ADDITIONAL_FIELD_FOR_UPLOAD", should);
    }

    /**
     * Defaults to true.
     */
    public boolean getEnableAdditionalFieldForUpload() {
        return getBooleanValue("ENABLE_ADDITIONAL_FIELD_FOR_UPLOAD", true);
    }

    public void setEnableImageCard(boolean shouldEnable) {
        putBooleanValue("ENABLE_IMAGE_CARD", shouldEnable);
    }

    public void setEnableMobileSideCompression(Boolean shouldEnable) {
        putBooleanValue("ENABLE_MOBILE_SIDE_COMPRESSION", shouldEnable);
    }

    public void setEnableVideoDelayEventBatchInMixpanel(boolean should) {
        putBooleanValue("ENABLE_VIDEO_DELAY_EVENT_BATCH_IN_MIXPANEL", should);
    }

    public void setEnableReleaseOrder(boolean should) {
        putBooleanValue("ENABLE_RELEASE_ORDER", should);
    }

    public boolean getEnableDeviceAnalytics() {
        return getBooleanValue("ENABLE_DEVICE_ANALYTICS", false);
    }

    public boolean getEnableAdditionalEvent() {
        return getBooleanValue("ENABLE_ADDITONAL_EVENT", false);
    }

    public boolean getEnableCardEventBatchInMixpanel() {
        return getBooleanValue("ENABLE_CARD_EVENT_BATCH_IN_MIXPANEL", false);
    }

    public boolean getEnableNewFeed() {
        return getBooleanValue("ENABLE_NEW_FEED", false);
    }

    public void setEnableNewFeed(boolean shouldEnable) {
        putBooleanValue("ENABLE_NEW_FEED", shouldEnable);
    }

    /**
     * The notification and video delay batch flags and mobile side compression default to true,
     * while the card batch flag defaults to false.
     */
    public boolean getEnableNotificationEventBatchInMixpanel() {
        return getBooleanValue("ENABLE_NOTIFICATION_EVENT_BATCH_IN_MIXPANEL", true);
    }

    /**
     * The background music and event date options both default to true.
     */
    public boolean getEnableBackgroundMusicFeature() {
        return getBooleanValue("ENABLE_BACKGROUND_MUSIC_FEATURE", true);
    }

    public void setEnableBackgroundMusicFeature(boolean shouldEnable) {
        putBooleanValue("ENABLE_BACKGROUND_MUSIC_FEATURE", shouldEnable);
    }

    public boolean getEnableEventDateOption() {
        return getBooleanValue("ENABLE_EVENT_DATE_OPTION", true);
    }

    public void setEnableEventDateOption(boolean shouldEnable) {
        putBooleanValue("ENABLE_EVENT_DATE_OPTION", shouldEnable);
    }

    public boolean getEnableImageCard() {
        return getBooleanValue("ENABLE_IMAGE_CARD", false);
    }

    public void setEnableNotificationEventBatchInMixpanel(boolean should) {
        putBooleanValue("ENABLE_NOTIFICATION_EVENT_BATCH_IN_MIXPANEL", should);
    }

    public void setEnableSummaryField(boolean enableSummaryField) {
        putBooleanValue("ENABLE_SUMMARY_FIELD", enableSummaryField);
    }

    public boolean getEnableSummaryField() {
        return getBooleanValue("ENABLE_SUMMARY_FIELD", false);
    }

    public boolean getEnableUnfocusedOverlay() {
        return getBooleanValue("ENABLE_UNFOCUSED_OVERLAY", false);
    }

    public void setEnableUnfocusedOverlay(boolean enableUnfocussedOverlay) {
        putBooleanValue("ENABLE_UNFOCUSED_OVERLAY", enableUnfocussedOverlay);
    }

    public void setEnableLikedList(boolean shouldEnable) {
        putBooleanValue("ENABLE_LIKED_LIST", shouldEnable);
    }

    public boolean getEnableVideoDelayEventBatchInMixpanel() {
        return getBooleanValue("ENABLE_VIDEO_DELAY_EVENT_BATCH_IN_MIXPANEL", true);
    }

    /**
     * isLocalCompressionEnabled forwards here.
     */
    public boolean getEnableMobileSideCompression() {
        return getBooleanValue("ENABLE_MOBILE_SIDE_COMPRESSION", true);
    }

    /**
     * Defaults to true. isReleaseOrderRequired reads it.
     */
    public boolean getEnableReleaseOrder() {
        return getBooleanValue("ENABLE_RELEASE_ORDER", true);
    }

    /**
     * getShowDiscoverNewBadge returns this flag.
     */
    public boolean getDiscoverNewFeedPugmark() {
        return getBooleanValue("DISCOVER_NEW_FEED_PUGMARK", false);
    }

    public void setDiscoverNewFeedPugmark(boolean show) {
        putBooleanValue("DISCOVER_NEW_FEED_PUGMARK", show);
    }

    /**
     * Stored as an int, not a boolean; 0 by default.
     */
    public int getDataSaverEnabled() {
        return getIntValue("DATA_SAVER_ENABLED", 0);
    }

    /**
     * Empty when unset. getCityName, getLocation and getUserLocation all return this value.
     */
    public String getDistrict() {
        return getStringValue("DISTRICT", "");
    }

    public void setDetectedRegion(String region) {
        putStringValue("DETECTED_REGION", region);
    }

    @NonNull
    public String getDatadogConfig() {
        return getStringValue("DATADOG_CONFIG", DatadogConfig.defaultDdConfig());
    }

    public void setDatadogConfig(DatadogConfig ddConfig) {
        // Stores the JSON text that DatadogConfig.toJson produces. The getter hands back that
        // text, not a config object.
        putStringValue("DATADOG_CONFIG", DatadogConfig.toJson(ddConfig));
    }

    /**
     * -1 when unset. getCommentsPanelHeight forwards here.
     */
    public int getCommentsHeight() {
        return getIntValue("COMMENTS_HEIGHT", -1);
    }

    public void setCommentsHeight(int height) {
        putIntValue("COMMENTS_HEIGHT", height);
    }

    /**
     * Boxed from a primitive read, so never null; 0 when unset. getCovidDataFetchTime returns it.
     */
    public Long getCovidDataUpdatedAt() {
        return getLongValue("COVID_DATA_UPDATED_AT", 0L);
    }

    public void setCovidDataUpdatedAt(long time) {
        putLongValue("COVID_DATA_UPDATED_AT", time);
    }

    /**
     * getDiscoverPugmarkCount and setDiscoverPugmarkCount forward to this shown-count pair.
     */
    public void setDiscoverPugmarkCardShown(int val) {
        putIntValue("DISCOVER_PUGMARK_CARD_SHOWN", val);
    }

    public void setDiscoverPugmarkShownTime(Long time) {
        putLongValue("DISCOVER_PUGMARK_SHOWN_TIME", time);
    }

    public boolean getDarkModeEnabled() {
        return getBooleanValue("DARK_MODE_ENABLED", false);
    }

    public void setDarkModeEnabled(boolean enabled) {
        putBooleanValue("DARK_MODE_ENABLED", enabled);
    }

    public String getDeviceGroup() {
        return getStringValue("DEVICE_GROUP", "");
    }

    public void setDeviceGroup(String group) {
        putStringValue("DEVICE_GROUP", group);
    }

    /**
     * Stores the hash code as given.
     */
    public void setDeviceHash(int hashCode) {
        putIntValue("DEVICE_HASH", hashCode);
    }

    public void setDefaultFrontCam(boolean isFront) {
        putBooleanValue("DEFAULT_FRONT_CAM", isFront);
    }

    public void setDiscoverPugmarkResetTime(Long time) {
        putLongValue("DISCOVER_PUGMARK_RESET_TIME", time);
    }

    public void setDistrict(String district) {
        putStringValue("DISTRICT", district);
    }

    public void setDiscoverPugmarkCardPos(int cardPos) {
        putIntValue("DISCOVER_PUGMARK_CARD_POS", cardPos);
    }

    public boolean getUpdateFirebasePhoneNumber() {
        return prefs.getBoolean("UPDATE_FIREBASE_PHONE_NUMBER", false);
    }

    public void setUpdateFirebasePhoneNumber(boolean boolval) {
        putBooleanValue("UPDATE_FIREBASE_PHONE_NUMBER", boolval);
    }

    public boolean getWebPushPermissionAsked() {
        return getBooleanValue("WEB_PUSH_PERMISSION_ASKED", false);
    }

    public void setWebPushPermissionAsked(boolean asked) {
        putBooleanValue("WEB_PUSH_PERMISSION_ASKED", asked);
    }

    /**
     * Read directly. incrementAppOpeningCount adds one to it.
     */
    public int getAppOpeningCount() {
        return prefs.getInt("APP_OPENING_COUNT", 0);
    }

    public boolean getAskContactPermission() {
        return getBooleanValue("ASK_CONTACT_PERMISSION", false);
    }

    public void setAskContactPermission(boolean ask) {
        putBooleanValue("ASK_CONTACT_PERMISSION", ask);
    }

    /**
     * Returns the stored id, or derives one, persists it and returns it. Example: nothing is
     * stored and getAndroidId yields an id, so the UUID derived from it is stored. Later calls
     * return that stored text without recomputing.
     */
    public String getDeviceId() {
        String deviceId = prefs.getString("DEVICE_ID", null);

        // TextUtils.isEmpty treats both a missing key and an empty stored string as needing a new
        // id.
        if (TextUtils.isEmpty(deviceId)) {
            String androidId = getAndroidId();
            if (!TextUtils.isEmpty(androidId)) {
                // nameUUIDFromBytes gives a name-based UUID, so the same Android id yields the
                // same text on every call. getBytes uses the platform default charset.
                deviceId = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
            }
            if (TextUtils.isEmpty(deviceId)) {
                // Reached when getAndroidId returned null. The id then comes from
                // AppUtils.generateUuid.
                deviceId = AppUtils.generateUuid();
            }
            // Persisting the chosen id keeps later calls stable, even if the Android id becomes
            // available afterwards. getInstallId returns this id too.
            prefs.edit().putString("DEVICE_ID", deviceId).apply();
        }
        return deviceId;
    }

    /**
     * Mean buffering per recorded card, computed from the totals that recordBufferingStats keeps.
     */
    public float getAverageBufferingTime() {
        int totalBufferingTime = getIntValue("TOTAL_BUFFERING_TIME", 0);
        int totalBufferingCards = getIntValue("TOTAL_BUFFERING_CARDS", 0);
        // Guards against division by zero: with no cards recorded, the result is 0 instead of an
        // ArithmeticException from int division.
        if (totalBufferingCards == 0) {
            return 0L;
        } else {
            // The division is between ints, so it truncates before widening to float: totals 7 and
            // 2 give 3.0.
            return totalBufferingTime / totalBufferingCards;
        }
    }

    public float getAverageCardTime() {
        int totalCardTime = getIntValue("TOTAL_CARD_TIME", 0);
        // Uses the buffering card count as the denominator because recordBufferingStats adds one
        // to that count on every call that adds card time. Totals 900 and 4 give 225.0.
        int totalBufferingCards = getIntValue("TOTAL_BUFFERING_CARDS", 0);
        if (totalBufferingCards == 0) {
            return 0L;
        } else {
            return totalCardTime / totalBufferingCards;
        }
    }

    public void recordLastAppOpenTime() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("LAST_APP_OPEN_TIME", System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Adds timeSpent to the time total and one to the card count, then checks for a batch. The
     * flush reads both totals, so both updates must land first.
     */
    public void recordCardTimeSpent(long timeSpent) {
        long currentTime = getLongValue("TOTAL_CARD_TIME_SPENT", 0L);
        currentTime += timeSpent;
        putLongValue("TOTAL_CARD_TIME_SPENT", currentTime);
        int totalCardsSwiped = getIntValue("TOTAL_CARDS_SWIPED", 0);
        totalCardsSwiped++;
        putIntValue("TOTAL_CARDS_SWIPED", totalCardsSwiped);
        // With force false, logging happens only once the count reaches 100.
        flushCardsSwiped(false);
    }

    /**
     * Increments the shown count, then lets flushNotificationShownCount log it and zero it at 100.
     */
    public void recordNotificationShown() {
        int totalNotificationShown = getIntValue("TOTAL_NOTIFICATION_SHOWN_COUNT", 0);
        totalNotificationShown++;
        putIntValue("TOTAL_NOTIFICATION_SHOWN_COUNT", totalNotificationShown);
        flushNotificationShownCount(false);
    }

    /**
     * Adds one delay sample to the total and the count, then runs the unforced flush. Example: 99
     * samples summing to 9900, plus a delay of 100, make 100 samples and 10000, which are logged
     * and reset.
     */
    public void recordVideoCardInitialDelay(long cardInitialDelay) {
        long cardInitialDelayTotal = getLongValue("TOTAL_VIDEO_CARD_INITIAL_DELAY", 0L);
        cardInitialDelayTotal += cardInitialDelay;
        putLongValue("TOTAL_VIDEO_CARD_INITIAL_DELAY", cardInitialDelayTotal);
        int totalVideoCardsSwiped = getIntValue("TOTAL_VIDEO_CARDS_SWIPED", 0);
        totalVideoCardsSwiped += 1;
        putIntValue("TOTAL_VIDEO_CARDS_SWIPED", totalVideoCardsSwiped);
        flushVideoCardsSwiped(false);
    }

    public void recordVideosLastCleanTime() {
        putLongValue("VIDEOS_LAST_CLEAN_TIME", System.currentTimeMillis());
    }

    /**
     * Zeroes all three buffering totals, so the averages read 0 until recordBufferingStats runs
     * again.
     */
    public void resetBufferingStats() {
        putIntValue("TOTAL_BUFFERING_TIME", 0);
        putIntValue("TOTAL_BUFFERING_CARDS", 0);
        putIntValue("TOTAL_CARD_TIME", 0);
    }

    /**
     * Each call counts as one card: bufferingTime and cardTime are added to their totals, and one
     * is added to the card count. addBufferingStats, logBufferingTime, reportBufferingTime and
     * saveBufferingStats all forward here.
     */
    public void recordBufferingStats(int bufferingTime, int cardTime) {
        int totalBufferingTime = getIntValue("TOTAL_BUFFERING_TIME", 0);
        totalBufferingTime += bufferingTime;
        putIntValue("TOTAL_BUFFERING_TIME", totalBufferingTime);
        int totalBufferingCards = getIntValue("TOTAL_BUFFERING_CARDS", 0);
        totalBufferingCards += 1;
        putIntValue("TOTAL_BUFFERING_CARDS", totalBufferingCards);
        int totalCardTime = getIntValue("TOTAL_CARD_TIME", 0);
        totalCardTime += cardTime;
        putIntValue("TOTAL_CARD_TIME", totalCardTime);
    }

    public void recordShareCardsLastCleanTime() {
        putLongValue("SHARE_CARDS_LAST_CLEAN_TIME", System.currentTimeMillis());
    }

    /**
     * Writes the current time only if no positive time is stored, so the first open survives later
     * calls.
     */
    public void recordAppFirstOpenTime() {
        long time = getAppFirstOpenTime();
        if (time <= 0) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("APP_FIRST_OPEN_TIME", System.currentTimeMillis());
            editor.apply();
        }
    }

    /**
     * Overwrites unconditionally, unlike recordAppFirstOpenTime.
     */
    public void recordAppFirstRegisterTime(long appFirstRegisterTime) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("APP_FIRST_REGISTER_TIME", appFirstRegisterTime);
        editor.apply();
    }

    public void recordLastCardOpenTime() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("LAST_CARD_OPEN_TIME", System.currentTimeMillis());
        editor.apply();
    }

    public void recordLastNotifOpenTime() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("LAST_NOTIF_OPEN_TIME", System.currentTimeMillis());
        editor.apply();
    }

    public void recordLastOldFeedTime() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("LAST_OLD_FEED_TIME", System.currentTimeMillis());
        editor.apply();
    }

    public void recordLastRegisterDeviceTaskTime() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("LAST_REGISTER_DEVICE_TASK_TIME", System.currentTimeMillis());
        editor.apply();
    }

    public void resetFollowingOffsetCount() {
        putIntValue("FOLLOWING_OFFSET_COUNT", 0);
    }

    public void resetGroupJoinedOffsetCount() {
        putIntValue("GROUP_JOINED_OFFSET_COUNT", 0);
    }

    /**
     * Read-modify-write, so a stored 4 becomes 5. The card and session counters below work the
     * same way, the card counter as a long.
     */
    public void incrementAppOpeningCount() {
        int count = getAppOpeningCount();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("APP_OPENING_COUNT", count + 1);
        editor.apply();
    }

    public void incrementCardCount() {
        long count = getCardCount();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("CARD_COUNT", count + 1);
        editor.apply();
    }

    public void incrementLocationPermissionAskedCount() {
        putIntValue("LOCATION_PERMISSION_ASKED_COUNT", getLocationPermissionAskedCount() + 1);
    }

    public void incrementSessionCount() {
        int sessionCount = getSessionCount();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("SESSION_COUNT", sessionCount + 1);
        editor.apply();
    }

    public void markApsalarSecondDayEventSent() {
        putBooleanValue("APSALAR_APP_OPENED_ON_SECOND_DAY_EVENT_SENT", true);
    }

    public void markApsalarSeventhDayEventSent() {
        putBooleanValue("APSALAR_APP_OPENED_ON_SEVENTH_DAY_EVENT_SENT", true);
    }

    public void markApsalarFourteenDayEventSent() {
        putBooleanValue("APSALAR_APP_OPENED_ON_FOURTEEN_DAY_EVENT_SENT", true);
    }

    public void markVideoUploadVarReset() {
        putBooleanValue("IS_VIDEO_UPLOAD_VAR_RESET", true);
    }

    /**
     * Each generic writer opens its own editor and applies it, so several puts in a row are
     * separate applies rather than one batch.
     */
    public void putBooleanValue(String key, boolean val) {
        prefs.edit().putBoolean(key, val).apply();
    }

    // Doubles are stored as their raw long bits
    public void putDoubleValue(String key, double val) {
        // Example: 1.5 is stored as the long 4609434218613702656, and getDoubleValue turns those
        // bits back into exactly 1.5, so no precision is lost.
        long longVal = Double.doubleToLongBits(val);
        putLongValue(key, longVal);
    }

    /**
     * Float counterpart of the other generic writers.
     */
    public void putFloatValue(String key, float val) {
        prefs.edit().putFloat(key, val).apply();
    }

    /**
     * 0 when unset. shouldAutoPlay treats 0 as on, 1 as off and 2 as Wi-Fi only.
     */
    public int getAutoplayPreference() {
        return getIntValue("AUTOPLAY_PREFERENCE", 0);
    }

    public void setAutoplayPreference(int pref) {
        putIntValue("AUTOPLAY_PREFERENCE", pref);
    }

    /**
     * Decides autoplay from the configured type first and the user preference second. Example:
     * type "auto_play_user_specified" in any case with preference 2 returns whatever
     * NetworkUtils.isWifiConnected reports, while type "AUTO_PLAY_ON" returns true without reading
     * the preference.
     */
    public boolean shouldAutoPlay() {
        // Each check reads the configured type again. equalsIgnoreCase accepts any letter case, so
        // "auto_play_off" also switches autoplay off.
        if ("AUTO_PLAY_OFF".equalsIgnoreCase(getConfigAutoPlayType())) {
            return false;
        }
        if ("AUTO_PLAY_ON".equalsIgnoreCase(getConfigAutoPlayType())) {
            return true;
        }
        if ("AUTO_PLAY_USER_SPECIFIED".equalsIgnoreCase(getConfigAutoPlayType())) {
            // The preference is read once per comparison, so up to three reads happen.
            if (getAutoplayPreference() == 0) {
                return true;
            } else if (getAutoplayPreference() == 1) {
                return false;
            } else if (getAutoplayPreference() == 2) {
                // Wi-Fi status is checked at call time through MainApplication's application
                // context, so the answer follows connectivity changes.
                return NetworkUtils.isWifiConnected(MainApplication.getInstance().getApplicationContext());
            }
        }
        // Config types other than the three named ones, and user preferences other than 0, 1 and
        // 2, end up here as true.
        return true;
    }

    public void putIntValue(String key, int val) {
        prefs.edit().putInt(key, val).apply();
    }

    public void putLongValue(String key, long val) {
        prefs.edit().putLong(key, val).apply();
    }

    /**
     * Passing null removes the key, so the matching getter's default returns on the next read.
     */
    public void putStringValue(String key, String val) {
        prefs.edit().putString(key, val).apply();
    }

    /**
     * Stores the set under key, and getStringSetValue returns the stored set.
     */
    public void putStringSetValue(String key, Set<String> val) {
        prefs.edit().putStringSet(key, val).apply();
    }

    /**
     * The second parameter is the default returned while the key is absent. A set returned for a
     * stored key must not be modified in place.
     */
    public Set<String> getStringSetValue(String key, Set<String> val) {
        return prefs.getStringSet(key, val);
    }

    public void setLastNetworkSpeed(double speedInKbPerSec) {
        putDoubleValue("LAST_NETWORK_SPEED", speedInKbPerSec);
    }

    public void setSubDistrictCode(String districtCode) {
        putStringValue("SUB_DISTRICT_CODE", districtCode);
    }

    public long getLongValue(String key, long def) {
        return prefs.getLong(key, def);
    }

    /**
     * The default is encoded to bits and decoded back, so an absent key returns def exactly. Keys
     * must be written through putDoubleValue: a plain long 1 would decode to 4.9E-324.
     */
    public double getDoubleValue(String key, double def) {
        return Double.longBitsToDouble(getLongValue(key, Double.doubleToLongBits(def)));
    }

    /**
     * Generic int reader used by most int getters. If the key was written as a long or another
     * type, getInt throws ClassCastException.
     */
    public int getIntValue(String key, int def) {
        return prefs.getInt(key, def);
    }

    /**
     * Empty when unset. setIdpToken, setLoginToken and setSignInData all write this token.
     */
    public String getFirebaseToken() {
        return getStringValue("FIREBASE_TOKEN", "");
    }

    public void setFirebaseToken(String firebaseToken) {
        putStringValue("FIREBASE_TOKEN", firebaseToken);
    }

    public void setEmailSignInLink(String emailSignInLink) {
        putStringValue("EMAIL_SIGN_IN_LINK", emailSignInLink);
    }

    public String getEmailSignInLink() {
        return prefs.getString("EMAIL_SIGN_IN_LINK", null);
    }

    public int getFollowingOffsetCount() {
        return getIntValue("FOLLOWING_OFFSET_COUNT", 0);
    }

    /**
     * Empty when unset. getAuthToken and getSessionId return it, and setAuthToken and setAuthInfo
     * write it.
     */
    public String getUserAuthToken() {
        return getStringValue("USER_AUTH_TOKEN", "");
    }

    public void setUserAuthToken(String token) {
        putStringValue("USER_AUTH_TOKEN", token);
    }

    public String getUserBio() {
        return getStringValue("USER_BIO", null);
    }

    public void setUserBio(String bio) {
        putStringValue("USER_BIO", bio);
    }

    /**
     * getDisplayName, getProfileName and getUserFullName return this value.
     */
    public String getUserDisplayName() {
        return prefs.getString("USER_DISPLAY_NAME", null);
    }

    public void setUserDisplayName(String displayName) {
        putStringValue("USER_DISPLAY_NAME", displayName);
    }

    public String getUserEmail() {
        return prefs.getString("USER_EMAIL", null);
    }

    public void setUserEmail(String email) {
        putStringValue("USER_EMAIL", email);
    }

    public boolean getUserEmailVerified() {
        return prefs.getBoolean("USER_EMAIL_VERIFIED", false);
    }

    public void setUserEmailVerified(boolean verified) {
        putBooleanValue("USER_EMAIL_VERIFIED", verified);
    }

    /**
     * Coordinates are doubles kept as long bits and read as 0.0 when unset. getLatitude and
     * getLongitude read them, and setLatitude and setLongitude write them.
     */
    public double getUserLatitude() {
        return getDoubleValue("USER_LATITUDE", 0.0);
    }

    public void setUserLatitude(double latitude) {
        putDoubleValue("USER_LATITUDE", latitude);
    }

    public double getUserLongitude() {
        return getDoubleValue("USER_LONGITUDE", 0.0);
    }

    public void setUserLongitude(double longitude) {
        putDoubleValue("USER_LONGITUDE", longitude);
    }

    /**
     * getReplyUserName returns this value.
     */
    public String getUserName() {
        return prefs.getString("USER_NAME", null);
    }

    public void setUserName(String userName) {
        putStringValue("USER_NAME", userName);
    }

    /**
     * setPhoneNumber writes through the setter below. setPendingPhone keeps its value under a
     * separate PENDING_PHONE key.
     */
    public String getUserPhoneNumber() {
        return prefs.getString("USER_PHONE_NUMBER", null);
    }

    public void setUserPhoneNumber(String phoneNumber) {
        putStringValue("USER_PHONE_NUMBER", phoneNumber);
    }

    /**
     * setPhoneVerified, setPhoneNumberVerified and setTruecallerVerified all write this flag.
     */
    public boolean getUserPhoneVerified() {
        return prefs.getBoolean("USER_PHONE_VERIFIED", false);
    }

    public void setUserPhoneVerified(boolean verified) {
        putBooleanValue("USER_PHONE_VERIFIED", verified);
    }

    public String getUserPhotoUrl() {
        return prefs.getString("USER_PHOTO_URL", null);
    }

    public void setUserPhotoUrl(String photoUrl) {
        putStringValue("USER_PHOTO_URL", photoUrl);
    }

    /**
     * getPostalCode and setPostalCode forward to this pair.
     */
    public String getUserPostalCode() {
        return getStringValue("USER_POSTAL_CODE", null);
    }

    public void setUserPostalCode(String postalCode) {
        putStringValue("USER_POSTAL_CODE", postalCode);
    }

    /**
     * -1 when unset. Several aliases read this one int, including getConfigVersionCode,
     * getLastAppVersionCode, getUserUpdateVersion, getUserState and getTenantId.
     * setPhoneNumberPromptCount and setProfileState overwrite it.
     */
    public int getUserRegisteredVersion() {
        return getIntValue("USER_REGISTERED_VERSION", -1);
    }

    public void setUserRegisteredVersion(int version) {
        putIntValue("USER_REGISTERED_VERSION", version);
    }

    /**
     * Defaults to the current latitude, so the two read equal until a synced value is stored. The
     * longitude pair below does the same.
     */
    public double getUserSyncedLatitude() {
        return getDoubleValue("USER_SYNCED_LATITUDE", getUserLatitude());
    }

    public void setUserSyncedLatitude(double latitude) {
        putDoubleValue("USER_SYNCED_LATITUDE", latitude);
    }

    public double getUserSyncedLongitude() {
        return getDoubleValue("USER_SYNCED_LONGITUDE", getUserLongitude());
    }

    public void setUserSyncedLongitude(double longitude) {
        putDoubleValue("USER_SYNCED_LONGITUDE", longitude);
    }

    // Settings the callers read and write under these names; each reads the key its neighbours
    // keep, or its own key.

    public void addBufferingStats(int bufferingTime, int cardTime) {
        recordBufferingStats(bufferingTime, cardTime);
    }

    public void logBufferingTime(int bufferingTime, int cardTime) {
        recordBufferingStats(bufferingTime, cardTime);
    }

    public void reportBufferingTime(int bufferingTime, int cardTime) {
        recordBufferingStats(bufferingTime, cardTime);
    }

    public void saveBufferingStats(int bufferingTime, int cardTime) {
        recordBufferingStats(bufferingTime, cardTime);
    }

    public boolean canDeletePosts() {
        return getEnableDeleteCard();
    }

    public boolean isDeleteAllowed() {
        return getEnableDeleteCard();
    }

    public boolean isDeleteEnabled() {
        return getEnableDeleteCard();
    }

    public boolean canUploadVideo() {
        return getIsVideoUploadEnabled();
    }

    /**
     * Each ad setting below reads its own key with a 0 default, except the ad unit JSON, which
     * defaults to null.
     */
    public int getAdFallbackSetting() {
        return getIntValue("AD_FALLBACK_SETTING", 0);
    }

    public int getAdPositionTolerance() {
        return getIntValue("AD_POSITION_TOLERANCE", 0);
    }

    public int getAdRefreshDelay() {
        return getIntValue("AD_REFRESH_DELAY", 0);
    }

    public int getAdRequestCount() {
        return getIntValue("AD_REQUEST_COUNT", 0);
    }

    public String getAdUnitJson() {
        return getStringValue("AD_UNIT_JSON", null);
    }

    public int getAdWidthMode() {
        return getIntValue("AD_WIDTH_MODE", 0);
    }

    public int getBottomBarAdWidthMode() {
        return getIntValue("BOTTOM_BAR_AD_WIDTH_MODE", 0);
    }

    public int getBottomBarMarginMode() {
        return getIntValue("BOTTOM_BAR_MARGIN_MODE", 0);
    }

    /**
     * Returns BOTTOM_BAR_MARGIN_MODE through getBottomBarMarginMode.
     */
    public int getBottomBarMarginType() {
        return getBottomBarMarginMode();
    }

    public int getBottomBarMode() {
        return getIntValue("BOTTOM_BAR_MODE", 0);
    }

    /**
     * Reads the key that setBottomBarAdHeight writes; 0 when unset.
     */
    public int getBottomBarImageAdHeight() {
        return getIntValue("BOTTOM_BAR_AD_HEIGHT", 0);
    }

    public String getBottomBarAdUnitId() {
        return getBottomBarAdUnit();
    }

    public String getDefaultAdUnitId() {
        return getBottomBarAdUnit();
    }

    public String getDefaultBottomBarAdUnit() {
        return getBottomBarAdUnit();
    }

    public String getDefaultBottomBarAdType() {
        return getBottomBarAdType();
    }

    /**
     * Reads BANK_ACC_NUM like getBankAccNum, but returns "" instead of null when unset. The other
     * three document getters follow the same pattern on their own keys.
     */
    public String getAddressDocNumber() {
        return getStringValue("BANK_ACC_NUM", "");
    }

    public String getAddressDocName() {
        return getStringValue("BANK_ACC_IFSC", "");
    }

    public String getIdentityDocNumber() {
        return getStringValue("PAN_NUMBER", "");
    }

    public String getIdentityDocName() {
        return getStringValue("PAN_NAME", "");
    }

    public String getAnalyticsLabel() {
        return getAppVariant();
    }

    public String getAppFlavor() {
        return getAppVariant();
    }

    public String getPackageVariant() {
        return getAppVariant();
    }

    public String getAppId() {
        return getAppVariant();
    }

    public Tenant getAppLanguage() {
        return getAppTenant();
    }

    public Tenant getLanguage() {
        return getAppTenant();
    }

    public Tenant getUserDetails() {
        return getAppTenant();
    }

    public Tenant getSavedTenant() {
        return getTenant();
    }

    public Tenant getUserTenant() {
        return getTenant();
    }

    public Tenant getTenantConfig() {
        return getTenant();
    }

    public void saveSelectedTenant(Tenant tenant) {
        setTenant(tenant);
    }

    public void setPreferredTenant(Tenant tenant) {
        setAppTenant(tenant);
    }

    public String getAuthToken() {
        return getUserAuthToken();
    }

    public void setAuthToken(String token) {
        setUserAuthToken(token);
    }

    public String getSessionId() {
        return getUserAuthToken();
    }

    public int getBlackBoxHeightLimit() {
        return getVideoHeightCropLimit();
    }

    public int getBlackBoxWidthLimit() {
        return getVideoWidthCropLimit();
    }

    public float getMaxHeightCropPercentage() {
        return getCardMaxHeightPercent();
    }

    /**
     * A separate int key with default 0, unlike getMaxHeightCropPercentage, which returns the
     * float card height fraction.
     */
    public int getMaxWidthCropPercentage() {
        return getIntValue("MAX_WIDTH_CROP_PERCENTAGE", 0);
    }

    public float getCameraAspectRatio() {
        return getRecordingHwRatio();
    }

    public float getVideoHwRatio() {
        return getRecordingHwRatio();
    }

    public float getCropRatio() {
        return getRecordingHwRatio();
    }

    public float getVideoCropRatio() {
        return getRecordingHwRatio();
    }

    public float getVideoAspectRatio() {
        return getRecordingHwRatio();
    }

    public int getMediaAspectRatio() {
        return getNativeAdsMediaAspectRatio();
    }

    /**
     * getFeedLayoutMode returns this same value.
     */
    public int getCardLayoutMode() {
        return getIntValue("CARD_LAYOUT_MODE", 0);
    }

    public int getFeedLayoutMode() {
        return getCardLayoutMode();
    }

    public String getCityCode() {
        return getStringValue("CITY_CODE", "");
    }

    public String getCityName() {
        return getDistrict();
    }

    public String getAreaName() {
        return getSubDistrict();
    }

    public String getPlaceName() {
        return getLocality();
    }

    public String getStateCode() {
        return getStringValue("STATE_CODE", "");
    }

    public String getDistrictCode() {
        return getSubDistrictCode();
    }

    public String getRegionId() {
        return getRegion();
    }

    public String getLocation() {
        return getDistrict();
    }

    public String getUserLocation() {
        return getDistrict();
    }

    public String getLocationCode() {
        return getSubDistrictCode();
    }

    public String getLocationKey() {
        return getSubDistrictCode();
    }

    public String getSubDistrictFilter() {
        return getSubDistrictCode();
    }

    public String getPostalCode() {
        return getUserPostalCode();
    }

    public void setPostalCode(String postalCode) {
        setUserPostalCode(postalCode);
    }

    public double getLatitude() {
        return getUserLatitude();
    }

    public double getLongitude() {
        return getUserLongitude();
    }

    public void setLatitude(double latitude) {
        setUserLatitude(latitude);
    }

    public void setLongitude(double longitude) {
        setUserLongitude(longitude);
    }

    /**
     * -1 when unset, and getCommentsDialogMode forwards here. The comment sheet offset below also
     * defaults to -1 and backs getCommentsDialogOffset and getCommentsOffset.
     */
    public int getCommentPanelMode() {
        return getIntValue("COMMENT_PANEL_MODE", -1);
    }

    public int getCommentsDialogMode() {
        return getCommentPanelMode();
    }

    public int getCommentSheetOffset() {
        return getIntValue("COMMENT_SHEET_OFFSET", -1);
    }

    public int getCommentsDialogOffset() {
        return getCommentSheetOffset();
    }

    public int getCommentsOffset() {
        return getCommentSheetOffset();
    }

    public int getCommentsPanelHeight() {
        return getCommentsHeight();
    }

    public int getCommentY() {
        return getIntValue("COMMENT_Y", 0);
    }

    public void setCommentY(int value) {
        putIntValue("COMMENT_Y", value);
    }

    /**
     * The prompt divisor defaults to -1 and the prefetch divisor to 2.
     */
    public int getCommentPromptDivisor() {
        return getIntValue("COMMENT_PROMPT_DIVISOR", -1);
    }

    public int getCommentsPrefetchDivisor() {
        return getIntValue("COMMENTS_PREFETCH_DIVISOR", 2);
    }

    public int getPinnedCommentDivisor() {
        return getPinnedCommentLengthProportion();
    }

    public int getConfigVersionCode() {
        return getUserRegisteredVersion();
    }

    public int getLastAppVersionCode() {
        return getUserRegisteredVersion();
    }

    public int getUserUpdateVersion() {
        return getUserRegisteredVersion();
    }

    public int getUserState() {
        return getUserRegisteredVersion();
    }

    public int getUserStatusCode() {
        return getUserState();
    }

    /**
     * Reads USER_REGISTERED_VERSION through getUserRegisteredVersion, like its neighbours above.
     */
    public int getTenantId() {
        return getUserRegisteredVersion();
    }

    /**
     * Default "IN". setDetectedCountryCode writes a different key that this getter does not read.
     */
    public String getCountryCode() {
        return getStringValue("COUNTRY_CODE", "IN");
    }

    public void setCountryCode(String value) {
        putStringValue("COUNTRY_CODE", value);
    }

    public void setDetectedCountryCode(String value) {
        putStringValue("DETECTED_COUNTRY_CODE", value);
    }

    public Long getCovidDataFetchTime() {
        return getCovidDataUpdatedAt();
    }

    public String getCovidRow1Data() {
        return getCovidAllData();
    }

    public String getCovidRow2Data() {
        return getCovidStateData();
    }

    /**
     * Default "INR". getCurrency forwards here.
     */
    public String getCurrencyCode() {
        return getStringValue("CURRENCY_CODE", "INR");
    }

    public String getCurrency() {
        return getCurrencyCode();
    }

    public String getDeepLinkCardId() {
        return getStringValue("DEEP_LINK_CARD_ID", null);
    }

    /**
     * 0 until setDeepLinkTime or recordDeepLinkOpened stores a time; the latter stores the current
     * time.
     */
    public long getDeepLinkTime() {
        return getLongValue("DEEP_LINK_TIME", 0L);
    }

    public void setDeepLinkTime(long value) {
        putLongValue("DEEP_LINK_TIME", value);
    }

    public boolean isDeepLinkEnabled() {
        return getBooleanValue("DEEP_LINK_ENABLED", false);
    }

    public String getShareLink() {
        return getStringValue("SHARE_LINK", null);
    }

    public String getShareText() {
        return getAppShareMessage();
    }

    public String getLocalShareText() {
        return getAppShareMessage();
    }

    public int getDefaultSummaryMaxLines() {
        return getSummaryMaxLines();
    }

    public int getDiscoverCycleDays() {
        return getIntValue("DISCOVER_CYCLE_DAYS", 0);
    }

    public long getDiscoverMaxHours() {
        return getLongValue("DISCOVER_MAX_HOURS", 0L);
    }

    /**
     * getDiscoverLastFetchTime and setDiscoverLastFetchTime share LAST_DISCOVER_FEED_LOAD_TIME
     * with the discover feed load time pair.
     */
    public long getDiscoverLastFetchTime() {
        return getLastDiscoverFeedLoadTime();
    }

    public void setDiscoverLastFetchTime(long time) {
        setLastDiscoverFeedLoadTime(time);
    }

    public long getDiscoverLastShown() {
        return getLongValue("DISCOVER_LAST_SHOWN", 0L);
    }

    /**
     * Writes DISCOVER_LAST_SHOWN, the key getDiscoverLastShown reads, not the
     * DISCOVER_PUGMARK_SHOWN_TIME key that setDiscoverPugmarkShownTime writes.
     */
    public void setDiscoverPugmarkTime(long value) {
        putLongValue("DISCOVER_LAST_SHOWN", value);
    }

    public int getDiscoverPugmarkCount() {
        return getDiscoverPugmarkCardShown();
    }

    public void setDiscoverPugmarkCount(int val) {
        setDiscoverPugmarkCardShown(val);
    }

    public boolean getShowDiscoverNewBadge() {
        return getDiscoverNewFeedPugmark();
    }

    public boolean isDiscoverEnabled() {
        return getEnableDiscoverTab();
    }

    public boolean isSocialTabsEnabled() {
        return getEnableDiscoverTab();
    }

    public boolean isDiscoverGridEnabled() {
        return getBooleanValue("DISCOVER_GRID_ENABLED", false);
    }

    public boolean isDiscoverPugmarkEnabled() {
        return getBooleanValue("DISCOVER_PUGMARK_ENABLED", false);
    }

    public String getDisplayName() {
        return getUserDisplayName();
    }

    public String getProfileName() {
        return getUserDisplayName();
    }

    public String getUserFullName() {
        return getUserDisplayName();
    }

    public boolean getEnableMixpanelCustomEvents() {
        return getEnableMixpanelCustomCardCustomEvent();
    }

    public boolean getEnableTextPostCreationFlag() {
        return getEnableTextPostCreation();
    }

    /**
     * The experience popup settings default to 0. Only the popup time has a setter here.
     */
    public int getExperiencePopupSwipeThreshold() {
        return getIntValue("EXPERIENCE_POPUP_SWIPE_THRESHOLD", 0);
    }

    public long getExperiencePopupTime() {
        return getLongValue("EXPERIENCE_POPUP_TIME", 0L);
    }

    public void setExperiencePopupTime(long value) {
        putLongValue("EXPERIENCE_POPUP_TIME", value);
    }

    public int getExperiencePopupIntervalDays() {
        return getIntValue("EXPERIENCE_POPUP_INTERVAL_DAYS", 0);
    }

    public long getExtendSessionUntil() {
        return getLongValue("EXTEND_SESSION_UNTIL", 0L);
    }

    public int getFollowingCountDelta() {
        return getFollowingOffsetCount();
    }

    public int getFollowingCountOffset() {
        return getFollowingOffsetCount();
    }

    public String getFreshchatRestoreId() {
        return getFreshChatRestoreId();
    }

    public void setFreshchatRestoreId(String restoreId) {
        setFreshChatRestoreId(restoreId);
    }

    public String getRestoreId() {
        return getFreshChatRestoreId();
    }

    public void setRestoreId(String restoreId) {
        setFreshChatRestoreId(restoreId);
    }

    public int getGalleryMaxAgeDays() {
        return getGallerySelectionDays();
    }

    public int getGalleryVideoMaxAgeDays() {
        return getGallerySelectionDays();
    }

    public int getMediaLookbackDays() {
        return getGallerySelectionDays();
    }

    public String getGuidelineCardId() {
        return getStringValue("GUIDELINE_CARD_ID", null);
    }

    public int getImageVideoDuration() {
        return getImage2videoDuration();
    }

    /**
     * Same value as getDeviceId, including the derive-and-persist step on first use.
     */
    public String getInstallId() {
        return getDeviceId();
    }

    public String getLanguageCode() {
        return getStringValue("LANGUAGE_CODE", null);
    }

    /**
     * 0 and "" until update(Context) stores the installed version.
     */
    public int getAppVersion() {
        return getIntValue("APP_VERSION", 0);
    }

    public String getAppVersionName() {
        return getStringValue("APP_VERSION_NAME", "");
    }

    /**
     * Stores the installed app's version code and name, which getAppVersion and getAppVersionName
     * read. A package lookup failure leaves the stored values as they were.
     */
    public void update(Context context) {
        try {
            android.content.pm.PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The long version code is cast to int, which keeps its low 32 bits: the classic
            // versionCode. Any major part in the high bits is dropped.
            putIntValue("APP_VERSION", (int) androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(info));
            // versionName can be null. In that case putString removes the key, and
            // getAppVersionName falls back to "".
            putStringValue("APP_VERSION_NAME", info.versionName);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            // The exception is passed to AppLogger and not rethrown, so callers carry on.
            AppLogger.logException(e);
        }
    }

    public String getVersionPrefix() {
        return getStringValue("VERSION_PREFIX", "");
    }

    public long getLastCacheRefreshTime() {
        return getLongValue("LAST_CACHE_REFRESH_TIME", 0L);
    }

    public String getLastCardId() {
        return getLastOpenFeedCardId();
    }

    public void setLastCardId(String cardId) {
        setLastOpenFeedCardId(cardId);
    }

    public String getLastViewedCardId() {
        return getLastOpenFeedCardId();
    }

    public void setOpenedCardId(String cardId) {
        setLastOpenFeedCardId(cardId);
    }

    /**
     * Reads LAST_FEED_LOAD_TIME directly, the key that setLastFeedLoadTime writes.
     */
    public long getLastFeedRefreshTime() {
        return getLongValue("LAST_FEED_LOAD_TIME", 0L);
    }

    public void setLastFeedRefreshTime(long time) {
        setLastFeedLoadTime(time);
    }

    public long getLastGroupsUpdate() {
        return getLongValue("LAST_GROUPS_UPDATE", 0L);
    }

    public long getLastLocationTime() {
        return getLastLocationRegisterTaskTime();
    }

    public void setLastLocationSyncTime(long time) {
        setLastLocationRegisterTaskTime(time);
    }

    public void setLastLocationUpdateTime(long time) {
        setLastLocationRegisterTaskTime(time);
    }

    public void setLocationFetchTime(long time) {
        setLastLocationRegisterTaskTime(time);
    }

    public long getLastPictureCacheCleanTime() {
        return getVideosLastCleanTime();
    }

    public long getLastProfileFetchTime() {
        return getLastProfileFeedLoadTime();
    }

    public void setLastProfileFetchTime(long time) {
        setLastProfileFeedLoadTime(time);
    }

    public long getLastProfileUpdateTime() {
        return getLastProfileFeedLoadTime();
    }

    public String getProfileFeedKey() {
        return getStringValue("PROFILE_FEED_KEY", null);
    }

    public int getProfileFetchIntervalHours() {
        return getIntValue("PROFILE_FETCH_INTERVAL_HOURS", 0);
    }

    public long getLocationAskTime() {
        return getLongValue("LOCATION_ASK_TIME", 0L);
    }

    public int getLocationPickerType() {
        return getLocationSelectorService();
    }

    public int getLocationSearchType() {
        return getLocationSelectorService();
    }

    public String getLoginPendingCardId() {
        return getStringValue("LOGIN_PENDING_CARD_ID", null);
    }

    public void setLoginPendingCardId(String value) {
        putStringValue("LOGIN_PENDING_CARD_ID", value);
    }

    public String getPendingCardId() {
        return getLoginPendingCardId();
    }

    public void setPendingCardId(String value) {
        setLoginPendingCardId(value);
    }

    public Integer getMaxActiveNotifications() {
        return getConfigMaxNotificationsCount();
    }

    /**
     * Converts the stored span to minutes by long division, dropping any remainder: the default
     * 43,200,000 gives 720, and 90,000 gives 1.
     */
    public long getMaxFocusMinutes() {
        return getAnalyticsMaxTimespent() / (60 * 1000);
    }

    public int getMaxLocationDistanceKm() {
        return getLocationRestrictionDistance();
    }

    public int getMaxPostDistanceKm() {
        return getLocationRestrictionDistance();
    }

    public int getPlaceSearchRadiusKm() {
        return getLocationBiasDistance();
    }

    public int getMaxMediaCaptionLength() {
        return getMaxCaptionLimit();
    }

    public int getMinMediaCaptionLength() {
        return getMinCaptionLimit();
    }

    public int maxCaptionLength() {
        return getMaxCaptionLimit();
    }

    public int minCaptionLength() {
        return getMinCaptionLimit();
    }

    public int getTitleMaxLength() {
        return getMaxCaptionLimit();
    }

    public int getTitleMinLength() {
        return getMinCaptionLimit();
    }

    public int getMaxTextCaptionLength() {
        return getTextCardMaxCaptionLimit();
    }

    public int getMinTextCaptionLength() {
        return getTextCardMinCaptionLimit();
    }

    public int getMaxPollOptionLength() {
        return getMaxPollOptionCaptionLimit();
    }

    public int getMinPollOptionLength() {
        return getMinPollOptionCaptionLimit();
    }

    public int getMaxPollTitleLength() {
        return getMaxPollCaptionLimit();
    }

    public int getMinPollTitleLength() {
        return getMinPollCaptionLimit();
    }

    public int getMaxRecordDuration() {
        return getMaxRecordingTime();
    }

    public int getMaxRecordDurationSeconds() {
        return getMaxRecordingTime();
    }

    public int getMaxVideoDurationSec() {
        return getMaxRecordingTime();
    }

    public int getMinRecordDuration() {
        return getMinRecordingTime();
    }

    public int getMinRecordDurationSeconds() {
        return getMinRecordingTime();
    }

    public int getMinVideoDurationSec() {
        return getMinRecordingTime();
    }

    public int getMaxSummaryLength() {
        return getSummaryMaxLimit();
    }

    public int getSummaryMaxLength() {
        return getSummaryMaxLimit();
    }

    public int getSummaryMaxLimitValue() {
        return getSummaryMaxLimit();
    }

    public int getMinSummaryLength() {
        return getSummaryMinLimit();
    }

    public int getSummaryMinLength() {
        return getSummaryMinLimit();
    }

    public int getSummaryMinLimitValue() {
        return getSummaryMinLimit();
    }

    public int getMaxVideoDimension() {
        return getCompressionMaxResolution();
    }

    public int getMaxVideoHeight() {
        return getCompressionMaxResolution();
    }

    public String getVideoBitrate() {
        return getCompressionBitrate();
    }

    public String getVideoBufferSize() {
        return getCompressionBufferSize();
    }

    public int getVideoCrf() {
        return getCompressionCrf();
    }

    public String getVideoMaxRate() {
        return getCompressionMaxBitrate();
    }

    public String getVideoMinRate() {
        return getCompressionMinBitrate();
    }

    public boolean isLocalCompressionEnabled() {
        return getEnableMobileSideCompression();
    }

    public int getNotificationPromptCount() {
        return getNotifDeniedOnce();
    }

    public String getPaymentInfo() {
        return getInpixPaymentSourceInfo();
    }

    public String getPaymentMethod() {
        return getInpixPaymentMode();
    }

    public String getPlanName() {
        return getInpixPlanType();
    }

    public String getUserPlan() {
        return getInpixPlanType();
    }

    public String getPlanValidity() {
        return getInpixValidityDate();
    }

    public String getSubscriptionId() {
        return getInpixSubscriptionId();
    }

    /**
     * Returns the boxed value from getInpixPlanCancelled, which is never null.
     */
    public Boolean isPlanCancelled() {
        return getInpixPlanCancelled();
    }

    /**
     * Reads IS_INPIX_PLAN_ACTIVE.
     */
    public boolean getTrialActive() {
        return getIsInpixPlanActive();
    }

    public long getRatingLastTime() {
        return getLastRatingPopUpTime();
    }

    public void setLastRatingPrompt(long time) {
        setLastRatingPopUpTime(time);
    }

    public int getRatingThreshold() {
        return getShowRatingPopUpCount();
    }

    public int getRatingIntervalDays() {
        return getShowRatingPopUpInterval();
    }

    public String getReplyUserId() {
        return getChildUserId();
    }

    public String getReplyUserName() {
        return getUserName();
    }

    public String getUserId() {
        return getChildUserId();
    }

    public void setUserId(String id) {
        setChildUserId(id);
    }

    public int getSeekHintCount() {
        return getIntValue("SEEK_HINT_COUNT", 0);
    }

    public String getSignInProvider() {
        return getLoginProviderType();
    }

    public void setLoginProvider(String providerType) {
        setLoginProviderType(providerType);
    }

    public float getSplashDisplayPosition() {
        return getSplashScreenDisplayPosition();
    }

    public int getSplashDisplayType() {
        return getSplashScreenDisplayType();
    }

    public long getSplashDuration() {
        return getSplashScreenTime();
    }

    public String getSplashImageUrl() {
        return getSplashScreenImageUrl();
    }

    public String getSplashImageId() {
        return getStringValue("SPLASH_IMAGE_ID", null);
    }

    public int getSubDistrictCount() {
        return getIntValue("SUB_DISTRICT_COUNT", 0);
    }

    public int getSubDistrictFilterLevel() {
        return getIntValue("SUB_DISTRICT_FILTER_LEVEL", 0);
    }

    public int getUpdateType() {
        return getLastUpdateType();
    }

    public int getUpdateStatus() {
        return getIntValue("UPDATE_STATE", -1);
    }

    public void setUpdateState(int value) {
        putIntValue("UPDATE_STATE", value);
    }

    public String getUserDateOfBirth() {
        return getStringValue("USER_DATE_OF_BIRTH", "");
    }

    public String getUserGender() {
        return getStringValue("USER_GENDER", "");
    }

    public String getUserProfileJson() {
        return getStringValue("USER_PROFILE_JSON", null);
    }

    public String getVipActiveNow() {
        return getVipPackagePlanType();
    }

    public String getVipPackageTitle() {
        return getVipPackageProfileBannerText();
    }

    public String getVipBookingId() {
        return getVipPackageBookingId();
    }

    public String getVipPurchasedOn() {
        return getVipPackagePurchasedOn();
    }

    public String getVipValidTill() {
        return getVipPackageValidityDate();
    }

    public boolean hasVipPackage() {
        return getIsVipPackagePlanActive();
    }

    public boolean isVipPackageEnabled() {
        return getShowVipPackageBanner();
    }

    public boolean isPackageEnabled() {
        return getPackageBookingEnabled();
    }

    /**
     * Reads LOCATION_ASKED, a flag separate from the asked counter that
     * onLocationPermissionRequested increments.
     */
    public boolean hasAskedLocation() {
        return getBooleanValue("LOCATION_ASKED", false);
    }

    public void onLocationPermissionRequested() {
        incrementLocationPermissionAskedCount();
    }

    public boolean isAccountSwitchEnabled() {
        return getIsMultipleLoginEnabled();
    }

    public boolean isSwitchAccountEnabled() {
        return getIsMultipleLoginEnabled();
    }

    public boolean isAdBookingEnabled() {
        return getIsAdBookingEnabled();
    }

    public boolean isBookingEnabled() {
        return getIsAdBookingEnabled();
    }

    public boolean isAdConfigTestModeEnabled() {
        return getBooleanValue("AD_CONFIG_TEST_MODE", false);
    }

    public boolean isTestAdsEnabled() {
        return isAdConfigTestModeEnabled();
    }

    public boolean isAdMissLoggingEnabled() {
        return getEnableNoFillErrorEvent();
    }

    public boolean isLogAdNotShownEnabled() {
        return getEnableNoFillErrorEvent();
    }

    public boolean shouldLogAdNotShown() {
        return getEnableNoFillErrorEvent();
    }

    public boolean isAdRequestLoggingEnabled() {
        return getEnableAdditionalEvent();
    }

    public boolean shouldLogAdRequests() {
        return isAdRequestLoggingEnabled();
    }

    public boolean isAdSelectionEnabled() {
        return getBooleanValue("AD_SELECTION_ENABLED", false);
    }

    public boolean isAdSelectionBlocked() {
        return getDisableAdSelectionOption();
    }

    public boolean isAdSelectionRestricted() {
        return getDisableAdSelectionOption();
    }

    public boolean isAdBookingBlocked() {
        return getDisableAdSelectionOption();
    }

    public boolean isAdSkipEnabled() {
        return getAdSkipEnabled();
    }

    public boolean isAddMediaLinkEnabled() {
        return getAddMediaLink();
    }

    public boolean isMediaLinkEnabled() {
        return getAddMediaLink();
    }

    public boolean isSourceUrlEnabled() {
        return getAddSourceLink();
    }

    public boolean isAlternateAccentEnabled() {
        return getInshortsIconSet();
    }

    public boolean useInshortsAccent() {
        return getInshortsIconSet();
    }

    public boolean isInshortsStyle() {
        return getShowInshortsLogo();
    }

    public boolean isInshortsTheme() {
        return getShowInshortsIcon();
    }

    public boolean isInshortsEnabled() {
        return getShowInshortsIcon();
    }

    public boolean useLauncherIcon() {
        return getShowInshortsIcon();
    }

    public boolean useLauncherIconForNotifications() {
        return getShowInshortsIcon();
    }

    public boolean useLauncherNotificationIcon() {
        return getShowInshortsIcon();
    }

    public boolean isPublicHeaderEnabled() {
        return getIsEnabledPublicInshortsHeader();
    }

    public boolean isPublicInshortsEnabled() {
        return getIsEnabledPublicInshortsHeader();
    }

    public boolean isAlwaysShowBottomView() {
        return getBooleanValue("ALWAYS_SHOW_BOTTOM_VIEW", false);
    }

    public boolean isAuthorInfoEnabled() {
        return getShowAuthorNames();
    }

    public boolean showAuthorInfo() {
        return getShowAuthorNames();
    }

    public boolean isRepostAuthorEnabled() {
        return getShowAuthorNames();
    }

    public boolean showRepostAuthor() {
        return getShowAuthorNames();
    }

    /**
     * isAutoPlay, isAutoPlayEnabled, isAutoplayEnabled and isYoutubeAutoPlayEnabled give the same
     * answer as shouldAutoPlay, including the Wi-Fi check for preference 2.
     */
    public boolean isAutoPlay() {
        return shouldAutoPlay();
    }

    public boolean isAutoPlayEnabled() {
        return shouldAutoPlay();
    }

    public boolean isAutoplayEnabled() {
        return shouldAutoPlay();
    }

    public boolean isYoutubeAutoPlayEnabled() {
        return shouldAutoPlay();
    }

    public boolean isAutoNextEnabled() {
        return getEnableAutoplayTimer();
    }

    /**
     * Both spellings route through isAutoNextEnabled to the autoplay timer flag.
     */
    public boolean isAutoPlayNextEnabled() {
        return isAutoNextEnabled();
    }

    public boolean isAutoplayNextEnabled() {
        return isAutoNextEnabled();
    }

    public boolean isAutoPlayTimerEnabled() {
        return getEnableAutoplayTimer();
    }

    public boolean isBackgroundMusicEnabled() {
        return getEnableBackgroundMusicFeature();
    }

    public boolean isBlurOverlayEnabled() {
        return getEnableUnfocusedOverlay();
    }

    public boolean isBottomBarAdEnabled() {
        return getIsAdsEnabled();
    }

    public boolean isBreakingNewsEnabled() {
        return getShouldAskBreakingNews();
    }

    public boolean isInterviewNewsEnabled() {
        return getShouldAskInterviewNews();
    }

    public boolean isCashCollectionEnabled() {
        return getCashCollectionEnabled();
    }

    public boolean isChatEnabled() {
        return getIsChatEnabled();
    }

    public boolean isClassifiedEnabled() {
        return getClassifiedBookingEnabled();
    }

    public boolean isClassifiedTemplateEnabled() {
        return getClassifiedBookingEnabled();
    }

    public boolean isCommentEnabled() {
        return getCommentsEnabled();
    }

    public boolean isCommentsEnabled() {
        return getCommentsEnabled();
    }

    public boolean isCoverageScoreEnabled() {
        return getIsCoverageReportEnabled();
    }

    public boolean isLocationCoverageEnabled() {
        return getShowLocationCoverage();
    }

    public boolean isDocumentUploadEnabled() {
        return getIsDocumentUploadEnabled();
    }

    public boolean isEventDateEnabled() {
        return getEnableEventDateOption();
    }

    /**
     * isFeatureEnabled and isImageToVideoEnabled both read the image-to-video flag.
     */
    public boolean isFeatureEnabled() {
        return getEnableImage2videoFeature();
    }

    public boolean isImageToVideoEnabled() {
        return getEnableImage2videoFeature();
    }

    public boolean isImageUploadEnabled() {
        return getEnableImageCard();
    }

    public boolean isFollowAnimationEnabled() {
        return getBooleanValue("FOLLOW_ANIMATION_ENABLED", false);
    }

    public boolean isFollowButtonEnabled() {
        return getBooleanValue("FOLLOW_ENABLED", true);
    }

    /**
     * Defaults to true through isFollowButtonEnabled.
     */
    public boolean isFollowEnabled() {
        return isFollowButtonEnabled();
    }

    public boolean isFullscreenMediaEnabled() {
        return getFullscreenPostEnabled();
    }

    public boolean isGalleryUploadEnabled() {
        return getIsGalleryUploadEnabled();
    }

    public boolean isGoLiveEnabled() {
        return getAllowIvsLiveStream();
    }

    public boolean isInfluencer() {
        return getBooleanValue("IS_INFLUENCER", false);
    }

    public boolean isInfluencerMode() {
        return isInfluencer();
    }

    public boolean isInfluencerUser() {
        return isInfluencer();
    }

    public boolean isLeaveOptionEnabled() {
        return getIsUserLeaveEnabled();
    }

    public boolean isLocationEnabled() {
        return getLocationSelectionForUploadEnabled();
    }

    public boolean isLocationMandatory() {
        return getForceLocationPermission();
    }

    public boolean isLocationPermissionRequired() {
        return getForceLocationPermission();
    }

    public boolean isLocationManual() {
        return getLocationManual();
    }

    /**
     * setLoggedIn, setUserLoggedIn, setSignedIn and setLoginComplete all write this one flag.
     */
    public boolean isLoggedIn() {
        return getBooleanValue("IS_LOGGED_IN", false);
    }

    public void setLoggedIn(boolean value) {
        putBooleanValue("IS_LOGGED_IN", value);
    }

    public void setUserLoggedIn(boolean value) {
        setLoggedIn(value);
    }

    public void setSignedIn(boolean value) {
        setLoggedIn(value);
    }

    public void setLoginComplete(boolean value) {
        setLoggedIn(value);
    }

    public boolean isLoggedInFeatureEnabled() {
        return getForceLogin();
    }

    public boolean isMixpanelEnabled() {
        return getIsMixpanelEnabled();
    }

    public boolean isNameRequired() {
        return getIsBookingNameMandatory();
    }

    public boolean isPhoneRequired() {
        return getIsBookingMobileMandatory();
    }

    public boolean isReleaseOrderRequired() {
        return getEnableReleaseOrder();
    }

    public boolean isNewTrendingEnabled() {
        return getIsNewDesignEnabled();
    }

    public boolean isNewsTargetEnabled() {
        return getIsNewsTargetEnabled();
    }

    public boolean isNotificationEnabled() {
        return getNotificationsEnabled();
    }

    public boolean isNotificationPreferenceEnabled() {
        return getNotificationsEnabled();
    }

    public void setPushEnabled(boolean enabled) {
        setNotificationsEnabled(enabled);
    }

    /**
     * Includes the notification channel check as well as the stored flag.
     */
    public boolean isStickyNotificationEnabled() {
        return getShouldStartPublicNotificationService();
    }

    public boolean isPerformanceInfoShown() {
        return getIsPerformanceDialogShown();
    }

    public void setPerformanceInfoShown(boolean isEnabled) {
        setIsPerformanceDialogShown(isEnabled);
    }

    public boolean isPerformanceReportEnabled() {
        return getIsPerformanceReportEnabled();
    }

    public boolean isPipAllowed() {
        return getEnablePipMode();
    }

    public boolean isPipEnabled() {
        return getEnablePipMode();
    }

    public boolean isPlayerControlsEnabled() {
        return getBooleanValue("PLAYER_CONTROLS_ENABLED", false);
    }

    public boolean isPollCreationEnabled() {
        return getIsCreatePollEnabled();
    }

    public boolean isPollEnabled() {
        return getIsCreatePollEnabled();
    }

    public boolean isPostConfirmationEnabled() {
        return getShowConfirmPostAlert();
    }

    public boolean isPostRejected() {
        return getBooleanValue("POST_REJECTED", false);
    }

    /**
     * Writes POST_REJECTED, the flag that isPostRejected reads.
     */
    public void setPostRejectionShown(boolean value) {
        putBooleanValue("POST_REJECTED", value);
    }

    public boolean isPostRejectionInfoEnabled() {
        return getEnablePostRejectionDialog();
    }

    public boolean isPostTypeChooserEnabled() {
        return getShouldAskPostType();
    }

    public boolean isPostTypeEnabled() {
        return getShouldAskPostType();
    }

    public boolean isPrefillEnabled() {
        return getBooleanValue("PREFILL_ENABLED", false);
    }

    public boolean isPremiumUser() {
        return getIsPremiumUser();
    }

    public boolean isPrivacyPolicyUpdated() {
        return getBooleanValue("PRIVACY_POLICY_UPDATED", false);
    }

    public void setPrivacyPolicyUpdated(boolean value) {
        putBooleanValue("PRIVACY_POLICY_UPDATED", value);
    }

    public boolean isProfileRefreshPending() {
        return getProfileDetailsChanged();
    }

    public void setProfileRefreshPending(boolean changed) {
        setProfileDetailsChanged(changed);
    }

    public void setProfileChanged(boolean changed) {
        setProfileDetailsChanged(changed);
    }

    public void setProfileUpdated(boolean reset) {
        setProfileDetailsReset(reset);
    }

    public void setProfileRefreshed(boolean reset) {
        setProfileDetailsReset(reset);
    }

    public boolean isPromotionalVideoEnabled() {
        return getVerticalVideoUploadEnabled();
    }

    public boolean isRateMonitorEnabled() {
        return getIsEnabledRateMonitor();
    }

    public boolean isRecordActionEnabled() {
        return getIsVideoUploadEnabled();
    }

    public boolean isReplyEnabled() {
        return getIsReplyFeatureEnabled();
    }

    public boolean isRewardedAdEnabled() {
        return getShowRewardedAdAlertBox();
    }

    public boolean isScoreEnabled() {
        return getBooleanValue("SCORE_ENABLED", false);
    }

    public boolean isScreenshotAllowed() {
        return getEnableScreenshots();
    }

    public boolean isServicePricingEnabled() {
        return getCheckBookingAmount();
    }

    public boolean isSessionLoaded() {
        return getBooleanValue("SESSION_LOADED", false);
    }

    public boolean isShareAppEnabled() {
        return getBooleanValue("SHARE_APP_ENABLED", false);
    }

    public boolean isSoftwareLayerEnabled() {
        return getEnableHardwareAccHack();
    }

    public boolean shouldUseSoftwareLayer() {
        return getEnableHardwareAccHack();
    }

    public boolean isWebViewSoftwareLayerEnabled() {
        return getEnableHardwareAccHack();
    }

    public boolean useSoftwareWebViewLayer() {
        return getEnableHardwareAccHack();
    }

    public boolean isSummaryEnabled() {
        return getEnableSummaryField();
    }

    public boolean isTenantSelected() {
        return getBooleanValue("TENANT_SELECTED", false);
    }

    public boolean isTenantAutoDetectEnabled() {
        return getBooleanValue("TENANT_AUTO_DETECT_ENABLED", false);
    }

    public boolean isUserEmailVerified() {
        return getUserEmailVerified();
    }

    public boolean isUserProfileEnabled() {
        return getBooleanValue("USER_PROFILE_ENABLED", false);
    }

    public boolean isVerifiedReportEnabled() {
        return getIsVerifiedReportEnabled();
    }

    public boolean isLocationPending() {
        return getBooleanValue("LOCATION_UPDATE_PENDING", false);
    }

    public void setLocationUpdatePending(boolean value) {
        putBooleanValue("LOCATION_UPDATE_PENDING", value);
    }

    public void markNotificationDenied() {
        incrementNotifDeniedOnce();
    }

    public void setNotificationDenied() {
        incrementNotifDeniedOnce();
    }

    public void putString(String key, String val) {
        putStringValue(key, val);
    }

    public void saveString(String key, String val) {
        putStringValue(key, val);
    }

    public void setAppFirstRegisterTime(long value) {
        putLongValue("APP_FIRST_REGISTER_TIME", value);
    }

    public void setBankAccountNumber(String bankAccNum) {
        setBankAccNum(bankAccNum);
    }

    public void setBankIfscCode(String bankAccIfsc) {
        setBankAccIfsc(bankAccIfsc);
    }

    public void setFeedRefreshNeeded(boolean required) {
        setReloadRequiredForMainFeed(required);
    }

    public void setFeedRefreshRequired(boolean required) {
        setReloadRequiredForMainFeed(required);
    }

    public void setNeedsRefresh(boolean required) {
        setReloadRequiredForMainFeed(required);
    }

    public void setShouldRefresh(boolean required) {
        setReloadRequiredForMainFeed(required);
    }

    public void setFeedDirty(boolean required) {
        setReloadRequiredForMainFeed(required);
    }

    public void setFeedTypeInt(Integer feedType) {
        setFeedType(feedType);
    }

    public void setFeedOpenTime(long time) {
        setLastFeedLoadTime(time);
    }

    /**
     * Writes LAST_APP_OPEN_TIME with the given value instead of the current time that
     * recordLastAppOpenTime uses.
     */
    public void setLastOpenTime(long value) {
        putLongValue("LAST_APP_OPEN_TIME", value);
    }

    public void setLastDbCleanTime(long time) {
        setLastDatabaseCleanTime(time);
    }

    public void setIdpToken(String firebaseToken) {
        setFirebaseToken(firebaseToken);
    }

    public void setLoginToken(String firebaseToken) {
        setFirebaseToken(firebaseToken);
    }

    public void setSignInData(String firebaseToken) {
        setFirebaseToken(firebaseToken);
    }

    public void setAuthInfo(String token) {
        setUserAuthToken(token);
    }

    public void setLanguageOnboarded(boolean hasAsked) {
        // Stores the negation, so setLanguageOnboarded(true) makes getShouldAskLanguage return
        // false.
        setShouldAskLanguage(!hasAsked);
    }

    public void setShowLanguageSelection(boolean hasAsked) {
        // No negation here, unlike setLanguageOnboarded, so setShowLanguageSelection(true) makes
        // getShouldAskLanguage return true.
        setShouldAskLanguage(hasAsked);
    }

    public boolean shouldLoginAfterLanguage() {
        return getForceLogin();
    }

    public void setLocationChanged(boolean captured) {
        setLocationCaptured(captured);
    }

    public void setLocationConfirmed(boolean captured) {
        setLocationCaptured(captured);
    }

    public void setLocationRegistered(boolean captured) {
        setLocationCaptured(captured);
    }

    public void setLocationVerified(boolean captured) {
        setLocationCaptured(captured);
    }

    public void setLocationLevel(Integer manualLocationLevel) {
        setManualLocationLevel(manualLocationLevel);
    }

    public void setLocationOverride(String locality) {
        setLocality(locality);
    }

    public void setSubLocality(String locality) {
        setLocality(locality);
    }

    public void setLocationId(String districtCode) {
        setSubDistrictCode(districtCode);
    }

    public void setLocationTopic(String subDistrict) {
        setSubDistrict(subDistrict);
    }

    public void setOpenCommentId(String id) {
        setOpenCommentCardId(id);
    }

    public void setOpenCommentsCardId(String id) {
        setOpenCommentCardId(id);
    }

    /**
     * Writes OPEN_COMMENT, while setOpenCommentId and setOpenCommentsCardId above write
     * OPEN_COMMENT_CARD_ID.
     */
    public void setPendingCommentId(String id) {
        setOpenComment(id);
    }

    /**
     * Writes USER_EMAIL, the same key the user email getter reads.
     */
    public void setPendingEmail(String email) {
        setUserEmail(email);
    }

    public void setPendingPhone(String value) {
        // A separate key from USER_PHONE_NUMBER.
        putStringValue("PENDING_PHONE", value);
    }

    public void setPhoneNumber(String phoneNumber) {
        setUserPhoneNumber(phoneNumber);
    }

    public void setPhoneVerified(boolean verified) {
        setUserPhoneVerified(verified);
    }

    public void setPhoneNumberVerified(boolean verified) {
        setUserPhoneVerified(verified);
    }

    public void setTruecallerVerified(boolean verified) {
        setUserPhoneVerified(verified);
    }

    public void setPollNotificationUrlTime(long val) {
        setPollNotificationUrlChangeTime(val);
    }

    public void setShowCreatePollPugmark(boolean show) {
        setShowCreatepollPugmark(show);
    }

    public boolean shouldShowCreatePollPugmark() {
        return getShowCreatepollPugmark();
    }

    public boolean shouldShowSettingsPugmark() {
        return getShowSettingsPugmark();
    }

    public void clearFeedCache() {
        clearLastOpenCard();
    }

    public void clearFeedPosition() {
        clearLastOpenCard();
    }

    public void clearFeedState() {
        clearLastOpenCard();
    }

    public void resetFeedState() {
        clearLastOpenCard();
    }

    public long getBalance() {
        return getLongValue("BALANCE", 0L);
    }

    public void markGroupsJoined() {
        putBooleanValue("GROUPS_JOINED", true);
    }

    public void onVideoCacheTrimmed() {
        recordVideosLastCleanTime();
    }

    public void setCommentsCard(String value) {
        putStringValue("COMMENTS_CARD", value);
    }

    public void setFocusedCard(String value) {
        putStringValue("FOCUSED_CARD", value);
    }

    public void setOverlayHiddenCard(String value) {
        putStringValue("OVERLAY_HIDDEN_CARD", value);
    }

    public void setPendingCard(String value) {
        putStringValue("PENDING_CARD", value);
    }

    public void setPendingPipCard(String value) {
        putStringValue("PENDING_PIP_CARD", value);
    }

    public void setPipCardId(String value) {
        putStringValue("PIP_CARD_ID", value);
    }

    public void setPipCard(String value) {
        setPipCardId(value);
    }

    public void setPendingItem(String value) {
        putStringValue("PENDING_ITEM", value);
    }

    public void setMuteSetting(String value) {
        putStringValue("MUTE_SETTING", value);
    }

    public void setLocationDetails(String value) {
        putStringValue("LOCATION_DETAILS", value);
    }

    public void setNowPlayingText(String value) {
        putStringValue("NOW_PLAYING_TEXT", value);
    }

    public void setLoginPendingAction(String value) {
        putStringValue("LOGIN_PENDING_ACTION", value);
    }

    public void setFeedOffset(String value) {
        putStringValue("FEED_OFFSET", value);
    }

    public void setFeedSwipeEnabled(boolean value) {
        putBooleanValue("FEED_SWIPE_ENABLED", value);
    }

    public void setFollowingUser(boolean isIncrement) {
        // Forwards to the offset counter: true adds one and false subtracts one.
        adjustFollowingOffsetCount(isIncrement);
    }

    public void setGroupJoined(boolean isIncrement) {
        adjustGroupJoinedOffsetCount(isIncrement);
    }

    public void setGroupsUpdated(boolean value) {
        putBooleanValue("GROUPS_UPDATED", value);
    }

    public void setLastClickedPostId(String value) {
        putStringValue("LAST_CLICKED_POST_ID", value);
    }

    public void setLastPushReceivedTime(long time) {
        setLastGcmNotificationTime(time);
    }

    public void setLastResumeTime(long value) {
        putLongValue("LAST_RESUME_TIME", value);
    }

    public void setLastSessionTime(long value) {
        putLongValue("LAST_SESSION_TIME", value);
    }

    public void setLastSyncTime(long value) {
        putLongValue("LAST_SYNC_TIME", value);
    }

    public void setLastUploadTime(long value) {
        putLongValue("LAST_UPLOAD_TIME", value);
    }

    public void setLocationOverrideTime(long value) {
        putLongValue("LOCATION_OVERRIDE_TIME", value);
    }

    public void setUploadTimestamp(long value) {
        putLongValue("UPLOAD_TIMESTAMP", value);
    }

    public void setLoginState(int value) {
        putIntValue("LOGIN_STATE", value);
    }

    public void setPhoneNumberPromptCount(int value) {
        // Writes USER_REGISTERED_VERSION through setUserRegisteredVersion, so it replaces the
        // value every reader of that key sees. setPhoneNumberPromptState, setPhoneReminderCount
        // and setProfileState land on the same key.
        setUserRegisteredVersion(value);
    }

    public void setPhoneNumberPromptState(int value) {
        setPhoneNumberPromptCount(value);
    }

    public void setPhoneReminderCount(int value) {
        setPhoneNumberPromptCount(value);
    }

    public void setPhoneVerificationStatus(int value) {
        putIntValue("PHONE_VERIFICATION_STATUS", value);
    }

    public void setProfileSource(int value) {
        putIntValue("PROFILE_SOURCE", value);
    }

    public void setProfileState(int value) {
        setUserRegisteredVersion(value);
    }

    public void setSelectedTabPosition(int value) {
        putIntValue("SELECTED_TAB_POSITION", value);
    }

    public void setUnreadChatCount(int value) {
        putIntValue("UNREAD_CHAT_COUNT", value);
    }

    public void setUploadState(int value) {
        putIntValue("UPLOAD_STATE", value);
    }

    public void setNotificationCardId(String value) {
        putStringValue("NOTIFICATION_CARD_ID", value);
    }

    public void setPendingFlag(boolean value) {
        putBooleanValue("PENDING_FLAG", value);
    }

    public void setPendingGroupId(String value) {
        putStringValue("PENDING_GROUP_ID", value);
    }

    public void setRecordHintPending(boolean shouldShow) {
        setShouldShowRecordingPugmark(shouldShow);
    }

    public void setUploadInProgress(boolean isUploading) {
        setIsVideoUploading(isUploading);
    }

    public boolean shouldSyncAfterLogin() {
        return getBooleanValue("SYNC_AFTER_LOGIN", false);
    }
    public void removeKey(String key) {
        // Removing a key makes its getter return its default again, for example 0 for an unset
        // counter.
        prefs.edit().remove(key).apply();
    }

    /**
     * Drops one id from the stored upload notification ids that addVideoUploadNotificationId
     * keeps.
     */
    public void clearUploadNotification(int id) {
        // Copies before removing for the same reason as the add method. An id that is not present
        // leaves the set unchanged, though it is still written back.
        Set<String> set = new HashSet<>(getStringSetValue("VIDEO_UPLOAD_NOTIFICATION_IDS", new HashSet<>()));
        set.remove(String.valueOf(id));
        putStringSetValue("VIDEO_UPLOAD_NOTIFICATION_IDS", set);
    }

    public void removeUploadNotification(int id) {
        clearUploadNotification(id);
    }

    /**
     * Boxes an int read with default 0, so the result is never null.
     */
    public Integer getDeepLinkHours() {
        return getIntValue("DEEP_LINK_HOURS", 0);
    }

    public void recordDeepLinkOpened() {
        // Stores the current wall-clock time into the key getDeepLinkTime reads.
        putLongValue("DEEP_LINK_TIME", System.currentTimeMillis());
    }

    public boolean isAutoPlayDisabled() {
        // Negates shouldAutoPlay, so it also depends on Wi-Fi state when preference 2 is set.
        return !shouldAutoPlay();
    }

    public void markFeedOpened() {
        // Stores the current time under LAST_FEED_OPEN_TIME, a key separate from
        // LAST_FEED_LOAD_TIME.
        putLongValue("LAST_FEED_OPEN_TIME", System.currentTimeMillis());
    }

    public void onCommentLikesSynced() {
        putLongValue("COMMENT_LIKES_SYNC_TIME", System.currentTimeMillis());
    }

    public void onFollowButtonShown() {
        // Read-modify-write counter starting from 0, so the first call stores 1.
        putIntValue("FOLLOW_BUTTON_SHOWN_COUNT", getIntValue("FOLLOW_BUTTON_SHOWN_COUNT", 0) + 1);
    }

    public void setUploadFinished(boolean finished) {
        // Stores the negation: setUploadFinished(true) writes false to IS_VIDEO_UPLOADING, the
        // same key setIsVideoUploading writes directly.
        setIsVideoUploading(!finished);
    }
}
