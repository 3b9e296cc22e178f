/*
 * Hosts a SecViewController in a plain Activity and forwards lifecycle events to it and to its web
 * controller. onCreate builds the controller, lets it read the launching intent, then shows its
 * container; onStart calls initWebView and pause, resume and activity results are passed on. A
 * back press reaches the web controller unless keepActivity is set, and only closes the activity
 * when closeVisible is true. On destroy the activity unlinks itself from the controller, then
 * either destroys the web controller or reloads its web view, depending on destroyOnExit.
 */
package ai.pelvovik.component;

import ai.pelvovik.common.util.log.DevLog;
import ai.pelvovik.sdk.code.SecViewController;
import ai.pelvovik.sdk.code.PlacementWebController;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Keep;

@Keep
public class GSecActivity extends Activity {

    /**
     * Set in onCreate; each later callback checks it for null before use.
     */
    private SecViewController mViewController;
    @Override
    public void onBackPressed() {
        if (mViewController != null) {
            // With keepActivity set the web controller is not told of the press; otherwise it is
            // told whether or not the activity then closes.
            if (!mViewController.keepActivity && mViewController.webController != null) {
                mViewController.webController.onBackPressed();
            }
            // While closeVisible is false the press is consumed and the activity stays open; with
            // no controller at all the default back handling runs.
            if (!mViewController.closeVisible) {
                return;
            }
        }
        super.onBackPressed();


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewController = new SecViewController(this, false);
        Intent intent = getIntent();
        // The container is read only after parseIntent has run on the launching intent.
        mViewController.parseIntent(intent);
        final View container = mViewController.container;
        setContentView(container);
    }

    @Override
    public void onDestroy() {
        if (mViewController != null) {
            try {
                // Views are removed and the activity and container references cleared so the
                // controller no longer refers to this activity once it is gone.
                mViewController.container.removeAllViews();
                mViewController.activity = null;
                mViewController.container = null;
                PlacementWebController webController = mViewController.webController;
                if (webController != null) {
                    // The listener is dropped and resources released in both branches below,
                    // whether the web view is destroyed or kept.
                    webController.placementListener = null;
                    webController.releaseResources();
                    // either tear the web view down or keep it and reload it
                    if (mViewController.destroyOnExit) {
                        mViewController.webController.destroy();
                    } else {
                        mViewController.webController.getWebView().reload();
                    }
                }
            } catch (Throwable e) {
                // Any failure during teardown is only logged, so super.onDestroy still runs.
                DevLog.logW("SecViewController destroy error: ", e);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mViewController != null) {
            mViewController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        if (mViewController != null && mViewController.webController != null) {
            mViewController.webController.onPause(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mViewController != null && mViewController.webController != null) {
            mViewController.webController.onResume(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mViewController != null) {
            // Runs on every onStart, including each return to the foreground after the activity
            // was stopped.
            mViewController.initWebView();
        }
    }
}
