/*
 * Checks FeedSnapHelper's choices on a vertical list of ten 400 px cards in a 1000 px RecyclerView
 * under Robolectric. setUp lays out the list and scrolls it to a fixed offset, so each test starts
 * with known card positions. The tests then ask for fling targets, the snap distance to a card
 * and, after adding top padding, the snap view.
 */
package com.daltavex.video_public.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedSnapHelperTest {
    /**
     * Every card has this height, so the positions and distances the tests expect are derived from
     * it.
     */
    private static final int CARD_HEIGHT = 400;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private FeedSnapHelper snapHelper;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new RecyclerView(activity);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // Bindings stay empty because only the card sizes matter for snapping.
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View card = new FrameLayout(parent.getContext());
                card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CARD_HEIGHT));
                return new RecyclerView.ViewHolder(card) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // Ten cards make 4000 px of content, enough to scroll well past the 1000 px
                // viewport.
                return 10;
            }
        });
        activity.setContentView(recyclerView, new ViewGroup.LayoutParams(1000, 1000));
        snapHelper = new FeedSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        // Measure and layout are run by hand so the cards get real positions; without them the
        // layout manager would have no child views to snap to.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1000, 1000);
        // Card 1 now starts 100 px above the top edge, card 2 300 px below it.
        recyclerView.scrollBy(0, 500);
    }

    @Test
    public void forwardFlingSnapsToTheNextCardBelowTheEdge() {
        // A positive velocity picks card 2, whose top at 300 px is the first card start below the
        // edge.
        assertEquals(2, snapHelper.findTargetSnapPosition(layoutManager, 0, 3000));
    }

    @Test
    public void backwardFlingSnapsToTheCardCrossingTheEdge() {
        // A negative velocity picks card 1, whose top at -100 px is above the edge while its
        // bottom at 300 px is below it.
        assertEquals(1, snapHelper.findTargetSnapPosition(layoutManager, 0, -3000));
    }

    @Test
    public void snapDistanceIsVerticalOnly() {
        View card2 = layoutManager.findViewByPosition(2);
        int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, card2);
        assertEquals(0, distance[0]);
        // Card 2 starts at 2 × 400 = 800 px of content, minus the 500 px scrolled, giving 300.
        assertEquals(300, distance[1]);
    }

    @Test
    public void withATopPaddingTheCardNearestThePaddedEdgeIsTheSnapView() {
        recyclerView.setPadding(0, 200, 0, 0);
        // The scroll position is reset to the first card, taking effect at the next layout, so the
        // padded list starts from a known offset.
        recyclerView.scrollToPosition(0);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1000, 1000);
        // Card 0 now starts 350 px above the padded edge, card 1 50 px below it.
        recyclerView.scrollBy(0, 350);
        // Card 1 starts 50 px below the padded edge at 200 px, while card 0 starts 350 px above
        // it, so the nearer card 1 is expected.
        assertEquals(layoutManager.findViewByPosition(1), snapHelper.findSnapView(layoutManager));
    }
}
