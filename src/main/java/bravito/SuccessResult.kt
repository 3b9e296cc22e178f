/*
 * Successful AdResult holding the fetched value, covariant like AdResult itself.
 */
package bravito

class SuccessResult<out T : Any>(val data: T) : AdResult<T>()
