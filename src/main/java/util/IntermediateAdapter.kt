/*
 * Declares an open internal class that extends BaseAdapter and adds no members.
 */
package util

internal open class IntermediateAdapter : BaseAdapter()
