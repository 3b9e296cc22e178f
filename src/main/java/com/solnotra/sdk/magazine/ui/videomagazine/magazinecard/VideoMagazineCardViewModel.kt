package com.solnotra.sdk.magazine.ui.videomagazine.magazinecard

import android.content.Context
import android.view.MotionEvent
import app.overlay.ImageMatrixFactory
import com.solnotra.sdk.magazine.base.BaseViewModel
import com.solnotra.sdk.magazine.model.ActionClassifier
import com.solnotra.sdk.magazine.model.CardSettings
import com.solnotra.sdk.magazine.model.ClickAction
import com.solnotra.sdk.magazine.model.MagazineCard
import com.solnotra.sdk.magazine.model.NoAction
import com.solnotra.sdk.magazine.model.ShareAction
import com.solnotra.sdk.magazine.model.VideoCard
import sg.ScreenUtils

/**
 * The view model of a video-story card: its videos played one after another (the progress index
 * is the one playing), the card's settings, the taps on a video's action areas, and the time the
 * card stays active, reported to the host.
 */
class VideoMagazineCardViewModel(context: Context, view: VideoCardContract) :
    BaseViewModel<VideoCardContract>(context, view) {

    private lateinit var card: MagazineCard
    private var videos: List<VideoCard> = emptyList()
    private var progressIndex = 0
    private var activeSince = -1L

    fun setCard(card: MagazineCard) {
        this.card = card
        videos = card.content.videos.orEmpty()
        progressIndex = 0
        model.setThumbnailUrls(videos.mapNotNull { it.thumbnailUrl })
    }

    fun getCardSettings(): CardSettings = card.settings

    /** The index of the video playing, which is also its progress bar's. */
    fun getProgressIndex(): Int = progressIndex

    /** One progress bar per video. */
    fun getProgressCount(): Int = videos.size

    fun getCurrent(): VideoCard? = videos.getOrNull(progressIndex)

    fun getCurrentVideo(): VideoCard? = getCurrent()

    /** The video to start with: the one reached so far (the first, on a new card). */
    fun getVideo(isFocused: Boolean): VideoCard? = getCurrent()

    /** Moves on to the next video, back to the first after the last. */
    fun getNextVideo(): VideoCard? {
        if (videos.isEmpty()) return null
        progressIndex = (progressIndex + 1) % videos.size
        return getCurrent()
    }

    fun isMuteEnabled(): Boolean = getCardSettings().muteEnabled == true

    fun onCardActive(index: Int) {
        activeSince = System.currentTimeMillis()
        secondaryCallback?.onSliderCardView(card, index)
    }

    /** Reports how long the card was active, in seconds, at video [index]. */
    fun onCardInactive(index: Int) {
        if (activeSince == -1L) return
        val seconds = (System.currentTimeMillis() - activeSince) / 1000
        activeSince = -1L
        secondaryCallback?.onMagazineCardView(card, index, seconds)
    }

    /** A video's action areas, highest layer first; null when it has none. */
    fun createActionClassifiers(video: VideoCard): List<ActionClassifier>? =
        video.actionClassifiers?.takeIf { it.isNotEmpty() }?.sortedByDescending { it.layer }

    /** Whether a touch falls in [action]'s area of the full-screen video. */
    fun isTouchOnAction(action: ActionClassifier, event: MotionEvent): Boolean =
        ImageMatrixFactory.isPointInAction(
            event.x, event.y, action,
            1080, 2345,
            ScreenUtils.screenWidth(), ScreenUtils.screenHeight(),
            0, if (getCardSettings().alignBottom == true) 1f else 0.5f,
        )

    /** A tapped area: a link opens, a share is handed on with the card's tags, no action dismisses. */
    fun handleActionClick(action: ActionClassifier?) {
        if (action == null) return
        when (action.action) {
            ClickAction -> primaryCallback?.onMagazineReady(card, progressIndex, action)
            ShareAction -> primaryCallback?.onMagazineFeedReady(card, progressIndex, action, card.content.tags.orEmpty())
            NoAction -> primaryCallback?.onActionClassifierClick()
            else -> Unit
        }
    }
}
