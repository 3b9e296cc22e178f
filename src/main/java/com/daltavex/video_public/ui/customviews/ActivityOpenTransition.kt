/*
 * Maps a string key to optional enter and exit animation resources; a null or unknown name falls
 * back to DEFAULT, which has neither.
 */
package com.daltavex.video_public.ui.customviews

import androidx.annotation.AnimRes
import com.daltavex.video_public.R

enum class ActivityOpenTransition(
    val key: String,
    @AnimRes val enterAnim: Int? = null,
    @AnimRes val exitAnim: Int? = null
) {
    DEFAULT("default"),
    SLIDE_IN_FROM_BOTTOM(
        key = "slide_in_from_bottom",
        enterAnim = R.anim.push_in_from_bottom,
        exitAnim = R.anim.scale_down_xy
        ),

    SLIDE_IN_FROM_LEFT(
        key = "slide_in_from_right",
        enterAnim = R.anim.slide_in_right,
        exitAnim = R.anim.slide_out_left
    )
    ;

    companion object {
        @JvmStatic
        fun fromName(name: String?) = find(name)

        private fun find(transitionName: String?): ActivityOpenTransition {
            // Case is ignored, so "SLIDE_IN_FROM_BOTTOM" matches the key slide_in_from_bottom.
            val transition = values().find { it.key.equals(transitionName, true) }
            return transition ?: ActivityOpenTransition.DEFAULT
        }
    }
}
