/*
 * Hosts the phone-number-verified Compose screen inside AppTheme, with the theme picked by
 * Helpers.resolveTheme from what ThemePreferences.read returns for this activity. The activity
 * finishes when the screen calls back its close lambda.
 */
package com.daltavex.core.ui.phonenumberverified

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity

import apptheme.AppTheme
import com.daltavex.video_public.helpers.Helpers
import preferences.ThemePreferences

class PhoneNumberVerifiedActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme(Helpers.resolveTheme(ThemePreferences.read(this))) {
                PhoneNumberVerifiedScreen {
                    closeActivity()
                }
            }
        }
    }

    private fun closeActivity() {
        finish()
    }
}
