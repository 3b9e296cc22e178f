// Stand-in for chatkit (com.github.stfalcon:chatkit), which Maven Central does not serve: the adapter
// of the conversation list. Each row shows the dialog's photo, name, last message, and at its end its
// date with the unread count below, built in code.
package com.stfalcon.chatkit.dialogs;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IDialog;
import com.stfalcon.chatkit.utils.DateFormatter;

import java.util.ArrayList;
import java.util.List;

public class DialogsListAdapter<DIALOG extends IDialog> extends RecyclerView.Adapter<DialogsListAdapter.DialogViewHolder> {

    private final ImageLoader imageLoader;
    private final List<DIALOG> items = new ArrayList<>();
    private DateFormatter.Formatter datesFormatter;
    private OnDialogClickListener<DIALOG> onDialogClickListener;

    public DialogsListAdapter(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public interface OnDialogClickListener<DIALOG extends IDialog> {
        void onDialogClick(DIALOG dialog);
    }

    public void setItems(List<DIALOG> dialogs) {
        items.clear();
        if (dialogs != null) items.addAll(dialogs);
        notifyDataSetChanged();
    }

    public List<DIALOG> getItems() {
        return items;
    }

    public void setDatesFormatter(DateFormatter.Formatter datesFormatter) {
        this.datesFormatter = datesFormatter;
    }

    public void setOnDialogClickListener(OnDialogClickListener<DIALOG> onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    public DialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView avatar = new ImageView(parent.getContext());
        LinearLayout texts = new LinearLayout(parent.getContext());
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(parent.getContext());
        TextView lastMessage = new TextView(parent.getContext());
        TextView date = new TextView(parent.getContext());
        TextView unread = new TextView(parent.getContext());
        texts.addView(name);
        texts.addView(lastMessage);
        row.addView(avatar, new LinearLayout.LayoutParams(96, 96));
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        LinearLayout side = new LinearLayout(parent.getContext());
        side.setOrientation(LinearLayout.VERTICAL);
        side.setGravity(Gravity.END);
        side.setPadding(16, 0, 16, 0);
        side.addView(date, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        side.addView(unread, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(side);
        return new DialogViewHolder(row, avatar, name, lastMessage, date, unread);
    }

    @Override
    public void onBindViewHolder(DialogViewHolder holder, int position) {
        final DIALOG dialog = items.get(position);
        if (imageLoader != null) imageLoader.loadImage(holder.avatar, dialog.getDialogPhoto(), null);
        holder.name.setText(dialog.getDialogName());
        if (dialog.getLastMessage() != null) {
            holder.lastMessage.setText(dialog.getLastMessage().getText());
            // With no dates formatter set, this stub leaves the date empty, whereas chatkit's own
            // adapter falls back to a default time format.
            holder.date.setText(datesFormatter != null && dialog.getLastMessage().getCreatedAt() != null
                    ? datesFormatter.format(dialog.getLastMessage().getCreatedAt()) : "");
        }
        // A count of zero gives empty text but the view stays in the row here, whereas chatkit's
        // own adapter hides its unread bubble.
        holder.unread.setText(dialog.getUnreadCount() > 0 ? String.valueOf(dialog.getUnreadCount()) : "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogClickListener != null) onDialogClickListener.onDialogClick(dialog);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class DialogViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView lastMessage;
        final TextView date;
        final TextView unread;

        DialogViewHolder(View itemView, ImageView avatar, TextView name, TextView lastMessage, TextView date, TextView unread) {
            super(itemView);
            this.avatar = avatar;
            this.name = name;
            this.lastMessage = lastMessage;
            this.date = date;
            this.unread = unread;
        }
    }
}
