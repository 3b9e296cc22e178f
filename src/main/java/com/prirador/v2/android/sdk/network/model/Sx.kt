/*
 * Groups six nullable parts, any of which may be absent from the data.
 */
package com.prirador.v2.android.sdk.network.model

data class Sx(
    val body: Body?,
    val heading: Heading?,
    val primaryButton: PrimaryButton?,
    val primaryInput: PrimaryInput?,
    val sso: Sso?,
    val widget: WidgetX?
)
