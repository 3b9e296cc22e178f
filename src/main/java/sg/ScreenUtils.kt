package sg

import android.os.Build
import androidx.core.content.ContextCompat
import com.daltavex.video_public.R
import com.daltavex.video_public.application.MainApplication

/**
 * Display facts and settings the magazine cards read: the screen size in px, night mode, whether
 * this is a tablet before Android P, whether the tappable action areas are drawn over a page (off
 * unless the ACTION_OVERLAY_ENABLED setting is on), and the tint of their progress spinners (the
 * app's accent colour).
 */
object ScreenUtils {

    @JvmStatic
    fun screenWidth(): Int = MainApplication.getScreenWidth()

    @JvmStatic
    fun screenHeight(): Int = MainApplication.getScreenHeight()

    @JvmStatic
    fun isNightMode(): Boolean = MainApplication.isDarkTheme()

    @JvmStatic
    fun isPrePTablet(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.P && MainApplication.isLargeScreen()

    @JvmStatic
    fun isActionOverlayEnabled(): Boolean =
        MainApplication.getSettings().getBooleanValue("ACTION_OVERLAY_ENABLED", false)

    @JvmStatic
    fun progressTintColor(): Int =
        ContextCompat.getColor(MainApplication.getInstance(), R.color.colorAccent)
}
