/*
 * Small helpers for dp conversion, showing and hiding views, and adding a Disposable to a
 * CompositeDisposable.
 */
package app.media

import android.view.View
import com.daltavex.video_public.helpers.AppUtils
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

val Int.dpToPixels: Int
    get() = AppUtils.dpToPxInt(this)

fun View.hideView() {
    visibility = View.GONE
}

/**
 * Returns the same CompositeDisposable so calls can be chained.
 */
fun CompositeDisposable.addDisposable(disposable: Disposable): CompositeDisposable {
    add(disposable)
    return this
}

fun View.showView() {
    visibility = View.VISIBLE
}
