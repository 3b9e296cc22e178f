/*
 * Holds the settings for one video player, assembled through a fluent builder whose setters each
 * store one field and return the same builder. Unset fields keep the builder defaults: position
 * and parentItemId are -1, the Uri and source text are empty, thumbnail crop is on, the other
 * flags are off and the optional values are null. The setters for source text and Uri turn null
 * into those empty defaults, so the non-null fields of the built object never receive null.
 */
package app.video.player

import android.net.Uri

/**
 * As a data class, two instances with equal field values compare equal and hash alike.
 */
data class VideoPlayerData(
    val position: Int,
    val cardId: String?,
    val parentItemId: Long,
    val videoUri: Uri,
    val imageUrl: String?,
    val videoSourceText: String,
    val loop: Boolean,
    val showPlaybackTime: Boolean,
    val pauseOnClick: Boolean,
    val thumbCrop: Boolean,
    val sensitiveVideo: Boolean,
    val isChunklessPreparation: Boolean,
    val progressBarSize: Int?
) {

    class Builder {

        private var position: Int = -1

        private var cardId: String? = null

        private var parentItemId: Long = -1L

        private var videoUri: Uri = Uri.EMPTY

        private var imageUrl: String? = null

        private var videoSourceText: String = ""

        private var loop: Boolean = false

        private var showPlaybackTime: Boolean = false

        private var pauseOnClick: Boolean = false

        /**
         * thumbCrop is the only flag whose default is true.
         */
        private var thumbCrop: Boolean = true

        private var sensitiveVideo: Boolean = false

        private var chunklessPreparation: Boolean = false

        private var progressBarSize: Int? = null

        /**
         * Each call creates a fresh instance from the current builder state, so one builder can
         * build repeatedly, and later setter calls do not alter objects already built.
         */
        fun build(): VideoPlayerData {
            return VideoPlayerData(
                position,
                cardId,
                parentItemId,
                videoUri,
                imageUrl,
                videoSourceText,
                loop,
                showPlaybackTime,
                thumbCrop,
                sensitiveVideo,
                pauseOnClick,
                chunklessPreparation,
                progressBarSize
            )
        }

        /**
         * Null is stored as given, so calling this with null clears any earlier card id.
         */
        fun withCardId(cardId: String?): Builder {
            this.cardId = cardId
            return this
        }

        fun withChunklessPreparation(chunklessPreparation: Boolean): Builder {
            this.chunklessPreparation = chunklessPreparation
            return this
        }

        fun withImageUrl(imageUrl: String?): Builder {
            this.imageUrl = imageUrl
            return this
        }

        fun withLoop(loop: Boolean): Builder {
            this.loop = loop
            return this
        }

        fun withParentItemId(parentItemId: Long): Builder {
            this.parentItemId = parentItemId
            return this
        }

        fun withPosition(position: Int): Builder {
            this.position = position
            return this
        }

        /**
         * Passing null clears a previously set size.
         */
        fun withProgressBarSize(size: Int?): Builder {
            progressBarSize = size
            return this
        }

        fun withPauseOnClick(pauseOnClick: Boolean): Builder {
            this.pauseOnClick = pauseOnClick
            return this
        }

        fun withSensitiveVideo(sensitiveVideo: Boolean): Builder {
            this.sensitiveVideo = sensitiveVideo
            return this
        }

        fun withVideoSourceText(videoSourceText: String?): Builder {
            this.videoSourceText = videoSourceText ?: ""
            return this
        }

        fun withVideoUri(videoUri: Uri?): Builder {
            this.videoUri = videoUri ?: Uri.EMPTY
            return this
        }

    }

}
