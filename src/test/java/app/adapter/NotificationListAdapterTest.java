/*
 * NotificationListAdapter puts notifications under header rows labelled from the list passed to
 * setNotifications. One notification from three days ago gives two items, a header and the
 * notification. The header binds the second label, "This week".
 */
package app.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.models.NotificationReceived;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationListAdapterTest {

    /** With nothing from today, the one section is labelled "This week" (getHeaderIndex 1), not "Today". */
    @Test
    public void aListWithNoNotificationOfTodayHeadsItsOnlySectionThisWeek() {
        NotificationReceived older = new NotificationReceived();
        // Three days before now, in milliseconds, so it can't fall on today.
        older.setTime(System.currentTimeMillis() - 3 * 86400000L);
        NotificationListAdapter adapter = new NotificationListAdapter();
        // the section labels as NotificationFragment.onCreate passes them
        adapter.setNotifications(Collections.singletonList(older), Arrays.asList("Today", "This week"));

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Two items: the section's header and the notification.
        assertEquals(2, adapter.getItemCount());
        // createViewHolder and bindViewHolder are the public RecyclerView.Adapter calls, which run
        // the adapter's onCreateViewHolder and onBindViewHolder.
        RecyclerView.ViewHolder header = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.bindViewHolder(header, 0);
        assertEquals("This week", ((TextView) header.itemView.findViewById(R.id.header_tv)).getText().toString());
    }
}
