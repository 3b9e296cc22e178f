package com.solnotra.sdk.magazine.ui.customview

import android.content.Context
import com.solnotra.sdk.magazine.base.ContextViewModel

/** The page-dots view, as its view model knows it. */
interface PaginatorView

/** The view model of the page dots: it holds the view; the dots themselves follow the pager. */
class PaginatorViewModel(context: Context, view: PaginatorView) : ContextViewModel<PaginatorView>(context, view)
