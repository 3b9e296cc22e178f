package com.solnotra.sdk.auth.ui.screen.loginWithPhoneNumber.components

/**
 * Enum representing button styles.
 */
enum class ButtonType { Primary, Secondary }
