/*
 * Checks how MagazineCardView.create picks and drives a card view for a Card2 parsed with Gson
 * from inline JSON, following the feed's call order: create, optionally updateData and
 * updateState, inflate into a parent, then setFocusSource. Slider and malformed cards are checked
 * through the page adapter of their ImageMagazineBinding, and video cards through the view flipper
 * of their binding. Player lifetime is checked through the ExoPlayerHelper that playerOf reads by
 * reflection. Robolectric's main looper is advanced by set stretches of virtual time so that
 * posted work runs before the assertions.
 */
package com.solnotra.sdk.magazine.ui.cardview

import android.app.Activity
import android.os.Looper
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.google.gson.Gson
import com.solnotra.sdk.magazine.ui.gallerymagazine.GalleryMagazineCardView
import com.solnotra.sdk.magazine.ui.imagemagazine.magazinecard.ImageMagazineCardView
import com.solnotra.sdk.mediaplayer.exoplayer.ExoPlayerHelper
import databinding.ImageMagazineBinding
import java.time.Duration
import magazine.Card2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import vg.CardVideoMagazineBinding

@RunWith(RobolectricTestRunner::class)
class MagazineCardViewTest {

    @Test
    fun aSliderCardShowsOnePageAnEntityOfItsData() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = FrameLayout(activity)
        activity.setContentView(parent)
        // Three entities in data, so the pager is expected to hold three pages, starting at the
        // first.
        val card = Gson().fromJson(
            """{"id":"m1","type":"slider","data":{"image_url":"http://localhost/m1.png",
               "initial_pager_ready":true,"entities":[{"position":0},{"position":1},{"position":2}]}}""",
            Card2::class.java
        )

        // As the feed's card view shows a magazine (CustomCardView.showMagazine).
        val view = MagazineCardView.create(activity, card)
        view.updateData(null)
        view.updateState(null)
        view.inflate(LayoutInflater.from(activity), parent, true)
        view.setFocusSource { true }
        // Advances 300 ms of virtual time so that work posted on the main looper within it runs
        // before the pager is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

        assertTrue(view is ImageMagazineCardView)
        val pager = (view.binding as ImageMagazineBinding).magazineContainer
        assertEquals(3, pager.adapter!!.itemCount)
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun aVideoCardWhoseVideoFailsShowsItsErrorPage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = FrameLayout(activity)
        val card = Gson().fromJson(
            """{"id":"m3","type":"video","data":{"videos":[{"video_url":"file:///no/such.mp4"}]}}""",
            Card2::class.java
        )

        val view = MagazineCardView.create(activity, card)
        view.inflate(LayoutInflater.from(activity), parent, true)
        view.setFocusSource { true }
        val flipper = (view.binding as CardVideoMagazineBinding).viewFlipper
        // The player reports the error from its own threads; page 1 (the player) shows until then.
        var tries = 0
        // Polls up to 100 times, each time sleeping 50 ms of real time for the player's threads
        // and then advancing the looper 200 ms, so it gives up after about five real seconds. It
        // stops as soon as page 1 is no longer shown.
        while (flipper.displayedChild == 1 && tries++ < 100) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }

        assertEquals(0, flipper.displayedChild)
    }

    @Test
    fun aCardWhoseDataIsNotJsonShowsNoPages() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = FrameLayout(activity)
        // Here data is a JSON string holding malformed text rather than an object, yet the card
        // still builds its adapter, with no items.
        val card = Gson().fromJson("""{"id":"m2","type":"full_page","data":"{not json"}""", Card2::class.java)

        val view = MagazineCardView.create(activity, card)
        view.inflate(LayoutInflater.from(activity), parent, true)
        view.setFocusSource { false }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

        assertEquals(0, (view.binding as ImageMagazineBinding).magazineContainer.adapter!!.itemCount)
    }

    @Test
    fun aGalleryCardReleasesItsPlayerWhenPausedOrGivenANewFocusSource() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = FrameLayout(activity)
        val card = Gson().fromJson("""{"id":"m5","type":"custom_options_video_story_card","data":{}}""", Card2::class.java)

        val view = MagazineCardView.create(activity, card)
        view.inflate(LayoutInflater.from(activity), parent, true)
        view.setFocusSource { true }
        val first = playerOf(view)
        assertFalse(first.isReleased())

        // Giving the card a new focus source leaves the helper read before it released.
        view.setFocusSource { true }
        assertTrue("the player it replaces is released", first.isReleased())

        val second = playerOf(view)
        // As CustomCardView pauses a card it leaves or discards.
        view.pause()
        assertTrue("a paused card holds no player", second.isReleased())
        // The same helper object holds a player again after onInactive(true), so one helper spans
        // both the pause and the return.
        view.onInactive(true) // shown again
        assertFalse("it plays again", second.isReleased())
    }

    @Test
    fun aVideoCardReleasesItsPlayerWhenPaused() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = FrameLayout(activity)
        val card = Gson().fromJson(
            """{"id":"m6","type":"video","data":{"videos":[{"video_url":"file:///no/such.mp4"}]}}""",
            Card2::class.java
        )

        val view = MagazineCardView.create(activity, card)
        view.inflate(LayoutInflater.from(activity), parent, true)
        view.setFocusSource { true }
        val player = playerOf(view)
        assertFalse(player.isReleased())

        // As CustomCardView pauses a card it leaves or discards.
        view.pause()
        assertTrue("a paused card holds no player", player.isReleased())
        view.onInactive(true) // shown again
        assertFalse("it plays again", player.isReleased())
    }

    private fun playerOf(view: MagazineCardView<*, *>): ExoPlayerHelper {
        // getDeclaredField looks only at the concrete class, not its superclasses, so each card
        // class under test must declare mediaPlayerHelper itself. The cast fails for any other
        // type.
        val field = view.javaClass.getDeclaredField("mediaPlayerHelper")
        field.isAccessible = true
        return field.get(view) as ExoPlayerHelper
    }
}
