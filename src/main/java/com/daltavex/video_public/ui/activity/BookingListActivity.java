/*
 * Shows the user's bookings in a paged list, with a bottom sheet for contacting support about a
 * booking or deleting it, and a full-story fragment overlay opened by bus events. onResume shows
 * the loading view, fetches the first page with an empty cursor and registers on the event bus,
 * and onPause unregisters. Each fetch result switches between the list container and the "book an
 * ad" alert, and stores the cursor and has-more flag that the pagination listener reads to request
 * later pages. A row tap records the booking id, position and deletable flag, which the contact
 * and delete buttons use later. fullStoryOpen and lastAnimOut are shared by the overlay event
 * handler, closeFullStory and onBackPressed.
 */
package com.daltavex.video_public.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.FocusAnimation;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.networks.models.networks.AgentSalesStats;
import com.daltavex.video_public.networks.models.networks.BookingsModel;
import com.daltavex.video_public.ui.adapter.BookingsAdapter;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;
import com.daltavex.video_public.ui.customviews.CustomTabFragment;
import com.daltavex.video_public.ui.customviews.EndlessScrollListener;
import com.daltavex.video_public.ui.customviews.LoadMoreListener;

import tasks.BookingsTask;
import tasks.DeleteBookingTask;

import app.cards.callbacks.BookingsResultCallback;

