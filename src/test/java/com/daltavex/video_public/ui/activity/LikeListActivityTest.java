/*
 * Robolectric tests for the like list screen. Each test seeds answers on the rule's server by
 * request path, opens the screen with a card id, and waits for the list request to finish. It then
 * checks which of the loading view and the list is shown and what the rows read. One test covers
 * an answer with users; the other covers a failed answer and then an empty one.
 */
package com.daltavex.video_public.ui.activity;

import static com.daltavex.video_public.ui.activity.AppStartRule.await;
import static com.daltavex.video_public.ui.activity.ListScreens.request;
import static com.daltavex.video_public.ui.activity.ListScreens.rowText;
import static com.daltavex.video_public.ui.activity.ListScreens.users;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LikeListActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    /** As a card's like count opens it (VideoCardView.openLikeList). */
    private static LikeListActivity open(String cardId) {
        Intent intent = new Intent(MainApplication.getInstance(), LikeListActivity.class);
        // The card id is the last segment of the request path, so "card-9" is fetched from
        // /hi/v1/likes/card-9.
        intent.putExtra("card_id", cardId);
        // setup() runs create, start and resume, so the list request has already been started when
        // this returns.
        return Robolectric.buildActivity(LikeListActivity.class, intent).setup().get();
    }

    @Test
    public void theCardsLikersAreListed() throws Exception {
        // Two likers: u1 with rank 3 and u2 with rank 1, listed in that order in the answer.
        app.answers.put("/hi/v1/likes/card-9", users(null, false, "u1", "3", "u2", "1"));
        LikeListActivity screen = open("card-9");

        // The task runs on an executor thread, so the test waits for both rows before it reads the
        // views.
        await(() -> screen.recyclerView.getAdapter().getItemCount() == 2);
        request(app.server, "/hi/v1/likes/card-9");
        assertEquals(View.VISIBLE, screen.recyclerView.getVisibility());
        assertEquals(View.GONE, screen.loadingView.getVisibility());
        assertEquals("Likes", screen.header.getText().toString());
        // Row 0 is u2, the rank-1 user, although u1 comes first in the answer, so rows are ordered
        // by rank. users() names each user "N " plus its id.
        assertEquals("N u2", rowText(screen.recyclerView, 0, R.id.display_name));
    }

    /** An error answer leaves the screen loading with no list; an empty answer shows the empty list. */
    @Test
    public void anErrorKeepsTheLoadingViewAndAnEmptyAnswerShowsNoRows() throws Exception {
        // No answer is seeded for card-404, so the server fails this request.
        LikeListActivity failed = open("card-404");
        request(app.server, "/hi/v1/likes/card-404");
        // Idling the main looper lets the failure's callback run before the visibilities are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, failed.loadingView.getVisibility());
        assertEquals(View.GONE, failed.recyclerView.getVisibility());

        // With no id/rank pairs, users() yields an empty user_list, and no further page is
        // flagged.
        app.answers.put("/hi/v1/likes/card-0", users(null, false));
        LikeListActivity empty = open("card-0");
        // Once loading is hidden, the answer has been handled. The list is then shown with zero
        // rows rather than kept hidden.
        await(() -> empty.loadingView.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, empty.recyclerView.getVisibility());
        assertEquals(0, empty.recyclerView.getAdapter().getItemCount());
    }
}
