/*
 * Shows a paged list of the user's added accounts and switches the active account when one is
 * picked. onCreate sets up the list, the paging listener and the retry handler, then loads the
 * first page. loadAccounts runs an AddedAccountsTask whose callback either replaces or appends to
 * the adapter, records each account's list position and stores the token for the next page.
 * Scrolling to the end calls loadAccounts again only while the loading flag from the last response
 * is true. switchAccount resets stored profile state and restarts background work, and
 * onStringResult closes the screen when it reports success.
 */
package com.daltavex.video_public.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.ui.adapter.AccountsAdapter;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;
import com.daltavex.video_public.ui.customviews.CustomErrorView;
import com.daltavex.video_public.ui.customviews.EndlessScrollListener;
import com.daltavex.video_public.ui.customviews.LoadMoreListener;
import com.taptap.postal.PostalSdk;

import tasks.AddedAccountsTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cards.callbacks.UserListCallback;
import app.cards.callbacks.StringResultCallback;

import app.media.AppPreferences;
import app.media.AppLogger;
import app.media.FirstItemSpacingDecoration;
import app.media.UserDataHelper;

public class SwitchAccountActivity extends AppCompatActivity implements StringResultCallback {

    @BindView(R.id.recyclerview)
    AppRecyclerView recyclerView;

    @BindView(R.id.switch_account_header)
    TextView header;

    @BindView(R.id.error_view)
    CustomErrorView errorView;

    @BindView(R.id.spinner_container)
    FrameLayout loader;

    /**
     * Only the most recent fetch task is kept, so it can be cancelled when a new page is requested
     * or the activity is destroyed.
     */
    private AddedAccountsTask accountsFetcher;
    private AccountsAdapter adapter;
    private EndlessScrollListener pagingController;

    /**
     * Set from the callback's second boolean after each successful load, and read by onLoadMore to
     * decide whether another page may be fetched. It starts false.
     */
    private boolean loading;
    private String nextPageToken;

    /**
     * Maps an account id to its adapter position. A reset clears it, and appends extend it.
     */
    private Map<String, Integer> accountPositions = new HashMap<>();

    static {
        // Enables vector drawables referenced from resources on older platform versions before any
        // instance of this class is created.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private void closeScreen() {
        finish();
    }

    private void loadAccounts(boolean isReset) {
        accountsFetcher = new AddedAccountsTask(nextPageToken, new UserListCallback() {
            @Override
            public void onBookingListLoaded(boolean success, boolean hasQaFilters, List<UserProfile> list, String nextPageToken, boolean isEmptyList) {
                // The paging flag is cleared first on every outcome, so later scrolls can trigger
                // another load.
                pagingController.isLoading = false;
                hideLoader();
                if (success) {
                    loading = hasQaFilters;
                    SwitchAccountActivity.this.nextPageToken = nextPageToken;
                    if (adapter != null) {
                        // Positions are indexed before the list is handed to the adapter, because
                        // indexAccounts reads the adapter's current count to find where appended
                        // items start.
                        indexAccounts(list, isReset);
                        if (isReset) {
                            adapter.setAccounts(list);
                        } else {
                            adapter.addAccounts(list);
                        }
                    }
                } else if (adapter != null && adapter.getItemCount() == 0) {
                    showError();
                }
            }
        });
        accountsFetcher.execute();
    }

    private void showList() {
        errorView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void hideLoader() {
        loader.setVisibility(View.GONE);
    }

    private void showError() {
        errorView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void showLoader(boolean isReset) {
        // Later pages skip the full-screen loader when the list already has more than one item. A
        // reset always shows it.
        if (adapter.getItemCount() > 1 && !isReset) {
            return;
        }

        loader.setVisibility(View.VISIBLE);
    }

    private void indexAccounts(List<UserProfile> list, boolean isReset) {
        if (list == null || list.size() == 0) {
            return;
        }

        // For an append, startPos becomes the count before adding: 5 existing items and 3 new ones
        // give positions 5, 6 and 7. For a reset, the new items take 0, 1 and 2, and older entries
        // are cleared.
        int startPos = adapter.getItemCount() - 1;
        if (isReset) {
            startPos = 0;
            accountPositions.clear();
        }
        else {
            startPos++;
        }

        for (int i = 0; i < list.size(); i ++)
        {
            accountPositions.put(list.get(i).getId(), startPos + i);
        }
    }

    public void switchAccount(UserProfile account) {
        if (account == null) {
            return;
        }

        // The progress dialog stays up until onStringResult dismisses it.
        ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.please_wait));

        UserDataHelper.logoutOfAuthProviders();
        UserDataHelper.deleteProfilePicture(MainApplication.getInstance().getApplicationContext());

        AppPreferences settings = MainApplication.getSettings();
        settings.setChildUserId(account.getId());
        settings.setProfileDetailsReset(true);
        // Settings are written before the feed and config tasks start and before PostalSdk is
        // re-initialized with the current user values.
        settings.setProfileState(-1);
        MainApplication.getInstance().getAppComponent().getTaskManager().startFeedRefreshTask(false, false, false);
        MainApplication.getInstance().getAppComponent().getTaskManager().startConfigFetchTask(true, false);
        PostalSdk.getINSTANCE().initialize(UserDataHelper.getUserId(), UserDataHelper.getUserName(), MainApplication.getSettings().getDeviceId(), MainApplication.getSettings().getFirebaseToken(), MainApplication.getSettings().getUserAuthToken());
        MainApplication.getSettings().setUserRegisteredVersion(-1);

        // This activity is passed as the second argument. It implements StringResultCallback, and
        // its onStringResult dismisses the dialog and closes the screen on success.
        UserDataHelper.updateUserSession(null, this);
    }

    @OnClick(R.id.back_icon)
    public void onBackIconCliked() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_accounts);
        ButterKnife.bind(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new FirstItemSpacingDecoration(AppUtils.dpToPxFromInt(6)));
        this.adapter = new AccountsAdapter();
        // onLoadMore cancels any running fetch before starting the next page, so an older request
        // is abandoned in favor of the new one. Any exception is logged rather than thrown from
        // the scroll callback.
        this.pagingController = recyclerView.addPaginationListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(Object o) {
                try {
                    if (loading) {
                        if (accountsFetcher != null) {
                            accountsFetcher.cancel(true);
                        }

                        pagingController.isLoading = true;
                        loadAccounts(false);
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        });
        errorView.hideProgress();
        // Retry reloads from the first page, showing the list and the loader again.
        errorView.setErrorMessageInterface(new CustomErrorView.ErrorMessageInterface() {
            @Override
            public void onRetry() {
                showList();
                showLoader(true);
                loadAccounts(true);
            }
        });
        // The paging listener starts idle before the adapter is attached and the first page is
        // requested.
        pagingController.isLoading = false;
        recyclerView.setAdapter(adapter);
        header.setText(AppUtils.getLocalizedString(this, R.string.switch_account_header));

        showLoader(true);
        loadAccounts(true);
    }

    @Override
    protected void onDestroy() {
        // Any running fetch is cancelled as the activity is destroyed.
        if (accountsFetcher != null) {
            accountsFetcher.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FocusHelper.getInstance().clearFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.SWITCH_ACCOUNT_SCREEN);
    }

    @Override
    public void onStringResult(boolean success, boolean noNeedToCloseScreen, String message) {
        ActivityUtils.dismissDialogFragment(this);
        // The dialog is dismissed for both outcomes. A failure is only logged, and the screen
        // stays open.
        if (!success)
            AppLogger.logException(new Exception("Switch account failed " + message));
        else
            closeScreen();
    }
}
