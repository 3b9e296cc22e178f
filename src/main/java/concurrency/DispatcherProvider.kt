package concurrency

import kotlinx.coroutines.CoroutineScope

/** Where the sign-in module runs its background collectors. */
interface DispatcherProvider {
    val scope: CoroutineScope
}
