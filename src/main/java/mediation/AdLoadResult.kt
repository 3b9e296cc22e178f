/*
 * A sealed, covariant load result that Success and ErrorResult extend.
 */
package mediation

sealed class AdLoadResult<out R> {
}
