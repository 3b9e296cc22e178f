/*
 * Acts as a function object that receives a merchant config. Each call passes the config to
 * onConfig first and then sends an empty response to the service.
 */
package com.prirador.v2.android.sdk.main

import Mc.PriradorResponse
import com.prirador.v2.android.sdk.network.model.MerchantConfigResponse

internal class MerchantConfigCallback(
    private val onConfig: (MerchantConfigResponse) -> Unit,
    private val impl: PriradorServiceImpl
) : (MerchantConfigResponse) -> Unit {

    override fun invoke(config: MerchantConfigResponse) {
        deliverConfig(config)
    }

    fun deliverConfig(config: MerchantConfigResponse) {
        onConfig(config)
        PriradorServiceImpl.invokeResponseStatic(impl, PriradorResponse.empty())
    }
}
