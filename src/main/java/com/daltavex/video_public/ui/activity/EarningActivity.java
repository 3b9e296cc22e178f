/*
 * Shows a paginated list of earning cards under a payment-info header, and can open a payment link
 * in an external browser or in an embedded web fragment laid over the list. onResume and
 * hideFullStory load the first page through loadEarnings(true). The scroll listener then asks for
 * later pages with the stored paginationKey while hasMore holds. refreshData fetches the payment
 * link, opens it and updates the header. The fullStoryShown flag ties openInWebView, hideFullStory
 * and onBackPressed together, and a CloseFullStoryEvent can close the overlay only between
 * onResume and onPause, while the activity is registered on the EventBus.
 */
package com.daltavex.video_public.ui.activity;

import android.animation.Animator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.networks.models.PaymentInfo;
import com.daltavex.video_public.networks.models.PaymentInfoResponse;
import com.daltavex.video_public.ui.adapter.EarningAdapter;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;
import com.daltavex.video_public.ui.customviews.CustomErrorView;
import com.daltavex.video_public.ui.customviews.CustomTabFragment;
import com.daltavex.video_public.ui.customviews.EndlessScrollListener;
import com.daltavex.video_public.ui.customviews.LoadMoreListener;

import tasks.PaymentFeedTask;
import tasks.PaymentLinkTask;

import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cards.callbacks.GenericMapCallback;
import app.cards.callbacks.SettingsCallback;

import app.media.RemoteConfigManager;
import app.media.CloseFullStoryEvent;
import app.media.UserDataHelper;
import app.media.AppLogger;

import org.greenrobot.eventbus.ThreadMode;

public class EarningActivity extends AppCompatActivity {

