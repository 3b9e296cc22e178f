// Stand-in for ExoPlayer's OkHttp extension (com.google.android.exoplayer:extension-okhttp), which
// the registry doesn't serve: builds HTTP data sources with the given user agent through ExoPlayer's
// own DefaultHttpDataSource (HttpURLConnection) instead of the OkHttp call factory.
package com.google.android.exoplayer2.ext.okhttp;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.Map;

import okhttp3.Call;

public final class OkHttpDataSourceFactory implements HttpDataSource.Factory {
    private final DefaultHttpDataSource.Factory delegate;

    public OkHttpDataSourceFactory(Call.Factory callFactory, String userAgent) {
        delegate = new DefaultHttpDataSource.Factory().setUserAgent(userAgent).setAllowCrossProtocolRedirects(true);
    }

    @Override
    public HttpDataSource createDataSource() {
        return delegate.createDataSource();
    }

    @Override
    public HttpDataSource.Factory setDefaultRequestProperties(Map<String, String> defaultRequestProperties) {
        delegate.setDefaultRequestProperties(defaultRequestProperties);
        return this;
    }
}
