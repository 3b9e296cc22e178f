package db

import com.daltavex.video_public.R

/** Fonts of the sign-in screens. */
object Fonts {
    @JvmField val body: Int = R.font.roboto_regular
}
