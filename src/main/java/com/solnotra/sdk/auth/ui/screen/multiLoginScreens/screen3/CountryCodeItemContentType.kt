/*
 * Returns null for any item and ignores its argument.
 */
package com.solnotra.sdk.auth.ui.screen.multiLoginScreens.screen3

@Suppress("FunctionName", "UNUSED_PARAMETER")
private fun CountryCodeItemContentType(item: Any?): Any? = null
