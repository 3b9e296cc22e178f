/*
 * Builds the footer sentence as annotated text, with each link span tagged with LINK and an item
 * naming which link it is. A tap's character offset is matched against those tags, and the
 * matching callback runs. A tap on plain text matches no tag, so nothing runs.
 */
package footer

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp

/**
 * Shared tag for both links; the item value, not the tag, tells the two apart.
 */
private const val LINK = "link"

/** "By continuing, you agree to our Terms of Service and Privacy Policy", each link calling its callback. */
@Composable
fun TermsAndPrivacyText(
    onTermsClicked: () -> Unit,
    onPrivacyClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Both links share this blue, underlined span, drawn over the gray base style.
    val linkStyle = SpanStyle(color = Color(0xFF369AF8), textDecoration = TextDecoration.Underline)
    val text = buildAnnotatedString {
        append("By continuing, you agree to our ")
        pushStringAnnotation(LINK, "terms")
        withStyle(linkStyle) { append("Terms of Service") }
        // pop ends the terms annotation, so the following " and " is not clickable.
        pop()
        append(" and ")
        pushStringAnnotation(LINK, "privacy")
        withStyle(linkStyle) { append("Privacy Policy") }
        pop()
    }
    // Both the offset's start and end are the tapped character, so only an annotation covering
    // that character matches; firstOrNull gives null on plain text, and null matches no branch.
    @Suppress("DEPRECATION")
    ClickableText(
        text = text,
        modifier = modifier,
        style = TextStyle(color = Color.Gray, fontSize = 12.sp, textAlign = TextAlign.Center),
    ) { offset ->
        when (text.getStringAnnotations(LINK, offset, offset).firstOrNull()?.item) {
            "terms" -> onTermsClicked()
            "privacy" -> onPrivacyClicked()
        }
    }
}
