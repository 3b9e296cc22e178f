/*
 * Shows a paged list of bookings the user can pick from, loaded through
 * SelectAdvertisementPresenter. onCreate builds the list and requests the first page with a wait
 * dialog showing. The presenter answers through showBookings, which either fills the list (reset)
 * or appends to it. The scroll listener asks for further pages only while hasMore is true, and
 * sets isLoading until the next showBookings call. While more pages exist, a trailing
 * PaginationItem marks the loading row, and it is removed before each append.
 */
package com.daltavex.video_public.ui.activity.selectAdvertisement;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.base.ViewModelActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.recyclerViewCardLists.CardItemFactory;
import com.daltavex.video_public.models.recyclerViewCardLists.CardListAdapter;
import com.daltavex.video_public.networks.models.networks.BookingsModel;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;
import com.daltavex.video_public.ui.customviews.EndlessScrollListener;
import com.daltavex.video_public.ui.customviews.LoadMoreListener;

import java.util.List;

import adbooking.AdvertisementItem;
import items.LoadingItemView;
import items.PaginationItem;
import adbooking.SelectAdvertisementPresenter;
import adbooking.SelectAdvertisementView;

import app.media.AppLogger;
import app.media.FirstItemSpacingDecoration;
import app.media.NetworkUtils;

public class SelectAdvertisementActivity extends ViewModelActivity<SelectAdvertisementPresenter>
    implements SelectAdvertisementView {
  @BindView(R.id.loading_view)
  RelativeLayout loadingView;
  @BindView(R.id.recycler_view)
  AppRecyclerView recyclerView;

  @BindView(R.id.select_advertisement_heading)
  TextView selectAdvertisementHeading;
  @BindView(R.id.error_msg)
  TextView noInternetMsg;

  /**
   * Intent extra key under which SelectAdvertisementItemView returns the chosen booking as this
   * activity's result.
   */
  public static String EXTRA_ADVERTISEMENT_DETAIL = "advertisement_detail";

  protected CardListAdapter adapter;

  private EndlessScrollListener loadMoreController;
  /**
   * Copy of the last successful response's hasMoreAsync flag. It stays false until a non-empty
   * page arrives, so no load-more request goes out before then.
   */
  private boolean hasMore;

  @Override
  public SelectAdvertisementPresenter createViewModel() {
    return new SelectAdvertisementPresenter(this, this);
  }

  @OnClick(R.id.back_icon)
  public void onBackIconClicked() {
    finish();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ActivityUtils.setSecureScreen(SelectAdvertisementActivity.this, false);
    // Without a network the method returns before the adapter, decoration and pagination listener
    // are set up, so adapter and loadMoreController stay unset for this instance.
    if (!NetworkUtils.isNetworkAvailable(this)) {
      showNoInternet();
      return;
    }

    showContent();

    selectAdvertisementHeading.setText(AppUtils.getLocalizedString(this, R.string.booking_advertisement));
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.addItemDecoration(new FirstItemSpacingDecoration(AppUtils.dpToPxFromInt(5)));

    adapter = new CardListAdapter(new AdvertisementCardAdapter(this));
    recyclerView.setAdapter(adapter);

    // The first fetch passes true. The wait dialog shown next is dismissed only in showItems or
    // showNoInternet.
    viewModel.fetchBookings(true);
    ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.please_wait));

    loadMoreController = recyclerView.addPaginationListener(new LoadMoreListener() {
      @Override
      public void onLoadMore(@Nullable Object object) {
        try {
          // Only request the next page while the server reports more bookings
          if (hasMore) {
            viewModel.moveToNextPage();
            // isLoading is set here and cleared at the top of showBookings, so it brackets each
            // next-page request.
            loadMoreController.isLoading = true;
            viewModel.fetchBookings(false);
          }
        } catch (Exception e1) {
          AppLogger.logException(e1);
        }
      }
    });

    // The flag starts cleared. Only onLoadMore sets it, and only showBookings clears it.
    loadMoreController.isLoading = false;
  }

  @Override
  protected void onDestroy() {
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
    FocusHelper.getInstance().setFocus(SelectAdvertisementActivity.this, FocusHelper.FocusType.POST_CREATE_SCREEN);
  }

  private void showContent() {
    recyclerView.setVisibility(View.VISIBLE);
    noInternetMsg.setVisibility(View.GONE);
  }

  private void showNoInternet() {
    ActivityUtils.dismissDialogFragment(this);

    recyclerView.setVisibility(View.GONE);
    noInternetMsg.setVisibility(View.VISIBLE);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_select_adevertisement;
  }

  @Override
  public void showBookings(boolean isSuccess, boolean hasMoreAsync, List<BookingsModel> bookings, boolean shouldReset) {
    // Cleared before any early return, so a failed or empty page still lets later load-more calls
    // through.
    loadMoreController.isLoading = false;

    // A failed or empty response leaves hasMore and the rows unchanged. The error view replaces
    // the list only when nothing is shown yet, for example a failed first page with 0 items. A
    // failed later page keeps the existing rows.
    if (!isSuccess || bookings == null || bookings.size() <= 0) {
      if (adapter != null && adapter.getItemCount() == 0) {
        showNoInternet();
      }
      return;
    }

    hasMore = hasMoreAsync;

    if (adapter != null) {
      if (shouldReset) {
        showItems(bookings, hasMoreAsync);
      } else {
        appendItems(bookings, hasMoreAsync);
      }
    }
  }

  private void appendItems(@NonNull List<BookingsModel> bookings, boolean hasMoreAsync) {
    // Drop the trailing pagination item before appending the next page
    adapter.removeItemAtPosition(adapter.getItemCount() - 1);
    // For example, 10 bookings plus a pagination row make 11 items. The removal leaves 10, a page
    // of 5 makes 15, and a new pagination row makes 16 if more remain.
    for (BookingsModel booking : bookings) {
      adapter.addItemAtBottom(new AdvertisementItem(booking), false);
    }
    if (hasMoreAsync) {
      adapter.addItem(new PaginationItem(null));
    }
  }

  private void showItems(@NonNull List<BookingsModel> bookings, boolean hasMoreAsync) {
    // Dismisses the wait dialog shown in onCreate. appendItems leaves it alone because later pages
    // show no dialog.
    ActivityUtils.dismissDialogFragment(this);

    for (BookingsModel booking : bookings) {
      adapter.addItem(new AdvertisementItem(booking));
    }

    if (hasMoreAsync) {
      adapter.addItem(new PaginationItem(null));
    }
  }

  protected class AdvertisementCardAdapter extends CardItemFactory {
    public AdvertisementCardAdapter(@NonNull Context context) {
      super(context);
    }

    @Override
    @NonNull
    protected View createItemView(@NonNull Context context, int viewType) {
      // View types are compared against layout resource ids. Any type not matched here is created
      // by the CardItemFactory base.
      if (viewType == R.layout.list_item_select_advertisement) {
        return new SelectAdvertisementItemView(context);
      } else if (viewType == R.layout.comment_loading_view) {
        return new LoadingItemView(context);
      }

      return super.createItemView(context, viewType);
    }
  }
}
