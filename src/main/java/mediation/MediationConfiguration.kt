/*
 * A value holder for an id, an optional integration version and a custom-adapter flag.
 */
package mediation

data class MediationConfiguration(
    val id: String,
    val integrationVersion: String?,
    val fromCustomAdapter: Boolean,
)
