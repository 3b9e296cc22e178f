/*
 * When selectedState turns true while enabled is false, calls selectTab(-1) on homeActivity if it
 * is non-null.
 */
package com.daltavex.core.ui.cards.phonenumbercard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import com.daltavex.video_public.ui.activity.Home.HomeActivity

@Composable
internal fun PhoneNumberCardHomeEffect(
    enabled: Boolean,
    homeActivity: HomeActivity?,
    selectedState: MutableState<Boolean>,
) {
    // Only selectedState is a key, so a change to enabled alone does not rerun this.
    LaunchedEffect(selectedState.value) {
        if (selectedState.value && !enabled) {
            homeActivity?.selectTab(-1)
        }
    }
}
