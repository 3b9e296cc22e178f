package screens;

import android.content.Intent;

/**
 * What WebViewPresenter asks of its screen: the intent that opened it, and loading a URL.
 */
public interface WebViewScreen {

    Intent getIntent();

    void loadUrl(String url);
}
