package validation

/** A mobile number as the sign-in takes it: ten digits, without the country code. */
fun isValidPhoneNumber(phone: String): Boolean =
    phone.length == 10 && phone.all { it in '0'..'9' }
