package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/** The sign-in screens' colours: the dark scheme when the system is in dark mode, else the light one. */
object AppTheme {
    private val dark = darkColorScheme()
    private val light = lightColorScheme()

    val colors: ColorScheme
        @Composable @ReadOnlyComposable
        get() = if (isSystemInDarkTheme()) dark else light
}
