/*
 * Lets the user type a support question about one card and send it. onCreate reads the card_id and
 * title extras, initializes Freshchat, focuses the input and sets localized texts. A text watcher
 * recolors the send button as the text changes. On send, the title and query are joined into one
 * message, the chat is saved for the card in RealmHelper, the message goes out through
 * AppUtils.sendSupportMessage, and the screen closes.
 */
package com.daltavex.video_public.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.RealmHelper;

public class ChatQueryActivity extends AppCompatActivity {
    private String cardId;
    @BindView(R.id.query_box)
    EditText queryEt;
    @BindView(R.id.send_button)
    TextView sendButton;
    private String title;
    @BindView(R.id.title)
    TextView titleTv;

    private void setupTexts() {
        this.queryEt.setHint(AppUtils.getLocalizedString(this, R.string.chat_query_hint));
        this.titleTv.setText(AppUtils.getLocalizedString(this, R.string.chat_query_title));
        this.sendButton.setText(AppUtils.getLocalizedString(this, R.string.send));
    }

    @OnClick(R.id.back_icon)
    public void onBackIconClicked() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
            super.onCreate(bundle);
            setContentView(R.layout.activity_chatquery);
        ButterKnife.bind(this);
        // Freshchat is initialized with the application context when the screen opens, before any
        // message can be sent.
        AppUtils.initFreshchat(MainApplication.getInstance().getApplicationContext());
        this.cardId = getIntent().getStringExtra("card_id");
        this.title = getIntent().getStringExtra("title");
        // The input takes focus straight away so the user can start typing.
        this.queryEt.requestFocus();
        setupTexts();
        this.queryEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            // Send button looks enabled only while there is text
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                boolean hasText = !TextUtils.isEmpty(ChatQueryActivity.this.queryEt.getText().toString());
                int colorRes = R.color.perf_black;
                // Only the color changes. The button stays clickable, and empty text is rejected
                // in onSendButtonClicked.
                if (!hasText) {
                    colorRes = R.color.button_disable;
                }
                ChatQueryActivity.this.sendButton.setTextColor(ContextCompat.getColor(ChatQueryActivity.this, colorRes));
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        FocusHelper.getInstance().clearFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The focus set here is cleared again in onPause.
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.CHAT_QUERY_SCREEN);
    }

    @OnClick(R.id.send_button)
    public void onSendButtonClicked() {
        // An empty query does nothing and the screen stays open.
        if (!TextUtils.isEmpty(this.queryEt.getText().toString())) {
            // For example, title "Order 12" and query "late" give the message "Order 12\nProblem :
            // late".
            StringBuilder sb = new StringBuilder(this.title);
            sb.append("\n");
            sb.append("Problem : ");
            sb.append(this.queryEt.getText().toString());
            // The chat is recorded for the card before the message is sent and the activity
            // finishes.
            RealmHelper.getInstance().saveChat(this.cardId);
            AppUtils.sendSupportMessage(this.cardId, sb.toString());
            finish();
        }
    }
}
