/*
 * Keeps a custom texture view's aspect ratio in step with its container, using the laid-out
 * container size or a full-screen estimate. The constructor registers an attach listener and a
 * layout listener on the container. Attaching posts a block that sets the attached flag and calls
 * applyMeasure, and detaching clears the flag. A layout pass whose height differs re-applies the
 * stored size. The attached flag gates every resize, so nothing reaches the texture view before
 * the first posted attach block runs.
 */
package app.video.player

import android.view.View
import app.texture.TextureMeasurer
import com.daltavex.video_public.application.MainApplication
import com.daltavex.video_public.ui.customviews.CustomTextureView

class TextureSizer(
    textureView: CustomTextureView,
    containerView: View,
    measureData: TextureMeasurer.MeasureData
) : TextureMeasurer<CustomTextureView>(textureView, containerView, measureData) {

    private var width: Int = 0

    private var height: Int = 0

    private var attached: Boolean = false

    private val attachListener: AttachListener

    private val layoutListener: View.OnLayoutChangeListener

    init {
        attachListener = AttachListener(containerView, this)
        // Re-measure only when the container's height changes while attached
        layoutListener = View.OnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
            run {
                // Only a height change counts, so a layout that changes just the width keeps the
                // old stored width.
                if (height != bottom - top && attached) {
                    height = (bottom - top)
                    width = (right - left)
                    updateSize()
                }
            }
        }
        containerView.addOnAttachStateChangeListener(attachListener)
        containerView.addOnLayoutChangeListener(layoutListener)
    }

    private fun updateSize() {
        // A hwRatio of zero or below leaves the texture view untouched.
        if (attached && measureData.hwRatio > 0) {
            this.textureView.setAspectRatio(
                measureData.hwRatio,
                width,
                height,
                measureData.crop,
                measureData.cameraFacing,
                measureData.isFromGallery
            )
        }
    }

    override fun applyMeasure() {
        // Full screen height minus the status bar
        val statusBarHeight = containerView.resources.getDimensionPixelSize(
            containerView.resources.getIdentifier(
                "status_bar_height", "dimen", "android"
            )
        )
        // For example, screenMaxPx 2400 with an 80 px status bar gives height 2320.
        height = (MainApplication.screenMaxPx - statusBarHeight)
        width = MainApplication.screenMinPx
        updateSize()
    }


    class AttachListener(private val view: View, private val sizer: TextureSizer) :
        View.OnAttachStateChangeListener {

        override fun onViewAttachedToWindow(v: View) {
            // Until this posted block runs, attached is false, so layout changes in that gap are
            // skipped.
            view.post {
                sizer.attached = true
                sizer.applyMeasure()
            }
        }

        override fun onViewDetachedFromWindow(v: View) {
            // Later layout passes then skip resizing until the next attach.
            sizer.attached = false
        }

    }

}
