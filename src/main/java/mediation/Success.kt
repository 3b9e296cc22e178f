/*
 * A successful load result that carries non-null data and is typed covariantly as AdLoadResult.
 */
package mediation

class Success<out R : Any>(val data: R) : AdLoadResult<R>()
