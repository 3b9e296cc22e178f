package com.dorvador.sdk.mediation.dorvador

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * The media area of a DorvaDor native ad. Setting mediaContent shows its image (the thumbnail
 * when there is no image), filling the view.
 */
class MediaView(context: Context) : FrameLayout(context) {
    private val imageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    var mediaContent: MediaContent? = null
        set(value) {
            field = value
            val url = value?.imageUrl ?: value?.thumbnailUrl
            if (url != null) {
                Glide.with(imageView).load(url).into(imageView)
            } else {
                imageView.setImageDrawable(null)
            }
        }
}
