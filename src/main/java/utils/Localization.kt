package utils

import android.content.Context

/**
 * The app's string resource named [key], in the current language; when no resource has that name
 * the key is taken as the text itself.
 */
fun getLocalizedString(context: Context, key: String?): String? {
    if (key.isNullOrEmpty()) return null
    val id = context.resources.getIdentifier(key, "string", context.packageName)
    return if (id != 0) context.getString(id) else key
}

/** A number as the phone field holds it: digits only, without a country code (the last ten digits). */
fun formatPhoneNumber(number: String): String = number.filter { it.isDigit() }.takeLast(10)
