/*
 * Collects a caption for a live video and starts the broadcast setup from it. As the caption
 * changes, the watcher's delayed listener refreshes a characters-left counter and enables the
 * start button once the caption reaches the minimum length. A tap runs IvsBroadcastTask on the
 * network executor with the caption. If it succeeds, the user goes to the permissions screen when
 * audio or camera access is missing, and to the main screen otherwise. The canSubmit flag ignores
 * further taps from the moment a task starts until its callback arrives.
 */
package com.daltavex.video_public.ivs.broadcast.ui.fragments.splash

import android.Manifest
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.cards.callbacks.DoneCallback
import app.databinding.FragmentSplashBinding
import app.media.DebouncedTextWatcher
import com.daltavex.video_public.R
import com.daltavex.video_public.application.MainApplication
import com.daltavex.video_public.helpers.AppUtils
import com.daltavex.video_public.ivs.broadcast.common.hasPermission
import com.daltavex.video_public.ivs.broadcast.common.navigateTo
import com.daltavex.video_public.ivs.broadcast.ui.fragments.BaseFragment
import tasks.IvsBroadcastTask

class SplashFragment : BaseFragment() {

    private lateinit var binding: FragmentSplashBinding
    private lateinit var videoTitle: EditText
    private lateinit var charLeft: TextView
    private lateinit var getStartdBtn: TextView
    private lateinit var editTextDebounce: DebouncedTextWatcher
    /**
     * Cleared when a task starts and set again in navigateAfterPermissions whether or not the task
     * succeeded, so a failed attempt can be retried.
     */
    private var canSubmit = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSplashBinding.inflate(inflater, container, false)
        MainApplication.getInstance().appComponent.inject(this)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // editTextDebounce is assigned only in onViewCreated, so without this check a fragment
        // destroyed before its view was created would throw UninitializedPropertyAccessException
        // here.
        if (::editTextDebounce.isInitialized) editTextDebounce.unbind()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        videoTitle = binding.videoTitle
        videoTitle.hint = AppUtils.getLocalizedString(context, R.string.live_video_caption_hint)
        binding.header.text = AppUtils.getLocalizedString(context, R.string.live_video_header)
        charLeft = binding.charLeft
        getStartdBtn = binding.splashGetStarted
        getStartdBtn.text = AppUtils.getLocalizedString(context, R.string.go_live)
        // Runs after videoTitle and charLeft are assigned, because updateCharLeft reads both; it
        // shows the full maximum before any typing.
        updateCharLeft()

        // The lambdas below use this fragment's fields through the companion helpers, so they rely
        // on onViewCreated having assigned them first.
        editTextDebounce = DebouncedTextWatcher.attach(videoTitle)
            .setMaxLines(6)
            .setMinLengthWithListener(MainApplication.getSettings().maxCaptionLength(),
                { onDebounceIdle() }
            )
            .setListenerWithDelay(
                {
                    refreshCharLeft(this)
                    val text = getVideoTitleOf(this)
                    // The button is enabled only at or above the minimum, so with a minimum of 3,
                    // "ab" disables it and "abc" enables it.
                    if (text.text.length >= MainApplication.getSettings().minCaptionLength()) {
                        getStartButtonOf(this).isEnabled = true
                    } else {
                        getStartButtonOf(this).isEnabled = false
                    }
                },
                200
            )

        getStartdBtn.setOnClickListener { onGetStartClicked(this, it) }


    }
    private fun onDebounceIdle() {

    }


    private fun updateCharLeft() {
        val maxLength = MainApplication.getSettings().maxCaptionLength()
        // An empty caption gives 0, the same as its length, so the count is always the caption's
        // character count.
        val titleLength = (if (TextUtils.isEmpty(videoTitle.text.toString())) 0 else videoTitle.text.toString().length)
        // The count is the maximum minus the current length, so with a maximum of 100 and a
        // 30-character caption the counter shows 70.
        charLeft.text = AppUtils.getLocalizedFormattedString(context, R.string.char_left, maxLength - titleLength)
    }
        companion object {
            private fun onGetStartClicked(fragment: SplashFragment, it: View?) {
                // Only one task may be in flight at a time; taps while canSubmit is false do
                // nothing.
                if (fragment.canSubmit) {
                    fragment.canSubmit = false
                    val title = fragment.videoTitle.text.toString()
                    IvsBroadcastTask(title,  DoneCallback { success ->
                        navigateAfterPermissions(fragment, success)
                    }).executeOnNetworkIO()
                }
            }

            private fun navigateAfterPermissions(fragment: SplashFragment, success: Boolean) {
                if (success) {
                    // Audio is checked before camera, and a missing grant for either goes to the
                    // permissions destination; only when both are granted does the user reach the
                    // main screen.
                    if (!hasPermission(
                            fragment,
                            Manifest.permission.RECORD_AUDIO
                        )
                    ) {
                        navigateTo(fragment, R.id.navigation_permissions)
                    } else if (!hasPermission(
                            fragment,
                            Manifest.permission.CAMERA
                        )
                    ) {
                        navigateTo(fragment, R.id.navigation_permissions)
                    } else {
                        navigateTo(fragment, R.id.navigation_main)
                    }
                }
                // Runs on both success and failure, so the button accepts taps again once the task
                // reports back.
                fragment.canSubmit = true
            }


            fun getVideoTitleOf(splashFragment: SplashFragment): EditText {
                return splashFragment.videoTitle
            }

            fun getStartButtonOf(splashFragment: SplashFragment): TextView {
                return splashFragment.getStartdBtn
            }

            fun refreshCharLeft(splashFragment: SplashFragment) {
                splashFragment.updateCharLeft()
            }
        }



}
