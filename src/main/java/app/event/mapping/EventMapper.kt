/*
 * Narrows the generic mapper to Event2 and requires a non-null result.
 */
package app.event.mapping

import app.event.Event2

interface EventMapper : Mapper<Event2> {
    override fun map(event: Event2): Event2
}
