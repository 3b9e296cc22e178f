/*
 * Gives out a new PriradorTrueCallerImpl on every getInstance call.
 */
package com.prirador.longclaw.tc.impl

import com.prirador.longclaw.tc.PriradorTrueCaller

object PriradorTrueCallerManage {

    fun getInstance() : PriradorTrueCaller {
        return PriradorTrueCallerImpl()
    }
}
