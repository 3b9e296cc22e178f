/*
 * Abstract base for a magazine card that pairs a view binding with a view model, both built by
 * subclasses through createBinding and createViewModel. The view model is created lazily from the
 * application context on its first use. inflate builds the binding and then attaches the view
 * model, and pause detaches it. updateData and updateState keep their value locally and also hand
 * it to the view model. The companion's create passes card construction to one shared
 * CardViewFactory.
 */
package com.solnotra.sdk.magazine.ui.cardview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import card.CardData
import card.CardState
import com.solnotra.sdk.magazine.base.BaseViewModel
import magazine.Card2

/** Base card view specialized by binding and view model types */
abstract class MagazineCardView<VB : ViewBinding, VM : BaseViewModel<*>>(context: Context) {
    /**
     * Unset until inflate runs; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: VB
        protected set
    /**
     * Lazy, so the first call among updateData, updateState and inflate creates the view model;
     * the application context is passed so the view model is not tied to this card's context.
     */
    protected val viewModel: VM by lazy { createViewModel(context.applicationContext) }

    protected var data: CardData? = null
        private set

    protected var state: CardState? = null
        private set

    /**
     * Unset until setFocusSource runs; a subclass that calls it before then gets
     * UninitializedPropertyAccessException.
     */
    protected lateinit var isFocused: () -> Boolean

    fun updateData(data: CardData?) {
        // A null argument clears both the local copy and the view model's primaryCallback.
        this.data = data
        viewModel.primaryCallback = data
    }

    fun updateState(state: CardState?) {
        this.state = state
        viewModel.secondaryCallback = state
    }

    open fun inflate(
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToParent: Boolean
    ): VB {
        // binding is assigned before onAttach, so it is already set when the view model is
        // attached; calling inflate again replaces the binding and calls onAttach again.
        binding = createBinding(inflater, parent, attachToParent)
        viewModel.onAttach()
        return binding
    }

    open fun setFocusSource(isFocused: () -> Boolean) {
        this.isFocused = isFocused
    }

    open fun onActive(wasInactive: Boolean) {}

    open fun onInactive(wasActive: Boolean) {}

    open fun pause() {
        // Undoes the onAttach done in inflate.
        viewModel.onDetach()
    }

    protected abstract fun createViewModel(applicationContext: Context): VM
    protected abstract fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToParent: Boolean
    ): VB

    companion object {
        /**
         * One factory serves every create call, built on the first one.
         */
        private val cardViewFactory by lazy { CardViewFactory() }

        @JvmStatic
        fun create(
            context: Context,
            card: Card2
        ): MagazineCardView<*, *> {
            return cardViewFactory.create(context, card)
        }
    }
}
