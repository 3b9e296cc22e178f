/*
 * A WebView that turns on JavaScript whenever a chrome client is set and keeps a reference to that
 * client when it is a FullscreenWebChromeClient. It also tracks horizontal edges: overScrollBy
 * records the latest horizontal delta, and onOverScrolled uses it, when the horizontal scroll is
 * clamped, to set isAtTop and isAtBottom. The load overrides only pass through to WebView.
 */
package com.daltavex.video_public.ui.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.Map;

public class VideoEnabledWebView extends WebView {

	private FullscreenWebChromeClient chromeClient;
	private int scrollY = 0;
	/**
	 * Both flags start false and change only when a clamped horizontal over-scroll is reported.
	 */
	private boolean isAtTop = false;
	private boolean isAtBottom = false;


	public VideoEnabledWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void loadData(String data, String mimeType, String encoding) {
		super.loadData(data, mimeType, encoding);
	}

	@Override
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}

	@Override
	public void loadUrl(String url) {
		super.loadUrl(url);
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		// The sign of the stored delta picks the edge: a delta of -12 sets only isAtTop, a delta
		// of 8 sets only isAtBottom, and 0 sets both.
		if(clampedX){
			if(this.scrollY < 0){
				isAtTop = true;
				isAtBottom = false;
			}else if(this.scrollY > 0){
				isAtTop = false;
				isAtBottom = true;
			}else{
				isAtBottom = true;
				isAtTop = true;
			}
		}
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// Remember the last horizontal delta so onOverScrolled can tell which edge was hit
		this.scrollY = deltaX;
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void setWebChromeClient(WebChromeClient client)
	{
	    // JavaScript is enabled for any client passed in, including null or one that is not a
	    // FullscreenWebChromeClient.
	    getSettings().setJavaScriptEnabled(true);
		    
	    if (client instanceof FullscreenWebChromeClient)
	    {
	    	// Only assigned for a fullscreen client, so an earlier fullscreen client stays
	    	// referenced if a different kind of client is set later.
	    	this.chromeClient = (FullscreenWebChromeClient)client;
	    }
	    
	    super.setWebChromeClient(client);
	}
	
	@Override
	public void loadUrl(String url, Map<String, String> additionalHttpHeaders)
	{
	    super.loadUrl(url, additionalHttpHeaders);
	}
}
