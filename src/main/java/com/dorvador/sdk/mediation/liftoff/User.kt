package com.dorvador.sdk.mediation.liftoff

import androidx.annotation.Keep
import pf.c

@Keep
data class User(
    @c("id")
    var id: String? = null
)
