// Stand-in for media3's IMA extension (androidx.media3:media3-exoplayer-ima), which the registry
// doesn't serve: an AdsLoader that requests no ads. Each start answers "no fill" with an ad
// playback state holding no ad groups, so the content plays on its own. Same shape as the
// ExoPlayer 2 stand-in in stubs/exoplayer-ima.
package androidx.media3.exoplayer.ima;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.media3.common.AdPlaybackState;
import androidx.media3.common.AdViewProvider;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.source.ads.AdsLoader;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

import java.io.IOException;

public final class ImaAdsLoader implements AdsLoader {

    public static final class Builder {
        private final Context context;
        @Nullable private ImaSdkSettings imaSdkSettings;
        @Nullable private AdEvent.AdEventListener adEventListener;
        @Nullable private AdErrorEvent.AdErrorListener adErrorListener;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        /**
         * The SDK settings and both listeners are only stored: no IMA event or error ever reaches
         * the listeners here, while the IMA extension forwards its ad events and errors to them.
         */
        public Builder setImaSdkSettings(ImaSdkSettings imaSdkSettings) {
            this.imaSdkSettings = imaSdkSettings;
            return this;
        }

        public Builder setAdEventListener(AdEvent.AdEventListener adEventListener) {
            this.adEventListener = adEventListener;
            return this;
        }

        public Builder setAdErrorListener(AdErrorEvent.AdErrorListener adErrorListener) {
            this.adErrorListener = adErrorListener;
            return this;
        }

        public ImaAdsLoader build() {
            return new ImaAdsLoader(context, imaSdkSettings, adEventListener, adErrorListener);
        }
    }

    private final Context context;
    @Nullable private final ImaSdkSettings imaSdkSettings;
    @Nullable private final AdEvent.AdEventListener adEventListener;
    @Nullable private final AdErrorEvent.AdErrorListener adErrorListener;
    @Nullable private Player player;

    private ImaAdsLoader(Context context, @Nullable ImaSdkSettings imaSdkSettings,
                         @Nullable AdEvent.AdEventListener adEventListener,
                         @Nullable AdErrorEvent.AdErrorListener adErrorListener) {
        this.context = context;
        this.imaSdkSettings = imaSdkSettings;
        this.adEventListener = adEventListener;
        this.adErrorListener = adErrorListener;
    }

    @Override
    public void setPlayer(@Nullable Player player) {
        this.player = player;
    }

    @Override
    public void release() {
        player = null;
    }

    /**
     * The types are ignored, so no ad media type is ruled out here, while the IMA extension uses
     * them to choose which ad media it accepts.
     */
    @Override
    public void setSupportedContentTypes(int... contentTypes) {
    }

    @Override
    public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId,
                      AdViewProvider adViewProvider, EventListener eventListener) {
        // No ad server here: no ad groups, so AdsMediaSource goes straight to the content.
        eventListener.onAdPlaybackState(new AdPlaybackState(adsId));
    }

    @Override
    public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {
    }

    @Override
    public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {
    }

    @Override
    public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup,
                                   IOException exception) {
    }
}
