package mediation

/**
 * Typed Result2<Nothing>, so covariance lets it stand for any Result2<R>.
 */
class ErrorResult(private val error: AdError2) : Result2<Nothing>()
