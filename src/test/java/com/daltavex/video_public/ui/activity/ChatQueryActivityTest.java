package com.daltavex.video_public.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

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
}
