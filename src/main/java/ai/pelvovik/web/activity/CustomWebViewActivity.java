/*
 * Loads the url from the "Url" extra into a CustomWebController's view. It finishes at once if the
 * controller can't be built or the url is empty. The controller reports back through the
 * BaseJsCallback methods and is destroyed along with the activity.
 */
package ai.pelvovik.web.activity;

import ai.pelvovik.web.BaseJsCallback;
import ai.pelvovik.web.CustomWebController;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * A plain page a placement opens (its "Url" extra), with the base bridge: the page may close it.
 */
public class CustomWebViewActivity extends Activity implements BaseJsCallback {
    private CustomWebController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = CustomWebController.newInstance(this, this);
        String url = getIntent().getStringExtra("Url");
        if (controller == null || TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        setContentView(controller.getWebView());
        controller.loadUrl(url);
    }

    @Override
    public void ready() {
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The controller is null when newInstance returned null in onCreate, so destroy is skipped
        // in that case.
        if (controller != null) {
            controller.destroy();
        }
        super.onDestroy();
    }
}
