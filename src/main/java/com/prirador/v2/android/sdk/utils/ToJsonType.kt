/*
 * A second Gson TypeToken subclass over Any, identical in shape.
 */
package com.prirador.v2.android.sdk.utils

import com.google.gson.reflect.TypeToken

internal class ToJsonType : TypeToken<Any>()
