/*
 * A single digit box of the code entry. It filters each edit down to at most one digit, reports it
 * through one callback, and moves focus forward or back through the caller's focusRequesters list.
 * The caller owns the digits, the focused index and the error flag.
 */
package otpinput

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppTheme

/**
 * One box of the six-digit code. A typed digit is passed to [onValueChange] and moves focus to the
 * next box; clearing a box moves focus back. The box is outlined red when [lastDigitFilled] (the
 * provider refused the filled code), blue while focused.
 */
@Composable
fun OtpDigitField(
    index: Int,
    digit: String,
    lastDigitFilled: Boolean,
    focusRequesters: List<FocusRequester>,
    otpDigits: List<String>,
    focusedIndex: Int?,
    onFocused: () -> Unit,
    onValueChange: (String) -> Unit,
) {
    // Same precedence as OtpDigitBox: red only when lastDigitFilled and every box holds a digit,
    // then blue for the focused box, else gray.
    val borderColor = when {
        lastDigitFilled && otpDigits.all { it.isNotEmpty() } -> AppTheme.colors.error
        focusedIndex == index -> Color(0xFF369AF8)
        else -> Color.Gray
    }
    // Every edit is reduced to its last digit, so a pasted "123456" reports "6" and moves one box
    // forward. Non-digit input reports "" and moves back.
    BasicTextField(
        value = digit,
        onValueChange = { input ->
            val value = input.filter { it.isDigit() }.takeLast(1)
            onValueChange(value)
            if (value.isNotEmpty()) {
                // Past the last box getOrNull returns null and focus stays put.
                focusRequesters.getOrNull(index + 1)?.requestFocus()
            } else {
                // At index 0 there is no previous box, so clearing it keeps focus there.
                focusRequesters.getOrNull(index - 1)?.requestFocus()
            }
        },
        modifier = Modifier
            .padding(horizontal = 4.dp)
            .size(44.dp)
            .border(1.dp, borderColor, RoundedCornerShape(8.dp))
            .padding(top = 10.dp)
            .focusRequester(focusRequesters[index])
            .onFocusChanged { if (it.isFocused) onFocused() },
        singleLine = true,
        textStyle = TextStyle(color = AppTheme.colors.onBackground, fontSize = 20.sp, textAlign = TextAlign.Center),
        cursorBrush = SolidColor(AppTheme.colors.onBackground),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
    )
}
