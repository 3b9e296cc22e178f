package com.dorvador.sdk.mediation

/** Where the mediation's remote configuration comes from. */
enum class RemoteConfigurationType {
    FIREBASE
}
