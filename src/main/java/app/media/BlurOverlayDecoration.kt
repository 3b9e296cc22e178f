/*
 * Draws a fading tint and a blurred snapshot over list cards that are only partly on screen. Each
 * onDrawOver pass posts a check for every child. The check measures how much of the child is
 * visible and sets the visibility and alpha of both overlays from that fraction. It asks for a
 * blurred image only when the blur view's tag does not already hold the child's position. Requests
 * go through blurOverlayGeneratorSubject into three streams split by position, where the card is
 * snapshotted, shrunk, blurred and loaded with Glide. The posted checks share the reused
 * visibleRect and a BooleanRef created fresh for each pass.
 */
package app.media

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.children
import androidx.core.view.drawToBitmap
import androidx.recyclerview.widget.RecyclerView
import app.media.CardList
import com.bumptech.glide.Glide
import com.daltavex.video_public.R
import com.google.android.renderscript.Toolkit
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class BlurOverlayDecoration(
        private val compositeDisposable: yj.a
) : RecyclerView.ItemDecoration() {
    private val unfocusedCardOverlayViewId = R.id.unfocused_card_overlay
    private val unfocusedBlurCardOverlayId = R.id.unfocused_blur_card_overlay
    private val parentId = com.taptap.postal.R.id.parent
    /**
     * Reused by every posted check as the output of getGlobalVisibleRect, so each check reads it
     * right after filling it.
     */
    private val visibleRect = Rect()
    private val blurOverlayGeneratorSubject: PublishSubject<Pair<View, Int>> = PublishSubject.create()

    init {
        // Three streams, each handling every third adapter position.
        for (i in 0 until 3) {
            compositeDisposable.addDisposable(blurOverlayGeneratorSubject.j {
                // Position 7 gives 7 % 3 = 1, so it only reaches the stream built with i = 1.
                it.second % 3 == i
            }.e(100, TimeUnit.MILLISECONDS).G(ok.a.a())
                    .y(wj.b.c())
                    .D({
                        val (view, position) = it
                        val mainView = view.findViewById<View>(parentId)
                        val blurImageView = view.findViewById<ImageView>(unfocusedBlurCardOverlayId)

                        // The snapshot is taken here, before the blur chain starts, so blur only
                        // ever receives the finished Bitmap.
                        val snapshot = mainView.drawToBitmap()
                        compositeDisposable.addDisposable(xj.f.r {
                            return@r blur(snapshot)
                        }
                                .G(ok.a.a())
                                .y(wj.b.c())
                                .D({
                                    // A recycled view may now show another position, or be
                                    // detached so the safe cast gives null; either way the blurred
                                    // result is dropped.
                                    if ((view.parent as? RecyclerView)?.l0(view) != position) return@D
                                    Glide.with(blurImageView)
                                            .load(it)
                                            .X0(q3.d_2.l(50))
                                            .into(blurImageView)
                                    // Recording the position stops updateOverlayForChild from
                                    // asking again for the same card.
                                    blurImageView.setTag(unfocusedBlurCardOverlayId, position)
                                }, PreviewErrorLogger))
                    }, OverlayErrorLogger))
        }
    }

    private fun inflateOverlay(parent: ViewGroup): View {
        val overlayView = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_video_card_unfocused_overlay, parent, true)

        // With attachToRoot true, inflate returns the parent itself, so the overlay has to be
        // looked up inside it.
        return overlayView.findViewById(unfocusedCardOverlayViewId)
    }

    private fun updateOverlays(
            recyclerView: RecyclerView
    ) {
        // Shared by all runnables posted in this pass, so only the first visible child they run
        // for sees false.
        val isFirstVisibleChildVisited = Ref.BooleanRef()
        recyclerView.children.forEach { view ->
            view.post {
                updateOverlayForChild(view, isFirstVisibleChildVisited, recyclerView)
            }
        }
    }

    private fun updateOverlayForChild(
            view: View,
            isFirstVisibleChildVisited: Ref.BooleanRef,
            recyclerView: RecyclerView
    ) {
        val visible = view.getGlobalVisibleRect(visibleRect)

        if (!visible) {
            view.findViewById<ImageView>(unfocusedBlurCardOverlayId)?.apply {
                setImageDrawable(null)
                visibility = View.GONE
                // Clearing the tag makes the card ask for a new blur once it becomes visible
                // again.
                setTag(unfocusedBlurCardOverlayId, null)
            }

            return
        }

        val topMargin = if (!isFirstVisibleChildVisited.element) 0.3f else 0.8f
        val blurMargin = if (!isFirstVisibleChildVisited.element) 0.3f else 0.8f

        // Set before the CardList check, so a visible child of another type still uses up the 0.3
        // margins.
        isFirstVisibleChildVisited.element = true
        if (recyclerView.a0(view) !is CardList) {
            return
        }

        if (view !is ViewGroup) {
            return
        }

        val childPosition = recyclerView.l0(view)

        val overlayView = view.findViewById<View>(unfocusedCardOverlayViewId) ?: inflateOverlay(view)

        val blurView = view.findViewById<ImageView>(unfocusedBlurCardOverlayId)

        val parent = view.findViewById<View>(parentId)
        if (parent == null || blurView == null) {
            // card not ready to show unfocused overlay
            overlayView.visibility = View.GONE
            blurView?.visibility = View.GONE
            return
        }

        val overlayViewRectArea = visibleRect.width() * visibleRect.height()
        val childViewRectArea = view.width * view.height
        // A 1080x1080 child with 1080x540 on screen gives 0.5; a zero-size child gets 1f, which
        // hides both overlays.
        val overlayRatio = if (childViewRectArea > 0) {
            overlayViewRectArea.toFloat() / (childViewRectArea)
        } else {
            1f // no need to update views
        }

        // Only a partly visible child shows overlays, since a fully visible one has ratio 1.
        val shouldShowOverlay = childViewRectArea > 0 && overlayRatio < 1f

        overlayView.visibility = if (shouldShowOverlay) View.VISIBLE else View.GONE
        blurView.visibility = if (shouldShowOverlay) View.VISIBLE else View.GONE

        if (!shouldShowOverlay) {
            return
        }

        overlayView.alpha = computeAlpha(overlayRatio, topMargin, 0.5f)
        blurView.alpha = computeAlpha(overlayRatio, blurMargin, 1f)

        val tag = blurView.getTag(unfocusedBlurCardOverlayId)
        if (tag !is Int || childPosition != tag) {
            blurOverlayGeneratorSubject.b(Pair(view, childPosition))
        }
    }

    private fun blur(image: Bitmap): Bitmap {
        // A 1080x1920 snapshot shrinks to about 108x192, so the radius-2 blur works on a hundredth
        // of the pixels.
        val scale = 0.1f
        val scaledBitmap = Bitmap.createScaledBitmap(
                image, gl.a.b(image.width * scale),
                gl.a.b(image.height * scale), false
        )
        return Toolkit.blur(scaledBitmap, 2)
    }

    override fun onDrawOver(c: Canvas, recyclerView: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, recyclerView, state)

        updateOverlays(recyclerView)
    }

    /**
     * Fades linearly from maxAlpha at topMargin down to 0 at ratio 1; with topMargin 0.3 and
     * maxAlpha 0.5, ratio 0.65 gives 0.5 / -0.7 * -0.35 = 0.25.
     */
    private fun computeAlpha(overlayRatio: Float, topMargin: Float, maxAlpha: Float) = when {
        overlayRatio >= 1f -> 0f
        overlayRatio <= topMargin -> maxAlpha
        else -> {
            maxAlpha / (topMargin - 1f) * (overlayRatio - 1f)
        }
    }
}
