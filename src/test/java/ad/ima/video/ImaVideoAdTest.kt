/*
 * Robolectric tests of two ad classes in this package. Each ad is built from a
 * MediationAdConfiguration whose content URL points at an empty temp file, with a load callback
 * that fails the test on success. One test checks that destroy ends the ExoPlayer playback thread
 * that loadAd started. The other checks that, after load, the banner ad's view holds a PlayerView
 * somewhere in its tree.
 */
package ad.ima.video

import com.dorvador.sdk.mediation.Placement
import com.dorvador.sdk.mediation.SDK
import mediation.AdError2
import mediation.AdEventListener
import mediation.AdLoadCallback
import mediation.FullscreenAd2
import mediation.MediatedAd
import mediation.MediationAdConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import android.view.View
import android.view.ViewGroup
import androidx.media3.ui.PlayerView
import java.io.File

/** IMA's video ad: a VAST tag played through its own ExoPlayer, as ImaAdapter.loadBanner loads it. */
@RunWith(RobolectricTestRunner::class)
class ImaVideoAdTest {

    /**
     * Playback threads are found by ExoPlayer's thread name. The set taken before loading is
     * subtracted later, so only threads this test started count.
     */
    private fun playbackThreads() = Thread.getAllStackTraces().keys.filter { it.name == "ExoPlayer:Playback" }.toSet()

    @Test
    fun destroyingTheAdReleasesItsPlayer() {
        val content = File.createTempFile("content", ".mp4").apply { deleteOnExit() }
        val before = playbackThreads()
        val ad = ImaVideoAd(
            MediationAdConfiguration(
                "req", Placement("video", emptyList()), SDK.IMA, RuntimeEnvironment.getApplication(), "/6499/example/video",
                contentUrl = content.toURI().toString()
            ),
            object : AdLoadCallback<FullscreenAd2, AdEventListener> {
                override fun onSuccess(ad: FullscreenAd2): AdEventListener = throw AssertionError("no ad served here")
                override fun onFailure(error: AdError2) = Unit
            })
        ad.loadAd()
        val started = playbackThreads() - before
        // Exactly one new thread means loadAd created exactly one player.
        assertEquals(1, started.size)

        ad.destroy() // as the host lets go of a loaded ad

        // Each thread gets up to 2000 ms to end, because a player's thread may still be stopping
        // when destroy returns.
        started.forEach { it.join(2000) }
        assertFalse(started.any { it.isAlive })
    }

    /**
     * Depth-first search: the result is true if this view is a PlayerView or any of its
     * descendants is. A null view is neither, so it gives false.
     */
    private fun holdsPlayer(view: View?): Boolean =
        view is PlayerView || view is ViewGroup && (0 until view.childCount).any { holdsPlayer(view.getChildAt(it)) }

    @Test
    fun aBannerVideoAdHandsOverTheViewItPlaysIn() {
        val content = File.createTempFile("content", ".mp4").apply { deleteOnExit() }
        val ad = BannerVideoAd(
            MediationAdConfiguration(
                "req", Placement("banner_video", emptyList()), SDK.IMA, RuntimeEnvironment.getApplication(), "/6499/example/video",
                contentUrl = content.toURI().toString()
            ),
            object : AdLoadCallback<MediatedAd, AdEventListener> {
                override fun onSuccess(ad: MediatedAd): AdEventListener = throw AssertionError("no ad served here")
                override fun onFailure(error: AdError2) = Unit
            })
        ad.load()

        assertTrue(holdsPlayer(ad.getView())) // the host attaches this view to show the banner
        // The ad is destroyed at the end so its player does not outlive the test.
        ad.destroy()
    }
}
