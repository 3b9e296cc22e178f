package com.daltavex.core.ui.components.dialog.rewardad

import androidx.compose.material3.Q_2
import kotlinx.coroutines.CoroutineScope

private class RewardedAdStage2(
    private val host: Q_2,
    private val onAdClosed: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    /**
     * onAdClosed is non-null, so it always runs after host.b() returns.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        host.b()
        onAdClosed()
    }
}
