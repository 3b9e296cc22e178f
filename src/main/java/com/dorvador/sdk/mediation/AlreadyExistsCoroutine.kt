/*
 * Builds the error result, code 1, returned when an ad already exists.
 */
package com.dorvador.sdk.mediation

import mediation.AdError2
import mediation.CacheEntry
import mediation.ErrorResult

internal fun alreadyExistsResult(): ErrorResult<CacheEntry> =
    ErrorResult(AdError2(1, "Ad alredy exist"))
