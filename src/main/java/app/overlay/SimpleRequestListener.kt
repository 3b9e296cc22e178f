/*
 * Adapts Glide's RequestListener into two hooks. Failures go to handleFailure, which does nothing
 * by default, and successful loads go to handleResource. Both callbacks return false, so Glide
 * still delivers the result or error to the target as usual.
 */
package app.overlay

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * RequestListener that forwards failures and loaded resources to overridable functions
 */
open class SimpleRequestListener<R> : RequestListener<R> {
    open fun handleFailure(e: GlideException?) {}
    /**
     * Must be overridden to receive the loaded resource
     */
    open fun handleResource(resource: R) {
        // Because onResourceReady calls this unconditionally, a subclass that doesn't override it
        // throws on every successful load.
        throw NullPointerException()
    }

    override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<R>,
            isFirstResource: Boolean
    ): Boolean {
        handleFailure(e)
        return false
    }

    override fun onResourceReady(
            resource: R & Any, model: Any,
            target: Target<R>?, dataSource: DataSource, isFirstResource: Boolean
    ): Boolean {
        handleResource(resource)
        return false
    }
}
