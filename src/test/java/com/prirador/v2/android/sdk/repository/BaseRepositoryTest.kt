/*
 * safeApiCall, given a block that throws, returns an ApiResult.ErrorResult whose response JSON
 * carries a statusCode. A socket timeout, although itself an IOException, becomes 9100 with a
 * fixed errorMessage nested under response. Any other IOException becomes 9104 with its own
 * message at the top level.
 */
package com.prirador.v2.android.sdk.repository

import com.prirador.v2.android.sdk.network.ApiResult
import java.io.IOException
import java.net.SocketTimeoutException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseRepositoryTest {
    private val repository = object : BaseRepository() {}

    /**
     * The cast fails the test with a ClassCastException if the call returns anything other than an
     * error result.
     */
    private fun failWith(e: Exception) =
        runBlocking { repository.safeApiCall { throw e } } as ApiResult.ErrorResult

    @Test
    fun aTimeoutBecomesError9100WithAFixedMessage() {
        val error = failWith(SocketTimeoutException("read timed out")).response

        assertEquals(9100, error.getInt("statusCode"))
        assertEquals("Request timeout", error.getJSONObject("response").getString("errorMessage"))
    }

    @Test
    fun anotherIoFailureBecomesError9104() {
        val error = failWith(IOException("connection reset")).response

        assertEquals(9104, error.getInt("statusCode"))
        assertEquals("connection reset", error.getString("message"))
    }
}
