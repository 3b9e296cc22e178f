/*
 * Shows a list of ActionLog entries as support ticket rows in a RecyclerView. setTickets replaces
 * the whole list and asks for a full redraw. onCreateViewHolder inflates one row layout for each
 * holder, and bind fills the title, body and a formatted timestamp from the entry at the bound
 * position. Until setTickets is called the list is null and the adapter reports zero rows.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.networks.models.ActionLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class SupportTicketAdapter extends RecyclerView.Adapter<SupportTicketAdapter.SupportTicketViewHolder> {
    /**
     * Kept by reference and not copied, so later changes to the caller's list only appear after
     * another notify call.
     */
    List<ActionLog> tickets;

    @Override
    public void onBindViewHolder(@NonNull SupportTicketViewHolder holder, int position) {
        // Relies on getItemCount having reported tickets.size(), so position is a valid index
        // whenever this runs.
        holder.bind(tickets.get(position));
    }

    @NonNull
    @Override
    public SupportTicketViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.support_ticket_list_item, parent, false);
        return new SupportTicketViewHolder(view);
    }

    public void setTickets(List<ActionLog> tickets) {
        this.tickets = tickets;
        // A whole-data-set notice makes every visible row rebind, and no per-item animations run.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tickets == null ? 0 : tickets.size();
    }

    public static class SupportTicketViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.title)
        TextView titleTv;
        @BindView(R.id.msg_time_info)
        TextView msgTimeInfoTv;
        @BindView(R.id.msg_body)
        TextView msgBodyTv;

        public SupportTicketViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the four annotated fields from the row view, so this must run before bind
            // touches any of them.
            ButterKnife.bind(this, itemView);
        }

        public void bind(ActionLog supportTicket) {
            titleTv.setText(supportTicket.getActionTitle());
            msgBodyTv.setText(supportTicket.getActionDescription());
            // The pattern gives two-digit day, two-digit month and four-digit year, then hours on
            // a 12-hour clock (01 to 12), minutes and an AM/PM marker. It uses the default locale
            // and time zone, and a new formatter is built on every bind.
            DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
            Calendar calendar= Calendar.getInstance();
            // getActionAt is read as epoch milliseconds.
            calendar.setTimeInMillis(supportTicket.getActionAt());
            msgTimeInfoTv.setText(sdf.format(calendar.getTime()));

        }
    }
}
