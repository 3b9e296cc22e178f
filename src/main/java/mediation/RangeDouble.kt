package mediation

/**
 * A yield group's bid price range as the ad server sends it: "low-high" (for example
 * "0.50-1.25"), or one price for both ends. Anything else is no range.
 */
object RangeDouble {
    fun valueOf(text: String): ClosedFloatingPointRange<Double>? {
        val parts = text.trim().split("-").map { it.trim() }
        val low = parts.getOrNull(0)?.toDoubleOrNull() ?: return null
        val high = when (parts.size) {
            1 -> low
            2 -> parts[1].toDoubleOrNull() ?: return null
            else -> return null
        }
        return if (low <= high) low..high else null
    }
}
