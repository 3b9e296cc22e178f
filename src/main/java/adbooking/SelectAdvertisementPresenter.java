package adbooking;

import android.content.Context;

import app.ui.base.ContextViewModel;

import tasks.AdvertisementListTask;

/**
 * Fetches the ads the user can attach (the booking selection list) a page at a time for the advertisement picker. A reset asks for
 * the first page; otherwise the fetch continues from the page moveToNextPage moved to, which is
 * the cursor the server sent with the last page.
 */
public class SelectAdvertisementPresenter extends ContextViewModel<SelectAdvertisementView> {

    private String nextCursor = "";
    private String pageCursor = "";

    public SelectAdvertisementPresenter(SelectAdvertisementView view, Context context) {
        super(view, context);
    }

    public void moveToNextPage() {
        pageCursor = nextCursor;
    }

    public void fetchBookings(final boolean reset) {
        new AdvertisementListTask(reset ? "" : pageCursor, (success, hasMore, bookings, id, cursor, showRefreshIcon, agentSalesStats) -> {
            if (success) {
                nextCursor = cursor;
            }
            model.showBookings(success, hasMore, bookings, reset);
        }).executeOnNetworkIO();
    }
}
