/*
 * Records a headless deeplink tracking event, then opens the URI in a Custom Tab from the
 * service's activity.
 */
package com.prirador.v2.android.sdk.main

import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import org.json.JSONObject

internal fun openDeeplinkHeadless(uri: Uri, impl: PriradorServiceImpl) {
    val channel = "${uri.scheme}://${uri.host}"
    val eventData = JSONObject().apply {
        put("channel", channel)
    }
    impl.track("native_deeplink_headless_sdk", eventData)

    val customTabIntent = CustomTabsIntent.Builder().build()
    customTabIntent.launchUrl(PriradorServiceImpl.getActivity(impl), uri)
}
