/*
 * Declares no members of its own and only narrows AdEventListener under another type name.
 */
package mediation

interface AdEventSink : AdEventListener
