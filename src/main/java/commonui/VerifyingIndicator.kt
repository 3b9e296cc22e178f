/*
 * Lays out a spinner, an 8 dp gap and a fixed label in one row, centred vertically, with the
 * caller's modifier applied to the row alone.
 */
package commonui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppTheme
import theme.secondaryTextStyles

/** A spinner and "Verifying..." while the entered code is checked. */
@Composable
fun VerifyingIndicator(modifier: Modifier = Modifier) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // The spinner is fixed at 20 dp with a 2 dp stroke in the theme's primary color, whatever
        // size the row is given.
        CircularProgressIndicator(modifier = Modifier.size(20.dp), color = AppTheme.colors.primary, strokeWidth = 2.dp)
        Spacer(modifier = Modifier.width(8.dp))
        // Only the color changes from the shared secondary regular style; the copy leaves the
        // style's other settings unchanged.
        Text(text = "Verifying...", style = secondaryTextStyles.regular.copy(color = AppTheme.colors.onBackground))
    }
}
