package dto

/** The server's answer to a phone lookup. */
class TokenValidationResponse
