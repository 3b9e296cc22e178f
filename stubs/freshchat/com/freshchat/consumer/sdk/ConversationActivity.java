// Stand-in for the Freshchat support-chat SDK (com.freshchat.consumer.sdk, not served here): the chat
// screen that showConversations opens, built in code: the messages kept under the options' tags,
// oldest first, and a field whose Send goes through Freshchat.sendMessage. There is no support
// service here, so no one answers. The field and the button take the ids of the app's chat query
// screen (query_box, send_button).
package com.freshchat.consumer.sdk;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class ConversationActivity extends AppCompatActivity {
    static final String EXTRA_TAGS = "tags";
    static final String EXTRA_TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> tags = getIntent().getStringArrayListExtra(EXTRA_TAGS);
        ArrayAdapter<String> messages = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                Freshchat.getInstance(this).messagesTagged(tags));

        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        title.setTextSize(20);
        title.setPadding(32, 32, 32, 16);
        ListView list = new ListView(this);
        list.setId(android.R.id.list);
        list.setAdapter(messages);
        EditText field = new EditText(this);
        field.setId(com.daltavex.video_public.R.id.query_box);
        field.setHint("Message");
        Button send = new Button(this);
        send.setId(com.daltavex.video_public.R.id.send_button);
        send.setText("Send");
        send.setOnClickListener(v -> {
            String text = field.getText().toString().trim();
            if (text.isEmpty()) {
                return;
            }
            Freshchat.sendMessage(this, new FreshchatMessage()
                    .setTag(tags == null || tags.isEmpty() ? null : tags.get(0)).setMessage(text));
            messages.add(text);
            field.setText("");
        });

        LinearLayout row = new LinearLayout(this);
        row.addView(field, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        row.addView(send);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.addView(title);
        screen.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        screen.addView(row);
        setContentView(screen);
    }
}
