/*
 * Merges the event streams of the FIREBASE and PRIRADOR auth managers into one SharedFlow.
 * Construction starts one collector per manager in the dispatcher provider's scope. Each collected
 * event is re-emitted to stateFlow as it arrives, so events from the two managers interleave by
 * timing.
 */
package com.solnotra.sdk.auth.data.services

import com.solnotra.sdk.auth.ui.model.AuthType
import concurrency.DefaultDispatcherProvider
import concurrency.DispatcherProvider
import factory.AuthManagerFactory
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import manager.AuthManager
import event.AuthEvent

internal class AuthStateAggregator(
    firebaseAuthManager: AuthManager = AuthManagerFactory.getAuthManager(AuthType.FIREBASE),
    priraDorAuthManager: AuthManager = AuthManagerFactory.getAuthManager(AuthType.PRIRADOR),
    private val dispatchers: DispatcherProvider = DefaultDispatcherProvider()
) {
    /**
     * There is no replay and no extra buffer. Events emitted while nobody subscribes are dropped,
     * and emit suspends until current subscribers take the event.
     */
    private val _stateFlow = MutableSharedFlow<AuthEvent>()
    val stateFlow: SharedFlow<AuthEvent> = _stateFlow.asSharedFlow()

    val authManagers: Map<AuthType, AuthManager> = mapOf(
        AuthType.FIREBASE to firebaseAuthManager,
        AuthType.PRIRADOR to priraDorAuthManager,
    )

    init {
        observeAllAuthManagers()
    }

    /**
     * Returns null only for an AuthType that has no entry in authManagers.
     */
    fun getAuthManager(authType: AuthType): AuthManager? {
        return authManagers[authType]
    }

    private fun observeAllAuthManagers() {
        authManagers.forEach { (_, authManager) ->
            dispatchers.scope.launch {
                authManager.events.collect { event ->
                    _stateFlow.emit(event)
                }
            }
        }
    }
}
