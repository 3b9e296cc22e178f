/*
 * Hosts a RewardWebPresenter in a plain Activity and forwards lifecycle events to it and its web
 * controller, in the same order as GSecActivity. onCreate builds the presenter, has it parse the
 * launching intent and shows its container; onStart initializes the web view. A back press closes
 * the activity only when closeVisible is true, after which the web controller is dismissed. All
 * teardown is left to the presenter's destroy method.
 */
package ai.pelvovik.component;

import ai.pelvovik.sdk.code.RewardWebPresenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Keep;

@Keep
public class GWebActivity extends Activity {

    /**
     * Set in onCreate; each later callback checks it for null before use.
     */
    private RewardWebPresenter mViewController;

    @Override
    public void onBackPressed() {
        if (mViewController != null) {
            // keepActivity suppresses forwarding the press to the web controller, as in
            // GSecActivity.
            if (!mViewController.keepActivity && mViewController.webController != null) {
                mViewController.webController.onBackPressed();
            }
            // The activity finishes through super first and the web controller is dismissed
            // afterwards; when closeVisible is false the press is consumed and nothing closes.
            if (mViewController.closeVisible) {
                super.onBackPressed();
                if (mViewController.webController != null) {
                    mViewController.webController.dismiss();
                }
            }
        } else {
            // Without a presenter the default back handling runs.
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewController = new RewardWebPresenter(this, false);
        Intent intent = getIntent();
        mViewController.parseIntent(intent);
        final View container = mViewController.container;
        setContentView(container);
    }

    @Override
    public void onDestroy() {
        if (mViewController != null) {
            // Unlike GSecActivity, nothing is unlinked here; the presenter handles its own
            // teardown.
            mViewController.destroy();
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
            mViewController.initWebView();
        }
    }

}
