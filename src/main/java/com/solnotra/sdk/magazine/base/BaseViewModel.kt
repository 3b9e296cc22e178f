/*
 * Holds a context, a model, two nullable callback slots and attach/detach hooks; subclasses that
 * override the hooks must call super.
 */
package com.solnotra.sdk.magazine.base

import android.content.Context
import androidx.annotation.CallSuper
import card.CardData
import card.CardState

abstract class BaseViewModel<N>(private val appContext: Context, protected val model: N) {

    var primaryCallback: CardData? = null

    var secondaryCallback: CardState? = null

    @CallSuper
    open fun onAttach() {
    }

    @CallSuper
    open fun onDetach() {
    }
}
