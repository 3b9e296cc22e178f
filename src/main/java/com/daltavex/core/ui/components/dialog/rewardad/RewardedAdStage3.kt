package com.daltavex.core.ui.components.dialog.rewardad

import androidx.compose.material3.Q_2
import kotlinx.coroutines.CoroutineScope

private class RewardedAdStage3(
    private val host: Q_2,
    private val onFinished: (() -> Unit)?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * host.b() runs first, then onFinished only if it is non-null.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        host.b()
        onFinished?.invoke()
    }
}
