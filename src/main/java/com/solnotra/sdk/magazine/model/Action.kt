/*
 * Sealed set of action singletons looked up by exact name; an unknown name resolves to NoAction
 * instead of failing.
 */
package com.solnotra.sdk.magazine.model

sealed class Action(private val name: String) {
    companion object {
        private val actions by lazy {
            mapOf(
                "NO_ACTION" to NoAction,
                "CLICK" to ClickAction,
                "SHARE" to ShareAction,
                "CLOSE_GALLERY_OPTION" to CloseGalleryOptionAction,
                "OPEN_GALLERY_OPTION" to OpenGalleryOptionAction,
                "CLICK_INITIAL" to ClickInitialAction,
            )
        }

        fun fromName(s: String): Action {
            return actions[s] ?: NoAction
        }
    }

}
