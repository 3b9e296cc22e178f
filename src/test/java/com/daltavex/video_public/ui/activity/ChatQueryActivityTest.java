package com.daltavex.video_public.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.RealmHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatQueryActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    /**
     * Opened as the card's chat dialog opens it (ChatAlertDialog): an empty query sends nothing;
     * a sent one closes the screen and is recorded for the card, which the cards read
     * (RealmHelper.hasChat) to open the chat straight away next time.
     */
    @Test
    public void aQueryIsSentAndRecordedForItsCardAnEmptyOneIsNot() {
        ChatQueryActivity chat = Robolectric.buildActivity(ChatQueryActivity.class,
                new Intent(MainApplication.getInstance(), ChatQueryActivity.class)
                        .putExtra("card_id", "card-9").putExtra("title", "Road closed")).setup().get();

        chat.sendButton.performClick();
        assertFalse(chat.isFinishing());
        assertFalse(RealmHelper.getInstance().hasChat("card-9"));

        shadowOf(Looper.getMainLooper()).idle();
        chat.queryEt.setText("Wrong place");
        chat.sendButton.performClick();
        assertTrue(chat.isFinishing());
        assertTrue(RealmHelper.getInstance().hasChat("card-9"));
    }

    /**
     * A sent query opens the support chat (Freshchat's showConversations) on the conversation:
     * the query is listed, and a message sent from its field is kept and listed after it.
     */
    @Test
    public void aSentQueryOpensTheSupportChatWhichListsItAndSendsMore() {
        ChatQueryActivity chat = Robolectric.buildActivity(ChatQueryActivity.class,
                new Intent(MainApplication.getInstance(), ChatQueryActivity.class)
                        .putExtra("card_id", "card-9").putExtra("title", "Road closed")).setup().get();
        chat.queryEt.setText("Wrong place");
        chat.sendButton.performClick();

        Intent opened = shadowOf(MainApplication.getInstance()).getNextStartedActivity();
        assertEquals(com.freshchat.consumer.sdk.ConversationActivity.class.getName(), opened.getComponent().getClassName());
        android.app.Activity conversation = Robolectric.buildActivity(
                com.freshchat.consumer.sdk.ConversationActivity.class, opened).setup().get();
        ListView list = conversation.findViewById(android.R.id.list);
        int sent = list.getCount();
        assertTrue(((String) list.getItemAtPosition(sent - 1)).endsWith("Road closed\nProblem : Wrong place"));

        ((TextView) conversation.findViewById(R.id.query_box)).setText("Any news?");
        conversation.findViewById(R.id.send_button).performClick();
        conversation = Robolectric.buildActivity(com.freshchat.consumer.sdk.ConversationActivity.class, opened).setup().get();
        list = conversation.findViewById(android.R.id.list);
        assertEquals(sent + 1, list.getCount());
        assertEquals("Any news?", list.getItemAtPosition(sent));
    }
}
