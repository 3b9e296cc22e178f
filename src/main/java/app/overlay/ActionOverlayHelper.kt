/*
 * Turns action classifiers into colored rectangles for an image overlay, and warms Glide's cache
 * with images. createOverlayRects copies each classifier's bounds into a ColoredRect without
 * changing them, and picks the fill through actionColor. Those bounds are fractions that
 * OverlayTransformation later scales to the bitmap's width and height.
 */
package app.overlay

import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import com.solnotra.sdk.magazine.model.ActionClassifier
import com.solnotra.sdk.magazine.model.ClickAction
import com.solnotra.sdk.magazine.model.ClickInitialAction
import com.solnotra.sdk.magazine.model.CloseGalleryOptionAction
import com.solnotra.sdk.magazine.model.NoAction
import com.solnotra.sdk.magazine.model.OpenGalleryOptionAction
import com.solnotra.sdk.magazine.model.ShareAction
import sg.ScreenUtils

object ActionOverlayHelper {

    fun createOverlayRects(actionClassifiers: List<ActionClassifier>): Array<ColoredRect>? {
        // Returns null rather than an empty array when the overlay is off, so callers can tell
        // "disabled" from "no classifiers"; an empty list still yields an empty array.
        if (ScreenUtils.isActionOverlayEnabled().not()) return null
        return actionClassifiers.map {
            ColoredRect(rect = RectF(it.leftX, it.topY, it.rightX, it.bottomY),
                    color = actionColor(it)
            )
        }.toTypedArray()
    }

    /**
     * Maps each action kind to a fixed color; ClickAction and OpenGalleryOptionAction share the
     * same value, so the overlay draws them alike.
     */
    fun actionColor(actionClassifier: ActionClassifier): Int {
        var result: Int
        when (actionClassifier.action) {
            NoAction -> {
                result = Color.parseColor("#8090A4AE")
            }
            ClickAction -> {
                result = Color.parseColor("#80FF8A65")
            }
            ShareAction -> {
                result = Color.parseColor("#8081C784")
            }
            CloseGalleryOptionAction -> {
                result = Color.parseColor("#80000000")
            }
            OpenGalleryOptionAction -> {
                result = Color.parseColor("#80FF8A65")
            }
            ClickInitialAction -> {
                result = Color.parseColor("#80CD271B")
            }
        }
        return result
    }

    fun preloadImage(context: Context, url: String?) {
        // Glide request for the image at its original size
        com.bumptech.glide.Glide.with(context).asBitmap().override(Int.MIN_VALUE, Int.MIN_VALUE).load(url).preload()
    }

    /**
     * Starts one independent preload per URL, in list order; nothing is awaited and duplicate URLs
     * are requested again.
     */
    fun preloadImages(context: Context, imageUrls: List<String>) {
        imageUrls.forEach {
            preloadImage(context, it)
        }
    }
}
