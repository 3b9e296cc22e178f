package sg

import androidx.core.content.ContextCompat
import com.daltavex.video_public.R
import com.daltavex.video_public.application.MainApplication

/**
 * Display settings the magazine cards read: whether the tappable action areas are drawn over a
 * page (off unless the ACTION_OVERLAY_ENABLED setting is on), and the tint of their progress
 * spinners (the app's accent colour).
 */
object ScreenUtils {

    @JvmStatic
    fun isActionOverlayEnabled(): Boolean =
        MainApplication.getSettings().getBooleanValue("ACTION_OVERLAY_ENABLED", false)

    @JvmStatic
    fun progressTintColor(): Int =
        ContextCompat.getColor(MainApplication.getInstance(), R.color.colorAccent)
}
