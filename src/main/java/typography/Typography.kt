package typography

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.daltavex.video_public.R

private val primaryFont = FontFamily(Font(R.font.primary_font, FontWeight.Normal))

/** Headings of the sign-in and verification screens, in the app's primary font. */
object HeadingTypography {
    val large = TextStyle(fontFamily = primaryFont, fontWeight = FontWeight.Bold, fontSize = 24.sp)
}

/** Body text of the sign-in and verification screens, in the app's primary font. */
object BodyTypography {
    val medium = TextStyle(fontFamily = primaryFont, fontWeight = FontWeight.Normal, fontSize = 14.sp)
}
