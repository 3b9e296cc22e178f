/*
 * Declares an open internal class that extends IntermediateAdapter and adds no members.
 */
package util

internal open class ConcreteAdapter() : IntermediateAdapter()
