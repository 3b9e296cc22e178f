package ec

/** A country in the country-code picker. */
data class CountryCode(val flag: String, val name: String, val dialCode: String)
