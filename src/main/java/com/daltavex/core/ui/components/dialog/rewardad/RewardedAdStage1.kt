package com.daltavex.core.ui.components.dialog.rewardad

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

private class RewardedAdStage1(
    private val host: SheetState,
    private val onFinished: (() -> Unit)?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * host.hide() runs first, then onFinished, which is skipped when null.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        host.hide()
        onFinished?.invoke()
    }
}
