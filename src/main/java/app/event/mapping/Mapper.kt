/*
 * Declares a same-type transform whose nullable result MappedSerializer treats as nothing to
 * serialize.
 */
package app.event.mapping

interface Mapper<T : Any> {
    fun map(event: T): T?
}
