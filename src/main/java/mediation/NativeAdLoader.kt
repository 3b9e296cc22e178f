package mediation

/**
 * A loader that holds a native ad while it is shown; destroy releases it when its view is recycled.
 */
interface NativeAdLoader {
    fun destroy()
}