    @BindView(R.id.recyclerview)
    AppRecyclerView recyclerView;
    @BindView(R.id.error_view)
    CustomErrorView errorView;
    @BindView(R.id.help)
    TextView helpText;
    @BindView(R.id.help_container)
    RelativeLayout helpContainer;
    @BindView(R.id.full_story_container)
    FrameLayout fullStoryContainer;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.spinner_container)
    FrameLayout loader;
    /**
     * userId and cardType come from the launching intent's "user_id" and "card_type" extras in
     * onCreate; cardType is passed to both network tasks.
     */
    String userId;
    String cardType;
    EarningAdapter adapter;

    /**
     * Cursor returned with each feed page; while it is empty, loadEarnings(false) returns without
     * a request.
     */
    private String paginationKey;
    private boolean loading;
    /**
     * Set from the last successful page; onLoadMore fetches another page only while it is true.
     */
    private boolean hasMore;
    /**
     * Kept so onLoadMore can cancel a page request that is still running before it starts the next
     * one.
     */
    private PaymentFeedTask currentRequest;
    private EndlessScrollListener scrollListener;
    private PaymentLinkTask paymentRequest;
    /**
     * True while the web overlay is open; it makes openInWebView return early and sends back
     * presses to hideFullStory.
     */
    private boolean fullStoryShown;
    /**
     * Exit animation recorded when the overlay opens, reused by hideFullStory when no animation is
     * given.
     */
    private String lastAnimation;
    private Map<String, Integer> cardPositions = new HashMap<>();

    static {
        // Lets AppCompat inflate vector drawables referenced from resources; being static, it runs
        // once when the class loads.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * A refresh requests the first page with an empty key and replaces the list; otherwise it
     * sends paginationKey and appends. Example: a page returns key "p2" with hasMore true, so the
     * next load-more sends "p2"; if that response has an empty key, the following
     * loadEarnings(false) returns at once.
     */
    private void loadEarnings(final boolean refresh) {
        if(!refresh && TextUtils.isEmpty(paginationKey)) {
            return;
        }

        loading = true;
        currentRequest = new PaymentFeedTask(userId, refresh ? "" : paginationKey, cardType, new GenericMapCallback<PaymentInfo>() {
            @Override
            public void onGenericMapLoaded(boolean success, List<GenericCard> data, String key, boolean hasMore, PaymentInfo headerInfo, Map<String, List<GenericCard>> cardMap) {
                // Clearing the listener's loading flag and the spinner first means a failed page
                // still allows another load-more attempt.
                scrollListener.isLoading = false;
                hideLoader();

                if (!success) {
                    // Only a failed refresh swaps in the error view; a failed next page leaves the
                    // cards already shown in place.
                    if (refresh) {
                        showError();
                    }

                    loading = false;
                    return;
                }

                // Only a refresh updates the header; later pages ignore headerInfo.
                if(refresh) {
                    updatePaymentInfo(headerInfo);
                }

                if (success) {
                    loading = false;
                    showContent();
                    // The key and hasMore are stored before the cards are added, so the next
                    // scroll-triggered load uses this response's cursor.
                    paginationKey = key;
                    EarningActivity.this.hasMore = hasMore;
                    updateCards(data, refresh);
                }

                loading = false;
            }
        });

        currentRequest.executeOnNetworkIO();
    }

    /**
     * On success it opens a non-empty link and updates the header; on failure it shows a localized
     * toast. In both cases it hides the spinner and redraws the adapter item at position 0.
     */
    private void loadPaymentInfo() {
        paymentRequest = new PaymentLinkTask(cardType, new SettingsCallback() {
            @Override
            public void onSettingsLoaded(Boolean success, PaymentInfoResponse paymentInfoResponse) {
                hideLoader();

                if (!success) {
                    ActivityUtils.showToast(EarningActivity.this, AppUtils.getLocalizedString(EarningActivity.this, R.string.default_error_message));
                } else {
                    if (paymentInfoResponse != null && !TextUtils.isEmpty(paymentInfoResponse.getPaymentLink())) {
                        openPaymentLink(paymentInfoResponse.getPaymentLink());
                    }

                    if (paymentInfoResponse != null && paymentInfoResponse.getPaymentInfo() != null) {
                        updatePaymentInfo(paymentInfoResponse.getPaymentInfo());
                    }
                }
                adapter.notifyItemChanged(0);
            }
        });
        paymentRequest.executeOnNetworkIO();
    }

    private void showContent() {
        errorView.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
    }

    private void hideLoader() {
        loader.setVisibility(View.GONE);
    }

    private void showError() {
        errorView.setVisibility(View.VISIBLE);
        container.setVisibility(View.GONE);
    }

    /**
     * Unless forced, the spinner appears only when the adapter holds at most one item, so a list
     * that already has cards reloads without being covered. Example: with 5 items
     * showLoader(false) does nothing, while showLoader(true) still shows it.
     */
    private void showLoader(boolean force) {
        if(adapter.getItemCount() > 1 && !force) {
            return;
        }

        loader.setVisibility(View.VISIBLE);
    }

    /**
     * Each named animation first sets the view's start state, makes it visible, then animates to
     * the end state; names match case-insensitively and fadeOut is read only by the fallback.
     * Unknown names reset scale, translation and rotation and fade alpha out or in. Example:
     * SHRINK_IN on a 1920-pixel-tall screen starts at translationY -640, scale 2 and alpha 0.1 and
     * ends at 0, 1 and 1.
     */
    public void animateView(final View v, String animationType, boolean fadeOut, android.animation.Animator.AnimatorListener listener) {
        if (animationType.equalsIgnoreCase("SHRINK_IN")) {
            v.setTranslationY(-ActivityUtils.getScreenHeight(this) / 3f);
            v.setScaleX(2.f);
            v.setScaleY(2.f);
            v.setAlpha(0.1f);
            v.setVisibility(View.VISIBLE);
            // Passing a null listener clears any listener left on this view's animator by an
            // earlier call.
            v.animate().alpha(1.f).scaleX(1.f).scaleY(1.f).translationY(0.f).setListener(listener);
        } else if (animationType.equalsIgnoreCase("GROW_OUT")) {
            float translation = ActivityUtils.getScreenHeight(this) / 3f;
            v.setTranslationY(0.f);
            v.setScaleX(1.f);
            v.setScaleY(1.f);
            v.setAlpha(0.5f);
            v.setVisibility(View.VISIBLE);
            v.animate().alpha(0.f).scaleX(2.f).scaleY(2.f).translationY(-translation).setListener(listener);
        } else if (animationType.equalsIgnoreCase("FADE_IN")) {
            v.setVisibility(View.VISIBLE);
            v.setAlpha(0.f);
            // Only FADE_IN sets a duration; the other branches keep whatever duration the view's
            // animator already has.
            v.animate().alpha(1.f).setDuration(400).setListener(listener);
        } else if (animationType.equalsIgnoreCase("FADE_OUT")) {
            v.setVisibility(View.VISIBLE);
            v.setAlpha(1.f);
            v.animate().alpha(0.f).setListener(listener);
        } else if (animationType.equalsIgnoreCase("SLIDE_UP_IN")) {
            v.setTranslationY(ActivityUtils.getScreenHeight(this));
            v.setScaleX(1.f);
            v.setScaleY(1.f);
            v.setAlpha(1.f);
            v.setVisibility(View.VISIBLE);
            v.animate().translationY(0.f).setListener(listener);
        } else if (animationType.equalsIgnoreCase("SLIDE_DOWN_OUT")) {
            float translation = ActivityUtils.getScreenHeight(this);
            v.setTranslationY(0.f);
            v.setScaleX(1.f);
            v.setScaleY(1.f);
            v.setAlpha(1.f);
            v.setVisibility(View.VISIBLE);
            v.animate().translationY(translation).setListener(listener);
        } else {
            if(fadeOut) {
                v.setAlpha(1.f);
                v.setScaleX(1.f);
                v.setScaleY(1.f);
                v.setTranslationX(0.f);
                v.setTranslationY(0.f);
                v.setRotation(0);
                v.setRotationX(0.f);
                v.setRotationY(0.f);
                v.setVisibility(View.VISIBLE);
                v.animate().alpha(0.f).setListener(listener);
            } else {
                v.setAlpha(0.f);
                v.setScaleX(1.f);
                v.setScaleY(1.f);
                v.setTranslationX(0.f);
                v.setTranslationY(0.f);
                v.setRotation(0);
                v.setRotationX(0.f);
                v.setRotationY(0.f);
                v.setVisibility(View.VISIBLE);
                v.animate().alpha(1.f).setListener(listener);
            }
        }
    }

    /**
     * Forces the spinner even over existing cards; loadPaymentInfo hides it again when its
     * callback runs.
     */
    public void refreshData() {
        showLoader(true);

        loadPaymentInfo();
    }

    /**
     * A remote config flag picks the external browser or the embedded web view.
     */
    public void openPaymentLink(String paymentLink) {
        if(RemoteConfigManager.getInstance().isOpenPaymentLinkInBrowser()) {
            openInBrowser(paymentLink);
        } else {
            openInWebView(paymentLink);
        }
    }

    /**
     * Any exception while parsing the link or starting the VIEW intent, such as no app handling
     * the URL, falls back to the embedded web view.
     */
    public void openInBrowser(String paymentLink) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(paymentLink));
            startActivity(intent);
        } catch (Exception e) {
            openInWebView(paymentLink);
        }
    }

    /**
     * Hides the list and places the web fragment in full_story_container under a fixed tag. A new
     * fragment gets its arguments and a back-stack entry; an existing one just reloads the new
     * URL. It then marks the overlay open, records GROW_OUT as its exit and animates the container
     * in with SHRINK_IN.
     */
    public void openInWebView(String paymentLink) {
        if(fullStoryShown) {
            return;
        }

        container.setVisibility(View.GONE);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        String tag = "CUSTOM_WEBVIEW_FRAGMENT";

        // hideFullStory's end listener looks up this same tag to clear the web view.
        Fragment f1 = fragmentManager.findFragmentByTag(tag);
        if (f1 == null) {
            f1 = new CustomTabFragment();
            Bundle args = new Bundle();
            args.putString("url", paymentLink);
            args.putInt("height", 52);
            args.putString("animOut", "GROW_OUT");
            args.putBoolean("hide_toolbar", true);
            f1.setArguments(args);
            ft.addToBackStack(tag);
        } else if(f1 instanceof CustomTabFragment)
            ((CustomTabFragment) f1).loadUrl(paymentLink, 52, "GROW_OUT");
        ft.replace(R.id.full_story_container, f1, tag);
        // Allowing state loss lets the commit run after the activity state is saved, at the cost
        // of losing the change if that state is restored.
        ft.commitAllowingStateLoss();

        fullStoryShown = true;
        lastAnimation = "GROW_OUT";
        animateView(fullStoryContainer, "SHRINK_IN", false, null);

        // Focus moves to the payment-link type here; hideFullStory switches it back to the earning
        // screen.
        FocusHelper.getInstance().clearFocus();
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.PAYMENT_LINK_FOCUS);
    }

    /**
     * Does nothing before the adapter exists; a null payment info is logged with the user ID and
     * leaves the current header.
     */
    public void updatePaymentInfo(PaymentInfo paymentInfo) {
        if(adapter != null) {
            if(paymentInfo == null) {
                AppLogger.logError("PaymentInfo null, user ID " + userId);
                return;
            }

            adapter.setHeaderInfo(paymentInfo);
        }
    }

    /**
     * Uses the given animation, else the one recorded by openInWebView, else GROW_OUT. The list is
     * shown at once and reloaded while the exit animation runs. Only when the animation ends is
     * the web view cleared, the container hidden and fullStoryShown reset. The back-stack pop
     * undoes the entry openInWebView added.
     */
    public void hideFullStory(String customAnimation) {
        if(TextUtils.isEmpty(customAnimation)) {
            customAnimation = lastAnimation == null ? "GROW_OUT" : lastAnimation;
        }

        container.setVisibility(View.VISIBLE);

        Animator.AnimatorListener listener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Fragment f1 = getSupportFragmentManager().findFragmentByTag("CUSTOM_WEBVIEW_FRAGMENT");
                if (f1 != null && f1 instanceof CustomTabFragment) {
                    ((CustomTabFragment) f1).clearWebView();
                }

                fullStoryContainer.setVisibility(View.GONE);
                // Removing the listener keeps this end callback from running again when the
                // container's next animation ends.
                fullStoryContainer.animate().setListener(null);
                fullStoryShown = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };

        animateView(fullStoryContainer, customAnimation, true, listener);

        FocusHelper.getInstance().clearFocus();
        showLoader(false);
        loadEarnings(true);
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.EARNING_SCREEN);
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * A refresh replaces the adapter's cards; a page load appends them in order.
     */
    public void updateCards(List<GenericCard> data, boolean refresh) {
        if(refresh) {
            adapter.setCards(data);
        } else {
            adapter.appendCards(data);
        }
    }

    public void onBackIconCliked() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // While the overlay is open, back closes it with the animation recorded at open instead of
        // leaving the activity.
        if(fullStoryShown) {
            hideFullStory(lastAnimation);
            fullStoryShown = false;
        } else
            super.onBackPressed();
    }

    /**
     * Binds views, builds an empty adapter and reads the intent extras, but loads no data; the
     * first feed request comes from onResume. Retry on the error view restores the list, forces
     * the spinner and reloads the first page.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_earning);
        ButterKnife.bind(this);

        UserDataHelper.updateUserSession(null, null);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With no item animator, setCards and appendCards change rows without change animations.
        recyclerView.setItemAnimator(null);

        adapter = new EarningAdapter();

        userId = getIntent().getStringExtra("user_id");
        cardType = getIntent().getStringExtra("card_type");

        helpText.setText(AppUtils.getLocalizedString(this, R.string.payment_help));

        scrollListener = recyclerView.addPaginationListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(Object item) {
                // Any exception during load-more is logged, not thrown, so scrolling keeps
                // working.
                try {
                    if (hasMore) {
                        if (currentRequest != null) {
                            currentRequest.cancel(true);
                        }
                        // Marks the listener busy so it does not fire again until the feed
                        // callback clears the flag.
                        scrollListener.isLoading = true;
                        loadEarnings(false);
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        });

        errorView.hideProgress();
        errorView.setErrorMessageInterface(new CustomErrorView.ErrorMessageInterface() {
            @Override
            public void onRetry() {
                showContent();
                showLoader(true);
                loadEarnings(true);
            }
        });

        // Starts the listener idle so the first scroll to the end can request a page.
        scrollListener.isLoading = false;
        recyclerView.setAdapter(adapter);

        fullStoryShown = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.help_container)
    public void onHelpClicked() {
        AppUtils.openSupportChat();
    }

    /**
     * Runs on the main thread; the event's value picks the exit animation, and an empty value
     * falls back as in hideFullStory.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseFullStoryEvent data) {
        hideFullStory(data.getValue());
    }

    @Override
    protected void onPause() {
        super.onPause();
        FocusHelper.getInstance().clearFocus();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Each resume reloads the first page, showing the spinner only when the list holds at most one
     * item, then registers for events; onPause undoes both the registration and the focus.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showLoader(false);
        loadEarnings(true);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.EARNING_SCREEN);
    }
}
