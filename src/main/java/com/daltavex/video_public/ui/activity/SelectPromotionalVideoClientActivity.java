/*
 * Lets the user pick the promotional client for a video, or choose to have none. On start it loads
 * clients with a BookingClientsTask into a card list, and highlights the row whose id matches the
 * id passed in. Tapping a row returns that client as the result, while the skip button asks for
 * confirmation first and then returns a model with the NO_CLIENT id. If the device is offline, or
 * a load fails or comes back empty, the list is replaced by an error message.
 */
package com.daltavex.video_public.ui.activity;

import items.ClientItem;
import items.LoadingItemView;
import items.PaginationItem;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.recyclerViewCardLists.CardItem;
import com.daltavex.video_public.models.recyclerViewCardLists.CardItemFactory;
import com.daltavex.video_public.models.recyclerViewCardLists.CardListAdapter;
import com.daltavex.video_public.networks.models.networks.PromotionalClientModel;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;
import com.daltavex.video_public.ui.customviews.EndlessScrollListener;
import com.daltavex.video_public.ui.customviews.LoadMoreListener;

import app.cards.callbacks.PromotionalCallback;
import app.media.AppLogger;
import app.media.FirstItemSpacingDecoration;
import app.media.NetworkUtils;

import tasks.BookingClientsTask;

import java.util.List;

public class SelectPromotionalVideoClientActivity extends AppCompatActivity {
    /**
     * The same key carries the incoming selected id as a String and the outgoing choice as a
     * PromotionalClientModel.
     */
    public static String EXTRA_PROMOTIONAL_CLIENT = "promotional_client_detail";
    public static String NO_CLIENT_SENTINEL = "NO_CLIENT";

    @BindView(R.id.recycler_view)
    AppRecyclerView recyclerView;
    protected CardListAdapter adapter;

    @BindView(R.id.select_promotional_client_heading)
    TextView selectPromotionalHeading;

    @BindView(R.id.error_msg)
    TextView noInternetMsg;

    @BindView(R.id.skip_btn)
    TextView skipBtn;

    @BindView(R.id.loading_view)
    RelativeLayout loadingView;

