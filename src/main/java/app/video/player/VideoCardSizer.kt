/*
 * Sizes a feed card's texture view from shared feed dimensions. Each value the LiveData emits
 * triggers applyMeasure, which takes the width from the latest FeedDimensions and the height from
 * the container's layout params. The observer is registered with observeForever in the
 * constructor, so it is tied to no lifecycle.
 */
package app.video.player

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.media.FeedDimensions
import app.texture.TextureMeasurer
import com.daltavex.video_public.application.MainApplication
import com.daltavex.video_public.ui.customviews.CustomTextureView

class VideoCardSizer(
    textureView: CustomTextureView,
    containerView: View,
    measureData: TextureMeasurer.MeasureData,
    videoCardDimensHelper: LiveData<FeedDimensions>
) : TextureMeasurer<CustomTextureView>(textureView, containerView, measureData) {

    private val dimensData: LiveData<FeedDimensions>

    private val dimensObserver: Observer<FeedDimensions>

    init {
        dimensData = videoCardDimensHelper
        dimensObserver = Observer { applyMeasure() }
        videoCardDimensHelper.observeForever(dimensObserver)
    }

    override fun applyMeasure() {
        var realHeight = containerView.layoutParams.height
        // A layout height of 0 falls back to a 16:9 height. For example, screenMinPx 1080 gives
        // 1080*9/16.0 = 607.5, which is truncated to 607.
        if (realHeight == 0) {
            // No fixed height: use a 16:9 height from the screen width
            realHeight = ((MainApplication.screenMinPx * 9) / 16.0).toInt()
        }
        // Before the LiveData holds a value, the width passed is 0.
        textureView.setAspectRatio(
            measureData.hwRatio,
            dimensData.value?.width ?: 0,
            realHeight,
            measureData.crop,
            measureData.cameraFacing,
            measureData.isFromGallery
        )

    }

}
