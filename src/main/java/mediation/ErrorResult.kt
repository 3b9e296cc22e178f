package mediation

/**
 * Typed AdLoadResult<Nothing>, so covariance lets it stand for any AdLoadResult<R>.
 */
class ErrorResult(private val error: AdError2) : AdLoadResult<Nothing>()
