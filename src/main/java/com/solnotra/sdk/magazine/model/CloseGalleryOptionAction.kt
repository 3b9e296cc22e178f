/*
 * Singleton Action that Action.fromName returns for CLOSE_GALLERY_OPTION.
 */
package com.solnotra.sdk.magazine.model

object CloseGalleryOptionAction : Action("CLOSE_GALLERY_OPTION")
