package ih

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.SimpleExoPlayer

/** Builds the ExoPlayer a MediaPlayerHelper plays through, each time it needs a new one. */
abstract class PlayerFactory {
    abstract fun createPlayer(): SimpleExoPlayer?

    fun create(): ExoPlayer = checkNotNull(createPlayer()) { "No player was created" }
}
