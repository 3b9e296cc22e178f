/*
 * Enum naming two screen sources: ONBOARDING and IN_APP.
 */
package com.solnotra.sdk.auth.common

enum class ScreenSource {
    ONBOARDING,
    IN_APP
}
