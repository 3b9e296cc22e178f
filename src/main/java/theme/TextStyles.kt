package theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.daltavex.video_public.R

/** The resend countdown's colour on the dark and on the light background. */
val ResendTimerDark = Color(0xFFB0B0B0)
val ResendTimerLight = Color(0xFF6B6B6B)

/** One font's text styles. */
class TextStyles(fontFamily: FontFamily) {
    val regular = TextStyle(fontFamily = fontFamily, fontWeight = FontWeight.Normal, fontSize = 14.sp)
    val bold = TextStyle(fontFamily = fontFamily, fontWeight = FontWeight.Bold, fontSize = 14.sp)
}

/** The app's own font (headings, messages) and the plain body font (timers, hints). */
val primaryTextStyles = TextStyles(FontFamily(Font(R.font.primary_font, FontWeight.Normal)))
val secondaryTextStyles = TextStyles(FontFamily(Font(R.font.roboto_regular, FontWeight.Normal), Font(R.font.roboto_bold, FontWeight.Bold)))

/** The login screen's title style. */
object AuthTypography {
    val title = TextStyle(fontFamily = FontFamily(Font(R.font.primary_font, FontWeight.Normal)), fontSize = 20.sp)
}
