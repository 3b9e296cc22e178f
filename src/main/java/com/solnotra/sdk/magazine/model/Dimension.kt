package com.solnotra.sdk.magazine.model

/** A size in px, as a page asks its images to take it. */
data class Dimension(val width: Int, val height: Int)
