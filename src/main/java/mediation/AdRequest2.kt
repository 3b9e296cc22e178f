/*
 * Describes one ad request and builds it step by step. Callers get a builder from createBuilder
 * with a context and a placement. They add extras and an integration version through chainable
 * calls, and build passes the builder's current values to the private constructor.
 */
package mediation

import android.content.Context
import android.media.AudioManager
import androidx.media3.ui.PlayerView

/**
 * The constructor is private, so instances come only through the builder.
 */
class AdRequest2 private constructor(
    val context: Context,
    val placement: String,
    val adUnitId: String? = null,
    val extras: Map<String, String> = emptyMap(),
    val width: Int? = null,
    val height: Int? = null,
    val sizeType: String? = null,
    val fromCustomAdapter: Boolean = false,
    val integrationVersion: String? = null,
    val playerView: PlayerView? = null,
    val audioManager: AudioManager? = null,
    val sessionId: String? = null,
) {
    companion object Factory {
        fun createBuilder(context: Context, placement: String) =
            AdRequestBuilder(context, placement)
    }

    /**
     * Each setter returns the same builder so calls can be chained, e.g. createBuilder(ctx,
     * "home").putExtra("k", "v").build().
     */
    class AdRequestBuilder(
        val context: Context,
        val placement: String,
    ) {
        private var adUnitId: String? = null
        private var extras = mutableMapOf<String, String>()
        private var width: Int? = null
        private var height: Int? = null
        private var sizeType: String? = null
        private var integrationVersion: String? = null
        private var playerView: PlayerView? = null
        private var audioManager: AudioManager? = null
        private var sessionId: String? = null

        fun putExtra(key: String, value: String): AdRequestBuilder {
            // A repeated key overwrites the earlier value.
            extras[key] = value
            return this
        }

        /**
         * This builder always passes false for fromCustomAdapter.
         */
        fun build() =
            AdRequest2(
                context,
                placement,
                adUnitId,
                extras,
                width,
                height,
                sizeType,
                false,
                integrationVersion,
                playerView,
                audioManager,
                sessionId
            )

        fun setIntegrationVersion(integrationVersion: String?): AdRequestBuilder {
            this.integrationVersion = integrationVersion
            return this
        }
    }

}
