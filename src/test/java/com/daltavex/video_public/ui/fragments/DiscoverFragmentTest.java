/*
 * Tests DiscoverFragment hosted in a bare FragmentActivity, with the server answers AppStartRule
 * returns for each request path. The tests cover the discover grid's rows, how a second page is
 * announced, tags mixed with fetched video cards, the search bar's users and Top tabs, and the
 * follow button's state when a holder is rebound. The fragment's fetches answer off the main
 * thread, so rows are read by polling: sleeping, idling the main looper, then laying out the list
 * until some row text appears.
 */
package com.daltavex.video_public.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.FeedResponse;
import com.daltavex.video_public.ui.activity.AppStartRule;
import com.daltavex.video_public.ui.adapter.DiscoverGridView;
import com.daltavex.video_public.ui.fragments.DiscoverFeed.DiscoverFragment;
import com.google.gson.Gson;

import java.time.Duration;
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

    /** The discover tab, signed in, as the home screen adds it. */
    private static FragmentActivity openDiscoverTab() {
        // Set before the fragment is added, so it starts in the signed-in state.
        MainApplication.getSettings().setLoggedIn(true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The container's id must match the id passed to add below; commitNow makes sure the
        // fragment's views exist when this returns.
        container.setId(R.id.fragment_container);
        activity.setContentView(container);
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, new DiscoverFragment(), "DISCOVER_TAB").commitNow();
        return activity;
    }

    /** The texts (view textId) of the list's rows, once its task's answer has reached it. */
    private static List<String> rows(RecyclerView list, int textId) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        // Polls up to 100 rounds, each sleeping 100 ms of real time for the background fetch and
        // then advancing the looper by 250 ms; it stops at the first round that reads any text,
        // and returns an empty list after about 10 s.
        for (int i = 0; i < 100 && texts.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // A fresh measure and layout each round makes the RecyclerView bind holders for newly
            // arrived data; findViewHolderForAdapterPosition returns null for rows that are not
            // laid out.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(p);
                TextView text = holder == null ? null : holder.itemView.findViewById(textId);
                // Rows without the text view, or whose text is still empty, are skipped so that
                // only bound content is counted.
                if (text != null && text.getText().length() > 0) texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** Signed in, the discover tab's grid lists the items of the discover feed its task fetches. */
    @Test
    public void signedInListsTheDiscoverFeedInItsGrid() throws Exception {
        app.answers.put("/hi/v2/feed/discover", "{\"feed_listing\":["
                + "{\"feed_type\":\"TRENDING_USER\",\"id\":\"u1\",\"title\":\"asha\"},"
                + "{\"feed_type\":\"POPULAR_USER\",\"id\":\"u2\",\"title\":\"ravi\"}]}");
        FragmentActivity activity = openDiscoverTab();

        RecyclerView grid = activity.findViewById(R.id.discover_feed_view).findViewById(R.id.recycler_view);
        // User entries are shown with an @ before their title.
        assertEquals("[@asha, @ravi]", rows(grid, R.id.author_name).toString());
    }

    /** The grid's next page is announced as inserted after the items already listed. */
    @Test
    public void theNextPageIsInsertedAfterTheListedItems() throws Exception {
        app.answers.put("/hi/v2/feed/discover", "{\"feed_listing\":["
                + "{\"feed_type\":\"TRENDING_USER\",\"id\":\"u1\",\"title\":\"asha\"},"
                + "{\"feed_type\":\"POPULAR_USER\",\"id\":\"u2\",\"title\":\"ravi\"}]}");
        FragmentActivity activity = openDiscoverTab();
        DiscoverGridView gridView = activity.findViewById(R.id.discover_feed_view);
        RecyclerView grid = gridView.findViewById(R.id.recycler_view);
        assertEquals("[@asha, @ravi]", rows(grid, R.id.author_name).toString());
        List<String> notified = new ArrayList<>();
        // Registered only after the first page has loaded, so only changes made by the next
        // setData are recorded.
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notified.add("inserted " + positionStart + " " + itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notified.add("changed " + positionStart + " " + itemCount);
            }
        });

        gridView.setData(new Gson().fromJson("{\"feed_listing\":["
                + "{\"feed_type\":\"POPULAR_USER\",\"id\":\"u3\",\"title\":\"meena\"}]}", FeedResponse.class));
        // Exactly one insert at position 2 (after the two listed users) for one item, and no
        // change notification, so the existing rows are not rebound.
        assertEquals("[inserted 2 1]", notified.toString());
    }

    /** A trending tag that the card answer holds no card for is listed beside the video whose card came. */
    @Test
    public void tagWithoutACardIsListedWithTheVideos() throws Exception {
        app.answers.put("/hi/v2/feed/discover", "{\"feed_listing\":["
                + "{\"feed_type\":\"TRENDING_VIDEO\",\"id\":\"c1\",\"title\":\"Rain\"},"
                + "{\"feed_type\":\"TRENDING_TAG\",\"id\":\"monsoon\",\"title\":\"monsoon\"}]}");
        // The card answer covers only c1: the video row shows the card's title, and the tag with
        // no card is still listed, prefixed with #.
        app.answers.put("/hi/v1/card/search", "{\"card_obj_map\":{\"c1\":{\"id\":\"c1\",\"type\":\"UGC_VIDEO\",\"title\":\"Rain\"}}}");
        FragmentActivity activity = openDiscoverTab();

        RecyclerView grid = activity.findViewById(R.id.discover_feed_view).findViewById(R.id.recycler_view);
        assertEquals("[Rain, #monsoon]", rows(grid, R.id.author_name).toString());
    }

    /** A query typed into the search bar is sent without its leading @, and the users tab lists the users found. */
    @Test
    public void searchListsTheUsersFoundForTheTypedQuery() throws Exception {
        app.answers.put("/v1/search", "{\"users_response\":{\"users\":[{\"name\":\"Asha Rao\"}]}}");
        FragmentActivity activity = openDiscoverTab();

        // Clicking the bar opens the search view, and setting the text starts a query for it.
        activity.findViewById(R.id.search_bar).performClick();
        ((EditText) activity.findViewById(R.id.search_et)).setText("@asha");
        assertEquals("[Asha Rao]", rows(activity.findViewById(R.id.users_recyclerview), R.id.display_name).toString());
        boolean sent = false;
        // Reads the recorded request bodies in order until one carries the query without the @ the
        // user typed.
        while (app.server.getRequestCount() > 0 && !sent) {
            sent = app.server.takeRequest().getBody().readUtf8().contains("\"query\":\"asha\"");
        }
        assertTrue(sent);
    }

    /** The search bar opens the search, its Top tab lists the answer's top results, and back closes it. */
    @Test
    public void topTabListsTheTopResultsAndBackClosesTheSearch() throws Exception {
        app.answers.put("/v1/search", "{\"top_response\":[{\"id\":\"c1\",\"type\":\"CARD\",\"name\":\"Heavy rain\",\"rank\":1}]}");
        FragmentActivity activity = openDiscoverTab();
        DiscoverFragment fragment = (DiscoverFragment) activity.getSupportFragmentManager().findFragmentByTag("DISCOVER_TAB");

        activity.findViewById(R.id.search_bar).performClick();
        ((EditText) activity.findViewById(R.id.search_et)).setText("rain");
        assertEquals("[Heavy rain]", rows(activity.findViewById(R.id.top_search_recyclerview), R.id.title).toString());

        fragment.onBackButtonClicked();
        // Back from the open search must close it rather than leave the tab.
        assertFalse(fragment.isSearchShowing());
    }

    /** A holder whose follow button hid once its user was followed offers the follow again for a user not followed. */
    @Test
    public void aRecycledHolderOffersTheFollowForAUserNotFollowed() throws Exception {
        app.answers.put("/hi/v2/feed/discover", "{\"feed_listing\":["
                + "{\"feed_type\":\"POPULAR_USER\",\"id\":\"u1\",\"title\":\"asha\"},"
                + "{\"feed_type\":\"POPULAR_USER\",\"id\":\"u2\",\"title\":\"ravi\"}]}");
        DiscoverGridView gridView = openDiscoverTab().findViewById(R.id.discover_feed_view);
        RecyclerView grid = gridView.findViewById(R.id.recycler_view);
        assertEquals("[@asha, @ravi]", rows(grid, R.id.author_name).toString());
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(0);
        View follow = holder.itemView.findViewById(R.id.follow_user);
        // A follow made elsewhere, passed in by user id, hides the follow button on the holder
        // that is bound to that user.
        gridView.updateHolderByKey("u1", true); // asha followed elsewhere
        assertEquals(View.GONE, follow.getVisibility());

        // Rebinding the same holder to another position, as recycling would, must show the button
        // again; binding therefore has to set visibility whether or not the user is followed.
        grid.getAdapter().onBindViewHolder(holder, 1); // recycled for ravi
        assertEquals(View.VISIBLE, follow.getVisibility());
    }
}
