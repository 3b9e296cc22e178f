/*
 * Shows an interstitial ad's HTML in a WebView that fills this FrameLayout. Setting interstitialAd
 * destroys any earlier WebView and configures a new one. Attaching to a window loads the HTML,
 * adds the WebView as a child and reports an impression, and detaching blanks the page. Link taps
 * inside the page open externally and are reported as clicks to the InterstitialListener passed to
 * setListener.
 */
package bravito

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.Toast
import com.google.android.gms.ads.MobileAds

class InterstitialAdView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var webView: WebView? = null
    private val cookieManager: CookieManager = CookieManager.getInstance()
    private var listener: InterstitialListener? = null

    /**
     * A WebView is created on every assignment, including null, so each set discards the previous
     * page.
     */
    internal var interstitialAd: InterstitialAdData? = null
        @SuppressLint("SetJavaScriptEnabled")
        set(value) {
            field = value
            // The old WebView is removed from its parent before destroy, so no destroyed view
            // stays in the layout. It must not be used after destroy.
            webView?.let {
                it.removeFromParent()
                it.destroy()
            }
            webView = WebView(context).apply {
                // MATCH_PARENT on both sides lets the ad take all the space the parent gives,
                // unlike the banner's fixed dp size.
                layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
                ).apply {
                    gravity = Gravity.CENTER
                }
                isVerticalScrollBarEnabled = false
                settings.apply {
                    javaScriptEnabled = true
                    domStorageEnabled = true
                    cacheMode = WebSettings.LOAD_DEFAULT
                    mediaPlaybackRequiresUserGesture = false
                }

                // Cookies are accepted, and so are third-party cookies for this WebView.
                cookieManager.setAcceptThirdPartyCookies(this, true)
                cookieManager.acceptThirdPartyCookies(this)
                cookieManager.setAcceptCookie(true)

                // Registers the WebView with the Google Mobile Ads SDK.
                MobileAds.registerWebView(this)
                webViewClient = object : WebViewClient() {
                    // Clicked links open outside the ad and count as a click
                    override fun shouldOverrideUrlLoading(
                        view: WebView?,
                        request: WebResourceRequest?
                    ): Boolean {
                        // The URL opens even when interstitialAd is null. Returning true keeps the
                        // WebView from navigating itself, and every link tap reports a click.
                        request?.let { openExternalUrl(it.url.toString()) }
                        listener?.onAdClicked()
                        return true
                    }
                }
            }
        }

    internal fun setListener(listener: InterstitialListener) {
        this.listener = listener
    }

    /**
     * The WebView is detached from any earlier parent before addView, because a view that has a
     * parent cannot be added again. onAdImpression fires on every attach, even when no WebView
     * exists.
     */
    override fun onAttachedToWindow() {
        webView?.let {
            it.removeFromParent()
            // Base64 encoding means the markup needs no percent-encoding. A null ad gives an empty
            // byte array, which is a blank page.
            it.loadData(
                Base64.encodeToString(interstitialAd?.htmlContent?.toByteArray() ?: ByteArray(0), Base64.DEFAULT),
                "text/html",
                "base64"
            )
            addView(it)
        }
        listener?.onAdImpression()
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        // The ad HTML is loaded again on the next attach.
        webView?.loadUrl("about:blank")
        super.onDetachedFromWindow()
    }

    /**
     * Null views, and views whose parent is not a ViewGroup, are left as they are.
     */
    private fun View?.removeFromParent() {
        if (this == null) return
        val parent = this.parent as? ViewGroup ?: return
        parent.removeView(this)
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the start work from a non-activity context. If no app handles
     * the URL, a short toast is shown and nothing is thrown.
     */
    private fun openExternalUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "Unable to open activity", Toast.LENGTH_SHORT).show()
        }
    }
}
