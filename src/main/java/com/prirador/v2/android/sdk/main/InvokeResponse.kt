/*
 * Top-level wrapper that passes a response to the service's static response dispatcher.
 */
package com.prirador.v2.android.sdk.main

import Mc.PriradorResponse

internal fun invokeResponse(
    impl: PriradorServiceImpl,
    response: PriradorResponse
) {
    PriradorServiceImpl.invokeResponseStatic(impl, response)
}
