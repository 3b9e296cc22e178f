package com.daltavex.video_public.ui.activity;

import static com.daltavex.video_public.ui.activity.AppStartRule.await;
import static com.daltavex.video_public.ui.activity.ListScreens.request;
import static com.daltavex.video_public.ui.activity.ListScreens.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.GenericCard;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Collections;

import app.media.CardPosition;

import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentsActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    private static String comments(String... idText) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < idText.length; i += 2) {
            list.append(i == 0 ? "" : ",").append("{\"comment_id\":\"").append(idText[i]).append("\",\"comment\":\"")
                    .append(idText[i + 1]).append("\",\"user_name\":\"ravi\",\"rank\":").append(i).append('}');
        }
        return "{\"user_comments\":[" + list + "],\"comment_count\":" + idText.length / 2 + ",\"reload_required\":false}";
    }

    @Test
    public void theCardsCommentsListAndAPostedCommentIsSentAndShown() throws Exception {
        FirebaseAuth.getInstance().signInAnonymously();
        // The fetched remote config's limit (no backend here, so it is given as a default).
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("comment_size_limit", 500L));
        app.answers.put("/hi/v1/card_comments/card-5", comments("c1", "Nice ride"));
        app.answers.put("/v1/registration/register_device", "{\"auth_token\":\"t-1\",\"is_uname_valid\":true,\"user_name\":\"asha\"}");
        app.answers.put("/v1/post/comments", comments("c1", "Nice ride", "c2", "Great trip"));
        // As a video card opens it when the video ends (VideoCardView.onPlayerEnd).
        GenericCard card = new GenericCard();
        card.setId("card-5");
        EventBus.getDefault().postSticky(new CardPosition(card, 4));
        CommentsActivity screen = Robolectric.buildActivity(CommentsActivity.class,
                new Intent(MainApplication.getInstance(), CommentsActivity.class)).setup().get();

        RecyclerView list = screen.findViewById(R.id.list);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("Nice ride", rowText(list, 0, R.id.comment));

        ((EditText) screen.findViewById(R.id.post_message)).setText("Great trip");
        screen.findViewById(R.id.post_button).performClick();
        RecordedRequest post = request(app.server, "/v1/post/comments");
        String body = post.getBody().readUtf8();
        assertTrue(body, body.contains("\"comment\":\"Great trip\"") && body.contains("\"post_id\":\"card-5\""));
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Great trip", rowText(list, 1, R.id.comment));
        assertEquals("", ((EditText) screen.findViewById(R.id.post_message)).getText().toString());
        assertEquals(2, card.getCommentCount());

        screen.findViewById(R.id.cross_button).performClick();
        assertTrue(screen.isFinishing());
    }
}
