package com.dorvador.sdk.mediation.liftoff

import androidx.annotation.Keep
import pf.c

@Keep
data class Publisher(
    @c("id")
    var id: String? = null
)
