package palette

import androidx.compose.ui.graphics.Color

/** Text and icon colour on the light grey (0xFFE5E5E5) buttons. */
val ButtonContentColor = Color(0xFF1A1A1A)