import app.media.AppLogger;
import app.media.FeedbackIntents;
import app.media.FirstItemSpacingDecoration;
import app.media.Holder;
import app.media.CloseFullStoryEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookingListActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Tag used to find and replace the overlay fragment in full_story_container, and also the back
     * stack entry name given when that fragment is first added.
     */
    private final static String FRAGMENT_CUSTOM_TAB_VIEW = "CUSTOM_WEBVIEW_FRAGMENT";
    /**
     * Filled by the static initializer with the single write-storage permission.
     */
    public static String[] storagePermissions;
    /**
     * Minimum gap in milliseconds between two delete taps that the delete listener will act on.
     */
    final long clickIntervalMs = 500L;
    @BindView(R.id.booking_header)
    TextView header;
    @BindView(R.id.recyclerview)
    AppRecyclerView recyclerView;
    @BindView(R.id.loading_view)
    RelativeLayout loadingView;
    @BindView(R.id.shadow)
    View shadow;
    @BindView(R.id.bottom_view)
    LinearLayout bottomView;
    @BindView(R.id.booking_new)
    TextView newBooking;
    @BindView(R.id.ad_book_alert_container)
    LinearLayout adBookAlertContainer;
    @BindView(R.id.ad_book_title)
    TextView adBookTitle;
    @BindView(R.id.ad_book_sub_title)
    TextView adBookSubtitle;
    @BindView(R.id.ad_book_submit_ok)
    TextView adBookSubmitOk;
    @BindView(R.id.how_to_book_ad)
    TextView howToBookAd;
    @BindView(R.id.contact_bt)
    TextView contactBt;
    @BindView(R.id.delete_bt)
    TextView deleteBt;
    @BindView(R.id.cancel_bt)
    TextView cancelBt;
    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.permissionView)
    RelativeLayout permissionView;
    @BindView(R.id.permissionText)
    TextView permissionText;
    @BindView(R.id.discard_warning)
    TextView discardWarning;
    @BindView(R.id.permissionSettings)
    TextView permissionSettings;
    @BindView(R.id.crossButton)
    ImageView crossButton;
    @BindView(R.id.full_story_container)
    FrameLayout fullStoryContainer;
    /**
     * Set by selectBooking on a row tap; sent to DeleteBookingTask and put into the support
     * feedback text. Null until the first row is selected.
     */
    String bookingId;
    /**
     * Adapter position of the selected row; confirmDelete removes this position once the delete
     * task calls back.
     */
    int selectedPosition;
    boolean deletable;
    /**
     * Has-more flag from the last successful page; onLoadMore fetches only while this is true.
     */
    private boolean loading;
    /**
     * True while the overlay is shown; new overlay events are ignored and back presses close the
     * overlay.
     */
    private boolean fullStoryOpen;
    /**
     * Returned by addPaginationListener; its isLoading flag is set true before a page request and
     * set false again in every fetch result.
     */
    private EndlessScrollListener loadMoreHelper;
    /**
     * Latest bookings task; the previous one is cancelled before each new one is created.
     */
    private BookingsTask bookingsRequest;
    private BookingsAdapter adapter;
    /**
     * Built in onCreate and attached to every hide animation of the bottom sheet, so shadow and
     * sheet end up GONE whether the animation ends or is cancelled.
     */
    private Animator.AnimatorListener hideListener;
    /**
     * Out animation name from the last overlay event, used when a close request carries no name.
     */
    private String lastAnimOut;
    /**
     * Cursor from the last successful page, passed to the next page request; a reset fetch passes
     * an empty string instead.
     */
    private String nextCursor;
    /**
     * Id from the last result that carried a non-empty one; the how-to button opens the feed on
     * this card.
     */
    private String singleCardId;

    static {
        // Lets AppCompat inflate vector drawables from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * With reset true, requests the first page and replaces the adapter contents together with the
     * sales stats; with reset false, requests the page after nextCursor and appends it.
     */
    private void fetchBookings(final boolean reset) {
        if (bookingsRequest != null) {
            bookingsRequest.cancel(true);
        }
        bookingsRequest = new BookingsTask(reset ? "" : nextCursor, new BookingsResultCallback() {
            @Override
            public void onBookingsResult(boolean success, boolean hasMore, List<BookingsModel> bookings, String id, String
                    cursor, boolean showRefreshIcon, AgentSalesStats agentSalesStats) {
                // Cleared before anything else, on success and failure alike, so a later scroll
                // can trigger another page.
                loadMoreHelper.isLoading = false;
                // Hides the loading view shown by onResume, including on failure.
                showRecyclerView();
                if (success) {
                    loading = hasMore;
                    nextCursor = cursor;
                    // Only a non-null empty list shows the alert here. A null list first calls
                    // showContainerView, then the adapter branch below calls showAdBookAlert, so
                    // the screen still ends on the alert.
                    if (bookings != null && bookings.isEmpty()) {
                        showAdBookAlert();
                    } else {
                        showContainerView();
                    }

                    if (!TextUtils.isEmpty(id)) {
                        singleCardId = id;
                        howToBookAd.setVisibility(View.VISIBLE);
                    } else {
                        howToBookAd.setVisibility(View.GONE);
                    }
                    if (adapter != null && bookings != null) {
                        if (reset) {
                            // The footer flag is true when more pages exist or the server asks for
                            // the refresh icon; for example, hasMore false with showRefreshIcon
                            // true still passes true.
                            adapter.setBookings(bookings, loading || showRefreshIcon, agentSalesStats);
                        } else {
                            adapter.appendBookings(bookings, loading || showRefreshIcon);
                        }
                    } else {
                        showAdBookAlert();
                    }
                } else {
                    // A failure leaves nextCursor and loading unchanged, so the next scroll
                    // retries from the same cursor.
                    showAdBookAlert();
                    ActivityUtils.showToast(BookingListActivity.this, AppUtils.getLocalizedString(BookingListActivity.this, R.string
                            .api_failed_text));
                }
            }
        });
        bookingsRequest.execute();
    }

    private void showRecyclerView() {
        recyclerView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private void showContainerView() {
        container.setVisibility(View.VISIBLE);
        adBookAlertContainer.setVisibility(View.GONE);
    }

    private void setupAdapter() {
        // Row taps go to selectBooking. The result launcher handed to the adapter sends its
        // results to handleResult. The header flag comes from the app settings.
        adapter = new BookingsAdapter((bookingId, position, deletable) -> {
            selectBooking(bookingId, position, deletable);
        }, registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), BookingListActivity::handleResult), MainApplication.getSettings().getBookingHeaderEnabled());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Stores the selection for the sheet buttons, shows the delete button only for deletable
     * bookings, then slides the sheet up.
     */
    private void selectBooking(String bookingId, int position, boolean deletable) {
        this.bookingId = bookingId;
        this.selectedPosition = position;
        this.deletable = deletable;
        deleteBt.setVisibility(deletable ? View.VISIBLE : View.GONE);
        toggleBottomView(true);
    }

    private static void handleResult(ActivityResult result) {
    }

    /**
     * Brings back the list container and hides the permission panel; the cross button does the
     * same in onClick.
     */
    private void showContent() {
        container.setVisibility(View.VISIBLE);
        permissionView.setVisibility(View.GONE);
    }

    /**
     * Hides the list behind the loading view until the fetch result calls showRecyclerView.
     */
    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * The list container and the alert are shown one at a time; showContainerView does the
     * reverse.
     */
    private void showAdBookAlert() {
        container.setVisibility(View.GONE);
        adBookAlertContainer.setVisibility(View.VISIBLE);
    }

    private void showPermissionView() {
        container.setVisibility(View.GONE);
        permissionView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets every property the chosen animation starts from, then animates with the view's property
     * animator. Names are compared ignoring case, and any unknown name falls back to a plain fade
     * whose direction depends on exiting. Only FADE_IN sets a duration here.
     */
    public void animateView(View view, String animType, boolean exiting, Animator.AnimatorListener listener) {
        if (animType.equalsIgnoreCase("SHRINK_IN")) {
            // SHRINK_IN starts a third of the screen height above its place, at double scale and
            // nearly transparent; on a 1920 px screen it starts at -640 and moves to 0.
            float height = ActivityUtils.getScreenHeight(this) / 3f;
            view.setTranslationY(-height);
            view.setScaleX(2f);
            view.setScaleY(2f);
            view.setAlpha(0.1f);
            view.setVisibility(View.VISIBLE);
            // setListener replaces any listener already on this view's animator, so passing null
            // also stops an earlier close listener from running at the end of this animation.
            view.animate().alpha(1f).scaleX(1f).scaleY(1f).translationY(0).setListener(listener);
        } else if (animType.equalsIgnoreCase("GROW_OUT")) {
            // GROW_OUT is the reverse: from half opacity at normal scale to invisible, double
            // scale and a third of the screen above.
            float height = ActivityUtils.getScreenHeight(this) / 3f;
            view.setTranslationY(0);
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setAlpha(0.5f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(0f).scaleX(2f).scaleY(2f).translationY(-height).setListener(listener);
        } else if (animType.equalsIgnoreCase("FADE_IN")) {
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setTranslationY(0);
            view.setVisibility(View.VISIBLE);
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(400).setListener(listener);
        } else if (animType.equalsIgnoreCase("FADE_OUT")) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(1f);
            view.animate().alpha(0f).setListener(listener);
        } else if (animType.equalsIgnoreCase("SLIDE_UP_IN")) {
            // The slide animations move a full screen height, starting below the screen for
            // SLIDE_UP_IN and ending there for SLIDE_DOWN_OUT.
            float height = ActivityUtils.getScreenHeight(this);
            view.setTranslationY(height);
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setAlpha(1f);
            view.setVisibility(View.VISIBLE);
            view.animate().translationY(0).setListener(listener);
        } else if (animType.equalsIgnoreCase("SLIDE_DOWN_OUT")) {
            float height = ActivityUtils.getScreenHeight(this);
            view.setTranslationY(0);
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setAlpha(1f);
            view.setVisibility(View.VISIBLE);
            view.animate().translationY(height).setListener(listener);
        } else {
            // The fallback also resets X translation and rotations, which the named animations
            // leave untouched.
            if (exiting) {
                view.setAlpha(1f);
                view.setScaleX(1f);
                view.setScaleY(1f);
                view.setTranslationX(0);
                view.setTranslationY(0);
                view.setRotation(0);
                view.setRotationX(0);
                view.setRotationY(0);
                view.setVisibility(View.VISIBLE);
                view.animate().alpha(0f).setListener(listener);
            } else {
                view.setAlpha(0f);
                view.setScaleX(1f);
                view.setScaleY(1f);
                view.setTranslationX(0);
                view.setTranslationY(0);
                view.setRotation(0);
                view.setRotationX(0);
                view.setRotationY(0);
                view.setVisibility(View.VISIBLE);
                view.animate().alpha(1f).setListener(listener);
            }
        }
    }

    /**
     * Hides the keyboard first. Showing fades the shadow and sheet in from 0 alpha while sliding
     * the sheet up to 0. Hiding fades only the shadow and slides the sheet down by its height,
     * then hideListener sets both views GONE. Each runs for 150 ms.
     */
    public void toggleBottomView(boolean show) {
        ActivityUtils.hideKeyboard(this);
        if (show) {
            shadow.setAlpha(0);
            bottomView.setAlpha(0);
            shadow.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
            ObjectAnimator anim = ObjectAnimator.ofFloat(shadow, View.ALPHA, shadow.getAlpha(), 1f);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y,
                    bottomView.getMeasuredHeight() == 0 ? 3000 : bottomView.getMeasuredHeight(), 0f);
            ObjectAnimator anim3 = ObjectAnimator.ofFloat(bottomView, View.ALPHA, bottomView.getAlpha(), 1f);
            AnimatorSet animSetXY = new AnimatorSet();
            animSetXY.playTogether(anim2, anim, anim3);
            animSetXY.setDuration(150);
            animSetXY.start();
        } else {
            ObjectAnimator anim = ObjectAnimator.ofFloat(shadow, View.ALPHA, shadow.getAlpha(), 0f);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y,
                    0, bottomView.getMeasuredHeight());
            AnimatorSet animSetXY = new AnimatorSet();
            animSetXY.playTogether(anim2, anim);
            animSetXY.addListener(hideListener);
            animSetXY.setDuration(150);
            animSetXY.start();
        }
    }

    /**
     * An empty name falls back to lastAnimOut, or SLIDE_DOWN_OUT when none was stored. The
     * fragment teardown waits until the out animation has finished.
     */
    public void closeFullStory(String outAnim) {
        if (TextUtils.isEmpty(outAnim)) {
            outAnim = lastAnimOut != null ? lastAnimOut : "SLIDE_DOWN_OUT";
        }
        Animator.AnimatorListener listener = new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_CUSTOM_TAB_VIEW);
                if (fragment != null && fragment instanceof CustomTabFragment) {
                    ((CustomTabFragment) fragment).clearWebView();
                }
                fullStoryContainer.setVisibility(View.GONE);
                // The property animator keeps its listener between runs; clearing it stops this
                // teardown from running again after the next animation of the container.
                fullStoryContainer.animate().setListener(null);
                fullStoryOpen = false;
                // Focus goes back to the booking screen once the overlay is gone.
                FocusHelper.getInstance().clearFocus();
                FocusHelper.getInstance().setFocus(BookingListActivity.this, FocusHelper.FocusType.BOOKING_SCREEN);
                // Pops the back stack entry added when the overlay fragment was first created.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        };
        animateView(fullStoryContainer, outAnim, true, listener);
    }

    /**
     * The alert's button logs its own label and then opens the same creation screen as the
     * new-booking button.
     */
    @OnClick(R.id.ad_book_submit_ok)
    public void onAdBookAlertClick() {
        AnalyticsLogger.logLabelButtonClick("FIRST_NEW_BOOKING");
        onNewBookingClicked();
    }

    @OnClick({R.id.back_icon, R.id.ad_book_back_icon})
    public void onBackIconClicked() {
        onBackPressed();
    }

    /**
     * Back closes the overlay first, then the bottom sheet, and only then the screen.
     */
    @Override
    public void onBackPressed() {
        if (fullStoryOpen) {
            closeFullStory(lastAnimOut);
            // Cleared at once, before the out animation ends, so a second back press during the
            // animation goes to the next branch.
            fullStoryOpen = false;
        } else if (bottomView.getVisibility() == View.VISIBLE) {
            toggleBottomView(false);
        } else {
            AnalyticsLogger.logLabelButtonClick("BOOKING_LIST_CLOSE");
            finish();
        }
    }

    @OnClick(R.id.cancel_bt)
    public void onCancelBottomView() {
        toggleBottomView(false);
    }

    /**
     * The cross button dismisses the permission panel, and the settings text opens this app's
     * system settings page.
     */
    @Override
    public void onClick(View v) {
        if (v == crossButton) {
            container.setVisibility(View.VISIBLE);
            permissionView.setVisibility(View.GONE);
        } else if (v == permissionSettings) {
            FeedbackIntents.openAppSettings(this);
        }
    }

    /**
     * The feedback text includes the id of the booking last selected in the list.
     */
    @OnClick(R.id.contact_bt)
    public void onContactBt() {
        AnalyticsLogger.logLabelButtonClick("BOOKING_CONTACT_US_CLICKED");
        FeedbackIntents.sendFeedback(this, null, MainApplication.getSettings(),
                "Booking Id : " + bookingId);
    }

    /**
     * ButterKnife binding must follow setContentView and come before any bound view is used. The
     * adapter is created before the localized texts, pagination listener and delete handler are
     * set up.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookings);
        ButterKnife.bind(this);
        setupAdapter();
        permissionText.setText(AppUtils.getLocalizedString(this, R.string.record_permissions_text));
        permissionSettings.setText(AppUtils.getLocalizedString(this, R.string.record_permissions_settings_text));
        discardWarning.setText(AppUtils.getLocalizedString(this, R.string.for_ad_help));
        contactBt.setText(AppUtils.getLocalizedString(this, R.string.contact_us));
        deleteBt.setText(AppUtils.getLocalizedString(this, R.string.delete_ad));
        cancelBt.setText(AppUtils.getLocalizedString(this, R.string.cancel));
        adBookTitle.setText(AppUtils.getLocalizedString(this, R.string.ad_book_title_hi));
        adBookSubtitle.setText(AppUtils.getLocalizedString(this, R.string.ad_book_subtitle_hi));
        adBookSubmitOk.setText(AppUtils.getLocalizedString(this, R.string.ad_book_new_ad_hi));
        howToBookAd.setText(AppUtils.getLocalizedString(this, R.string.how_to_book_an_advertisement));
        permissionView.setOnClickListener(this);
        crossButton.setOnClickListener(this);
        permissionSettings.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With no item animator, appended and removed rows change without animation.
        recyclerView.setItemAnimator(null);
        // Applies a 6 dp spacing decoration, converted to pixels.
        recyclerView.addItemDecoration(new FirstItemSpacingDecoration(AppUtils.dpToPx(6)));
        hideListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                shadow.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                shadow.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };
        // Fetches the next page only when the last page reported more. Any running request is
        // cancelled first. Exceptions are logged and not rethrown, so a failed page request does
        // not crash the scroll.
        loadMoreHelper = recyclerView.addPaginationListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(Object item) {
                try {
                    if (loading) {
                        if (bookingsRequest != null) {
                            bookingsRequest.cancel(true);
                        }
                        loadMoreHelper.isLoading = true;
                        fetchBookings(false);
                    }
                } catch (Exception ex) {
                    AppLogger.logException(ex);
                }
            }
        });
        // Starts out not loading so the first scroll to the end can trigger a page.
        loadMoreHelper.isLoading = false;
        header.setText(AppUtils.getLocalizedString(BookingListActivity.this, R.string.your_ads));
        newBooking.setText(AppUtils.getLocalizedString(BookingListActivity.this, R.string.booking_new));
        // Taps are ignored within clickIntervalMs of the last accepted tap. For example, taps at
        // 1000 and 1300 ms: the second is ignored because 300 is not over 500; a tap at 1600 is
        // accepted because 600 is.
        deleteBt.setOnClickListener(new View.OnClickListener() {
            private long lastClickTime = 0;

            @Override
            public void onClick(View v) {
                long timeNow = System.currentTimeMillis();
                if (timeNow - lastClickTime > clickIntervalMs) {
                    lastClickTime = timeNow;
                    AnalyticsLogger.logLabelButtonClick("BOOKING_DELETED_CLICKED");
                    // Uses the bookingId held at tap time; the task reports back through
                    // confirmDelete.
                    new DeleteBookingTask(bookingId, this::confirmDelete).execute();
                }
            }

            // The Holder's contents are not read; the row at selectedPosition is removed and the
            // sheet hidden whenever the task calls back, and exceptions are logged.
            private void confirmDelete(Holder holder) {
                try {
                    adapter.removeBookingAt(selectedPosition);
                    toggleBottomView(false);
                } catch (Exception ex) {
                    AppLogger.logException(ex);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Needs a card id from a successful fetch; without one it shows the failure toast. Otherwise
     * it opens the feed on that single card, with loading shown and the initial fetch enabled.
     */
    @OnClick(R.id.how_to_book_ad)
    public void onHowToBookAdClicked() {
        if (TextUtils.isEmpty(singleCardId)) {
            Toast.makeText(this, AppUtils.getLocalizedString(this, R.string.api_failed_text), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, VideoFeedActivity.class);
        intent.putExtra("single_card_id", singleCardId);
        intent.putExtra("show_loading", true);
        intent.putExtra("initial_fetch_enabled", true);
        intent.putExtra("feed_tab", Constants.CategoryTab.SINGLE_CARD.name());
        startActivity(intent);
    }

    /**
     * Closes the overlay using the event's animation name; an empty name falls back as in
     * closeFullStory.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseFullStoryEvent holder) {
        closeFullStory(holder.getValue());
    }

    @OnClick(R.id.booking_new)
    public void onNewBookingClicked() {
        AnalyticsLogger.logLabelButtonClick("NEW_BOOKING");
        Intent intent = new Intent(this, CreateAdActivity.class);
        startActivity(intent);
    }

    /**
     * Unregistering here pairs with the register call in onResume, so bus events are handled only
     * while the screen is resumed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        FocusHelper.getInstance().clearFocus();
    }

    /**
     * For request code 755, logs each permission's result, and marks the request denied when a
     * permission was refused and no rationale would be shown. If any permission is marked denied,
     * the permission panel is shown; otherwise, including for other request codes, the content is
     * shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        boolean denied = false;
        if (requestCode == 755 && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                // Permissions not listed here are not logged, but they still count in the denied
                // check below.
                switch (permissions[i]) {
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        AnalyticsLogger.logWritePermission(String.valueOf(grantResults[i]));
                        break;
                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                    case Manifest.permission.READ_MEDIA_IMAGES:
                    case Manifest.permission.READ_MEDIA_AUDIO:
                        AnalyticsLogger.logPermissionEvent(String.valueOf(grantResults[i]));
                        break;
                }
                if (grantResults[i] == PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(
                        this, permissions[i])) {
                    denied = true;
                }
            }
        }
        if (denied)
            showPermissionView();
        else
            showContent();
    }

    /**
     * Runs every time the screen returns, so the list reloads from the first page, for example
     * after coming back from creating an ad.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showLoading();
        if (adapter == null) {
            setupAdapter();
        }
        fetchBookings(true);
        // Registration delivers any pending sticky FocusAnimation straight away.
        EventBus.getDefault().register(this);
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.BOOKING_SCREEN);
    }

    @OnClick(R.id.shadow)
    public void onShadowClicked() {
        toggleBottomView(false);
    }

    /**
     * The sticky event is removed before anything else so it is handled once and not redelivered
     * on the next registration, even when an open overlay makes it return early.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FocusAnimation focusAnimation) {
        EventBus.getDefault().removeStickyEvent(focusAnimation);
        if (fullStoryOpen)
            return;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = manager.findFragmentByTag(FRAGMENT_CUSTOM_TAB_VIEW);
        String url = focusAnimation.getName();
        // The value from getDuration is passed on as the fragment's "height" argument.
        int height = focusAnimation.getDuration();
        String outAnim = focusAnimation.getOutAnimation();
        // On first use, creates the fragment with url, height and animOut arguments and adds a
        // back stack entry. If the fragment already exists, it loads the new url into it and no
        // new entry is added.
        if (fragment == null) {
            fragment = new CustomTabFragment();
            Bundle args = new Bundle();
            args.putString("url", url);
            args.putInt("height", height);
            args.putString("animOut", outAnim);
            fragment.setArguments(args);
            transaction.addToBackStack(FRAGMENT_CUSTOM_TAB_VIEW);
        } else if (fragment != null && fragment instanceof CustomTabFragment) {
            ((CustomTabFragment) fragment).loadUrl(url, height, outAnim);
        }

        transaction.replace(R.id.full_story_container, fragment, FRAGMENT_CUSTOM_TAB_VIEW);
        // commitAllowingStateLoss lets the commit go through even after the activity state is
        // saved, but the change can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
        fullStoryOpen = true;
        // Stored so back presses and close requests with no name reuse this out animation.
        lastAnimOut = focusAnimation.getOutAnimation();
        // With no in animation given, the overlay slides up from below the screen.
        String inAnim = TextUtils.isEmpty(focusAnimation.getInAnimation()) ? "SLIDE_UP_IN" : focusAnimation.getInAnimation();
        animateView(fullStoryContainer, inAnim, false, null);
        FocusHelper.getInstance().clearFocus();
        // Focus moves to the event's focus type, with the url passed as an extra.
        Bundle bundle = new Bundle();
        bundle.putString("url", focusAnimation.getName());
        FocusHelper.getInstance().setFocusWithExtras(this, focusAnimation.getFocusType(), bundle);
    }
}
