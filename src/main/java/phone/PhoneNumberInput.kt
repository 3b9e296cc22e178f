/*
 * Draws a tappable dial-code label that opens a dropdown of codes, beside an outlined single-line
 * phone field, with an error line below when asked. The typed number lives with the caller, which
 * gets each edit through onPhoneNumberChange and passes the text back in. The chosen dial code
 * lives in this composable's remembered state, and each pick is reported through
 * onCountryCodeSelected.
 */
package phone

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnotra.sdk.auth.ui.viewModel.OtpViewModel
import theme.AppTheme

/** Dial codes offered by the country-code picker, the first one preselected. */
private val dialCodes = listOf("+91", "+1", "+44", "+971", "+65", "+61")

/**
 * The phone-number entry: a country-code picker and a digits-only number field. The keyboard's
 * Done runs [onNextClicked]; [showError] shows the invalid-number line under the field.
 */
@Composable
fun PhoneNumberInput(
    phoneNumber: String,
    onPhoneNumberChange: (String) -> Unit,
    onCountryCodeSelected: (String) -> Unit,
    showError: Boolean,
    focusRequester: FocusRequester,
    onNextClicked: () -> Unit,
    viewModel: OtpViewModel,
) {
    // Kept across recompositions and starts at "+91"; the caller hears only of picks made in the
    // menu, never of this preselected code.
    var countryCode by remember { mutableStateOf(dialCodes.first()) }
    // Tapping the label opens the menu; a pick or a dismiss closes it.
    var pickerOpen by remember { mutableStateOf(false) }
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box {
                Text(
                    text = countryCode,
                    color = AppTheme.colors.onBackground,
                    fontSize = 16.sp,
                    modifier = Modifier.clickable { pickerOpen = true }.padding(12.dp),
                )
                // Sits in the label's Box, so the menu opens anchored to the label.
                DropdownMenu(expanded = pickerOpen, onDismissRequest = { pickerOpen = false }) {
                    dialCodes.forEach { code ->
                        DropdownMenuItem(
                            text = { Text(code) },
                            onClick = {
                                countryCode = code
                                pickerOpen = false
                                onCountryCodeSelected(code)
                            },
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.width(8.dp))
            // Shows only the phoneNumber passed in, so an edit appears once the caller feeds it
            // back. weight(1f) gives the field the row width left after the label and the 8dp gap,
            // and focusRequester lets the caller move focus into it.
            OutlinedTextField(
                value = phoneNumber,
                onValueChange = onPhoneNumberChange,
                modifier = Modifier.weight(1f).focusRequester(focusRequester),
                singleLine = true,
                isError = showError,
                placeholder = { Text("Phone number") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { onNextClicked() }),
            )
        }
        // The 4dp gap sits inside the check, so no space is added when there is no error; the same
        // flag also draws the field in its error style.
        if (showError) {
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = "Please enter a valid 10-digit phone number",
                color = AppTheme.colors.error,
                fontSize = 12.sp,
            )
        }
    }
}
