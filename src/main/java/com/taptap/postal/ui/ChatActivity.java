/*
 * Screen for one conversation. It reads the friend, the user and the optional thread id from the
 * intent extras, builds a ThreadViewModel keyed by the thread and friend ids, and redraws the
 * message list each time the view model publishes. The send button trims the text, posts it
 * through the view model and clears the box, and it is disabled when the friend is blocked.
 * onResume and onPause start and end the analytics tracking of this screen.
 */
package com.taptap.postal.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taptap.postal.R;
import com.taptap.postal.analytics.AnalyticsTracker;
import com.taptap.postal.helpers.DateUtils;
import com.taptap.postal.viewmodels.ThreadViewModel;

import java.util.ArrayList;
import java.util.List;

import models.Dialog;
import models.Message;

/**
 * The conversation with one friend: its messages, newest at the bottom, and a box to send one.
 * The extras name the friend ("friendId", "friendName", "friendUserName", "friendPhoto",
 * "friendBlocked"), the user ("myId") and, when known, the thread ("threadId").
 */
public class ChatActivity extends AppCompatActivity {

    private ThreadViewModel threadViewModel;
    private final MessagesAdapter messagesAdapter = new MessagesAdapter();
    private String myId;
    private String friendId;
    private String friendName;
    private String friendUserName;
    private String friendPhoto;

    /**
     * The dialog's last message must be non-null, because every extra except friendBlocked is
     * taken from it.
     */
    public static void launch(Context context, Dialog dialog) {
        Message message = dialog.getLastMessage();
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("myId", message.getMyId());
        intent.putExtra("threadId", message.getThreadId());
        intent.putExtra("friendId", message.getFriendId());
        intent.putExtra("friendName", message.getFriendName());
        intent.putExtra("friendUserName", message.getFriendUserName());
        intent.putExtra("friendPhoto", message.getFriendPhoto());
        intent.putExtra("friendBlocked", dialog.isBlocked());
        // Starting an activity from a non-activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        Intent intent = getIntent();
        myId = intent.getStringExtra("myId");
        friendId = intent.getStringExtra("friendId");
        friendName = intent.getStringExtra("friendName");
        friendUserName = intent.getStringExtra("friendUserName");
        friendPhoto = intent.getStringExtra("friendPhoto");
        final String threadId = intent.getStringExtra("threadId");
        boolean blocked = intent.getBooleanExtra("friendBlocked", false);

        ((TextView) findViewById(R.id.chat_title)).setText(TextUtils.isEmpty(friendName) ? friendUserName : friendName);
        RecyclerView messagesList = findViewById(R.id.messagesList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // In a reverse layout, item 0 is drawn at the bottom. The list from the view model is
        // therefore shown with its first entry lowest, which puts the newest message at the bottom
        // when the view model orders them newest first.
        layoutManager.setReverseLayout(true);
        messagesList.setLayoutManager(layoutManager);
        messagesList.setAdapter(messagesAdapter);

        final Application application = getApplication();
        // ViewModelProvider keeps one ThreadViewModel for this activity across configuration
        // changes, so the factory runs only on the first create. The ids captured here come from
        // that first intent.
        threadViewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new ThreadViewModel(application, threadId, friendId);
            }
        }).get(ThreadViewModel.class);
        // Tied to this activity's lifecycle, so updates reach the adapter only while the screen is
        // started and stop when it is destroyed.
        threadViewModel.getMessages().observe(this, new Observer<List<Message>>() {
            @Override
            public void onChanged(List<Message> messages) {
                messagesAdapter.setMessages(messages);
            }
        });

        final EditText input = findViewById(R.id.messageInput);
        Button send = findViewById(R.id.messageSendButton);
        // A blocked friend only disables the button. The extra defaults to false when it is
        // missing.
        send.setEnabled(!blocked);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                // Text that is empty after trimming is ignored, with no analytics event and no
                // post.
                if (text.isEmpty()) return;
                AnalyticsTracker.trackChatSendButtonClicked();
                threadViewModel.postMessage(text, myId, friendId, friendUserName, friendName, friendPhoto);
                // Clears the box right after handing off the message, without waiting for the send
                // result.
                input.setText("");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.trackChatScreen(getIntent());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the tracking opened in onResume, so every visit is tracked as one resume-pause
        // pair.
        AnalyticsTracker.endTrackingChatScreen();
    }

    /**
     * One row a message: its text and time, the user's own messages to the right.
     */
    class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.MessageHolder> {
        private final List<Message> messages = new ArrayList<>();

        /**
         * Copies the items into the adapter's own list, so later changes to the caller's list do
         * not show until the next call. A null list shows an empty chat.
         */
        void setMessages(List<Message> newMessages) {
            messages.clear();
            if (newMessages != null) messages.addAll(newMessages);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is a plain TextView created in code, filling the width so the gravity can
            // move the text to either side.
            TextView textView = new TextView(parent.getContext());
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MessageHolder(textView);
        }

        @Override
        public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
            Message message = messages.get(position);
            // A message counts as the user's own only when its user and that user's id are present
            // and match myId. Otherwise it is aligned to the start.
            boolean mine = message.getUser() != null && message.getUser().getId() != null
                    && message.getUser().getId().equals(myId);
            holder.text.setGravity(mine ? android.view.Gravity.END : android.view.Gravity.START);
            // Uses the short date format, so a message from today shows only its time, and an
            // older one shows day and month, such as "3 Mar". A null date adds an empty line.
            holder.text.setText(message.getText() + "\n" + DateUtils.formatDate(message.getCreatedAt(), true));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        class MessageHolder extends RecyclerView.ViewHolder {
            final TextView text;

            MessageHolder(TextView itemView) {
                super(itemView);
                this.text = itemView;
            }
        }
    }
}
