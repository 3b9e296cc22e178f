package app.overlay

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.MessageDigest

/**
 * An image transformation that adds color overlay rectangles to the original image. Overlay rect
 * coordinates are fractions of the original bitmap size and are scaled to its width and height.
 */
class OverlayTransformation(vararg overlayRects: ColoredRect) : BitmapTransformation() {
    private val overlays: Array<out ColoredRect>
    private val paint = Paint()

    private fun scaleRect(rect: RectF, width: Int, height: Int): RectF {
        val result = RectF()
        // Example: fractions (0.25, 0.5, 0.75, 1.0) on a 400x200 bitmap give (100, 100, 300, 200).
        result.left = rect.left * width
        result.top = rect.top * height
        result.right = rect.right * width
        result.bottom = rect.bottom * height
        return result
    }

    /**
     * The result keeps the source bitmap's size; outWidth and outHeight are not used.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // If no overlays just return original
        if (overlays.isEmpty()) {
            // With no overlays the input bitmap itself is returned, not a copy.
            return toTransform
        }

        val bitmap = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        // A pooled bitmap may come back with any alpha flag, so it is set explicitly for the
        // translucent overlays.
        bitmap.setHasAlpha(true);

        // We overlay canvas with our overlay rects on the original image bitmap
        paint.reset()
        paint.isAntiAlias = true
        val canvas = Canvas(bitmap)
        // The source is drawn first so overlays blend over it in array order.
        canvas.drawBitmap(toTransform, 0f, 0f, paint)

        // Draw overlay rects over the original bitmap with scaling
        for (overlay in overlays) {
            paint.color = overlay.color
            canvas.drawRect(scaleRect(overlay.rect,
                    toTransform.width,
                    toTransform.height),
                    paint)
        }

        return bitmap
    }

    /**
     * equals, hashCode and updateDiskCacheKey must stay consistent for Glide's memory and disk
     * caches.
     */
    override fun equals(other: Any?): Boolean {
        return other is OverlayTransformation && overlays.size == other.overlays.size &&
                overlays.indices.all {
                    overlays[it].color == other.overlays[it].color && overlays[it].rect == other.overlays[it].rect
                }
    }

    override fun hashCode(): Int {
        return overlays.fold(1922343259) { h, o -> 31 * (31 * h + o.color) + o.rect.hashCode() }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        for (overlay in overlays) {
            messageDigest.update(ByteBuffer.allocate(20)
                    .putFloat(overlay.rect.left).putFloat(overlay.rect.top)
                    .putFloat(overlay.rect.right).putFloat(overlay.rect.bottom)
                    .putInt(overlay.color).array())
        }
    }

    init {
        this.overlays = overlayRects
    }

    companion object {
        private const val ID = "com.solnotra.sdk.magazine.utils.OverlayTransformation"
        private val ID_BYTES: ByteArray = ID.toByteArray(Charset.forName("UTF-8"))
    }
}