    private BookingClientsTask clientLoader;
    private EndlessScrollListener scrollHelper;
    private String selectedClientId = "";
    /**
     * onLoadMore requests another page only while this is true.
     */
    private boolean loadingMore = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotional_video_client);
        ButterKnife.bind(this);
        ActivityUtils.setSecureScreen(this, false);

        // Offline, the screen shows only the error view and returns before the adapter, list and
        // loader are set up, so adapter stays null.
        if (!NetworkUtils.isConnected(this)) {
            showNoInternet();
            return;
        }

        showRecyclerView();
        // Must run before the skip button styling and before any row binds, because both read
        // selectedClientId.
        readSelectedClientId();

        noInternetMsg.setText(AppUtils.getLocalizedString(this, R.string.default_error_message));
        selectPromotionalHeading.setText(AppUtils.getLocalizedString(this, R.string.promotional_video_client_select));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new FirstItemSpacingDecoration(AppUtils.dpToPxFromInt(5)));

        // The factory decides which view each row uses and marks the selected client on every
        // bind.
        adapter = new CardListAdapter(new PromotionalClientAdapter(this));
        recyclerView.setAdapter(adapter);

        // Adds 150dp of bottom padding under the same setting that makes the skip button visible
        // below.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(),
                MainApplication.getSettings().isPromotionalVideoEnabled() ? AppUtils.dpToPxFromInt(150) : 0);
        skipBtn.setVisibility(MainApplication.getSettings().isPromotionalVideoEnabled() ? View.VISIBLE : View.GONE);
        // The caller passing the sentinel means "no client" was chosen before, so the skip button
        // is drawn filled in the accent color; the case-insensitive match also accepts
        // "no_client".
        if (selectedClientId.equalsIgnoreCase(NO_CLIENT_SENTINEL)) {
            skipBtn.setBackgroundResource(R.drawable.accent_rect_rad_16dp);
            skipBtn.setTextColor(AppUtils.getColor(R.color.white_text));
        } else {
            skipBtn.setBackgroundResource(R.drawable.grey_rectangle_stroke_8dp);
            skipBtn.setTextColor(AppUtils.getColor(R.color.perf_black));
        }

        // The wait dialog shown next is dismissed by showClients or showNoInternet when the first
        // page's callback runs.
        loadClients(true);
        ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.please_wait));


        scrollHelper = recyclerView.addPaginationListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(Object state) {
                // Any running loader is cancelled before a new one starts, so only one page
                // request is in flight, and isLoading stops the listener from firing again
                // meanwhile; exceptions are logged rather than thrown.
                try {
                    if (loadingMore) {

                        if (clientLoader != null) {
                            clientLoader.cancel(true);
                        }

                        scrollHelper.isLoading = true;
                        loadClients(false);
                    }

                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        });
        // Cleared after registration so the listener starts out accepting load-more events.
        scrollHelper.isLoading = false;


    }

    private void readSelectedClientId() {
        // Reads the id the caller passed under the same extra key that later carries the result.
        selectedClientId = AppUtils.firstNonNull(getIntent().getStringExtra(EXTRA_PROMOTIONAL_CLIENT), null);
    }


    @Override
    protected void onDestroy() {
        // Cancels any client request still running so its callback does not reach a destroyed
        // screen.
        if (clientLoader != null) {
            clientLoader.cancel(true);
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
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.POST_CREATE_SCREEN);
    }


    private void showRecyclerView() {
        recyclerView.setVisibility(View.VISIBLE);
        noInternetMsg.setVisibility(View.GONE);
    }

    /**
     * Each call creates a new task and replaces clientLoader; isFirstPage chooses whether the
     * results fill the list or are appended below it.
     */
    private void loadClients(boolean isFirstPage) {
        clientLoader = new BookingClientsTask(new PromotionalCallback() {
            @Override
            public void onPromotionsLoaded(boolean isSuccess, List<PromotionalClientModel> cards) {
                // A failure, a null list or an empty list all lead to the error view, even on a
                // later page, which hides rows already shown. A first page of three clients gives
                // three rows and no pagination row, since both calls pass false.
                if (isSuccess && cards != null && cards.size() > 0) {
                    if (adapter != null) {
                        if (isFirstPage) {
                            showClients(cards, false);
                        } else {
                            appendClients(cards, false);
                        }
                    }
                }
                else{
                    showNoInternet();
                }
            }
        });
        clientLoader.execute();
    }


    @OnClick(R.id.cross_icon)
    public void onBackIconClicked() {
        finish();
    }


    @OnClick(R.id.skip_btn)
    public void onSkipClick() {
        showPromoWarningDialog();
    }

    /**
     * Reuses the confirm-post dialog layout with the "no" button hidden, so the user can only
     * agree or dismiss the dialog.
     */
    private void showPromoWarningDialog() {
        Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm_post);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView mTitle = (TextView) dialog.findViewById(R.id.chat_alert_title);
        View mNo = (TextView) dialog.findViewById(R.id.chat_alert_no);
        TextView mYes = (TextView) dialog.findViewById(R.id.chat_alert_yes);


        mTitle.setText(AppUtils.getLocalizedString(this, R.string.promo_warning_dialog_text));
        mYes.setText(AppUtils.getLocalizedString(this, R.string.confirm_dialog_yes));
        mNo.setVisibility(View.GONE);


        mYes.setOnClickListener(v -> onPromoWarningAgreed(dialog, v));

        dialog.show();
        AnalyticsLogger.logPromoWarningShown();
    }

    private void onPromoWarningAgreed(Dialog dialog, View v) {
        AnalyticsLogger.logLabelButtonClick("PROMO_WARNING_POP_UP_AGREE");
        dialog.dismiss();

        Intent returnIntent = new Intent();
        // Callers can recognise the skip choice by comparing the returned model's id with
        // NO_CLIENT_SENTINEL.
        returnIntent.putExtra(EXTRA_PROMOTIONAL_CLIENT, new PromotionalClientModel(NO_CLIENT_SENTINEL, AppUtils.getLocalizedString(this, R.string.no_client)));
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void appendClients(List<PromotionalClientModel> cards, boolean setMore) {
        // Removes the current last row before the new page goes in below, so a trailing
        // PaginationItem from an earlier page is replaced by real rows.
        adapter.removeItemAtPosition(adapter.getItemCount() - 1);
        for (PromotionalClientModel card : cards) {
            adapter.addItemAtBottom(new ClientItem(card), false);
        }

        if (setMore) {
            adapter.addItem(new PaginationItem(null));
        }

    }

    private void showClients(List<PromotionalClientModel> cards, boolean setMore) {
        // Closes the wait dialog opened in onCreate before the first page's rows are added.
        ActivityUtils.dismissDialogFragment(this);
        for (PromotionalClientModel card : cards) {
            adapter.addItem(new ClientItem(card));
        }

        if (setMore) {
            adapter.addItem(new PaginationItem(null));
        }

    }

    private void showNoInternet() {
        // Serves both the offline start and failed or empty loads, and closes the wait dialog in
        // either case.
        ActivityUtils.dismissDialogFragment(this);
        recyclerView.setVisibility(View.GONE);
        noInternetMsg.setVisibility(View.VISIBLE);
    }


    /**
     * Maps the client row layout to SelectPromotionClientItemView and the loading layout to
     * LoadingItemView; any other layout falls back to the base factory.
     */
    protected class PromotionalClientAdapter extends CardItemFactory {

        public PromotionalClientAdapter(@NonNull Context context) {
            super(context);
        }

        @NonNull
        @Override
        protected View createItemView(@NonNull Context context, int layoutId) {
            if (R.layout.list_item_select_promotional_video_client == layoutId) {
                return new SelectPromotionClientItemView(context);
            } else if (R.layout.comment_loading_view == layoutId) {
                return new LoadingItemView(context);
            } else {
                return super.createItemView(context, layoutId);
            }
        }

        @Override
        protected void onBindViewHolder(@NonNull View view, @Nullable CardItem cardItem, int position) {
            // This runs after the base bind, so the comparison uses the model just bound to the
            // row.
            super.onBindViewHolder(view, cardItem, position);
            // Rows are recycled, so every bind resets selection: with selectedClientId "42", the
            // row whose model id is "42" is highlighted, and every other row is set to false,
            // which clears a reused highlighted view.
            if (view instanceof SelectPromotionClientItemView) {
                ((SelectPromotionClientItemView) view).setSelected(selectedClientId);
            }
        }
    }
}
