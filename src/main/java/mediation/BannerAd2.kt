/*
 * Marker interface: an Ad2 that declares no members of its own.
 */
package mediation

interface BannerAd2 : Ad2
