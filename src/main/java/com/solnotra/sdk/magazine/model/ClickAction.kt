/*
 * Singleton Action that Action.fromName returns for the name CLICK.
 */
package com.solnotra.sdk.magazine.model

object ClickAction : Action("CLICK")
