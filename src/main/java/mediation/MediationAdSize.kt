/*
 * A width and height pair with an optional id; equality compares all three.
 */
package mediation

data class MediationAdSize(val width: Int, val height: Int, val id: String?)
