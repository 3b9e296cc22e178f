/*
 * Compose pieces of the code-entry screen: a header showing where the code went, with an edit
 * link, one input box per code digit, and a row of resend links. OtpDigitBox gets the whole list
 * of digits and focus requesters from its caller, so the caller owns the code state and wires the
 * callbacks that update it. Each box moves focus to its neighbour through the shared
 * focusRequesters list after reporting an edit.
 */
package otpcomponents

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnotra.sdk.auth.ui.screen.otpScreenWithAppName.components.ResendChannel
import theme.AppTheme
import theme.primaryTextStyles
import theme.secondaryTextStyles

/** "Sent to <number>" with an Edit link that goes back to the number entry. */
@Composable
fun PhoneNumberHeader(phoneNumber: String, onEditClick: () -> Unit) {
    Column(modifier = Modifier.padding(horizontal = 24.dp)) {
        // Title fixed in code rather than taken from a string resource.
        Text(text = "Enter Code", style = primaryTextStyles.bold.copy(color = AppTheme.colors.onBackground, fontSize = 24.sp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Shows the number exactly as the caller formatted it; nothing here reformats or masks
            // it.
            Text(text = "Sent to $phoneNumber", style = secondaryTextStyles.regular.copy(color = AppTheme.colors.onBackground))
            Spacer(modifier = Modifier.width(8.dp))
            // The Edit link uses the same blue as a focused box border; only this text is
            // clickable, not the whole row.
            Text(
                text = "Edit",
                modifier = Modifier.clickable { onEditClick() },
                style = secondaryTextStyles.bold.copy(color = Color(0xFF369AF8)),
            )
        }
    }
}

/**
 * One box of the six-digit code. One typed digit goes to [onDigitChanged] and focus moves on;
 * clearing the box goes to [onDigitEdited] and focus moves back; a pasted or auto-filled code of
 * several digits goes whole to [onOtpInput]. Outlined red when [lastDigit] marks the filled code
 * refused, blue while focused.
 */
@Composable
fun OtpDigitBox(
    index: Int,
    digit: String,
    lastDigit: Boolean,
    focusRequesters: List<FocusRequester>,
    otpDigits: List<String>,
    focusedIndex: Int?,
    onFocused: () -> Unit,
    onDigitChanged: (String) -> Unit,
    onDigitEdited: (Int, String) -> Unit,
    onOtpInput: (String) -> Unit,
) {
    // Precedence decides the color. Red needs lastDigit and every box non-empty; otherwise a
    // focused box is blue, and any other box is gray. Example: lastDigit true but box 3 empty
    // gives gray, or blue for the focused box.
    val borderColor = when {
        lastDigit && otpDigits.all { it.isNotEmpty() } -> AppTheme.colors.error
        focusedIndex == index -> Color(0xFF369AF8)
        else -> Color.Gray
    }
    // Relies on focusRequesters having an entry at index; a shorter list throws when the modifier
    // chain is built.
    BasicTextField(
        value = digit,
        onValueChange = { input ->
            val digits = input.filter { it.isDigit() }
            when {
                // A paste or auto-fill of at least as many digits as boxes goes whole to
                // onOtpInput, cut to the box count. With six boxes, "1234567" sends "123456".
                // Focus is not moved in this branch.
                digits.length >= otpDigits.size -> onOtpInput(digits.take(otpDigits.size))
                // Reached when the box is cleared or only non-digits were typed (e.g. "-"). The
                // box reports "" with its index and focus goes back; at index 0 getOrNull(-1) is
                // null, so focus stays.
                digits.isEmpty() -> {
                    onDigitEdited(index, "")
                    focusRequesters.getOrNull(index - 1)?.requestFocus()
                }
                else -> {
                    // Keeps only the newest digit: a box holding "3" that receives "34" reports
                    // "4". A paste of 2 to 5 digits also lands here and keeps only its last digit.
                    // onDigitChanged carries no index, so the caller's lambda must know which box
                    // it is for.
                    onDigitChanged(digits.takeLast(1))
                    // On the last box getOrNull(index + 1) is null, so focus stays there.
                    focusRequesters.getOrNull(index + 1)?.requestFocus()
                }
            }
        },
        modifier = Modifier
            .size(44.dp)
            .border(1.dp, borderColor, RoundedCornerShape(8.dp))
            .padding(top = 10.dp)
            .focusRequester(focusRequesters[index])
            .onFocusChanged { if (it.isFocused) onFocused() },
        singleLine = true,
        textStyle = primaryTextStyles.regular.copy(color = AppTheme.colors.onBackground, fontSize = 20.sp, textAlign = TextAlign.Center),
        cursorBrush = SolidColor(AppTheme.colors.onBackground),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
    )
}

/** The resend choices once the countdown is over: one link per channel (SMS, WhatsApp). */
@Composable
fun ResendOtpOptions(onResendChannelSelected: (ResendChannel) -> Unit) {
    // Links are spaced 24.dp apart, in addition to each link's own 8.dp padding.
    Row(horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(24.dp)) {
        // One link per ResendChannel entry, in declaration order; adding an entry adds a link
        // without changes here.
        ResendChannel.values().forEach { channel ->
            Row(
                modifier = Modifier.clickable { onResendChannelSelected(channel) }.padding(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // contentDescription is null because the label beside it names the channel.
                // Color.Unspecified keeps the drawable's own colors.
                Icon(painter = painterResource(channel.iconRes), contentDescription = null, modifier = Modifier.size(18.dp), tint = Color.Unspecified)
                Spacer(modifier = Modifier.width(6.dp))
                Text(text = stringResource(channel.labelRes), style = secondaryTextStyles.bold.copy(color = Color(0xFF369AF8)))
            }
        }
    }
}
