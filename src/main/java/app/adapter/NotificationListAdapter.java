/*
 * Shows received notifications in a RecyclerView, grouped under header rows that the
 * HeaderAwareAdapter base places. setNotifications stores the notifications and the header labels,
 * gives the notifications to the base through setItems, and forces a full rebind. The bind methods
 * then read both lists by position. getHeaderIndex puts a notification in group 0 if it arrived
 * after the start of today and in group 1 otherwise.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.NotificationReceived;
import com.daltavex.video_public.ui.adapter.NotificationTabHeaderViewHolder;
import com.daltavex.video_public.ui.adapter.NotificationViewHolder;
import com.daltavex.video_public.ui.customviews.HeaderAwareAdapter;

import java.util.List;

public class NotificationListAdapter extends HeaderAwareAdapter {

    private List<NotificationReceived> notifications;
    private List<String> headers2;

    @Override
    protected void bindItem(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((NotificationViewHolder) holder).bind(notifications.get(position));
    }

    @Override
    protected void bindHeader(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((NotificationTabHeaderViewHolder) holder).bindHeader(headers2.get(position + getHeaderIndex(0)));
    }

    // 0 for notifications received after the start of today, 1 for older ones
    @Override
    protected int getHeaderIndex(int position) {
        // The day start is computed again on every call, so grouping follows the current clock.
        // The comparison is strict, so a notification stamped exactly at the day start goes to
        // group 1.
        if(notifications.get(position).getTime() > AppUtils.getDayStartMillis(System.currentTimeMillis())) return 0;
        return 1;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_item, parent, false);
        return new NotificationViewHolder(itemView);
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_header_item, parent, false);
        return new NotificationTabHeaderViewHolder(headerView);
    }

    /**
     * Must run before any binding, because bindItem and bindHeader read both fields. A null
     * notifications list would fail on the first bind.
     */
    public void setNotifications(List<NotificationReceived> notifications, List<String> headers2) {
        this.notifications = notifications;
        this.headers2 = headers2;

        super.setItems(notifications);
        notifyDataSetChanged();
    }
}
