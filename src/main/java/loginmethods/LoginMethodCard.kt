package loginmethods

import androidx.compose.ui.graphics.Color
import com.solnotra.sdk.auth.ui.model.AuthType

/** One button on the login-methods screen. */
data class LoginMethodCard(
    val text: String,
    val iconRes: Int,
    val backgroundColor: Color = Color.White,
    val textColor: Color = Color.Black,
    val onClick: () -> Unit,
    val authType: AuthType
)
