/*
 * Embeds a RewardWebPresenter in a support Fragment instead of an Activity. newInstance stores the
 * placement id in the arguments; onCreateView builds the presenter, gives it a new FrameLayout
 * container, copies the placement id, ad size format and an optional campaign from the arguments,
 * calls initViews and returns the container. onStart initializes the web view, pause and resume go
 * to the web controller, and onDestroy calls the presenter's destroy. onFragmentResult does not
 * override any Fragment method, so activity results reach the presenter only when a caller invokes
 * it.
 */
package ai.pelvovik.component;

import ai.pelvovik.common.util.log.DevLog;
import ai.pelvovik.sdk.code.CampaignRegistry;
import ai.pelvovik.sdk.code.RewardWebPresenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;

@Keep
public class GWebFragment extends Fragment {

    private static final String TAG = GWebFragment.class.getSimpleName();

    private static final String KEY_PLACEMENT = "PlacementId";
    /**
     * Created in onCreateView; onStart uses it without a null check and relies on onCreateView
     * having run first.
     */
    private RewardWebPresenter mViewController;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        mViewController = new RewardWebPresenter(activity,true);
        // getArguments returns null when none were set, so the fragment needs arguments, for
        // example from newInstance, before its view is created.
        Bundle arguments = getArguments();
        mViewController.container = new FrameLayout(activity);
        mViewController.placementId = arguments.getString(KEY_PLACEMENT);
        // newInstance sets only the placement id, so adSizeFormat and campaign stay null unless
        // the caller adds those keys to the arguments.
        mViewController.adSizeFormat = arguments.getString("adSizeFormat");
        Serializable serializable = arguments.getSerializable("campaign");
        // A missing value or one of any other type leaves the presenter's campaign as it was.
        if (serializable instanceof CampaignRegistry.Campaign2) {
            mViewController.campaign = (CampaignRegistry.Campaign2) serializable;
        }
        // Runs after every field above is set, since those are the inputs the views are built
        // from.
        mViewController.initViews();
        return mViewController.container;
    }

    @Override
    public void onPause() {
        DevLog.logD(TAG + " onPause");
        if (mViewController != null && mViewController.webController != null) {
            FragmentActivity activity = getActivity();
            mViewController.webController.onPause(activity);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        DevLog.logD(TAG + " onResume");
        if (mViewController != null && mViewController.webController != null) {
            FragmentActivity activity = getActivity();
            mViewController.webController.onResume(activity);
        }
    }


    /**
     * The key matches the one onCreateView reads back.
     */
    public static GWebFragment newInstance(String placementId) {
        Bundle args = new Bundle();
        args.putString(KEY_PLACEMENT, placementId);
        GWebFragment fragment = new GWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        DevLog.logD(TAG + " onDestroy");
        if (mViewController != null) {
            mViewController.destroy();
        }
        super.onDestroy();
    }

    /**
     * The presenter's onActivityResult receives the three values unchanged.
     */
    public void onFragmentResult(final int requestCode, final int resultCode, final Intent data) {
        if (mViewController != null) {
            mViewController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DevLog.logD(TAG + " onStart");
        // Runs on each start, so the web view is set up again after every stop.
        mViewController.initWebView();
    }
}
