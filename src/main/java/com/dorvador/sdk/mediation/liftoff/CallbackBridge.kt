package com.dorvador.sdk.mediation.liftoff

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Runs a Retrofit call in the background and hands its outcome to two callbacks: onSuccess gets
 * the body of a successful response (null when it has none), onError the failure, an HTTP error
 * status included.
 */
internal object CallbackBridge {
    fun <T> subscribe(call: Call<T>, onError: (Throwable) -> Unit, onSuccess: (T?) -> Unit) {
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (response.isSuccessful) onSuccess(response.body()) else onError(HttpException(response))
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                onError(t)
            }
        })
    }
}

internal fun <T> Call<T>.subscribe(onError: (Throwable) -> Unit, onSuccess: (T?) -> Unit) =
    CallbackBridge.subscribe(this, onError, onSuccess)
