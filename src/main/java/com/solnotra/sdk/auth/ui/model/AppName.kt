/*
 * Enumerates four fixed constants with no attached data, UNSPECIFIED first.
 */
package com.solnotra.sdk.auth.ui.model

enum class AppName
{
    UNSPECIFIED,
    PUBLIC,
    INSHORTS,
    TANGY
}
