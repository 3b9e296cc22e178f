/*
 * Singleton Action that Action.fromName returns for CLICK_INITIAL.
 */
package com.solnotra.sdk.magazine.model

object ClickInitialAction : Action("CLICK_INITIAL")
