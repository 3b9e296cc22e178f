package mediation

/** Folds one more value into a running hash: value's hash plus the running hash times factor. */
object HashCombiner {
    fun combine(value: Any?, hash: Int, factor: Int): Int {
        return (value?.hashCode() ?: 0) + hash * factor
    }
}
