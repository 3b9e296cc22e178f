/*
 * Robolectric test that opens the coverage screen against a stubbed server and checks that the
 * district's reporters are listed by rank with whole-number scores. AppStartRule supplies the
 * `answers` map of request path to JSON body, read by the server the screen calls.
 */
package com.daltavex.video_public.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoverageQualityActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    /**
     * Reads a bound row's name and score and joins them with a space. It needs a view holder at
     * that position, so it only works once the list has laid out its rows.
     */
    private static String row(CoverageQualityActivity screen, int position) {
        View row = screen.recyclerView.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.display_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.score)).getText();
    }

    /** Opened as the reporter's profile header opens it; the district's reporters are listed by rank. */
    @Test
    public void reportersAreListedByRankWithTheirScores() {
        // The stub's path carries the tenant string from settings, so it matches the path the
        // screen builds. Ravi has rank 1 but comes second in the JSON, so the order checked below
        // comes from the rank, not from server order.
        app.answers.put("/" + MainApplication.getSettings().getTenant().string() + "/v1/districts/coverage",
                "{\"date\":\"2026-12-14\",\"user_list\":[{\"name\":\"Asha\",\"rank\":2,\"coverage_score\":41.7},"
                        + "{\"name\":\"Ravi\",\"rank\":1,\"coverage_score\":88.2}]}");
        CoverageQualityActivity screen = Robolectric.buildActivity(CoverageQualityActivity.class,
                new Intent(MainApplication.getInstance(), CoverageQualityActivity.class)).setup().get();
        // Polls for up to 10 seconds. Each sleep gives the network call time to finish, and each
        // idle runs the main-thread work it posted. The loop stops once the loading view is no
        // longer VISIBLE.
        long end = System.currentTimeMillis() + 10_000;
        while (screen.loadingView.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle flushes work posted after the spinner was hidden, before anything is
        // asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.loadingView.getVisibility());
        assertEquals(2, screen.recyclerView.getAdapter().getItemCount());
        // Scores are cut to whole numbers: 88.2 shows as "88" and 41.7 as "41", so they are not
        // rounded.
        assertEquals("Ravi 88", row(screen, 0));
        assertEquals("Asha 41", row(screen, 1));
    }
}
