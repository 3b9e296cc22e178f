/*
 * Shows the page at the view model's URL in a WebView, with a progress bar shown while a page
 * loads. The custom WebViewClient shows the bar when a page starts and hides it when the page
 * finishes. On an HTTP error it hides the bar and shows a snackbar whose action calls loadUrl to
 * retry. The companion helpers give the client's callbacks access to the private binding and
 * progress methods.
 */
package com.daltavex.video_public.ivs.broadcast.ui.fragments.webview

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.databinding.FragmentWebBinding
import com.daltavex.video_public.R
import com.daltavex.video_public.application.MainApplication
import com.daltavex.video_public.ivs.broadcast.common.setViewVisible
import com.daltavex.video_public.ivs.broadcast.common.showSnackbar
import com.daltavex.video_public.ivs.broadcast.ui.fragments.BaseFragment

class WebViewFragment : BaseFragment() {

    private lateinit var binding: FragmentWebBinding


    companion object {
        fun getBinding(webViewFragment: WebViewFragment): FragmentWebBinding {
            return webViewFragment.binding
        }

        fun hideProgress(webViewFragment: WebViewFragment) {
            webViewFragment.hideProgressBar()
        }

        fun showProgress(webViewFragment: WebViewFragment) {
            webViewFragment.showProgressBar()
        }
    }

    private fun hideProgressBar() {
        // WebView callbacks can arrive after the fragment is detached, so the bar is changed only
        // while the fragment is added.
        if (isAdded) {
            setViewVisible(binding.webProgressBar, false)
        }
    }

    private fun showProgressBar() {
        if (isAdded) {
            setViewVisible(binding.webProgressBar, true)
        }
    }

    /**
     * Shows the bar before starting the load, so it is already visible before onPageStarted fires.
     */
    fun loadUrl() {
        showProgressBar()
        binding.webView.loadUrl(viewModel().url)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentWebBinding.inflate(inflater, container, false)
        MainApplication.getInstance().appComponent.inject(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.webView.webViewClient =
            object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    hideProgress(this@WebViewFragment)
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    showProgress(this@WebViewFragment)
                }

                override fun onReceivedHttpError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    errorResponse: WebResourceResponse?
                ) {
                    // This callback can fire for any request that returns an HTTP error status,
                    // including subresources, so one failed resource also hides the bar and shows
                    // the snackbar.
                    super.onReceivedHttpError(view, request, errorResponse)
                    hideProgress(this@WebViewFragment)
                    // getString needs an attached context and throws IllegalStateException
                    // otherwise, so the snackbar is shown only while the fragment is added.
                    if (isAdded) {
                        showSnackbar(
                            getBinding(this@WebViewFragment).root, getString(R.string.err_failed_to_load_web)
                        ) {
                            // The retry reloads the same view model URL and shows the progress bar
                            // again.
                            loadUrl()
                        }
                    }
                }
            }

        // The client is set above before this first load, so the page's start and finish callbacks
        // drive the progress bar from the start.
        loadUrl()
    }
}
