/*
 * Singleton Action that Action.fromName returns for the name SHARE.
 */
package com.solnotra.sdk.magazine.model

object ShareAction : Action("SHARE")
