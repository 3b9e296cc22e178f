/*
 * Compose pieces of a phone-number login screen: the phone field, the terms checkbox, the main
 * action button, an "or" divider and a row of social sign-in buttons. None of them keeps state of
 * its own. Each draws what its parameters say and reports taps and edits through its lambdas, so
 * the caller keeps the LoginUiState, the checkbox value and the focus requester, and feeds every
 * change back in. Text on the background takes AppTheme's onBackground color; the other colors are
 * fixed values.
 */
package widgets

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.daltavex.video_public.R
import com.solnotra.sdk.auth.ui.screen.loginWithPhoneNumber.components.SocialProvider
import theme.AppTheme
import uistate.LoginUiState

/**
 * The login screen's phone field ("+91" and ten digits). Focus changes go to [onFocusChange]; the
 * keyboard's Done runs [onContinueClicked]. The field shows the state's error once touched.
 */
@Composable
fun PhoneNumberInput(
    state: LoginUiState,
    requester: FocusRequester,
    onPhoneNumberChange: (String) -> Unit,
    onFocusChange: (Boolean) -> Unit,
    onContinueClicked: () -> Unit,
    onEditableChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Each edit first reports onEditableChange(true), then keeps only digits, and at most ten of
    // them: pasting "+91 98765-43210" gives "919876543210", which is cut to "9198765432". The
    // field shows state.phone, not the typed text, so the caller must store the filtered value or
    // the edit is lost. While state.isLoading is true the field is disabled. The caller's modifier
    // comes before the width and focus modifiers.
    OutlinedTextField(
        value = state.phone,
        onValueChange = { value ->
            onEditableChange(true)
            onPhoneNumberChange(value.filter { it.isDigit() }.take(10))
        },
        modifier = modifier
            .fillMaxWidth()
            .focusRequester(requester)
            .onFocusChanged { onFocusChange(it.isFocused) },
        enabled = !state.isLoading,
        singleLine = true,
        isError = state.showPhoneError,
        prefix = { Text("+91 ") },
        placeholder = { Text("Phone number") },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone, imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { onContinueClicked() }),
    )
}

/** The terms-and-privacy consent box; the login button stays inactive until it is ticked. */
@Composable
fun TncCheckbox(modifier: Modifier = Modifier, state: Boolean, onStateChange: (Boolean) -> Unit) {
    // The box is controlled: it shows only the value passed in, and a tap hands the new value to
    // onStateChange without changing anything until the caller passes it back.
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = state, onCheckedChange = onStateChange)
        // The label has no click handler, so tapping the text does not toggle the box.
        Text(
            text = stringResource(R.string.signin_accept_terms),
            color = AppTheme.colors.onBackground,
            fontSize = 12.sp,
        )
    }
}

/** The full-width main action: a spinner while [loading], disabled unless [activate]. */
@Composable
fun PrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    loading: Boolean = false,
    activate: Boolean = true,
) {
    // A tap works only when activate is true and loading is false. With activate true and loading
    // true the button is disabled, so repeated taps during a request are dropped.
    Button(
        onClick = onClick,
        enabled = activate && !loading,
        modifier = modifier.fillMaxWidth().height(48.dp),
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF369AF8), contentColor = Color.White),
    ) {
        // The spinner and the label swap inside the fixed 48dp height, so the button keeps its
        // size while loading.
        if (loading) {
            CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
        } else {
            Text(text = text, fontSize = 16.sp)
        }
    }
}

/** A line with "or" in its middle, between the phone login and the social buttons. */
@Composable
fun LoginDivider(modifier: Modifier = Modifier) {
    // Both lines take weight 1f, so they share equally the width left after the padded label,
    // which keeps the label centered.
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        HorizontalDivider(modifier = Modifier.weight(1f), color = Color.Gray)
        Text(
            text = stringResource(R.string.signin_or),
            modifier = Modifier.padding(horizontal = 12.dp),
            color = Color.Gray,
            fontSize = 12.sp,
        )
        HorizontalDivider(modifier = Modifier.weight(1f), color = Color.Gray)
    }
}

/** One outlined button per social provider, in the given order. */
@Composable
fun SocialLoginButtons(
    providers: List<SocialProvider>,
    onClick: (SocialProvider) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Each button takes weight 1f, so the buttons split the row equally after the 12dp gaps: three
    // providers each get a third of the width less 24dp. An empty list draws an empty row.
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        providers.forEach { provider ->
            OutlinedButton(
                onClick = { onClick(provider) },
                modifier = Modifier.weight(1f).height(48.dp),
                shape = RoundedCornerShape(8.dp),
                border = BorderStroke(1.dp, Color(0xFFDADCE0)),
            ) {
                Text(text = stringResource(provider.labelRes), color = AppTheme.colors.onBackground, fontSize = 14.sp)
            }
        }
    }
}
