package com.daltavex.video_public.ivs.broadcast.common

import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.daltavex.video_public.R
import com.daltavex.video_public.ivs.broadcast.ui.activities.MainActivity
import com.google.android.material.snackbar.Snackbar

/**
 * Whether the app holds the given runtime permission.
 */
fun hasPermission(fragment: Fragment, permission: String): Boolean =
    ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED

/**
 * Moves the broadcast flow to the screen with the given destination id.
 */
fun navigateTo(fragment: Fragment, destinationId: Int) {
    (fragment.requireActivity() as MainActivity).navigateTo(destinationId)
}

fun setViewVisible(view: View, visible: Boolean) {
    view.visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Shows the message until dismissed, with a retry action that runs the given block.
 */
fun showSnackbar(view: View, message: String, retry: () -> Unit) {
    Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE)
        .setAction(R.string.retry) { retry() }
        .show()
}
