package app.overlay

/**
 * Told when a pager is dragged past its last or its first page (see [PagerOverscrollCallback]).
 * Both default to doing nothing, so a listener overrides only the end it cares about.
 */
interface OverscrollListener {
    fun onOverscrollEnd() {}

    fun onOverscrollStart() {}
}
