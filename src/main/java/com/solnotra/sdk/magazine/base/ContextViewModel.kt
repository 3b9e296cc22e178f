/*
 * Passes context and model straight to BaseViewModel and adds nothing.
 */
package com.solnotra.sdk.magazine.base

import android.content.Context

abstract class ContextViewModel<N>(context: Context, model: N) : BaseViewModel<N>(context, model)
