/*
 * Shows the phone number verified screen edge to edge and closes the activity when the screen
 * reports a swipe up.
 */
package com.daltavex.core.ui.features.phonenumberverified

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import com.daltavex.video_public.helpers.FocusHelper.FocusType
import com.daltavex.core.ui.phonenumberverified.PhoneNumberVerifiedScreen
import com.daltavex.video_public.helpers.FocusHelper

/**
 * Activity hosting the phone number verified screen.
 */
class PhoneNumberVerifiedActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        setContent {
            PhoneNumberVerifiedScreen(onSwipeUp = { finish() })
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with the set call in onResume, so focus is cleared each time the activity leaves
        // the foreground.
        FocusHelper.getInstance().clearFocus()
    }

    override fun onResume() {
        super.onResume()
        FocusHelper.getInstance().setFocus(this, FocusType.VERIFY_PHONE_SCREEN)
    }
}
