package com.dorvador.sdk.mediation.dorvador

import java.io.IOException

// Runs the block and returns null if it fails with an I/O error
suspend fun <T> suspendSafeExecute(block: suspend () -> T): T? {
  // Other exceptions, including cancellation, still reach the caller.
  return try {
    block()
  } catch (e: IOException) {
    null
  }
}
