/*
 * Wraps a downloaded bitmap as a Google Mobile Ads native image. The companion's downloadImage
 * opens the URL through Firebase Performance's stream wrapper on the IO dispatcher and decodes the
 * stream into a BitmapDrawable. It then builds an instance that keeps that drawable and the source
 * URL string, which the getters return with a fixed scale of 1.0.
 */
package com.dorvador.sdk.mediation.customevent

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import com.google.android.gms.ads.formats.NativeAd
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DorvaDorNativeAdImage private constructor(
    private val drawable: Drawable,
    private val uriString: String?
) : NativeAd.Image() {

    override fun getDrawable(): Drawable = drawable

    /**
     * A null or empty URL string gives Uri.EMPTY instead of a parsed value.
     */
    override fun getUri(): Uri = uriString?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) }
        ?: Uri.EMPTY

    override fun getScale(): Double = 1.0

    companion object {
        suspend fun downloadImage(context: Context, imageUrl: String): DorvaDorNativeAdImage? {
            return withContext(Dispatchers.IO) {
                try {
                    val url = URL(imageUrl)
                    val connection = FirebasePerfUrlConnection.openStream(url)
                    connection.use {
                        val bitmap = BitmapFactory.decodeStream(it)
                        val drawable = BitmapDrawable(context.resources, bitmap)
                        DorvaDorNativeAdImage(drawable, imageUrl)
                    }
                } catch (e: Exception) {
                    // Any exception, such as a malformed URL or a network error, gives a null
                    // result instead of being thrown to the caller.
                    e.printStackTrace()
                    null
                }
            }
        }
    }
}
