/*
 * Tests the reporter's post-target screen. The server's answer gives a total and a count for each
 * tehsil. The total goes in the header, and each tehsil becomes a row of name and count. The test
 * polls until the two rows exist, then reads them through their view holders.
 */
package com.daltavex.video_public.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsReportActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    /** Opened as the reporter's profile header opens it: the total in the header, a row a tehsil. */
    @Test
    public void targetsAreShownATehsilARow() {
        // The total is 7, across two tehsils with 4 and 3.
        app.answers.put("/v1/user/post_target", "{\"total_count\":7,\"tehsil_wise_target\":{\"Sadar\":4,\"Bakshi\":3}}");
        NewsReportActivity screen = Robolectric.buildActivity(NewsReportActivity.class,
                new Intent(MainApplication.getInstance(), NewsReportActivity.class)).setup().get();
        long end = System.currentTimeMillis() + 10_000;
        // The task answers on another thread. The test polls every 20 ms for up to 10 s, idling
        // the main looper so the result reaches the adapter.
        while (screen.adapter.getItemCount() < 2 && System.currentTimeMillis() < end) {
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle after the rows appear lets any pending header update run before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The header is the news_target string followed by the total in brackets, " (7)".
        assertEquals(screen.getString(R.string.news_target) + " (7)", screen.newsTargetHeader.getText().toString());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < screen.adapter.getItemCount(); i++) {
            TextView title = screen.recyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title_tv);
            TextView count = screen.recyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.sub_title_tv);
            // Each row reads "title count", for example "Sadar 4".
            rows.add(title.getText() + " " + count.getText());
        }
        assertEquals(2, rows.size());
        // contains() is used rather than a list compare, so the check does not depend on the row
        // order.
        assertTrue(rows.toString(), rows.contains("Sadar 4") && rows.contains("Bakshi 3"));
    }
}
