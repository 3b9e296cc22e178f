/*
 * Builds an IMA ad request for a VAST tag, plays it through ExoPlayer's local ad insertion, and
 * passes IMA ad events on to a ContentListener. loadAd wires a PlayerView, an ImaAdsLoader whose
 * error and event callbacks go to onAdErrorEvent and onAdEvent, and an ExoPlayer whose media item
 * carries the ad tag as its ads configuration. The player is prepared but left paused. The first
 * LOADED event sets loadSucceeded, calls callback.onSuccess and stores the returned listener,
 * which receives the later events. Errors before that point release everything through destroy and
 * report a failure; onAdErrorEvent ignores errors after it.
 */
package ad.ima.video

import android.content.Context
import android.net.Uri
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.PlayerView
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import mediation.AdEventListener
import mediation.AdError2
import mediation.AdLoadCallback
import mediation.ContentListener
import mediation.FullscreenAd2
import mediation.MediationAdConfiguration

/**
 * Loads a VAST ad through IMA into an ExoPlayer. Success is reported only when IMA emits LOADED;
 * IMA errors and setup exceptions are reported through callback.onFailure, after the loader and
 * player are released; a loaded ad releases them on destroy.
 */
class ImaVideoAd(
    private val config: MediationAdConfiguration,
    private val callback: AdLoadCallback<FullscreenAd2, AdEventListener>
) : FullscreenAd2 {

    private var context: Context = config.context
    override val adType: AdType = AdType.VIDEO
    override val sdk = SDK.IMA
    override val ttl = config.ttl

    /**
     * Holds the ImaAdsLoader; the media source factory reads it through a provider lambda, and
     * destroy releases it.
     */
    private var imaAdsManager: ImaAdsLoader? = null
    private var exoPlayer: ExoPlayer? = null
    private var adPlayerView : PlayerView? = null
    /**
     * Holds the parsed ad tag URL, not the content; it becomes the ads configuration URI of the
     * media item.
     */
    private var contentUri: Uri?= null
    private var listener: ContentListener? = null
    private val logTag = "IMAVideoAd"
    /**
     * Set once by the first LOADED event; after that, IMA errors no longer trigger destroy or
     * onFailure, and repeated LOADED events are ignored.
     */
    private var loadSucceeded = false

    fun loadAd() {
        try {
            val googleImaTag = buildAdTagUrl()
            contentUri = Uri.parse(googleImaTag)

            // Re-create the ad view
            adPlayerView = PlayerView(context)


            // set up ima manager and player
            imaAdsManager = ImaAdsLoader.Builder(context)
                .setAdErrorListener { onAdErrorEvent(it) }
                .setAdEventListener { onAdEvent(it) }
                .setImaSdkSettings(ImaSdkFactory.getInstance().createImaSdkSettings())
                .build()

            // The lambda hands back the loader whenever ExoPlayer asks for it, and the PlayerView
            // serves as the view IMA draws its ad UI in.
            val mediaSourceFactory = DefaultMediaSourceFactory(DefaultDataSource.Factory(context))
                .setLocalAdInsertionComponents({ imaAdsManager }, adPlayerView!!)


            // With no contentUrl in the config, a fixed sample video is used as the content the ad
            // is attached to.
            val contentUrl = config.contentUrl
                ?: "https://assets.example/video/sample_720p.mp4"
            val contentMediaItem = MediaItem.Builder()
                .setUri(Uri.parse(contentUrl))
                .build()

            val mediaItem = contentMediaItem.buildUpon()
                .setAdsConfiguration(
                    MediaItem.AdsConfiguration.Builder(contentUri!!).build()
                ).build()


            val audioAttributes = AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                .build()

            val renderersFactory = DefaultRenderersFactory(context)
                .setEnableDecoderFallback(true)

            // set up the player
            exoPlayer = ExoPlayer.Builder(context)
                .setMediaSourceFactory(mediaSourceFactory)
                .setRenderersFactory(renderersFactory)
                .build()
                .also {
                    it.setAudioAttributes(audioAttributes, true)
                    // The loader needs its player before prepare is called, because prepare starts
                    // the ad request for the media item's ad tag.
                    imaAdsManager?.setPlayer(it)
                    it.setMediaItem(mediaItem)
                    it.prepare()
                    // The player is loaded but paused, so the ad does not play until whoever holds
                    // this ad starts the player.
                    it.playWhenReady = false
                }

            exoPlayer?.addListener(object : Player.Listener {})

            adPlayerView?.player = exoPlayer
        } catch (e: Exception) {
            // Releases whatever was built before the exception (each field is null-checked), then
            // reports code 1001 with the exception message.
            destroy()
            callback.onFailure(AdError2(1001, "Error loading ad: ${e.message}"))
        }
    }

    /**
     * Builds the IMA ad request URL: iu joins adUnitId and adSlot with a slash, sz takes the first
     * adSize entry, and output=vast asks for a VAST response. For example, adUnitId "/123", adSlot
     * "home" and a first size of 640 by 480 give iu=/123/home and sz=640x480.
     */
    private fun buildAdTagUrl(): String {
        return "https://pubads.g.doubleclick.net/gampad/ads?iu=" +
                "${config.adUnitId}/${config.adSlot}&description_url=https%3A%2F%2Fpublisher.example&tfcd=0&npa=0&sz=" +
                "${config.adSize?.firstOrNull()?.width}" +
                "x" +
                "${config.adSize?.firstOrNull()?.height}&min_ad_duration=${config.minAdDuration}&max_ad_duration=${config.maxAdDuration}" +
                "&gdfp_req=1&output=vast&env=vp&unviewed_position_start=1&impl=s&correlator="
    }

    /**
     * Set a media event listener to track ad playback events.
     *
     * @param listener The listener to receive media events.
     */
    fun setListener(listener: ContentListener?) {
        this.listener = listener
    }

    fun getListener() = listener

    /**
     * Releases the loader, then the player, then detaches the player from the view; the fields
     * themselves are not cleared.
     */
    override fun destroy() {
        imaAdsManager?.release()
        exoPlayer?.release()
        adPlayerView?.player = null
    }

    /**
     * Error event listener.
     */
    private val onAdErrorEvent: (AdErrorEvent) -> Unit = { event ->
        val error = event.error
        if (!loadSucceeded) {
            // Cleanup runs before onFailure, so the failed ad no longer holds a live player when
            // the caller receives the error.
            destroy()
            callback.onFailure(AdError2(error.errorCodeNumber, error.message))
        }
    }

    /**
     * Ad Event listener.
     */
    private val onAdEvent: (AdEvent) -> Unit = { event ->
        when (event.type) {
            AdEventType.LOADED -> {
                if (!loadSucceeded) {
                    loadSucceeded = true
                    // onSuccess returns the listener for this ad; a value that is not a
                    // ContentListener leaves listener null, so later events reach no one.
                    val listener = callback.onSuccess(this@ImaVideoAd)
                    this.setListener(listener as? ContentListener)
                }
            }

            AdEventType.ALL_ADS_COMPLETED -> {
                listener?.onAllAdsCompleted()
            }

            AdEventType.CONTENT_PAUSE_REQUESTED -> {
                listener?.onContentPauseRequested()
            }

            AdEventType.CONTENT_RESUME_REQUESTED -> {
                listener?.onContentResumeRequested()
            }

            AdEventType.CLICKED -> {
                listener?.onAdClicked()
            }

            AdEventType.COMPLETED -> {
                listener?.onAdCompleted()
            }

            AdEventType.PAUSED -> {
                listener?.onAdPaused()
            }

            AdEventType.SKIPPABLE_STATE_CHANGED -> {
                listener?.onSkippableStateChanged()
            }

            AdEventType.SKIPPED -> {
                listener?.onAdSkipped()
            }

            AdEventType.STARTED -> {
                // A STARTED event reports both the start and an impression, in that order.
                listener?.onAdStarted()
                listener?.onAdImpression()
            }

            else -> {
            }
        }
    }
}
