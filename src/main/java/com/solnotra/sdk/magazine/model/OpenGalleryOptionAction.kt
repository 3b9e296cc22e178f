/*
 * Singleton Action that Action.fromName returns for OPEN_GALLERY_OPTION.
 */
package com.solnotra.sdk.magazine.model

object OpenGalleryOptionAction : Action("OPEN_GALLERY_OPTION")
