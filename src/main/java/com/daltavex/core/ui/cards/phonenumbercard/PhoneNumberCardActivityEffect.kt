/*
 * Calls onComplete from a launched effect whenever enabled or activity changes, provided enabled
 * is true.
 */
package com.daltavex.core.ui.cards.phonenumbercard

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.fragment.app.FragmentActivity

@Composable
internal fun PhoneNumberCardActivityEffect(
    enabled: Boolean,
    activity: Activity,
    onComplete: () -> Unit,
) {
    LaunchedEffect(enabled, activity) {
        if (!enabled) return@LaunchedEffect
        // A plain Activity that is not a FragmentActivity skips onComplete entirely.
        if (activity !is FragmentActivity) {
            return@LaunchedEffect
        }
        onComplete()
    }
}
