/*
 * Gets the Truecaller use case from the service and asks it for a verification code for the
 * request code, returning its nested result pair directly.
 */
package com.prirador.v2.android.sdk.main

import com.prirador.longclaw.tc.OTOAuthData
import com.prirador.longclaw.tc.OTOAuthError

internal suspend fun fetchTruecallerVerification(
    impl: PriradorServiceImpl,
    requestCode: String
): Pair<Exception, Pair<OTOAuthError, OTOAuthData>> {
    val useCase = PriradorServiceImpl.getTrueCallerUseCaseStatic(impl)
    return useCase.fetchVerificationCode(requestCode)
}
