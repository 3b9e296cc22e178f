/*
 * A marker subtype of Ad2 that declares no members of its own.
 */
package mediation

interface MediatedAd : Ad2
