/*
 * Stores four notifications through RealmHelper, hosts NotificationFragment in a bare
 * FragmentActivity and checks the rows its RecyclerView shows. The push helper builds each
 * NotificationReceived from a data map. The list is measured and laid out before text reads a
 * row's TextView by adapter position, so its view holders exist when they are looked up.
 */
package com.daltavex.video_public.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.NotificationReceived;
import com.daltavex.video_public.ui.fragments.Notification.NotificationFragment;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationFragmentTest {

    /**
     * The same time is written into the map as a decimal string under notification_time and passed
     * to the constructor.
     */
    private static NotificationReceived push(String id, String keyRef, String body, long time) {
        Map<String, String> data = new HashMap<>();
        data.put("push_id", id);
        data.put("key_ref", keyRef);
        data.put("body", body);
        data.put("notification_time", String.valueOf(time));
        return new NotificationReceived(data, true, time, 0, 0);
    }

    /** The notifications tab lists the last week's stored notifications, newest first, under Today / This week. */
    @Test
    public void listsTheStoredNotificationsOfTheLastWeekUnderDaySections() {
        long now = System.currentTimeMillis();
        long day = 86400000L;
        RealmHelper store = RealmHelper.getInstance();
        // The expected four rows leave out two of these: n-old, which is eight days old, and
        // n-nokey, whose key_ref is empty.
        store.saveNotification(push("n-old", "card-9", "Too old", now - 8 * day));
        store.saveNotification(push("n-nokey", "", "No card", now - 1000));
        store.saveNotification(push("n-week", "card-2", "Asha commented", now - 3 * day));
        store.saveNotification(push("n-today", "card-1", "Ravi liked your post", now - 1000));

        // The activity has no layout of its own, so the container built below gives the fragment a
        // parent with the id that add() looks up.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.fragment_container);
        activity.setContentView(container);
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, new NotificationFragment(), "NOTIFICATIONS_TAB").commitNow();
        // Runs the main-looper tasks posted while the fragment was created, so the list holds its
        // rows before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // A RecyclerView creates view holders only during layout; without this pass
        // findViewHolderForAdapterPosition returns null and text would fail.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Four rows: the Today header, the newest notification, the This week header, then the
        // three-day-old one.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Today", text(list, 0, R.id.header_tv));
        assertTrue(text(list, 1, R.id.title).startsWith("Ravi liked your post"));
        assertEquals("This week", text(list, 2, R.id.header_tv));
        assertTrue(text(list, 3, R.id.title).startsWith("Asha commented"));
    }

    /**
     * Throws if the position has no laid-out holder or the row has no view with that id.
     */
    private static String text(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}
