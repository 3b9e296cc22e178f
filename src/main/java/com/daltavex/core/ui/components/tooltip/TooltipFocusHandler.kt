/*
 * Shows a focus tooltip on a view 8000 ms after focus is reported, then stays silent until the
 * pending flag is cleared again. showTooltipOnFocus checks the application's tooltip gate, and
 * onFocusGained launches a delayed coroutine on the main thread whose completion sets pending and
 * shows TooltipPopup. scope, job and pending are shared across all calls. cancelTooltip drops the
 * scope, so the next call builds a fresh one.
 */
package com.daltavex.core.ui.components.tooltip

import android.content.Context
import android.view.View
import com.daltavex.video_public.R
import com.daltavex.video_public.application.MainApplication
import com.daltavex.video_public.helpers.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object TooltipFocusHandler {
  private var scope: CoroutineScope? = null
  private var job: Job? = null
  private var pending: Boolean = false

  @JvmStatic
  fun setPending(pending: Boolean) {
    this.pending = pending
  }

  @JvmStatic
  fun cancelTooltip() {
    cancelTooltipJob()
  }

  // Runs onShow after a delay, replacing any earlier scheduled run; does nothing once the flag is set.
  private fun onFocusGained(onShow: () -> Unit) {
    if (pending) return
    // A cancelled scope cannot launch again, so a new one is made. SupervisorJob keeps one failed
    // run from cancelling the scope.
    if (scope == null || scope?.coroutineContext[Job]?.isCancelled == true) {
      scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    }
    // Restarts the countdown, so repeated focus events within the delay show only one tooltip.
    job?.let { if (it.isActive) it.cancel() }
    job =
      scope?.launch {
        delay(8000)
        // Set before onShow so that later focus events return early.
        setPending(true)
        onShow()
      }
  }

  private fun cancelTooltipJob() {
    scope?.cancel()
    scope = null
    job?.cancel()
  }

  private fun scheduleFocusTooltip(context: Context?, view: View?) {
    onFocusGained { showTooltip(view, context) }
  }

  private fun showTooltip(view: View?, context: Context?) {
    if (view != null) {
      TooltipPopup.show(
        view,
        AppUtils.getString(context, R.string.focus_tooltip_message),
      )
    }
  }

  @JvmStatic
  fun showTooltipOnFocus(context: Context, view: View?) {
    // With gating on, the tooltip is scheduled only while the gate is open; with gating off, it is
    // always scheduled.
    if (MainApplication.getInstance().isTooltipGated()) {
      if (MainApplication.getInstance().isTooltipGateOpen()) {
        scheduleFocusTooltip(context, view)
      }
    } else {
      scheduleFocusTooltip(context, view)
    }
  }
}
