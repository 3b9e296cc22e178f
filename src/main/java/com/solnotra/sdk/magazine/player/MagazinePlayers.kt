package com.solnotra.sdk.magazine.player

import android.content.Context
import com.daltavex.video_public.application.MainApplication
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import hh.AppStateProvider
import ih.PlayerFactory

/** What the magazine's video cards build their ExoPlayerHelper from. */
object MagazinePlayers {
    /** A new plain ExoPlayer for each card player. */
    @JvmStatic
    fun playerFactory(context: Context): PlayerFactory = object : PlayerFactory() {
        override fun createPlayer(): SimpleExoPlayer = SimpleExoPlayer.Builder(context.applicationContext).build()
    }

    /** Fetches the videos over HTTP(S) with the app's user agent. */
    @JvmStatic
    fun dataSourceFactory(context: Context): DataSource.Factory =
        DefaultDataSourceFactory(context.applicationContext, Util.getUserAgent(context, "magazine"))

    /** Plays only while the app is visible; [isMute] tells whether the card's sound is off. */
    @JvmStatic
    fun appStateProvider(isMute: () -> Boolean): AppStateProvider = object : AppStateProvider {
        override fun isForeground(): Boolean = MainApplication.isAppVisible
        override fun isMute(): Boolean = isMute()
    }
}
