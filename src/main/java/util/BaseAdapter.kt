package util

/**
 * Root of the adapter classes of this package; holds no state of its own.
 */
internal open class BaseAdapter
