package mediation

/**
 * Covariant in R; Success and ErrorResult extend it.
 */
sealed class Result2<out R> {
}
