/*
 * Names the two theme modes, light and dark.
 */
package com.daltavex.core.ui.theme

enum class ThemeMode {
    LIGHT,
    DARK
}
