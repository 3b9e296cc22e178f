/*
 * Draws a login method as a Material 3 button whose look comes from the LoginMethodCard; only the
 * border is the same for every method.
 */
package button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import loginmethods.LoginMethodCard

/** One full-width login-method button: the method's icon and text in its colours; a tap runs its onClick. */
@Composable
fun LoginMethodButton(logInMethodInfo: LoginMethodCard, modifier: Modifier = Modifier) {
    // 48dp tall with 8dp corners and a 1dp light grey outline; the container and content colours
    // come from the card.
    Button(
        onClick = logInMethodInfo.onClick,
        modifier = modifier.fillMaxWidth().height(48.dp),
        shape = RoundedCornerShape(8.dp),
        border = BorderStroke(1.dp, Color(0xFFDADCE0)),
        colors = ButtonDefaults.buttonColors(
            containerColor = logInMethodInfo.backgroundColor,
            contentColor = logInMethodInfo.textColor,
        ),
    ) {
        // Color.Unspecified leaves the icon in its own colours instead of tinting it with the text
        // colour; it has no content description because the text next to it names the method.
        Icon(
            painter = painterResource(id = logInMethodInfo.iconRes),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = Color.Unspecified,
        )
        // 12dp between the 20dp icon and the text.
        Spacer(modifier = Modifier.width(12.dp))
        Text(text = logInMethodInfo.text, fontSize = 16.sp)
    }
}
