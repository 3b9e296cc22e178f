/*
 * Runs ValidationRepository.validateToken against a JDK HttpServer on loopback. setUp starts the
 * server on a free port, points ApiClient.baseUrl at it, and serves /v1/phone_lookup with the
 * status and body the test has set, keeping the request body for checks. The results are Kotlin
 * Results, checked either for success or for the exception they carry.
 */
package com.solnotra.sdk.auth.data.repository

import com.solnotra.sdk.auth.data.model.ApiException
import com.sun.net.httpserver.HttpServer
import common.Constants
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import network.ApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class ValidationRepositoryTest {
    private lateinit var server: HttpServer
    /**
     * JUnit makes a new instance for each test, so these start at 200, {} and empty unless a test
     * sets them before calling.
     */
    private var status = 200
    private var body = "{}"
    private var requestBody = ""

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/v1/phone_lookup") { exchange ->
            requestBody = exchange.requestBody.readBytes().decodeToString()
            val bytes = body.toByteArray()
            // A length of -1 tells HttpServer that no body follows, which the 204 case needs; 0
            // would instead mean a chunked body of any length.
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
            exchange.close()
        }
        server.start()
        ApiClient.baseUrl = "http://127.0.0.1:${server.address.port}/"
    }

    @After
    fun tearDown() {
        server.stop(0)
    }

    @Test
    fun aTokenIsSentForLookupAndItsAnswerReturned() {
        val result = runBlocking { ValidationRepository().validateToken("GOOGLE", "FIREBASE", "t0k3n", "u1", "Asha") }

        assertTrue(result.isSuccess)
        assertTrue(requestBody.contains("\"token\":\"t0k3n\""))
        // When a name is given, the lookup's JSON carries isNameUpdated as true.
        assertTrue(requestBody.contains("\"isNameUpdated\":true"))
    }

    @Test
    fun aRefusedLookupFailsWithTheApiErrorCode() {
        status = 401
        body = "{\"error\":\"bad token\"}"

        val result = runBlocking { ValidationRepository().validateToken("GOOGLE", "FIREBASE", "t0k3n", "u1", "") }

        val error = result.exceptionOrNull() as ApiException
        assertEquals(Constants.API_ERROR_CODE, error.errorCode)
        // The error text in the 401 answer does not become the message, which stays empty.
        assertEquals("", error.message)
    }

    @Test
    fun anEmptyAnswerIsAFailure() {
        status = 204
        body = ""

        val result = runBlocking { ValidationRepository().validateToken("GOOGLE", "FIREBASE", "t0k3n", "u1", "") }

        assertEquals("Empty response body", result.exceptionOrNull()?.message)
    }
}
