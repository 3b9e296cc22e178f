package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import java.util.Locale

/** The sign-in screens' colours: the dark scheme when the system is in dark mode, else the light one. */
object AppTheme {
    private val dark = darkColorScheme()
    private val light = lightColorScheme()

    val colors: ColorScheme
        @Composable @ReadOnlyComposable
        get() = if (isSystemInDarkTheme()) dark else light

    val isDarkTheme: Boolean
        @Composable @ReadOnlyComposable
        get() = isSystemInDarkTheme()

    /** The language the screens are shown in ("en", "hi", ...). */
    val language: String
        get() = Locale.getDefault().language
}
