/*
 * Wraps a cache entry in a Success result, the counterpart of the error results.
 */
package com.dorvador.sdk.mediation

import mediation.CacheEntry
import mediation.Success

internal fun fillResultWrapper(entry: CacheEntry) = Success(entry)
