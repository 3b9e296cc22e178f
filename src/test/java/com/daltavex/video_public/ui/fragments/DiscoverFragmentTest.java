package com.daltavex.video_public.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.ui.activity.AppStartRule;
import com.daltavex.video_public.ui.fragments.DiscoverFeed.DiscoverFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    /** Signed in, the discover tab's grid lists the items of the discover feed its task fetches. */
    @Test
    public void signedInListsTheDiscoverFeedInItsGrid() throws Exception {
        app.answers.put("/hi/v2/feed/discover", "{\"feed_listing\":["
                + "{\"feed_type\":\"TRENDING_USER\",\"id\":\"u1\",\"title\":\"asha\"},"
                + "{\"feed_type\":\"POPULAR_USER\",\"id\":\"u2\",\"title\":\"ravi\"}]}");
        MainApplication.getSettings().setLoggedIn(true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.fragment_container);
        activity.setContentView(container);
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, new DiscoverFragment(), "DISCOVER_TAB").commitNow();

        RecyclerView grid = activity.findViewById(R.id.discover_feed_view).findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 100 && names.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 1920);
            for (int p = 0; p < grid.getAdapter().getItemCount(); p++) {
                RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(p);
                String name = holder == null ? "" : ((TextView) holder.itemView.findViewById(R.id.author_name)).getText().toString();
                if (!name.isEmpty()) names.add(name);
            }
        }
        assertEquals("[@asha, @ravi]", names.toString());
    }
}
