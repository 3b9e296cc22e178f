/*
 * View holder whose item view is the root of the given binding.
 */
package com.solnotra.sdk.magazine.base

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BaseViewHolder<B : ViewBinding, T>(protected val binding: B) : RecyclerView.ViewHolder(binding.root)
