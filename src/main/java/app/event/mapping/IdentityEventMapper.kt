/*
 * Supplies an event mapper that returns every event unchanged.
 */
package app.event.mapping

import app.event.Event2

class IdentityEventMapper : EventMapper {

    override fun map(event: Event2): Event2 = event

}
