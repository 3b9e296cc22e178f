/*
 * Feeds a RecyclerView of support incidents, showing one row per incident or, when the list is
 * null or empty, a single placeholder row that is either a loading spinner or an empty-state note.
 * Callers drive it through resetWithLoading, addTickets and finishLoading, which share the tickets
 * list and the loading flag; getItemCount and getItemViewType read both to pick the row kind.
 * Tapping an incident row turns it into JSON with Gson and opens SupportIncidentActivity for a
 * result with SupportInboxActivity.REFRESH_REQUEST_CODE.
 */
package com.daltavex.video_public.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.networks.models.Incident;
import com.daltavex.video_public.ui.activity.SupportInboxActivity;
import com.daltavex.video_public.ui.activity.SupportIncidentActivity;
import com.daltavex.video_public.ui.customviews.MessageViewHolder;
import com.daltavex.video_public.ui.customviews.SupportInboxListItem;
import com.google.gson.Gson;

import java.util.List;

import app.media.AppLogger;

public class SupportInboxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; any code
     * other than item or loading falls to the empty-note branch.
     */
    private static int TYPE_ITEM = 1;
    private static int TYPE_LOADING = 2;
    private static int TYPE_EMPTY = 0;
    /**
     * Null or empty means no data, and then exactly one placeholder row is counted.
     */
    List<Incident> tickets;
    /**
     * Chooses between the loading and empty placeholders while tickets is empty; addTickets and
     * finishLoading clear it.
     */
    private boolean loading;

    /**
     * Appends a page when rows already exist and notifies only the inserted range: with 10 rows
     * and a list of 5, positions 10 to 14. Otherwise the incoming list replaces the field by
     * reference and the whole set is redrawn, since the placeholder row turns into item rows; a
     * null list drops existing rows and brings back the empty note.
     */
    public void addTickets(List<Incident> list) {
        loading = false;
        if (!AppUtils.isCollectionEmpty(tickets) && list != null) {
            int size = tickets.size();
            tickets.addAll(list);
            notifyItemRangeInserted(size, list.size());
        } else {
            tickets = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Drops all data and redraws; with mode true the single row becomes the loading spinner, with
     * false the empty note.
     */
    public void resetWithLoading(boolean mode) {
        loading = mode;
        tickets = null;
        notifyDataSetChanged();
    }

    /**
     * While tickets is empty this turns the spinner into the empty note; only position 0 is
     * refreshed because the placeholder is the sole row.
     */
    public void finishLoading() {
        loading = false;
        notifyItemChanged(0);
    }

    @Override
    public int getItemCount() {
        // Without data a single loading or empty-note row is shown
        return AppUtils.isCollectionEmpty(tickets) ? 1 : tickets.size();

    }

    @Override
    public int getItemViewType(int position) {
        if (AppUtils.isCollectionEmpty(tickets)) {
            return loading ? TYPE_LOADING : TYPE_EMPTY;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Loading rows need no binding, so only item and empty-note rows are filled here.
        if (viewHolder.getItemViewType() == TYPE_ITEM) {
            SupportInboxViewHolder holder = ((SupportInboxViewHolder) viewHolder);
            holder.bind(tickets.get(position));
        } else if (viewHolder.getItemViewType() == TYPE_EMPTY) {
            MessageViewHolder holder = ((MessageViewHolder) viewHolder);
            holder.setEmptyNote(AppUtils.getLocalizedString(viewHolder.itemView.getContext(), R.string.empty_tickets_note));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // Item rows are built in code rather than inflated, with a 20 dp top margin between
        // incidents.
        if (viewType == TYPE_ITEM) {
            final View view = new SupportInboxListItem(parent.getContext());
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, AppUtils.dpToPxInt(20), 0, 0);
            view.setLayoutParams(lp);
            return new SupportInboxViewHolder(view);
        } else if (viewType == TYPE_LOADING) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.full_screen_loading_item, parent, false);
            return new CommentAdapter.LoadingViewHolder(v);
        } else {
            // The empty note is stretched to the parent's full height so it fills the list area.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_note_view, parent, false);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(lp);
            return new MessageViewHolder(view);
        }
    }

    /**
     * Holds the incident bound at this position so a click can pass it on to the detail screen.
     */
    public static class SupportInboxViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final SupportInboxListItem listItem;
        private Incident ticket;

        public SupportInboxViewHolder(@NonNull View itemView) {
            super(itemView);
            listItem = ((SupportInboxListItem) itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void bind(Incident ticket) {
            this.ticket = ticket;
            listItem.setData(ticket);
        }

        /**
         * Returns the bound incident as JSON through the app-wide Gson instance, or null when
         * nothing is bound or serialization throws; the exception is logged.
         */
        public String serializeTicket() {
            if (ticket == null) {
                return null;
            }
            try {
                Gson gson = MainApplication.getInstance().getAppComponent().eventLogger();
                return gson.toJson(ticket);
            } catch (Exception e) {
                AppLogger.logException(e);
            }
            return null;
        }

        /**
         * The context is cast to Activity so the detail screen can return a result; a null extra
         * is sent when serializeTicket returned null.
         */
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(itemView.getContext(), SupportIncidentActivity.class);
            intent.putExtra("incident", serializeTicket());
            ((Activity) itemView.getContext()).startActivityForResult(intent, SupportInboxActivity.REFRESH_REQUEST_CODE);
        }
    }
}
