/*
 * Sealed result of an ad fetch, extended by SuccessResult and ErrorResult.
 */
package bravito

sealed class AdResult<out R : Any>
