/*
 * Lays out a RecyclerView holding three items, each 10 px tall, in a 400 by 800 activity, then
 * asks ItemSpacingDecoration for each child's offsets. The decoration is built with the gaps 5, 8
 * and 13. The expected rectangles show where each gap goes: 5 above the first item, 13 below the
 * last, 8 on every other top and bottom edge, and nothing on the sides.
 */
package app.media;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemSpacingDecorationTest {

    /** The first item gets the first gap on top, the last the last gap below, the rest the middle gap. */
    @Test
    public void firstMiddleAndLastItemsGetTheirOwnGaps() {
        // An activity that has been set up supplies the window the list is attached to and laid
        // out in.
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                // With fixed 10 px items, all three fit in the 800 px height, so each one gets a
                // laid-out child view.
                item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // Three is the smallest count that gives a first, a middle and a last position.
                return 3;
            }
        });
        ItemSpacingDecoration decoration = new ItemSpacingDecoration(5, 8, 13);
        list.addItemDecoration(decoration);
        activity.setContentView(list, new FrameLayout.LayoutParams(400, 800));
        // Measure and layout are called directly so the children exist at once, without waiting
        // for a frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);

        // The helper indexes laid-out children, which match adapter positions here only because
        // nothing is scrolled and every item fits.
        assertEquals(3, list.getChildCount());
        Rect first = offsets(decoration, list, 0);
        Rect middle = offsets(decoration, list, 1);
        Rect last = offsets(decoration, list, 2);
        // Rect arguments are left, top, right, bottom, so the first item gets 5 above and 8 below.
        assertEquals(new Rect(0, 5, 0, 8), first);
        assertEquals(new Rect(0, 8, 0, 8), middle);
        assertEquals(new Rect(0, 8, 0, 13), last);
    }

    private static Rect offsets(ItemSpacingDecoration decoration, RecyclerView list, int index) {
        Rect out = new Rect();
        // A fresh State is passed, so the view and the list are what identify the item to the
        // decoration.
        decoration.getItemOffsets(out, list.getChildAt(index), list, new RecyclerView.State());
        return out;
    }
}
