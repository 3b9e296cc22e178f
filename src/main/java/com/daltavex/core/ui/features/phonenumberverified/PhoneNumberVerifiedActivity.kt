package com.daltavex.core.ui.features.phonenumberverified

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import com.daltavex.video_public.helpers.FocusHelper.FocusType
import focus.FocusHelper

/**
 * Activity hosting the phone number verified screen.
 */
class PhoneNumberVerifiedActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Enabled before setContent so the first frame already draws behind the system bars.
        enableEdgeToEdge()
        setContent {
            PhoneNumberVerifiedScreen(activity = this@PhoneNumberVerifiedActivity)
        }
    }

    /**
     * Registering in onResume and removing here keep focus tracking tied to the foreground screen.
     */
    override fun onPause() {
        super.onPause()
        FocusHelper.getInstance().unregister()
    }

    override fun onResume() {
        super.onResume()
        FocusHelper.getInstance().register(this, FocusType.VERIFY_PHONE_SCREEN)
    }
}
