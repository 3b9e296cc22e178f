package com.daltavex.video_public.ivs.broadcast.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.daltavex.video_public.ivs.broadcast.ui.BroadcastViewModel

/**
 * Base of the broadcast screens: they share one view model through their activity.
 */
open class BaseFragment : Fragment() {

    fun viewModel(): BroadcastViewModel =
        ViewModelProvider(requireActivity())[BroadcastViewModel::class.java]
}
