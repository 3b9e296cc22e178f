/*
 * Keeps one phone-hint helper for the app. A hint request registers a one-off result launcher,
 * asks the sign-in client for the hint intent, launches that intent when the request succeeds, and
 * reads the number out of the picker's result.
 */
package sdk

import android.app.Activity
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import response.AuthRequest
import java.util.concurrent.atomic.AtomicInteger

/** Entry point of the sign-in module's platform helpers. */
object AuthSdk {
    private val phoneHintManager = PhoneHintManager()

    @JvmStatic
    fun getPhoneHintManager(): PhoneHintManager = phoneHintManager
}

/**
 * Shows Google's phone-number hint picker and hands back the chosen number; a picker that cannot
 * be shown, is dismissed or fails hands back a null number.
 */
class PhoneHintManager {
    private val requestCount = AtomicInteger()

    fun requestPhoneHint(activity: Activity, onResult: (AuthRequest) -> Unit) {
        val host = activity as? ComponentActivity
        if (host == null) {
            onResult(AuthRequest(null))
            return
        }
        val client = Identity.getSignInClient(activity)
        // A fresh key per request keeps two requests in flight from sharing a registry entry.
        val key = "phone_hint_" + requestCount.incrementAndGet()
        lateinit var launcher: androidx.activity.result.ActivityResultLauncher<IntentSenderRequest>
        // Unlike registerForActivityResult, the registry can be used after the activity has
        // started; the callback unregisters first, so each key is used once.
        launcher = host.activityResultRegistry.register(key, ActivityResultContracts.StartIntentSenderForResult()) { result ->
            launcher.unregister()
            // runCatching turns any exception from reading the result into a null number.
            val number = runCatching { client.getPhoneNumberFromIntent(result.data) }.getOrNull()
            onResult(AuthRequest(number))
        }
        client.getPhoneNumberHintIntent(GetPhoneNumberHintIntentRequest.builder().build())
            .addOnSuccessListener { pendingIntent ->
                launcher.launch(IntentSenderRequest.Builder(pendingIntent.intentSender).build())
            }
            .addOnFailureListener { error ->
                Log.d("AuthManagerImpl", "phone hint unavailable: ${error.message}")
                // The launcher never launched, so its callback will not run to unregister it.
                launcher.unregister()
                onResult(AuthRequest(null))
            }
    }
}
