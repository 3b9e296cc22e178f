/*
 * Shows a banner ad's HTML inside a WebView hosted by this FrameLayout. Assigning bannerAd
 * destroys any earlier WebView and builds a new one sized from the data's dp width and height.
 * Attaching the view to a window then loads the HTML, adds the WebView as a child and reports an
 * impression. Link taps inside the page go to an external activity and are reported as clicks.
 * Both events go to the BannerListener passed to setListener, and a listener set later misses any
 * events that came before it.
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
import mediation.dpToPx

class BannerAdView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var webView: WebView? = null
    private val cookieManager: CookieManager = CookieManager.getInstance()
    private var listener: BannerListener? = null

    /**
     * A new WebView is built on every assignment, including null, so each set discards the
     * previous page and its state.
     */
    internal var bannerAd: BannerAdData? = null
        @SuppressLint("SetJavaScriptEnabled")
        set(value) {
            field = value
            // The dp sizes are turned into pixels by dpToPx. A null bannerAd gives 0 by 0, so the
            // WebView takes no space.
            val width = field?.width?.let { context.dpToPx(it) } ?: 0
            val height = field?.height?.let { context.dpToPx(it) } ?: 0
            // The old WebView is detached before it is destroyed, so repeated assignments leave
            // only the newest WebView in the layout.
            webView?.let {
                it.removeFromParent()
                it.destroy()
            }
            webView = WebView(context).apply {
                layoutParams = LayoutParams(width, height).apply {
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
                        // The URL opens only while bannerAd is set. The click is still reported,
                        // and returning true stops the WebView from navigating, on every tap.
                        if (bannerAd != null) request?.let { openExternalUrl(it.url.toString()) }
                        listener?.onAdClicked()
                        return true
                    }
                }
            }
        }

    internal fun setListener(listener: BannerListener) {
        this.listener = listener
    }

    /**
     * Nothing is shown until attach. The WebView is removed from any earlier parent first, because
     * a view that has a parent cannot be added again. The impression fires on every attach, even
     * when no WebView exists.
     */
    override fun onAttachedToWindow() {
        webView?.let {
            it.removeFromParent()
            // Base64 encoding means the markup needs no percent-encoding. A null ad encodes an
            // empty byte array, which gives a blank page.
            it.loadData(
                Base64.encodeToString(bannerAd?.htmlContent?.toByteArray() ?: ByteArray(0), Base64.DEFAULT),
                "text/html",
                "base64"
            )
            addView(it)
        }
        listener?.onAdImpression()
        super.onAttachedToWindow()
    }

    /**
     * Leaves null views, and views whose parent is not a ViewGroup, as they are.
     */
    private fun View?.removeFromParent() {
        if (this == null) return
        val parent = this.parent as? android.view.ViewGroup ?: return
        parent.removeView(this)
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the start work from a non-activity context. If no app handles
     * the URL, a short toast appears instead of a thrown exception.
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
