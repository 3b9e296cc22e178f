package dto

/** Body of the phone lookup: the token a provider issued for a user, to be checked by the server. */
data class AuthRequest(
    val userId: String,
    val providerType: String,
    val authenticatorType: String,
    val token: String,
    val name: String,
    val isNameUpdated: Boolean
)
