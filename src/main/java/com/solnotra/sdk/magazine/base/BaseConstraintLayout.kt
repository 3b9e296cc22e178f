package com.solnotra.sdk.magazine.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * Base class for sub-views that create their own binding and view model.
 */

abstract class BaseConstraintLayout<VB : ViewBinding, VM : ContextViewModel<*>> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated into this layout on first access, not at construction.
     */
    protected val binding: VB by lazy {
        val layoutInflater = LayoutInflater.from(context)
        createBinding(layoutInflater, this)
    }

    protected val viewModel: VM by lazy { createViewModel() }

    abstract fun createBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup): VB
    abstract fun createViewModel(): VM

    /**
     * Runs inside the base constructor, so createViewModel must not read subclass properties.
     * onAttach runs on each window attach.
     */
    init {
        viewModel
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewModel.onAttach()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewModel.onDetach()
    }
}
