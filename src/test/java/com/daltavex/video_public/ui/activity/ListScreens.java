package com.daltavex.video_public.ui.activity;

import static com.daltavex.video_public.ui.activity.AppStartRule.await;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Waits for the lists' REST tasks (real executor threads) and reads their rows. */
final class ListScreens {

    /** The text of the view with that id in the list's row at that position (laid out now). */
    static String rowText(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, row);
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    static View row(RecyclerView list, int position, int id) {
        rowText(list, position, id);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** The next request the server takes whose path starts so (those before it are passed over); the main looper runs meanwhile. */
    static RecordedRequest request(MockWebServer server, String path) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            RecordedRequest r = server.takeRequest(20, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            if (r != null && r.getPath().startsWith(path)) {
                return r;
            }
        }
        throw new AssertionError("no request to " + path);
    }

    /** A user_list page: ids with their ranks, then the next offset; reload_required says more pages follow. */
    static String users(String offset, boolean more, String... idRank) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < idRank.length; i += 2) {
            list.append(i == 0 ? "" : ",").append("{\"id\":\"").append(idRank[i]).append("\",\"name\":\"N ")
                    .append(idRank[i]).append("\",\"rank\":").append(idRank[i + 1]).append('}');
        }
        return "{\"user_list\":[" + list + "],\"offset\":" + (offset == null ? "null" : "\"" + offset + "\"")
                + ",\"reload_required\":" + more + "}";
    }

    /** A group_list page, as users() is a user_list one. */
    static String groups(String offset, boolean more, String... idRank) {
        return users(offset, more, idRank).replace("\"user_list\"", "\"group_list\"").replace("\"id\"", "\"group_id\"");
    }

    private ListScreens() {
    }
}
