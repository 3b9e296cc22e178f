package com.daltavex.core.ui.components.dialog.rewardad

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

private class RewardedAdStage2(
    private val host: SheetState,
    private val onAdClosed: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    /**
     * onAdClosed is non-null, so it always runs after host.hide() returns.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        host.hide()
        onAdClosed()
    }
}
