/*
 * Singleton for NO_ACTION, and the fallback for unknown action names.
 */
package com.solnotra.sdk.magazine.model

object NoAction : Action("NO_ACTION")
