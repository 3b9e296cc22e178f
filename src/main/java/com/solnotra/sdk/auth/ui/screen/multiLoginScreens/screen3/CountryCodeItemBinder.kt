/*
 * Turns a per-country content type function into one keyed by list index.
 */
package com.solnotra.sdk.auth.ui.screen.multiLoginScreens.screen3

import ec.CountryCode

@Suppress("FunctionName")
private fun CountryCodeItemBinder(
    countries: List<CountryCode>,
    contentType: (CountryCode) -> Any?,
) = { index: Int -> contentType(countries[index]) }
