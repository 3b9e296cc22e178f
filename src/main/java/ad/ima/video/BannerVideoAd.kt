/*
 * Shows a banner-sized video ad. load builds a fixed-size view with a label strip above a player
 * area, then joins an ExoPlayer to an IMA ads loader so the ad tag plays as ads inserted into a
 * content stream. IMA events set the shared flags adPlaying, adStarted, loadReported and
 * mediaSwitching. These decide whether an error fails the load, when the host callback hears of
 * success, impressions and clicks, and when content resumes. A 500 ms main-looper poll requests a
 * fresh ad after every three seconds of content progress. destroy stops the poll and releases the
 * player and loader.
 */
package ad.ima.video

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.net.toUri
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.SDK
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import mediation.AdError2
import mediation.AdEventListener
import mediation.AdEventSink
import mediation.AdLoadCallback
import mediation.MediatedAd
import mediation.MediationAdConfiguration

/**
 * BannerVideoAd – loads an IMA video ad inside a banner-size container.
 */
class BannerVideoAd(
    private val configuration: MediationAdConfiguration,
    private val callback: AdLoadCallback<MediatedAd, AdEventListener>
) : MediatedAd {
    private val context = configuration.context
    /**
     * Set from the value returned by the first onSuccess call, cast to AdEventSink; if that cast
     * fails it stays null, and impressions and clicks are then not forwarded.
     */
    var adListener: AdEventSink? = null

    private var adsLoader: ImaAdsLoader? = null

    private var player: ExoPlayer? = null
    private var container: FrameLayout? = null
    private var playerView: PlayerView? = null

    private var playButton: android.widget.ImageButton? = null

    /**
     * Used only for the button auto-hide timer; the progress poll posts through its own handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // state
    private var adPlaying = false
    /**
     * Set only by the play/pause button; while true, the poll requests no new ads and
     * resumePlayback leaves the player paused.
     */
    private var userPaused = false
    /**
     * Content progress in milliseconds, not wall time, that must build up between ad re-requests
     * in the poll.
     */
    private val timeoutMillis = 3000L
    /**
     * Becomes true on the first STARTED event and is never reset; after that, ad errors resume
     * content instead of failing the load, and loadAdMedia pauses before swapping media.
     */
    private var adStarted = false
    /**
     * Makes sure onSuccess is called at most once, on the first LOADED event.
     */
    private var loadReported = false

    /**
     * Content position at the last ad re-request; the poll measures progress from here.
     */
    private var lastPosition = 0L
    /**
     * True from a re-request in loadAdMedia until resumePlayback runs on ad completion, skip or an
     * error after the load, and it blocks further re-requests meanwhile.
     */
    private var mediaSwitching = false
    override val ttl: Long get() = configuration.ttl
    override fun getEcpm(): Double? = configuration.eCPM
    override val sdk: SDK get() = SDK.IMA
    override val adType: AdType get() = AdType.BANNER_VIDEO
    /**
     * Returns null before load has built the views and after destroy.
     */
    fun getView(): View? = container


    private var hideButtonTask: Runnable? = null
    private val tag = "IMABannerVideoAd"

    /**
     * Views are built first because initPlayer needs playerView to be set. Only exceptions thrown
     * while building are reported here, with code 1004; ad failures arrive later through the IMA
     * error listener.
     */
    fun load() {
        try {
            val adUri = Uri.parse(buildAdTagUrl())
            container = createBannerContainer()
            val layout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            }

            layout.addView(createAdLabel())
            layout.addView(createPlayerContainer())

            container?.addView(layout)

            initPlayer(adUri)

        } catch (e: Exception) {
            callback.onFailure(AdError2(1004, "Failed to load in-banner video ad: ${e.message}"))
        }
    }

    private var progressHandler: Handler? = null
    private var progressTask: Runnable? = null

    /** Setup ExoPlayer + IMA AdsLoader */
    private fun initPlayer(adUri: Uri) {
        // IMA Ads loader
        adsLoader = ImaAdsLoader.Builder(context)
            .setAdErrorListener { error ->
                if (adStarted || loadReported) {
                    // Once the load has been reported or an ad has started, an error no longer
                    // fails the load. Content playback simply resumes.
                    resumePlayback()
                } else {
                    // destroy runs before the failure is reported, so the player is released and
                    // getView already returns null when the host hears of it.
                    destroy()
                    callback.onFailure(AdError2(error.error.errorCodeNumber, error.error.message))
                }
            }
            .setAdEventListener { event ->
                when (event.type) {
                    // LOADED can fire again after each re-request, but only the first one reports
                    // success; the host's return value becomes the sink for later events.
                    AdEvent.AdEventType.LOADED -> {
                        if (!loadReported) {
                            loadReported = true
                            adListener = callback.onSuccess(this) as? AdEventSink
                        }
                    }

                    // Each STARTED, including ads from later re-requests, forwards another
                    // impression and hides the play button.
                    AdEvent.AdEventType.STARTED -> {
                        adPlaying = true
                        adStarted = true
                        playButton?.visibility = View.GONE
                        adListener?.onAdImpression()
                    }

                    AdEvent.AdEventType.CLICKED -> adListener?.onAdClicked()

                    // Any end of an ad clears adPlaying and returns to content through
                    // resumePlayback, which also lifts the mediaSwitching block so the poll can
                    // request again.
                    AdEvent.AdEventType.COMPLETED,
                    AdEvent.AdEventType.SKIPPED,
                    AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                        adPlaying = false
                        playButton?.visibility = View.GONE
                        resumePlayback()
                    }

                    else -> {
                    }
                }
            }
            .setImaSdkSettings(ImaSdkFactory.getInstance().createImaSdkSettings())
            .build()

        // Content source
        val contentSource =
            configuration.contentUrl?.toUri() ?: "https://cdn.example/media/sample.mp4".toUri()

        // Content and ad tag travel in one media item; the factory below routes its ads
        // configuration to the IMA loader for client-side insertion, and its playerView!! throws
        // unless createPlayerContainer has already run.
        val contentMedia = MediaItem.Builder()
            .setUri(contentSource)
            .setAdsConfiguration(
                MediaItem.AdsConfiguration.Builder(adUri).build()
            )
            .build()

        // MediaSource factory
        val mediaSourceFactory = DefaultMediaSourceFactory(DefaultDataSource.Factory(context))
            .setLocalAdInsertionComponents({ this@BannerVideoAd.adsLoader }, playerView!!)

        // ExoPlayer instance
        player = ExoPlayer.Builder(context)
            .setMediaSourceFactory(mediaSourceFactory)
            .build()
            .apply {
                setMediaItem(contentMedia)
                // playWhenReady is set before prepare, so content starts as soon as the media is
                // ready.
                playWhenReady = true
                prepare()
                addListener(object : Player.Listener {})
            }

        playerView?.player = player

        // The loader is given the player before polling begins, and polling starts only once the
        // player exists.
        adsLoader?.setPlayer(this.player)
        startProgressPolling()
    }

    /**
     * Re-requests an ad by rebuilding the same content with a fresh ad tag, replacing the player's
     * media source, then seeking back to the captured position. Example: captured at 6200 ms, the
     * new source is prepared and content continues from 6200 ms rather than from zero.
     */
    private fun loadAdMedia() {
        player?.let { exoPlayer ->

            val currentPos = exoPlayer.currentPosition
            mediaSwitching = true
            if (adStarted)
                player?.pause()
            // Appending the current time in milliseconds after the trailing correlator parameter
            // gives each re-request a different tag URL.
            val adUri = (buildAdTagUrl() + System.currentTimeMillis()).toUri()

            val contentUri =
                configuration.contentUrl?.toUri() ?: "https://cdn.example/media/sample.mp4".toUri()

            val mediaItem = MediaItem.Builder()
                .setUri(contentUri)
                .setAdsConfiguration(MediaItem.AdsConfiguration.Builder(adUri).build())
                .build()

            // A new factory is built on every re-request, and it again needs playerView to be
            // non-null.
            val mediaSourceFactory = DefaultMediaSourceFactory(
                DefaultDataSource.Factory(context)
            ).setLocalAdInsertionComponents({ adsLoader }, playerView!!)

            player?.apply {
                setMediaSource(mediaSourceFactory.createMediaSource(mediaItem))
                playWhenReady = true
                prepare()
                seekTo(currentPos)   // 🔒 RESET POSITION
            }
            // The loader is bound to the player again after the media source is swapped.
            adsLoader?.setPlayer(player)
        }
    }

    /**
     * Always clears the switching block, but restarts playback only when the user has not paused.
     */
    private fun resumePlayback() {
        mediaSwitching = false
        if (!userPaused)
            player?.playWhenReady = true
    }

    /**
     * Every 500 ms the task reads the content position and reposts itself until
     * stopProgressPolling clears it. Example: lastPosition 0 and position 3100 give diff 3100 ≥
     * 3000, so lastPosition becomes 3100 and an ad is re-requested; the next needs position 6100
     * or more. A backward seek makes diff negative, so nothing fires, and a null player reads as
     * 0.
     */
    private fun startProgressPolling() {
        progressHandler = Handler(Looper.getMainLooper())
        progressTask = object : Runnable {
            override fun run() {
                val currentPos = player?.currentPosition ?: 0L

                val diff = currentPos - lastPosition

                if (!userPaused && !adPlaying && !mediaSwitching && diff >= timeoutMillis) {
                    lastPosition = currentPos
                    loadAdMedia()
                }
                progressHandler?.postDelayed(this, 500)
            }
        }
        progressHandler?.postDelayed(progressTask!!, 500)
    }

    private fun stopProgressPolling() {
        // Passing null removes every pending post on this handler, which ends the self-reposting
        // task.
        progressHandler?.removeCallbacksAndMessages(null)
        progressHandler = null
        progressTask = null
    }


    /**
     * Builds a VAST request URL for the IMA ad server from the configured ad unit, slot and
     * minimum and maximum ad durations. It ends with an open correlator parameter so callers can
     * append a value.
     */
    private fun buildAdTagUrl(): String {
        return "https://pubads.g.doubleclick.net/gampad/ads?" +
                "iu=${configuration.adUnitId}/${configuration.adSlot}&" +
                "description_url=https%3A%2F%2Fvendor.example&" +
                "tfcd=0&" +
                "npa=0&" +
                "sz=640x480&" +
                "min_ad_duration=${configuration.minAdDuration}&" +
                "max_ad_duration=${configuration.maxAdDuration}&" +
                "ad_type=video&" +
                "gdfp_req=1&" +
                "output=vast&" +
                "env=vp&" +
                "unviewed_position_start=1&" +
                "impl=s&" +
                "correlator="
    }

    /**
     * The weighted zero-size Space takes all the free width and pushes the second text to the
     * right edge; the padding is in raw pixels, not dp.
     */
    private fun createAdLabel(): LinearLayout {
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            setPadding(8, 8, 8, 8)
            setBackgroundColor(Color.parseColor("#88000000"))

            addView(TextView(context).apply {
                text = "Advertisement"
                setTextColor(Color.parseColor("#88FFFFFF"))
                textSize = 12f
            })

            addView(Space(context).apply {
                layoutParams = LinearLayout.LayoutParams(0, 0, 1f)
            })

            addView(TextView(context).apply {
                text = "Powered by ADVENDOR"
                setTextColor(Color.parseColor("#88FFFFFF"))
                textSize = 12f
            })
        }
    }


    /**
     * Root container matches the requested ad size exactly.
     */
    private fun createBannerContainer(): FrameLayout {
        // Only the first configured size is used; without one, 300×250 dp applies, which at
        // density 2.0 becomes 600×500 px.
        val sizeDp = configuration.adSize?.firstOrNull()
        val widthDp = sizeDp?.width ?: 300
        val heightDp = sizeDp?.height ?: 250

        val widthPx = dpToPx(context, widthDp)
        val heightPx = dpToPx(context, heightDp)

        return FrameLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(widthPx, heightPx).apply {
                gravity = Gravity.CENTER
            }
            setBackgroundColor(Color.BLACK)
        }
    }

    /**
     * Player container with the play / pause button on top.
     */
    private fun createPlayerContainer(): FrameLayout {
        // A height of zero with weight 1 lets this area fill whatever height the label leaves in
        // the vertical stack.
        return FrameLayout(context).apply {
            // Player fills the remaining height below the label
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                1f
            )

            // PlayerView
            playerView = PlayerView(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                useController = false // us apna button chahiye
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                // Taps on the video show the button only while no ad is playing.
                setOnClickListener {
                    if (!adPlaying) showButton()
                }
            }

            // Play / Pause button
            playButton = android.widget.ImageButton(context).apply {
                // Starts with the pause icon because content plays on its own; each toggle swaps
                // the icon.
                setImageResource(android.R.drawable.ic_media_pause)
                setBackgroundColor(Color.TRANSPARENT)

                layoutParams = FrameLayout.LayoutParams(
                    dpToPx(context, 48), dpToPx(context, 48), Gravity.CENTER
                )

                // Stays hidden until showButton runs.
                visibility = View.GONE

                // Toggles on the player's isPlaying state and records the choice in userPaused, so
                // the poll and resumePlayback respect it.
                setOnClickListener {
                    player?.let { p ->
                        if (p.isPlaying) {
                            userPaused = true
                            p.pause()
                            (this as? android.widget.ImageButton)?.setImageResource(
                                android.R.drawable.ic_media_play
                            )
                        } else {
                            userPaused = false
                            p.play()
                            (this as? android.widget.ImageButton)?.setImageResource(
                                android.R.drawable.ic_media_pause
                            )
                        }
                    }
                    showButton() // tap par timer reset
                }
            }

            addView(playerView)
            addView(playButton)
        }
    }

    // ─── Auto-hide button ─────────────────────────────────────────────────────────

    private fun showButton() {
        // Fades the button in and restarts a one-second hide timer. Cancelling the earlier task
        // first means repeated taps extend the time it stays visible instead of stacking hides.
        playButton?.apply {
            visibility = View.VISIBLE
            clearAnimation()

            val fadeIn = AlphaAnimation(0f, 1f).apply { duration = 200 }
            startAnimation(fadeIn)

            // purana timer cancel karo
            hideButtonTask?.let { mainHandler.removeCallbacks(it) }

            hideButtonTask = Runnable {
                hideButton()
            }

            mainHandler.postDelayed(hideButtonTask!!, 1000)
        }
    }

    private fun hideButton() {
        playButton?.apply {
            val fadeOut = AlphaAnimation(1f, 0f).apply { duration = 200 }
            startAnimation(fadeOut)
            // Visibility goes to GONE as soon as the fade-out starts.
            visibility = View.GONE
        }
    }

    /**
     * Truncates toward zero: 250 dp at density 2.75 is 687.5, giving 687 px.
     */
    private fun dpToPx(context: Context, dp: Int): Int {
        return (dp * context.resources.displayMetrics.density).toInt()
    }

    /**
     * Removes pending posts before releasing, so neither the poll nor the hide timer runs
     * afterward. The IMA error listener also calls it before it reports a failed load.
     */
    override fun destroy() {
        stopProgressPolling()
        adsLoader?.release()
        player?.release()
        hideButtonTask?.let { mainHandler.removeCallbacks(it) }

        container = null
        playerView = null
        playButton = null
    }
}
